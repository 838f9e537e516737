// Stand-in for the media engine's previewer source (not served here): collects the clips and background music handed to a player.
package com.melsatra.graphicpath.insmedia.previewer2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreviewerSource {

    /** One clip as added: file parts (a single entry for an image), source range and duration in ms. */
    private static final class Clip {
        final List<String> urls;
        final boolean image;
        final double startTimeMs;
        final double endTimeMs;
        final double durationMs;
        final TimeScale[] timeScales;

        Clip(String[] urls, boolean image, double startTimeMs, double endTimeMs, double durationMs, TimeScale[] timeScales) {
            this.urls = urls == null ? new ArrayList<>() : Arrays.asList(urls.clone());
            this.image = image;
            this.startTimeMs = startTimeMs;
            this.endTimeMs = endTimeMs;
            this.durationMs = durationMs;
            this.timeScales = timeScales;
        }
    }

    private final List<Clip> clips = new ArrayList<>();
    private boolean originAudioDisable;
    private String bgmUrl;
    private double bgmOffsetMs;
    private float bgmWeight;
    private float bgmVolume;

    public void setOriginAudioDisable(boolean disable) {
        originAudioDisable = disable;
    }

    public void setBgm(String url, double srcDurationMs, double offsetMsFirstTimePlaying, float bgmAudioWeight, float volume,
                       double afadeInDurationMs, double afadeOutDurationMs) {
        bgmUrl = url;
        bgmOffsetMs = offsetMsFirstTimePlaying;
        bgmWeight = bgmAudioWeight;
        bgmVolume = volume;
    }

    public void addFileClip(String[] urls, boolean hasAudio, double startTimeInSrc, double endTimeInSrc, double srcTotalDuration,
                            double endCutscenesDurationMs, TimeScale[] timeScales, double muteBgmForRangeTimeScaleLessThan,
                            float audioVolume, double afadeInDurationMs, double afadeOutDurationMs, long[] mediaPartSizes,
                            float ambientSoundWeight, float voiceWeight, double videoFramerate, int videoWidth, int videoHeight,
                            int audioMode) {
        clips.add(new Clip(urls, false, startTimeInSrc, endTimeInSrc, srcTotalDuration, timeScales));
    }

    public void addImage(String url, double durationMs, double endCutscenesDurationMs, double fps, long mediaPartSize) {
        clips.add(new Clip(new String[]{url}, true, 0, durationMs, durationMs, null));
    }
}
