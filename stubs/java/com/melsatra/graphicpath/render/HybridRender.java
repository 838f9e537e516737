// Stand-in for the graphics engine's hybrid renderer (not served here): no member is called by this app; no native renderer exists.
package com.melsatra.graphicpath.render;

public class HybridRender {
}
