// Stand-in for the graphics engine's render model node (not served here): no member is called by this app.
package com.melsatra.graphicpath.render.rendermodel;

public class RenderModel {
}
