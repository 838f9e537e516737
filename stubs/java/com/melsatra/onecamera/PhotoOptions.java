// Stand-in for the camera SDK's PhotoOptions data (not served here): no member is read by this app.
package com.melsatra.onecamera;

public class PhotoOptions {
}
