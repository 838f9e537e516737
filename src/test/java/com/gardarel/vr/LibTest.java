package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarel.vr.activity.ContactUsActivity;
import com.gardarel.vr.activity.MaterialBottomActivity;
import com.gardarel.vr.activity.ReportActivity;
import com.gardarel.vr.activity.WebViewActivity;
import com.gardarel.vr.community.CommunityAddLinkActivity;
import com.gardarel.vr.jsbridge.WebJsBridge;
import com.gardarel.vr.launch.DeviceInetAddressUtils;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.service.MaterialUploadService;
import com.lib.core.DeviceUtil;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.image.ImageLoader2;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.ActivityStack;
import com.lib.ui.util.BitmapCompressor;
import com.lib.ui.util.LoadingDialog;
import com.lib.ui.widget.ProgressView;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Store;

/** The maker's library layer the app stands on, reached the way the app's screens reach it. */
public class LibTest extends AppTest {

    /** Collects the app's EventBus messages while registered. */
    public static class Events {
        final List<EventMessage> got = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(EventMessage m) {
            got.add(m);
        }

        boolean has(int type, String tag) {
            return got.stream().anyMatch(m -> m.getType() == type && (tag == null || tag.equals(m.getTag())));
        }
    }

    void logIn(String id) {
        server.store().logIn(DeviceUtil.getDeviceId(app), id);
        Anchor a = new Anchor();
        a.setId(id);
        a.setVkey(Integer.valueOf(id));
        AppPrefs.setAnchor(a);
    }

    static String toastText() {
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        return text.getText().toString();
    }

    @Test
    public void navigatorCarriesParamsAndTheStackFinishesByClass() {
        // a screen helper started from a non-screen context: five params and a new task
        MaterialBottomActivity.startActivity(new ActivityNavigator(app), 1, "folder", "community", true);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("1", ActivityNavigator.getParam1(next));
        assertEquals("请选择全景素材", ActivityNavigator.getParam3(next));
        assertEquals("community", new ActivityNavigator(app).getParam5(next));
        assertNull(ActivityNavigator.getParam2(new Intent()));

        ActivityController<ContactUsActivity> contact = Robolectric.buildActivity(ContactUsActivity.class).setup();
        ActivityController<CommunityAddLinkActivity> link = Robolectric.buildActivity(CommunityAddLinkActivity.class).setup();
        assertTrue(ActivityStack.getInstance().getActivities().contains(contact.get()));
        ActivityStack.getInstance().finishActivity(CommunityAddLinkActivity.class);
        assertTrue(link.get().isFinishing());
        assertFalse(contact.get().isFinishing());
        link.destroy();
        assertFalse(ActivityStack.getInstance().getActivities().contains(link.get()));
        // the title bar's back area goes back
        contact.get().findViewById(R.id.ll_app_bar_back).performClick();
        assertTrue(contact.get().isFinishing());
        contact.destroy();
    }

    @Test
    public void toastsAndLoadingOverlay() {
        CommunityAddLinkActivity link = Robolectric.buildActivity(CommunityAddLinkActivity.class).setup().get();
        tap(link.findViewById(R.id.tv_done));
        assertEquals("链接不能为空", toastText());
        View icon = ShadowToast.getLatestToast().getView().findViewById(R.id.iv_icon);
        assertEquals(R.drawable.icon_fail, shadowOf(icon.getBackground()).getCreatedFromResId());
        link.showToast2("已保存");
        assertEquals("已保存", toastText());
        assertEquals(R.drawable.icon_toast, shadowOf(icon.getBackground()).getCreatedFromResId());
        link.showToast("");
        assertEquals("已保存", toastText());
        link.showToast("已复制");
        assertEquals("已复制", toastText());

        link.showLoading("正在上传");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        assertEquals("正在上传", ((TextView) loading.findViewById(R.id.tv_text)).getText().toString());
        link.dismissLoading();
        assertFalse(loading.isShowing());
    }

    @Test
    public void reportAsksForAReasonThenConfirmsInADialog() {
        logIn("1002");
        Project work = new Project();
        work.setId("2001");
        Intent intent = new Intent(app, ReportActivity.class).putExtra(ActivityNavigator.KEY_PARAM1, new JsonParser().toJson(work));
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        assertEquals("举报", ((TextView) report.findViewById(R.id.tv_app_bar_title)).getText().toString());
        LinearLayout rows = (LinearLayout) report.findViewById(R.id.report_container);
        waitFor(() -> rows.getChildCount() == 5);

        tap(report.findViewById(R.id.tv_submit));
        assertEquals("请选择举报类型", toastText());
        View other = rows.getChildAt(4);
        other.findViewById(R.id.report_type_layout).performClick();
        tap(report.findViewById(R.id.tv_submit));
        assertEquals("请填写举报原因", toastText());
        ((EditText) other.findViewById(R.id.et_search)).setText("标题党");
        tap(report.findViewById(R.id.tv_submit));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("举报成功，我们会尽快处理", shadowOf(done).getMessage().toString());
        assertFalse(shadowOf(done).isCancelable());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(report.isFinishing());
    }

