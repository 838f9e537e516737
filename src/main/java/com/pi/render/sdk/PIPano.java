/*
 * Bridges Java to the native panorama renderer. Each public gesture, surface and gyroscope method
 * forwards straight to a native method. The constructor passes the app's package name to the
 * native CheckIdentifier. The field st is a SurfaceTexture that PITexture builds on the native
 * texture id, and SurfaceTextureLock keeps updateTexImage and release from overlapping.
 * panoRelease is static, so quitDraw acts on native state shared by every instance.
 */
package com.pi.render.sdk;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;

class PIPano {
    private static final String TAG = "Pipano";
    private final Object SurfaceTextureLock = new Object();

    /**
     * PITexture passes this value into every fling call; it defaults to 15.
     */
    public int mSetPreviewFps = 15;

    /**
     * Set by PITexture from getTextureId and set back to null by onStop.
     */
    public SurfaceTexture st;
    String picpath;

    static {
        System.loadLibrary("PIRenderSDK");
    }

    /**
     * CheckIdentifier runs for every instance, and PITexture creates one on each surface creation.
     */
    public PIPano(Context context) {
        String packageName = context.getPackageName();
        CheckIdentifier(packageName);
    }

    /**
     * Static and tied to no instance. PITexture calls it when another view already has a surface
     * and when the last view is destroyed.
     */
    public static void quitDraw() {
        panoRelease();
    }

    /**
     * 启动预览
     *
     * @param imgPath：预览图片路径
     * @param texture_id：纹理ID
     */
    public void DrawPreviewStart(String imgPath, int texture_id) {
        drawStart(imgPath, texture_id);
    }

    /**
     * 监听双击操作
     */
    public void OnDoubleTap() {
        muOnDoubleTap();
    }

    public void OnDown() {
        muOnDown();
    }
    /**
     * 监听Fling滑屏操作
     *
     * @param x：水平移动方向
     * @param y：竖直移动方向
     */
    public void OnFling(float x, float y, int fps) {
        muOnFling(x, y, fps);
    }

    /**
     * 拖动预览界面
     *
     * @param x：水平移动方向
     * @param y：竖直移动方向
     */
    public void OnScroll(float x, float y) {
        muOnScroll(x, y);
    }

    public void onSurfaceChanged(int width, int height) {

    }

    /**
     * 双指缩放
     *
     * @param factor
     */
    public void OnScale(float factor) {
        muOnScale(factor);
    }

    /**
     * 在SurfaceTexture不为NULL时更新纹理图像
     */
    public void UpdateSurfaceTexxImage() {
        // Holding the lock means updateTexImage never runs on a texture that onStop, on another
        // thread, has released.
        synchronized (SurfaceTextureLock) {
            if (st != null)
                st.updateTexImage();
        }
    }

    public void onStop() {
        synchronized (SurfaceTextureLock) {
            // Nulling st under the same lock makes a later UpdateSurfaceTexxImage do nothing
            // instead of touching the released texture.
            if (st != null) {
                st.release();
                st = null;
            }
        }
    }

    // 设置预览图源
    public void setSurface(Surface surface) {
        setPreviewSurface(surface);
    }

    /**
     * 使用陀螺仪
     *
     * @param isUse：是否
     * @param calibPath：陀螺仪校正文件路径
     */

    public void setUseGyroscope(boolean isUse, String calibPath) {
        useGyroscope(isUse, calibPath);
    }

    private static native void panoRelease();

    private native void drawStart(String imgPath, int texture_id);

    private native void setPreviewSurface(Surface surface);

    public native void muOnDoubleTap();

    public native void muOnDown();

    public native void muOnScroll(float xx, float yy);

    public native void muOnFling(float velocityX, float velocityY, int Fps);

    public native void CheckIdentifier(String packageName);

    public native void muOnScale(float factor);

    native void useGyroscope(boolean isUse, String calibPath);

    /**
     * The id PITexture wraps in a SurfaceTexture, both for drawing a still image and for
     * getSurface.
     */
    native int getTextureId();

    /**
     * 设置预览类型
     */
    public native void muSetPreviewMode(int previewtype, float angle);


    public native int muGetPreviewMode();
}
