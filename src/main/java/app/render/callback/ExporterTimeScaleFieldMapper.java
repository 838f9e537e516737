/*
 * Adapts ExporterClip.ExporterTimeScale to SourceClipBuilder.TimeScaleMapper so
 * buildScaledClipList can create, inspect and re-split exporter time scales. createTimeScale fills
 * the object's public fields, and each getter casts the Object back to that type and reads the
 * same field.
 */
package app.render.callback;

import com.melsatra.arvbmg.exporter.ExporterClip;

public final class ExporterTimeScaleFieldMapper implements SourceClipBuilder.TimeScaleMapper {
    @Override
    public Object createTimeScale(double startTime, double endTime, double scale, boolean freezeFrame, Boolean smoothSpeed, Double durationFps) {
        ExporterClip.ExporterTimeScale timeScale = new ExporterClip.ExporterTimeScale();
        // The cast to long drops fractional milliseconds, so 1500.7 becomes 1500; the getters
        // return that value widened back to double.
        timeScale.startTimeMs = (long) startTime;
        timeScale.endTimeMs = (long) endTime;
        timeScale.factor = scale;
        // A true smoothSpeed forces 30; otherwise durationFps is used, or 0.0 when it is null, so
        // null and 24.0 give 24.0.
        timeScale.repeatToFps = (smoothSpeed == null || !smoothSpeed) ? durationFps != null ? durationFps : 0.0d : 30;
        timeScale.motionBlur = freezeFrame;
        return timeScale;
    }

    @Override
    public boolean isMotionBlur2(Object timeScaleObj) {
        return ((ExporterClip.ExporterTimeScale) timeScaleObj).motionBlur;
    }

    @Override
    public double getRepeatToFps2(Object timeScaleObj) {
        return ((ExporterClip.ExporterTimeScale) timeScaleObj).repeatToFps;
    }

    @Override
    public double getFactor(Object timeScaleObj) {
        return ((ExporterClip.ExporterTimeScale) timeScaleObj).factor;
    }

    @Override
    public double getEndTimeMs(Object timeScaleObj) {
        return ((ExporterClip.ExporterTimeScale) timeScaleObj).endTimeMs;
    }

    @Override
    public double getStartTimeMs(Object timeScaleObj) {
        return ((ExporterClip.ExporterTimeScale) timeScaleObj).startTimeMs;
    }
}