    @Test
    public void webPageBridgesEventsKeyboardAndClosing() {
        String page = server.baseUrl() + "/static/page/help.html";
        WebViewActivity.loadUrl(app, page, "帮助");
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle();
        WebView view = (WebView) web.get().findViewById(R.id.web_view);
        assertTrue(view.getChildAt(0) instanceof ProgressView);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(page + "?gardarelApp=1"));
        WebJsBridge bridge = (WebJsBridge) shadowOf(view).getJavascriptInterface("JsBridge");

        Events events = new Events();
        EventBusHelper.register2(events);
        bridge.showTagList("tag|7|");
        EventBusHelper.unregister2(events);
        assertTrue(events.has(51, "js"));
        assertEquals(7, events.got.get(0).getIndex());
        bridge.openMenubar();
        assertEquals("openMenubar", toastText());

        // with the keyboard closed the page keeps the window's full height
        bridge.fixKeyboardBug();
        View content = ((FrameLayout) web.get().findViewById(android.R.id.content)).getChildAt(0);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(content.getRootView().getHeight(), content.getLayoutParams().height);

        ActivityController<ContactUsActivity> other = Robolectric.buildActivity(ContactUsActivity.class).setup();
        bridge.finishAllPage();
        assertTrue(web.get().isFinishing());
        assertTrue(other.get().isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imagesLoadRoundedAndCircular() {
        Activity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        ImageView rounded = new ImageView(screen);
        ImageView circle = new ImageView(screen);
        ImageView plain = new ImageView(screen);
        ((ViewGroup) screen.findViewById(android.R.id.content)).addView(plain, 128, 64);
        ((ViewGroup) screen.findViewById(android.R.id.content)).addView(rounded, 128, 64);
        ((ViewGroup) screen.findViewById(android.R.id.content)).addView(circle, 64, 64);
        ImageLoader2.loadRoundedImage(screen, rounded, server.baseUrl() + "/static/img/lake.png", R.drawable.checked);
        ImageLoader2.loadCircleImage(screen, circle, server.baseUrl() + "/static/img/face.png", R.drawable.checked);
        ImageLoader2.loadImage(screen, plain, server.baseUrl() + "/static/img/sky.png");
        waitFor(() -> bitmap(rounded.getDrawable()) != null && bitmap(circle.getDrawable()) != null && bitmap(plain.getDrawable()) != null);
        Bitmap corners = bitmap(rounded.getDrawable());
        assertEquals(0, Color.alpha(corners.getPixel(0, 0)));
        assertEquals(255, Color.alpha(corners.getPixel(corners.getWidth() / 2, corners.getHeight() / 2)));
        Bitmap round = bitmap(circle.getDrawable());
        assertEquals(round.getWidth(), round.getHeight());
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
        assertEquals(255, Color.alpha(bitmap(plain.getDrawable()).getPixel(0, 0)));
        // a closing screen gets nothing
        ImageView late = new ImageView(screen);
        screen.finish();
        ImageLoader2.loadRoundedImage(screen, late, server.baseUrl() + "/static/img/lake.png", R.drawable.checked);
        assertNull(late.getDrawable());
    }

    static Bitmap bitmap(Drawable d) {
        if (d instanceof TransitionDrawable) {
            d = ((TransitionDrawable) d).getDrawable(((TransitionDrawable) d).getNumberOfLayers() - 1);
        }
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    @Test
    @Config(shadows = DeviceInetAddressUtils.class)
    public void uploadGoesToObjectStorageWithItsCredentials() throws Exception {
        HttpURLConnection sts = (HttpURLConnection) new URL(server.baseUrl() + "/oss/sts?bucket=media&dir=pano").openConnection();
        JSONObject creds = new JSONObject(new String(sts.getInputStream().readAllBytes(), "UTF-8"));
        File photo = new File(app.getCacheDir(), "pano.jpg");
        byte[] bytes = new byte[40_000];
        new Random(1).nextBytes(bytes);
        Files.write(photo.toPath(), bytes);

        Events events = new Events();
        EventBusHelper.register2(events);
        Intent upload = new Intent(app, MaterialUploadService.class).putExtra("action", "panoPic")
                .putExtra("fileName", "pano.jpg").putExtra("choosedImgPath", photo.getPath())
                .putExtra("accessKeyId", creds.getString("AccessKeyId")).putExtra("accessKeySecret", creds.getString("AccessKeySecret"))
                .putExtra("securityToken", creds.getString("SecurityToken")).putExtra("endpoint", creds.getString("endpoint"))
                .putExtra("objectPath", creds.getString("objectPath")).putExtra("bucket", creds.getString("bucket"));
        Robolectric.buildService(MaterialUploadService.class, upload).create().startCommand(0, 1);
        waitFor(() -> events.has(19, "pano.jpg"));
        EventBusHelper.unregister2(events);
        Store.StoredObject stored = server.store().objects.get("media/" + creds.getString("objectPath") + "pano.jpg");
        assertTrue(java.util.Arrays.equals(bytes, stored.data));
    }

    @Test
    public void bitmapsCompressUnderALimit() {
        Bitmap noise = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Random random = new Random(2);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                noise.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
            }
        }
        byte[] jpeg = BitmapCompressor.compressToMaxKb(noise, 30);
        assertTrue(jpeg.length / 1024 <= 30);
        Bitmap back = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(400, back.getWidth());
    }
}
