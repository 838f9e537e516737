/*
 * Binds Project items into the same project_material_item layout as ProjectItemAdapter, but along
 * one path: name, a thumbnail from thumburl with the 16:9 fallback, and a checkbox image taken
 * from the selected flag.
 */
package com.gardarel.vr.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.tiny3rd.image.ImageLoader2;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.model.Project;

import java.util.List;

public class ProjectListAdapter extends BaseQuickAdapter<Project, BaseViewHolder> {
    public boolean showCheckbox = true;

    public ProjectListAdapter(List data, boolean show) {
        super(R.layout.project_material_item, data);
        showCheckbox = show;
    }

    @Override
    protected void convert(BaseViewHolder helper, Project item) {
        helper.a(R.id.checkbox_image, showCheckbox);
        helper.a(R.id.iv_badge, false);
        helper.a(R.id.tv_pref_title, item.getName());
        ImageLoader2.loadRoundedImage(y, (ImageView) helper.b(R.id.iv),
                item.getThumburl(), R.mipmap.default_large_16_9);
        helper.a(R.id.iv);
        // Unlike ProjectItemAdapter, the checkbox image here follows the selected flag even when
        // showCheckbox is false.
        if (item.getSelected()) {
            helper.b(R.id.checkbox_image, R.mipmap.dialog_item_selected);
        } else {
            helper.b(R.id.checkbox_image, R.mipmap.dialog_item_default);
        }
    }
}
