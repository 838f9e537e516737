// Stand-in for the render engine's Lottie frame data (not served here): no member is read by this app.
package com.melsatra.arvbmg.render.lottie.transform;

public class LottieUpdateInfo {
}
