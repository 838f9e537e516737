package com.gardarel.vr;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import com.gardarel.vr.activity.CameraActivity;
import com.gardarel.vr.service.CameraService;

import com.lib.tiny3rd.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.Anchor;
import com.lib.core.DeviceUtil;

import stubserver.DiscoveryResponder;
import stubserver.Store;
import stubserver.HttpCamera;

/**
 * What the camera tests share: camera stand-ins on their own loopback address (the real ports the
 * app expects there), the camera address settings pointed at them, opening screens as their callers
 * do, and the host's part of started services.
 */
public abstract class CameraBase extends AppTest {
    /**
     * The camera's address: a loopback address of this JVM's own, so the stand-ins can use the ports
     * the app expects (8080, 10000…) without meeting another run's.
     */
    static final String CAM = freeAddress();

    private static String freeAddress() {
        long pid = ProcessHandle.current().pid();
        for (int i = 0; ; i++) {
            String address = "127." + (10 + (pid + i) % 200) + "." + ((pid / 200 + i) % 250 + 1) + ".1";
            try (java.net.ServerSocket probe = new java.net.ServerSocket(8080, 1, java.net.InetAddress.getByName(address))) {
                return address;
            } catch (java.io.IOException e) {
                if (i > 50) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private final List<Runnable> stops = new ArrayList<>();
    CameraService service;
    /** The app's EventBus messages since the test began. */
    final List<EventMessage> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message);
    }

    boolean posted(int type) {
        return events.stream().anyMatch(e -> e.getType() == type);
    }

    boolean posted(int type, int index) {
        return events.stream().anyMatch(e -> e.getType() == type && e.getIndex() == index);
    }

    @Before
    public void pointAtCameras() throws Exception {
        CameraActivity.uri = null;
        CameraActivity.liveId = "937";
        CameraService.cameraUrl = null;
        CameraService.httpSecret = null;
        CameraService.batteryLevel = 100;
        com.melsatra.sdkcamera.camera.InstaCameraManager.getInstance().batteryLevel = 100;
        CameraService.broadcastAddress = CAM;
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        newEventBus();
        EventBus.getDefault().register(this);
        app.bindService(new Intent(app, CameraService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ((CameraService.LocalBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, 0);
        idle();
    }

    /**
     * A new bus: screens of earlier tests stay subscribed to the old one, and its main-thread poster
     * may still count a delivery that an earlier test's looper dropped (then it never posts again).
     */
    static void newEventBus() throws ReflectiveOperationException {
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void stopCameras() throws Exception {
        EventBus.getDefault().unregister(this);
        service.onDestroy();
        for (Runnable r : stops) {
            r.run();
        }
        newEventBus();
    }

    HttpCamera httpCamera(int port) throws Exception {
        HttpCamera c = HttpCamera.start(CAM, port);
        stops.add(c::stop);
        return c;
    }

    /**
     * A camera of the family answering on port. The service searches on a free port instead of the
     * family's fixed one (its searchPort setting), so runs side by side do not take each other's answers.
     */
    DiscoveryResponder responder(int port, String name) throws Exception {
        int searchPort;
        try (java.net.DatagramSocket probe = new java.net.DatagramSocket(0)) {
            searchPort = probe.getLocalPort();
        }
        service.searchPort = searchPort;
        DiscoveryResponder r = DiscoveryResponder.start(CAM, port, searchPort, name);
        stops.add(r::stop);
        return r;
    }

    /** The account is logged in for this device (as after a phone login) and owns a live with this id. */
    Store.Work logInWithLive(String anchorId, String liveId) {
        server.store().logIn(DeviceUtil.getDeviceId(app), anchorId);
        Anchor anchor = new Anchor();
        anchor.setId(anchorId);
        AppPrefs.setAnchor(anchor);
        Store.Work live = new Store.Work();
        live.id = liveId;
        live.anchorId = anchorId;
        live.objType = Store.LIVE;
        live.name = "相机直播";
        live.created = live.updated = server.store().now();
        synchronized (server.store()) {
            server.store().works.put(liveId, live);
        }
        return live;
    }

    /** The phone is on this Wi-Fi network (a camera's hotspot), as the system would report it. */
    void joinWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** The system announces that the phone has connected to the Wi-Fi network joined. */
    void wifiConnected() {
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED)));
    }

    /** Starts a screen with the navigator's KEY_PARAM1… extras, as ActivityNavigator builds them. */
    <T extends Activity> T open(Class<T> screen, String... params) {
        Intent intent = new Intent(app, screen);
        for (int i = 0; i < params.length; i++) {
            intent.putExtra("KEY_PARAM" + (i + 1), params[i]);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps the entry showing this text in the dialog on top (the row that carries the click). */
    static void choose(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View list = dialog.findViewById(R.id.container);
        View found = find(list != null ? list : dialog.getWindow().getDecorView(), text);
        if (found == null) {
            fail("no \"" + text + "\" in the dialog");
        }
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        tap(found);
    }

    static View find(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = find(group.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The text of the toast on screen last (the app reuses one toast with its own text view). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        View text = t.getView() == null ? null : t.getView().findViewById(R.id.text);
        return text instanceof android.widget.TextView ? ((android.widget.TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper, moving its clock on (camera polls repeat every few seconds), until the condition holds. */
    static void settle(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met");
    }

    /** The device's part: intents the app passed to startService reach the running CameraService. */
    void deliverStartedServices() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(CameraService.class.getName())) {
                service.onStartCommand(started, 0, 1);
            }
        }
    }
}
