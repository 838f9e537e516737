// Stand-in for the HZ camera SDK's event handler base (not served here): only the members its code calls.
package app.listener;

import com.bralelor.camera.library.cameramanager.HZICameraCommandResultCallback;
import com.bralelor.camera.library.core.CameraMessage;
import com.bralelor.camera.library.core.CommandListener;
import com.bralelor.camera.library.protocol.MessageReceiver;

/** Hears the stream of progress messages of a long command, such as taking a photo. */
public abstract class EventHandlerBase extends CommandListener {

    public EventHandlerBase(HZICameraCommandResultCallback.IFailureCallback delegate) {
        super(delegate);
    }

    /** Returns true when the message ends the command. */
    public abstract boolean handleEvent(MessageReceiver.Message message);

    @Override
    public final boolean onMessage(CameraMessage message) {
        return handleEvent(message);
    }
}
