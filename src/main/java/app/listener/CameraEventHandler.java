/*
 * Turns JSON messages from the camera into callbacks on a photo-progress delegate. handleEvent
 * acts only on messages of type 5, casts them to JsonMessage and dispatches on messageName: a
 * steering-position report, a per-picture status, or a takePhoto start or end notice. Other types
 * and names produce no callback. It returns true only for the takePhoto end case; every other path
 * returns false, even after a callback.
 */
package app.listener;

import android.text.TextUtils;

import com.bralelor.camera.library.cameramanager.HZCameraConfigure;
import com.bralelor.camera.library.cameramanager.HZCameraManager;
import com.bralelor.camera.library.cameramanager.HZCameraSettings;
import com.bralelor.camera.library.cameramanager.HZFirmwareInfoModel;
import com.bralelor.camera.library.protocol.BaseMessage;
import com.bralelor.camera.library.protocol.JsonMessage;
import com.bralelor.camera.library.protocol.MessageReceiver;

public class CameraEventHandler extends EventHandlerBase {

    /**
     * Kept here as well as passed to the base class; a null delegate makes handleEvent ignore
     * every message.
     */
    private HZCameraManager.HZITakePhotoProgressDelegate delegate = null;

	public CameraEventHandler(HZCameraManager.HZITakePhotoProgressDelegate delegate) {
		super(delegate);
		this.delegate = delegate;
	}

    @Override
    public boolean handleEvent(MessageReceiver.Message message) {
        if (this.delegate == null) {
            return false;
        }

        // The cast assumes every incoming message is a BaseMessage; type 5 is the only type
        // treated as JSON.
        BaseMessage messageData = (BaseMessage) message;
        if (messageData.getMessageType() == 5) {
            JsonMessage jsonMsg = (JsonMessage) messageData;
            if (jsonMsg.getMessageName().equals("setSteeringInfo")) {
                // optInt gives 0 when turnPosition is missing. Any value that does not equal one
                // of the four positions' getValue() is reported as kUnknown.
                int position = jsonMsg.json.optInt("turnPosition");
                HZCameraSettings.HZSteeringEnginePosition steeringPosition = HZCameraSettings.HZSteeringEnginePosition.kUnknown;
                if (position == HZCameraSettings.HZSteeringEnginePosition.kPosition1.getValue()) {
                    steeringPosition = HZCameraSettings.HZSteeringEnginePosition.kPosition1;
                } else if (position == HZCameraSettings.HZSteeringEnginePosition.kPosition2.getValue()) {
                    steeringPosition = HZCameraSettings.HZSteeringEnginePosition.kPosition2;
                } else if (position == HZCameraSettings.HZSteeringEnginePosition.kPosition3.getValue()) {
                    steeringPosition = HZCameraSettings.HZSteeringEnginePosition.kPosition3;
                } else if (position == HZCameraSettings.HZSteeringEnginePosition.kPosition4.getValue()) {
                    steeringPosition = HZCameraSettings.HZSteeringEnginePosition.kPosition4;
                }
                this.delegate.onValidateLight(steeringPosition);
            } else if (jsonMsg.getMessageName().equals("setPictureStatus")) {
                String remotePath = jsonMsg.json.optString("pictureAddress");
                String photoName = jsonMsg.json.optString("pictureName");
                // Only a pictureStatus of exactly 1 counts as success; a missing or any other
                // value counts as failure.
                boolean success = (jsonMsg.json.optInt("pictureStatus", 0) == 1) ? true : false;
                // The index is derived from the picture name by PhotoNameUtils, while the remote
                // address is passed on as received.
                int photoIndex = PhotoNameUtils.getPhotoIndex(photoName);
                this.delegate.onCapture(remotePath, photoIndex, success);
            } else if (jsonMsg.getMessageName().equals("takePhoto")) {
                // A missing tagPhoto reads as 0 and so follows the end path below; only 1028
                // reports the start.
                int commandType = jsonMsg.json.optInt("tagPhoto");
                if (commandType != 1028) {
                    HZFirmwareInfoModel firmwareInfoModel = HZCameraConfigure.sharedConfigure().getCurrentFirmwareInfo();
                    // unknown firmware or a 2.6.0 firmware: wait briefly before reporting the end
                    if (firmwareInfoModel == null || TextUtils.isEmpty(firmwareInfoModel.mFirmwareVersion) || firmwareInfoModel.mFirmwareVersion.startsWith("2.6.0")) {
                        try {
                            // Blocks the calling thread for 150 ms before onTakePhotoEnd. An
                            // interrupt cuts the wait short, and the end is still reported.
                            Thread.sleep(150L);
                        } catch (InterruptedException e) {
                        }
                    }

                    this.delegate.onTakePhotoEnd();
                    // Returning true marks the end notice as handled; the start path falls through
                    // and returns false.
                    return true;
                }
                this.delegate.onTakePhotoStart();
            }
        }

        return false;
    }
}
