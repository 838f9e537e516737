// Stand-in for the graphics engine's video source (not served here): no member is called by this app.
package com.melsatra.graphicpath.render.source;

public class VideoAsset {
}
