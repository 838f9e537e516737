// Stand-in for the media engine's frame-sample group (not served here): no member is called by this app.
package com.melsatra.graphicpath.insmedia.common;

public class VideoSampleGroup {
}
