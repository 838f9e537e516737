/*
 * Lets the anchor withdraw reward money. onResume requests anchor info (type 39), which is cached
 * in AppPrefs and fills the balance label. The submit button validates the inputs and sends
 * doWithdraw (type 38). On success the amount field is cleared and the balance is fetched again.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardarel.vr.R;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.DoWithdrawResponse;
import com.gardarel.vr.protocol.business.GetAnchorInfoForShowClientResponse;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_with_draw)
public class WithdrawActivity extends ParentActivity {

    @ViewInject(R.id.tvRewardAmount)
    private TextView rewardAmountText;
    @ViewInject(R.id.etAmount)
    private EditText amountInput;
    @ViewInject(R.id.etDestination)
    private EditText nameInput;

    @Event(R.id.tvSubmit)
    private void tvSubmitOnClick(View view) {
        if (TextUtils.isEmpty(amountInput.getText())) {
            showToast("请输入提现金额");
            return;
        }
        // Rejects amounts with a leading dot, such as ".5".
        if (amountInput.getText().toString().startsWith(".")) {
            showToast("请输入合法的金额");
            return;
        }
        if (TextUtils.isEmpty(nameInput.getText())) {
            showToast("请输入提现真实姓名");
            return;
        }
        presenter.doWithdraw(Double.valueOf(amountInput.getText().toString()), nameInput.getText().toString());
    }

    @Event(R.id.tvWithdrawAll)
    private void tvWithdrawAllOnClick(View view) {
        // Copies the balance from the anchor cached by the last type-39 reply; appending "" turns
        // the number into text, so 12.5 becomes "12.5".
        amountInput.setText(AppPrefs.getAnchor().getShow_money() + "");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomTitle("提现");
        setRightMenu("明细");
    }

    @Override
    public void onResponse(int requestType, Object result) {
        super.onResponse(requestType, result);
        if (requestType == 38) { // withdraw
            DoWithdrawResponse response = (DoWithdrawResponse) result;

            if (response != null && !TextUtils.isEmpty(response.getInfo())) {
                showToast(response.getInfo());
            }
            // Status 1 marks a completed withdrawal, after which the amount is cleared.
            if (response != null && response.getStatus().equals(1)) {
                showResponseToast(response);
                amountInput.setText("");
                // Calling onResume repeats the anchor-info request, so the balance label shows the
                // reduced amount.
                onResume();
            }
        } else if (requestType == 39) { // anchor info
            GetAnchorInfoForShowClientResponse response = (GetAnchorInfoForShowClientResponse) result;
            if (response != null && response.getData() != null) {
                AppPrefs.setAnchor(response.getData());
                rewardAmountText.setText("赏金金额 ¥" + response.getData().getShow_money());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the balance is refreshed whenever the screen returns.
        presenter.getAnchorInfoForShowClient();
    }
}
