package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardarel.vr.activity.PlayVRActivity;
import com.gardarel.vr.activity.PlayVRInputActivity;
import com.gardarel.vr.fragment.ProjectDetailFragment;
import com.gardarel.vr.fragment.ProjectWebFragment;
import com.gardarel.vr.jsbridge.WebJsBridge;
import com.gardarel.vr.immerse.TourActivity;
import com.gardarel.vr.service.MusicService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The work player (tour on the H5 player, H5 page), comments, praise and follow, the full-screen input. */
public class BrowsePlayTest extends BrowseBase {

    /** The group and scene list the H5 player hands the app once the tour is loaded (event 20, index 18); 宝石山 is a video. */
    private static final String PRODUCT = "{\"product\":{\"placeholder\":{\"myserver\":\"m\",\"resource720think\":\"r\","
            + "\"resourcePublic\":\"p\",\"resourceGardarel\":\"g\"},\"groups\":["
            + "{\"id\":\"g1\",\"pid\":\"0\",\"title\":\"湖边\",\"scenes\":[{\"id\":\"s1\",\"name\":\"断桥\",\"gid\":\"g1\",\"pid\":\"0\",\"thumburl\":\"t1\"},"
            + "{\"id\":\"s2\",\"name\":\"苏堤\",\"gid\":\"g1\",\"pid\":\"0\",\"thumburl\":\"t2\"}]},"
            + "{\"id\":\"g2\",\"pid\":\"0\",\"title\":\"山上\",\"scenes\":[{\"id\":\"s3\",\"name\":\"宝石山\",\"gid\":\"g2\",\"pid\":\"0\",\"thumburl\":\"t3\","
            + "\"video\":{\"original\":\"http://m/s3.mp4\",\"high\":\"http://m/s3_high.mp4\",\"smooth\":\"http://m/s3_smooth.mp4\"},\"time\":\"60\"}]}]}}";

    /** One group whose first scene has looping music and an open voice, and whose second has a closed, looping voice. */
    private static final String SOUNDS = "{\"product\":{\"placeholder\":{\"myserver\":\"m\",\"resource720think\":\"r\","
            + "\"resourcePublic\":\"p\",\"resourceGardarel\":\"g\"},\"groups\":[{\"id\":\"g1\",\"pid\":\"0\",\"title\":\"湖边\",\"scenes\":["
            + "{\"id\":\"s1\",\"name\":\"断桥\",\"gid\":\"g1\",\"pid\":\"0\",\"thumburl\":\"t1\","
            + "\"music\":{\"closeMusic\":\"0\",\"musicLoop\":1,\"bgmscurl\":\"http://m/bgm.mp3\"},"
            + "\"voice\":{\"closeVoice\":\"0\",\"voiceLoop\":0,\"voiceurl\":\"http://m/v1.mp3\"}},"
            + "{\"id\":\"s2\",\"name\":\"苏堤\",\"gid\":\"g1\",\"pid\":\"0\",\"thumburl\":\"t2\","
            + "\"voice\":{\"closeVoice\":\"1\",\"voiceLoop\":1,\"voiceurl\":\"http://m/v2.mp3\"}}]}]}}";

    private static WebJsBridge bridge(WebView web) {
        return (WebJsBridge) shadowOf(web).getJavascriptInterface("JsBridge");
    }

    @Test
    public void tourPlaysOnTheH5PlayerWithGroupsScenesAndMoreWorks() {
        logIn("1004");
        PlayVRActivity play = open(PlayVRActivity.class, "2001", "121");
        assertNotNull(fragment(play, ProjectDetailFragment.class));
        WebView web = (WebView) play.findViewById(R.id.web_view4);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "/static/page/work_2001.html?gardarelApp=1", shadowOf(web).getLastLoadedUrl());
        assertEquals("2001", server.store().history.get("1004").getFirst());

        bridge(web).API_Gardarel_Front_CallBack("18", PRODUCT);
        View screen = play.getWindow().getDecorView();
        shown(screen, "西湖晨雾");
        bridge(web).API_Gardarel_Front_CallBack("18", PRODUCT); // a reload of the page hands the scenes again
        bridge(web).API_Gardarel_Front_CallBack("2", "{}");
        waitFor(() -> "javascript:_gardarelVRObj__isApp.autorotate(1)".equals(shadowOf(web).getLastLoadedUrl()));
        assertTrue(showing(screen, "湖边"));
        assertTrue(showing(screen, "苏堤"));

