/*
 * Shows finance records in item_finance rows. A record with no withdraw type is drawn as income,
 * with a plus sign and one background. Any other record is drawn as a payment, with a minus sign
 * and the other background. Remark, date and type name are shown as given.
 */
package com.gardarel.vr.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.model.FinanceItem;

import java.util.List;

public class FinanceRecordAdapter extends BaseQuickAdapter<FinanceItem, BaseViewHolder> {
    private Boolean selectable = false;
    private Boolean enabled = true;
    private Integer pageIndex=1, pageSize=10;

    public FinanceRecordAdapter(List data) {
        super(R.layout.item_finance, data);
    }


    @Override
    protected void a(BaseViewHolder holder, FinanceItem u) {
        // A null withdraw type is the only test, so any non-null value, even an empty one, counts
        // as a payment. Money 12.5 then shows as -12.5 instead of +12.5.
        if(u.getWithdraw_type() == null){
            holder.b(R.id.tv_money, R.drawable.bg_finance_get);
            holder.a(R.id.tv_money, "+"+u.getMoney());
        }else{
            holder.b(R.id.tv_money, R.drawable.bg_finance_pay);
            holder.a(R.id.tv_money, "-"+u.getMoney());
        }

        holder.a(R.id.tv_remark, !TextUtils.isEmpty(u.getDesc()));
        holder.a(R.id.tv_remark, u.getDesc());
        holder.a(R.id.tv_date, u.getCreate_time());
        holder.a(R.id.tv_type, u.getItem_name());
    }


}
