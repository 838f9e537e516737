package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gardarel.vr.activity.CameraActivity;
import com.gardarel.vr.immerse.LYJPreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.HttpCamera;

/** The LYJ camera (the `:8080/command` API): capture with countdown, recording, exposure, live. */
public class CameraLyjTest extends CameraBase {

    @Test
    public void shootsWithCountdownRecordsAndSetsExposure() throws Exception {
        HttpCamera camera = httpCamera(8080);
        camera.settings.put("DelayTime", "2");
        CameraActivity.uri = "http://" + CAM + ":8080/command";
        LYJPreviewActivity screen = open(LYJPreviewActivity.class, "121");
        View shutter = screen.findViewById(R.id.fl_live);
        TextView countdown = (TextView) screen.findViewById(R.id.tv_countdown);
        settle(shutter::isEnabled);

        tap(shutter);
        settle(() -> countdown.getVisibility() == View.VISIBLE);
        assertEquals("2", countdown.getText().toString());
        settle(() -> camera.files.size() == 1 && shutter.isEnabled() && countdown.getVisibility() == View.GONE);

        tap(screen.findViewById(R.id.iv_mode_capture));
        settle(() -> "1".equals(camera.settings.get("CameraMode")) && shutter.isEnabled());
        tap(shutter);
        settle(() -> camera.recording && shutter.isEnabled()
                && screen.findViewById(R.id.tv_live_time).getVisibility() == View.VISIBLE);
        tap(shutter);
        settle(() -> !camera.recording && shutter.isEnabled());
        assertTrue(camera.files.get(1).video);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_live_time).getVisibility());

        tap(screen.findViewById(R.id.tv_pro_setting));
        tap(screen.findViewById(R.id.tv_pro2));
        drag(screen.findViewById(R.id.isb_show_value), 1f);
        settle(() -> "6".equals(camera.settings.get("EVValue")));
        tap(screen.findViewById(R.id.tv_reset));
        choose("关闭");
        com.warkiz.widget.IndicatorSeekBar ev = (com.warkiz.widget.IndicatorSeekBar) screen.findViewById(R.id.isb_show_value);
        assertEquals(6, ev.getProgress());
        tap(screen.findViewById(R.id.tv_reset));
        choose("确认");
        settle(() -> "0".equals(camera.settings.get("EVValue")));
        assertEquals(0, ev.getProgress());
    }

    @Test
    public void liveSendsThePushAddressThenStartsIt() throws Exception {
        HttpCamera camera = httpCamera(8080);
        logInWithLive("1001", "937");
        CameraActivity.uri = "http://" + CAM + ":8080/command";
        LYJPreviewActivity screen = open(LYJPreviewActivity.class, "10001");
        View live = screen.findViewById(R.id.fl_live);
        settle(live::isEnabled);
        assertFalse(camera.live);

        tap(live);
        settle(() -> screen.findViewById(R.id.fl_live_panel).getVisibility() == View.VISIBLE);
        assertTrue(camera.live);
        assertTrue(camera.pushUrl.startsWith("rtmp://") && camera.pushUrl.contains("/live/937"));
        assertEquals("直播成功", toast());
        assertEquals("1", server.store().works.get("937").liveStatus);
    }

    @Test
    public void closingStopsTheRecordTimerAndCountdownAndUnbinds() throws Exception {
        HttpCamera camera = httpCamera(8080);
        CameraActivity.uri = "http://" + CAM + ":8080/command";
        for (String delay : new String[]{"0", "2"}) {
            camera.settings.put("DelayTime", delay);
            ActivityController<LYJPreviewActivity> controller = Robolectric.buildActivity(LYJPreviewActivity.class,
                    new Intent(app, LYJPreviewActivity.class).putExtra("KEY_PARAM1", "130")).setup();
            LYJPreviewActivity screen = controller.get();
            View shutter = screen.findViewById(R.id.fl_live);
            TextView shown = (TextView) screen.findViewById("0".equals(delay) ? R.id.tv_live_time : R.id.tv_countdown);
            settle(shutter::isEnabled);
            tap(shutter);
            settle(() -> shown.getVisibility() == View.VISIBLE && shown.getText().length() > 0);

            controller.pause().stop().destroy();
            String text = shown.getText().toString();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(text, shown.getText().toString());
            assertEquals(View.VISIBLE, shown.getVisibility());
            Field connection = LYJPreviewActivity.class.getDeclaredField("serviceConnection");
            connection.setAccessible(true);
            assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection.get(screen)));
        }
    }

    /** Drags a seek bar's thumb to a point of its track, as a finger does. */
    static void drag(View bar, float fraction) {
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 60);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 400 * fraction, 30, 0));
    }
}
