/*
 * Logs in by phone number and verification code, or starts a WeChat authorization, then routes the
 * user according to the first intent parameter. Sending a code first obtains a time value, builds
 * a token from it and the number, and runs a 60-second countdown through CountdownHandler that
 * keeps the send label disabled. Both login paths require the agreement tag on iconTwo. Phone
 * login stores the returned anchor, and type 16 events report a WeChat result. navigateAfterLogin
 * either restarts at SplashActivity or posts an event for the screen that asked for login.
 */
package com.gardarel.vr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.ActivityStack;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.gardarel.show.util.EncryptUtil;
import com.gardarel.vr.R;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.bean.BaseResultBean;
import com.gardarel.vr.callback.LoginViewModel;
import com.gardarel.vr.databinding.EditFormLayoutBinding;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.ui.SplashActivity;
import com.gardarel.vr.activity.WebViewActivity;

import java.lang.ref.WeakReference;

import me.jingbin.bymvvm.base.BaseActivity;

import org.xutils.view.annotation.Event;

public class LoginActivity extends BaseActivity<LoginViewModel, EditFormLayoutBinding> {

    /**
     * First intent parameter: null restarts the app after login, "1" and "2" post events, and any
     * other value only closes this screen.
     */
    private String fromType;

    /**
     * Seconds left on the send-code label; resetSendCodeButton sets it back to 60.
     */
    private int countdown = 60;
    private Handler handler = new CountdownHandler(this);

    private static class CountdownHandler extends Handler {
        /**
         * The activity is held only weakly, and each message checks that it is still present and
         * not finishing before touching views.
         */
        private WeakReference<LoginActivity> activityRef;

