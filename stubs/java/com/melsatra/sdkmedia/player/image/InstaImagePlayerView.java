// Stand-in for the 360-camera media SDK's panorama image player (not served here): only the members this app calls. It has no renderer.
package com.melsatra.sdkmedia.player.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.melsatra.sdkmedia.player.listener.PlayerViewListener;
import com.melsatra.sdkmedia.work.WorkWrapper;

/** Without the native renderer nothing is drawn: play() reports onFail on the main thread. */
public class InstaImagePlayerView extends FrameLayout {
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
    private Lifecycle lifecycle;
    private PlayerViewListener playerViewListener;
    private WorkWrapper work;

    public InstaImagePlayerView(Context context) {
        super(context);
    }

    public InstaImagePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstaImagePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    public void prepare(WorkWrapper work, ImageParamsBuilder params) {
        this.work = work;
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
}
