// Stand-in for the camera SDK's timelapse options data (not served here): no member is read by this app.
package com.melsatra.onecamera.camerarequest;

public class TimelapseOptionsInfo {
}
