// Stand-in for the camera SDK's camera base (not served here): only its nested types this app names (obfuscated names kept).
package com.melsatra.insta360.basecamera.camera;

public class BaseCamera {

    /** How the phone is linked to the camera. */
    public enum ConnectType {
        WIFI,
        BLE
    }

    /** Camera readiness reported by a controller. */
    public enum OooO0O0 {
        READY,
        ERROR,
        FAKE_READY
    }
}
