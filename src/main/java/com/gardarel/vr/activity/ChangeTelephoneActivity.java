/*
 * Either logs in with a phone number and SMS code, or rebinds the stored anchor's mobile; the
 * first intent parameter decides which. "1" selects login and any other value selects rebinding,
 * which changes the title, the submit request and the code type. Sending a code follows the same
 * path as elsewhere: a server-time request, then a 60-second countdown on the send button and a
 * code request carrying a token. A successful login reply stores the anchor and opens
 * MainActivity. A successful rebind reply writes the submitted number into the stored anchor.
 */
package com.gardarel.vr.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lib.ui.activity.ActivityNavigator;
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

@ContentView(value = R.layout.activity_change_telephone)
public class ChangeTelephoneActivity extends ParentActivity {

    @ViewInject(R.id.et_phone)
    private EditText phoneEdit;

    @ViewInject(R.id.et_code)
    private EditText codeEdit;

    @ViewInject(R.id.tv_send_code)
    private TextView sendCodeButton;

    /**
     * Read from the first intent parameter in initData; the equals calls on it throw
     * NullPointerException if that parameter is absent.
     */
    private String loginType;

    private String submittedMobile;

    /**
     * Both fields must be non-empty after trimming, as they are sent trimmed.
     */
    @Event(R.id.tv_submit)
    private void tvLoginByPhone(View v) {
        if (phoneEdit.getText() == null || phoneEdit.getText().toString().trim().equals("")) {
            showToast("请输入手机号");
            return;
        }
        if (codeEdit.getText() == null || codeEdit.getText().toString().trim().equals("")) {
            showToast("请输入验证码");
            return;
        }
        // Login sends the number and code with the two middle arguments null; rebinding also
        // records the number in submittedMobile for the reply.
        if (loginType.equals("1")) {
            presenter.doLogin(phoneEdit.getText().toString().trim(), null, null, codeEdit.getText().toString().trim());
        } else {
            submittedMobile = phoneEdit.getText().toString().trim();
            presenter.saveAnchorMobile(submittedMobile, codeEdit.getText().toString().trim());
        }
    }

    @Event(R.id.tv_send_code)
    private void tvSendCodeOnClick(View v) {
        if (phoneEdit.getText() == null || phoneEdit.getText().toString().trim().equals("")) {
            showToast("请输入手机号");
            return;
        }
        presenter.getServerTime();
    }

    private int countdownSeconds = 60;
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // At zero the button is reset instead of scheduling another tick. Counting from 60,
            // the button shows 60 down to 1, once a second.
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
    protected void onDestroy() {
        // Dropping pending ticks here stops the handler from updating the button after the screen
        // is gone.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();

        loginType = ActivityNavigator.getParam1(getIntent());

        if (loginType.equals("1")) {
            setCustomTitle("手机号登录");
        } else {
            setCustomTitle("换绑手机");
        }
    }

    @Override
    public void onResponse(int mode, Object result) {
        super.onResponse(mode, result);

        if (mode == 3) {
            sendCodeButton.setTextColor(getResources().getColor(R.color.login_button_start));
            showToast(((GetMsgVerifyCodeResponse) result).getInfo());
        } else if (mode == 2) {
            DoLoginResponse response = (DoLoginResponse) result;
            // Status is compared as an object with equals, so only a boxed value of 1 counts as
            // success.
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
            DoSaveAnchorMobileResponse response = (DoSaveAnchorMobileResponse) result;
            if (response.getStatus() == 1) {
                Anchor anchor = AppPrefs.getAnchor();
                // The stored mobile is the number that was sent with the request.
                anchor.setMobile(submittedMobile);
                AppPrefs.setAnchor(anchor);
            }
            navigator.showNonEmptyToast(response.getInfo());
        }
    }


    private void startCountdown(Long serverTime) {
        // While a countdown runs the button stays disabled, so a repeated server-time reply starts
        // no second countdown and no extra code request.
        if (!sendCodeButton.isEnabled()) {
            return;
        }
        sendCodeButton.setClickable(false);
        sendCodeButton.setEnabled(false);
        countdownHandler.sendEmptyMessageDelayed(0, 1000);
        sendCodeButton.setTextColor(Color.GRAY);

        // Both requests differ only in the code type, 1 for login and 2 for rebinding; the token
        // uses the untrimmed field text, while the number is sent trimmed.
        if (loginType.equals("1")) {
            presenter.getMsgVerifyCode(phoneEdit.getText().toString().trim(), EncryptUtil.getGardarelToken(this, serverTime,
                    phoneEdit.getText().toString()), 1, null);
        } else {
            presenter.getMsgVerifyCode(phoneEdit.getText().toString().trim(), EncryptUtil.getGardarelToken(this, serverTime,
                    phoneEdit.getText().toString()), 2, null);
        }

    }

    /**
     * 重置发送验证码按钮
     */
    private void initTitleBar() {
        countdownSeconds = 60;
        // Clearing queued ticks keeps a new countdown from running two tick chains at once.
        countdownHandler.removeMessages(0);
        sendCodeButton.setText("发送验证码");
        sendCodeButton.setTextColor(getResources().getColor(R.color.login_button_start));
        sendCodeButton.setClickable(true);
        sendCodeButton.setEnabled(true);
    }
}
