/*
 * Lists text fonts, showing each font's name, a check icon for whether the font is present, a
 * downloading label and a highlight on one selected row. setSelectedPosition stores the index and
 * then calls e. convert highlights the row whose layout position equals that index.
 */
package com.gardarel.vr.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.model.TextFont;
import com.gardarel.vr.util.ResourceChecker;

import java.util.List;

public class TextFontAdapter extends BaseQuickAdapter<TextFont, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectedPosition = 0;

    public TextFontAdapter(List<TextFont> data) {
        super(R.layout.item_text_font, data);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        e();
    }

    @Override
    protected void convert(BaseViewHolder helper, TextFont item) {
        helper.a(R.id.fontTxt, item.getName());
        // The check icon shows whether ResourceChecker finds the font by its id, not which row is
        // selected. A downloaded font keeps its icon on every row.
        if (ResourceChecker.fontExists(item.getId())) {
            helper.b(R.id.fontCheck, R.drawable.ic_selected_icon_01);
        } else {
            helper.b(R.id.fontCheck, R.drawable.ic_selected_icon_check);
        }

        helper.a(R.id.processTxt, item.getDownloading() ? "下载中" : "");

        if (helper.getLayoutPosition() == selectedPosition) {
            helper.a(R.id.panelFontItem, y.getResources().getColor(R.color.colorBlue_365cb0));
        } else {
            helper.a(R.id.panelFontItem, y.getResources().getColor(R.color.transparent));
        }
    }
}
