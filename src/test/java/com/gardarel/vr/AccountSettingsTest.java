package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gardarel.vr.activity.BindWxActivity;
import com.gardarel.vr.activity.ChangeTelephoneActivity;
import com.gardarel.vr.activity.ContactUsActivity;
import com.gardarel.vr.activity.HistoryActivity;
import com.gardarel.vr.activity.PushSettingActivity;
import com.gardarel.vr.activity.RealNameActivity;
import com.gardarel.vr.activity.SecretActivity;
import com.gardarel.vr.activity.SettingActivity;
import com.gardarel.vr.config.ServerConfig;
import com.gardarel.vr.download.DownloadActivity;
import com.gardarel.vr.fragment.BaseWebFragment;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.ContactUs;
import com.gardarel.vr.widget.VersionDialog;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lib.core.DeviceUtil;
import com.lib.tiny3rd.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.AccountApi;

/** The settings hub and the screens it opens: WeChat binding, push switches, real name, contact, version, logout, the hidden server switch. */
public class AccountSettingsTest extends AccountBase {

    /** Collects what the app posts on the event bus. */
    public static class Events {
        final List<EventMessage> seen = new ArrayList<>();

        @Subscribe
        public void on(EventMessage e) {
            seen.add(e);
        }
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsHubOpensEachScreen() {
        logIn("1001");
        SettingActivity settings = open(SettingActivity.class);
        assertEquals("3.0.0", text(settings, R.id.versionText));
        assertEquals("未绑定", text(settings, R.id.wxBindStatusText));
        int[] rows = {R.id.llBindWx, R.id.llChangeTelephone, R.id.llRealName, R.id.llHistory, R.id.llGardarelSkyCity,
                R.id.llCache, R.id.llContactUs};
        Class<?>[] screens = {BindWxActivity.class, ChangeTelephoneActivity.class, RealNameActivity.class, HistoryActivity.class,
                PushSettingActivity.class, DownloadActivity.class, ContactUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(settings, rows[i]);
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (screens[i] == ChangeTelephoneActivity.class) {
                assertEquals("2", param(next, 1));
            }
        }
    }

