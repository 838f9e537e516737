/*
 * Static helpers that find the largest original width and height among a media source's video
 * parameters and compare sizes against limits queried from GPUCapability.
 */
package com.melsatra.insta360.basemedia.util;

import app.media.base.core.player.source.model.MediaSource;
import app.media.base.core.player.source.model.MediaSourceImpl;

import com.melsatra.graphicpath.render.util.GPUCapability;
import com.melsatra.insta360.basemedia.log.MediaLogger;
import com.melsatra.insta360.basemedia.ui.player.video.IVideoParams;

public class GPUUtil {
    public static final MediaLogger logger = MediaLogger.getLogger(GPUUtil.class);

    /**
     * Casts to MediaSourceImpl, so other MediaSource types fail; starting at 0 makes an empty list
     * return 0, and heights 1080 and 2160 give 2160.
     */
    public static int getMaxHeight(MediaSource jk) {
        int height = 0;
        for (IVideoParams str: ((MediaSourceImpl) jk).videoParams) {
            if (str.getHeightOrigin() > height) {
                height = str.getHeightOrigin();
            }
        }
        return height;
    }

    /**
     * Computed separately from the height, so the two maxima may come from different entries.
     */
    public static int getMaxWidth(MediaSource jk) {
        int width = 0;
        for (IVideoParams str: ((MediaSourceImpl) jk).videoParams) {
            if (str.getWidthOrigin() > width) {
                width = str.getWidthOrigin();
            }
        }
        return width;
    }

    public static boolean isGPUFeatureSupported() {
        return GPUCapability.queryGPULimit(0xfffe) == 1;
    }

    // Returns 0 when supported, -10005 for an invalid render environment, -10003 when the texture size is too large
    public static int detectGPUSupport(int width, int height) {
        // The environment check runs first, so no size comparison happens when it fails.
        if (GPUCapability.queryGPULimit(0xfffd) == 0) {
            logger.e("render env invalid!");
            return -10005;
        }

        int maxWT = GPUCapability.queryGPULimit(0);
        // Either dimension over the limit fails, for example width 5760 against a limit of 4096.
        if (maxWT < width || maxWT < height) {
            logger.e("GPU texture size not support!");
            return -10003;
        } else {
            return 0;
        }
    }

}
