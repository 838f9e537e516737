/*
 * Builds camera commands, sends them through the shared CameraCallback connection, and reports
 * results to caller-supplied callbacks. Read operations parse the matching JsonResponse into a
 * state or system-info model and pass it on before signalling success. Firmware info is handed off
 * to HZFirmwareManager. Photo-mode checks and changes first build a set of supported native mode
 * values through loadSupportedModes, which queries HZCameraConfigure for firmware info.
 * setTakingPhotoMode sends normal mode when the requested mode is not in that set, so the command
 * is only sent after that query has answered or failed.
 */
package com.bralelor.camera.library.cameramanager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bralelor.camera.library.f.BaseResponse;
import com.bralelor.camera.library.f.CameraCallback;
import com.bralelor.camera.library.f.JsonResponse;
import com.bralelor.camera.library.f.Message;

import app.command.AudioSwitchCommand;
import app.command.CommandUtils;
import app.command.DelayTimeCommand;
import app.command.DeviceStatusCommand;
import app.command.SendInfoCommand;
import app.command.SetSysTimeCommand;
import app.command.SteeringPositionCommand;
import app.command.TakePhotoTypeCommand;
import app.command.WhiteBalanceCommand;
import app.command.WifiChooseCommand;
import app.listener.CommonResultListener;
import app.listener.ResponseListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

/**
 * Singleton: the private constructor leaves sharedSettings as the only way to obtain an instance.
 */
public class HZCameraSettings {
    private static HZCameraSettings instance;

    private HZCameraSettings() {

    }

    public interface HZIReadCameraStateCallback extends HZICommandCommonResultCallback {
        void onCameraStateReceived(HZCameraStateModel model);
    }

    public interface HZIReadSystemInfoCallback extends HZICommandCommonResultCallback {
        void onSystemInfoReceived(HZSystemInfoModel model);
    }

    public interface HZIReadFirmwareInfoCallback extends HZFirmwareManager.HZIReadFirmwareInfoCallback {

    }

    public interface HZIIsTakingPhotoModeSupported {
        void isModeSupported(boolean isModeSupported);
    }

    /**
     * Creates the instance under the class lock on the first call; every later call returns that
     * same object.
     */
    public static HZCameraSettings sharedSettings() {
        synchronized (HZCameraSettings.class){
            if (instance == null){
                instance = new HZCameraSettings();
            }
        }
        return instance;
    }

