/*
 * Controller that reports no photo modes, timelapse modes or option keys. When started, it fetches
 * only the media_offset option, then sets the camera state to READY if the fetch returned error
 * code 0 and to ERROR otherwise.
 */
package camera.controller;

import com.melsatra.insta360.basecamera.camera.BaseCamera;
import com.melsatra.insta360.basecamera.camera.BaseCameraController;
import com.melsatra.insta360.basecamera.log.CameraLogger;
import com.melsatra.onecamera.Options;
import com.melsatra.onestream.Gyro.GyroType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaOffsetController extends BaseCameraController {

    public static CameraLogger logger = CameraLogger.getLogger(MediaOffsetController.class);

    @Override
    public List<String> OooO() {
        return new ArrayList<>();
    }

    @Override
    public int[] OooO0oo() {
        return new int[0];
    }

    @Override
    public int[] OooOO0o() {
        return new int[0];
    }

    @Override
    public void Oooo0O0() {
        MediaOffsetController cur = this;
        // The key list holds a single entry, so only that option is requested.
        OooO00o(Arrays.asList(new String[]{
                        "media_offset"
                }),
                (errorCode, options) -> {
                    cur.onSyncOptions(errorCode, options);
                });
    }

    @Override
    public int[] OooOO0() {
        return new int[0];
    }

    @Override
    public boolean OooOoo0() {
        return false;
    }

    @Override
    public GyroType OooO0o() {
        return GyroType.Unknown;
    }

    @Override
    public List<String> OooOO0O() {
        return new ArrayList<>();
    }

    /**
     * Logs the error code, then passes the chosen state, with a second argument of 0, to the
     * inherited OooO00o; the fetched options are not read.
     */
    private void onSyncOptions(int errorCode, Options options) {
        logger.d("syncOptions, errorCode: " + errorCode);
        OooO00o(errorCode == 0 ? BaseCamera.OooO0O0.READY : BaseCamera.OooO0O0.ERROR,
                0);
    }
}
