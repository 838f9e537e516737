// Stand-in for the render engine's native library loader (not served here): the engine's libraries are not shipped, so nothing is loaded and nothing throws.
package com.melsatra.arvbmg.util;

public final class ARVBMGLibsLoader {

    private ARVBMGLibsLoader() {
    }

    /** Whether the native libraries are loaded: never, here. */
    public static boolean load() {
        return false;
    }
}
