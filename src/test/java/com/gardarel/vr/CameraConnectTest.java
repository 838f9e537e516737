package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.gardarel.vr.activity.CameraActivity;
import com.gardarel.vr.activity.CameraPreviewActivity;
import com.gardarel.vr.prefs.AppPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import stubserver.HttpCamera;

/** Connecting a camera from the camera screen. */
public class CameraConnectTest extends CameraBase {

    @Test
    public void scannedPilotCodeConnectsShowsBatteryThenOpensPreview() throws Exception {
        HttpCamera camera = httpCamera(8080);
        camera.battery = 64;
        CameraActivity screen = open(CameraActivity.class, "121", null, "0");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        tap(screen.findViewById(R.id.scan));
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("codedContent", "pilotconnect:http://" + CAM + ":Pilot_A1"));

        TextView battery = (TextView) screen.findViewById(R.id.battery_tv);
        settle(() -> "64%".contentEquals(battery.getText()));
        assertEquals("已连接设备：A1", ((TextView) screen.findViewById(R.id.ivbar_tip)).getText().toString());
        assertTrue(camera.commands.contains("camera.startSession"));
        assertEquals("http://" + CAM + ":8080/osc/commands/execute", CameraActivity.uri);

        shadowOf(app).clearNextStartedActivities();
        tap(screen.findViewById(R.id.tv_camera));
        assertEquals(CameraPreviewActivity.class.getName(), nextStarted());
    }

    /** A US camera the screen still knows is asked for its state; its battery fraction shows rounded. */
    @Test
    public void knownUsCameraReconnectsWithItsBatteryRounded() throws Exception {
        httpCamera(8080).battery = 58;
        AppPrefs.setCameraUri("http://" + CAM + ":8080/command,US_A1");
        CameraActivity screen = open(CameraActivity.class, "121", null, "3");
        TextView battery = (TextView) screen.findViewById(R.id.battery_tv);
        settle(() -> "58%".contentEquals(battery.getText()));
    }
}
