package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gardarel.vr.activity.WebViewActivity;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.service.CameraService;
import com.gardarel.vr.space.ShotActivity;
import com.melsatra.sdkcamera.camera.InstaCameraManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.HttpCamera;
import stubserver.Store;

/**
 * Room capture (ShotActivity), opened as the 3D space list opens it. The reconstruction
 * engine (LyjMobile) is native (liblyj-custom.so): here its creation stops at loading the library and
 * the "正在初始化" overlay stays, so the canvas and shots go no further than the engine's
 * calls. Upload, preview and publishing run on a floor whose shot points an earlier
 * session left on the phone (its scenes.json and images), picked in the floor list.
 */
public class ShotTest extends CameraBase {

    /** Collects what the app's EventBus subscribers throw while registered. */
    public static class SubscriberFailures {
        final List<Throwable> got = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(SubscriberExceptionEvent e) {
            got.add(e.throwable);
        }
    }

    /** A logged-in owner of a 3D space with one floor; returns the space id. */
    private String spaceWithFloor(String floor) {
        server.store().logIn(com.lib.core.DeviceUtil.getDeviceId(app), "1001");
        Store.Space space = new Store.Space();
        space.id = "5001";
        space.anchorId = "1001";
        space.name = "样板间";
        space.created = space.updated = server.store().now();
        synchronized (server.store()) {
            server.store().spaces.put(space.id, space);
        }
        addFloor(space.id, "5101", floor, 1);
        return space.id;
    }

    /** Adds a floor to the space, at that place in its order. */
    private void addFloor(String space, String id, String name, int sequence) {
        Store.Floor f = new Store.Floor();
        f.id = id;
        f.sid = space;
        f.name = name;
        f.sequence = sequence;
        synchronized (server.store()) {
            server.store().floors.put(f.id, f);
        }
    }

    /** The Wi-Fi's gateway (the camera) is the loopback stand-in. */
    private void gatewayAtCamera() throws Exception {
        DhcpInfo dhcp = new DhcpInfo();
        byte[] a = InetAddress.getByName(CAM).getAddress();
        dhcp.gateway = (a[0] & 0xff) | (a[1] & 0xff) << 8 | (a[2] & 0xff) << 16 | (a[3] & 0xff) << 24;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }

    private ShotActivity openShot(String space) {
        Intent intent = new Intent(app, ShotActivity.class).putExtra("KEY_PARAM1", space).putExtra("KEY_PARAM3", "160");
        ShotActivity screen = Robolectric.buildActivity(ShotActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    /** The rows of the floor/group list, by their titles. */
    private static List<String> rows(ShotActivity screen) {
        List<String> out = new ArrayList<>();
        for (View row : rowViews(screen)) {
            out.add(((TextView) row.findViewById(R.id.title_txt)).getText().toString());
        }
        return out;
    }

    private static List<View> rowViews(ShotActivity screen) {
        List<View> out = new ArrayList<>();
        collect(screen.findViewById(R.id.item_list), out);
        return out;
    }

    private static void collect(View v, List<View> out) {
        if (v.findViewById(R.id.more_icon) != null && v.findViewById(R.id.item_panel) == v) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** One shot point ("客厅1") of the floor as an earlier session left it on the phone: the cached scene and its files. */
    private static void shotOnPhone(String floor) throws Exception {
        File sd = android.os.Environment.getExternalStorageDirectory(), dir = new File(sd, "outputDir/" + floor);
        dir.mkdirs();
        new File(sd, "inputDir").mkdirs();
        Files.write(new File(dir, "scenes.json").toPath(), "[{\"name\":\"客厅1\",\"resource_name\":\"p1.jpg\"}]".getBytes("UTF-8"));
        for (File f : new File[] {new File(sd, "inputDir/p1.jpg"), new File(dir, "p1_for_modelling.jpg"), new File(dir, "rooms.json")}) {
            Files.write(f.toPath(), new byte[] {1, 2, 3});
        }
    }

    /** The floor's room groups as an earlier session left them on the phone (its groups.json). */
    private static void groupsOnPhone(String floor, String json) throws Exception {
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "outputDir/" + floor);
        dir.mkdirs();
        Files.write(new File(dir, "groups.json").toPath(), json.getBytes("UTF-8"));
    }

    /** Opens the screen and confirms the first floor of the list (project_title): its shot points load. */
    private ShotActivity openFloor(String space) {
        ShotActivity screen = openShot(space);
        waitFor(() -> rows(screen).contains("1F"));
        tap((View) rowViews(screen).get(0).getParent());
        tap(screen.findViewById(R.id.project_title));
        waitFor(() -> screen.findViewById(R.id.label_twelve).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** The next screen started, once there is one (polls run every 2 s). */
    private Intent nextScreen() {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, Duration.ofMillis(500));
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(ShotActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types into the input dialog on top and confirms it. */
    private static void enter(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText(text);
        tap(dialog.findViewById(R.id.dialog_right_btn));
    }

    @Test
    public void joiningTheCameraWifiConnectsItThenCountdownAndWhiteBalanceGoToTheCamera() throws Exception {
        HttpCamera camera = httpCamera(8080);
        camera.battery = 58;
        ShotActivity screen = openShot(spaceWithFloor("1F"));
        waitFor(() -> rows(screen).contains("1F"));
        assertEquals("正在初始化", text(screen, R.id.value_two));

        // The phone joins the camera's hotspot; its gateway (the camera) is the loopback stand-in.
        ParentApplication.app.init();
        joinWifi("US_A1.OSC");
        gatewayAtCamera();
        wifiConnected();
        idle();
        assertEquals("相机连接中", text(screen, R.id.value_two));
        waitFor(() -> "58%".equals(text(screen, R.id.label_two)));
        assertEquals(CAM + ":8080/", CameraService.cameraUrl);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.bottom_container).getVisibility());

        // On the camera's Wi-Fi no floor is added: the Wi-Fi settings open instead.
        tap(screen.findViewById(R.id.add_group));
        assertEquals("请连接网络操作", toast());
        assertEquals(com.lib.core.DeviceUtil.getWifiSettingsAction(), shadowOf(screen).getNextStartedActivityForResult().intent.getAction());

        tap(screen.findViewById(R.id.shot_view_234));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.header_row).getVisibility());
        tap(screen.findViewById(R.id.mode_delay));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitFor(() -> "倒计时(5秒）".equals(text(screen, R.id.label_five)));
        assertEquals("5", camera.settings.get("DelayTime"));

        tap(screen.findViewById(R.id.shot_view_2ba));
        tap(screen.findViewById(R.id.mode_night));
        waitFor(() -> "夜晚".equals(text(screen, R.id.label_three)));
        tap(screen.findViewById(R.id.label_ten));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.header_row).getVisibility());

