/*
 * Plays one audio path at a time with a single MediaPlayer, which bound clients reach through
 * LocalBinder. play resets the player and prepares a new path asynchronously; the prepared
 * listener then starts playback unless suppressStart or paused is set, applies looping and
 * forwards to preparedListener. Asking for the current path again only restarts it or sets
 * looping, without reloading. pause and resume set the paused flag along with the player's state.
 */
package com.gardarel.vr.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.lib.tiny3rd.log.LogUtils;

public class MusicService extends Service {
    public MediaPlayer player;
    public final IBinder binder = new LocalBinder();
    private String currentPath;
    /**
     * Set by play and read in onPrepared, so they apply to the preparation that play starts.
     */
    private boolean suppressStart = false;
    private boolean looping = true;
    public boolean paused = false;
    public boolean isStarted = false;
    public MediaPlayer.OnPreparedListener preparedListener;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onCreate() {
        LogUtils.logInfo("Rowan MusicService");
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                com.gardarel.vr.utils.LogUtils.log("Music prep " + currentPath + suppressStart + looping);
                if (!suppressStart && !paused) {
                    mp.start();
                }
                mp.setLooping(looping);
                // preparedListener runs after start and setLooping, so it sees the player already
                // playing unless start was held back.
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        player.stop();
        player.release();
        super.onDestroy();
    }

    public void pause() {
        paused = true;
        if (player.isPlaying())
            player.pause();
    }

    public void resume() {
        paused = false;
        if (!player.isPlaying())
            player.start();
    }

    public void play(String path) {
        play(path, false, true);
    }

    public void play(String path, boolean suppressstart, boolean looping) {
        paused = false;
        this.suppressStart = suppressstart;
        this.looping = looping;
        com.gardarel.vr.utils.LogUtils.log("Music play " + path);
        // A null, empty or "0" path pauses the player and keeps currentPath, so playing the
        // previous path afterwards resumes it without reloading.
        if (player == null || path == null || path.length() == 0 || path.equals("0")) {
            if (player != null)
                player.pause();
            return;
        }
        if (currentPath != null && path.equals(currentPath)) {
            if (!player.isPlaying() && !suppressstart)
                player.start();
            player.setLooping(looping);
            return;
        }
        currentPath = path;
        // Any exception in these steps is only logged, and currentPath already holds the new path
        // by then.
        try {
            player.stop();
            player.reset();
            player.setDataSource(path);
            player.prepareAsync();
            player.seekTo(0);
        } catch (Exception e) {
            LogUtils.logInfo("Rowan play " + e.getMessage());
            e.printStackTrace();
        }
    }

}
