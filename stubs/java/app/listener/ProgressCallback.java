// Stand-in for the HZ camera SDK's upload listener (not served here): only the members its code calls.
package app.listener;

import app.command.CommandUtils;

import com.bralelor.camera.library.cameramanager.HZIFileTransferResultCallback;
import com.bralelor.camera.library.core.CameraMessage;
import com.bralelor.camera.library.core.CommandListener;

/** Reports upload progress, then onSucceed when the camera acknowledges the whole file. */
public class ProgressCallback extends CommandListener {
    private final HZIFileTransferResultCallback callback;

    public ProgressCallback(HZIFileTransferResultCallback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public void onSendProgress(int progress) {
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    @Override
    public boolean onMessage(CameraMessage message) {
        if (callback != null) {
            callback.onSucceed(CommandUtils.toCameraEvent(message.getEventName()));
        }
        return true;
    }
}
