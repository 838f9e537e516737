/*
 * Decodes a firmware-info JSON reply into public fields through fromResponse. Strings default to
 * empty when absent. The loading mode becomes kSingle if any supportGetPicType entry maps to it.
 * Snap types become a de-duplicated list, left null when absent, which loadSupportedModes reads to
 * build its supported-mode set. The chart name comes from the first calibration entry.
 */
package com.bralelor.camera.library.cameramanager;

import android.text.TextUtils;

import com.bralelor.camera.library.f.JsonResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HZFirmwareInfoModel {
    /**
     * Photo loading modes
     */
    public enum HZPhotoLoadingMode {
        kMultiple(1),
        kSingle(2);

        private final int mValue;
        private HZPhotoLoadingMode(int value) { this.mValue = value; }

        /**
         * Only 1 maps to kMultiple; 0, 2 and any other value map to kSingle.
         */
        public static HZPhotoLoadingMode loadingModeByValue(int value){
            if (value == kMultiple.mValue) {
                return kMultiple;
            }
            return kSingle;
        }

        public int getValue() { return mValue; }
    }

    interface HZNativeTakingPhotoMode {
    }

    public String mFirmwareVersion;
    public String mHardWareVersion;
    public String mSNNumber;

    public String mManufacturer;
    public String mDeviceModel;

    /**
     * Stays kMultiple unless supportGetPicType contains an entry that maps to kSingle.
     */
    public HZPhotoLoadingMode mPhotoLoadingMode = HZPhotoLoadingMode.kMultiple;
    /**
     * Replaced only by a non-empty House or old value from the first calibration entry.
     */
    String ChartName = "littleChart.hz";

    // Supported snap types as reported by the camera
    ArrayList<Integer> supportedSnapTypes;

    /**
     * Returns null when resp or its json is null.
     */
    public static HZFirmwareInfoModel fromResponse(JsonResponse resp) {
        if (resp != null && resp.json != null){
            HZFirmwareInfoModel model = new HZFirmwareInfoModel();

            JSONObject json = resp.json;

            model.mFirmwareVersion = json.optString("FirmwareVersion", "");
            model.mHardWareVersion = json.optString("hardwareVersion", "");
            model.mSNNumber = json.optString("","");

            model.mManufacturer = json.optString("manufacturer", "");
            model.mDeviceModel = json.optString("deviceModel", "");

            final JSONArray supportedLoadingModes = json.optJSONArray("supportGetPicType");
            if (supportedLoadingModes != null) {
                final ArrayList<HZPhotoLoadingMode> loadingModes = new ArrayList<>();
                // Example: [1] keeps kMultiple, [1,2] gives kSingle, and a non-numeric entry falls
                // back to 2 and so also gives kSingle. An empty array keeps kMultiple.
                for (int i = 0; i < supportedLoadingModes.length(); i++) {
                    HZPhotoLoadingMode loadingMode = HZPhotoLoadingMode.loadingModeByValue(
                            supportedLoadingModes.optInt(i, HZPhotoLoadingMode.kSingle.getValue()));
                    if (!loadingModes.contains(loadingMode)) {
                        loadingModes.add(loadingMode);
                    }
                }
                if (loadingModes.contains(HZPhotoLoadingMode.kSingle)) {
                    model.mPhotoLoadingMode = HZPhotoLoadingMode.kSingle;
                }
            }


            final JSONArray supportSnapType = json.optJSONArray("supportSnapType");
            if (supportSnapType != null) {
                final ArrayList<Integer> takingPhotoModes = new ArrayList<>();
                // Non-numeric entries become 0. Duplicates are dropped in first-seen order, so
                // [3,1,3] becomes [3,1].
                for (int i = 0; i < supportSnapType.length(); i++) {
                    int mode = supportSnapType.optInt(i, 0);
                    if (!takingPhotoModes.contains(mode)) {
                        takingPhotoModes.add(mode);
                    }
                }
                model.supportedSnapTypes = takingPhotoModes;
            }

            final JSONArray array = json.optJSONArray("calibration");
            if (array != null && array.length() > 0) {
                // Only the first array element is read; House takes precedence, and old is used
                // only when House is empty.
                JSONObject jsonObject1 = array.optJSONObject(0);
                String house = jsonObject1.optString("House");
                if (!TextUtils.isEmpty(house)) model.ChartName = house;
                else {
                    String old = jsonObject1.optString("old");
                    if (!TextUtils.isEmpty(old)) model.ChartName = old;
                }
            }

            return model;

        } else {
            return null;
        }
    }
}