        bridge(web).API_Gardarel_Front_CallBack("3", "{\"sceneId\":\"s3\"}");
        shown(screen, "宝石山");
        assertFalse(showing(screen, "苏堤"));
        View bar = play.findViewById(R.id.control_bar);
        assertTrue(bar.isShown());
        assertEquals(play.findViewById(R.id.scene_panel).getTop(), bar.getBottom());
        ((Spinner) play.findViewById(R.id.quality_spinner)).setSelection(1);
        idle();
        assertEquals("javascript:_gardarelVRObj.panovideoObj.videointerface_play('smooth')", shadowOf(web).getLastLoadedUrl());

        tap(play.findViewById(R.id.iv_detail));
        shown(screen, "西湖晨雾，杭州拍摄");
        java.util.List<View> rows = new java.util.ArrayList<>();
        collect(play.findViewById(R.id.more_project_container), v -> v instanceof TextView && "雷峰塔夕照".contentEquals(((TextView) v).getText()), rows);
        assertEquals(1, rows.size());

        row(screen, "雷峰塔夕照").performClick();
        Intent more = next();
        assertEquals(PlayVRActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("2002", more.getStringExtra("KEY_PARAM1"));
    }

    @Test
    public void eachSceneSoundsWithItsOwnMusicAndVoiceSettings() {
        for (String url : new String[] {"http://m/bgm.mp3", "http://m/v1.mp3", "http://m/v2.mp3"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
        logIn("1004");
        Intent start = new Intent(app, PlayVRActivity.class).putExtra("KEY_PARAM1", "2001").putExtra("KEY_PARAM2", "121");
        org.robolectric.android.controller.ActivityController<PlayVRActivity> controller = org.robolectric.Robolectric.buildActivity(PlayVRActivity.class, start).setup();
        PlayVRActivity play = controller.get();
        ProjectDetailFragment detail = fragment(play, ProjectDetailFragment.class);
        WebView web = (WebView) play.findViewById(R.id.web_view4);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        bridge(web).API_Gardarel_Front_CallBack("18", SOUNDS);
        shown(play, "苏堤");

        bridge(web).API_Gardarel_Front_CallBack("3", "{\"sceneId\":\"s1\"}");
        MediaPlayer music = ((MusicService) ReflectionHelpers.getField(detail, "musicService")).player;
        waitFor(music::isPlaying);
        assertTrue(music.isLooping());
        MediaPlayer voice = ReflectionHelpers.getField(detail, "voicePlayer");
        waitFor(voice::isPlaying);
        // As on a device, a call that the player's state does not allow puts it in its error state.
        shadowOf(voice).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);

        // In the background and back, the same scene plays its voice again.
        controller.pause().stop().restart().resume();
        bridge(web).API_Gardarel_Front_CallBack("3", "{\"sceneId\":\"s1\"}");
        waitFor(voice::isPlaying);

        bridge(web).API_Gardarel_Front_CallBack("3", "{\"sceneId\":\"s2\"}");
        waitFor(voice::isLooping);
        assertFalse(voice.isPlaying());
    }

    @Test
    public void sceneToggleBeforeTheScenesArriveOnlyHidesThePanel() {
        logIn("1004");
        PlayVRActivity play = open(PlayVRActivity.class, "2001", "121");
        WebView web = (WebView) play.findViewById(R.id.web_view4);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        tap(play.findViewById(R.id.scene_toggle_icon));
        assertEquals(View.GONE, play.findViewById(R.id.scene_panel).getVisibility());
    }

    @Test
    public void playerLikesTheWorkAndFollowsItsAuthor() {
        logIn("1003");
        PlayVRActivity play = open(PlayVRActivity.class, "2008", "121");
        WebView web = (WebView) play.findViewById(R.id.web_view4);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        bridge(web).API_Gardarel_Front_CallBack("18", PRODUCT);
        View screen = play.getWindow().getDecorView();
        shown(screen, "89");

        tap(play.findViewById(R.id.btn_favorite));
        waitFor(() -> server.store().liked("1003", "2008"));
        shown(screen, "90");

        tap(play.findViewById(R.id.focus_button));
        waitFor(() -> "关注成功".equals(toast()));
        assertTrue(server.store().follows("1003", "1004"));
        tap(play.findViewById(R.id.focus_button));
        waitFor(() -> "已取消关注".equals(toast()));
        assertFalse(server.store().follows("1003", "1004"));
    }

    @Test
    public void otherWorksOpenAsAnH5PageWithCommentsAndVr() {
        logIn("1004");
        Intent start = new Intent(app, PlayVRActivity.class).putExtra("KEY_PARAM1", "2002").putExtra("KEY_PARAM2", "22001");
        org.robolectric.android.controller.ActivityController<PlayVRActivity> controller = org.robolectric.Robolectric.buildActivity(PlayVRActivity.class, start).setup();
        PlayVRActivity play = controller.get();
        assertNotNull(fragment(play, ProjectWebFragment.class));
        WebView web = (WebView) play.findViewById(R.id.webViewX5);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "/static/page/work_2002.html?gardarelApp=1", shadowOf(web).getLastLoadedUrl());
        View screen = play.getWindow().getDecorView();
        shown(screen, "雷峰塔夕照");

        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, play.findViewById(R.id.ll_loading_web).getVisibility());

