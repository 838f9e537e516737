// Stand-in for the HZ camera SDK's head rotation listener (not served here): only the members its code calls.
package app.listener;

import com.bralelor.camera.library.cameramanager.HZCameraManager;
import com.bralelor.camera.library.core.CameraMessage;
import com.bralelor.camera.library.core.CommandListener;

/**
 * The camera acknowledges the rotation request when the head starts turning, and sends
 * "setSteeringInfo" once it has reached the position.
 */
public class SteeringPositionListener extends CommandListener {
    private final HZCameraManager.HZIResetCameraPositionDelegate delegate;
    private boolean started = false;

    public SteeringPositionListener(HZCameraManager.HZIResetCameraPositionDelegate delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public boolean onMessage(CameraMessage message) {
        if (!started) {
            started = true;
            if (delegate != null) {
                delegate.onRotateStart();
            }
        }
        if ("setSteeringInfo".equals(message.getEventName())) {
            if (delegate != null) {
                delegate.onRotateEnd();
            }
            return true;
        }
        return false;
    }
}
