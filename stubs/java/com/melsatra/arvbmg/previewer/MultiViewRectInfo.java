// Stand-in for the render engine's multi-view layout (not served here): the two view rectangles (normalized) and how they switch.
package com.melsatra.arvbmg.previewer;

public class MultiViewRectInfo {

    /** A normalized rectangle (0..1). */
    public static class Rect {
        public float mX;
        public float mY;
        public float mWidth;
        public float mHeight;
    }

    private final Rect primaryRect;
    private final Rect secondaryRect;
    private final int mode;
    private final boolean looping;
    private final float intensity;

    public MultiViewRectInfo(Rect primaryRect, Rect secondaryRect, int mode, boolean looping, float intensity) {
        this.primaryRect = primaryRect;
        this.secondaryRect = secondaryRect;
        this.mode = mode;
        this.looping = looping;
        this.intensity = intensity;
    }

    public MultiViewRectInfo(Rect primaryRect, Rect secondaryRect, int mode, boolean looping) {
        this(primaryRect, secondaryRect, mode, looping, 0f);
    }
}
