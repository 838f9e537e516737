package com.gardarel.vr;

import static com.gardarel.vr.ArticleEditTest.start;
import static com.gardarel.vr.ArticleEditTest.tap;
import static com.gardarel.vr.ArticleEditTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gardarel.vr.activity.ArticleWebViewActivity;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.ArticleInfoResponse;
import com.gardarel.vr.protocol.model.Anchor;
import com.lib.core.DeviceUtil;
import com.lib.tiny3rd.json.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The share sheet and the shares it hands to PosterShare, opened on an article page. */
public class ShareDialogTest extends AppTest {

    @After
    public void closeScreens() {
        ArticleEditTest.closeAll();
    }


    /** What reached the WeChat SDK's sendReq (the real API is still called; it finds no WeChat app here). */
    static final List<BaseReq> sentToWeChat = new ArrayList<>();

    @Before
    public void watchWeChat() {
        sentToWeChat.clear();
        IWXAPI real = ParentApplication.mWxApi;
        ParentApplication.mWxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sentToWeChat.add((BaseReq) args[0]);
                    }
                    return method.invoke(real, args);
                });
    }

    private Dialog openSheet(String viewer) throws Exception {
        server.store().logIn(DeviceUtil.getDeviceId(app), viewer);
        Anchor anchor = new Anchor();
        anchor.setId(viewer);
        AppPrefs.setAnchor(anchor);
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/Gardarel/VRHome/getArticleInfo?id=3001").openConnection();
        c.setRequestMethod("POST");
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        Intent intent = new Intent(app, ArticleWebViewActivity.class)
                .putExtra("KEY_PARAM1", "https://www.vrhome.example/portal/VRHome/communitydetailforapp?id=3001")
                .putExtra("KEY_PARAM2", new JsonParser().toJson(new JsonParser().fromJson(reply, ArticleInfoResponse.class).data));
        ArticleWebViewActivity page = start(ArticleWebViewActivity.class, intent);
        idle();
        tap(page.findViewById(R.id.iv_share));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void shareAnArticleToWeChatAndCopyItsLink() throws Exception {
        Dialog sheet = openSheet("1002");
        assertTrue(sheet.isShowing());
        assertEquals("浏览器", ((TextView) sheet.findViewById(R.id.tv_share_friends)).getText().toString());
        assertEquals(View.GONE, sheet.findViewById(R.id.share_refresh).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.report_layout).getVisibility());

        tap(sheet.findViewById(R.id.copylink_layout));
        assertFalse(sheet.isShowing());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.orvex.example/Orvex/VRHome/communitydetail?id=3001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", toast());

        tap(sheet.findViewById(R.id.share_wb));
        waitFor(() -> server.store().articles.get("3001").shareCount == 1);
        SendMessageToWX.Req req = (SendMessageToWX.Req) sentToWeChat.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("全景拍摄入门：三脚架与节点", req.message.title);
        assertEquals("https://www.orvex.example/Orvex/VRHome/communitydetail?id=3001", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length <= 30 * 1024);
    }

    @Test
    public void momentsGoesToWeChatWhileQqAndWeiboReportNoClient() throws Exception {
        Dialog sheet = openSheet("1001");
        assertEquals(View.GONE, sheet.findViewById(R.id.report_layout).getVisibility());

        tap(sheet.findViewById(R.id.copy_url_layout));
        waitFor(() -> sentToWeChat.size() == 1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) sentToWeChat.get(0)).scene);
        waitFor(() -> server.store().articles.get("3001").shareCount == 1);

        tap(sheet.findViewById(R.id.share_friend));
        waitFor(() -> "分享异常".equals(toast()));
        tap(sheet.findViewById(R.id.share_qq));
        assertEquals("请先安装微博客户端", toast());
        tap(sheet.findViewById(R.id.share_zone));
        waitFor(() -> "分享异常".equals(toast()));
        assertEquals(1, server.store().articles.get("3001").shareCount);
    }
}
