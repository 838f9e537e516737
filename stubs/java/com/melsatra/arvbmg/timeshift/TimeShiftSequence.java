// Stand-in for the render engine's time-shift sequence data (not served here): no member is read by this app.
package com.melsatra.arvbmg.timeshift;

public class TimeShiftSequence {
}