        tap(play.findViewById(R.id.wvShare));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.share_refresh));
        Intent video = next();
        assertEquals(com.gardarel.vr.activity.ShareVideoActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("KEY_PARAM1").contains("/static/page/videoxy.html?pid=2002"));

        bridge(web).API_VR();
        idle();
        Intent vr = next();
        assertEquals(TourActivity.class.getName(), vr.getComponent().getClassName());
        assertEquals("2002", vr.getStringExtra("KEY_PARAM1"));

        controller.newIntent(new Intent(app, PlayVRActivity.class).putExtra("KEY_PARAM1", server.baseUrl() + "/static/page/work_2003.html").putExtra("KEY_PARAM2", "22001"));
        assertEquals(server.baseUrl() + "/static/page/work_2003.html?gardarelApp=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void commentsAreReadWrittenAndLiked() {
        logIn("1004");
        PlayVRActivity play = open(PlayVRActivity.class, "2002", "22001");
        WebView web = (WebView) play.findViewById(R.id.webViewX5);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        tap(play.findViewById(R.id.wvComment));
        Dialog list = ShadowDialog.getLatestDialog();
        View sheet = list.getWindow().getDecorView();
        shown(sheet, "0条评论");

        list.findViewById(R.id.et_comment_sayit).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_msg_input)).setText("晚霞真美");
        input.findViewById(R.id.btn_send).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shown(sheet, "晚霞真美");
        assertTrue(showing(sheet, "1条评论"));
        assertTrue(server.store().comments.values().stream().anyMatch(c -> c.content.equals("晚霞真美") && c.objId.equals("2002")));

        inRow(sheet, "晚霞真美", R.id.likeIcon).performClick();
        waitFor(() -> showing(row(sheet, "晚霞真美"), "1"));
    }

    @Test
    public void fullScreenInputShowsTheKeyboardAndClosesOnATapOutside() {
        PlayVRInputActivity input = open(PlayVRInputActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shadowOf((android.view.inputmethod.InputMethodManager) app.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        tap(input.findViewById(R.id.ll_hide));
        assertTrue(input.isFinishing());
        assertFalse(shadowOf((android.view.inputmethod.InputMethodManager) app.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    @Test
    public void guestsMustLogInToCommentOnAPlace() throws Exception {
        com.gardarel.vr.activity.LocationDetailActivity place = open(com.gardarel.vr.activity.LocationDetailActivity.class, "杭州", "330100");
        View screen = place.getWindow().getDecorView();
        Thread.sleep(1000);
        inRow(screen, "钱塘江夜景", R.id.comment).performClick();
        assertEquals(com.gardarel.vr.activity.LoginActivity.class.getName(), next().getComponent().getClassName());
        Thread.sleep(1000);
        inRow(screen, "钱塘江夜景", R.id.like).performClick();
        assertEquals(com.gardarel.vr.activity.LoginActivity.class.getName(), next().getComponent().getClassName());
        TextView praise = (TextView) inRow(screen, "钱塘江夜景", R.id.loc_praise);
        assertEquals("97", praise.getText().toString());
    }

    @Test
    public void missingWorksAndEmptyCommentsAreRefused() {
        logIn("1004");
        open(PlayVRActivity.class, "9999", "121");
        waitFor(() -> "作品不存在或已删除".equals(toast()));

        PlayVRActivity play = open(PlayVRActivity.class, "2002", "22001");
        waitFor(() -> shadowOf((WebView) play.findViewById(R.id.webViewX5)).getLastLoadedUrl() != null);
        tap(play.findViewById(R.id.wvComment));
        Dialog list = ShadowDialog.getLatestDialog();
        list.findViewById(R.id.et_comment_sayit).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入评论内容", toast());
        assertTrue(input.isShowing());
        assertTrue(server.store().comments.values().stream().noneMatch(c -> c.objId.equals("2002")));
    }
}
