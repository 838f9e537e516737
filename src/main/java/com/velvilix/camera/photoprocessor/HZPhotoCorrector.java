package com.velvilix.camera.photoprocessor;

import android.text.TextUtils;

import com.velvilix.cpdemo.CommonJNIInterface;

import java.io.File;
import java.util.Locale;

/**
 * This is a class using for gyro correcting photo files.
 */
public class HZPhotoCorrector {

    /**
     * Created lazily under the class lock. The constructor is public, so other instances can exist
     * alongside this one.
     */
    private static HZPhotoCorrector sharedInstance;
    /**
     * Angle tolerance in degrees for the correction-state query and gyroCorrectImage.
     * Anti-correction does not take it.
     */
    private int maxIgnoredDegree = 3;

    public HZPhotoCorrector() {
    }

    public static HZPhotoCorrector sharedCorrector() {
        synchronized (HZPhotoCorrector.class) {
            if (sharedInstance == null) {
                sharedInstance = new HZPhotoCorrector();
            }
        }
        return sharedInstance;
    }

    /**
     * Applies to later calls on this instance only, including when it is the shared one.
     */
    public void setMaxIgnoredDegree(int maxIgnoredDegree) {
        this.maxIgnoredDegree = maxIgnoredDegree;
    }

    /**
     * Gets whether or not the {@code photoPath} photo needs to be corrected.
     *
     * @param photoPath
     *         A full photo path.
     * @return TRUE if the photo with {@code photoPath} maybe need to be corrected, or FALSE if
     * encounters errors.
     */
    public boolean needCorrect(String photoPath) {
        // Varify the photo first.
        if (!isPhotoReadable(photoPath)) {
            return false;
        }
        // Native state 0 means "needs correction" and 1 means "can be anti-corrected". Any other
        // value, including ErrorCode values, makes both checks return false.
        int retStatus =
                CommonJNIInterface.methodGetImgGyroCorrectState(photoPath, maxIgnoredDegree);
        handleCorrectState(retStatus);
        return retStatus == 0;
    }

    /**
     * Gets whether or not the {@code photoPath} photo can be anti-corrected.
     *
     * @param photoPath
     *         A full photo path.
     * @return TRUE if the photo with {@code photoPath} can be anti-corrected, or FALSE if
     * encounters an error.
     */
    public boolean canBeAntiCorrected(String photoPath) {
        // Runs the same native query as needCorrect again instead of reusing an earlier result.
        if (!isPhotoReadable(photoPath)) {
            return false;
        }
        int retStatus =
                CommonJNIInterface.methodGetImgGyroCorrectState(photoPath, maxIgnoredDegree);
        handleCorrectState(retStatus);
        return retStatus == 1;
    }

    /**
     * Gyro corrects an image file.
     *
     * @param srcPhotoPath
     *         Source image path.
     * @param destPhotoPath
     *         Destination image path.
     * @return Correction status code, or an {@link ErrorCode} value for invalid input.
     */
    public int gyroCorrectImage(String srcPhotoPath, String destPhotoPath) {
        // Varify the source photo.
        String photo = srcPhotoPath;
        // Checks run in order: empty source, empty destination, then a readable source. The
        // destination is only checked for emptiness.
        if (TextUtils.isEmpty(photo)) {
            return ErrorCode.kErrorInvalidSourceImageFileName;
        }

        // Varify the destination photo.
        String photo2 = destPhotoPath;
        if (TextUtils.isEmpty(photo2)) {
            return ErrorCode.kErrorInvalidSourceImageFileName;
        }

        File srcPhotoFile = new File(photo);
        if (!srcPhotoFile.exists() || !srcPhotoFile.isFile() || !srcPhotoFile.canRead()) {
            return ErrorCode.kErrorSourceImageFileCannotRead;
        }

        // The native status is returned unchanged.
        return CommonJNIInterface.methodGyroCorrect(srcPhotoPath, destPhotoPath, maxIgnoredDegree);
    }

