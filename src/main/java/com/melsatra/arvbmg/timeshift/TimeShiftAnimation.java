/*
 * Builds a native time-shift animation and exposes it through a handle. The public constructor
 * passes a tracker sequence, the time-shift sequences and two lists of fix tracker sequences, plus
 * a config, to a native routine. That routine returns a long, which the private constructor hands
 * to BMGNativeObjectRef. Each public method forwards to its native counterpart on that object.
 */
package com.melsatra.arvbmg.timeshift;

import com.melsatra.arvbmg.common.ModelState;
import com.melsatra.arvbmg.common.Section;
import com.melsatra.arvbmg.common.TrackVideoInfo;
import com.melsatra.arvbmg.common.TrackerSequence;
import com.melsatra.arvbmg.render.rendermodel.BMGNativeObjectRef;

import java.util.List;

public class TimeShiftAnimation extends BMGNativeObjectRef {

    public static final class TimeShiftAnimLevel {
        public static final int NORMAL = 0;
        public static final int EASY = 1;
    }

    public static class TimeShiftAnimCfg {
        /**
         * Defaults to NORMAL; set EASY to pick the other level.
         */
        public int level = TimeShiftAnimLevel.NORMAL;
        /**
         * Left unset, this is 0.
         */
        public long dropDurationThresh;
    }

    public TimeShiftAnimation(TrackerSequence sequence, TimeShiftResult timeshiftResult, TrackVideoInfo fboTrackerFix, TrackVideoInfo screenTrackerFix, TimeShiftAnimCfg animCfg) {
        // Reads fields of timeshiftResult and both fix objects first, so a null one throws
        // NullPointerException before native code runs.
        this(TimeShiftAnimation.nativeProcessAnimation(sequence, timeshiftResult.sequences, fboTrackerFix.trackerSequences, screenTrackerFix.trackerSequences, animCfg));
    }

    public boolean prepare() {
        return this.nativePrepare();
    }

    public ModelState getModelState(double progress) {
        return this.nativeGetModelState(progress);
    }

    public Section[] getSmallResultSections() {
        return this.nativeGetSmallResultSections();
    }

    public Section[] getBigResultSections() {
        return this.nativeGetBigResultSections();
    }

    private static native long nativeProcessAnimation(TrackerSequence sequence, List<TimeShiftSequence> timeshiftResult, List<TrackerSequence> fboTrackerFix, List<TrackerSequence> screenTrackerFix, TimeShiftAnimCfg animCfg);

    private native boolean nativePrepare();

    private native ModelState nativeGetModelState(double progress);

    private native Section[] nativeGetSmallResultSections();

    private native Section[] nativeGetBigResultSections();

    private TimeShiftAnimation(long nativeRef) {
        super(nativeRef, "TimeShiftAnimation");
    }
}
