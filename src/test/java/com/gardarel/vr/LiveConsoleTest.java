package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gardarel.vr.activity.CameraActivity;
import com.gardarel.vr.activity.CreateLiveActivity;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.immerse.LiveActivity;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.Anchor;
import com.lib.core.DeviceUtil;
import com.lib.ui.activity.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.HttpCamera;
import stubserver.Store;

/** The owner's console in the live room: the push address, resume and pause through the camera, edit, end, camera state. */
public class LiveConsoleTest extends AppTest {
    static final String CAM = CameraBase.CAM;
    HttpCamera camera;

    @Before
    public void start() throws Exception {
        VrUser.freshProcess();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 200));
        ParentApplication.app.init();
        server.store().logIn(DeviceUtil.getDeviceId(app), "1002");
        Anchor anchor = new Anchor();
        anchor.setId("1002");
        anchor.setMobile("13800000002");
        AppPrefs.setAnchor(anchor);
        Store s = server.store();
        synchronized (s) {
            Store.Work w = new Store.Work();
            w.id = "3005";
            w.anchorId = "1002";
            w.objType = Store.LIVE;
            w.liveStatus = "0";
            w.name = "外滩夜游";
            w.created = w.updated = s.now();
            s.works.put(w.id, w);
        }
        CameraActivity.uri = null;
    }

    @After
    public void stop() {
        CameraActivity.uri = null;
        if (camera != null) {
            camera.stop();
        }
    }

    LiveActivity open(String entry) {
        Intent intent = new Intent(app, LiveActivity.class).putExtra(ActivityNavigator.KEY_PARAM1, "3005")
                .putExtra(ActivityNavigator.KEY_PARAM2, entry).putExtra(ActivityNavigator.KEY_PARAM3, "4");
        return Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void pushAddressResumePauseEditEndAndCameraState() throws Exception {
        LiveActivity room = open(null);
        View screen = room.getWindow().getDecorView();
        VrUser.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("本次直播试用时长为", text(notice.getWindow().getDecorView(), R.id.dialog_title));
        assertEquals("02:00:00", text(notice.getWindow().getDecorView(), R.id.dialog_message));
        tap(notice.findViewById(R.id.dialog_cancel));
        assertEquals("未连接", text(screen, R.id.camera_status_text));

        tap(screen.findViewById(R.id.subscribe_button));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.control_panel).getVisibility());
        VrUser.waitFor(() -> text(screen, R.id.push_url_text).startsWith("rtmp://127.0.0.1/live/3005?key="));
        String push = text(screen, R.id.push_url_text);
        tap(screen.findViewById(R.id.copy_push));
        assertEquals(push, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", VrUser.toast());
        float x = screen.getWidth() * 0.75f, y = screen.getHeight() * 0.3f;
        long t = SystemClock.uptimeMillis();
        room.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        room.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(View.GONE, screen.findViewById(R.id.control_panel).getVisibility());

        camera = HttpCamera.start(CAM, 8080);
        camera.pushUrl = push;
        CameraActivity.uri = "http://" + CAM + ":8080/command";
        assertEquals("继续直播", text(screen, R.id.pause_label));
        tap(screen.findViewById(R.id.subscribe_button));
        tap(screen.findViewById(R.id.camera_button));
        waitFor(() -> "1".equals(server.store().works.get("3005").liveStatus) && camera.live);
        VrUser.waitFor(room::isFinishing);
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals("3005", again.getStringExtra(ActivityNavigator.KEY_PARAM1));

        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, again).setup().get();
        View console = live.getWindow().getDecorView();
        VrUser.waitFor(() -> "直播中".equals(text(console, R.id.status_text)));
        tap(console.findViewById(R.id.subscribe_button));
        assertEquals("暂停直播", text(console, R.id.pause_label));
        tap(console.findViewById(R.id.camera_button));
        waitFor(() -> "4".equals(server.store().works.get("3005").liveStatus) && !camera.live);
        assertEquals("继续直播", text(console, R.id.pause_label));

        tap(console.findViewById(R.id.subscribe_button));
        tap(console.findViewById(R.id.live_setting));
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateLiveActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getStringExtra(ActivityNavigator.KEY_PARAM1).contains("外滩夜游"));

        tap(console.findViewById(R.id.subscribe_button));
        tap(console.findViewById(R.id.live_stop));
        // the trial notice may come up over it when its reply comes late
        Dialog end = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.dialog_cancel) != null
                && "确认".equals(text(d.getWindow().getDecorView(), R.id.dialog_cancel))).findFirst().orElseThrow();
        tap(end.findViewById(R.id.dialog_cancel));
        waitFor(() -> "3".equals(server.store().works.get("3005").liveStatus));
    }

    @Test
    public void withoutACameraTheConsoleReconnectsOne() {
        LiveActivity room = open(null);
        View screen = room.getWindow().getDecorView();
        VrUser.waitFor(() -> "未连接".equals(text(screen, R.id.camera_status_text)) && ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        tap(screen.findViewById(R.id.camera_status_text));
        assertTrue(room.isFinishing());
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("10001", camera.getStringExtra(ActivityNavigator.KEY_PARAM1));
        assertEquals("3005", camera.getStringExtra(ActivityNavigator.KEY_PARAM2));
    }
}
