package com.gardarel.vr.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the screen of one activity: the soft keyboard opening and closing (register) and the
 * device being turned between portrait and landscape (setListener). release stops both.
 */
public class ScreenWatcher {

    /** All callbacks are optional; each one receives a height in pixels or an angle in degrees. */
    public interface OnScreenChangeListener {
        default void onKeyboardShown(int keyboardHeight) {
        }

        default void onKeyboardHidden(int keyboardHeight) {
        }

        default void onPortrait(int orientation) {
        }

        default void onLandscape(int orientation) {
        }
    }

    private final Activity activity;
    private OnScreenChangeListener listener;
    private OrientationEventListener orientationListener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private int keyboardHeight;
    /** -1 before the first reading, then 0 for portrait and 1 for landscape. */
    private int lastMode = -1;

    public ScreenWatcher(Activity activity) {
        this.activity = activity;
    }

    /**
     * Calls onKeyboardShown / onKeyboardHidden whenever the visible window height shrinks by more
     * than a seventh of the screen (the keyboard) or grows back.
     */
    public static ScreenWatcher register(Activity activity, OnScreenChangeListener listener) {
        ScreenWatcher watcher = new ScreenWatcher(activity);
        watcher.listener = listener;
        watcher.watchKeyboard();
        return watcher;
    }

    private void watchKeyboard() {
        final View root = activity.getWindow().getDecorView();
        layoutListener = () -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int screenHeight = root.getRootView().getHeight();
            int hidden = screenHeight - visible.bottom;
            if (hidden > screenHeight / 7) {
                if (keyboardHeight != hidden) {
                    keyboardHeight = hidden;
                    if (listener != null) listener.onKeyboardShown(hidden);
                }
            } else if (keyboardHeight > 0) {
                int height = keyboardHeight;
                keyboardHeight = 0;
                if (listener != null) listener.onKeyboardHidden(height);
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /** Starts the orientation sensor; the listener hears each change between portrait and landscape. */
    public void setListener(OnScreenChangeListener listener) {
        this.listener = listener;
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(activity) {
                @Override
                public void onOrientationChanged(int degrees) {
                    if (degrees == ORIENTATION_UNKNOWN) return;
                    int mode;
                    if (degrees <= 30 || degrees >= 330 || (degrees >= 150 && degrees <= 210)) {
                        mode = 0;
                    } else if ((degrees >= 60 && degrees <= 120) || (degrees >= 240 && degrees <= 300)) {
                        mode = 1;
                    } else {
                        return;
                    }
                    if (mode == lastMode) return;
                    lastMode = mode;
                    OnScreenChangeListener l = ScreenWatcher.this.listener;
                    if (l == null) return;
                    if (mode == 0) l.onPortrait(degrees);
                    else l.onLandscape(degrees);
                }
            };
        }
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    public void release() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        listener = null;
    }
}
