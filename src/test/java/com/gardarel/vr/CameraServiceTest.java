package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardarel.vr.activity.CameraActivity;
import com.gardarel.vr.service.CameraService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.DiscoveryResponder;
import stubserver.HttpCamera;

/** CameraService's camera search and its OSC heartbeat. */
public class CameraServiceTest extends CameraBase {

    @Test
    public void searchListsTheCameraThatAnsweredAndPickingItConnects() throws Exception {
        HttpCamera camera = httpCamera(8080);
        CameraActivity screen = open(CameraActivity.class, "121", null, "0");
        assertEquals(10000, service.searchPort);
        DiscoveryResponder pilot = responder(10000, "Pilot_B2");

        tap(screen.findViewById(R.id.tv_camera));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.list_view);
        settle(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("发现的设备", ((TextView) dialog.findViewById(R.id.http_backfail_text)).getText().toString());
        assertEquals("Pilot_B2", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertTrue(pilot.received.get(0).contains("\"parameters\""));

        tap(list.getChildAt(0).findViewById(R.id.check_img));
        TextView battery = (TextView) screen.findViewById(R.id.battery_tv);
        settle(() -> "80%".contentEquals(battery.getText()));
        assertEquals("已连接设备：Pilot_B2", ((TextView) screen.findViewById(R.id.ivbar_tip)).getText().toString());
        assertTrue(camera.sessionId != null);
    }


    @Test
    public void heartbeatRepeatsEveryFiveSecondsUntilTheCameraStopsAnswering() throws Exception {
        HttpCamera camera = httpCamera(8080);
        Intent start = new Intent(app, CameraService.class).putExtra("uri", "http://" + CAM + ":8080/osc/commands/execute");
        service.onStartCommand(start, 0, 1);
        waitFor(() -> beats(camera) == 1);
        long t0 = SystemClock.uptimeMillis();
        settle(() -> beats(camera) == 3);
        assertTrue(SystemClock.uptimeMillis() - t0 >= 10_000);
        service.onStartCommand(start, 0, 1);
        assertEquals(3, beats(camera));

        camera.asleep = true;
        settle(() -> posted(38));
        long beats = beats(camera);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15000));
        assertEquals(beats, beats(camera));

        camera.asleep = false;
        service.onStartCommand(start, 0, 1);
        waitFor(() -> beats(camera) == beats + 1);
    }

    private static long beats(HttpCamera camera) {
        return camera.commands.stream().filter("camera._getHeart"::equals).count();
    }
}
