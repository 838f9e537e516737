// Stand-in for the HZ camera SDK's command event enum (not served here): only the members this app calls.
package com.bralelor.camera.library.cameramanager;

/**
 * The camera operation a result belongs to; CommandUtils.toCameraEvent maps message names onto it.
 */
public enum HZCameraEvent {
    kUnknown,
    kSetWhiteBalance,
    kNotifySystemInformation,
    kGetFirmwareInfo,
    kSetTakePhotoDelayInterval,
    kTakePhoto,
    kSetSteeringMachinePoint,
    kRequestPhotoResFile,
    kSetSystemTime,
    kSetPromptToneVolume,
    kSetTakingPhotoMode,
    kRequestPhotoResNameList,
    kDeletePhotoResByNameList,
    kDeleteAllPhotoRes,
    kRequestCameraInfo,
    kCameraInUsed,
    kSendFirmwarePackage
}
