// Stand-in for the HZ camera SDK's unpack progress callback (not served here): only the members its code calls.
package com.bralelor.camera.library.util;

public interface UnpackProgressCallback {
    void onProgress(int percentage);
}
