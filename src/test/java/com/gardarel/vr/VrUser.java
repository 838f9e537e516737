package com.gardarel.vr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gardarel.vr.immerse.MD360PlayerActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What a user does inside a VR scene: turn the view by dragging on it (the panorama library turns
 * 0.2° per dp), and look at a point of the scene long enough for the gaze to click it.
 */
final class VrUser {
    /** Depth at which the in-VR elements stand. */
    static final float DEPTH = 12f;

    private VrUser() {
    }

    /**
     * Runs the main looper, advancing the clock, until the condition holds (background loopers,
     * such as the image loader's, deliver with delays on that clock).
     */
    static void waitFor(BooleanSupplier condition) {
        AppTest.waitFor(condition, Duration.ofMillis(50));
    }

    /**
     * What a fresh process starts with: the VR screens keep the home categories, the chosen
     * category, tag and page, and the opened item's position in statics, which tests run one
     * after another in one process would otherwise share.
     */
    static void freshProcess() {
        try {
            set(MD360PlayerActivity.class, "homeList", null);
            set(MD360PlayerActivity.class, "category", 7);
            set(MD360PlayerActivity.class, "tagIndex", 0);
            set(MD360PlayerActivity.class, "currentIndex", 0);
            set(MD360PlayerActivity.class, "currentVideoPage", 1);
            set(com.gardarel.vr.immerse.ImmerseActivity.class, "pageOffset", 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Looks in the direction yaw/pitch (degrees) and keeps looking until the gaze clicks. */
    static void look(View scene, MD360PlayerActivity screen, float yaw, float pitch) {
        turnTo(scene, screen, yaw, pitch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
    }

    /** Drags on the scene view until the camera faces yaw/pitch (degrees). */
    static void turnTo(View scene, MD360PlayerActivity screen, float yaw, float pitch) {
        f.a.a.e_2 camera = screen.getVRLibrary().f();
        float density = scene.getResources().getDisplayMetrics().density;
        float dx = (yaw - camera.n()) / 0.2f * density, dy = (pitch - camera.l()) / 0.2f * density;
        long t = SystemClock.uptimeMillis();
        scene.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scene.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        scene.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
    }

    /** Looks at the point x, y of the panel set at panelYaw, and keeps looking until the gaze clicks. */
    static void gaze(View scene, MD360PlayerActivity screen, float panelYaw, float x, float y) {
        double yaw = Math.atan2(-x, DEPTH);
        turnTo(scene, screen, panelYaw + (float) Math.toDegrees(yaw), (float) Math.toDegrees(Math.atan(y * Math.cos(yaw) / DEPTH)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
    }

    /** The text of the last toast (the app's icon toast reuses one toast and sets its text view). */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        View text = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.text);
        return text instanceof TextView ? ((TextView) text).getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The text the scene shows on the element with this tag. */
    static String text(MD360PlayerActivity screen, String tag) {
        return screen.getVRLibrary().b(tag).a(TextView.class).getText().toString();
    }
}
