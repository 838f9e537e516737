// Stand-in for the render engine's ModelState data (not served here): no member is read by this app.
package com.melsatra.arvbmg.common;

public class ModelState {
}
