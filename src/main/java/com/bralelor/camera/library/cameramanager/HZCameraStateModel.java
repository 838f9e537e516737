/*
 * Holds camera settings decoded from a device-status JSON reply. fromResponse fills every field,
 * mapping raw integers to the two enums, whose lookups fall back to kDelaySec3 and kNormal for
 * unknown values. The booleans are derived from the raw numbers rather than read from the reply.
 */
package com.bralelor.camera.library.cameramanager;

import com.bralelor.camera.library.f.JsonResponse;

import org.json.JSONObject;

public class HZCameraStateModel {

    public static enum HZTakePhotoDelayInterval {
        kDelaySec3(3),
        kDelaySec5(5),
        kDelaySec10(10);

        private final int mValue;
        private HZTakePhotoDelayInterval(int value) { this.mValue = value; }
        public int getValue() { return mValue; }

        /**
         * An unmatched value such as 7 falls back to kDelaySec3.
         */
        public static HZTakePhotoDelayInterval intervalForValue(int value) {
            if (value == kDelaySec3.getValue()) {
                return kDelaySec3;
            } else if (value == kDelaySec5.getValue()) {
                return kDelaySec5;
            } else if (value == kDelaySec10.getValue()) {
                return kDelaySec10;
            } else {
                return kDelaySec3;
            }
        }
    }

    public enum HZTakingPhotoMode {
        kNormal(1),

        kBLC(2);

        private final int mValue;
        private HZTakingPhotoMode(int value) { this.mValue = value; }
        public int getValue() { return mValue; }
        /**
         * Only 2 and 3 give kBLC; 1, 0, 5 and any other value give kNormal.
         */
        public static HZTakingPhotoMode modeForValue(int value) {
            // Native value 3 is also reported as kBLC
            if (value == 3
             || value == kBLC.getValue()) {
                return kBLC;
            }
            return kNormal;
        }
    }

    /**
     * These defaults hold only for directly created instances; fromResponse overwrites every
     * field.
     */
    public HZTakePhotoDelayInterval mTakePhotoDelayInterval = HZTakePhotoDelayInterval.kDelaySec3;

    public int mPromptToneVolume = 0;
    public boolean mPromptToneVolumeOn = true;

    public int mSignalChannel = 6;
    public boolean mAutoSwitchSignalChannel = false;

    public HZTakingPhotoMode mTakingPhotoMode = HZTakingPhotoMode.kNormal;

    /**
     * Returns null when resp or its json is null; missing keys take the optInt fallbacks.
     */
    public static HZCameraStateModel fromResponse(JsonResponse resp){
        if (resp != null && resp.json != null){
            HZCameraStateModel model = new HZCameraStateModel();

            final JSONObject jsonObject = resp.json;
            model.mTakePhotoDelayInterval = HZTakePhotoDelayInterval.intervalForValue(jsonObject.optInt("keyTime", 3));
            model.mPromptToneVolume = jsonObject.optInt("audioVolume", 0);
            // Example: audioVolume 2 gives volume 2 and on true; 0 or a missing key gives off.
            model.mPromptToneVolumeOn = model.mPromptToneVolume > 0;

            model.mSignalChannel = jsonObject.optInt("wifiChannel", 0);
            // A missing wifiChannel yields 0 and therefore automatic switching, unlike the field
            // default of channel 6.
            model.mAutoSwitchSignalChannel = model.mSignalChannel == 0;

            model.mTakingPhotoMode = HZTakingPhotoMode.modeForValue(jsonObject.optInt("takePhotoType", 1));

            return model;
        } else {
            return null;
        }
    }
}
