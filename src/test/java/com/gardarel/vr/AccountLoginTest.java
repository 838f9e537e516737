package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.gardarel.vr.activity.BindTelephoneActivity;
import com.gardarel.vr.activity.ChangeTelephoneActivity;
import com.gardarel.vr.activity.LoginActivity;
import com.gardarel.vr.activity.LoginGuideActivity;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.ui.MainActivity;
import com.gardarel.vr.ui.SplashActivity;
import com.lib.core.DeviceUtil;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;

import org.junit.Test;

import java.time.Duration;

import stubserver.Store;

/** Logging in: by phone and SMS code, WeChat as far as the SDK goes, binding and changing the phone. */
public class AccountLoginTest extends AccountBase {

    private void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps "send code" and waits for the SMS the server sends to the number. */
    private String requestCode(Activity screen, int button, String mobile) {
        tap(screen, button);
        waitFor(() -> "验证码已发送".equals(toast()));
        return server.store().lastSmsCode(mobile);
    }

    @Test
    public void phoneLoginStoresAnchorAndRestarts() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.input_two, "13800001111");
        type(login, R.id.input_one, requestCode(login, R.id.tvSendCode, "13800001111"));
        tap(login, R.id.passwordCloseButton);
        tap(login, R.id.tvLogin);
        waitFor(AppPrefs::hasAnchor);
        assertEquals("13800001111", AppPrefs.getAnchor().getMobile());
        assertEquals(SplashActivity.class.getName(), nextStarted());
        assertEquals(AppPrefs.getAnchor().getId(), server.store().devices.get(DeviceUtil.getDeviceId(app)).anchorId);
    }

    @Test
    public void loginNeedsTheTermsAcceptedAndTheRightCode() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.input_two, "13800001112");
        type(login, R.id.input_one, "000000");
        tap(login, R.id.tvLogin);
        assertEquals("请阅读并同意用户协议和隐私政策后登录", toast());

        String code = requestCode(login, R.id.tvSendCode, "13800001112");
        type(login, R.id.input_one, code.equals("123456") ? "654321" : "123456");
        tap(login, R.id.passwordCloseButton);
        tap(login, R.id.tvLogin);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(AppPrefs.hasAnchor());
        assertNull(server.store().anchorByMobile("13800001112"));
    }

    @Test
    public void wechatLoginGoesAsFarAsTheSdkAndFollowsItsAnswer() {
        LoginGuideActivity guide = open(LoginGuideActivity.class);
        waitFor(() -> server.store().sessions.values().stream().anyMatch(s -> DeviceUtil.getDeviceId(app).equals(s.deviceId)));
        tap(guide, R.id.tvLoginByPhone);
        assertEquals(LoginActivity.class.getName(), startedBy(guide));

        // No WeChat app here: the served SDK reports it missing, so no auth request leaves.
        tap(guide, R.id.tvLoginByWeiXin);
        assertEquals("您还未安装微信客户端", toast());

        // WeChat's callback screen answers with event 16: index 0 failed, any other succeeded.
        EventMessage failed = new EventMessage();
        failed.setType(16);
        failed.setTag("用户取消了授权");
        EventBusHelper.post(failed);
        idle();
        assertEquals("用户取消了授权", toast());
        EventMessage ok = new EventMessage();
        ok.setType(16);
        ok.setIndex(1);
        EventBusHelper.post(ok);
        idle();
        assertEquals(MainActivity.class.getName(), startedBy(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void wechatOnTheLoginScreenNeedsTheTermsAndHandsTheResultBack() {
        AccountSettingsTest.Events events = new AccountSettingsTest.Events();
        org.greenrobot.eventbus.EventBus.getDefault().register(events);
        // A screen that needs a login opens it with "2" and a tag it wants back in event 27.
        LoginActivity login = open(LoginActivity.class, "2", "comment");
        login.findViewById(R.id.authCodeButton).performClick();
        assertEquals("请阅读并同意用户协议和隐私政策后登录", toast());
        tap(login, R.id.passwordCloseButton);
        login.findViewById(R.id.authCodeButton).performClick();
        assertEquals("您还未安装微信客户端", toast());

        EventMessage ok = new EventMessage();
        ok.setType(16);
        ok.setIndex(1);
        EventBusHelper.post(ok);
        idle();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(events);
        assertEquals("微信登录成功", toast());
        assertTrue(login.isFinishing());
        assertTrue(events.seen.stream().anyMatch(e -> e.getType() == 27 && "comment".equals(e.getTag())));
    }

    @Test
    public void bindPhoneWithSmsCode() {
        server.store().anchors.get("1004").mobile = null;
        logIn("1004");
        BindTelephoneActivity bind = open(BindTelephoneActivity.class);
        type(bind, R.id.et_phone, "13900001004");
        type(bind, R.id.et_code, requestCode(bind, R.id.tv_send_code, "13900001004"));
        tap(bind, R.id.tv_submit);
        // the field is edited while the request is out: the phone keeps the number the server bound
        type(bind, R.id.et_phone, "13900009999");
        waitFor(() -> "手机号绑定成功".equals(toast()));
        assertEquals("13900001004", AppPrefs.getAnchor().getMobile());
        assertEquals("13900001004", server.store().anchors.get("1004").mobile);
        assertEquals("手机号绑定成功", toast());
    }

    @Test
    public void changePhoneRefusesANumberTakenAndMovesToANewOne() {
        logIn("1001");
        ChangeTelephoneActivity change = open(ChangeTelephoneActivity.class, "2");
        type(change, R.id.et_phone, "13800000002");
        tap(change, R.id.tv_send_code);
        waitFor(() -> "该手机号已绑定其他账号".equals(toast()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62)); // the resend countdown: 60 ticks, then the reset
        type(change, R.id.et_phone, "13900001001");
        type(change, R.id.et_code, requestCode(change, R.id.tv_send_code, "13900001001"));
        tap(change, R.id.tv_submit);
        waitFor(() -> "13900001001".equals(AppPrefs.getAnchor().getMobile()));
        Store.Anchor me = server.store().anchors.get("1001");
        assertEquals("13900001001", me.mobile);
        assertEquals(me, server.store().anchorByMobile("13900001001"));
    }

    @Test
    public void phoneLoginFromTheChangeScreen() {
        ChangeTelephoneActivity login = open(ChangeTelephoneActivity.class, "1");
        type(login, R.id.et_phone, "13800000003");
        type(login, R.id.et_code, requestCode(login, R.id.tv_send_code, "13800000003"));
        tap(login, R.id.tv_submit);
        waitFor(AppPrefs::hasAnchor);
        assertEquals("1003", AppPrefs.getAnchor().getId());
        assertEquals(MainActivity.class.getName(), startedBy(login));
    }
}
