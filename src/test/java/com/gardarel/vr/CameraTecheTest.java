package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.gardarel.vr.activity.CameraActivity;
import com.gardarel.vr.immerse.TechePreviewActivity;
import com.gardarel.vr.service.CameraService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubserver.WsCamera;

/**
 * The WebSocket (Teche) camera. CameraActivity opens the session with a WebSocket
 * address whose literal parts are emptied in the code (GUIDE: hidden strings stay), so the tests
 * open it through CameraService with the camera's real address, as that call would.
 */
public class CameraTecheTest extends CameraBase {
    WsCamera camera;

    @Before
    public void startCamera() throws Exception {
        camera = WsCamera.start(CAM, 0);
    }

    @After
    public void stopCamera() {
        camera.stop();
    }

    @Test
    public void sessionReportsBatteryAndStreamToTheCameraScreen() {
        CameraActivity screen = open(CameraActivity.class, "121", null, "2");
        assertEquals(9999, service.searchPort);

        service.connectWebSocket(camera.url());
        TextView battery = (TextView) screen.findViewById(R.id.battery_tv);
        settle(() -> "76%".contentEquals(battery.getText()));
        assertEquals("s3cret", CameraService.httpSecret);
        assertEquals(3840, service.streamWidth);

        service.template = "outdoor";
        service.sendConfig(130);
        settle(() -> "mp4".equals(camera.outputType));
        assertTrue(camera.received.get(camera.received.size() - 1).contains("\"template\":\"outdoor\""));
    }

    @Test
    public void previewModeButtonsSetTheCameraToVideoOrPhoto() {
        open(CameraActivity.class, "121", null, "2");
        service.connectWebSocket(camera.url());
        settle(() -> service.streamWidth > 0);
        CameraActivity.uri = CAM + ":8554/prev";

        TechePreviewActivity screen = open(TechePreviewActivity.class, "121");
        settle(screen.findViewById(R.id.flLiveStart)::isEnabled);
        assertEquals("jpeg", camera.outputType);
        tap(screen.findViewById(R.id.videoModeImage));
        settle(() -> "mp4".equals(camera.outputType));
        tap(screen.findViewById(R.id.photoModeImage));
        settle(() -> "jpeg".equals(camera.outputType));
    }

    @Test
    public void previewShootsAPhotoThenPushesTheLive() {
        logInWithLive("1001", "937");
        open(CameraActivity.class, "10001", "937", "2");
        service.connectWebSocket(camera.url());
        settle(() -> service.streamWidth > 0);
        CameraActivity.uri = CAM + ":8554/prev";

        TechePreviewActivity screen = open(TechePreviewActivity.class, "121");
        View shutter = screen.findViewById(R.id.flLiveStart);
        settle(shutter::isEnabled);
        assertEquals("jpeg", camera.outputType);
        tap(shutter);
        settle(() -> camera.photos == 1 && shutter.isEnabled());

        screen.finish();
        TechePreviewActivity live = open(TechePreviewActivity.class, "10001");
        View push = live.findViewById(R.id.flLiveStart);
        settle(push::isEnabled);
        tap(push);
        settle(() -> {
            deliverStartedServices();
            return camera.pushing;
        });
        assertEquals(View.VISIBLE, live.findViewById(R.id.frameLayout).getVisibility());
        assertTrue(camera.pushPath.startsWith("rtmp://"));
        assertEquals("直播成功", toast());
        assertEquals("1", server.store().works.get("937").liveStatus);
    }
}
