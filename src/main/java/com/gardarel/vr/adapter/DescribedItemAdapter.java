/*
 * Binds BaseModel items into rows of the scene-item layout. For each item it passes the name and
 * description to the holder along with the scene title, description and wallpaper view ids.
 */
package com.gardarel.vr.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardarel.vr.protocol.model.BaseModel;

import java.util.List;

public class DescribedItemAdapter extends BaseQuickAdapter<BaseModel, BaseViewHolder> {
    public DescribedItemAdapter(List data) {
        super(com.gardarel.vr.R.layout.adapter_scene_item, data);
    }

    /**
     * 实现此方法用来渲染每条数据
     */
    @Override
    protected void a(BaseViewHolder helper, BaseModel item) {
        helper.a(com.gardarel.vr.R.id.scene_title, item.getName());
        helper.a(com.gardarel.vr.R.id.scene_described, item.getDescription());

        helper.a(com.gardarel.vr.R.id.image_wallpaper);
    }
}
