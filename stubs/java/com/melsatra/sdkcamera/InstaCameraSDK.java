// Stand-in for the 360-camera SDK's entry point (not served here): only the members this app calls.
package com.melsatra.sdkcamera;

import android.app.Application;

import com.melsatra.sdkcamera.camera.InstaCameraManager;

public class InstaCameraSDK {

    /** Call once from Application.onCreate. */
    public static void init(Application app) {
        InstaCameraManager.getInstance().attach(app);
    }
}
