// Stand-in for the render engine's blend-image data (not served here): no member is read by this app.
package com.melsatra.arvbmg.render.filter;

public class BlendImageInfo {
}
