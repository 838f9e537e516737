// Stand-in for the HZ camera SDK's command sender (obfuscated package f, not served here): the settings-side name of the one camera link.
package com.bralelor.camera.library.f;

import com.bralelor.camera.library.core.CameraCommand;
import com.bralelor.camera.library.core.CommandListener;

public class CameraCallback {

    /** Hears every message the camera sends and every command that fails to go out. */
    public abstract static class StateListener {
        public abstract boolean onRespond(Message.Response response);

        public abstract void onSendRequestFailed(Message.Failure failure);

        /** The link closed; reason is one of core.CameraCallback.CLOSED_*. */
        public void onDisconnected(int reason) {
        }
    }

    private static final CameraCallback INSTANCE = new CameraCallback();

    public static CameraCallback getInstance() {
        return INSTANCE;
    }

    private CameraCallback() {
    }

    public void send(CameraCommand command, CommandListener listener) {
        link().sendCommand(command, listener);
    }

    public void addStateListener(StateListener listener) {
        link().addStateListener(listener);
    }

    public void removeStateListener(StateListener listener) {
        link().removeStateListener(listener);
    }

    public void disconnect() {
        link().disconnect();
    }

    private static com.bralelor.camera.library.core.CameraCallback link() {
        return com.bralelor.camera.library.core.CameraCallback.getInstance();
    }
}
