/*
 * Receives the preview mode PITexture reads back after a double tap or image load.
 */
package com.pi.render.sdk;

/**
 * 预览模式改变回调
 */
public interface PICallback {
        void onChangeMode(int Mode);
}
