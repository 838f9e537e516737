/*
 * Exposes the camera's photo operations (capture, steering reset, photo download, name listing,
 * calibration table retrieval and deletion) as methods on one lazily created shared instance. Each
 * public method builds a command object and hands it to the shared CameraCallback sender, together
 * with a listener that turns the camera's replies into calls on the caller's delegate or callback.
 * Photo download and thumbnail-list requests first ask HZCameraConfigure for firmware information.
 * They pick the loader or the list version from that answer, and fall back to a default when the
 * request fails. Downloads are sequential: PhotoDownloader sends one picture request, saves the
 * reply, and only then sends the next. PhotoPathHelper builds each save path and rejects any name
 * that would resolve outside the save folder.
 */
package com.bralelor.camera.library.cameramanager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.listener.CameraEventHandler;
import app.listener.CommandResultListener;
import app.listener.MultiPhotoLoader;
import app.listener.PhotoSource;
import app.listener.SinglePhotoLoader;
import app.listener.SteeringPositionListener;
import app.listener.TimeoutCommandListener;
import app.listener.PhotoNameTaskBase;
import app.command.CalibrationTableCommand;
import app.command.CommandUtils;
import app.command.DeleteAllFilesCommand;
import app.command.DeletePartFilesCommand;
import app.command.FileNameListCommand;
import app.command.GetOnePictureCommand;
import app.command.SteeringPositionCommand;
import app.command.TakePhotoCommand;
import app.net.connection.FileUtil;
import app.util.LogUtil;

