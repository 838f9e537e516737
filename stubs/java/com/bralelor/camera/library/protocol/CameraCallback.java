// Stand-in for the HZ camera SDK's command sender (not served here): the firmware-side name of the one camera link.
package com.bralelor.camera.library.protocol;

import com.bralelor.camera.library.core.CameraCommand;
import com.bralelor.camera.library.core.CommandListener;

public class CameraCallback {
    private static final CameraCallback INSTANCE = new CameraCallback();

    public static CameraCallback getInstance() {
        return INSTANCE;
    }

    private CameraCallback() {
    }

    public void sendCommand(CameraCommand command, CommandListener listener) {
        com.bralelor.camera.library.core.CameraCallback.getInstance().sendCommand(command, listener);
    }
}
