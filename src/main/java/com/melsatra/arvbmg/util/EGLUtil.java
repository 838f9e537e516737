/*
 * Reads the GL version and extension strings from the context current on this thread and labels
 * each one.
 */
package com.melsatra.arvbmg.util;

import android.opengl.GLES20;

public class EGLUtil {

  public static void checkEGLInfo() {
    String version =
        "egl version: " + GLES20.glGetString(GLES20.GL_VERSION);
    String extension =
        "egl extension " + GLES20.glGetString(GLES20.GL_EXTENSIONS);
  }
}
