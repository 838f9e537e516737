package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.gardarel.vr.activity.LoginActivity;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.config.ServerConfig;
import com.gardarel.vr.protocol.business.GetRemindRecordListResponse;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;
import com.gardarel.vr.service.CameraService;
import com.lib.tiny3rd.event.EventMessage;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.HttpCamera;
import stubserver.HzCamera;

/** The request path's rules, and the Wi-Fi watch that finds cameras. */
public class RequestTest extends AppTest {

    private final List<Object> replies = new ArrayList<>();
    private final ApiRequest.ResponseListener listener = new ApiRequest.ResponseListener() {
        @Override
        public void onResponse(int requestId, Object response) {
            replies.add(response == null ? "null" : response);
        }

        @Override
        public void onError(int requestId) {
            replies.add("error");
        }
    };

    @Test
    public void notLoggedInOpensLoginAndStillHandsOnTheReply() {
        new ApiClient(listener).getRemindRecordList(1);
        waitFor(() -> !replies.isEmpty());
        assertTrue(String.valueOf(replies), replies.get(0) instanceof GetRemindRecordListResponse);
        assertEquals(-1, (int) ((GetRemindRecordListResponse) replies.get(0)).getStatus());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void unreadableReplyArrivesAsNullAndNetworkFailureAsError() throws Exception {
        HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbage.createContext("/", ex -> {
            byte[] body = "<html>not json</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        garbage.start();
        ServerConfig.baseUrl = "http://127.0.0.1:" + garbage.getAddress().getPort();
        new ApiClient(listener).getChannel();
        waitFor(() -> !replies.isEmpty());
        assertEquals("null", replies.get(0));
        assertNull(shadowOf(app).getNextStartedActivity());

        garbage.stop(0);
        new ApiClient(listener).getChannel();
        waitFor(() -> replies.size() > 1);
        assertEquals("error", replies.get(1));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    public static class Events {
        final List<Integer> camera = new ArrayList<>();

        @Subscribe
        public void on(EventMessage event) {
            if (event.getType() == 57) camera.add(event.getIndex());
        }
    }

    private void joinWifi(String ssid, NetworkInfo.DetailedState state) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo network = ShadowNetworkInfo.newInstance(state, 1, 0, true, state == NetworkInfo.DetailedState.CONNECTED
                ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
    }

    @Test
    public void cameraWifiOfEachFamilyReachesItsCamera() throws Exception {
        ParentApplication.app.init();
        Events events = new Events();
        EventBus.getDefault().register(events);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        android.net.DhcpInfo dhcp = new android.net.DhcpInfo();
        dhcp.gateway = java.nio.ByteBuffer.wrap(java.net.InetAddress.getByName(CameraBase.CAM).getAddress()).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt();
        shadowOf(wifi).setDhcpInfo(dhcp);
        HttpCamera lyj = HttpCamera.start(CameraBase.CAM, 8080);
        HttpCamera theta = HttpCamera.start(CameraBase.CAM, 80);
        HzCamera hz = HzCamera.start(CameraBase.CAM, 0);
        try {
            lyj.battery = 58;
            joinWifi("US_PANO", NetworkInfo.DetailedState.CONNECTED);
            waitFor(() -> events.camera.contains(2));
            assertEquals(CameraBase.CAM + ":8080/", CameraService.cameraUrl);
            assertEquals(58, CameraService.batteryLevel);

            joinWifi("US_PANO", NetworkInfo.DetailedState.DISCONNECTED);
            theta.battery = 29;
            joinWifi("THETA_PANO", NetworkInfo.DetailedState.CONNECTED);
            waitFor(() -> events.camera.contains(4));
            assertEquals(CameraBase.CAM + ":80/", CameraService.cameraUrl);
            assertEquals(29, CameraService.batteryLevel);

            // an XHW camera is announced at once, then its SDK connects to the camera (address: a setting)
            System.setProperty("hz.camera.address", hz.address());
            joinWifi("THETA_PANO", NetworkInfo.DetailedState.DISCONNECTED);
            joinWifi("XHW_A1", NetworkInfo.DetailedState.CONNECTED);
            idle();
            assertEquals(List.of(2, -1, 4, -1, 5), events.camera);
            waitFor(() -> !hz.commands.isEmpty());
        } finally {
            System.clearProperty("hz.camera.address");
            com.bralelor.camera.library.cameramanager.HZCameraConnector.sharedConnector().disconnect();
            hz.stop();
            lyj.stop();
            theta.stop();
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void cameraWifiIsAnnouncedAndLeavingItClearsTheCamera() {
        ParentApplication.app.init();
        Events events = new Events();
        EventBus.getDefault().register(events);
        joinWifi("PANO-01.OSC", NetworkInfo.DetailedState.CONNECTED);
        idle();
        assertEquals(List.of(5), events.camera);

        CameraService.cameraUrl = "127.0.0.1:80/";
        joinWifi("PANO-01.OSC", NetworkInfo.DetailedState.DISCONNECTED);
        idle();
        assertNull(CameraService.cameraUrl);
        assertEquals(List.of(5, -1), events.camera);
        EventBus.getDefault().unregister(events);
    }
}
