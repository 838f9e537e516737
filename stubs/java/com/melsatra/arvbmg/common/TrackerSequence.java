// Stand-in for the render engine's TrackerSequence data (not served here): no member is read by this app.
package com.melsatra.arvbmg.common;

public class TrackerSequence {
}
