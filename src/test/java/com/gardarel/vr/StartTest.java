package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.gardarel.vr.activity.LoginActivity;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.service.CameraService;
import com.gardarel.vr.service.CommonService;
import com.gardarel.vr.service.MaterialUploadService;
import com.gardarel.vr.service.MusicService;
import com.gardarel.vr.ui.LoadingActivity;
import com.gardarel.vr.ui.MainActivity;
import com.gardarel.vr.ui.SplashActivity;
import com.gardarel.vr.utils.PrefUtils;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.time.Duration;

/** The program's start: the application, the splash and agreement, the trampoline and the main tabs. */
public class StartTest extends AppTest {

    @Test
    public void applicationSetsUpItsParts() {
        assertTrue(app instanceof ParentApplication);
        assertEquals(app, ParentApplication.app);
        assertEquals(app, ParentApplication.applicationContext);
        assertNotNull(ParentApplication.mWxApi);
        assertNotNull(x.app());
        PrefUtils.put("probe", "value");
        assertEquals("value", PrefUtils.getString("probe"));
    }

    @Test
    public void firstStartShowsAgreementThenGuideThenMain() {
        server.store().advert = false;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());

        agreement.findViewById(R.id.dialog_cancel).performClick();
        idle();
        assertFalse(agreement.isShowing());
        ViewPager guide = splash.findViewById(R.id.layoutPager);
        assertEquals(4, guide.getAdapter().getCount());
        assertFalse(PrefUtils.getBoolean("KEY_IS_FIRST_OPEN", true));

        guide.setCurrentItem(3);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.finishText).getVisibility());
        splash.findViewById(R.id.finishText).performClick();
        idle();
        waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void loadingOpensMainAfterAMoment() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(loading.isFinishing());

        Intent front = new Intent(app, LoadingActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        LoadingActivity again = Robolectric.buildActivity(LoadingActivity.class, front).setup().get();
        assertTrue(again.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void mainTabsNeedLoginForMessagesAndProfile() {
        ParentApplication.app.init();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());

        main.findViewById(R.id.subtitle_text).performClick();
        assertEquals(1, pager.getCurrentItem());

        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.count_text).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(LoginActivity.class.getName(), nextStarted());

        Anchor anchor = new Anchor();
        anchor.setId("1001");
        AppPrefs.setAnchor(anchor);
        main.findViewById(R.id.time_text).performClick();
        assertEquals(3, pager.getCurrentItem());

        EventMessage logout = new EventMessage();
        logout.setType(5100);
        logout.setTag("logout");
        EventBusHelper.post(logout);
        idle();
        assertEquals(0, pager.getCurrentItem());

        EventMessage unread = new EventMessage();
        unread.setType(55);
        unread.setIndex(3);
        EventBusHelper.post(unread);
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.back_button).getVisibility());
    }

    @Test
    public void backTwiceClosesEverything() {
        ParentApplication.app.init();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次返回退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, back));
        assertFalse(main.isFinishing());

        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, back));
        assertTrue(main.isFinishing());
        for (Class<?> service : new Class<?>[]{CameraService.class, MaterialUploadService.class, MusicService.class, CommonService.class}) {
            assertEquals(service.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        }
        controller.destroy();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
