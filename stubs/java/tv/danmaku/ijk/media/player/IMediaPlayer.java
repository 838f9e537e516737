// Stand-in for ijkplayer's IMediaPlayer (not served here): only the members this app calls.
package tv.danmaku.ijk.media.player;

import android.view.Surface;

import java.io.IOException;

/** A media player and the listeners it calls. */
public interface IMediaPlayer {

    void setDataSource(String path) throws IOException;

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void release();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void seekTo(long positionMs);

    void setSurface(Surface surface);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }
}
