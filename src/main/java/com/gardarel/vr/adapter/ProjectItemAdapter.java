/*
 * Binds Project items into grid cells and uses thumburl both as a kind marker and as an image URL.
 * "directory" shows the brief as title. "file" shows a video placeholder or img_url. Any other
 * value is loaded as an image, except .insv and .insp, which GlideApp loads from workWrapper. The
 * checkbox and selection background then follow the selected flag, gated by showCheckbox.
 */
package com.gardarel.vr.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.tiny3rd.image.ImageLoader2;
import com.lib.tiny3rd.image.RoundedCornersTransform;
import com.gardarel.vr.R;
import com.gardarel.vr.glide.GlideApp;
import com.gardarel.vr.protocol.model.Project;

import java.util.List;

public class ProjectItemAdapter extends BaseQuickAdapter<Project, BaseViewHolder> {
    /**
     * Read on every bind. ProjectGroupAdapter overwrites it before handing over new data.
     */
    public boolean showCheckbox = true;

    public ProjectItemAdapter(List data, boolean show) {
        super(R.layout.project_material_item, data);
        showCheckbox = show;
    }

    @Override
    protected void convert(BaseViewHolder helper, Project item) {
        helper.a(R.id.checkbox_image, showCheckbox);
        // Reset to false first so a recycled cell does not keep it from an earlier item. The
        // directory and video branches set it true again.
        helper.a(R.id.iv_pref_title, false);

        // Directory entries load no image here, so the image view keeps whatever it last showed.
        if ("directory".equals(item.getThumburl())) {
            helper.a(R.id.iv_pref_title, true);
            helper.a(R.id.iv_badge, false);
            helper.a(R.id.tv_pref_title, item.getBrief());
        } else if ("file".equals(item.getThumburl())) {
            // contains is used rather than endsWith, so an img_url such as "a.mp4?x=1" also gets
            // the video placeholder with no URL.
            if (item.getImg_url().contains(".mp4")) {
                helper.a(R.id.iv_pref_title, true);
                helper.a(R.id.iv_badge, false);
                ImageLoader2.loadRoundedImage(y, (ImageView) helper.b(R.id.iv), null, R.mipmap.video_def_320_240);
            } else {
                ImageLoader2.loadRoundedImage(y, (ImageView) helper.b(R.id.iv),
                        item.getImg_url(), R.mipmap.default_large_16_9);
            }
            helper.a(R.id.tv_pref_title, item.getName());
        } else {
            // These two extensions load from workWrapper instead of the URL, with center crop,
            // then RoundedCornersTransform at 5, at high priority. Other thumburls go through
            // ImageLoader2 with the 16:9 default.
            if (item.getThumburl().endsWith(".insv") || item.getThumburl().endsWith(".insp")) {
                GlideApp.with(y)
                        .load(item.workWrapper)
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                new RoundedCornersTransform(y, 5))
                        .placeholder(R.mipmap.default_large_16_9)
                        .priority(Priority.HIGH)
                        .into((ImageView) helper.b(R.id.iv));
            } else {
                ImageLoader2.loadRoundedImage(y, (ImageView) helper.b(R.id.iv),
                        item.getThumburl(), R.mipmap.default_large_16_9);
            }
            helper.a(R.id.tv_pref_title, item.getName());
        }
        helper.a(R.id.iv);

        // The selected background needs both the selected flag and showCheckbox; otherwise the
        // cell gets alpha_00_color.
        if (item.getSelected() && showCheckbox) {
            helper.b(R.id.checkbox_image, R.mipmap.dialog_item_selected);
            helper.b(R.id.iv_select_bg, R.drawable.bg_green_alpha_70_6dp);
        } else {
            helper.b(R.id.checkbox_image, R.mipmap.dialog_item_default);
            helper.b(R.id.iv_select_bg, R.color.alpha_00_color);
        }
    }
}
