package com.gardarel.vr;

import static com.gardarel.vr.MaterialLibraryTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gardarel.vr.launch.DeviceMediaPlayer;
import com.gardarel.vr.service.MusicService;
import com.gardarel.vr.ui.AudioPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The audio player screen and the music service its callers bind. */
@Config(shadows = DeviceMediaPlayer.class)
public class MaterialAudioTest extends AppTest {
    private String track, other;

    @Before
    public void registerTracks() {
        // The device's media: Robolectric's player knows a track by its address and length.
        track = server.baseUrl() + "/static/file/material_music_1.mp3";
        other = server.baseUrl() + "/static/file/material_music_2.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(180_000, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(other), new ShadowMediaPlayer.MediaInfo(60_000, 100));
    }

    @After
    public void closeScreens() {
        MaterialLibraryTest.closeAll();
    }

    /** The running music service, bound as the app's callers bind it. */
    private MusicService bind() {
        MusicService[] bound = new MusicService[1];
        app.bindService(new Intent(app, MusicService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = ((MusicService.LocalBinder) service).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        idle();
        return bound[0];
    }

    private static void play(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    @Test
    public void playerPlaysTheTrackWithProgressAndPausesOnToggle() {
        Intent intent = new Intent(app, AudioPlayerActivity.class).putExtra("KEY_PARAM1", track).putExtra("KEY_PARAM2", "平湖秋月");
        AudioPlayerActivity act = open(AudioPlayerActivity.class, intent);
        idle();
        assertEquals("平湖秋月", ((TextView) act.findViewById(R.id.title_text_2)).getText().toString());
        MusicService music = bind();
        play(Duration.ofMillis(200));
        assertTrue(music.player.isPlaying());
        assertTrue(music.player.isLooping());
        TextView total = (TextView) act.findViewById(R.id.text_total_time), now = (TextView) act.findViewById(R.id.text_current_time);
        assertEquals("03:00", total.getText().toString());

        play(Duration.ofSeconds(3));
        waitFor(() -> now.getText().toString().equals("00:03"));
        ToggleButton toggle = (ToggleButton) act.findViewById(R.id.toggle_button);
        toggle.performClick();
        assertFalse(music.player.isPlaying());
        toggle.performClick();
        assertTrue(music.player.isPlaying());

        act.finish();
        MaterialLibraryTest.closeAll();
        assertFalse(music.player.isPlaying());
    }

    @Test
    public void musicServiceKeepsOneTrackAndPausesForNone() {
        MusicService music = bind();
        assertNotNull(music);
        music.play(track);
        play(Duration.ofMillis(200));
        assertTrue(music.player.isPlaying());
        play(Duration.ofSeconds(5));
        int at = music.player.getCurrentPosition();

        music.play(track);
        assertTrue(music.player.getCurrentPosition() >= at);
        music.play("0");
        assertFalse(music.player.isPlaying());
        music.play(track, true, false);
        assertFalse(music.player.isPlaying());
        assertFalse(music.player.isLooping());

        music.play(other);
        music.pause();
        play(Duration.ofMillis(200));
        assertFalse(music.player.isPlaying());
        assertEquals(60_000, music.player.getDuration());
        music.resume();
        assertTrue(music.player.isPlaying());
    }
}
