package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.gardarel.vr.activity.CameraActivity;
import com.gardarel.vr.activity.CameraPreviewActivity;
import com.gardarel.vr.immerse.LiveActivity;

import org.junit.Test;

import stubserver.HttpCamera;

/** The Pilot (OSC) camera's preview screen: capture, settings of the picture, live. */
public class CameraPilotTest extends CameraBase {

    @Test
    public void previewStartsThenShutterTakesAPhoto() throws Exception {
        HttpCamera camera = httpCamera(8080);
        CameraActivity.uri = "http://" + CAM + ":8080/osc/commands/execute";
        CameraPreviewActivity screen = open(CameraPreviewActivity.class, "121");
        View shutter = screen.findViewById(R.id.fab_record_start);

        settle(shutter::isEnabled);
        assertTrue(camera.previewing);
        assertEquals("video", camera.settings.get("previewType"));

        tap(shutter);
        settle(() -> shutter.isEnabled() && !camera.files.isEmpty());
        assertEquals(1, camera.files.size());
        assertTrue(camera.commands.contains("camera.takePicture"));
    }

    @Test
    public void liveButtonPushesToTheLiveThenOpensIt() throws Exception {
        HttpCamera camera = httpCamera(8080);
        logInWithLive("1001", "937");
        CameraActivity.uri = "http://" + CAM + ":8080/osc/commands/execute";
        CameraPreviewActivity screen = open(CameraPreviewActivity.class, "10001");
        View live = screen.findViewById(R.id.fab_record_start);
        settle(live::isEnabled);

        tap(live);
        settle(() -> {
            deliverStartedServices();
            return screen.findViewById(R.id.fl_live_video_container).getVisibility() == View.VISIBLE;
        });
        assertTrue(camera.live);
        assertTrue(camera.liveTitle.startsWith("rtmp://"));
        assertEquals("1", server.store().works.get("937").liveStatus);
        assertEquals("直播成功", toast());

        shadowOf(app).clearNextStartedActivities();
        tap(screen.findViewById(R.id.tv_live));
        assertEquals(LiveActivity.class.getName(), nextStarted());
    }
}
