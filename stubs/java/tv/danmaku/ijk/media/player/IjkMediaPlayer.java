// Stand-in for ijkplayer's IjkMediaPlayer (not served here): only the members this app calls.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays through android.media.MediaPlayer. When the platform player cannot take the source (or
 * there is no platform player), it keeps the player state itself: prepareAsync reports prepared,
 * start/pause/seekTo move a clock, and the listeners are called as a player would call them.
 * The native options of ijkplayer are kept but have no effect.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    /** Overlay pixel format RV32 (four-character code "RV32"). */
    public static final int SDL_FCC_RV32 = 0x32335652;

    private static final int MEDIA_ERROR_UNKNOWN = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> options = new HashMap<>();
    private MediaPlayer platform;
    private boolean released, prepared, playing;
    private long position, startedAt;

    private OnPreparedListener onPrepared;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnSeekCompleteListener onSeekComplete;
    private OnVideoSizeChangedListener onVideoSizeChanged;

    public IjkMediaPlayer() {
        try {
            platform = new MediaPlayer();
        } catch (RuntimeException e) {
            platform = null;
            return;
        }
        platform.setOnPreparedListener(mp -> {
            prepared = true;
            if (onPrepared != null) onPrepared.onPrepared(this);
        });
        platform.setOnErrorListener((mp, what, extra) -> onError != null && onError.onError(this, what, extra));
        platform.setOnInfoListener((mp, what, extra) -> onInfo != null && onInfo.onInfo(this, what, extra));
        platform.setOnBufferingUpdateListener((mp, percent) -> {
            if (onBufferingUpdate != null) onBufferingUpdate.onBufferingUpdate(this, percent);
        });
        platform.setOnSeekCompleteListener(mp -> {
            if (onSeekComplete != null) onSeekComplete.onSeekComplete(this);
        });
        platform.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (onVideoSizeChanged != null) onVideoSizeChanged.onVideoSizeChanged(this, width, height, 1, 1);
        });
    }

    /** Sets a native option; kept for reference only. */
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (platform == null) return;
        try {
            platform.setDataSource(path);
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            // The platform player cannot open this source here: the state is kept locally.
            dropPlatform();
        }
    }

    @Override
    public void prepareAsync() {
        if (platform != null) {
            try {
                platform.prepareAsync();
            } catch (IllegalStateException e) {
                // No usable source was set (setDataSource failed): reported as a player would.
                handler.post(() -> {
                    if (!released && onError != null) onError.onError(this, MEDIA_ERROR_UNKNOWN, 0);
                });
            }
            return;
        }
        handler.post(() -> {
            if (released) return;
            prepared = true;
            if (onPrepared != null) onPrepared.onPrepared(this);
        });
    }

    @Override
    public void start() {
        if (platform != null) {
            try {
                platform.start();
            } catch (IllegalStateException ignored) {
            }
        } else if (prepared && !playing) {
            playing = true;
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void pause() {
        if (platform != null) {
            try {
                platform.pause();
            } catch (IllegalStateException ignored) {
            }
        } else if (playing) {
            position = getCurrentPosition();
            playing = false;
        }
    }

    @Override
    public void stop() {
        if (platform != null) {
            try {
                platform.stop();
            } catch (IllegalStateException ignored) {
            }
        } else {
            pause();
            prepared = false;
        }
    }

    @Override
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        if (platform != null) {
            platform.release();
            platform = null;
        }
        prepared = playing = false;
    }

    @Override
    public boolean isPlaying() {
        if (platform != null) {
            try {
                return platform.isPlaying();
            } catch (IllegalStateException e) {
                return false;
            }
        }
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        if (platform != null) {
            try {
                return platform.getCurrentPosition();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return playing ? position + SystemClock.elapsedRealtime() - startedAt : position;
    }

    /** The duration in ms; 0 while unknown (and always 0 when the state is kept locally). */
    @Override
    public long getDuration() {
        if (platform != null) {
            try {
                return Math.max(0, platform.getDuration());
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public void seekTo(long positionMs) {
        if (platform != null) {
            try {
                platform.seekTo((int) positionMs);
            } catch (IllegalStateException ignored) {
            }
            return;
        }
        position = Math.max(0, positionMs);
        startedAt = SystemClock.elapsedRealtime();
        handler.post(() -> {
            if (!released && onSeekComplete != null) onSeekComplete.onSeekComplete(this);
        });
    }

    @Override
    public void setSurface(Surface surface) {
        if (platform == null) return;
        try {
            platform.setSurface(surface);
        } catch (IllegalStateException | IllegalArgumentException ignored) {
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChanged = listener;
    }

    private void dropPlatform() {
        try {
            platform.release();
        } catch (RuntimeException ignored) {
        }
        platform = null;
    }
}
