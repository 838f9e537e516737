package com.gardarel.vr;

import static com.gardarel.vr.ArticleEditTest.start;
import static com.gardarel.vr.ArticleEditTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gardarel.vr.activity.SharePosterActivity;
import com.gardarel.vr.jsbridge.WebJsBridge;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.util.StoragePaths;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lib.tiny3rd.json.JsonParser;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The share poster: templates, QR code, saving the rendered poster and sharing it. */
public class SharePosterTest extends AppTest {

    @After
    public void closeScreens() {
        ArticleEditTest.closeAll();
    }


    private static byte[] fetch(String url, String method) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** The poster screen as the share sheet opens it for a work (ShareDialog.openPoster). */
    private SharePosterActivity openPoster() throws Exception {
        String reply = new String(fetch(server.baseUrl() + "/Gardarel/VRHome/getWorkOfAnchor?anchor_id=1001&pageIndex=1", "POST"), StandardCharsets.UTF_8);
        Project work = new JsonParser().fromJson(new ObjectMapper().readTree(reply).get("data").get(0).toString(), Project.class);
        Intent intent = new Intent(app, SharePosterActivity.class).putExtra("KEY_PARAM1", new JsonParser().toJson(work.getLiteModel(work)));
        SharePosterActivity poster = start(SharePosterActivity.class, intent);
        idle();
        return poster;
    }

    /** The page answers screenImg() through the JS bridge with the rendered poster as a data URL. */
    private void pageRenders(WebView web) throws Exception {
        byte[] png = fetch(server.baseUrl() + "/static/img/placard_2001.png", "GET");
        ((WebJsBridge) shadowOf(web).getJavascriptInterface("JsBridge"))
                .API_Gardarel_CallBack("data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP));
        idle();
    }

    @Test
    public void posterWithQrCodeIsSavedToTheGallery() throws Exception {
        new ShareDialogTest().watchWeChat();
        SharePosterActivity poster = openPoster();
        Project work = new JsonParser().fromJson(poster.getIntent().getStringExtra("KEY_PARAM1"), Project.class);
        assertEquals(work.getName(), ((TextView) poster.findViewById(R.id.projectNameText)).getText().toString());
        assertEquals("作者：山野行者", ((TextView) poster.findViewById(R.id.authorNameOne)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) poster.findViewById(R.id.qrCodeOne)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, true)).getText(); // a drawn code, not a photo of one
        assertEquals(work.getClick_url(), scanned);

        WebView web = (WebView) poster.findViewById(R.id.web_view);
        tap(poster.findViewById(R.id.templateTwoLayout));
        assertEquals("javascript:_placardObj.changeView(5)", shadowOf(web).getLastLoadedUrl());
        tap(poster.findViewById(R.id.llDownload));
        assertEquals("javascript:screenModule.screenImg()", shadowOf(web).getLastLoadedUrl());
        File camera = new File(StoragePaths.getCameraDir());
        List<String> before = camera.exists() ? List.of(camera.list()) : List.of();
        pageRenders(web);

        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("生成海报成功", ((TextView) done.findViewById(R.id.dialog_message)).getText().toString());
        File[] saved = camera.listFiles((d, n) -> n.startsWith("poster") && !before.contains(n));
        assertEquals(1, saved.length);
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
        tap(done.findViewById(R.id.dialog_cancel));
        assertFalse(done.isShowing());
        assertTrue(ShareDialogTest.sentToWeChat.isEmpty());
    }

    @Test
    public void sharingWaitsForTheSavedPosterThenSendsTheLink() throws Exception {
        new ShareDialogTest().watchWeChat();
        SharePosterActivity poster = openPoster();
        String id = new JsonParser().fromJson(poster.getIntent().getStringExtra("KEY_PARAM1"), Project.class).getId();
        int shares = server.store().works.get(id).shareCount;
        tap(poster.findViewById(R.id.iconWeixinTimeline));
        pageRenders((WebView) poster.findViewById(R.id.web_view));
        assertTrue(ShareDialogTest.sentToWeChat.isEmpty());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel));
        waitFor(() -> server.store().works.get(id).shareCount == shares + 1 && ShareDialogTest.sentToWeChat.size() == 1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) ShareDialogTest.sentToWeChat.get(0)).scene);
    }
}
