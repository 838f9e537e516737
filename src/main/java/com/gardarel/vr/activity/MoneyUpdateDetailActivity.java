/*
 * Shows one finance record. onCreate reads two intent parameters as integers and asks the
 * presenter for the record, and onResponse fills the view once response 36 arrives: the amount, a
 * type label and one key/value row per item. A record counts as income when its withdraw type is
 * null and as a withdrawal otherwise, and that choice sets both the label and the sign before the
 * amount.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.business.GetFinanceInfoResponse;
import com.gardarel.vr.protocol.model.KeyValue;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_moneyupdate)
public class MoneyUpdateDetailActivity extends ParentActivity {

    @ViewInject(R.id.amount)
    private TextView amountView;
    @ViewInject(R.id.type)
    private TextView typeView;
    @ViewInject(R.id.item_container)
    private LinearLayout itemContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomTitle("收入详情");
        // Both intent parameters must hold decimal integers, because Integer.valueOf throws on
        // anything else before any request is sent.
        Integer amountType = Integer.valueOf(ActivityNavigator.getParam1(getIntent()));
        Integer id = Integer.valueOf(ActivityNavigator.getParam2(getIntent()));
        presenter.getFinanceInfo(amountType, id);
    }

    @Override
    public void onResponse(int bizId, Object obj) {
        super.onResponse(bizId, obj);

        // Other response ids get only the parent's handling.
        if (bizId == 36) {
            GetFinanceInfoResponse response = (GetFinanceInfoResponse) obj;
            if (response != null && response.getData() != null) {
                typeView.setText(response.getData().getWithdraw_type() == null ? "收入" : "提现");
                // For example, money 12.5 with a null withdraw type shows "+12.5", and with any
                // withdraw type set it shows "-12.5".
                amountView.setText((response.getData().getWithdraw_type() == null ? "+" : "-") + response.getData().getMoney());
                if (response.getItem() != null && response.getItem().size() > 0) {
                    LayoutInflater inflater = LayoutInflater.from(this);
                    for (KeyValue record : response.getItem()) {
                        // Each row is inflated without a parent and appended after whatever the
                        // container already holds, in the order of the item list.
                        View itemView = inflater.inflate(R.layout.layout_moneyupditem, null, false);
                        ((TextView) itemView.findViewById(R.id.key)).setText(record.getKey());
                        ((TextView) itemView.findViewById(R.id.value)).setText(record.getValue());
                        itemContainer.addView(itemView);
                    }
                }
            } else {
                // Reached when the response is null or carries no data part.
                showResponseToast(response);
            }
        }
    }

}
