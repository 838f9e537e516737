package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bralelor.camera.library.cameramanager.HZCameraConnector;
import com.bralelor.camera.library.cameramanager.HZCameraEvent;
import com.bralelor.camera.library.cameramanager.HZCameraManager;
import com.bralelor.camera.library.cameramanager.HZCameraSettings;
import com.bralelor.camera.library.cameramanager.HZCameraStateObserver;
import com.bralelor.camera.library.cameramanager.HZFirmwareManager;
import com.bralelor.camera.library.cameramanager.HZCameraStateModel;
import com.bralelor.camera.library.cameramanager.HZICommandWithTimeoutResultCallback;
import com.gardarel.vr.hozo.InitCameraActivity;
import com.gardarel.vr.service.CameraService;

import hozo.camera.connect.wifi.core.XhwConnector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.HzCamera;

/** The HZ (XHW) camera through its SDK, CameraService and the init screen. */
public class CameraHzTest extends CameraBase {
    HzCamera camera;

    @Before
    public void startCamera() throws Exception {
        camera = HzCamera.start(CAM, 0);
        System.setProperty("hz.camera.address", camera.address());
        joinWifi("XHW_A1");
    }

    @After
    public void stopCamera() {
        HZCameraConnector.sharedConnector().disconnect();
        camera.stop();
        System.clearProperty("hz.camera.address");
    }

