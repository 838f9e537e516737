/*
 * Wraps one IjkMediaPlayer behind a small state machine kept in the state field. Callers create
 * it, set a data source and surface, then call prepare. prepareAsync later fires onPrepared, which
 * starts playback at once and then tells the optional external listener. pause, resume and stop
 * act only from the states that allow them. release drops the player, and every guarded method
 * then returns early.
 */
package com.gardarel.vr.immerse;

import android.view.Surface;

import com.lib.tiny3rd.log.LogUtils;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerWrapper implements IMediaPlayer.OnPreparedListener {

    /**
     * States go NONE to PREPARING in prepare, to PREPARED in onPrepared, and then to PLAYING,
     * PAUSED or STOPPED; STOPPED allows a new prepare.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;

    private int state = STATE_NONE;
    private IMediaPlayer.OnPreparedListener preparedListener;
    public IMediaPlayer player;

    /**
     * Options apply only when the player is an IjkMediaPlayer; initPlayer calls this right after
     * construction, so they are set before any prepareAsync.
     */
    private void applyOptions() {
        if (player instanceof IjkMediaPlayer) {
            IjkMediaPlayer ijkPlayer = (IjkMediaPlayer) player;

            // 开启硬解码(MediaCodec)
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);

            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);

            // 丢帧处理
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 60L);

            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 0L);


            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
        }
    }

    /**
     * Shared by resume and onPrepared. It starts from PREPARED or PAUSED and ignores every other
     * state, so a resume during PREPARING does nothing and playback begins when onPrepared
     * arrives.
     */
    private void startIfPrepared() {
        if (player == null) return;

        if (state == STATE_PREPARED || state == STATE_PAUSED) {
            player.start();
            state = STATE_PLAYING;
        }
    }



    /**
     * Resets state to NONE, builds a fresh player and registers this wrapper for prepared events;
     * options are applied only when force is true, as create passes.
     */
    public void initPlayer(boolean force) {
        state = STATE_NONE;

        player = new IjkMediaPlayer();

        player.setOnPreparedListener(this);


        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int i, int i1) {
                return false;
            }
        });

        if (force) {
            applyOptions();
        }
    }

    public IMediaPlayer getPlayer() {
        return player;
    }

    public void create() {
        initPlayer(true);
    }

    public void pause() {
        if (player == null) return;

        // Both checks must hold, so a player that stopped by itself while state still reads
        // PLAYING is left unchanged.
        if (player.isPlaying() && state == STATE_PLAYING) {
            player.pause();
            state = STATE_PAUSED;
        }
    }

    public void prepare() {
        if (player == null) return;

        // Only a fresh or stopped player is prepared; a call while PREPARING or later does
        // nothing.
        if (state == STATE_NONE || state == IjkPlayerWrapper.STATE_STOPPED) {
            player.prepareAsync();
            state = STATE_PREPARING;
        }
    }

    public void resume() {
        startIfPrepared();
    }

    public void stop() {
        if (player == null) return;

        if (state == STATE_PAUSED || state == STATE_PLAYING) {
            player.stop();
            state = STATE_STOPPED;
        }
    }

    /**
     * Sets PREPARED first so that startIfPrepared starts playback, so the external listener
     * already sees the state PLAYING.
     */
    @Override
    public void onPrepared(IMediaPlayer mediaPlayer ) {
        state = STATE_PREPARED;
        startIfPrepared();

        if (null != preparedListener) {
            preparedListener.onPrepared(mediaPlayer);
        }
    }

    public void setSurface2(Surface surface) {
        if (null != getPlayer()) {
            getPlayer().setSurface(surface);
        }
    }


    /**
     * An IOException is printed and swallowed with state unchanged, so callers get no failure
     * signal here.
     */
    public void setDataSource(String file) {
        try {
            LogUtils.logInfo("Sam openRemoteFile " +file);
            player.setDataSource(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    /**
     * stop runs first, so a playing or paused player ends STOPPED; the surface is cleared before
     * release.
     */
    public void release() {
        stop();

        if (null != player) {
            player.setSurface(null);
            player.release();
        }
        player = null;
    }
}