        public CountdownHandler(LoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // Ticks run once a second: starting at 60 the label shows 60, 59 … 1, and the
                // message after the one showing 1 finds 0 and restores the button instead of
                // posting again.
                if (activity.countdown == 0) {
                    activity.resetSendCodeButton();
                    return;
                }
                activity.h.textFive.setTextColor(Color.GRAY);
                activity.h.textFive.setText("发送验证码" + activity.countdown);
                activity.countdown--;
                sendEmptyMessageDelayed(0, 1000);
            }

        }
    }


    private void resetSendCodeButton() {
        countdown = 60;
        // Removing pending message 0 stops any tick still queued, so the countdown cannot resume
        // after a reset.
        handler.removeMessages(0);
        h.textFive.setText("发送验证码");
        h.textFive.setTextColor(getResources().getColor(R.color.color_333));
        h.textFive.setClickable(true);
        h.textFive.setEnabled(true);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * The tag on the clicked view is the consent flag: null means not agreed, "agree" means
     * agreed. The login checks read iconTwo's tag, so consent counts only when the view passed
     * here is iconTwo.
     */
    public void agreePolicy(View view) {
        if (view.getTag() == null) {
            view.setTag("agree");
            h.iconTwo.setImageResource(R.drawable.tb_icon_select_all);
        } else {
            view.setTag(null);
            h.iconTwo.setImageResource(R.drawable.tb_icon_select_none);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_form_layout);
        c();
        h.setViewModel((LoginViewModel) this.g);
        fromType = ActivityNavigator.getParam1(getIntent());
        // With a stored anchor the form changes: two icons are hidden, two texts are shown, and
        // the action label reads "绑定".
        if (AppPrefs.hasAnchor()) {
            h.iconThree.setVisibility(View.INVISIBLE);
            h.iconOne.setVisibility(View.INVISIBLE);
            h.textOne.setVisibility(View.VISIBLE);
            h.textTwo.setVisibility(View.VISIBLE);
            h.textSix.setText("绑定");
        }
    }

    public void ivWeixinLoginOnClick(View view) {
        if (!"agree".equals(h.iconTwo.getTag())) {
            showToast("请阅读并同意用户协议和隐私政策后登录");
            return;
        }

        // The request is sent only when consent has been given and the WeChat app is installed;
        // scope and state are fixed values.
        if (!ParentApplication.mWxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "example_android_wx_login";
        ParentApplication.mWxApi.sendReq(req);
    }

    //用户协议
    public void llProtocol(View view) {
        WebViewActivity.loadUrl(LoginActivity.this, "https://resources.example/images/xy.jpg?ver=4", "用户协议", true);
    }

    //隐私政策
    public void privateProtocol(View view) {
        WebViewActivity.loadUrl(LoginActivity.this, "https://resources.example/images/xieyi.jpg", "隐私政策", true);
    }

    //登录
    @Event(R.id.tvLogin)
    public void tvLoginByPhone(View view) {
        if (!"agree".equals(h.iconTwo.getTag())) {
            showToast("请阅读并同意用户协议和隐私政策后登录");
            return;
        }
        // The phone number comes from inputTwo and the code from inputOne, and each must be
        // non-blank after trimming.
        if (h.inputTwo.getText() == null || h.inputTwo.getText().toString().trim().equals("")) {
            showToast("请输入手机号");
            return;
        }

        if (h.inputOne.getText() == null || h.inputOne.getText().toString().trim().equals("")) {
            showToast("请输入验证码");
            return;
        }

        // The inputs are sent trimmed, as the emptiness checks read them.
        g.fetchAnchorInfo(h.inputTwo.getText().toString().trim(),
                null, null, h.inputOne.getText().toString().trim()).observe(this, this::onLoginResult);

        // A second login request goes out through ApiClient with a listener that ignores both
        // result and error, so only the observed result above drives navigation.
        new ApiClient(new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(int requestCode, Object result) {

            }

            @Override
            public void onError(int requestCode) {

            }
        }).doLogin(h.inputTwo.getText().toString().trim(),
                null, null, h.inputOne.getText().toString().trim());
    }

    public void loadSuccess(Boolean boo) {
        // A null value counts as failure.
        if (boo != null && boo) {
            me.jingbin.bymvvm.d.a_2.a().a(3, true);
            finish();
        }
    }

    @Event(R.id.tvSendCode)
    public void tvSendCodeOnClick(View view) {
        if (h.inputTwo.getText() == null || h.inputTwo.getText().toString().trim().equals("")) {
            showToast("请输入手机号");
            return;
        }
        // The emitted value is passed on as the time that sendCode folds into the token.
        g.requestUserId().observe(this, time -> sendCode(time));
    }

    private void sendCode(Long time) {
        // A disabled label means a countdown is already running, so a repeated emission or tap
        // sends nothing.
        if (!h.textFive.isEnabled()) {
            return;
        }
        h.textFive.setClickable(false);
        h.textFive.setEnabled(false);
        handler.sendEmptyMessageDelayed(0, 1000);
        h.textFive.setTextColor(Color.GRAY);
        String mobile = h.inputTwo.getText().toString().trim();
        String token = EncryptUtil.getGardarelToken(LoginActivity.this, time, mobile);
        // The observed string is treated as a failure message: the label colour is restored and
        // the message is shown as a toast, while the countdown keeps running.
        g.login(mobile, token, 1, null).observe(this, this::onSendCodeFailed);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks are dropped so that none arrive after the activity is destroyed.
        handler.removeMessages(0);
    }

    @Override
    public void onEvent(EventMessage eventMessage) {
        super.onEvent(eventMessage);
        if (eventMessage.getType() == 16) {
            // Index 0 is a failure, shown with the tag text or a default message when the tag is
            // empty; any other index counts as success.
            if (eventMessage.getIndex() == 0) {
                if (TextUtils.isEmpty(eventMessage.getTag())) {
                    showToast("微信登录失败，请重试");
                } else {
                    showToast(eventMessage.getTag());
                }
            } else {
                showToast("微信登录成功");
                navigateAfterLogin();
            }
        }
    }

    void navigateAfterLogin() {

        // LoginActivity is finished through ActivityStack first, then the next step depends on
        // fromType.
        ActivityStack.getInstance().finishActivity(LoginActivity.class);
        if (fromType == null) {
            // With no fromType, every activity is finished and the app starts again at
            // SplashActivity.
            ActivityStack.getInstance().finishAllActivities();
            new ActivityNavigator(this).startActivity(SplashActivity.class);
        } else if (this.fromType.equals("1")) {
            String details = ActivityNavigator.getParam2(getIntent());
            // For "1" the event is posted only when the second parameter exists, with the third
            // parameter as its tag.
            if (details != null) {
                EventMessage eventMessage = new EventMessage();
                eventMessage.setType(26);
                eventMessage.setPayload(details);
                eventMessage.setTag(ActivityNavigator.getParam3(getIntent()));
                new ActivityNavigator(this).postEvent(eventMessage);
            }
        } else if (this.fromType.equals("2")) {
            EventMessage eventMessage = new EventMessage();
            eventMessage.setType(27);
            eventMessage.setTag(ActivityNavigator.getParam2(getIntent()));
            new ActivityNavigator(this).postEvent(eventMessage);
        }
    }

    void onSendCodeFailed(String info) {
        h.textFive.setTextColor(getResources().getColor(R.color.color_333));
        showToast(info);
    }

    void onLoginResult(BaseResultBean<Anchor> anchors) {
        // Only status 1 counts as success; the anchor is saved to AppPrefs before navigating.
        if (anchors.status == 1) {
            Anchor anchor = anchors.getData();
            AppPrefs.setAnchor(anchor);
            navigateAfterLogin();
        } else {
            showToast(anchors.info);
        }
    }
}
