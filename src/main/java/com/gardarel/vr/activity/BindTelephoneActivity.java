/*
 * Binds a mobile number to the stored anchor using an SMS code. Tapping send first requests the
 * server time. Its reply (mode 19) starts a 60-second countdown on the send button and requests
 * the code, with a token built from the server time and the number. Submitting sends the trimmed
 * number and code, and a status-1 reply (mode 53) writes that number into the stored anchor.
 * countdownHandler ticks once a second on the thread that created the activity, and onDestroy
 * drops any pending tick.
 */
package com.gardarel.vr.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardarel.show.util.EncryptUtil;
import com.gardarel.vr.R;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.DoLoginResponse;
import com.gardarel.vr.protocol.business.DoSaveAnchorMobileResponse;
import com.gardarel.vr.protocol.business.GetMsgVerifyCodeResponse;
import com.gardarel.vr.protocol.business.GetServerTimeResponse;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.ui.MainActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_bind_telephone)
public class BindTelephoneActivity extends ParentActivity {

    @ViewInject(R.id.et_phone)
    private EditText phoneEdit;

    @ViewInject(R.id.et_code)
    private EditText codeEdit;

    @ViewInject(R.id.tv_send_code)
    private TextView sendCodeButton;

    /**
     * Set just before saveAnchorMobile and read back when the mode 53 reply arrives.
     */
    private String submittedMobile;

    @Event(R.id.tv_submit)
    private void tvLoginByPhone(View v) {
        // The trimmed value is what is checked and what gets sent.
        if (phoneEdit.getText() == null || phoneEdit.getText().toString().trim().equals("")) {
            showToast("请输入手机号");
            return;
        }
        if (codeEdit.getText() == null || codeEdit.getText().toString().trim().equals("")) {
            showToast("请输入验证码");
            return;
        }
        submittedMobile = phoneEdit.getText().toString().trim();
        presenter.saveAnchorMobile(submittedMobile, codeEdit.getText().toString().trim());
    }

    @Event(R.id.tv_send_code)
    private void tvSendCodeOnClick(View v) {
        if (phoneEdit.getText() == null || phoneEdit.getText().toString().trim().equals("")) {
            showToast("请输入手机号");
            return;
        }
        presenter.getServerTime();
    }

    /**
     * Trace: the first tick, one second after start, shows 60 and leaves 59. The ticks count down
     * to showing 1 and leaving 0, and the next tick resets the button, about 61 seconds after
     * start.
     */
    private int countdownSeconds = 60;
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reaching zero does not schedule another tick, which ends the loop.
            if (countdownSeconds == 0) {
                initTitleBar();
                return;
            }
            sendCodeButton.setTextColor(Color.GRAY);
            sendCodeButton.setText("发送验证码" + countdownSeconds);
            --countdownSeconds;
            sendEmptyMessageDelayed(0, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onDestroy() {
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResponse(int mode, Object result) {
        super.onResponse(mode, result);

        // Restores the send button colour after the code request returns; while the countdown
        // runs, the next tick turns it grey again.
        if (mode == 3) {
            sendCodeButton.setTextColor(getResources().getColor(R.color.login_button_start));
            showToast(((GetMsgVerifyCodeResponse) result).getInfo());
        } else if (mode == 2) {
            DoLoginResponse response = (DoLoginResponse) result;
            // Status is compared as an object with equals, so a null status would throw here.
            if (response.getStatus().equals(1)) {
                AppPrefs.setAnchor(response.getData());
                navigator.startActivity(MainActivity.class);
            } else {
                showToast(response.getInfo());
            }
        } else if (mode == 19) {
            GetServerTimeResponse response = (GetServerTimeResponse) result;
            startCountdown(response.getData());
        } else if (mode == 53) {
            // The stored mobile is the number that was sent with the request.
            DoSaveAnchorMobileResponse response = (DoSaveAnchorMobileResponse) result;
            if (response.getStatus() == 1) {
                Anchor anchor = AppPrefs.getAnchor();
                anchor.setMobile(submittedMobile);
                AppPrefs.setAnchor(anchor);
            }
            navigator.showNonEmptyToast(response.getInfo());
        }
    }


    private void startCountdown(Long serverTime) {
        // The button is disabled while a countdown runs, so a second server-time reply neither
        // restarts the countdown nor requests another code.
        if (!sendCodeButton.isEnabled()) {
            return;
        }
        sendCodeButton.setClickable(false);
        sendCodeButton.setEnabled(false);
        countdownHandler.sendEmptyMessageDelayed(0, 1000);
        sendCodeButton.setTextColor(Color.GRAY);

        // The token is built from the field's untrimmed text, while the number itself is sent
        // trimmed.
        presenter.getMsgVerifyCode(phoneEdit.getText().toString().trim(), EncryptUtil.getGardarelToken(this, serverTime,
                phoneEdit.getText().toString()), 1, null);
    }

    /**
     * 重置发送验证码按钮
     */
    private void initTitleBar() {
        countdownSeconds = 60;
        // Pending ticks are removed, so a later startCountdown begins from 60 with only one tick
        // in flight.
        countdownHandler.removeMessages(0);
        sendCodeButton.setText("发送验证码");
        sendCodeButton.setTextColor(getResources().getColor(R.color.login_button_start));
        sendCodeButton.setClickable(true);
        sendCodeButton.setEnabled(true);
    }
}
