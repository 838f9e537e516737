// Stand-in for the TakePhoto library's compression settings (not served here): only the members this app calls.
package com.jph.takephoto.compress;

import java.io.Serializable;

/** maxSize: the largest file in bytes; maxPixel: the longest side in pixels; enableReserveRaw: keep the input. */
public class CompressConfig implements Serializable {
    private int maxSize = 100 * 1024;
    private int maxPixel = 1200;
    private boolean enableReserveRaw = true;

    public int getMaxSize() { return maxSize; }
    public int getMaxPixel() { return maxPixel; }
    public boolean isEnableReserveRaw() { return enableReserveRaw; }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) { config.maxSize = maxSize; return this; }
        public Builder setMaxPixel(int maxPixel) { config.maxPixel = maxPixel; return this; }
        public Builder enableReserveRaw(boolean enableReserveRaw) { config.enableReserveRaw = enableReserveRaw; return this; }
        public CompressConfig create() { return config; }
    }
}
