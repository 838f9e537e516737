/*
 * Binds single-layout thumbnail rows: a title, an image loaded from thumburl with a placeholder,
 * and a check icon that follows each model's selected flag.
 */
package com.gardarel.vr.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.tiny3rd.image.ImageLoader2;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.model.BaseModel;

import java.util.List;

public class ThumbSelectAdapter extends BaseQuickAdapter<BaseModel, BaseViewHolder> {


    public ThumbSelectAdapter(List data) {
        super(R.layout.thumb_selection_item, data);
    }

    @Override
    protected void a(BaseViewHolder helper, BaseModel item) {
        helper.a(R.id.name, item.getTitle());

        ImageView img = (ImageView) helper.b(R.id.thumb_img);
        ImageLoader2.loadImage(y, img, item.getThumburl(), R.drawable.watermark_default_usercover);

        // Both branches set the icon, so a recycled row never keeps the previous row's check
        // state.
        if (item.getSelected()) {
            helper.b(R.id.thumb_check_img, R.drawable.icon_list_selected);
        } else {
            helper.b(R.id.thumb_check_img, R.drawable.icon_list_normal);
        }
        helper.a(R.id.thumb_img);
    }
}
