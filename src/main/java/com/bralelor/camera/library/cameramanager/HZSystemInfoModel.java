package com.bralelor.camera.library.cameramanager;

import com.bralelor.camera.library.protocol.JsonResponseModel;

import org.json.JSONObject;

/**
 * Contains base system info from camera, such as battery and memory rate.
 */

public class HZSystemInfoModel {
    
    /**
     * Camera battery rate.
     */
    public int mBatteryPercent = 1;
    
    /**
     * Camera free memory rate.
     */
    public int mMemoryFreeSpacePercent;
    
    /**
     * Camera free memory size in MB.
     */
    private int mFreeMemorySpace = 0;//单位 MB
    /**
     * Camera total memory size in MB.
     */
    private int mTotalMemorySpace = 0;//单位 MB
    
    
    public ChargingState mChargingState;
    
    /**
     * parse responseModel to get system info information.
     *
     * @param model response model from camera.
     * @return HZSystemInfoModel, or null if the response has no content.
     */
    public static HZSystemInfoModel fromResponse(JsonResponseModel model) {
        if (model == null || model.body == null) {
            return null;
        }
        
        
        HZSystemInfoModel systemInfoModel = null;
        systemInfoModel = new HZSystemInfoModel();
        
        systemInfoModel.mBatteryPercent = model.body.optInt("StateOfCharge", 0);
        systemInfoModel.mTotalMemorySpace = model.body.optInt("memoryfullspace", 0);//MB
        systemInfoModel.mFreeMemorySpace = model.body.optInt("memoryfreespace", 0);
        systemInfoModel.mMemoryFreeSpacePercent = model.body.optInt("StateOfmemory", 0);
        systemInfoModel.mChargingState = ChargingState.fromValue(model.body.optInt("ChargingStatus",
                ChargingState.kCalculating.getValue()));
        
        
        return systemInfoModel;
    }
    
    public float getFreeMemorySpaceWithUnitG() {
        return ((float) mFreeMemorySpace) / 1024;
    }
    
    public int getTotalMemorySpaceWithUnitG() {
        int tempTotalSpace = mTotalMemorySpace / 1024;
        int finalTotalSpace = 8;
        while (tempTotalSpace > finalTotalSpace) {
            finalTotalSpace *= 2;
        }
        
        
        return finalTotalSpace;
    }
    
    /**
     * Battery charging state.
     */
    public enum ChargingState {
        // 正在充电中 计算中
        kReady(1),
        kCharging(2),
        kChargingCompleted(3),
        kCalculating(4);
        
        private final int mValue;
        
        ChargingState(int val) {
            this.mValue = val;
        }
        
        public static ChargingState fromValue(int val) {
            if (val == kReady.getValue()) {
                return kReady;
            } else if (val == kCharging.getValue()) {
                return kCharging;
            } else if (val == kChargingCompleted.getValue()) {
                return kChargingCompleted;
            } else {
                return kCalculating;
            }
        }
        
        public int getValue() {
            return mValue;
        }
    }
    
}
