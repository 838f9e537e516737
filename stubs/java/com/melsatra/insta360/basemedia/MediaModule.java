// Stand-in for the media SDK's module holder (not served here): gives the running Application.
package com.melsatra.insta360.basemedia;

import android.app.Application;

public final class MediaModule {

    private MediaModule() {
    }

    /** The process's Application, as the platform reports it; null if it cannot be found. */
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
