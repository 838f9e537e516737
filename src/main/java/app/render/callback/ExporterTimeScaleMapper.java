/*
 * Maps SourceClipBuilder.TimeScaleMapper calls onto ExporterClip.ExporterTimeScale.
 * createTimeScale fills the object's public fields and the getters cast the Object back and read
 * them; the motion blur flag alone is read through isMotionBlur().
 */
package app.render.callback;

import com.melsatra.arvbmg.exporter.ExporterClip;

public final class ExporterTimeScaleMapper implements SourceClipBuilder.TimeScaleMapper {
    @Override
    public Object createTimeScale(double startTime, double endTime, double scale, boolean preserveAudio, Boolean preserveFps, Double fpsControl) {
        ExporterClip.ExporterTimeScale timeScale = new ExporterClip.ExporterTimeScale();
        // The cast to long drops fractional milliseconds, so 2999.9 becomes 2999.
        timeScale.startTimeMs = (long) startTime;
        timeScale.endTimeMs = (long) endTime;
        timeScale.factor = scale;
        // 30 when preserveFps is true; otherwise fpsControl, or 0.0 if it is null. This lets split
        // pieces keep a repeat value passed back in the sixth argument.
        timeScale.repeatToFps = (preserveFps == null || !preserveFps) ? fpsControl != null ? fpsControl : 0.0d : 30;
        // The fourth argument is stored as the motion blur flag; buildScaledClipList passes a
        // section's motionBlur there.
        timeScale.motionBlur = preserveAudio;
        return timeScale;
    }

    @Override
    public boolean isMotionBlur2(Object timeScale) {
        return ((ExporterClip.ExporterTimeScale) timeScale).isMotionBlur();
    }

    @Override
    public double getRepeatToFps2(Object timeScale) {
        return ((ExporterClip.ExporterTimeScale) timeScale).repeatToFps;
    }

    @Override
    public double getFactor(Object timeScale) {
        return ((ExporterClip.ExporterTimeScale) timeScale).factor;
    }

    @Override
    public double getEndTimeMs(Object timeScale) {
        return ((ExporterClip.ExporterTimeScale) timeScale).endTimeMs;
    }

    @Override
    public double getStartTimeMs(Object timeScale) {
        return ((ExporterClip.ExporterTimeScale) timeScale).startTimeMs;
    }
}
