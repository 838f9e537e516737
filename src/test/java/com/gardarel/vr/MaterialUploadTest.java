package com.gardarel.vr;

import static com.gardarel.vr.MaterialLibraryTest.logIn;
import static com.gardarel.vr.MaterialLibraryTest.open;
import static com.gardarel.vr.MaterialLibraryTest.page;
import static com.gardarel.vr.MaterialLibraryTest.rows;
import static com.gardarel.vr.MaterialLibraryTest.tapText;
import static com.gardarel.vr.MaterialLibraryTest.text;
import static com.gardarel.vr.MaterialLibraryTest.toast;
import static com.gardarel.vr.MaterialLibraryTest.waitRows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardarel.vr.activity.ContributeActivity;
import com.gardarel.vr.activity.MaterialActivity;
import com.gardarel.vr.activity.MaterialUploadActivity;
import com.gardarel.vr.activity.QuanJingMaterialActivity;
import com.gardarel.vr.activity.VRVideoMaterialActivity;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.PanoDemo;
import com.gardarel.vr.service.MaterialUploadService;
import com.gardarel.vr.launch.DeviceInetAddressUtils;
import com.gardarel.vr.util.StoragePaths;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import stubserver.Store;

/** Uploads into the library and the video contribution. */
@Config(shadows = DeviceInetAddressUtils.class)
public class MaterialUploadTest extends AppTest {

    /** The device's running upload service: the host hands it what the app starts. */
    private MaterialUploadService service;

    @After
    public void closeScreensAndService() {
        MaterialLibraryTest.closeAll();
        if (service != null) {
            service.onDestroy();
        }
    }

