// Stand-in for the HZ camera SDK's response listener (not served here): only the members its code calls.
package app.listener;

import com.bralelor.camera.library.cameramanager.HZICameraCommandResultCallback;
import com.bralelor.camera.library.core.CameraMessage;
import com.bralelor.camera.library.core.CommandListener;
import com.bralelor.camera.library.f.Message;

/** Hands each reply to onResponse, which returns true once the command is complete. */
public abstract class ResponseListener extends CommandListener {

    public ResponseListener(HZICameraCommandResultCallback.IFailureCallback callback) {
        super(callback);
    }

    public abstract boolean onResponse(Message.Response response);

    @Override
    public final boolean onMessage(CameraMessage message) {
        return onResponse(message);
    }
}