    @Test
    public void firstConnectAsksForInitThenInitFetchesCalibrationAndReportsBattery() {
        XhwConnector.INSTANCE.connect("XHW_A1");
        Intent[] init = new Intent[1];
        settle(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(InitCameraActivity.class.getName())) {
                init[0] = next;
            }
            return init[0] != null;
        });
        InitCameraActivity screen = Robolectric.buildActivity(InitCameraActivity.class, init[0]).setup().get();
        TextView battery = screen.findViewById(R.id.tv_battery_info);
        settle(() -> "88%".contentEquals(battery.getText()));
        assertEquals("20.00G", ((TextView) screen.findViewById(R.id.tv_capacity_info)).getText().toString());

        TextView button = screen.findViewById(R.id.btn_init_camera);
        tap(button);
        settle(() -> "完成".contentEquals(button.getText()));
        assertTrue(new File(app.getFilesDir(), "hzcamera/XHW_A1/littleChart.hz").isFile());

        tap(button);
        assertTrue(screen.isFinishing());
        assertTrue(posted(57, 4));
    }

    @Test
    public void firmwareCheckSendsTheNewerPackageOfTheSameLine() throws Exception {
        camera.firmwareVersion = "1.0.0";
        connectHz();
        Intent intent = new Intent(app, InitCameraActivity.class);
        InitCameraActivity screen = Robolectric.buildActivity(InitCameraActivity.class, intent).setup().get();

        tap(screen.findViewById(R.id.tv_check_firmware_state));
        settle(() -> camera.patch != null);
        // The camera line is 1.x, so the 1.0.1 package is sent whole.
        assertEquals(135, camera.patchDeclaredSize);
        assertTrue(java.util.Arrays.equals(app.getResources().openRawResource(R.raw.firmware1).readAllBytes(), camera.patch));
        assertTrue(new File(app.getFilesDir(), "xhw_firmware/firmware2.tar.gz").isFile());
    }

    @Test
    public void firmwareListPicksTheNewestCompatibleVersionOfTheCameraLine() throws Exception {
        byte[] list = ("{\"xhw_firmware_version\":[{\"firmware_version\":\"1.0.1\",\"is_compatible_version\":true,\"firmware_file_name\":\"a\"},"
                + "{\"firmware_version\":\"1.2.0\",\"is_compatible_version\":true,\"firmware_file_name\":\"b\"},"
                + "{\"firmware_version\":\"1.3.0\",\"is_compatible_version\":false,\"is_force_upgrade\":true,\"firmware_file_name\":\"c\"},"
                + "{\"firmware_version\":\"2.0.1\",\"is_compatible_version\":true,\"firmware_file_name\":\"d\"}]}").getBytes("UTF-8");
        HZFirmwareManager firmware = HZFirmwareManager.sharedManager();
        HZFirmwareManager.VersionModel pick = firmware.checkFirmwareState(list, "1.0.0");
        assertEquals("a", pick.mFileName);
        assertTrue(pick.mIsForceUpgrade);
        assertEquals("d", firmware.checkFirmwareState(list, "2.0.0").mFileName);
        assertNull(firmware.checkFirmwareState(list, "2.0.1"));
        assertNull(firmware.checkFirmwareState(list, "3.1.0"));
    }

    @Test
    public void photoIsTakenDownloadedListedAndDeleted() throws Exception {
        connectHz();
        List<String> progress = new CopyOnWriteArrayList<>();
        HZCameraManager manager = HZCameraManager.sharedManager();
        manager.takePhoto(HZCameraStateModel.HZTakePhotoDelayInterval.kDelaySec3, new HZCameraManager.HZITakePhotoProgressDelegate() {
            public void onTakePhotoStart() { progress.add("start"); }
            public void onValidateLight(HZCameraSettings.HZSteeringEnginePosition position) { progress.add(position.name()); }
            public void onCapture(String fileName, int index, boolean ok) { progress.add(fileName + "#" + index + ok); }
            public void onTakePhotoEnd() { progress.add("end"); }
            public void onFailed(HZCameraEvent event, int errorCode) { progress.add("failed " + errorCode); }
        });
        settle(() -> progress.contains("end"));
        assertEquals("start", progress.get(0));
        assertTrue(progress.contains("kPosition4"));
        assertTrue(progress.contains("IMG_0001#3true"));

        File dir = new File(app.getCacheDir(), "shots");
        Result download = new Result();
        manager.requestPhotoRes("IMG_0001", dir.getPath(), download);
        settle(() -> download.event != null);
        assertEquals(HZCameraEvent.kRequestPhotoResFile, download.event);
        for (int i = 0; i < 4; i++) {
            assertTrue(new File(dir, "IMG_0001/" + i + ".jpg").length() > 0);
        }

        List<String> names = new CopyOnWriteArrayList<>();
        manager.requestPhotoResNameList(new HZCameraManager.HZIPhotoNameListCallback() {
            public void onPhotoNameListLoaded(ArrayList<String> list) { names.addAll(list); }
            public void onSucceed(HZCameraEvent event) { }
            public void onFailed(HZCameraEvent event, int errorCode) { }
        });
        settle(() -> !names.isEmpty());
        assertEquals(List.of("IMG_0001"), names);

        Result deleted = new Result();
        manager.deletePhotoResList(new ArrayList<>(names), deleted);
        settle(() -> deleted.event != null);
        assertTrue(camera.photos.isEmpty());

        Result missing = new Result();
        manager.requestPhotoRes("IMG_0001", dir.getPath(), missing);
        settle(() -> missing.error != 0);
        assertEquals(3004, missing.error);
    }

    @Test
    public void settingsAreReadAndWritten() {
        connectHz();
        HZCameraSettings settings = HZCameraSettings.sharedSettings();
        Result wb = new Result();
        settings.setWhiteBalance(HZCameraSettings.HZWhiteBalanceValue.kDaylight, wb);
        Result delay = new Result();
        settings.setTakePhotoDelayInterval(HZCameraStateModel.HZTakePhotoDelayInterval.kDelaySec10, delay);
        Result mode = new Result();
        settings.setTakingPhotoMode(HZCameraStateModel.HZTakingPhotoMode.kBLC, mode);
        settle(() -> wb.event != null && delay.event != null && mode.event != null);
        assertEquals("5200", camera.settings.get("wbValue"));
        assertEquals("2", camera.settings.get("snapType"));

        HZCameraStateModel[] state = new HZCameraStateModel[1];
        settings.getCameraState(new HZCameraSettings.HZIReadCameraStateCallback() {
            public void onCameraStateReceived(HZCameraStateModel model) { state[0] = model; }
            public void onSucceed(HZCameraEvent event) { }
            public void onFailed(HZCameraEvent event, int errorCode) { }
        });
        settle(() -> state[0] != null);
        assertEquals(HZCameraStateModel.HZTakePhotoDelayInterval.kDelaySec10, state[0].mTakePhotoDelayInterval);
    }

    @Test
    public void statusNotificationsReachObservers() throws Exception {
        connectHz();
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        HZCameraStateObserver.ICallback observer = (model, status) -> statuses.add(status);
        HZCameraStateObserver.sharedObserver().registerCallback(observer);
        settle(() -> !camera.commands.isEmpty()); // the camera has taken the link (the phone may be connected before)
        camera.notifyStatus(7);
        settle(() -> statuses.contains(7));
        HZCameraStateObserver.sharedObserver().unregisterCallback(observer);
    }

    @Test
    public void networkBinderBindsTheProcessOnlyToACameraHotspot() throws Exception {
        Class<?> type = Class.forName("com.bralelor.camera.library.cameramanager.HZCameraNetwork$NetworkBinder");
        java.lang.reflect.Method get = type.getDeclaredMethod("getInstance", android.content.Context.class);
        java.lang.reflect.Method bind = type.getDeclaredMethod("bindNetwork", com.bralelor.camera.library.cameramanager.HZCameraNetwork.HZICameraBindNetworkCallback.class);
        get.setAccessible(true);
        bind.setAccessible(true);
        Object binder = get.invoke(null, app);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        List<String> results = new ArrayList<>();
        com.bralelor.camera.library.cameramanager.HZCameraNetwork.HZICameraBindNetworkCallback callback = new com.bralelor.camera.library.cameramanager.HZCameraNetwork.HZICameraBindNetworkCallback() {
            public void onBindNetworkSucceed() { results.add("bound"); }
            public void onBindNetworkFailed(int errorCode) { results.add("failed " + errorCode); }
        };

        bind.invoke(binder, callback);
        for (android.net.ConnectivityManager.NetworkCallback c : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            c.onAvailable(cm.getActiveNetwork());
        }
        assertEquals(List.of("bound"), results);
        assertEquals(cm.getActiveNetwork(), cm.getBoundNetworkForProcess());
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());

        joinWifi("Home");
        bind.invoke(binder, callback);
        for (android.net.ConnectivityManager.NetworkCallback c : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            c.onAvailable(cm.getActiveNetwork());
        }
        assertEquals(List.of("bound", "failed 4003"), results);
    }

    private void connectHz() {
        XhwConnector.INSTANCE.connect("XHW_A1");
        settle(() -> HZCameraConnector.sharedConnector().isConnected());
    }

    /** The result an SDK callback reported. */
    static final class Result implements HZICommandWithTimeoutResultCallback {
        volatile HZCameraEvent event;
        volatile int error;

        public void onSucceed(HZCameraEvent e) { event = e; }
        public void onFailed(HZCameraEvent e, int code) { error = code; }
        public void onTimeout(HZCameraEvent e) { error = -1; }
    }
}
