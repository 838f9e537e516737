/*
 * Shows playlist rows whose checkbox and play icons follow each model's selected and playing
 * flags. selectAt moves the selection to one position by clearing the other selected items, and
 * getSelectedItem reads it back.
 */
package com.gardarel.vr.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.widget.MenuItemProvider;

import java.util.List;

public class PlaylistAdapter extends BaseQuickAdapter<BaseModel, BaseViewHolder> {

    public PlaylistAdapter(List data) {
        super(R.layout.item_playlist, data);
        a(new MenuItemProvider());
    }

    /**
     * Only items that were selected and are not the target lose their selected and playing flags
     * and are passed to c(i); the target is flagged without that call. position must be a valid
     * index, e.g. selecting 2 while 0 is selected clears 0 and flags 2.
     */
    public void selectAt(int position) {
        if (f() == null) return;

        for (int i = 0; i < f().size(); i++) {
            BaseModel m = f().get(i);
            if (m.getSelected() && i != position) {
                m.setSelected(false);
                m.setPlaying(false);
                c(i);
            }
        }

        f().get(position).setSelected(true);
    }

    /**
     * Returns the first selected item in list order, or null when none is flagged or f() gives
     * null.
     */
    public BaseModel getSelectedItem() {
        if (f() != null) {
            for (BaseModel m : f()) {
                if (m.getSelected()) {
                    return m;
                }
            }
        }
        return null;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseModel item) {
        helper.a(R.id.tv_pref_title, item.getName());
        if (item.getSelected()) {
            helper.b(R.id.cb_play, R.drawable.cb_selected);
        } else {
            helper.b(R.id.cb_play, R.drawable.cb_default);
        }

        if (item.getPlaying()) {
            helper.b(R.id.iv_play, R.mipmap.pause_gray);
        } else {
            helper.b(R.id.iv_play, R.mipmap.play_blue);
        }

        helper.a(R.id.iv_more);
    }
}
