// Stand-in for the render engine's native-object handle base (not served here): holds the handle and name; no native library is involved.
package com.melsatra.arvbmg.render.rendermodel;

public class BMGNativeObjectRef {

    private long nativeRef;
    private final String name;
    private boolean requireFreeManually;

    public BMGNativeObjectRef(long nativeRef, String name) {
        this.nativeRef = nativeRef;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The owner frees the handle itself (release()), instead of the collector. */
    public void setRequireFreeManually() {
        requireFreeManually = true;
    }

    /** Drops the handle; later calls do nothing. */
    public void free() {
        nativeRef = 0;
    }
}
