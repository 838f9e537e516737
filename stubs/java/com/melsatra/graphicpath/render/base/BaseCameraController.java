// Stand-in for the graphics engine's view-camera controller (not served here): no member is called by this app.
package com.melsatra.graphicpath.render.base;

public abstract class BaseCameraController {
}
