/*
 * Binds a Project into a project_info data-binding layout. It loads the avatar and cover and shows
 * extraView when either top flag is "1". It wires three clicks: the cover opens a web article page
 * for the project id with the project as JSON, the info area opens the anchor's page, and the tag
 * posts an event of type 51 with the first tag's id. The binding gets the project last and runs at
 * once.
 */
package com.gardarel.vr.adapter;

import android.view.View;

import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.AnchorInfoActivity;
import com.gardarel.vr.activity.ArticleWebViewActivity;
import com.gardarel.vr.databinding.ProjectInfoBinding;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.Tag;
import com.gardarel.vr.utils.CoverImageLoader;

import me.jingbin.bymvvm.b.a_2;
import me.jingbin.bymvvm.b.b_2;

public class ProjectBinder extends a_2<Project, ProjectInfoBinding> {
    @Override
    public int b(int viewType) {
        return super.b(viewType);
    }

    public ProjectBinder() {
        super(R.layout.project_info);
    }

    @Override
    protected void a(b_2 holder, Project item, ProjectInfoBinding binding, int position) {

        //------------------------------------------------------------------------------------------
        CoverImageLoader.loadAvatar(binding.avatarImage, item.anchorInfo.getHeadimgurl());

        //------------------------------------------------------------------------------------------
        CoverImageLoader.loadCover(binding.coverImage, item.cover_url, 1);
        // Starts hidden and is set on every bind, so a recycled row never keeps an earlier
        // project's visibility.
        int visible = View.GONE;
        if ("1".equals(item.admin_top_status) || "1".equals(item.admin_tag_top_status)){
            visible = View.VISIBLE;
        }
        binding.extraView.setVisibility(visible);

        //------------------------------------------------------------------------------------------
        binding.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((BaseModel) item).content = null;
                // content is cleared on the item itself before it is serialised, so the JSON
                // passed on carries no content, and the item keeps it null afterwards.
                ArticleWebViewActivity.loadUrl(v.getContext(), "https://www.vrhome.example/portal/VRHome/communitydetailforapp?id=" + item.id, new JsonParser().toJson(item));
            }
        });

        //------------------------------------------------------------------------------------------
        binding.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The anchor id is read from the item when the click happens.
                AnchorInfoActivity.start(v.getContext(), item.getAnchor_id());
            }
        });

        //------------------------------------------------------------------------------------------
        binding.tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventMessage msg = new EventMessage();
                msg.setType(51);
                // Needs at least one tag whose id string parses as an integer; only the first tag
                // is used.
                msg.setIndex(Integer.valueOf(((Tag) item.getTagList().get(0)).id));
                EventBusHelper.post2(msg);
            }
        });

        // Applies the binding expressions now rather than on the next frame, so a recycled row
        // does not briefly show the previous project.
        binding.setProject(item);
        binding.executePendingBindings();
    }
}
