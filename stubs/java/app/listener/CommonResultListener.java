// Stand-in for the HZ camera SDK's plain result listener, settings-side name (not served here): only the members its code calls.
package app.listener;

import com.bralelor.camera.library.cameramanager.HZICommandCommonResultCallback;

public class CommonResultListener extends CommandResultListener {

    public CommonResultListener(HZICommandCommonResultCallback callback) {
        super(callback);
    }
}
