// Stand-in for the render engine's time-shift result (not served here): the sequences this app reads.
package com.melsatra.arvbmg.timeshift;

import java.util.ArrayList;
import java.util.List;

public class TimeShiftResult {
    public List<TimeShiftSequence> sequences = new ArrayList<>();
}
