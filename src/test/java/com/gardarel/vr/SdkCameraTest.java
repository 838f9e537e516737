package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import camera.cache.OptionsCache;
import camera.cache.request.CameraRequests;
import camera.controller.MediaOffsetController;
import camera.controller.MultiModeController;
import camera.controller.SingleModeController;

import com.bralelor.camera.library.cameramanager.HZCameraConfigure;
import com.bralelor.camera.library.cameramanager.HZCameraConnector;
import com.bralelor.camera.library.cameramanager.HZCameraEvent;
import com.bralelor.camera.library.cameramanager.HZCameraManager;
import com.bralelor.camera.library.cameramanager.HZCameraSettings;
import com.bralelor.camera.library.cameramanager.HZCameraStateModel;
import com.melsatra.insta360.basecamera.camera.BaseCamera;
import com.melsatra.onecamera.Options;
import com.melsatra.onecamera.PhotoOptions;
import com.melsatra.onecamera.camerarequest.TimelapseOptionsInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/** Camera SDK pieces: the HZ take-photo progress handler and the 360 camera's per-model controllers. */
@RunWith(RobolectricTestRunner.class)
public class SdkCameraTest {

    static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static void send(OutputStream out, String json) throws Exception {
        out.write((json + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    @Test
    public void takePhotoNotificationsReachTheDelegate() throws Exception {
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        try (ServerSocket camera = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // the camera answers on loopback instead of the Wi-Fi gateway
            System.setProperty(HZCameraConfigure.ADDRESS_PROPERTY, "127.0.0.1:" + camera.getLocalPort());
            HZCameraConnector.sharedConnector().connect("XHW_01");
            Socket link = camera.accept();
            waitUntil(HZCameraConnector.sharedConnector()::isConnected);

            HZCameraManager.sharedManager().takePhoto(HZCameraStateModel.HZTakePhotoDelayInterval.kDelaySec3,
                    new HZCameraManager.HZITakePhotoProgressDelegate() {
                        public void onTakePhotoStart() { calls.add("start"); }
                        public void onValidateLight(HZCameraSettings.HZSteeringEnginePosition p) { calls.add("light " + p); }
                        public void onCapture(String path, int index, boolean ok) { calls.add("capture " + path + " " + index + " " + ok); }
                        public void onTakePhotoEnd() { calls.add("end"); }
                        public void onFailed(HZCameraEvent event, int code) { calls.add("failed " + code); }
                    }, "chart");
            // other commands may come first (the app asks for the firmware on connect): the take-photo one is answered
            BufferedReader in = new BufferedReader(new InputStreamReader(link.getInputStream(), StandardCharsets.UTF_8));
            JSONObject command;
            do {
                String line = in.readLine();
                command = new JSONObject(line.substring(line.indexOf('{')));
            } while (!command.getString("messageName").equals("takePhoto"));
            assertEquals(3, command.getInt("delayTime"));
            String id = command.getString("requestId");
            OutputStream out = link.getOutputStream();
            send(out, "{\"messageName\":\"takePhoto\",\"requestId\":\"" + id + "\",\"tagPhoto\":1028}");
            send(out, "{\"messageName\":\"setSteeringInfo\",\"requestId\":\"" + id + "\",\"turnPosition\":1}");
            send(out, "{\"messageName\":\"setSteeringInfo\",\"requestId\":\"" + id + "\",\"turnPosition\":7}");
            send(out, "{\"messageName\":\"setPictureStatus\",\"requestId\":\"" + id
                    + "\",\"pictureAddress\":\"/DCIM/IMG_0007_2.jpg\",\"pictureName\":\"IMG_0007_2.jpg\",\"pictureStatus\":1}");
            send(out, "{\"messageName\":\"setPictureStatus\",\"requestId\":\"" + id + "\",\"pictureName\":\"IMG_0007_3.jpg\"}");
            send(out, "{\"messageName\":\"takePhoto\",\"requestId\":\"" + id + "\",\"tagPhoto\":1029}");
            waitUntil(() -> calls.contains("end"));
            assertEquals(Arrays.asList("start", "light kPosition2", "light kUnknown", "capture /DCIM/IMG_0007_2.jpg 2 true",
                    "capture  3 false", "end"), calls);
        } finally {
            System.clearProperty(HZCameraConfigure.ADDRESS_PROPERTY);
            HZCameraConnector.sharedConnector().disconnect();
        }
    }

    @Test
    public void optionsAreCachedPerModeHash() {
        OptionsCache cache = new OptionsCache();
        OptionsCache.OptionsEntry entry = cache.new OptionsEntry();
        cache.entries.put("ONE X2", entry);
        PhotoOptions hdr = new PhotoOptions();
        entry.store.photoOptions.put(Arrays.hashCode(new int[]{6}), hdr);
        assertSame(hdr, cache.entries.get("ONE X2").store.getPhotoOptions(Arrays.hashCode(new int[]{6})));
        assertNull(entry.store.getMultiPhotoOptions(Arrays.hashCode(new int[]{6})));
    }

    /** A multi-mode camera that answers every request at once with success, as a linked camera would. */
    static class AnsweringMultiMode extends MultiModeController {
        final List<String> log = new ArrayList<>();

        @Override
        public void OooO00o(List<String> keys, OooOo0O callback) {
            log.add("options " + keys);
            callback.OooO00o(0, new Options());
        }

        @Override
        public void OooO00o(int mode, List<String> keys, OooOo0o callback) {
            log.add("photo " + mode);
            callback.OooO00o(0, new PhotoOptions());
        }

        @Override
        public void OooO00o(int mode, OooOo callback) {
            log.add("timelapse " + mode);
            callback.OooO00o(0, new TimelapseOptionsInfo());
        }

        @Override
        public void OooO00o(long seconds, TimeZone zone) {
            log.add("time");
        }

        @Override
        public void OooO00o(BaseCamera.OooO0O0 state, int code) {
            log.add("state " + state);
        }
    }

    @Test
    public void controllersSyncOptionsAndReportReadiness() {
        AnsweringMultiMode multi = new AnsweringMultiMode();
        List<Integer> results = new ArrayList<>();
        multi.OooO00o(results::add);
        assertEquals(Collections.singletonList(0), results);
        List<String> expected = new ArrayList<>();
        expected.add("options " + CameraRequests.getOptionKeys());
        for (int mode : MultiModeController.photoModes) {
            expected.add("photo " + mode);
        }
        expected.add("timelapse 1");
        expected.add("timelapse 2");
        assertEquals(expected, multi.log);

        multi.log.clear();
        multi.OooOo00 = true;
        multi.Oooo0O0();
        assertEquals(Arrays.asList("time", "state FAKE_READY"), multi.log);

        // over BLE no modes are offered and the sync never answers
        multi.OooO0Oo = BaseCamera.ConnectType.BLE;
        assertEquals(0, multi.OooO0oo().length);
        results.clear();
        multi.OooO00o(results::add);
        assertTrue(results.isEmpty());

        // without a linked camera every request fails: the error is reported once
        results.clear();
        new SingleModeController().OooO00o(results::add);
        assertEquals(Collections.singletonList(-1), results);
        List<String> states = new ArrayList<>();
        new MediaOffsetController() {
            @Override
            public void OooO00o(BaseCamera.OooO0O0 state, int code) {
                states.add(state + " " + code);
            }
        }.Oooo0O0();
        assertEquals(Collections.singletonList("ERROR 0"), states);
    }
}
