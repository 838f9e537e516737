// Stand-in for the 360-camera media SDK's live preview player (not served here): only the members this app calls. It has no renderer.
package com.melsatra.sdkmedia.player.capture;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.melsatra.sdkmedia.player.listener.PlayerViewListener;

/**
 * Shows the camera's preview stream once the camera reports it open. Without a renderer no
 * pipeline is ever made, so getPipeline() gives null and loading never finishes.
 */
public class InstaCapturePlayerView extends FrameLayout {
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
    private CaptureParamsBuilder params;

    public InstaCapturePlayerView(Context context) {
        super(context);
    }

    public InstaCapturePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstaCapturePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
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

    public void prepare(CaptureParamsBuilder params) {
        this.params = params;
    }

    public void play() {
    }

    /** The render pipeline to hand to the camera manager; null without a renderer. */
    public Object getPipeline() {
        return null;
    }

    public void destroy() {
        params = null;
        if (lifecycle != null) {
            lifecycle.removeObserver(lifecycleObserver);
            lifecycle = null;
        }
    }
}
