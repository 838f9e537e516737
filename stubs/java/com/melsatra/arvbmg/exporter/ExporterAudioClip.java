// Stand-in for the render engine's exported audio clip (not served here): a file played from a start time for a duration (ms).
package com.melsatra.arvbmg.exporter;

public class ExporterAudioClip {

    private final String filePath;
    private final float volume;
    private final boolean repeat;
    private final long totalDurationMs;
    private final long durationMs;
    private final long startTimeMs;

    public ExporterAudioClip(String filePath, float volume, boolean repeat, long totalDurationMs, long durationMs, long startTimeMs) {
        this.filePath = filePath;
        this.volume = volume;
        this.repeat = repeat;
        this.totalDurationMs = totalDurationMs;
        this.durationMs = durationMs;
        this.startTimeMs = startTimeMs;
    }
}
