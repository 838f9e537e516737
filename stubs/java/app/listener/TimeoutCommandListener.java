// Stand-in for the HZ camera SDK's listener with timeout report (not served here): only the members its code calls.
package app.listener;

import app.command.CommandUtils;

import com.bralelor.camera.library.cameramanager.HZICommandWithTimeoutResultCallback;
import com.bralelor.camera.library.core.CameraMessage;
import com.bralelor.camera.library.core.CommandListener;
import com.bralelor.camera.library.core.MessageQueue;

/** Like the plain listeners, but a missing answer is reported as onTimeout, not as a failure. */
public abstract class TimeoutCommandListener extends CommandListener {
    private final HZICommandWithTimeoutResultCallback callback;

    public TimeoutCommandListener(HZICommandWithTimeoutResultCallback callback) {
        super(callback);
        this.callback = callback;
    }

    public abstract boolean onEvent(MessageQueue.Message message);

    @Override
    public final boolean onMessage(CameraMessage message) {
        return onEvent(message);
    }

    @Override
    public void onTimeout(String usedEventName) {
        if (callback != null) {
            callback.onTimeout(CommandUtils.toCameraEvent(usedEventName));
        }
    }
}
