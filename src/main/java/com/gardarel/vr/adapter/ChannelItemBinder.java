/*
 * Binds a Project to a ProjectDetailBinding row and decides where a tap on its cover goes, with
 * one mode string controlling both the look and the tap target. setType stores the mode, and the
 * bind method reads it each time a row binds. In "channel" mode the row shows the cover picture
 * and the tag panel, and a tap opens a channel page. Any other mode shows the thumbnail, hides the
 * panel and opens a player chosen by obj_type. Because the mode is read at bind time, setType must
 * be called before rows bind for the mode to apply.
 */
package com.gardarel.vr.adapter;

import android.text.TextUtils;
import android.view.View;

import com.gardarel.vr.R;
import com.gardarel.vr.activity.ChannelProjectActivity;
import com.gardarel.vr.activity.HistoryActivity;
import com.gardarel.vr.activity.PlayVRActivity;
import com.gardarel.vr.databinding.ProjectDetailBinding;
import com.gardarel.vr.immerse.MD360PlayerActivity;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.activity.WebViewActivity;
import com.gardarel.vr.utils.CountFormatter;
import com.gardarel.vr.utils.CoverImageLoader;

import me.jingbin.bymvvm.b.a_2;
import me.jingbin.bymvvm.b.b_2;

public class ChannelItemBinder extends a_2<Project, ProjectDetailBinding> {

    /**
     * Defaults to "channel". The check is an exact equals against the literal, so any other
     * string, including null, selects project mode.
     */
    private String channelType = "channel";

    public ChannelItemBinder() {
        super(R.layout.project_detail_item);
    }

    @Override
    public int b(int position) {
        return super.b(position);
    }

    public void setType(String type) {
        this.channelType = type;
    }

    @Override
    protected void a(b_2 holder, Project item, ProjectDetailBinding binding, final int position) {
        // Channel mode loads cover_url and every other mode loads thumburl, so the two modes
        // depend on different fields being filled in.
        String url = "channel".equals(channelType) ? item.cover_url : item.thumburl;
        CoverImageLoader.load(binding.imageOne, url, 0);
        binding.imageTwo.setVisibility(View.GONE);

        if ("channel".equals(channelType)) {
            binding.layoutOne.setVisibility(View.VISIBLE);
        } else {
            binding.layoutOne.setVisibility(View.GONE);
        }

        // The tag text is set in every mode, even when its panel (layoutOne) is hidden.
        binding.labelOne.setText(String.format("%s (%s)", item.unit, CountFormatter.format(item.count)));

        // Replaced by the listener set right below.
        binding.imageOne.setOnClickListener(v -> {
            WebViewActivity.loadUrl(v.getContext(), TextUtils.isEmpty(item.appplacard) ? "https://www.vrportal.example/VRHome/appplacard?pid=138722&sid=907077" : item.appplacard, ((BaseModel) item).name, true);
        });
        binding.imageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("channel".equals(channelType)) {
                    String id = item.id;
                    // item.id must be non-null in channel mode because equals is called on it. The
                    // id "5" goes to HistoryActivity with 14 instead of to ChannelProjectActivity.
                    if (id.equals("5")) {
                        HistoryActivity.start(v.getContext(), 14);
                    } else {
                        ChannelProjectActivity.start(v.getContext(), id);
                    }
                } else {
                    // obj_type 130 and 10001 open the 360 player with the item id. 21021 opens
                    // PlayVRActivity keyed by krpano_id, and every other type opens it with the
                    // item id. The type is passed as a string, so 21021 becomes "21021".
                    if (item.getObj_type() == 130 || item.getObj_type() == 10001) {
                        MD360PlayerActivity.play(v.getContext(), item.getObj_type(), item.getId());
                    } else if (item.getObj_type() == 21021) {
                        PlayVRActivity.start(v.getContext(), item.krpano_id, "" + item.getObj_type());
                    } else {
                        PlayVRActivity.start(v.getContext(), item.getId(), "" + item.getObj_type());
                    }
                }
            }
        });

        // The item and this binder go into the binding last, and executePendingBindings then
        // applies the layout expressions immediately rather than on the next frame. Without it, a
        // recycled row could briefly show the previous item's values.
        binding.setProject(item);
        binding.setType(this);
        binding.executePendingBindings();
    }

}