import com.bralelor.camera.library.core.CameraCallback;
import com.bralelor.camera.library.core.CameraCommand;
import com.bralelor.camera.library.core.CameraMessage;
import com.bralelor.camera.library.core.MessageQueue;
import com.bralelor.camera.library.core.PhotoMessage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HZCameraManager {

    /**
     * Created on the first sharedManager call and returned to every later caller.
     */
    private static HZCameraManager sharedInstance = null;

    /**
     * Every command in this class goes through this sender; it is set once, in the constructor.
     */
    private CameraCallback commandSender = null;

    public static HZCameraManager sharedManager() {
        // The check and the creation happen under the class lock, so two threads calling at once
        // cannot both construct an instance.
        synchronized (HZCameraManager.class) {
            if (sharedInstance == null) {
                sharedInstance = new HZCameraManager();
            }
        }

        return sharedInstance;
    }

    private HZCameraManager() {
        commandSender = CameraCallback.getInstance();
    }


    /**
     * take photo without gps data or chart name.
     */
    public void takePhoto(HZCameraStateModel.HZTakePhotoDelayInterval take, HZITakePhotoProgressDelegate delegate) {
        // The cast selects the GPS overload explicitly, which in turn passes a null chart name.
        takePhoto(take, (HZCameraManager.HZGPSData) null, delegate);
    }

    /**
     * take photo with gps data.
     */
    public void takePhoto(HZCameraStateModel.HZTakePhotoDelayInterval take, HZCameraManager.HZGPSData gpsData, HZITakePhotoProgressDelegate delegate) {
        takePhoto(take, gpsData, (String) null, delegate);
    }

    /**
     * take photo with gps data and chart name.
     */
    public void takePhoto(HZCameraStateModel.HZTakePhotoDelayInterval take, HZCameraManager.HZGPSData gpsData, String pmChartName, HZITakePhotoProgressDelegate delegate) {
        TakePhotoCommand command = null;
        // Without GPS data the command gets null latitude and longitude and altitude 0; the chart
        // name is passed as given, possibly null.
        if (gpsData == null) {
            command = new TakePhotoCommand(take.getValue(), null, null, 0, pmChartName);
        } else {
            command = new TakePhotoCommand(take.getValue(), gpsData.mLatitudeStr, gpsData.mLongitudeStr, gpsData.mAltitude, pmChartName);
        }

        // Replies to this command are routed to a new CameraEventHandler built around the caller's
        // delegate.
        CameraEventHandler handler = new CameraEventHandler(delegate);
        commandSender.sendCommand(command, handler);

    }

    /**
     * take photo with chart name, without gps data.
     */
    public void takePhoto(HZCameraStateModel.HZTakePhotoDelayInterval take, HZITakePhotoProgressDelegate delegate, String pmChartName) {
        // Same path as the GPS overload with no GPS data; only the parameter order differs from
        // the four-argument form.
        takePhoto(take, (HZGPSData)null, pmChartName, delegate);
    }

    /**
     * Both sendFirmware overloads always throw RuntimeException, so callers must not rely on them.
     */
    @Deprecated
    public void sendFirmware(String localFilePath, HZIFileTransferResultCallback resultCallback) {
        throw new RuntimeException("This method is not supported.");
    }

    @Deprecated
    public void sendFirmware(InputStream uploadStream, HZIFileTransferResultCallback resultCallback) {
        throw new RuntimeException("This method is not supported.");
    }

    /**
     * request steering engine rotate to position 1.
     */
    public void resetCameraPosition(HZIResetCameraPositionDelegate delegate) {
        // Requests the kPosition1 value with 2000 as the second argument; the outcome reaches the
        // delegate through a SteeringPositionListener.
        SteeringPositionCommand command = new SteeringPositionCommand(HZCameraSettings.HZSteeringEnginePosition.kPosition1.getValue(), 2000);
        commandSender.sendCommand(command, new SteeringPositionListener(delegate));
    }

    /**
     * Downloads every picture of one photo group, one request at a time. It registers itself as
     * the listener for each GetOnePictureCommand, so each reply arrives in onEvent, which saves
     * the picture and sends the next request.
     */
    private static class PhotoDownloader extends TimeoutCommandListener {

        /**
         * One GetOnePictureCommand per picture, in loader order, indexed by the number of replies
         * received so far.
         */
        private ArrayList<CameraCommand> pendingRequests = null;
        private HZICommandWithTimeoutResultCallback callback = null;
        private String savePath = null;
        /**
         * Held weakly; if the sender is gone, downloadImage sends nothing.
         */
        private WeakReference<CameraCallback> commandSenderRef = null;
        private PhotoSource.Loader downloadInfo = null;
        /**
         * downloadedCount counts type-6 replies. Once saveSucceeded turns false it stays false, so
         * a single failed save makes the whole group report failure.
         */
        private int downloadedCount = 0;
        private boolean saveSucceeded = true;

        PhotoDownloader(CameraCallback sender, PhotoSource.Loader lw, String savePath,
                       HZICommandWithTimeoutResultCallback callback) {
            super(callback);

            // Returns before any field is set when the group name or the save path is empty.
            if (TextUtils.isEmpty(lw.getFileName()) || TextUtils.isEmpty(savePath)) {
                return;
            }

            this.downloadedCount = 0;
            this.downloadInfo = lw;

            // With no sender, pendingRequests stays null, so start() logs but sends no request.
            if (sender == null) {
                return;
            }

            commandSenderRef = new WeakReference<>(sender);
            this.savePath = savePath;
            this.callback = callback;

            // Each picture name from the loader is paired with the group file name; a loader
            // reporting 3 pictures yields 3 commands.
            int picCount = lw.getPictureCount();
            ArrayList<String> fileList = new ArrayList<>(picCount);
            for (int i=0; i<picCount; i++) {
                fileList.add(lw.getPictureAt(i));
            }

            int size = fileList.size();
            pendingRequests = new ArrayList<>();
            for (int i=0; i<size; i++) {
                pendingRequests.add(new GetOnePictureCommand(downloadInfo.getFileName(), fileList.get(i)));
            }
        }

        /**
         * Only the first request is sent here; the remaining ones are chained from onEvent.
         */
        public void start() {

            LogUtil.log("Start download photo ").append(downloadInfo.getFileName()).toString();
            if (pendingRequests != null && pendingRequests.size() > 0) {
                downloadedCount = 0;
                downloadImage(0);
            }
        }

        @Override
        public void onTimeout(String usedEventName) {
            // The timeout is reported with the event converted from its name, and no further
            // request is sent from here.
            if (callback != null) {
                HZCameraEvent cameraEvent = CommandUtils.toCameraEvent(usedEventName);
                callback.onTimeout(cameraEvent);
                String message = "Download photo " + downloadInfo.getFileName() + " time out.";
            }
        }

        /**
         * The index always equals downloadedCount, so requests go out in list order and each waits
         * for the previous reply.
         */
        private void downloadImage(int index) {
            String message = "Download image (" + index + ").";
            {
                CameraCallback sender = null;
                WeakReference<CameraCallback> ref = commandSenderRef;

                if (ref != null) {
                    sender = ref.get();
                }

                if (sender != null) {
                    sender.sendCommand(pendingRequests.get(index), this);
                }
            }
        }

        @Override
        public boolean onEvent(MessageQueue.Message message) {

            // Assumes every message delivered to this listener is a CameraMessage.
            CameraMessage command = (CameraMessage)message;
            HZCameraEvent cameraEvent = CommandUtils.toCameraEvent(command.getEventName());

            // type 6 carries a downloaded picture
            if (command.getType() == 6) {
                // save photo here.
                PhotoMessage msg = (PhotoMessage)command;
                String picName = msg.fileName;
                String downloadMessage = "Download photo: " + picName;
                // The picture name in the reply is mapped back to its position in the loader,
                // which supplies the name to save under.
                int picPos = downloadInfo.indexOfPicture(picName);
                String finalName = downloadInfo.getPictureName(picPos);
                // Null when the final name is blank or the joined path escapes this.savePath.
                String savePath = PhotoPathHelper.buildFilePath(this.savePath, msg.directory, finalName);

                // The counter advances whether or not the save succeeds, so a failed picture does
                // not stall the sequence.
                downloadedCount ++;
                if (!FileUtil.saveStream(msg.stream, savePath)) {
                    saveSucceeded = false;
                    String saveMessage = "Save photo " + picName + " failed.";
                } else {
                    String saveMessage = "Save photo " + picName + " succeed.";
                }

                // With 3 requests, replies 1 and 2 trigger downloadImage(1) and downloadImage(2);
                // reply 3 reports success, or error 2001 if any save failed.
                if (downloadedCount == pendingRequests.size()) {
                    if (callback != null) {
                        if (saveSucceeded) {
                            callback.onSucceed(cameraEvent);
                        } else {
                            callback.onFailed(cameraEvent, 2001);
                        }
                    }
                } else {
                    downloadImage(downloadedCount);
                }
            }

            // Returns true for every message, whatever its type.
            return true;
        }
    }

    private void downloadPhoto(HZFirmwareInfoModel firmwareInfo, String fileName, String savePath, HZICommandWithTimeoutResultCallback callback)
    {
        PhotoSource.Loader lw = null;
        // SinglePhotoLoader is used only when firmware info is known and its mode is not
        // kMultiple; a null info (failed request) or kMultiple selects MultiPhotoLoader.
        if (firmwareInfo != null && firmwareInfo.mPhotoLoadingMode != HZFirmwareInfoModel.HZPhotoLoadingMode.kMultiple) {
            lw = new SinglePhotoLoader(fileName);
        } else {
            lw = new MultiPhotoLoader(fileName);
        }

        PhotoDownloader downloader = new PhotoDownloader(commandSender, lw, savePath, callback);
        downloader.start();
    }

    /**
     * request photo resource by photo name(file name) and save images to given path.
     */
    public void requestPhotoRes(final String fileName, final String savePath, final HZICommandWithTimeoutResultCallback callback) {

        // An empty name or path fails at once with 2009 and never contacts the camera; callback is
        // called directly here, so it must be non-null.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(savePath)) {
            callback.onFailed(HZCameraEvent.kRequestPhotoResFile, 2009);
            return;
        }

        HZCameraConfigure configure = HZCameraConfigure.sharedConfigure();

        // The download runs in both branches; a failed firmware request only changes the loader
        // choice.
        configure.requestFirmwareInfo(new HZCameraConfigure.IFirmwareInfoReceived() {
            @Override
            public void onFailed(HZCameraEvent cameraEvent, int error) {
                downloadPhoto(null, fileName, savePath, callback);
            }

            @Override
            public void onFirmwareInfoReceived(@NonNull HZFirmwareInfoModel firmwareInfo) {
                downloadPhoto(firmwareInfo, fileName, savePath, callback);
            }
        });


    }

    @Deprecated
    public void requestPhotoResFile(String fileName, int resType, String savePath, HZICommandCommonResultCallback callback) {
        throw new RuntimeException("This method is not supported.");
    }

    static class PhotoPathHelper {

        /**
         * Tags the kind of file a FileSaveResultCallback saves; requestCalibrationTable passes
         * kCalibrationTable.
         */
        enum FileKind {
            kImage,
            kCalibrationTable,
            kOthers
        }

        /**
         * Joins savePath, subPath and fileName, and returns null when the name is blank or the
         * result is not inside savePath.
         */
        static String buildFilePath(String savePath, String subPath, String fileName) {
            // The second test catches whitespace-only names such as "  ".
            if (TextUtils.isEmpty((fileName)) || TextUtils.isEmpty(fileName.trim())){
                return null;
            }
            String path = FileUtil.joinPath(FileUtil.joinPath(savePath, subPath), fileName);
            if (path == null || !isInsideFolder(savePath, path)) {
                return null;
            }
            return path;
        }

        private static boolean isInsideFolder(String baseFolder, String path) {
            try {
                // An empty base folder is treated as the current directory ".".
                String base = new File(TextUtils.isEmpty(baseFolder) ? "." : baseFolder).getCanonicalPath();
                String target = new File(path).getCanonicalPath();
                // The trailing separator stops a sibling such as /data/pics2 from passing as
                // inside /data/pics. Likewise, a path that canonicalizes to /data/x.jpg lacks the
                // prefix /data/pics/ and is rejected.
                String prefix = base.endsWith(File.separator) ? base : base + File.separator;
                return target.startsWith(prefix);
            } catch (IOException e) {
                // If either path cannot be canonicalized, it is treated as outside the folder.
                return false;
            }
        }
    }

    public void requestCalibrationTable(String savePath, String fileName, HZICommandCommonResultCallback callback) {
        // An empty save path returns silently, and the callback is never invoked.
        if (TextUtils.isEmpty(savePath)) {
            return;
        }

        CalibrationTableCommand fnlcmd = new CalibrationTableCommand(fileName);
        commandSender.sendCommand(fnlcmd, new FileSaveResultCallback(callback, PhotoPathHelper.FileKind.kCalibrationTable, savePath, callback));
    }

    /**
     * Request photo file name list.
     */
    public void requestPhotoResNameList(final HZIPhotoNameListCallback callback) {
        // Uses request version 0, whose result is delivered as a plain name list.
        FileNameListCommand command = new FileNameListCommand(0);

        commandSender.sendCommand(command, new PhotoNameListTask(callback));
    }

    /**
     * Request photo name object list.
     */
    public void requestPhotoResNameObjList(final HZIPhotoNameObjListCallback callback) {
        // Always uses request version 1; requestPhotoResNameWithThumbnailList picks version 1 or 2
        // from the firmware instead.
        FileNameListCommand command = new FileNameListCommand(1);

        commandSender.sendCommand(command, new PhotoNameObjListTask(callback));
    }

    /**
     * Forwards the success event and the names collected by PhotoNameTaskBase to the caller's list
     * callback.
     */
    private static class PhotoNameListTask extends PhotoNameTaskBase{
        private HZIPhotoNameListCallback callback = null;
        PhotoNameListTask(HZIPhotoNameListCallback cb) {
            super(cb);
            callback = cb;
        }

        @Override
        protected void onSucceed(HZCameraEvent cameraEvent) {
            if (callback != null) {
                callback.onSucceed(cameraEvent);
            }
        }

        @Override
        protected void onDataReady() {
            if (callback != null) {
                callback.onPhotoNameListLoaded(names);
            }
        }
    }
    /**
     * Describes one photo group: its name, extra text, thumbnail, and either a multiple-file list
     * or a single file name.
     */
    public static class HZPhotoName {
        public enum HZPhotoType {
            kNormal,//为普通模式
            kBLC// 为背光补偿模式
            ;

            /**
             * Only the exact string "special" maps to kBLC; any other value maps to kNormal, and a
             * null value throws NullPointerException.
             */
            private static HZPhotoType photoTypeForValue(String value) {
                if (value.equals("special")) {
                    return kBLC;
                }
                return kNormal;
            }
        }

        private HZPhotoType type = HZPhotoType.kNormal;

        public HZPhotoType getType() {
            return type;
        }

        /**
         * Takes the camera's raw type string and stores the mapped enum that getType returns.
         */
        public void setType(String type) {
            this.type = HZPhotoType.photoTypeForValue(type);
        }

        public String mName = "";//图片组名称
        public String mExtText = "";//图片扩展信息
        public String mBase64Thumbnail = "";//缩略图数据

        /**
         * Null by default, unlike the string fields, which default to "".
         */
        public ArrayList<String> mMultipleFileNameArr = null; //多图文件名列表
        public String mSingleFileName = "";//单图文件名
    }

    public interface HZIPhotoNameListCallback extends HZICommandCommonResultCallback {
        void onPhotoNameListLoaded(ArrayList<String> fileNameList);
    }

    public interface HZIPhotoNameObjListCallback extends HZICommandCommonResultCallback {
        void onPhotoNameObjListLoaded(ArrayList<HZPhotoName> fileObjList);
    }

    // the list request version depends on the firmware version
    public void requestPhotoResNameWithThumbnailList(final HZIPhotoNameObjListCallback callback) {

        // Even when the firmware request fails, the list request is still sent, with version 1.
        HZCameraConfigure configure = HZCameraConfigure.sharedConfigure();
        configure.requestFirmwareInfo(new HZCameraConfigure.IFirmwareInfoReceived() {

            @Override
            public void onFirmwareInfoReceived(@NonNull HZFirmwareInfoModel mediaInfo) {
                sendPhotoNameObjListRequest(mediaInfo, callback);
            }

            @Override
            public void onFailed(HZCameraEvent cameraEvent, int error) {
                sendPhotoNameObjListRequest(null, callback);
            }
        });
    }

    private void sendPhotoNameObjListRequest(HZFirmwareInfoModel mediaInfo, final HZIPhotoNameObjListCallback callback) {
        // version 2 for firmware 2.6.0 and newer 2.x, and for 3.x
        int requestVersion = 1;
        // For example, "2.5.9" gives 1, "2.6.0" gives 2 by equality, a newer 2.x gives 2 through
        // isVersionNewer, any "3" version gives 2, and other versions or null info give 1.
        if (mediaInfo != null) {
            if (mediaInfo.mFirmwareVersion.startsWith("2")) {
                if (mediaInfo.mFirmwareVersion.equals("2.6.0") || CommandUtils.isVersionNewer(mediaInfo.mFirmwareVersion, "2.6.0")) {
                    requestVersion = 2;
                }
            } else if (mediaInfo.mFirmwareVersion.startsWith("3")) {
                requestVersion = 2;
            }
        }

        FileNameListCommand command = new FileNameListCommand(requestVersion);
        commandSender.sendCommand(command,new PhotoNameObjListTask(callback));
    }

    /**
     * Delivers the photo objects parsed by PhotoNameTaskBase, or objects built from plain names
     * when only names arrived.
     */
    private static class PhotoNameObjListTask extends PhotoNameTaskBase{
        private HZIPhotoNameObjListCallback callback = null;
        PhotoNameObjListTask(HZIPhotoNameObjListCallback cb) {
            super(cb);
            callback = cb;
        }

        @Override
        protected void onSucceed(HZCameraEvent cameraEvent) {
            if (callback != null) {
                callback.onSucceed(cameraEvent);
            }
        }

        @Override
        protected void onDataReady() {
            if (callback != null) {
                ArrayList<HZPhotoName> objs = photoObjs;
                // Each plain name becomes an HZPhotoName with only mName set and every other field
                // at its default.
                if (objs == null && names != null) {
                    objs = new ArrayList<>();
                    for (String name : names) {
                        HZCameraManager.HZPhotoName obj = new HZCameraManager.HZPhotoName();
                        obj.mName = name;
                        objs.add(obj);
                    }
                }
                // If neither objects nor names arrived, onPhotoNameObjListLoaded is not called.
                if (objs != null) {
                    callback.onPhotoNameObjListLoaded(objs);
                }
            }
        }
    }

    /**
     * delete all photo files.
     */
    public void deleteAllPhotoResList(HZICommandCommonResultCallback callback) {
        DeleteAllFilesCommand command = new DeleteAllFilesCommand();
        // The outcome reaches the caller through a CommandResultListener wrapping the callback.
        commandSender.sendCommand(command, new CommandResultListener(callback));
    }

    /**
     * delete some photos.
     */
    public void deletePhotoResList(ArrayList<String> names, HZICommandCommonResultCallback callback) {
        // A null list sends nothing, and the callback is never called.
        if (names != null) {
            DeletePartFilesCommand command = new DeletePartFilesCommand(names);
            commandSender.sendCommand(command, new CommandResultListener(callback));
        }
    }

    /**
     * Progress callbacks for one capture, plus the failure callback it inherits.
     */
    public interface HZITakePhotoProgressDelegate extends HZICameraCommandResultCallback.IFailureCallback{
        void onTakePhotoStart();
        void onValidateLight(HZCameraSettings.HZSteeringEnginePosition position);
        void onCapture(String fileName, int saveTime, boolean clearStatus);
        void onTakePhotoEnd();
    }

    /**
     * Start and end callbacks for the steering rotation, plus the inherited failure callback.
     */
    public interface HZIResetCameraPositionDelegate extends HZICameraCommandResultCallback.IFailureCallback {
        void onRotateStart();

        void onRotateEnd();
    }

    /**
     * Location values are passed to TakePhotoCommand exactly as stored; the two coordinates are
     * strings.
     */
    public static class HZGPSData {
        /**
         * latitude.
         */
        public String mLatitudeStr = "";
        /**
         * longitude.
         */
        public String mLongitudeStr = "";
        /**
         * altitude.
         */
        public int mAltitude = 0;
    }

}
