// Stand-in for the HZ camera SDK's command result callback (not served here): only the members its code calls.
package lib.camera.sdk.app.listener;

import com.bralelor.camera.library.cameramanager.HZICameraCommandResultCallback;
import com.bralelor.camera.library.core.CameraMessage;
import com.bralelor.camera.library.core.CommandListener;
import com.bralelor.camera.library.protocol.CommandChannel;

/** Hands each reply to handleResponse, which returns true once the command is complete. */
public abstract class CommandResultCallback extends CommandListener {

    public CommandResultCallback(HZICameraCommandResultCallback.IFailureCallback failureCallback) {
        super(failureCallback);
    }

    public abstract boolean handleResponse(CommandChannel.Message message);

    @Override
    public final boolean onMessage(CameraMessage message) {
        return handleResponse(message);
    }
}
