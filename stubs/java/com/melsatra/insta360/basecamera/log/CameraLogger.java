// Stand-in for the camera SDK's logger (not served here): tagged debug lines to android.util.Log.
package com.melsatra.insta360.basecamera.log;

import android.util.Log;

public class CameraLogger {

    private final String tag;

    private CameraLogger(String tag) {
        this.tag = tag;
    }

    public static CameraLogger getLogger(Class<?> type) {
        return new CameraLogger(type.getSimpleName());
    }

    public void d(String message) {
        Log.d(tag, message);
    }
}
