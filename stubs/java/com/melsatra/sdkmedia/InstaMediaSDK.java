// Stand-in for the 360-camera media SDK's entry point (not served here): only the members this app calls.
package com.melsatra.sdkmedia;

import android.app.Application;

public class InstaMediaSDK {

    /** Call once from Application.onCreate. Without the native renderer there is nothing to load. */
    public static void init(Application app) {
    }
}
