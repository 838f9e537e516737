// Stand-in for the camera SDK's MultiPhotoOptions data (not served here): no member is read by this app.
package com.melsatra.onecamera;

public class MultiPhotoOptions {
}
