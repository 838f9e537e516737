// Stand-in for the 360-camera media SDK's panorama video player (not served here): only the members this app calls. It has no renderer or decoder.
package com.melsatra.sdkmedia.player.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.melsatra.sdkmedia.player.listener.PlayerGestureListener;
import com.melsatra.sdkmedia.player.listener.PlayerViewListener;
import com.melsatra.sdkmedia.player.listener.VideoStatusListener;
import com.melsatra.sdkmedia.work.WorkWrapper;

/**
 * Without the native renderer nothing plays: play() reports onFail, the player never counts as
 * playing, and seeks complete at once. Taps still reach the gesture listener.
 */
public class InstaVideoPlayerView extends FrameLayout {
    public static final int ERROR_RENDER_UNAVAILABLE = -1001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                destroy();
            }
        }
    };
    private final GestureDetector gestureDetector;
    private Lifecycle lifecycle;
    private PlayerViewListener playerViewListener;
    private VideoStatusListener videoStatusListener;
    private PlayerGestureListener gestureListener;
    private WorkWrapper work;
    private long position;

    public InstaVideoPlayerView(Context context) {
        this(context, null);
    }

    public InstaVideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InstaVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                PlayerGestureListener listener = gestureListener;
                return listener != null && listener.onTap(e);
            }
        });
    }

    /** The player is destroyed when this lifecycle is. Call on the main thread. */
    public void setLifecycle(Lifecycle lifecycle) {
        if (this.lifecycle != null) {
            this.lifecycle.removeObserver(lifecycleObserver);
        }
        this.lifecycle = lifecycle;
        if (lifecycle != null) {
            lifecycle.addObserver(lifecycleObserver);
        }
    }

    public void setPlayerViewListener(PlayerViewListener listener) {
        this.playerViewListener = listener;
    }

    public void setVideoStatusListener(VideoStatusListener listener) {
        this.videoStatusListener = listener;
    }

    public void setGestureListener(PlayerGestureListener listener) {
        this.gestureListener = listener;
    }

    public void prepare(WorkWrapper work, VideoParamsBuilder params) {
        this.work = work;
        this.position = 0;
    }

    public void play() {
        final boolean hasWork = work != null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PlayerViewListener listener = playerViewListener;
                if (listener != null) {
                    listener.onLoadingStatusChanged(false);
                    listener.onFail(ERROR_RENDER_UNAVAILABLE, hasWork ? "Panorama renderer not available" : "Not prepared");
                }
            }
        });
    }

    public boolean isPlaying() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isSeeking() {
        return false;
    }

    public void pause() {
    }

    public void resume() {
    }

    /** Position in ms. */
    public void seekTo(long positionMs) {
        position = Math.max(0, positionMs);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                VideoStatusListener listener = videoStatusListener;
                if (listener != null) {
                    listener.onSeekComplete();
                }
            }
        });
    }

    public void switchFisheyeMode() {
    }

    public void switchPerspectiveMode() {
    }

    public void destroy() {
        work = null;
        mainHandler.removeCallbacksAndMessages(null);
        if (lifecycle != null) {
            lifecycle.removeObserver(lifecycleObserver);
            lifecycle = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