    /**
     * Sends DeviceStatusCommand and parses the reply only when its command name is
     * getDeviceStatus; the listener returns true whether or not the name matched.
     */
    public void getCameraState(HZIReadCameraStateCallback c){
        DeviceStatusCommand deviceStatusCommand = new DeviceStatusCommand();
        connection.send(deviceStatusCommand, new ResponseListener(c) {
            @Override
            public boolean onResponse(Message.Response response) {
                BaseResponse resp = ((BaseResponse)response);
                HZCameraEvent definedCCmd = CommandUtils.toCameraEvent(resp.getCommandName());
                if (resp.getCommandName().equals("getDeviceStatus")){
                    HZCameraStateModel model = HZCameraStateModel.fromResponse(((JsonResponse)resp));
                    // A null callback still gets the command sent. fromResponse returns null when
                    // the response has no JSON, and that null is passed on as the model.
                    if (c != null){
                        c.onCameraStateReceived(model);
                        c.onSucceed(definedCCmd);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Same flow as getCameraState, but it sends SendInfoCommand and only handles replies named
     * sendInfoCmd.
     */
    public void getSystemInfo(HZIReadSystemInfoCallback c){
        SendInfoCommand sendInfoCommand = new SendInfoCommand();
        connection.send(sendInfoCommand, new ResponseListener(c) {
            @Override
            public boolean onResponse(Message.Response response) {
                BaseResponse resp = ((BaseResponse)response);
                HZCameraEvent definedCCmd = CommandUtils.toCameraEvent(resp.getCommandName());
                if (resp.getCommandName().equals("sendInfoCmd")){
                    HZSystemInfoModel model = HZSystemInfoModel.fromResponse(((JsonResponse)resp));
                    if (c != null){
                        c.onSystemInfoReceived(model);
                        c.onSucceed(definedCCmd);
                    }
                }
                return true;
            }
        });
    }
    public void getFirmwareInfo(HZIReadFirmwareInfoCallback callback) {
        HZFirmwareManager.sharedManager().getFirmwareInfo(callback);
    }

    /**
     * getValue is sent to the camera unchanged: 0 to 3 for the four positions and 9 for kUnknown.
     */
    public static enum HZSteeringEnginePosition {
        // Positions of the steering engine
        kPosition1(0),
        kPosition2(1),
        kPosition3(2),
        kPosition4(3),
        kUnknown(9);


        private final int mValue;
        private HZSteeringEnginePosition(int value) { this.mValue = value; }
        public int getValue() { return mValue; }
    }

    /**
     * Set Steering Engine Position
     */
    public void setSteeringEnginePosition(HZSteeringEnginePosition position,
                                          int infinity,
                                          HZICommandCommonResultCallback callback) {
        SteeringPositionCommand cmd = new SteeringPositionCommand(position.getValue(), infinity);
        connection.send(cmd, new CommonResultListener(callback));
    }

    /**
     * The command carries the integer from getValue, for example 5200 for kDaylight and 0 for
     * kAuto.
     */
    public static enum HZWhiteBalanceValue {
        kAuto(0),
        kDaylight(5200),
        kOvercast(5500),
        kTungstenFilament(3400),
        Fluorescent(2800);

        private final int mValue;
        private HZWhiteBalanceValue(int value) { this.mValue = value; }
        public int getValue() { return mValue; }
    }

    /**
     * Set White Balance value
     */
    public void setWhiteBalance(HZWhiteBalanceValue value, HZICommandCommonResultCallback callback) {
        WhiteBalanceCommand cmd = new WhiteBalanceCommand(value.getValue());
        connection.send(cmd, new CommonResultListener(callback));
    }

    /**
     * Turn on or off the prompt tone volume
     */
    public void turnOnPromptToneVolume(boolean volume, HZICommandCommonResultCallback callback) {
        // true sends 2 and false sends 0; HZCameraStateModel later reads any audioVolume above 0
        // as on.
        int setVolume = volume ? 2 : 0;
        AudioSwitchCommand cmd = new AudioSwitchCommand(setVolume);
        connection.send(cmd, new CommonResultListener(callback));
    }

    public void optimizeSignalChannel(HZICommandCommonResultCallback callback){
        // Always sends 0, which HZCameraStateModel reads back from wifiChannel as automatic
        // channel switching.
        WifiChooseCommand cmd = new WifiChooseCommand(0);
        connection.send(cmd, new CommonResultListener(callback));
    }

    /**
     * Check if the Taking Photo Mode is supported by camera
     */
    @Deprecated
    public boolean isTakingPhotoModeSupport(HZCameraStateModel.HZTakingPhotoMode mode) {
        throw new RuntimeException("This method is not supported.");
    }

    /**
     * The callback is invoked without a null check. kNormal (value 1) is always in the set, so it
     * is always reported as supported.
     */
    public void asyncIsTakingPhotoModeSupport(final HZCameraStateModel.HZTakingPhotoMode mode, final HZIIsTakingPhotoModeSupported callback) {
        loadSupportedModes(new ISupportedTakingPhotoModesResult() {
            @Override
            public void onSupported(final HashSet<Integer> supported) {
                if (mode == HZCameraStateModel.HZTakingPhotoMode.kBLC) {
                    // kBLC is supported when the camera reports either native value 3 or 2
                    if (supported.contains(3) ||
                        supported.contains(2)) {
                        callback.isModeSupported(true);
                    } else {
                        callback.isModeSupported(false);
                    }
                } else {
                    callback.isModeSupported(supported.contains(mode.getValue()));
                }
            }
        });
    }

    /**
     * Sets Taking Photo Mode
     */
    public void setTakingPhotoMode(final HZCameraStateModel.HZTakingPhotoMode mode, final HZICommandCommonResultCallback callback) {
        loadSupportedModes(new ISupportedTakingPhotoModesResult() {
            @Override
            public void onSupported(final HashSet<Integer> supported) {
                // kBLC trace: the set {1,3} gives wish 3, {1,2} gives 2, and {1} keeps 2, which is
                // not in the set, so 1 (kNormal) is sent.
                int wish = mode.getValue();
                if (supported != null) {
                    // Prefer native value 3 for kBLC when the camera supports it
                    if (mode == HZCameraStateModel.HZTakingPhotoMode.kBLC){
                        if (supported.contains(3)){
                            wish = 3;
                        } else if (supported.contains(2)){
                            wish = 2;
                        }
                    }
                    if (!supported.contains(wish)) {
                        wish = HZCameraStateModel.HZTakingPhotoMode.kNormal.getValue();
                    }
                } else {
                    wish = HZCameraStateModel.HZTakingPhotoMode.kNormal.getValue();
                }

                // Runs inside the firmware-info callback, so the caller's callback fires only
                // after that query has finished.
                TakePhotoTypeCommand cmd = new TakePhotoTypeCommand(wish);
                connection.send(cmd, new CommonResultListener(callback));
            }
        });
    }

    private interface ISupportedTakingPhotoModesResult {
        void onSupported(@NonNull final HashSet<Integer> supportedModes);
    }
    /**
     * The set starts as {1}. On success it gains the reported snap types, plus 2 for qualifying
     * firmware; on failure it is delivered as {1} alone.
     */
    private static void loadSupportedModes(final ISupportedTakingPhotoModesResult callback) {
        final HashSet<Integer> supportedModes = new HashSet<>();
        // Normal mode is always supported.
        supportedModes.add(HZCameraStateModel.HZTakingPhotoMode.kNormal.getValue());

        HZCameraConfigure.sharedConfigure().requestFirmwareInfo(new HZCameraConfigure.IFirmwareInfoReceived() {
            @Override
            public void onFirmwareInfoReceived(@NonNull HZFirmwareInfoModel model) {
                final ArrayList<Integer> supportSnapType = model.supportedSnapTypes;
                if (supportSnapType != null) {
                    supportedModes.addAll(supportSnapType);
                }

                if (!TextUtils.isEmpty(model.mFirmwareVersion)) {
                    // Firmware lines 1 and 2 support native mode 2 from a given version on
                    String versionPrefix = HZFirmwareManager.extractVersionPrefix(model.mFirmwareVersion);
                    // A version passes if CommandUtils.isVersionNewer accepts it or if it equals
                    // 1.4.0 (prefix 1) or 2.3.4 (prefix 2) exactly.
                    if (versionPrefix.equals("1") && (CommandUtils.isVersionNewer(model.mFirmwareVersion, "") || "1.4.0".equals(model.mFirmwareVersion)) ||
                        versionPrefix.equals("2") && (CommandUtils.isVersionNewer(model.mFirmwareVersion, "") || "2.3.4".equals(model.mFirmwareVersion))) {
                        // Adding 2 makes kBLC selectable even when the camera's supportSnapType
                        // list lacks it.
                        supportedModes.add(2);
                    }
                }

                callback.onSupported(supportedModes);
            }

            @Override
            public void onFailed(HZCameraEvent cmd, int errorCode) {
                // With only {1}, setTakingPhotoMode sends normal mode and kBLC is reported as
                // unsupported.
                callback.onSupported(supportedModes);
            }
        });
    }

    /**
     * Set System Time
     */
    public void setSystemTime(HZICommandCommonResultCallback callback) {

        // Formats the current device time with the default locale and time zone; the resulting
        // string is what SetSysTimeCommand carries.
        SimpleDateFormat df = new SimpleDateFormat("");
        String sysTime = df.format(new Date());

        SetSysTimeCommand cmd = new SetSysTimeCommand(sysTime);
        connection.send(cmd, new CommonResultListener(callback));
    }

    /**
     * Set Photo-Taking Delay Interval
     */
    public void setTakePhotoDelayInterval(HZCameraStateModel.HZTakePhotoDelayInterval interval,
                                          HZICommandCommonResultCallback callback) {
        // Sends the interval in seconds: 3, 5 or 10.
        DelayTimeCommand cmd = new DelayTimeCommand(interval.getValue());
        connection.send(cmd, new CommonResultListener(callback));
    }

    /**
     * Obtained once when the singleton is built; every command in this class is sent through it.
     */
    private CameraCallback connection = CameraCallback.getInstance();
}
