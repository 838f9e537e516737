package com.gardarel.vr;

import static com.gardarel.vr.ArticleEditTest.start;
import static com.gardarel.vr.ArticleEditTest.tap;
import static com.gardarel.vr.ArticleEditTest.toast;
import static com.gardarel.vr.ArticleSettingTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.gardarel.vr.activity.ArticleWebViewActivity;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.ArticleInfoResponse;
import com.gardarel.vr.protocol.model.Anchor;
import com.lib.core.DeviceUtil;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.Store;

/** The article page: read, comment, delete a comment, delete one's own article. */
public class ArticlePageTest extends AppTest {

    @After
    public void closeScreens() {
        ArticleEditTest.closeAll();
    }


    private void logIn(String id) {
        server.store().logIn(DeviceUtil.getDeviceId(app), id);
        Anchor anchor = new Anchor();
        anchor.setId(id);
        AppPrefs.setAnchor(anchor);
    }

    /** Opens an article the way a list row does (ProjectBinder, ArticleWebViewActivity.loadUrl): its page URL and the row's JSON. */
    private ArticleWebViewActivity open(String id) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/Gardarel/VRHome/getArticleInfo?id=" + id).openConnection();
        c.setRequestMethod("POST");
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String row = new JsonParser().toJson(new JsonParser().fromJson(reply, ArticleInfoResponse.class).data);
        Intent intent = new Intent(app, ArticleWebViewActivity.class)
                .putExtra("KEY_PARAM1", "https://www.vrhome.example/portal/VRHome/communitydetailforapp?id=" + id).putExtra("KEY_PARAM2", row);
        ArticleWebViewActivity page = start(ArticleWebViewActivity.class, intent);
        idle();
        return page;
    }

    private Store.Comment comment(String by, String articleId, String text) {
        Store.Comment m = new Store.Comment();
        m.id = server.store().newId();
        m.anchorId = by;
        m.objId = articleId;
        m.objType = Store.ARTICLE;
        m.content = text;
        server.store().comments.put(m.id, m);
        server.store().articles.get(articleId).commentCount++;
        return m;
    }

    @Test
    public void readAnArticleAndComment() throws Exception {
        logIn("1002");
        ArticleWebViewActivity page = open("3001");
        assertEquals("山野行者", ((TextView) page.findViewById(R.id.anchorName)).getText().toString());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.actionButton).getVisibility());
        assertEquals("6", ((TextView) page.findViewById(R.id.commentCountView)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.webview2);
        assertEquals("https://www.vrhome.example/portal/VRHome/communitydetailforapp?id=3001&gardarelApp=1&ua=OrvexVRAndroid",
                shadowOf(web).getLastLoadedUrl());

        tap(page.findViewById(R.id.addComment));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_msg_input)).setText("拍得真好");
        tap(input.findViewById(R.id.btn_send));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "7".equals(((TextView) page.findViewById(R.id.commentCountView)).getText().toString()));
        assertEquals("评论成功", toast());
        Store.Comment saved = server.store().comments.values().iterator().next();
        assertEquals("拍得真好", saved.content);
        assertEquals("1002", saved.anchorId);
        assertEquals("javascript:bridge.getCommentList()", shadowOf(web).getLastLoadedUrl());

        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aCommentIsDeletedOnlyByItsAuthorOrTheArticleOwner() throws Exception {
        Store.Comment other = comment("1002", "3001", "沙发");
        logIn("1003");
        open("3001");
        EventMessage ask = new EventMessage();
        ask.setType(53);
        ask.setTag(other.id);
        EventBusHelper.post(ask);
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认", ((TextView) confirm.findViewById(R.id.dialog_cancel)).getText().toString());
        tap(confirm.findViewById(R.id.dialog_cancel));
        waitFor(() -> "删除成功".equals(toast()));
        assertTrue(server.store().comments.containsKey(other.id));

        logIn("1001");
        ArticleWebViewActivity page = open("3001");
        EventBusHelper.post(ask);
        idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel));
        waitFor(() -> "6".equals(((TextView) page.findViewById(R.id.commentCountView)).getText().toString()));
        assertFalse(server.store().comments.containsKey(other.id));
    }

    @Test
    public void ownerDeletesTheArticleWhereCommentsMayBeClosed() throws Exception {
        server.store().articles.get("3001").discussStatus = 0;
        logIn("1001");
        ArticleWebViewActivity page = open("3001");
        tap(page.findViewById(R.id.addComment));
        assertEquals("文章禁止评论", toast());

        assertEquals("修改", ((TextView) page.findViewById(R.id.actionButton)).getText().toString());
        tap(page.findViewById(R.id.actionButton));
        pick("删除");
        Dialog ask = ShadowDialog.getLatestDialog();
        tap(ask.findViewById(R.id.dialog_confirm));
        assertTrue(server.store().articles.containsKey("3001"));
        tap(page.findViewById(R.id.actionButton));
        pick("删除");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel));
        waitFor(page::isFinishing);
        assertTrue(server.store().recycledArticles.containsKey("3001"));
    }
}