    @Before
    public void setUpDevice() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PanoDemo demo = new PanoDemo();
        demo.panoMedia = List.of(server.baseUrl() + "/static/img/demo_pano_1.png");
        demo.panoVideo = List.of(server.baseUrl() + "/static/file/demo_video_1.mp4");
        AppPrefs.setPanoDemo(demo);
    }

    /** A JPEG of the given size in the app's files (what the album picker returns a path to). */
    private String photo(String name, int width, int height) throws IOException {
        File f = new File(app.getFilesDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f.getAbsolutePath();
    }

    /** The picker the app opened for a result answers with one path, as a user's pick. */
    private void pick(Activity from, String path) {
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>(List.of(path));
        shadowOf(from).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", paths));
        idle();
    }

    /** Waits for the app to start the upload service (replies come from request threads), then hands the starts over. */
    private int deliverServiceStarts(int expected) {
        waitFor(() -> shadowOf(app).getAllStartedServices().stream()
                .filter(i -> MaterialUploadService.class.getName().equals(i.getComponent().getClassName())).count() >= expected);
        return deliverServiceStarts();
    }

    /** Hands every start of the upload service to the running service; returns how many came. */
    private int deliverServiceStarts() {
        int n = 0;
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (MaterialUploadService.class.getName().equals(i.getComponent().getClassName())) {
                if (service == null) {
                    service = Robolectric.buildService(MaterialUploadService.class, i).create().get();
                }
                service.onStartCommand(i, 0, ++n);
            }
        }
        return n;
    }

    private List<Store.Material> library(String anchorId, int kind) {
        synchronized (server.store()) {
            return server.store().materials.values().stream().filter(m -> m.anchorId.equals(anchorId) && m.kind == kind)
                    .collect(Collectors.toList());
        }
    }

    private Store.Material named(String anchorId, int kind, String name) {
        return library(anchorId, kind).stream().filter(m -> m.name.equals(name)).findFirst().orElse(null);
    }

    private byte[] stored(Store.Material m) {
        synchronized (server.store()) {
            return server.store().objects.get(m.url.substring("/oss/".length())).data;
        }
    }

    @Test
    public void panoramaFromTheAlbumGoesToObjectStorageAndIntoTheLibrary() throws IOException {
        logIn(this, "1001");
        MaterialActivity act = open(MaterialActivity.class, new Intent(app, MaterialActivity.class));
        waitRows(page(act, 0), "未分组 1", "西湖 1");
        tap(act.findViewById(R.id.add_cotent));
        tapText(ShadowDialog.getLatestDialog(), "手机相册");
        String path = photo("lakeside.jpg", 800, 400);
        pick(act, path);
        assertEquals("上传图片中", toast());

        assertEquals(1, deliverServiceStarts(1));
        waitFor(() -> named("1001", Store.MAT_PANO, "lakeside") != null);
        Store.Material pano = named("1001", Store.MAT_PANO, "lakeside");
        assertEquals("0", pano.folderId);
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), stored(pano));
        waitFor(() -> "lakeside.jpg上传完成".equals(((TextView) act.findViewById(R.id.tv_upload_status)).getText().toString()));
        assertEquals(View.VISIBLE, act.findViewById(R.id.fl_upload_status).getVisibility());
        waitRows(page(act, 0), "未分组 2", "西湖 1");
    }

    @Test
    public void aPictureNotTwoToOneIsRefusedAndTheOfficialSampleOffered() throws IOException {
        logIn(this, "1001");
        MaterialActivity act = open(MaterialActivity.class, new Intent(app, MaterialActivity.class));
        waitRows(page(act, 0), "未分组 1", "西湖 1");
        tap(act.findViewById(R.id.add_cotent));
        tapText(ShadowDialog.getLatestDialog(), "手机相册");
        pick(act, photo("street.jpg", 800, 401));

        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("仅支持宽高比为2:1的全景图"));
        tapText(ShadowDialog.getLatestDialog(), "获取官方样片");
        waitFor(() -> "已保存到相册和素材库".equals(toast()));
        File[] saved = new File(StoragePaths.getCameraDir()).listFiles((d, n) -> n.startsWith("官方样片"));
        assertEquals(1, saved.length);
        assertNotNull(named("1001", Store.MAT_PANO, "官方样片"));
        assertEquals(0, deliverServiceStarts());
        waitRows(page(act, 0), "未分组 2", "西湖 1");
    }

    @Test
    public void aPanoVideoWithoutItsSizeIsRefusedLikeOneNotTwoToOne() throws IOException {
        logIn(this, "1001");
        MaterialActivity act = open(MaterialActivity.class, new Intent(app, MaterialActivity.class));
        tap(act.findViewById(R.id.tv_pano_video));
        tap(((View) page(act, 1).getParent().getParent()).findViewById(R.id.add_cotent));
        tapText(ShadowDialog.getLatestDialog(), "手机相册");
        File video = new File(app.getFilesDir(), "phone.mp4");
        Files.write(video.toPath(), new byte[64]);
        pick(act, video.getAbsolutePath());

        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("仅支持5GB以下宽高比为2:1的视频"));
    }

    @Test
    public void imagesUploadAsResourcesOfTheLibrary() throws IOException {
        logIn(this, "1001");
        MaterialActivity act = open(MaterialActivity.class, new Intent(app, MaterialActivity.class));
        tap(act.findViewById(R.id.tv_image));
        RecyclerView images = page(act, 2);
        waitRows(images, "游船");
        tap(((View) images.getParent().getParent()).findViewById(R.id.add_cotent));
        tapText(ShadowDialog.getLatestDialog(), "手机相册");
        String path = photo("harbour.jpg", 300, 200);
        pick(act, path);

        waitRows(images, "harbour.jpg", "游船");
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), stored(named("1001", Store.MAT_IMAGE, "harbour.jpg")));
    }

    @Test
    public void panoramaScreenUploadsOnEntryAndNeedsPlacesToGoOn() throws IOException {
        logIn(this, "1002");
        Intent intent = new Intent(app, QuanJingMaterialActivity.class).putExtra("KEY_PARAM1", (String) null)
                .putExtra("KEY_PARAM2", (String) null).putExtra("KEY_PARAM3", (String) null).putExtra("KEY_PARAM4", "upload");
        QuanJingMaterialActivity act = open(QuanJingMaterialActivity.class, intent);
        RecyclerView list = (RecyclerView) act.findViewById(R.id.rvList);
        pick(act, photo("square.jpg", 1000, 500));
        assertEquals(1, deliverServiceStarts(1));
        waitRows(list, "square 未标注");

        MaterialLibraryTest.tap(list, "square", R.id.checkbox_image);
        tap(act.findViewById(R.id.appBarMenu1));
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("选项中有未标注素材"));
        assertFalse(act.isFinishing());
    }

    @Test
    public void panoVideoScreenUploadsAVideoInParts() throws IOException {
        logIn(this, "1002");
        Intent intent = new Intent(app, VRVideoMaterialActivity.class).putExtra("KEY_PARAM1", (String) null)
                .putExtra("KEY_PARAM2", (String) null).putExtra("KEY_PARAM3", (String) null).putExtra("KEY_PARAM4", "upload");
        VRVideoMaterialActivity act = open(VRVideoMaterialActivity.class, intent);
        File video = new File(app.getFilesDir(), "ride.mp4");
        byte[] data = new byte[9 * 1024 * 1024 + 123];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        Files.write(video.toPath(), data);
        DataSource source = DataSource.toDataSource(video.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "3840");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1920");
        pick(act, video.getAbsolutePath());

        assertEquals(1, deliverServiceStarts(1));
        waitFor(() -> named("1002", Store.MAT_PANO_VIDEO, "ride") != null);
        assertArrayEquals(data, stored(named("1002", Store.MAT_PANO_VIDEO, "ride")));
        waitRows((RecyclerView) act.findViewById(R.id.rvList), "ride 未标注");
    }

    @Test
    public void uploadListShowsTheQueueAndDeletesEntries() throws IOException {
        logIn(this, "1002");
        MaterialActivity act = open(MaterialActivity.class, new Intent(app, MaterialActivity.class));
        tap(act.findViewById(R.id.add_cotent));
        tapText(ShadowDialog.getLatestDialog(), "手机相册");
        pick(act, photo("one.jpg", 600, 300));
        deliverServiceStarts(1);
        waitFor(() -> named("1002", Store.MAT_PANO, "one") != null);

        tap(act.findViewById(R.id.iv_upload_list));
        MaterialUploadActivity list = open(MaterialUploadActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals(1, deliverServiceStarts(1));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.list_view);
        waitRows(rows, "one.jpg 上传完成");

        tap(list.findViewById(R.id.menu_btn));
        tap(list.findViewById(R.id.select_all_layout));
        assertEquals("全不选", ((TextView) list.findViewById(R.id.select_all_text)).getText().toString());
        tap(list.findViewById(R.id.delete_btn));
        waitRows(rows);

        MaterialUploadActivity again = open(MaterialUploadActivity.class, new Intent(app, MaterialUploadActivity.class));
        assertEquals(1, deliverServiceStarts(1));
        idle();
        assertTrue(rows((RecyclerView) again.findViewById(R.id.list_view)).isEmpty());
    }

    @Test
    public void credentialsTheServerDidNotIssueStoreNothing() throws IOException {
        logIn(this, "1002");
        Files.write(new File(app.getFilesDir(), "x.jpg").toPath(), new byte[]{9, 9, 9});
        Intent forged = new Intent(app, MaterialUploadService.class).putExtra("action", "panoPic").putExtra("fileName", "x.jpg")
                .putExtra("choosedImgPath", app.getFilesDir() + "/x.jpg").putExtra("accessKeyId", "STS.forged")
                .putExtra("accessKeySecret", "secret").putExtra("securityToken", "token-forged")
                .putExtra("endpoint", server.baseUrl().replace("127.0.0.1", "localhost")).putExtra("objectPath", "pano/1002/").putExtra("bucket", "material");
        app.startService(forged);
        deliverServiceStarts();
        MaterialUploadActivity list = open(MaterialUploadActivity.class, new Intent(app, MaterialUploadActivity.class));
        deliverServiceStarts();
        // the storage refuses the upload: it no longer shows as uploading
        waitRows((RecyclerView) list.findViewById(R.id.list_view));
        assertTrue(library("1002", Store.MAT_PANO).isEmpty());
        synchronized (server.store()) {
            assertFalse(server.store().objects.containsKey("material/pano/1002/x.jpg"));
        }
    }

    @Test
    public void contributionNeedsTitleIntroAndVideoThenUploads() throws IOException {
        logIn(this, "1002");
        ContributeActivity act = open(ContributeActivity.class, new Intent(app, ContributeActivity.class));
        ((EditText) act.findViewById(R.id.edt_liveTitle)).setText("西湖骑行");
        tap(act.findViewById(R.id.tv_loginByPhone));
        assertEquals("请输入简介", toast());
        ((EditText) act.findViewById(R.id.et_brief)).setText("沿湖一圈的全景视频");
        tap(act.findViewById(R.id.tv_loginByPhone));
        assertEquals("请先选择需要上传的视频", toast());

        tap(act.findViewById(R.id.ll_chooseVideo));
        Intent chooser = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        File video = new File(app.getFilesDir(), "ride.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        shadowOf(act).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        tap(act.findViewById(R.id.tv_loginByPhone));
        waitFor(() -> "投稿成功".equals(toast()));
        Store.Material sent = named("1002", Store.MAT_VIDEO, "西湖骑行");
        assertEquals("沿湖一圈的全景视频", sent.description);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, stored(sent));
        assertTrue(act.isFinishing());
    }
}
