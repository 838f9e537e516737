/*
 * Checks whether a requested video size fits within the width and height ranges of the first
 * decoder on the device that supports a given MIME type. selectCodec scans the platform codec list
 * for that decoder. isSupportVideoConfiguration reads its capability ranges into static fields,
 * and then compares the size with them. The fields are shared by every caller and every MIME type.
 */
package com.pi.piandroiddecoder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Range;

public final class VideoDecodeCapabilities {
    private static final String TAG = "VideoDecodeCapabilities";

    private static final String VIDEO_AVC_TYPE = "video/avc";
    /**
     * The most recently read ranges; frame rate and bitrate are stored here, but only width and
     * height are compared.
     */
    private static Range<Integer> widthRange;
    private static Range<Integer> heightRange;
    private static Range<Integer> framerateRange;
    private static Range<Integer> bitrateRange;

    private static boolean bInited = false;

    public static boolean isSupportVideoConfiguration(String mimeType, int width, int height) {
        // While bInited is false, the ranges are read again from the matching decoder on each
        // call.
        if (!bInited) {
            MediaCodecInfo codecInfo = selectCodec(mimeType);
            if (codecInfo == null) {
                String s = "can't find codec: " + mimeType;
                return false;
            }

            MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(mimeType);
            MediaCodecInfo.VideoCapabilities videoCapabilities = codecCapabilities.getVideoCapabilities();

            widthRange = videoCapabilities.getSupportedWidths();
            heightRange = videoCapabilities.getSupportedHeights();

            framerateRange = videoCapabilities.getSupportedFrameRates();
            bitrateRange = videoCapabilities.getBitrateRange();
            String s = "support video config range:" +
                    " widthRange=" + widthRange +
                    ", heightRange=" + heightRange +
                    ", framerateRange=" + framerateRange +
                    ",bitrateRange=" + bitrateRange;

        }

        boolean isSupport = false;
        // The bounds are inclusive: for example, with widths 2..4096 and heights 2..2304, a
        // 1920×960 request passes on both axes.
        if ((width >= widthRange.getLower()) && (width <= widthRange.getUpper())
                && (height >= heightRange.getLower()) && (height <= heightRange.getUpper())) {
            isSupport = true;
        }

        if (!isSupport) {
            String s = "can't support video config:" +
                    " width=" + width +
                    ", height=" + height;
            s = "only support video config range:" +
                    " widthRange=" + widthRange +
                    ", heightRange=" + heightRange +
                    ", framerateRange=" + framerateRange +
                    ",bitrateRange=" + bitrateRange;
        }

        return isSupport;
    }

    /**
     * Returns the first non-encoder, in platform list order, whose supported types include
     * mimeType, ignoring case, or null if there is none. That null makes the caller report the
     * size as unsupported.
     */
    private static MediaCodecInfo selectCodec(String mimeType) {
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] mediaCodecInfos = mediaCodecList.getCodecInfos();
        for (int i = 0; i < mediaCodecInfos.length; i++) {

            MediaCodecInfo mediaCodecInfo = mediaCodecInfos[i];

            if (mediaCodecInfo.isEncoder()) {
                continue;
            }

            String[] types = mediaCodecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    return mediaCodecInfo;
                }
            }
        }
        return null;
    }
}
