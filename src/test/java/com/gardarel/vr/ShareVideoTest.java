package com.gardarel.vr;

import static com.gardarel.vr.ArticleEditTest.start;
import static com.gardarel.vr.ArticleEditTest.tap;
import static com.gardarel.vr.ArticleEditTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardarel.vr.activity.ShareVideoActivity;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.jsbridge.WebJsBridge;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.service.CommonService;
import com.gardarel.vr.util.StoragePaths;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The share video recorded from a work's page and encoded by CommonService. The
 * encoder stand-in needs an H.264 MediaCodec, which this host lacks: the export ends as the code
 * ends it (progress -1, media scan, notification) but writes no MP4.
 */
public class ShareVideoTest extends AppTest {

    private CommonService service;
    private final List<Integer> progress = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage message) {
        if (message.getType() == 48) {
            progress.add(message.getIndex());
        }
    }

    /** The device's part: the running CommonService gets the start the activity sends it. */
    @Before
    public void deliverServiceStarts() {
        app.bindService(new Intent(app, CommonService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ((CommonService.LocalBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        idle();
        ParentApplication.applicationContext = new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent intent) {
                ComponentName name = super.startService(intent);
                service.onStartCommand(intent, 0, 1);
                return name;
            }
        };
        EventBusHelper.register2(this);
    }

    @After
    public void closeScreens() {
        EventBusHelper.unregister2(this);
        ArticleEditTest.closeAll();
    }

    /** A screenshot of the page as its JS hands it over: a data URL of a PNG (noisy, so over the 10 KB frame minimum). */
    private static String frame(long seed) {
        Bitmap bitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        Random random = new Random(seed);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 160; x++) {
                bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void recordTheWorkPageThenExportEndsWithNotification() {
        BaseModel model = new BaseModel();
        model.videoshare = "https://www.vrhost.example/vrhost/VRHome/videoxy?pid=2001&sid=2001&tosid=2002";
        ShareVideoActivity screen = start(ShareVideoActivity.class,
                new Intent(app, ShareVideoActivity.class).putExtra("KEY_PARAM1", new JsonParser().toJson(model)));
        idle();
        assertFalse(screen.isFinishing());
        WebView web = (WebView) screen.findViewById(R.id.web_view);
        assertEquals("javascript:_videoxyObj.changeVideo(1,1)", shadowOf(web).getLastLoadedUrl());

        tap(screen.findViewById(R.id.ll_style_3));
        assertEquals("javascript:_videoxyObj.changeVideo(3,1)", shadowOf(web).getLastLoadedUrl());
        tap(screen.findViewById(R.id.tv_make_video));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("正在为您录制视频", ((TextView) dialog.findViewById(R.id.dialog_percent)).getText().toString());
        assertEquals(1, service.exportState);
        WebJsBridge page = (WebJsBridge) shadowOf(web).getJavascriptInterface("JsBridge");
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals("javascript:screenModule.screenImg()", shadowOf(web).getLastLoadedUrl());
            page.API_Gardarel_CallBack(frame(i));
            idle();
        }
        assertEquals(3, service.imagePaths.size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(270));
        waitFor(() -> service.exportState == 0);
        waitFor(() -> progress.contains(-1));
        assertEquals("短视频已导出到相册", ((TextView) dialog.findViewById(R.id.dialog_percent)).getText().toString());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification note = shadowOf(nm).getNotification(1);
        assertEquals("短视频已导出到相册", note.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ShareVideoActivity.class.getName(), shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
        assertFalse(new File(StoragePaths.getVideoShotTmpDir()).exists());
        assertTrue(service.videoPath.startsWith(StoragePaths.getCameraDir()) && service.videoPath.endsWith(".mp4"));

        assertFalse(new File(service.videoPath).exists());
        tap(dialog.findViewById(R.id.share_button));
        assertEquals("请先生成视频", toast());
    }

    @Test
    public void cancellingTheRecordingDropsItsFramesAndExportsNothing() {
        BaseModel model = new BaseModel();
        model.videoshare = "https://www.vrhost.example/vrhost/VRHome/videoxy?pid=2001&sid=2001&tosid=2002";
        ShareVideoActivity screen = start(ShareVideoActivity.class,
                new Intent(app, ShareVideoActivity.class).putExtra("KEY_PARAM1", new JsonParser().toJson(model)));
        idle();
        WebView web = (WebView) screen.findViewById(R.id.web_view);
        tap(screen.findViewById(R.id.tv_make_video));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((WebJsBridge) shadowOf(web).getJavascriptInterface("JsBridge")).API_Gardarel_CallBack(frame(7));
        idle();
        assertTrue(new File(StoragePaths.getVideoShotTmpDir()).list().length > 0);

        tap(ShadowDialog.getLatestDialog().findViewById(R.id.action_button));
        assertEquals(0, service.exportState);
        assertFalse(new File(StoragePaths.getVideoShotTmpDir()).exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertTrue(progress.isEmpty());
    }
}