    /**
     * Gyro anti corrects an image file.
     *
     * @param srcPhotoPath
     *         Source image path.
     * @param destPhotoPath
     *         Destination image path.
     * @return Correction status code, or an {@link ErrorCode} value for invalid input.
     */
    public int gyroAntiCorrectImage(String srcPhotoPath, String destPhotoPath) {
        // Varify the source photo.
        String photo = srcPhotoPath;
        if (TextUtils.isEmpty(photo)) {
            return ErrorCode.kErrorInvalidSourceImageFileName;
        }

        // Varify the destination photo.
        String photo2 = destPhotoPath;
        if (TextUtils.isEmpty(photo2)) {
            return ErrorCode.kErrorInvalidSourceImageFileName;
        }

        File srcPhotoFile = new File(photo);
        if (!srcPhotoFile.exists() || !srcPhotoFile.isFile() || !srcPhotoFile.canRead()) {
            return ErrorCode.kErrorSourceImageFileCannotRead;
        }

        return CommonJNIInterface.methodGyroAntiCorrect(srcPhotoPath, destPhotoPath);
    }

    /**
     * Gets the position of logo on the source photo which has been corrected.
     *
     * @param correctedPhotoPath
     *         The source photo path which has been corrected.
     * @param callback
     *         A callback for receiving the logo position or error code if there is an error.
     */
    public void getLogoPositionFromCorrectedPhotoFile(String correctedPhotoPath,
                                                      IGetLogoPositionCallback callback) {
        // Without a callback there is nobody to report to, so no native call is made.
        if (callback == null) {
            return;
        }
        // Starts as code 6000 with a generic message. Every path below overwrites the code before
        // reporting.
        Error error = new Error();

        // Varify the photo first.
        if (!isPhotoReadable(correctedPhotoPath)) {
            error.errorCode = ErrorCode.kErrorSourceImageFileCannotRead;
            error.errorMsg = "The photo file cannot be read.";
            callback.onError(error);
            error.getErrorMsg();//DUMMY
            return;
        }

        int errorCode;
        // Filled by the native call. It is zeroed first, so a successful call that writes nothing
        // reports (0, 0).
        double pos[] = new double[2];
        if (TextUtils.isEmpty(correctedPhotoPath)) {
            errorCode = -11;
        } else {
            pos[0] = (double) 0.0f;
            pos[1] = (double) 0.0f;
            errorCode = CommonJNIInterface.QueryLogoPos(correctedPhotoPath, pos);
        }

        error.errorCode = errorCode;
        // A nonzero native code goes to onError with the code in the message, e.g. "Get logo
        // position failed.(5)". On 0 both doubles are narrowed to float.
        if (error.getErrorCode() != 0) {
            error.errorMsg = String.format(Locale.getDefault(), "Get logo position failed" +
                    ".(%d)", error.getErrorCode());
            callback.onError(error);
        } else {
            callback.onLogoPositionReceived((float) pos[0], (float) pos[1]);
        }
    }

    private void handleCorrectState(int state) {
        switch (state) {
            case ErrorCode.kErrorInvalidParams:
                break;
            case ErrorCode.kErrorInvalidSourceImageFileName:
                break;
            case ErrorCode.kErrorSourceImageFileCannotRead:
                break;
            default: {
                break;
            }
        }
    }

    /**
     * The path is trimmed for this check only. Callers pass the untrimmed path on to native code.
     */
    private boolean isPhotoReadable(String photoFileName) {
        String photo = photoFileName;
        if (TextUtils.isEmpty(photo)) {
            return false;
        }
        photo = photo.trim();
        File photoFile = new File(photo);
        if (!photoFile.exists() || !photoFile.isFile() || !photoFile.canRead()) {
            return false;
        }
        return true;
    }

    /**
     * Codes sit just above kErrorCodeOffset. 6000 itself is the default code of a fresh Error.
     */
    public interface ErrorCode {

        int kErrorCodeOffset = 6000;
        int kErrorInvalidSourceImageFileName = 6001;
        int kErrorSourceImageFileCannotRead = 6002;
        int kErrorInvalidParams = 6003;
    }

    /**
     * Fields are written only inside HZPhotoCorrector, and callers read them through the getters.
     */
    public static class Error {

        private int errorCode = 6000;
        private String errorMsg = "Unknown error of HZPhotoCorrector.";

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }

    public interface IGetLogoPositionCallback {

        void onLogoPositionReceived(float normalizedX, float normalizedY);

        void onError(Error error);
    }

}
