// Stand-in for the HZ camera SDK's plain result listener (not served here): only the members its code calls.
package app.listener;

import app.command.CommandUtils;

import com.bralelor.camera.library.cameramanager.HZICommandCommonResultCallback;
import com.bralelor.camera.library.core.CameraMessage;
import com.bralelor.camera.library.core.CommandListener;

/** For commands answered by one reply: a reply without error reports onSucceed. */
public class CommandResultListener extends CommandListener {
    private final HZICommandCommonResultCallback callback;

    public CommandResultListener(HZICommandCommonResultCallback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public boolean onMessage(CameraMessage message) {
        if (callback != null) {
            callback.onSucceed(CommandUtils.toCameraEvent(message.getEventName()));
        }
        return true;
    }
}