        // Confirming the floor on the camera's Wi-Fi reports the camera again, and its handler takes that report.
        shotOnPhone("5101");
        SubscriberFailures failures = new SubscriberFailures();
        EventBus.getDefault().register(failures);
        tap((View) rowViews(screen).get(0).getParent());
        tap(screen.findViewById(R.id.project_title));
        EventBus.getDefault().unregister(failures);
        assertEquals(Collections.emptyList(), failures.got);
    }

    @Test
    public void oneCameraWifiConnectsWithItsBatteryAndAShotIsExportedForTheEngine() throws Exception {
        InstaCameraManager.getInstance().batteryLevel = 58;
        ShotActivity screen = openShot(spaceWithFloor("1F"));
        waitFor(() -> rows(screen).contains("1F"));

        ParentApplication.app.init();
        joinWifi("ONE X 7Q1A2B.OSC");
        wifiConnected();
        waitFor(() -> "58%".equals(text(screen, R.id.label_two)));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.bottom_container).getVisibility());

        // A shot in the first group: the camera's photo is exported to the input folder and handed to the engine.
        tap(screen.findViewById(R.id.add_host_spot));
        tap(screen.findViewById(R.id.project_title));
        waitFor(() -> "正在计算".equals(text(screen, R.id.value_two)));
        File[] shots = new File(android.os.Environment.getExternalStorageDirectory(), "inputDir")
                .listFiles((dir, name) -> name.startsWith("Insta") && name.endsWith(".jpg"));
        assertEquals(1, shots.length);
        assertTrue(toast().startsWith("拍摄耗时"));

        // The camera drops before the next shot: its capture finishes with no file, which is reported, not computed.
        Field connected = InstaCameraManager.class.getDeclaredField("connectedType");
        connected.setAccessible(true);
        int type = connected.getInt(InstaCameraManager.getInstance());
        connected.setInt(InstaCameraManager.getInstance(), InstaCameraManager.CONNECT_TYPE_NONE);
        tap(screen.findViewById(R.id.add_host_spot));
        tap(screen.findViewById(R.id.project_title));
        waitFor(() -> "传图失败".equals(toast()));
        // The overlay then offers its confirm button, which closes it.
        assertEquals("传图失败", text(screen, R.id.value_two));
        tap(screen.findViewById(R.id.screen_bar_confirm));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.bottom_container).getVisibility());

        // The camera is back but the input folder cannot be written: the export fails and is reported the same way.
        connected.setInt(InstaCameraManager.getInstance(), type);
        File input = new File(android.os.Environment.getExternalStorageDirectory(), "inputDir"), blocked = new File(input.getParentFile(), "blocked");
        for (File f : input.listFiles()) {
            f.delete();
        }
        input.delete();
        Files.write(blocked.toPath(), new byte[0]);
        Files.createSymbolicLink(input.toPath(), new File(blocked, "in").toPath());
        tap(screen.findViewById(R.id.add_host_spot));
        tap(screen.findViewById(R.id.project_title));
        waitFor(() -> "传图失败".equals(text(screen, R.id.value_two)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.screen_bar_confirm).getVisibility());
    }

    @Test
    public void aThetaShotWhoseDownloadFailsIsReportedAndTheOverlayCanBeClosed() throws Exception {
        httpCamera(80);
        ShotActivity screen = openShot(spaceWithFloor("1F"));
        waitFor(() -> rows(screen).contains("1F"));
        ParentApplication.app.init();
        joinWifi("THETA YL0012345.OSC");
        gatewayAtCamera();
        wifiConnected();
        waitFor(() -> (CAM + ":80/").equals(CameraService.cameraUrl));

        // The camera's result names its file by a bare path, which the download cannot fetch.
        tap(screen.findViewById(R.id.add_host_spot));
        tap(screen.findViewById(R.id.project_title));
        waitFor(() -> "传图失败".equals(text(screen, R.id.value_two)));
        tap(screen.findViewById(R.id.screen_bar_confirm));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.bottom_container).getVisibility());
    }

    @Test
    public void theFloorListShowsOnEntryAndConfirmingAnotherFloorShowsThatFloorsGroups() throws Exception {
        String space = spaceWithFloor("1F");
        addFloor(space, "5102", "2F", 2);
        // Each floor has its own room groups on the phone.
        groupsOnPhone("5101", "[{\"name\":\"书房\"}]");
        groupsOnPhone("5102", "[{\"name\":\"阁楼\"}]");
        ShotActivity screen = openShot(space);
        waitFor(() -> rows(screen).equals(List.of("1F", "2F")));
        assertEquals("楼层", text(screen, R.id.label_seven));
        assertTrue(rowViews(screen).get(1).isShown() && screen.findViewById(R.id.add_group).isShown());

        tap((View) rowViews(screen).get(1).getParent());
        tap(screen.findViewById(R.id.project_title));
        assertFalse(screen.findViewById(R.id.item_list).isShown());
        tap(screen.findViewById(R.id.title_text_2));
        assertTrue(screen.findViewById(R.id.item_list).isShown());
        assertEquals("阁楼 · 0", rows(screen).get(0));
    }

    @Test
    public void floorsAreAddedAndRenamedOnTheServerGroupsInTheFloorsCache() throws Exception {
        String space = spaceWithFloor("1F");
        ShotActivity screen = openShot(space);
        waitFor(() -> rows(screen).contains("1F"));

        tap(screen.findViewById(R.id.add_group));
        enter("2F");
        waitFor(() -> rows(screen).equals(List.of("1F", "2F")));

        tap(rowViews(screen).get(0).findViewById(R.id.more_icon));
        enter("一楼");
        waitFor(() -> rows(screen).equals(List.of("一楼", "2F")));
        assertEquals("一楼", server.store().floors.get("5101").name);

        tap(screen.findViewById(R.id.title_text_2));
        assertEquals("分组", text(screen, R.id.label_seven));
        assertTrue(rows(screen).get(0).endsWith(" · 0"));
        tap(screen.findViewById(R.id.add_group));
        enter("书房");
        tap(screen.findViewById(R.id.add_group));
        enter("衣帽间");
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.item_list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        List<String> shown = rows(screen);
        assertEquals(List.of("书房 · 0", "衣帽间 · 0", "门 · 0"), shown.subList(shown.size() - 3, shown.size()));
        File groups = new File(android.os.Environment.getExternalStorageDirectory(), "outputDir/5101/groups.json");
        assertTrue(new String(java.nio.file.Files.readAllBytes(groups.toPath()), "UTF-8").contains("\"name\":\"书房\""));

        // No camera yet: "connect camera" and the shooting settings ask to join the camera's Wi-Fi first.
        tap(screen.findViewById(R.id.value_six));
        choose("开始连接");
        assertEquals(com.lib.core.DeviceUtil.getWifiSettingsAction(), shadowOf(app).getNextStartedActivity().getAction());
        tap(screen.findViewById(R.id.shot_view_234));
        choose("开始连接");
        assertEquals(com.lib.core.DeviceUtil.getWifiSettingsAction(), shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void uploadingAFloorSavesGroupsAndLinksImagesThenItsPreviewOpens() throws Exception {
        String space = spaceWithFloor("1F");
        Store.Floor floor = server.store().floors.get("5101");
        // A preview is already being built, so the app polls it instead of asking the native engine for the room plan.
        floor.previewStatus = 1;
        shotOnPhone("5101");
        ShotActivity screen = openFloor(space);
        assertEquals("上传", text(screen, R.id.label_twelve));

        tap(screen.findViewById(R.id.label_twelve));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        choose("确定");
        waitFor(() -> "上传完成".equals(text(screen, R.id.value_two)));
        assertEquals("预览", text(screen, R.id.label_twelve));
        assertTrue(floor.scenes.get("客厅1").linked);
        assertEquals(floor.groups.get("客厅"), floor.scenes.get("客厅1").gid);
        assertTrue(server.store().objects.containsKey("space/floor/5101/p1_for_modelling.jpg"));

        // Everything is uploaded: the room plan goes up and the preview the server is building is polled until ready.
        tap(screen.findViewById(R.id.label_twelve));
        Intent page = nextScreen();
        assertTrue(server.store().objects.containsKey("space/floor/5101/rooms.json"));
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/static/page/space_preview_5101.html", page.getStringExtra("KEY_PARAM1"));
    }

    @Test
    public void aPreviewedFloorOpensItsPreviewAndIsPublishedOnceTheStatusSaysSo() throws Exception {
        String space = spaceWithFloor("1F");
        server.store().floors.get("5101").previewStatus = 2;
        shotOnPhone("5101");
        ShotActivity screen = openFloor(space);

        tap(screen.findViewById(R.id.status_icon));
        assertEquals(server.baseUrl() + "/static/page/space_preview_5101.html", nextScreen().getStringExtra("KEY_PARAM1"));

        // Without the network the publish fails: the overlay says so and its confirm button closes it.
        String api = com.gardarel.vr.config.ServerConfig.apiBaseUrl;
        com.gardarel.vr.config.ServerConfig.apiBaseUrl = "http://localhost:1/";
        tap(screen.findViewById(R.id.label_thirteen));
        waitFor(() -> "发布失败".equals(text(screen, R.id.value_two)));
        com.gardarel.vr.config.ServerConfig.apiBaseUrl = api;
        tap(screen.findViewById(R.id.screen_bar_confirm));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.bottom_container).getVisibility());

        tap(screen.findViewById(R.id.label_thirteen));
        Intent page = nextScreen();
        assertEquals("楼层发布", page.getStringExtra("KEY_PARAM2"));
        assertEquals(server.baseUrl() + "/static/page/space_5101.html", page.getStringExtra("KEY_PARAM1"));
        assertEquals(2, server.store().floors.get("5101").publishStatus);
        assertEquals(View.GONE, screen.findViewById(R.id.label_thirteen).getVisibility());
    }

    @Test
    public void deletingAnEmptyGroupBeforeTheShownOneKeepsTheShownGroup() throws Exception {
        shotOnPhone("5101");
        groupsOnPhone("5101", "[{\"name\":\"书房\"},{\"name\":\"客厅\",\"scene_count\":1},{\"name\":\"门\"}]");
        ShotActivity screen = openFloor(spaceWithFloor("1F"));
        tap(screen.findViewById(R.id.title_text_2));
        tap((View) rowViews(screen).get(1).getParent());
        tap(screen.findViewById(R.id.project_title));
        assertEquals("客厅", text(screen, R.id.project_title));

        // 书房 is deleted in the list's "完成" mode; renaming 客厅 then shows the new name as the group in use.
        tap(screen.findViewById(R.id.title_text_2));
        tap(screen.findViewById(R.id.tv_right));
        tap(rowViews(screen).get(0).findViewById(R.id.more_icon));
        choose("删除");
        assertEquals(List.of("客厅 · 1", "门 · 0"), rows(screen));
        tap(screen.findViewById(R.id.tv_right));
        tap(rowViews(screen).get(0).findViewById(R.id.more_icon));
        enter("大厅");
        assertEquals("大厅", text(screen, R.id.project_title));
        // Confirming the list without a pick keeps that group.
        tap(screen.findViewById(R.id.project_title));
        assertEquals("大厅", text(screen, R.id.project_title));
    }

    @Test
    public void deletingTheLastPointTakesItFromItsGroupAndHidesItsControlsThenBackCloses() throws Exception {
        shotOnPhone("5101");
        groupsOnPhone("5101", "[{\"name\":\"客厅\",\"scene_count\":1}]");
        ShotActivity screen = openFloor(spaceWithFloor("1F"));
        int[] controls = {R.id.row_eight, R.id.cover_frame};
        for (int id : controls) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
        // The plan is then redrawn by the native engine, which is not here: the click stops there.
        assertThrows(IllegalStateException.class, () -> tap(screen.findViewById(R.id.row_eight)));
        for (int id : controls) {
            assertEquals(View.INVISIBLE, screen.findViewById(id).getVisibility());
        }
        tap(screen.findViewById(R.id.title_text_2));
        assertEquals(List.of("客厅 · 0"), rows(screen));

        tap(screen.findViewById(R.id.icon_four));
        assertTrue(screen.isFinishing());
    }
}
