// Stand-in for the media SDK's logger (not served here): tagged debug and error lines to android.util.Log.
package com.melsatra.insta360.basemedia.log;

import android.util.Log;

public class MediaLogger {

    private final String tag;

    private MediaLogger(String tag) {
        this.tag = tag;
    }

    public static MediaLogger getLogger(Class<?> type) {
        return new MediaLogger(type.getSimpleName());
    }

    public static MediaLogger getLogger(String tag) {
        return new MediaLogger(tag);
    }

    public void d(String message) {
        Log.d(tag, message);
    }

    public void e(String message) {
        Log.e(tag, message);
    }
}
