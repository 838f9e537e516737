/*
 * Saves a file that the camera sends in reply to a command and reports the outcome through a
 * common result callback. handleResponse acts only on file responses. It picks a target path from
 * the configured file kind and directory, refuses any path whose canonical form leaves that
 * directory, and writes the bytes with StreamFileSaver. It then calls onSucceed, or onFailed with
 * code 2001.
 */
package com.bralelor.camera.library.cameramanager;

import java.io.File;
import java.io.IOException;

import com.bralelor.camera.library.protocol.CommandChannel;
import com.bralelor.camera.library.protocol.FileResponseModel;
import com.bralelor.camera.library.protocol.ResponseModel;

import app.command.CommandUtils;
import lib.camera.sdk.app.listener.CommandResultCallback;
import lib.camera.sdk.app.listener.FileNameParser;
import lib.util.io.stream.file.storage.StreamFileSaver;

final class FileSaveResultCallback extends CommandResultCallback {
    final HZICommandCommonResultCallback mCallback;
    final HZCameraManager.PhotoPathHelper.FileKind mFileType;
    final String mDirectory;
    
    FileSaveResultCallback(HZICameraCommandResultCallback.IFailureCallback failureCallback, HZCameraManager
            .PhotoPathHelper.FileKind fileType, String directory, HZICommandCommonResultCallback callback) {
        super(failureCallback);
        this.mFileType = fileType;
        this.mDirectory = directory;
        this.mCallback = callback;
    }
    
    @Override
    public boolean handleResponse(CommandChannel.Message response) {
        ResponseModel response2 = (ResponseModel) response;
        HZCameraEvent event = CommandUtils.toCameraEvent(response2.getCommandName());
        // Type 6 is a file response.
        if (response2.getType() == 6) {
            FileResponseModel fileResponse = (FileResponseModel) response2;
            HZCameraManager.PhotoPathHelper.FileKind fileKind = mFileType;
            String fileName = "";
            String filePath;
            // If parseFileIndex finds index 12 in an image's name, the image is stored as
            // "12.jpg"; if it returns -1, the camera's own file name is kept.
            if (HZCameraManager.PhotoPathHelper.FileKind.kImage == fileKind) {
                // Images are saved under their parsed index when one is found.
                int index = FileNameParser.parseFileIndex(fileResponse.fileName);
                fileName = fileResponse.fileName;
                if (index != -1) {
                    fileName = index + ".jpg";
                }
                filePath = HZCameraManager.PhotoPathHelper.buildFilePath(mDirectory, fileResponse.name, fileName);
            } else {
                // A calibration table always gets the fixed name littleChart.hz directly in the
                // directory, and other kinds use the response name. For these kinds fileName stays
                // empty.
                filePath = HZCameraManager.PhotoPathHelper.FileKind.kCalibrationTable == fileKind ? HZCameraManager
                        .PhotoPathHelper.buildFilePath(mDirectory, null, "littleChart.hz") :
                        HZCameraManager.PhotoPathHelper.buildFilePath(mDirectory, null, fileResponse.name);
            }
            // The containment check runs first, so a path that escapes the directory is never
            // written and is reported as a failure.
            boolean ret = isInsideDirectory(mDirectory, filePath) && StreamFileSaver.saveStream(fileResponse.data,
                    filePath);
            if (ret) {
                String msg = "Save file " + fileName + " succeed.";
                if (mCallback != null) {
                    mCallback.onSucceed(event);
                }
            } else {
                String msg = "Save file " + fileName + " failed.";
                if (mCallback != null) {
                    mCallback.onFailed(event, 2001);
                }
            }
        }
        // Returns true for every response, including responses that are not file responses and so
        // trigger no callback.
        return true;
    }
    
    private static boolean isInsideDirectory(String directory, String filePath) {
        if (filePath == null) {
            return false;
        }
        try {
            // Canonical paths resolve ".." segments, so a name like "../x" ends up outside and is
            // rejected. A null directory is treated as the current working directory, and any
            // IOException counts as outside.
            String basePath = new File(directory == null ? "" : directory).getCanonicalPath();
            // The trailing separator stops a sibling such as /data/photos2/x from matching the
            // base /data/photos.
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            return new File(filePath).getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
}
