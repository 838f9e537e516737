/*
 * Binds rows for four selection lists, each tied to one mode. The mode given at construction fixes
 * the view type for every row, d inflates the matching registered layout, and a fills the row.
 * getSelectedItems collects the models whose selected flag is set, the same flag the type 4
 * binding reads to style chosen items.
 */
package com.gardarel.vr.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.tiny3rd.image.ImageLoader2;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.widget.MenuItemProvider;

import java.util.ArrayList;
import java.util.List;

public class SelectionAdapter extends BaseQuickAdapter<BaseModel, BaseViewHolder> {

    private SparseIntArray layoutIds;
    /**
     * The constructor replaces the default -1; a null mode would throw in f on unboxing.
     */
    private Integer mode = -1;

    public SelectionAdapter(List data, Integer mode) {
        super(data);

        this.mode = mode;

        addItemLayout(1, R.layout.live_room_list_item);
        addItemLayout(2, R.layout.live_chat_msg_item);
        addItemLayout(3, R.layout.share_to_item);
        addItemLayout(4, R.layout.license_choose_item);

        a(new MenuItemProvider());
    }

    private int getLayoutResId(int j) {
        // Returns -404 for a view type that was never registered.
        return layoutIds.get(j, -404);
    }

    @Override
    protected BaseViewHolder d(ViewGroup parent, int viewType) {
        return c(parent, getLayoutResId(viewType));
    }

    protected void addItemLayout(int viewType, @LayoutRes int layoutResId) {
        if (layoutIds == null) {
            layoutIds = new SparseIntArray();
        }
        layoutIds.put(viewType, layoutResId);
    }

    @Override
    protected int f(int position) {
        if (mode == 1) return 1;
        if (mode == 2) return 2;
        if (mode == 3) return 3;
        if (mode == 4) return 4;
        return -404;
    }

    /**
     * Returns a new list in data order, and an empty list when f() returns null, so the result is
     * never null.
     */
    public List<BaseModel> getSelectedItems() {
        List<BaseModel> data = new ArrayList<>();
        if (f() == null) return data;
        for (BaseModel b : f()) {
            if (b.getSelected()) {
                data.add(b);
            }
        }
        return data;
    }

    @Override
    protected void a(BaseViewHolder helper, BaseModel item) {
        if (helper.getItemViewType() == 1) {
            ImageView img = (ImageView) helper.b(R.id.thumb_img);
            ImageLoader2.loadImage(y, img, item.getCover_url(), R.drawable.watermark_default_usercover);
            helper.a(R.id.name, item.getName());
            helper.a(R.id.event_time, "开播时间：" + item.start_time);
            helper.a(R.id.btn_live_play);
            helper.a(R.id.anim_img);
        } else if (helper.getItemViewType() == 2) {
            ImageView shareImg = (ImageView) helper.b(R.id.thumb_img);
            // In this mode the praise field holds a drawable resource id, which is set directly on
            // the image.
            shareImg.setImageResource(item.getPraise());
            helper.a(R.id.name, item.getName());
            helper.a(R.id.msg, item.getDescription());
            // The expend flag is true only when click_url is non-empty.
            helper.a(R.id.expend, !TextUtils.isEmpty(item.getClick_url()));
            helper.a(R.id.expend);
            helper.a(R.id.icon_check_img);
        } else if (helper.getItemViewType() == 3) {
            helper.a(R.id.name, item.getName());
            // The titles mini, era, PF1360 and lyj each pick a license icon; any other title sets
            // no icon.
            if ("mini".equals(item.getTitle())) {
                helper.c(R.id.thumb_img, R.drawable.ic_license_mini);
            } else if ("era".equals(item.getTitle())) {
                helper.c(R.id.thumb_img, R.drawable.ic_license_era);
            } else if ("PF1360".equals(item.getTitle())) {
                helper.c(R.id.thumb_img, R.drawable.ic_license_vr);
            } else if ("lyj".equals(item.getTitle())) {
                helper.c(R.id.thumb_img, R.drawable.ic_license_lyj);
            }
            helper.a(R.id.check_img);
        } else if (helper.getItemViewType() == 4) {
            helper.a(R.id.name, item.getName());
            helper.a(R.id.close);
            // Selected rows get white text on btn_follow_item; other rows get grey #666666 text on
            // btn_follow_cancel_item.
            if (item.getSelected()) {
                helper.d(R.id.name, Color.WHITE);
                helper.b(R.id.name, R.drawable.btn_follow_item);
            } else {
                helper.d(R.id.name, Color.parseColor("#666666"));
                helper.b(R.id.name, R.drawable.btn_follow_cancel_item);
            }
        }
    }
}
