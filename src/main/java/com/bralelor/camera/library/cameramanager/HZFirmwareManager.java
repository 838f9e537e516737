/*
 * Keeps one shared instance that does three jobs: it asks the camera for its firmware version,
 * decides from a JSON version list whether and to which version the camera should upgrade, and
 * streams a decrypted firmware package to the camera. checkFirmwareState with a callback first
 * runs getFirmwareInfo, then feeds the reported version and the list bytes into the synchronous
 * checkFirmwareState overload. sendRawFirmware opens the package through EncryptedStreamOpener and
 * sends it with UpgradePatchCommand. It wraps the caller's callback in StreamClosingCallback so
 * the stream is closed once the transfer ends.
 */
package com.bralelor.camera.library.cameramanager;

import android.text.TextUtils;

import com.bralelor.camera.library.protocol.CameraCallback;
import com.bralelor.camera.library.protocol.CommandChannel;
import com.bralelor.camera.library.protocol.JsonResponseModel;
import com.bralelor.camera.library.protocol.ResponseModel;

import app.command.CommandUtils;
import app.command.FirmwareInfoCommand;
import app.command.UpgradePatchCommand;
import lib.camera.sdk.app.listener.CommandResultCallback;
import app.listener.ProgressCallback;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages camera's firmware information, provides interfaces for client to do operations on
 * firmware.
 */

public class HZFirmwareManager {
    /**
     * The single instance returned by sharedManager; it stays null until the first call.
     */
    private static HZFirmwareManager sharedInstance;
    /**
     * A sender to send commands to camera.
     */
    private CameraCallback mCommandSender = CameraCallback.getInstance();
    
    private HZFirmwareManager() {
    }
    
    /**
     * Returns the text before the first dot of the trimmed version, so " 2.1.7 " gives "2". Null
     * or empty input gives null, and "..." splits into no segments and also gives null.
     */
    static String extractVersionPrefix(String version) {
        
        String trimVersion = null;
        
        if (TextUtils.isEmpty(version)) {
            trimVersion = null;
            return trimVersion;
        }
        
        trimVersion = version.trim();
        
        String[] versionSegments = trimVersion.split("\\.");
        
        if (versionSegments.length >= 1) {
            trimVersion = versionSegments[0];
        } else {
            trimVersion = null;
        }
        
        return trimVersion;
    }
    
    /**
     * Creates the instance lazily under the class lock, so every later call returns the same
     * object.
     */
    public static HZFirmwareManager sharedManager() {
        synchronized (HZFirmwareManager.class) {
            if (sharedInstance == null) {
                sharedInstance = new HZFirmwareManager();
            }
        }
        return sharedInstance;
    }
    
    /**
     * A failure to read the camera's info, or a missing version, is reported as
     * onNeedUpgradeTo(null), the same value the overload returns when no upgrade applies. The
     * onSucceed call from getFirmwareInfo is ignored here.
     */
    public void checkFirmwareState(byte[] dataBytes, final HZIFirmwareStateCallback callback) {
        
        getFirmwareInfo(new HZIReadFirmwareInfoCallback() {
            @Override
            public void onFirmwareInfoReceived(HZFirmwareInfoModel model) {
                
                if (model == null || TextUtils.isEmpty(model.mFirmwareVersion)) {
                    callback.onNeedUpgradeTo(null);
                    return;
                }
                
                // Calls the byte-array overload with the caller's version list and uses the
                // camera's reported version as the comparison base.
                VersionModel model1 = HZFirmwareManager.this.checkFirmwareState(dataBytes, model.mFirmwareVersion);
                
                callback.onNeedUpgradeTo(model1);
                
            }
            
            @Override
            public void onFailed(HZCameraEvent event, int errorCode) {
                callback.onNeedUpgradeTo(null);
                
            }
            
            @Override
            public void onSucceed(HZCameraEvent event) {
            
            }
        });
    }
    
    
    /**
     * Appends the id and a .zip extension to a fixed download base; a null or empty id gives null.
     */
    public String firmwareAddress(String fid) {

        return TextUtils.isEmpty(fid) ? null : "https://downloads.example/firmware/" + fid + ".zip";

    }
    
    public void getFirmwareInfo(final HZIReadFirmwareInfoCallback callback) {
        FirmwareInfoCommand firmwareInfoCommand = new FirmwareInfoCommand();
        
        mCommandSender.sendCommand(firmwareInfoCommand, new CommandResultCallback(callback) {
            @Override
            public boolean handleResponse(CommandChannel.Message message) {
                ResponseModel response = (ResponseModel) message;
                HZCameraEvent event = CommandUtils.toCameraEvent(response.getCommandName());
                // Only a reply named getFirmwareInfo is parsed and delivered, with
                // onFirmwareInfoReceived called first and then onSucceed. Every reply, matching or
                // not, returns true.
                if (response.getCommandName().equals("getFirmwareInfo")) {
                    HZFirmwareInfoModel model = HZFirmwareInfoModel.fromResponse((com.bralelor.camera.library.f.JsonResponse) response);
                    if (callback != null) {
                        callback.onFirmwareInfoReceived(model);
                        callback.onSucceed(event);
                    }
                }
                return true;
            }
        });
    }
    