    @Test
    public void cacheScreenListsAndClearsTheCache() throws Exception {
        File cached = new File(app.getCacheDir(), "pano_2001.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        DownloadActivity cache = open(DownloadActivity.class);
        android.widget.ListView list = (android.widget.ListView) cache.findViewById(R.id.lvCacheFiles);
        assertTrue(((String) list.getAdapter().getItem(0)).startsWith("pano_2001.jpg"));
        tap(cache, R.id.tvClearCache);
        dialog().findViewById(R.id.dialog_confirm).performClick();
        assertFalse(cached.exists());
        assertEquals("已清除", toast());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void logoutEndsTheSessionsAndTellsTheApp() {
        logIn("1001");
        Events listener = new Events();
        EventBus.getDefault().register(listener);
        SettingActivity settings = open(SettingActivity.class);

        tap(settings, R.id.tvLogout);
        Dialog ask = dialog();
        assertEquals("您确定要退出吗？", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
        ask.findViewById(R.id.dialog_cancel).performClick();
        waitFor(settings::isFinishing);
        EventBus.getDefault().unregister(listener);

        assertNull(AppPrefs.getAnchor());
        assertTrue(listener.seen.stream().anyMatch(e -> e.getType() == 5100 && "logout".equals(e.getTag())));
        assertNull(server.store().devices.get(DeviceUtil.getDeviceId(app)).anchorId);
        assertTrue(server.store().sessions.values().stream().noneMatch(s -> "1001".equals(s.anchorId)));
        BaseWebFragment web = (BaseWebFragment) settings.getSupportFragmentManager().findFragmentById(R.id.webFragmentPlacard);
        assertEquals(ServerConfig.webBaseUrl + "/App/Public/app_logout", web.getArguments().getString("KEY_WEB_VIEW_URL"));
    }

    @Test
    public void deleteAccountAsksFirstAndKeepsTheUserOnCancel() {
        logIn("1001");
        SettingActivity settings = open(SettingActivity.class);
        tap(settings, R.id.logoutAccount);
        Dialog ask = dialog();
        assertEquals("注销审核期再次登录将视为取消注销", ((TextView) ask.findViewById(R.id.dialog_submessage)).getText().toString());
        ask.findViewById(R.id.dialog_confirm).performClick();
        idle();
        assertFalse(settings.isFinishing());
        assertNotNull(AppPrefs.getAnchor());

        tap(settings, R.id.logoutAccount);
        dialog().findViewById(R.id.dialog_cancel).performClick();
        waitFor(settings::isFinishing);
        assertNull(AppPrefs.getAnchor());
    }

    @Test
    public void versionCheckSaysUpToDateOrOffersTheNewPackage() {
        logIn("1001");
        SettingActivity settings = open(SettingActivity.class);
        tap(settings, R.id.llVersion);
        waitFor(() -> "已是最新版本".equals(toast()));

        server.store().latestVersion = "3.1.0";
        tap(settings, R.id.llVersion);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        Dialog update = dialog();
        assertEquals("发现新版本 3.1.0", ((TextView) update.findViewById(R.id.dialog_title)).getText().toString());
        update.findViewById(R.id.dialog_confirm).performClick();
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.baseUrl() + "/static/file/app-3.1.0.apk", view.getDataString());
    }

    @Test
    public void unbindWechatNeedsAPhoneThenSucceeds() {
        server.store().anchors.get("1002").mobile = null;
        logIn("1002");
        BindWxActivity bind = open(BindWxActivity.class);
        waitFor(() -> "解绑微信".equals(text(bind, R.id.tv_submit)));
        assertEquals(View.VISIBLE, bind.findViewById(R.id.tv_unbind_wx).getVisibility());

        tap(bind, R.id.tv_submit);
        dialog().findViewById(R.id.dialog_cancel).performClick();
        waitFor(() -> "请先绑定手机号再解绑微信".equals(toast()));
        assertNotNull(server.store().anchors.get("1002").wxOpenId);

        server.store().anchors.get("1002").mobile = "13800000002";
        tap(bind, R.id.tv_submit);
        dialog().findViewById(R.id.dialog_cancel).performClick();
        waitFor(() -> "绑定微信".equals(text(bind, R.id.tv_submit)));
        assertNull(server.store().anchors.get("1002").wxOpenId);
        assertEquals(Integer.valueOf(0), AppPrefs.getAnchor().getWxbind());

        // Binding again goes to the WeChat app, which is not on this device.
        tap(bind, R.id.tv_submit);
        assertEquals("您还未安装微信客户端", toast());
    }

    @Test
    public void pushSwitchesFollowTheServer() {
        logIn("1001");
        PushSettingActivity push = open(PushSettingActivity.class);
        waitFor(() -> "已打开".equals(text(push, R.id.ll_title)));
        Map<String, Integer> state = AccountApi.account(server.store(), "1001").push;

        tap(push, R.id.iv_0);
        waitFor(() -> "已关闭".equals(text(push, R.id.ll_title)));
        assertEquals(Integer.valueOf(0), state.get("msg_praise"));
        assertEquals(Integer.valueOf(0), state.get("msg_comment"));

        tap(push, R.id.iv_1);
        waitFor(() -> "已打开".equals(text(push, R.id.ll_title)));
        assertEquals(Integer.valueOf(1), state.get("msg_praise"));
        assertEquals(Integer.valueOf(0), state.get("msg_focus"));
        assertEquals(R.drawable.btn_on, shadowOf(push.findViewById(R.id.iv_1).getBackground()).getCreatedFromResId());
    }

    /** Picks a picture in the image picker the screen opens, as the picker answers. */
    private void pickImage(Activity screen, int view) throws Exception {
        tap(screen, view);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        File file = File.createTempFile("idcard", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>(List.of(file.getPath()));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", chosen));
    }

    @Test
    public void realNameNeedsBothPhotosThenGoesToReview() throws Exception {
        logIn("1001");
        RealNameActivity real = open(RealNameActivity.class);
        waitFor(() -> real.findViewById(R.id.formLayout).getVisibility() == View.VISIBLE);
        ((EditText) real.findViewById(R.id.etName)).setText("张山");
        ((EditText) real.findViewById(R.id.etIdNumber)).setText("11010519491231002X");
        tap(real, R.id.tvLoginByPhone);
        waitFor(() -> "请上传身份证正反面照片".equals(toast()));

        AccountApi.Account account = AccountApi.account(server.store(), "1001");
        pickImage(real, R.id.ivIdCardFront);
        waitFor(() -> account.idFront != null);
        pickImage(real, R.id.ivIdCardBack);
        waitFor(() -> account.idBack != null && "上传成功".equals(toast()));

        tap(real, R.id.tvLoginByPhone);
        waitFor(() -> real.findViewById(R.id.resultLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, real.findViewById(R.id.formLayout).getVisibility());
        assertEquals(1, account.realStatus);
        assertEquals("张山", account.realName);
        assertTrue(server.store().objects.containsKey(account.idFront.substring("/oss/".length())));
    }

    @Test
    public void contactUsShowsTheAccountsAndCopiesOrDials() {
        ContactUs contact = new ContactUs();
        contact.setOfficialAccount("panorama_club");
        contact.setServiceAccount("panorama_service");
        contact.setTelephoneNumber("400-000-0000");
        contact.setBusinessNumber("021-00000000");
        AppPrefs.setContactUs(contact);
        ContactUsActivity us = open(ContactUsActivity.class);
        assertEquals("panorama_service", text(us, R.id.service_account_text));

        tap(us, R.id.ll_kf_wx);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("panorama_service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功，请至微信添加", toast());
        assertNull(shadowOf(us).getNextStartedActivity());

        tap(us, R.id.ll_phone);
        Intent dial = shadowOf(us).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void secretScreenSavesTheChosenHostAndExits() {
        SecretActivity secret = open(SecretActivity.class);
        RadioGroup hosts = (RadioGroup) secret.findViewById(R.id.templateGroup);
        assertEquals(ServerConfig.hosts.length, hosts.getChildCount());
        assertTrue(((RadioButton) hosts.getChildAt(AppPrefs.getEnvIndex())).isChecked());

        SecurityManager before = System.getSecurityManager();
        int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            hosts.getChildAt(2).performClick();
        } catch (SecurityException expected) {
            // the app ended the process here
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, exit[0]);
        assertEquals(2, AppPrefs.getEnvIndex());
        assertTrue(secret.isFinishing());
    }
}
