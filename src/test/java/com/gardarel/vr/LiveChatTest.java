package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.fragment.BaseWebFragment;
import com.gardarel.vr.fragment.RankingFragment;
import com.gardarel.vr.immerse.LiveActivity;
import com.gardarel.vr.immerse.links.LinkSpan;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.widget.AnchorInfoDialog;
import com.gardarel.vr.widget.CommentInputDialog;
import com.gardarel.vr.widget.ShareDialog;
import com.lib.core.DeviceUtil;
import com.lib.ui.activity.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubserver.LiveApi;
import stubserver.Store;

/** The live room's chat (said lines, history, gifts, rewards, names), gift panel, anchor card, subscribe, share and description. */
public class LiveChatTest extends AppTest {

    @Before
    public void start() {
        VrUser.freshProcess();
        ParentApplication.app.init();
        Store s = server.store();
        synchronized (s) {
            Store.Work w = new Store.Work();
            w.id = "3004";
            w.anchorId = "1001";
            w.objType = Store.LIVE;
            w.liveStatus = "1";
            w.name = "西湖音乐节";
            w.cover = s.img("cover_3004");
            w.created = w.updated = s.now();
            s.works.put(w.id, w);
            LiveApi.Chat hello = new LiveApi.Chat();
            hello.anchorId = "1002";
            hello.nickname = "城市天际线";
            hello.content = "大家好";
            hello.time = s.now();
            LiveApi.live(s, "3004").chat.add(hello);
        }
    }

    void logIn(String id) {
        server.store().logIn(DeviceUtil.getDeviceId(app), id);
        Anchor anchor = new Anchor();
        anchor.setId(id);
        anchor.setNickname(server.store().anchors.get(id).nickname);
        anchor.setMobile(server.store().anchors.get(id).mobile);
        AppPrefs.setAnchor(anchor);
    }

    LiveActivity open() {
        Intent intent = new Intent(app, LiveActivity.class).putExtra(ActivityNavigator.KEY_PARAM1, "3004")
                .putExtra(ActivityNavigator.KEY_PARAM3, "4");
        return Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
    }

    /** The lines the chat list shows. */
    static List<String> lines(LiveActivity room) {
        RecyclerView list = (RecyclerView) room.findViewById(R.id.message_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.messageTxt);
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    /** Another viewer, on another device, calls the server (as the live's web page does). */
    void asOtherViewer(String anchorId, String action) throws IOException {
        server.store().logIn("web-" + anchorId, anchorId);
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "/Gardarel/" + action + "&device_id=web-" + anchorId).openConnection();
        http.setRequestMethod("POST");
        assertEquals(200, http.getResponseCode());
        http.getInputStream().readAllBytes();
    }

    @Test
    public void chatHistorySayGiftRewardAndTapAName() throws IOException {
        logIn("1004");
        LiveActivity room = open();
        VrUser.waitFor(() -> lines(room).contains("城市天际线: 大家好"));

        tap(room.findViewById(R.id.ban_type_text));
        CommentInputDialog input = (CommentInputDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_msg_input)).setText("你好 & 再见");
        tap(input.findViewById(R.id.btn_send));
        VrUser.waitFor(() -> lines(room).contains("老街记忆: 你好 & 再见"));
        assertEquals("你好 & 再见", LiveApi.live(server.store(), "3004").chat.get(1).content);

        asOtherViewer("1003", "Home/doSendPresent?live_id=3004&present_id=3");
        VrUser.waitFor(() -> lines(room).contains("海岸线: 送出了啤酒"));
        asOtherViewer("1002", "Home/doReward?live_id=3004&money=6.66");
        VrUser.waitFor(() -> lines(room).contains("城市天际线: 赞赏了山野行者一个6.66元的红包"));

        RecyclerView list = (RecyclerView) room.findViewById(R.id.message_list);
        TextView gift = list.getChildAt(lines(room).indexOf("海岸线: 送出了啤酒")).findViewById(R.id.messageTxt);
        LinkSpan name = ((Spanned) gift.getText()).getSpans(0, 1, LinkSpan.class)[0];
        name.onClick(gift);
        VrUser.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AnchorInfoDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("海岸线", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void giftsCardSubscribeShareAndDescription() {
        logIn("1004");
        LiveActivity room = open();
        VrUser.waitFor(() -> "西湖音乐节".equals(text(room, R.id.home_view_5af)) || "山野行者".equals(text(room, R.id.home_view_5af)));

        tap(room.findViewById(R.id.present_text));
        assertEquals(View.VISIBLE, room.findViewById(R.id.present_container).getVisibility());
        assertTrue(room.getSupportFragmentManager().findFragmentById(R.id.present_container) instanceof RankingFragment);

        assertTrue(server.store().follows("1004", "1001")); // the seed has 1004 subscribed to 1001
        tap(room.findViewById(R.id.subscribe_button));
        waitFor(() -> "已取消关注".equals(VrUser.toast()));
        assertFalse(server.store().follows("1004", "1001"));

        tap(room.findViewById(R.id.anchor_avatar_2));
        AnchorInfoDialog card = (AnchorInfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("山野行者", ((TextView) card.findViewById(R.id.nickname)).getText().toString());
        tap(card.findViewById(R.id.follow));
        waitFor(() -> "已关注".equals(((TextView) card.findViewById(R.id.follow_text)).getText().toString()));
        assertTrue(server.store().follows("1004", "1001"));
        card.dismiss();

        tap(room.findViewById(R.id.share_2));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().dismiss();

        tap(room.findViewById(R.id.detail));
        assertEquals(View.VISIBLE, room.findViewById(R.id.detail_layout).getVisibility());
        BaseWebFragment page = (BaseWebFragment) room.getSupportFragmentManager().findFragmentById(R.id.detail_layout);
        assertTrue(org.robolectric.Shadows.shadowOf((android.webkit.WebView) findWebView(page.getView())).getLastLoadedUrl()
                .startsWith(server.baseUrl() + "/site/home/liveDescription?id=3004"));
    }

    static String text(LiveActivity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    static View findWebView(View v) {
        if (v instanceof android.webkit.WebView) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
