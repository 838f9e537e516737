package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardarel.vr.activity.CameraActivity;
import com.gardarel.vr.activity.GalleryActivity;
import com.gardarel.vr.fragment.GalleryFragment;
import com.gardarel.vr.util.StoragePaths;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.HttpCamera;

/** The gallery's two pages, the app album and the camera album. */
public class CameraGalleryTest extends CameraBase {

    @Test
    public void cameraAlbumListsSyncsToTheAppAndDeletesOnTheCamera() throws Exception {
        albumDb().delete(com.gardarel.vr.protocol.model.GalleryInfo.class);
        HttpCamera camera = httpCamera(8080);
        camera.addFile(false);
        camera.addFile(false);
        camera.addFile(true);
        new File(StoragePaths.getCacheDir() + "IMG_0001.jpg").delete();
        new File(StoragePaths.getCacheDir() + "IMG_0002.jpg").delete();
        CameraActivity.uri = "http://" + CAM + ":8080/osc/commands/execute";
        GalleryActivity screen = open(GalleryActivity.class, "121");
        View app = page(screen, 0), cam = page(screen, 1);
        settle(() -> items(cam).size() == 2);
        assertEquals(0, items(app).size());

        tap(screen.findViewById(R.id.tvSelect));
        tap(items(cam).get(0));
        tap(items(cam).get(1));
        assertEquals("已选择2个文件", ((TextView) screen.findViewById(R.id.tvSelectedCount)).getText().toString());
        tap(cam.findViewById(R.id.syncButton));
        settle(() -> items(app).size() == 2);
        assertEquals("素材同步到应用已完成", ((TextView) cam.findViewById(R.id.success_text)).getText().toString());
        for (String name : new String[]{"IMG_0001.jpg", "IMG_0002.jpg"}) {
            assertTrue(new File(StoragePaths.getCacheDir() + name).length() > 0);
            assertEquals(StoragePaths.getCacheDir() + name, albumDb().selector(com.gardarel.vr.protocol.model.GalleryInfo.class)
                    .where("name", "=", name).findFirst().getFileUrl());
        }

        tap(screen.findViewById(R.id.tvSelect));
        tap(screen.findViewById(R.id.tvSelect));
        tap(items(cam).get(1));
        tap(cam.findViewById(R.id.llDel));
        choose("确认");
        settle(() -> camera.files.size() == 2 && items(cam).size() == 1);
        assertEquals("IMG_0001.jpg", camera.files.get(0).name);

        tap(screen.findViewById(R.id.tvSelect));
        tap(items(cam).get(0));
        tap(cam.findViewById(R.id.llSave));
        settle(() -> "保存本地已完成".equals(((TextView) cam.findViewById(R.id.success_text)).getText().toString()));
        assertTrue(org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths()
                .contains(new File(StoragePaths.getCameraDir() + "IMG_0001.jpg").getAbsolutePath()));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = com.gardarel.vr.launch.DeviceInetAddressUtils.class)
    public void appAlbumPhotoOpensItsPreviewAndUploadsToTheMaterialLibrary() throws Exception {
        albumDb().delete(com.gardarel.vr.protocol.model.GalleryInfo.class);
        server.store().logIn(com.lib.core.DeviceUtil.getDeviceId(app), "1001");
        albumFile("IMG_0007.jpg");
        albumFile("IMG_0008.jpg");
        GalleryActivity screen = open(GalleryActivity.class, "121");
        View album = page(screen, 0);
        settle(() -> items(album).size() == 2);

        org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
        tap(items(album).get(0));
        assertEquals(com.gardarel.vr.immerse.GalleryPreviewActivity.class.getName(), nextStarted());

        tap(screen.findViewById(R.id.tvSelect));
        tap(items(album).get(0));
        tap(items(album).get(1));
        tap(album.findViewById(R.id.onUploadClick));
        settle(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "前往素材库?") != null);
        for (String name : new String[]{"IMG_0007", "IMG_0008"}) {
            assertTrue(name, server.store().materials.values().stream().anyMatch(m -> "1001".equals(m.anchorId) && (m.name + m.url).contains(name)));
        }
    }

    @Test
    public void cameraDownloadThatFailsEndsTheSyncSoItCanRunAgain() throws Exception {
        albumDb().delete(com.gardarel.vr.protocol.model.GalleryInfo.class);
        HttpCamera camera = httpCamera(8080);
        camera.addFile(false);
        HttpCamera.CamFile second = camera.addFile(false);
        new File(StoragePaths.getCacheDir() + "IMG_0001.jpg").delete();
        new File(StoragePaths.getCacheDir() + "IMG_0002.jpg").delete();
        CameraActivity.uri = "http://" + CAM + ":8080/osc/commands/execute";
        GalleryActivity screen = open(GalleryActivity.class, "121");
        View app = page(screen, 0), cam = page(screen, 1);
        settle(() -> items(cam).size() == 2);
        camera.files.remove(second);

        tap(screen.findViewById(R.id.tvSelect));
        tap(items(cam).get(0));
        tap(items(cam).get(1));
        tap(cam.findViewById(R.id.syncButton));
        settle(() -> "同步失败".equals(toast()));
        assertEquals(View.GONE, cam.findViewById(R.id.progress_layout).getVisibility());
        camera.files.add(second);
        tap(cam.findViewById(R.id.syncButton));
        settle(() -> items(app).size() == 2);
    }

    @Test
    public void reconnectOnTheCameraPageListsACommandApiCamera() throws Exception {
        HttpCamera camera = httpCamera(8080);
        camera.addFile(false);
        GalleryActivity screen = open(GalleryActivity.class, "121");
        View cam = page(screen, 1);
        CameraActivity.uri = "http://" + CAM + ":8080/command";
        com.lib.tiny3rd.event.EventMessage reconnect = new com.lib.tiny3rd.event.EventMessage();
        reconnect.setType(34);
        org.greenrobot.eventbus.EventBus.getDefault().post(reconnect);
        settle(() -> items(cam).size() == 1);
    }

    @Test
    public void cameraPageDeleteOnACommandApiCameraAlsoDeletesTheAppCopy() throws Exception {
        albumDb().delete(com.gardarel.vr.protocol.model.GalleryInfo.class);
        httpCamera(8080).addFile(false);
        albumFile("IMG_0001.jpg");
        CameraActivity.uri = "http://" + CAM + ":8080/command";
        GalleryActivity screen = open(GalleryActivity.class, "121");
        View cam = page(screen, 1);
        settle(() -> items(cam).size() == 1);

        tap(screen.findViewById(R.id.tvSelect));
        tap(items(cam).get(0));
        tap(cam.findViewById(R.id.llDel));
        choose("同时删除应用内对应文件");
        choose("确认");
        settle(() -> !new File(StoragePaths.getCacheDir() + "IMG_0001.jpg").exists());
        assertEquals(0, albumDb().selector(com.gardarel.vr.protocol.model.GalleryInfo.class).count());
    }

    @Test
    public void instaWorkThatFailsToExportEndsTheSyncAndAppPageDeleteReachesTheCamera() throws Exception {
        albumDb().delete(com.gardarel.vr.protocol.model.GalleryInfo.class);
        albumFile("IMG_20240501_120000_00_001.jpg");
        java.lang.reflect.Field field = com.melsatra.sdkcamera.camera.InstaCameraManager.class.getDeclaredField("files");
        field.setAccessible(true);
        List<String> files = (List<String>) field.get(com.melsatra.sdkcamera.camera.InstaCameraManager.getInstance());
        List<String> before = new ArrayList<>(files);
        files.clear();
        files.add("http://192.168.42.1:80/DCIM/Camera01/IMG_20240501_120000_00_001.insp");
        try {
            CameraActivity.uri = "http://192.168.42.1";
            GalleryActivity screen = open(GalleryActivity.class, "121");
            View app = page(screen, 0), cam = page(screen, 1);
            settle(() -> items(cam).size() == 1 && items(app).size() == 1);

            tap(screen.findViewById(R.id.tvSelect));
            tap(items(cam).get(0));
            tap(cam.findViewById(R.id.syncButton));
            settle(() -> "同步失败".equals(toast()));
            assertEquals(View.GONE, cam.findViewById(R.id.progress_layout).getVisibility());

            tap(screen.findViewById(R.id.tvSelect));
            tap(screen.findViewById(R.id.tvSelect));
            tap(items(app).get(0));
            tap(app.findViewById(R.id.llDel));
            choose("同时删除相机内对应文件");
            choose("确认");
            idle();
            assertEquals(0, albumDb().selector(com.gardarel.vr.protocol.model.GalleryInfo.class).count());
        } finally {
            files.clear();
            files.addAll(before);
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = com.gardarel.vr.launch.DeviceInetAddressUtils.class)
    public void photoUploadThatFailsAtTheStorageLeavesTheNextUploadFree() throws Exception {
        albumDb().delete(com.gardarel.vr.protocol.model.GalleryInfo.class);
        server.store().logIn(com.lib.core.DeviceUtil.getDeviceId(app), "1001");
        albumFile("IMG_0009.jpg");
        GalleryActivity screen = open(GalleryActivity.class, "121");
        View album = page(screen, 0);
        settle(() -> items(album).size() == 1);
        String storage = server.store().storageBase;
        server.store().storageBase = "http://localhost:1";
        uploadFirst(screen, album);
        settle(() -> dialogShows("前往素材库?"));
        choose("关闭");
        server.store().storageBase = storage;
        uploadFirst(screen, album);
        settle(() -> server.store().materials.values().stream().anyMatch(m -> (m.name + m.url).contains("IMG_0009")));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = com.gardarel.vr.launch.DeviceInetAddressUtils.class)
    public void videoUploadThatTheServerRefusesEndsTheBatch() throws Exception {
        albumDb().delete(com.gardarel.vr.protocol.model.GalleryInfo.class);
        albumFile("VID_0009.mp4");
        GalleryActivity screen = open(GalleryActivity.class, "130");
        View album = page(screen, 0);
        settle(() -> items(album).size() == 1);
        uploadFirst(screen, album);
        settle(() -> dialogShows("前往素材库?"));
        assertEquals(View.GONE, album.findViewById(R.id.progress_layout).getVisibility());
        choose("关闭");
        server.store().logIn(com.lib.core.DeviceUtil.getDeviceId(app), "1001");
        uploadFirst(screen, album);
        settle(() -> server.store().materials.values().stream().anyMatch(m -> (m.name + m.url).contains("VID_0009")));
    }

    /** Selects the album's first item and taps upload. */
    static void uploadFirst(GalleryActivity screen, View album) {
        tap(screen.findViewById(R.id.tvSelect));
        tap(items(album).get(0));
        tap(album.findViewById(R.id.onUploadClick));
    }

    static boolean dialogShows(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
    }

    /** A file synced to the app earlier: its copy in the cache and its album row. */
    static void albumFile(String name) throws Exception {
        File file = new File(StoragePaths.getCacheDir() + name);
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        com.gardarel.vr.protocol.model.GalleryInfo synced = new com.gardarel.vr.protocol.model.GalleryInfo();
        synced.setName(name);
        synced.setFileUrl(file.getPath());
        synced.setThumbnail(file.getPath());
        synced.setDateTimeZone("2024-05-01");
        albumDb().saveOrUpdate(synced);
    }

    /** The app album's database (xUtils keeps it open for the whole JVM, so each test empties it first). */
    static org.xutils.DbManager albumDb() {
        return org.xutils.x.getDb(new org.xutils.DbManager.DaoConfig().setDbName("gardarel").setDbVersion(2));
    }

    /** The gallery page built for this page mode (0: the app album, 1: the camera album). */
    static View page(GalleryActivity screen, int mode) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof GalleryFragment && f.getArguments().getInt("forPage") == mode) {
                return f.getView();
            }
        }
        throw new AssertionError("no gallery page " + mode);
    }

    /** The album's picture cells, in order. */
    static List<View> items(View page) {
        List<View> out = new ArrayList<>();
        collect(page.findViewById(R.id.photoList), out);
        return out;
    }

    private static void collect(View v, List<View> out) {
        if (v.getId() == R.id.iv && v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }


    static String post(String url, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }
}
