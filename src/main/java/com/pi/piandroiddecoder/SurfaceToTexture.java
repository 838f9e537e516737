/*
 * Creates and deletes one external OES texture on the calling thread's GL context, which PiDecoder
 * can use as the target of its decode surface. CreateOpenglTexture first deletes any texture it
 * holds, then builds a new one through the GLES 2 or GLES 3 path and stores its id. It also
 * records the version, so DestroyOpenglTexture deletes the texture through the same API. The id -1
 * means that no texture is held.
 */
package com.pi.piandroiddecoder;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES30;

public class SurfaceToTexture {
    private static final String TAG = "SurfaceToTexture";

    private int         mSurfaceTextureID = -1;
    private int mVersion = 2;

    /**
     * Uses linear filtering for both minifying and magnifying, and clamps to the edge so sampling
     * never wraps around the frame border.
     */
    private int createTexture2() {
        int[] textures = new int[1];
        GLES20.glGenTextures (1, textures, 0);
        // glGetError results are only formatted into text, so the texture id is returned even
        // after a GL error.
        int result = GLES20.glGetError();
        if (result != GLES20.GL_NO_ERROR) {
            String s = "glGenTextures : error " + result;
        }
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        result = GLES20.glGetError();
        if (result != GLES20.GL_NO_ERROR) {
            String s = "glBindTexture : error " + result;
        }
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
        result = GLES20.glGetError();
        if (result != GLES20.GL_NO_ERROR) {
            String s = "glTexParameteri : error " + result;
        }
        return textures[0];
    }

    /**
     * Same setup through GLES30, except that minification uses nearest-neighbour filtering instead
     * of linear.
     */
    private int createTexture3() {
        int[] textures = new int[1];
        GLES30.glGenTextures (1, textures, 0);
        int result = GLES30.glGetError();
        if (result != GLES30.GL_NO_ERROR) {
            String s = "glGenTextures : error " + result;
        }
        GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        result = GLES30.glGetError();
        if (result != GLES30.GL_NO_ERROR) {
            String s = "glBindTexture : error " + result;
        }
        GLES30.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES30.GL_TEXTURE_MIN_FILTER,GLES30.GL_NEAREST);
        GLES30.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES30.GL_TEXTURE_MAG_FILTER,GLES30.GL_LINEAR);
        GLES30.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES30.GL_TEXTURE_WRAP_S,GLES30.GL_CLAMP_TO_EDGE);
        GLES30.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES30.GL_TEXTURE_WRAP_T,GLES30.GL_CLAMP_TO_EDGE);
        result = GLES30.glGetError();
        if (result != GLES30.GL_NO_ERROR) {
            String s = "glTexParameteri : error " + result;
        }
        return textures[0];
    }

    /**
     * Only versions 2 and 3 create a texture; any other version returns -1, because the earlier
     * destroy has already reset the id.
     */
    public int CreateOpenglTexture(int version) {
        String s = "CreateOpenglTexture(): version = " + version;
        // Deleting first lets the old texture be freed with the version it was created with,
        // before mVersion is overwritten.
        DestroyOpenglTexture();
        mVersion = version;

        if (3 == mVersion) {
            mSurfaceTextureID = createTexture3();
        }
        else if (2 == mVersion){
            mSurfaceTextureID = createTexture2();
        }

        String result = "create opengl texture: version=" + mVersion
                + ", textureid=" + mSurfaceTextureID;
        return mSurfaceTextureID;
    }

    /**
     * Does nothing when no texture is held, so it can be called repeatedly. It must run on the
     * same GL context that created the texture.
     */
    public void DestroyOpenglTexture() {
        if (mSurfaceTextureID != -1) {
            int[] textures = new int[] { mSurfaceTextureID };

            if (2 == mVersion) {
                GLES20.glDeleteTextures(1, textures, 0);
                int result = GLES20.glGetError();
                if (result != GLES20.GL_NO_ERROR) {
                    String s = "glDeleteTextures : error " + result;
                }
            } else if (3 == mVersion) {
                GLES30.glDeleteTextures(1, textures, 0);
                int result = GLES30.glGetError();
                if (result != GLES30.GL_NO_ERROR) {
                    String s = "glDeleteTextures : error " + result;
                }
            }
            mSurfaceTextureID = -1;
        }

    }
}
