package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardarel.vr.activity.AdvActivity;
import com.gardarel.vr.activity.ChooseMaterialActivity;
import com.gardarel.vr.activity.CommunityEditActivity;
import com.gardarel.vr.activity.LoginActivity;
import com.gardarel.vr.activity.PreSearchActivity;
import com.gardarel.vr.activity.UmengOfflineMsgCatchActivity;
import com.gardarel.vr.activity.WebViewActivity;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.space.ShotActivity;
import com.gardarel.vr.ui.MainActivity;
import com.gardarel.vr.ui.SplashActivity;
import com.gardarel.vr.ui.home.HomeFragment;
import com.gardarel.vr.utils.PrefUtils;
import com.google.android.material.tabs.TabLayout;
import com.lib.core.DeviceUtil;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The start jobs that talk to the backend: device login, the home tab, the "+" sheet, push. */
public class StartFlowTest extends AppTest {

    private MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    @Test
    public void laterStartLogsInByDeviceIdStoresWhatItGetsAndShowsTheAdvert() {
        PrefUtils.put("KEY_IS_FIRST_OPEN", false);
        String device = DeviceUtil.getDeviceId(app);
        server.store().bindDevice(device, "1001");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);

        assertEquals(AdvActivity.class.getName(), nextStarted());
        assertEquals("1001", AppPrefs.getAnchor().getId());
        assertNotNull(AppPrefs.getContactUs());
        assertNotNull(AppPrefs.getClosestDistrict());
        assertNotNull(AppPrefs.getPanoDemo());
        assertEquals(4, AppPrefs.getUpdateUrl().split(",").length);
        // The push token the registration handed out reaches the backend with a device login
        waitFor(() -> server.store().device(device).pushId != null);
    }

    @Test
    public void laterStartWithoutAdvertOrAccountGoesToMain() {
        PrefUtils.put("KEY_IS_FIRST_OPEN", false);
        server.store().advert = false;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertNull(AppPrefs.getAnchor());
    }

    @Test
    public void olderStartAsksForLocationAndWithoutItShowsTheGuide() {
        com.gardarel.vr.activity.SplashActivity splash = Robolectric.buildActivity(com.gardarel.vr.activity.SplashActivity.class).setup().get();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        idle();
        Intent ask = org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(com.yanzhenjie.permission.PermissionActivity.class.getName(), ask.getComponent().getClassName());
        android.app.Activity bridge = Robolectric.buildActivity(com.yanzhenjie.permission.PermissionActivity.class, ask).setup().get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = org.robolectric.Shadows.shadowOf(bridge).getLastRequestedPermission();
        bridge.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1, -1});
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitFor(() -> ((ViewPager) splash.findViewById(R.id.vp_view_pager)).getAdapter() != null);
        assertEquals(4, ((ViewPager) splash.findViewById(R.id.vp_view_pager)).getAdapter().getCount());
        assertFalse(AppPrefs.isFirstOpen());
    }

    @Test
    public void homeTabHasItsSubTabsSearchAndSwitches() {
        MainActivity main = openMain();
        main.findViewById(R.id.subtitle_text).performClick();
        idle();
        HomeFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        }
        TabLayout tabs = home.getView().findViewById(R.id.toolbar);
        ViewPager pager = home.getView().findViewById(R.id.viewPager);
        assertEquals("频道", tabs.getTabAt(0).getText());
        assertEquals("好友", tabs.getTabAt(3).getText());

        me.jingbin.bymvvm.d.a_2.a().a(0, 2);
        idle();
        assertEquals(2, pager.getCurrentItem());
        EventMessage fromPage = new EventMessage();
        fromPage.setType(51);
        fromPage.setTag("js");
        EventBusHelper.post(fromPage);
        idle();
        assertEquals(1, pager.getCurrentItem());

        // The search control has placeholder art, so it shows before it is tapped.
        assertNotNull(((android.widget.ImageView) home.getView().findViewById(R.id.ivBack)).getDrawable());
        home.getView().findViewById(R.id.ivBack).performClick();
        assertEquals(PreSearchActivity.class.getName(), nextStarted());
    }

    @Test
    public void plusSheetOpensEachKindOfNewContent() {
        MainActivity main = openMain();
        main.findViewById(R.id.add_button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_pano).performClick();
        Intent pano = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ChooseMaterialActivity.class.getName(), pano.getComponent().getClassName());
        assertEquals("work_pano_img", pano.getStringExtra("KEY_PARAM1"));

        main.findViewById(R.id.add_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_live).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted());

        main.findViewById(R.id.add_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_article).performClick();
        assertEquals(CommunityEditActivity.class.getName(), nextStarted());

        server.store().logIn(DeviceUtil.getDeviceId(app), "1001");
        main.findViewById(R.id.add_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_3dspace).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.dialog_input)).setText("客厅");
        name.findViewById(R.id.dialog_right_btn).performClick();
        waitFor(() -> ShotActivity.class.getName().equals(nextStarted()));
        assertTrue(server.store().spaces.values().stream().anyMatch(s -> "客厅".equals(s.name)));
    }

    @Test
    public void tappedPushOpensMainThenItsLink() {
        String link = server.baseUrl() + "/static/page/notice.html";
        Intent push = new Intent(app, UmengOfflineMsgCatchActivity.class)
                .putExtra("body", "{\"extra\":{\"url\":\"" + link + "\"}}");
        UmengOfflineMsgCatchActivity catcher = Robolectric.buildActivity(UmengOfflineMsgCatchActivity.class, push).setup().get();
        idle();
        Intent web = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.toUri(0).contains("notice.html"));
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(catcher.isFinishing());
    }
}
