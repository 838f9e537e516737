// Stand-in for the Umeng common SDK (its served jar fails the JVM's bytecode verifier, and it reports to Umeng's servers): only the members this app calls.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    private static boolean initialized;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    /** Starts the SDK; there is no analytics server, so nothing is sent. */
    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = true;
    }

    public static boolean getInitStatus() {
        return initialized;
    }
}
