/*
 * Binds each HotAuthor into a row with a circular avatar, name, description, a follow button
 * styled from getFocus, and a horizontal strip of the author's projects drawn by
 * ProjectThumbAdapter. The nested RecyclerView is set up only on the first bind of a view, when it
 * has no adapter yet. On later binds the existing ProjectThumbAdapter is given the new project
 * list, so the layout manager and flags from the first bind stay in place. A callback set on the
 * thumbnail adapter opens MD360PlayerActivity or PlayVRActivity, chosen by the project's object
 * type.
 */
package com.gardarel.vr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.tiny3rd.image.ImageLoader2;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.PlayVRActivity;
import com.gardarel.vr.immerse.MD360PlayerActivity;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.HotAuthor;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.widget.MenuItemProvider;

import java.util.List;

public class AuthorAdapter extends BaseQuickAdapter<HotAuthor, BaseViewHolder> {

    public AuthorAdapter(List<HotAuthor> data) {
        super(R.layout.activity_author_item, data);
        a(new MenuItemProvider());
    }

    @Override
    protected void convert(BaseViewHolder helper, HotAuthor item) {
        ImageLoader2.loadCircleImage(y, (ImageView) helper.b(R.id.iv_avatar),
                item.getHeadimgurl(), R.mipmap.personal_head_default_70p);

        helper.a(R.id.tv_name, item.getNickname());
        helper.a(R.id.tv_desc, item.getDesc());
        TextView tvAttention = (TextView) helper.b(R.id.tv_attention);
        // Only a focus value of exactly 1 gets the followed look, a bordered background with
        // accent text. Zero or any other value gets the follow prompt, a solid background with
        // white text.
        if (item.getFocus() == 1) {
            tvAttention.setBackground(y.getResources().getDrawable(R.drawable.bg_blue_round_border));
            tvAttention.setText("已关注");
            tvAttention.setTextColor(y.getResources().getColor(R.color.colorAccent));
        } else {
            tvAttention.setBackground(y.getResources().getDrawable(R.drawable.bg_blue_stroke_solid));
            tvAttention.setText("+关注");
            tvAttention.setTextColor(y.getResources().getColor(R.color.white));
        }

        RecyclerView itemsRecycler = (RecyclerView) helper.b(R.id.project_material_recycler_view);
        List<Project> items = item.getProjects();
        ProjectThumbAdapter adapter = (ProjectThumbAdapter) itemsRecycler.getAdapter();
        // A recycled row already holds the ProjectThumbAdapter from an earlier bind, so only its
        // data is swapped. The layout manager and the scrolling and focus flags are set just once
        // per view.
        if (null == adapter) {
            itemsRecycler.setNestedScrollingEnabled(false);
            itemsRecycler.setHasFixedSize(true);
            itemsRecycler.setFocusable(false);
            itemsRecycler.setLayoutManager(new LinearLayoutManager(y,
                    LinearLayoutManager.HORIZONTAL, false));
            adapter = new ProjectThumbAdapter(items);
        } else {
            adapter.a(items);
        }
        itemsRecycler.setAdapter(adapter);
        // The callback object is built again on every bind and captures nothing from this row. It
        // reads the element at index i from quickAdapter.f() and casts it to BaseModel to get the
        // type and id.
        adapter.a(new f_2() {
            @Override
            public void a(BaseQuickAdapter quickAdapter, View view, int i) {
                BaseModel m = (BaseModel) quickAdapter.f().get(i);
                // Object types 130 and 10001 go straight to MD360PlayerActivity.play. Every other
                // type starts PlayVRActivity with id and type turned into strings, e.g. id 42 and
                // type 5 become "42" and "5".
                if (m.getObj_type() == 130
                        || m.getObj_type() == 10001) {
                    MD360PlayerActivity.play(y, m.getObj_type(), m.getId());
                } else {
                    ActivityNavigator navigator = new ActivityNavigator(y);
                    navigator.startActivityWith2Params(PlayVRActivity.class, m.getId() + "", m.getObj_type() + "");
                }
            }
        });
        helper.a(R.id.layout_author);
        helper.a(R.id.tv_attention);
    }
}
