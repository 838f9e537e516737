/*
 * Singleton state listener that CameraCallback feeds with responses once the observer is
 * constructed. Only type-5 messages are handled: their status is read, status 1023 is dropped, and
 * the command name is mapped to a camera event. kCameraInUsed triggers a disconnect.
 * kNotifySystemInformation and kCameraInUsed are forwarded to every registered ICallback, with a
 * null model and the status.
 */
package com.bralelor.camera.library.cameramanager;

import app.command.CommandUtils;
import app.net.connection.CallbackRegistry;

import com.bralelor.camera.library.f.BaseResponse;
import com.bralelor.camera.library.f.CameraCallback;
import com.bralelor.camera.library.f.JsonResponse;
import com.bralelor.camera.library.f.Message;

public class HZCameraStateObserver extends CameraCallback.StateListener {
    private static HZCameraStateObserver instance;

    /**
     * Registration happens in the constructor, so no notification arrives before the first
     * sharedObserver call.
     */
    private HZCameraStateObserver() {
        CameraCallback.getInstance().addStateListener(this);
    }

    public static HZCameraStateObserver sharedObserver() {
        synchronized (HZCameraStateObserver.class){
            if (instance == null){
                instance = new HZCameraStateObserver();
            }
        }
        return instance;
    }

    public interface ICallback {
        void onSystemStatusChanged(HZSystemInfoModel model, int status);
    }

    /**
     * Observers are added and removed here, and onRespond reads them by index.
     */
    private CallbackRegistry<ICallback> callbacks = new CallbackRegistry<>();

    public void registerCallback(ICallback systemObserver){
        callbacks.add(systemObserver);
    }

    public void unregisterCallback(ICallback systemObserver){
        callbacks.remove(systemObserver);
    }

    @Override
    public boolean onRespond(Message.Response r) {
        BaseResponse json = ((BaseResponse)r);
        // Only messages of type 5 carry a status notification
        if (json.getMessageType() == 5) {
            // A missing status key yields 0 through optInt.
            int status = ((JsonResponse)json).json.optInt("status");
            String message = "Camera respond: " + status;
            if (status == 1023) {
                return false;
            }

            HZCameraEvent definedCCmd = CommandUtils.toCameraEvent(json.getCommandName());

            if (definedCCmd == HZCameraEvent.kCameraInUsed){
                // The disconnect is requested before observers are told about kCameraInUsed.
                CameraCallback.getInstance().disconnect();
            }
            // The size is read once before the loop, and null entries are skipped.
            int mPSize = callbacks.size();
            for (int i = 0; i < mPSize; i++) {
                ICallback callback = callbacks.get(i);
                if (callback != null
                 && (definedCCmd == HZCameraEvent.kNotifySystemInformation || definedCCmd == HZCameraEvent.kCameraInUsed)) {
                    // The model argument is always null here; only the status value reaches
                    // observers.
                    callback.onSystemStatusChanged(null, status);
                }
            }
        }
        // Every path returns false.
        return false;
    }
    /**
     * Send failures are ignored.
     */
    @Override
    public void onSendRequestFailed(Message.Failure failure) {

    }
}
