// Stand-in for the graphics engine's GPU query (not served here): fixed answers for a basic GLES device, since no native engine is loaded.
package com.melsatra.graphicpath.render.util;

public final class GPUCapability {

    /** Query 0: largest texture side in pixels. */
    private static final int MAX_TEXTURE_SIZE = 0;
    /** Query 0xfffd: 1 when a render environment can be made. */
    private static final int RENDER_ENV_VALID = 0xfffd;
    /** Query 0xfffe: 1 when the advanced GPU feature set is present. */
    private static final int FEATURE_SUPPORTED = 0xfffe;

    private GPUCapability() {
    }

    public static int queryGPULimit(int query) {
        switch (query) {
            case MAX_TEXTURE_SIZE:
                return 4096;
            case RENDER_ENV_VALID:
                return 1;
            default:
                return 0;
        }
    }
}
