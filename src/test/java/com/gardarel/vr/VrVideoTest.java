package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardarel.vr.activity.LoginActivity;
import com.gardarel.vr.activity.PlayVRActivity;
import com.gardarel.vr.immerse.VideoPlayerActivity;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.util.StoragePaths;
import com.gardarel.vr.widget.CommentListDialog;
import com.gardarel.vr.widget.ShareDialog;
import com.lib.core.DeviceUtil;
import com.lib.ui.activity.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A 360 video played with its controls, in VR glasses mode, and what its viewer can do with it. */
public class VrVideoTest extends AppTest {
    /** Every media player the app creates (the device's decoder plays any source as 5:18 of video). */
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    @After
    public void spinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Before
    public void device() {
        VrUser.freshProcess();
        // A spinner tells its listener once, when laid out, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(318_000, 200));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    VideoPlayerActivity open(String id, String type) {
        Intent intent = new Intent(app, VideoPlayerActivity.class).putExtra(ActivityNavigator.KEY_PARAM1, id)
                .putExtra(ActivityNavigator.KEY_PARAM3, type);
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    ShadowMediaPlayer playing() {
        return players.get(players.size() - 1);
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Whether the app's player now plays this file of the server, at this quality (null: the original). */
    boolean plays(String file, String quality) {
        String url = server.baseUrl() + "/static/file/" + file + (quality == null ? "" : "?quality=" + quality);
        return DataSource.toDataSource(url).equals(playing().getDataSource()); // a new player has none yet
    }

    @Test
    public void playPauseSeekQualitySceneModesAndGlasses() {
        VideoPlayerActivity video = open("2011", "2");
        View screen = video.getWindow().getDecorView();
        VrUser.waitFor(() -> "05:18".equals(text(screen, R.id.text_total_time)));
        assertEquals("长城秋色", text(screen, R.id.tv_title_3));
        assertEquals(ShadowMediaPlayer.State.STARTED, playing().getState());

        tap(screen.findViewById(R.id.tb_play));
        assertEquals(ShadowMediaPlayer.State.PAUSED, playing().getState());
        tap(screen.findViewById(R.id.tb_play));
        assertEquals(ShadowMediaPlayer.State.STARTED, playing().getState());
        assertTrue(plays("video_2011_1.mp4", "high"));

        drag((SeekBar) screen.findViewById(R.id.progressbar_seek), 0.5f);
        assertEquals(159_000, playing().getCurrentPositionRaw(), 20_000);

        ((Spinner) screen.findViewById(R.id.tv_resolution)).setSelection(2);
        VrUser.waitFor(() -> plays("video_2011_1.mp4", null) && playing().getState() == ShadowMediaPlayer.State.STARTED
                && playing().getCurrentPositionRaw() > 150_000);

        LinearLayout scenes = (LinearLayout) screen.findViewById(R.id.ll_scene);
        assertEquals(2, scenes.getChildCount());
        assertEquals("慕田峪", text(scenes.getChildAt(1), R.id.tv_scene));
        tap(scenes.getChildAt(1));
        VrUser.waitFor(() -> playing().getState() == ShadowMediaPlayer.State.STARTED);
        assertTrue(plays("video_2011_2.mp4", "high"));
        assertTrue(playing().getCurrentPositionRaw() < 10_000);

        tap(screen.findViewById(R.id.iv_mode));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(40f, video.getVRLibrary().f().h(), 0.01f);

        tap(screen.findViewById(R.id.tb_vr));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        assertTrue(video.getVRLibrary().toString().contains("display=102, interactive=5"));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.fl_control).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_back).getVisibility());
    }

    @Test
    public void inVrToolbarByGaze() {
        VideoPlayerActivity video = open("2005", "1");
        View scene = video.findViewById(R.id.gl_view);
        VrUser.waitFor(() -> video.getVRLibrary().a("ims_tb_show") != null && "外滩航拍".equals(text(video.getWindow().getDecorView(), R.id.tv_title_3))
                && playing().getState() == ShadowMediaPlayer.State.STARTED);
        assertTrue(video.getVRLibrary().toString().contains("display=102"));

        VrUser.gaze(scene, video, 0, 0, -4.2f);
        VrUser.gaze(scene, video, 0, -2.5f, -2.6f);
        assertEquals(ShadowMediaPlayer.State.PAUSED, playing().getState());
        VrUser.gaze(scene, video, 0, 0, 0);
        VrUser.gaze(scene, video, 0, -2.5f, -2.6f);
        assertEquals(ShadowMediaPlayer.State.STARTED, playing().getState());

        VrUser.look(scene, video, -7f, -67f);
        assertEquals(238_500, playing().getCurrentPositionRaw(), 3_000);

        VrUser.gaze(scene, video, 0, 2.5f, -2.6f);
        assertEquals("原画", VrUser.text(video, "ims_level2"));
        VrUser.gaze(scene, video, 0, 3.5f, -0.6f);
        VrUser.waitFor(() -> plays("video_2005.mp4", null) && playing().getState() == ShadowMediaPlayer.State.STARTED);
        VrUser.gaze(scene, video, 0, 1f, 0.55f);
        assertEquals(8, ((AudioManager) app.getSystemService(AudioManager.class)).getStreamVolume(AudioManager.STREAM_MUSIC));

        VrUser.gaze(scene, video, 0, 0, -2.6f);
        VrUser.waitFor(() -> "沙滩漫步".equals(text(video.getWindow().getDecorView(), R.id.tv_title_3)));

        VrUser.gaze(scene, video, 0, 5f, -2.6f);
        assertTrue(VrHomeTest.item(video, "video2").startsWith("外滩航拍"));
        VrUser.gaze(scene, video, 0, 4.5f, 1.6f);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("2005", next.getStringExtra(ActivityNavigator.KEY_PARAM1));
        assertEquals("1", next.getStringExtra(ActivityNavigator.KEY_PARAM3));
        assertTrue(video.isFinishing());
    }

    @Test
    public void followPraiseCommentShareDownloadAndRelatedWorks() {
        logIn("1004");
        VideoPlayerActivity video = open("2005", "2");
        View screen = video.getWindow().getDecorView();
        VrUser.waitFor(() -> "外滩航拍".equals(text(screen, R.id.tv_title_3)));
        tap(screen.findViewById(R.id.tv_expand));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.panel_tools).getVisibility());
        assertEquals("城市天际线", text(screen, R.id.tv_nickname));

        tap(screen.findViewById(R.id.btn_follow));
        waitFor(() -> server.store().follows("1004", "1002"));
        waitFor(() -> "关注成功".equals(VrUser.toast()));
        tap(screen.findViewById(R.id.btn_follow));
        waitFor(() -> !server.store().follows("1004", "1002"));

        String praised = String.valueOf(server.store().praiseCount(server.store().works.get("2005")) + 1);
        tap(screen.findViewById(R.id.ll_praise));
        waitFor(() -> praised.equals(text(screen, R.id.tv_praise)));
        assertTrue(server.store().liked("1004", "2005"));

        tap(screen.findViewById(R.id.iv_comment));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommentListDialog);
        ShadowDialog.getLatestDialog().dismiss();
        tap(screen.findViewById(R.id.btn_share));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().dismiss();

        File saved = new File(StoragePaths.getCacheDir(), "外滩航拍.mp4");
        tap(screen.findViewById(R.id.iv_download));
        assertEquals("开始下载外滩航拍", VrUser.toast());
        VrUser.waitFor(() -> saved.length() == 4096);
        tap(screen.findViewById(R.id.iv_download));
        assertEquals("已下载", VrUser.toast());

        LinearLayout related = (LinearLayout) screen.findViewById(R.id.ll_project_list);
        assertEquals("陆家嘴天际线", text(related.getChildAt(0), R.id.tv_more_project));
        tap(related.getChildAt(0));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayVRActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2004", next.getStringExtra(ActivityNavigator.KEY_PARAM1));
        assertEquals("121", next.getStringExtra(ActivityNavigator.KEY_PARAM2));
        assertTrue(video.isFinishing());
    }

    @Test
    public void workStillProcessingShowsRetryUntilReady() {
        synchronized (server.store()) {
            server.store().works.get("2007").processing = true;
        }
        VideoPlayerActivity video = open("2007", "2");
        VrUser.waitFor(() -> video.findViewById(R.id.btn_vs_left) != null);
        assertEquals(View.VISIBLE, video.findViewById(R.id.btn_vs_left).getVisibility());
        assertTrue(players.stream().noneMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));

        synchronized (server.store()) {
            server.store().works.get("2007").processing = false;
        }
        tap(video.findViewById(R.id.btn_vs_left));
        VrUser.waitFor(() -> "沙滩漫步".equals(text(video.getWindow().getDecorView(), R.id.tv_title_3))
                && playing().getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(View.GONE, ((View) video.findViewById(R.id.btn_vs_left).getParent()).getVisibility());
    }

    @Test
    public void guestPraiseAsksToLogIn() {
        VideoPlayerActivity video = open("2005", "2");
        View screen = video.getWindow().getDecorView();
        VrUser.waitFor(() -> "外滩航拍".equals(text(screen, R.id.tv_title_3)));
        String count = text(screen, R.id.tv_praise);
        shadowOf(app).clearNextStartedActivities();
        tap(screen.findViewById(R.id.ll_praise));
        VrUser.waitFor(() -> LoginActivity.class.getName().equals(nextStarted()));
        assertEquals(count, text(screen, R.id.tv_praise));
    }

    private void logIn(String id) {
        server.store().logIn(DeviceUtil.getDeviceId(app), id);
        Anchor anchor = new Anchor();
        anchor.setId(id);
        anchor.setNickname(server.store().anchors.get(id).nickname);
        AppPrefs.setAnchor(anchor);
    }

    /** Drags the seek bar's thumb to a fraction of its length, as a finger does. */
    static void drag(SeekBar bar, float fraction) {
        int[] at = new int[2];
        float y = bar.getHeight() / 2f;
        float x0 = bar.getPaddingLeft(), x1 = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
