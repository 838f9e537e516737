// Stand-in for the render engine's previewer source (not served here): the clips and background music of a preview, as plain data.
package com.melsatra.arvbmg.previewer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BMGPreviewerSource {

    private final BMGSourceClip[] clips;
    private final EntireBgmSourceClip bgm;
    private final float bgmAudioWeight;
    private final boolean disableAllAudioInClips;

    public BMGPreviewerSource(BMGSourceClip[] clips, EntireBgmSourceClip bgm, float bgmAudioWeight, boolean disableAllAudioInClips) {
        this.clips = clips == null ? new BMGSourceClip[0] : clips;
        this.bgm = bgm;
        this.bgmAudioWeight = bgmAudioWeight;
        this.disableAllAudioInClips = disableAllAudioInClips;
    }

    public BMGSourceClip[] getClips() {
        return clips;
    }

    /** Background music, or null. */
    public EntireBgmSourceClip getBgm() {
        return bgm;
    }

    public float getBgmAudioWeight() {
        return bgmAudioWeight;
    }

    public boolean getDisableAllAudioInClips() {
        return disableAllAudioInClips;
    }

    static long sizeOf(String path) {
        return path == null ? 0 : new File(path).length();
    }

    /** A source-time range played at a time scale (scale = 1 / speed), times in ms. */
    public static class ClipTimeScale {
        private final double startTimeInSrc;
        private final double endTimeInSrc;
        private final double scale;
        private final boolean videoKeyframeOnly;
        private final double repeatToFps;

        public ClipTimeScale(double startTimeInSrc, double endTimeInSrc, double scale, boolean videoKeyframeOnly, double repeatToFps) {
            this.startTimeInSrc = startTimeInSrc;
            this.endTimeInSrc = endTimeInSrc;
            this.scale = scale;
            this.videoKeyframeOnly = videoKeyframeOnly;
            this.repeatToFps = repeatToFps;
        }

        public double getStartTimeInSrc() {
            return startTimeInSrc;
        }

        public double getEndTimeInSrc() {
            return endTimeInSrc;
        }

        public double getScale() {
            return scale;
        }

        /** True when only key frames are decoded (very fast playback). */
        public boolean isVideoKeyframeOnly() {
            return videoKeyframeOnly;
        }

        public double getRepeatToFps() {
            return repeatToFps;
        }
    }

    /** A video clip made of one or more file parts; times in ms. */
    public static class FileSourceClip extends BMGSourceClip {
        private final List<String> urls;
        private final double startTimeInSrc;
        private final double endTimeInSrc;
        private final double srcTotalDuration;
        private final float speedScale;
        private final boolean reverse;
        private final ClipTimeScale[] timeScales;
        private final long clipTimeLength;
        private final double endCutscenesDurationMs;
        private final float audioVolume;
        private final double afadeInDurationMs;
        private final double afadeOutDurationMs;
        private final long[] fadeTimes;
        private final float ambientSoundWeight;
        private final float voiceWeight;
        private final double startTimeInTimeline;
        private final int trackLevel;
        private final int trackType;

        public FileSourceClip(List<String> urls, double startTimeInSrc, double endTimeInSrc, double srcTotalDuration, float speedScale,
                              boolean reverse, ClipTimeScale[] timeScales, long clipTimeLength, double endCutscenesDurationMs,
                              float audioVolume, double afadeInDurationMs, double afadeOutDurationMs, long[] fadeTimes,
                              float ambientSoundWeight, float voiceWeight, double startTimeInTimeline, int trackLevel, int trackType) {
            this.urls = urls == null ? new ArrayList<>() : new ArrayList<>(urls);
            this.startTimeInSrc = startTimeInSrc;
            this.endTimeInSrc = endTimeInSrc;
            this.srcTotalDuration = srcTotalDuration;
            this.speedScale = speedScale;
            this.reverse = reverse;
            this.timeScales = timeScales;
            this.clipTimeLength = clipTimeLength;
            this.endCutscenesDurationMs = endCutscenesDurationMs;
            this.audioVolume = audioVolume;
            this.afadeInDurationMs = afadeInDurationMs;
            this.afadeOutDurationMs = afadeOutDurationMs;
            this.fadeTimes = fadeTimes;
            this.ambientSoundWeight = ambientSoundWeight;
            this.voiceWeight = voiceWeight;
            this.startTimeInTimeline = startTimeInTimeline;
            this.trackLevel = trackLevel;
            this.trackType = trackType;
        }

        public List<String> getUrls() {
            return urls;
        }

        /** A file clip carries its own audio unless its volume is 0. */
        public boolean isHasAudio() {
            return audioVolume > 0;
        }

        public double getStartTimeInSrc() {
            return startTimeInSrc;
        }

        public double getEndTimeInSrc() {
            return endTimeInSrc;
        }

        public double getSrcTotalDuration() {
            return srcTotalDuration;
        }

        public double getEndCutscenesDurationMs() {
            return endCutscenesDurationMs;
        }

        public ClipTimeScale[] getTimeScales() {
            return timeScales;
        }

        /** Background music is muted over time scales below this value; 0 never mutes. */
        public double getMuteBgmForRangeTimeScaleLessThan() {
            return 0;
        }

        public float getAudioVolume() {
            return audioVolume;
        }

        public double getAfadeInDurationMs() {
            return afadeInDurationMs;
        }

        public double getAfadeOutDurationMs() {
            return afadeOutDurationMs;
        }

        /** Size in bytes of each file part. */
        public long[] getMediaPartSizes() {
            long[] sizes = new long[urls.size()];
            for (int i = 0; i < sizes.length; i++) {
                sizes[i] = sizeOf(urls.get(i));
            }
            return sizes;
        }

        public float getAmbientSoundWeight() {
            return ambientSoundWeight;
        }

        public float getVoiceWeight() {
            return voiceWeight;
        }

        /** Frame rate of the video; 0 = as decoded. */
        public double getVideoFramerate() {
            return 0;
        }

        /** Width of the video; 0 = as decoded. */
        public int getVideoWidth() {
            return 0;
        }

        /** Height of the video; 0 = as decoded. */
        public int getVideoHeight() {
            return 0;
        }

        /** Audio mode; 0 = as recorded. */
        public int getAudioMode() {
            return 0;
        }
    }

    /** A still image shown for a duration (ms). */
    public static class ImageSourceClip extends BMGSourceClip {
        private final String url;
        private final double duration;
        private final double startTimeInTimeline;
        private final long clipTimeLength;
        private final long[] fadeTimes;

        public ImageSourceClip(String url, double duration, double startTimeInTimeline, long clipTimeLength, long[] fadeTimes) {
            this.url = url;
            this.duration = duration;
            this.startTimeInTimeline = startTimeInTimeline;
            this.clipTimeLength = clipTimeLength;
            this.fadeTimes = fadeTimes;
        }

        public String getUrl() {
            return url;
        }

        public double getDuration() {
            return duration;
        }

        public double getEndCutscenesDurationMs() {
            return 0;
        }

        /** Frames per second the still is rendered at. */
        public double getFps() {
            return 30;
        }

        /** Size in bytes of the image file. */
        public long getMediaPartSize() {
            return sizeOf(url);
        }
    }

    /** Background music played under the whole preview; times in ms. */
    public static class EntireBgmSourceClip {
        private final String url;
        private final double offsetMsFirstTimePlaying;
        private final double srcDuration;
        private final double playDuration;

        public EntireBgmSourceClip(String url, double offsetMsFirstTimePlaying, double srcDuration, double playDuration) {
            this.url = url;
            this.offsetMsFirstTimePlaying = offsetMsFirstTimePlaying;
            this.srcDuration = srcDuration;
            this.playDuration = playDuration;
        }

        public String getUrl() {
            return url;
        }

        public double getSrcDuration() {
            return srcDuration;
        }

        public double getOffsetMsFirstTimePlaying() {
            return offsetMsFirstTimePlaying;
        }

        public float getVolume() {
            return 1.0f;
        }

        public double getAfadeInDurationMs() {
            return 0;
        }

        public double getAfadeOutDurationMs() {
            return 0;
        }
    }
}
