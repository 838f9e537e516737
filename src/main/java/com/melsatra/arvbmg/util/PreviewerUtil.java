/*
 * Converts a BMG preview description into a PreviewerSource. It copies the clip-audio switch and
 * the optional background music first, then walks the clip array and appends each file clip or
 * image clip to the result. A file clip's speed ranges are translated one to one into TimeScale
 * objects. Clips of any other type add nothing to the result.
 */
package com.melsatra.arvbmg.util;

import com.melsatra.arvbmg.previewer.BMGPreviewerSource;
import com.melsatra.arvbmg.previewer.BMGSourceClip;
import com.melsatra.graphicpath.insmedia.previewer2.PreviewerSource;
import com.melsatra.graphicpath.insmedia.previewer2.TimeScale;

public class PreviewerUtil {

    /**
     * The argument and its clips array must be non-null; a null array throws NullPointerException
     * at the length check.
     */
    public static PreviewerSource getPreviewerSource(BMGPreviewerSource bmgPreviewerSource) {
        PreviewerSource previewerSource = new PreviewerSource();
        previewerSource.setOriginAudioDisable(bmgPreviewerSource.getDisableAllAudioInClips());
        // When getBgm() is null, setBgm is skipped and no background music is configured.
        if (bmgPreviewerSource.getBgm() != null) {
            previewerSource.setBgm(bmgPreviewerSource.getBgm().getUrl(), bmgPreviewerSource.getBgm().getSrcDuration(), bmgPreviewerSource.getBgm().getOffsetMsFirstTimePlaying(), bmgPreviewerSource.getBgmAudioWeight(), bmgPreviewerSource.getBgm().getVolume(), bmgPreviewerSource.getBgm().getAfadeInDurationMs(), bmgPreviewerSource.getBgm().getAfadeOutDurationMs());
        }

        BMGSourceClip[] sourceClips = bmgPreviewerSource.getClips();

        // Clips reach the add calls in array order.
        for (int index = 0; index < sourceClips.length; index++) {
            if (sourceClips[index] instanceof BMGPreviewerSource.FileSourceClip) {
                BMGPreviewerSource.FileSourceClip src = (BMGPreviewerSource.FileSourceClip) sourceClips[index];

                // Stays null rather than becoming an empty array when the source list is null or
                // has zero entries.
                TimeScale[] timeScales = null;
                BMGPreviewerSource.ClipTimeScale[] srcTimeScales = src.getTimeScales();
                if (srcTimeScales != null && srcTimeScales.length > 0) {
                    timeScales = new TimeScale[srcTimeScales.length];
                    for (int i = 0; i < srcTimeScales.length; i++) {
                        BMGPreviewerSource.ClipTimeScale srcTimeScale = srcTimeScales[i];
                        timeScales[i] = new TimeScale(srcTimeScale.getStartTimeInSrc(), srcTimeScale.getEndTimeInSrc(), srcTimeScale.getScale(), srcTimeScale.getRepeatToFps(), srcTimeScale.isVideoKeyframeOnly());
                    }
                }
                // The URL list is copied into a String array, and the remaining fields pass
                // through unchanged.
                previewerSource.addFileClip((String[])src.getUrls().toArray(new String[0]), src.isHasAudio(), src.getStartTimeInSrc(), src.getEndTimeInSrc(), src.getSrcTotalDuration(), src.getEndCutscenesDurationMs(), timeScales, src.getMuteBgmForRangeTimeScaleLessThan(), src.getAudioVolume(), src.getAfadeInDurationMs(), src.getAfadeOutDurationMs(), src.getMediaPartSizes(), src.getAmbientSoundWeight(), src.getVoiceWeight(), src.getVideoFramerate(), src.getVideoWidth(), src.getVideoHeight(), src.getAudioMode());
            } else if (sourceClips[index] instanceof BMGPreviewerSource.ImageSourceClip) {
                BMGPreviewerSource.ImageSourceClip src = (BMGPreviewerSource.ImageSourceClip) sourceClips[index];
                // Image clips forward their fields directly, with no conversion.
                previewerSource.addImage(src.getUrl(), src.getDuration(), src.getEndCutscenesDurationMs(), src.getFps(), src.getMediaPartSize());
            } else {
                // Any other clip type is skipped, and only a text note with its index is built.
                String sourceClipLog = " other sourceClip index " + index;
            }
        }

        return previewerSource;
    }
}
