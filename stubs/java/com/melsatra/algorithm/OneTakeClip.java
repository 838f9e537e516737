// Stand-in for the algorithm library's OneTakeClip data (not served here): no member is read by this app.
package com.melsatra.algorithm;

public class OneTakeClip {
}
