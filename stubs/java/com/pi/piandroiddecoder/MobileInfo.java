// Stand-in for the decoder library's device-info helper (not served here): only the member this app calls.
package com.pi.piandroiddecoder;

import android.os.Build;

public final class MobileInfo {

    private MobileInfo() {
    }

    /** The device's brand as the platform reports it ("unknown" when absent). */
    public static String getDeviceBrand() {
        return Build.BRAND == null ? "unknown" : Build.BRAND;
    }
}