    /**
     * An empty address and a stream that could not be opened both fail with event
     * kSendFirmwarePackage and code 2006 before anything is sent. rangeStart is passed unchanged
     * to UpgradePatchCommand.
     */
    public void sendRawFirmware(String address, long rangeStart, HZIFileTransferResultCallback callback) {
        if (TextUtils.isEmpty(address)) {
            if (callback != null) {
                callback.onFailed(HZCameraEvent.kSendFirmwarePackage, 2006);
            }
            return;
        }
        
        EncryptedStreamOpener opener = new EncryptedStreamOpener();
        
        InputStream stream = opener.openDecryptedStream(address);
        
        if (stream == null) {
            if (callback != null) {
                callback.onFailed(HZCameraEvent.kSendFirmwarePackage, 2006);
            }
            return;
        }
        
        // From here the wrapper owns the stream and closes it on the final success or failure
        // callback. Progress updates pass through without closing it.
        StreamClosingCallback callback1 = new StreamClosingCallback(callback, stream);
        
        UpgradePatchCommand command = new UpgradePatchCommand(stream, rangeStart);

        mCommandSender.sendCommand(command, new ProgressCallback(callback1));
        
    }
    
    /**
     * Picks the firmware version to upgrade to from the version list JSON, or null if none
     * is newer than {@code version}.
     */
    public VersionModel checkFirmwareState(byte[] dataBytes, String version) {
        
        if (TextUtils.isEmpty(version)) {
            return null;
        }
        
        String firmwarePrefix = extractVersionPrefix(version);
        
        ArrayList<VersionModel> versionModelList = null;
        
        // Null or empty bytes leave the list null, and a null list makes the method return null
        // further down.
        if (dataBytes != null && dataBytes.length > 0) {
            String jsonString = new String(dataBytes, StandardCharsets.UTF_8);
            
            jsonString = jsonString.trim();
            
            try {
                // Expects an object whose "xhw_firmware_version" array holds one object per
                // release. Malformed JSON or a missing key throws JSONException before the list is
                // created, so the list stays null.
                JSONObject dict = new JSONObject(jsonString);
    
                JSONArray array = dict.getJSONArray("xhw_firmware_version");
    
                if (array != null && array.length() > 0) {
                    
                    versionModelList = new ArrayList<>();
                    
                    for (int i = 0; i < array.length(); i++) {
                        // Entries that are not objects are skipped, and missing keys fall back to
                        // empty strings, false and 0.
                        JSONObject dict1 = array.optJSONObject(i);
        
                        VersionModel model = null;
        
                        if (dict1 == null) {
                            model = null;
                        } else {
                            model = new VersionModel();
            
                            String fid = dict1.optString("fid", "");
                            
                            model.mVersion = dict1.optString("firmware_version", "");
                            
                            model.mIsForceUpgrade = dict1.optBoolean("is_force_upgrade", false);
            
                            model.mIsCompatibleVersion = dict1.optBoolean("is_compatible_version", false);
            
                            model.mFirmwareReleaseNotes = dict1.optString("release_note", "");
            
                            model.mFileName = dict1.optString("firmware_file_name", "");
            
                            model.mFileLength = dict1.optLong("firmware_file_size", 0);
                        }
        
                        if (model != null) {
                            versionModelList.add(model);
                        }
    
                    }
                }
            } catch (JSONException e) {
            }
            
        }
        
        VersionModel latestModel = null;
        
        if (versionModelList == null || versionModelList.size() <= 0 || TextUtils.isEmpty(firmwarePrefix) || TextUtils
                .isEmpty(version)) {
        } else {
            // First pass: an entry is considered only if its first dot segment equals the camera's
            // prefix and isVersionNewer reports it newer than the current version. Only an entry
            // flagged compatible can become the pick, so an incompatible entry never displaces a
            // held one.
            for (Iterator<VersionModel> iterator = versionModelList.iterator(); iterator.hasNext(); ) {
                VersionModel versionModel = iterator.next();
                
                if (TextUtils.isEmpty(versionModel.mVersion)) {
                    continue;
                }
                
                String[] versionSegments = versionModel.mVersion.trim().split("\\.");
                
                // The first segment is compared as plain text, so "02" and "2" count as different
                // prefixes.
                if (versionSegments.length >= 1 && versionSegments[0].equals(firmwarePrefix)) {
                    if (CommandUtils.isVersionNewer(versionModel.mVersion, version)) {
                        
                        if (latestModel == null || CommandUtils.isVersionNewer(latestModel.mVersion, versionModel
                                .mVersion)) {
                            latestModel = versionModel.mIsCompatibleVersion ? versionModel : latestModel;
                        }
                    }
                }
            }
        }
        
        // Fallback when no compatible upgrade was found: the newest same-prefix entry wins,
        // whether or not it is compatible or newer than the current version. The check below then
        // discards it if it is not an upgrade.
        if (latestModel == null) {
            
            if (versionModelList == null || versionModelList.size() <= 0 || TextUtils.isEmpty(firmwarePrefix)) {
            } else {
                for (Iterator<VersionModel> iterator = versionModelList.iterator(); iterator.hasNext(); ) {
                    VersionModel versionModel = iterator.next();
                    
                    if (TextUtils.isEmpty(versionModel.mVersion)) {
                        continue;
                    }
                    
                    String[] versionSegments = versionModel.mVersion.trim().split("\\.");
                    
                    if (versionSegments.length >= 1 && versionSegments[0].equals(firmwarePrefix)) {
                        if (latestModel == null || CommandUtils.isVersionNewer(versionModel.mVersion, latestModel
                                .mVersion)) {
                            latestModel = versionModel;
                        }
                    }
                }
            }
            
        }
        
        // Example: the camera runs "2.1.0" and the list has 2.2.0 (compatible), 2.3.0 (forced, not
        // compatible) and 3.0.0. 3.0.0 is ignored for its prefix and 2.2.0 is picked. Because
        // 2.3.0 is a newer forced release, 2.2.0 is returned with mIsForceUpgrade set.
        if (latestModel == null || !CommandUtils.isVersionNewer(latestModel.mVersion, version)) {
            return null;
        } else {
            VersionModel latestForceUpdateModel = null;
            
            // Third pass finds the newest same-prefix entry flagged is_force_upgrade; an entry
            // that is not forced never replaces a held forced one.
            if (versionModelList == null || versionModelList.size() <= 0 || TextUtils.isEmpty(firmwarePrefix)) {
            } else {
                for (Iterator<VersionModel> iterator = versionModelList.iterator(); iterator.hasNext(); ) {
                    VersionModel versionModel = iterator.next();
                    
                    if (TextUtils.isEmpty(versionModel.mVersion)) {
                        continue;
                    }
                    
                    String[] versionSegments = versionModel.mVersion.trim().split("\\.");
                    
                    if (versionSegments.length >= 1 && versionSegments[0].equals(firmwarePrefix)) {
                        if (latestForceUpdateModel == null || CommandUtils.isVersionNewer(versionModel
                                        .mVersion, latestForceUpdateModel.mVersion)) {
                            latestForceUpdateModel = versionModel.mIsForceUpgrade ? versionModel :
                                    latestForceUpdateModel;
                        }
                    }
                }
            }
        
            // The result is marked forced whenever a same-prefix forced release newer than the
            // current version exists, even if the picked release itself is not flagged. The flag
            // is written into the freshly parsed model.
            if (latestForceUpdateModel != null && CommandUtils.isVersionNewer(latestForceUpdateModel.mVersion, version)) {
                latestModel.mIsForceUpgrade = latestForceUpdateModel.mIsForceUpgrade;
            }
            
            return latestModel;
        }
        
    }
    
