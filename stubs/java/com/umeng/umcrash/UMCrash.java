// Stand-in for the Umeng crash SDK (not loadable here, and it reports to Umeng's servers): only the members this app calls.
package com.umeng.umcrash;

import android.os.Bundle;

public class UMCrash {

    private static Bundle config = new Bundle();

    /** Keeps the switches for the crash logs; nothing is collected or sent. */
    public static void initConfig(Bundle bundle) {
        config = new Bundle(bundle);
    }
}
