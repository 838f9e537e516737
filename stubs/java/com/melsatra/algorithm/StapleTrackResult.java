// Stand-in for the algorithm library's StapleTrackResult data (not served here): no member is read by this app.
package com.melsatra.algorithm;

public class StapleTrackResult {
}