    /**
     * Returns a constant location and, unlike firmwareAddress, takes no id.
     */
    public String firmwareVersionAddress() {
        return "https://downloads.example/firmware/firmware_pkg_version.json";
        
    }
    
    /**
     * Receives null both when no upgrade applies and when the camera's firmware info could not be
     * read.
     */
    public interface HZIFirmwareStateCallback {
        
        void onNeedUpgradeTo(VersionModel versionModel);
    }
    
    /**
     * Plain holder filled from one version list entry; checkFirmwareState may raise
     * mIsForceUpgrade after parsing.
     */
    public static class VersionModel {
        public String mVersion;
        public boolean mIsForceUpgrade = false;
        public boolean mIsCompatibleVersion = false;
        public String mFirmwareReleaseNotes;
        public String mFileName;
        public long mFileLength = 0;
    }
    
    /**
     * Extends the common callback so that getFirmwareInfo can report both the parsed model and the
     * command outcome to one listener.
     */
    public interface HZIReadFirmwareInfoCallback extends HZICommandCommonResultCallback {
        
        void onFirmwareInfoReceived(HZFirmwareInfoModel systemInfoModel);
    }
    
    /**
     * Forwards transfer events to an optional inner callback and closes the firmware stream after
     * onFailed or onSucceed. The inner callback runs before the close, and errors from close are
     * ignored.
     */
    private static class StreamClosingCallback implements HZIFileTransferResultCallback {
        
        private InputStream mStream;
        private HZIFileTransferResultCallback mCallback;
        
        StreamClosingCallback(HZIFileTransferResultCallback callback, InputStream stream) {
            mCallback = callback;
            mStream = stream;
        }
        
        @Override
        public void onFailed(HZCameraEvent event, int errorCode) {
            if (mCallback != null) {
                mCallback.onFailed(event, errorCode);
            }
            
            closeStream();
            
        }
        
        @Override
        public void onSucceed(HZCameraEvent event) {
            if (mCallback != null) {
                mCallback.onSucceed(event);
            }
            
            closeStream();
            
        }
        
        @Override
        public void onProgress(int progress) {
            if (mCallback != null) {
                mCallback.onProgress(progress);
            }
        }
        
        private void closeStream() {
            if (mStream != null) {
                try {
                    mStream.close();
                } catch (IOException e) {
                    
                }
            }
        }
    }
    
}
