package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.immerse.LiveActivity;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.Anchor;
import com.lib.core.DeviceUtil;
import com.lib.ui.activity.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubserver.LiveApi;
import stubserver.Store;

/** Watching a VR live or its replay: pull qualities, scenes, replays, VR, and the move to the replay when it ends. */
public class LiveRoomTest extends AppTest {
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void device() {
        VrUser.freshProcess();
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 200));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ParentApplication.app.init();
    }

    @After
    public void spinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** A live of an anchor, in a status ("0" not started, "1" live, "4" paused, "3" replay). */
    Store.Work live(String id, String anchorId, String status) {
        Store s = server.store();
        synchronized (s) {
            Store.Work w = new Store.Work();
            w.id = id;
            w.anchorId = anchorId;
            w.objType = Store.LIVE;
            w.liveStatus = status;
            w.name = "直播" + id;
            w.desc = "直播" + id + "的介绍";
            w.cover = s.img("cover_" + id);
            w.districtId = "330100";
            w.created = w.updated = s.now();
            s.works.put(id, w);
            return w;
        }
    }

    LiveActivity open(String id) {
        Intent intent = new Intent(app, LiveActivity.class).putExtra(ActivityNavigator.KEY_PARAM1, id)
                .putExtra(ActivityNavigator.KEY_PARAM3, "4");
        return Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
    }

    ShadowMediaPlayer playing() {
        return players.get(players.size() - 1);
    }

    boolean plays(String file, String quality) {
        String url = server.baseUrl() + "/static/file/" + file + (quality == null ? "" : "?quality=" + quality);
        return DataSource.toDataSource(url).equals(playing().getDataSource()); // a new player has none yet
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void watchALiveInQualityAndVrThenItsReplayWhenItEnds() {
        live("3001", "1001", "1");
        LiveActivity room = open("3001");
        View screen = room.getWindow().getDecorView();
        VrUser.waitFor(() -> "直播中".equals(text(screen, R.id.status_text)) && !players.isEmpty()
                && playing().getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals("山野行者", text(screen, R.id.home_view_5af));
        assertTrue(plays("live_3001.m3u8", "hd"));

        ((Spinner) screen.findViewById(R.id.live_view_4a0)).setSelection(2);
        VrUser.waitFor(() -> plays("live_3001.m3u8", null) && playing().getState() == ShadowMediaPlayer.State.STARTED);

        tap(screen.findViewById(R.id.vr));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        assertTrue(room.getVRLibrary().toString().contains("display=102"));

        synchronized (server.store()) {
            server.store().works.get("3001").liveStatus = "3";
        }
        VrUser.waitFor(() -> screen.findViewById(R.id.ended_text).getVisibility() == View.VISIBLE);
        tap(screen.findViewById(R.id.ended_text));
        assertTrue(room.isFinishing());
        Intent replay = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("3001", replay.getStringExtra(ActivityNavigator.KEY_PARAM1));
    }

    @Test
    public void pickAReplayOrAScene() {
        live("3002", "1003", "3");
        synchronized (server.store()) {
            LiveApi.live(server.store(), "3002").vods.add(new String[]{"下半场", server.store().file("vod_3002_2.mp4"), null});
        }
        LiveActivity replay = open("3002");
        View screen = replay.getWindow().getDecorView();
        VrUser.waitFor(() -> !players.isEmpty() && plays("vod_3002_1.mp4", "hd") && playing().getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals("回放中", text(screen, R.id.status_text));
        LinearLayout vods = (LinearLayout) screen.findViewById(R.id.vod_list_layout);
        assertEquals("正在播放", text(vods.getChildAt(0), R.id.live_view_5f5));
        tap(screen.findViewById(R.id.more_toggle));
        assertEquals(View.VISIBLE, vods.getVisibility());
        tap(vods.getChildAt(1));
        VrUser.waitFor(() -> plays("vod_3002_2.mp4", "hd") && playing().getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals("直播3002", text(vods.getChildAt(0), R.id.live_view_5f5));

        live("3003", "1002", "1");
        synchronized (server.store()) {
            LiveApi.live(server.store(), "3003").scenes = 2;
        }
        LiveActivity scenes = open("3003");
        View room = scenes.getWindow().getDecorView();
        VrUser.waitFor(() -> plays("live_3003_1.m3u8", "hd") && playing().getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals("现场一 ", text(room, R.id.relate_title));
        tap(room.findViewById(R.id.relate_title));
        LinearLayout list = (LinearLayout) room.findViewById(R.id.relate_list_layout);
        assertEquals(2, list.getChildCount());
        tap(list.getChildAt(1));
        VrUser.waitFor(() -> plays("live_3003_2.m3u8", "hd") && playing().getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals("现场二 ", text(room, R.id.relate_title));
    }
}
