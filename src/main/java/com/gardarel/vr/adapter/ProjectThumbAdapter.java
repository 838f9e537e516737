/*
 * Binds each Project into item_thumb with its name and a rounded thumbnail from thumburl, falling
 * back to the 16:9 default. AuthorAdapter uses it for the horizontal project strip on each author
 * row.
 */
package com.gardarel.vr.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.tiny3rd.image.ImageLoader2;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.model.Project;

import java.util.List;

public class ProjectThumbAdapter extends BaseQuickAdapter<Project, BaseViewHolder> {

    public ProjectThumbAdapter(List data) {
        super(R.layout.item_thumb, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Project item) {
        helper.a(R.id.tv_pref_title, item.getName());
        ImageLoader2.loadRoundedImage(y, (ImageView) helper.b(R.id.iv),
                item.getThumburl(), R.mipmap.default_large_16_9);
        helper.a(R.id.iv);
    }
}
