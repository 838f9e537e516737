/*
 * Controller with four photo modes and no timelapse modes; its capture start hands the inherited
 * OooO0OO a callback that calls Oooo0o0. Syncing fetches general options and each photo mode in
 * turn, then reports 0 once both finish, or reports the first error code once. The timelapse part
 * is marked done directly.
 */
package camera.controller;

import camera.cache.request.CameraRequests;

import com.melsatra.insta360.basecamera.camera.BaseCameraController;
import com.melsatra.onecamera.Options;
import com.melsatra.onecamera.PhotoOptions;
import com.melsatra.onestream.Gyro.GyroType;

import java.util.ArrayList;
import java.util.List;

public class SingleModeController extends BaseCameraController {

    /**
     * Empty, so OooOO0o reports no timelapse modes and OooO00o issues no timelapse requests.
     */
    public static final int[] timelapseModes = {};
    /**
     * The photo chain fetches these in this order: 1, 6, 7, then 0.
     */
    public static final int[] photoModes = {1, 6, 7, 0};

    @Override
    public int[] OooO0oo() {
        return photoModes;
    }

    @Override
    public int[] OooOO0o() {
        return timelapseModes;
    }
    @Override
    public void Oooo0O0() {
        startCapture();
    }

    public final void startCapture() {
        SingleModeController cur = this;
        OooO0OO(() -> {
            cur.Oooo0o0();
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
    public List<String> OooO() {
        return CameraRequests.getOptionKeys();
    }

    @Override
    public GyroType OooO0o() {
        return GyroType.Unknown;
    }

    @Override
    public List<String> OooOO0O() {
        return new ArrayList<>();
    }

    @Override
    public void OooO00o(OooOOO callback) {
        // flags[0] and flags[1] mark general and photo syncing as done, flags[2] marks timelapse,
        // and flags[3] marks that an error was already sent. They are arrays so the anonymous
        // callbacks can change them. flags[2] is set after both chains are started, since there
        // are no timelapse modes to walk.
        boolean flags[] = new boolean[4];
        flags[0] =false;
        flags[1] =false;
        flags[2] =false;
        flags[3] =false;
        // sync options
        OooO00o(CameraRequests.getOptionKeys(), new OooOo0O() {
            @Override
            public void OooO00o(int errorCode, Options options) {
                if (errorCode == 0) {
                    flags[0] = true;
                    if (flags[0] == true && flags[1] == true && flags[2] == true) {
                        if (callback != null)
                            callback.OooO00o(0);
                    }
                } else {
                    if(!flags[3]) {
                        flags[3] = true;
                        if (callback != null)
                            callback.OooO00o(errorCode);
                    }
                }
            }
        });
        // sync photo options
        int i[] = new int[1];
        // Starts at photoModes[0], which is mode 1. Each success advances i[0], and after the
        // fourth reply i[0] is 4 and flags[1] is set.
        OooO00o(photoModes[i[0]], CameraRequests.getPhotoOptionKeys(), new OooOo0o() {
            @Override
            public void OooO00o(int errorCode, PhotoOptions options) {
                if (errorCode == 0) {
                    i[0]++;
                    if (i[0] < photoModes.length) {
                        SingleModeController.this.OooO00o(photoModes[i[0]], CameraRequests.getPhotoOptionKeys(), this);
                    } else {
                        flags[1] = true;
                        if (flags[0] == true && flags[1] == true && flags[2] == true) {
                            if (callback != null)
                                callback.OooO00o(0);
                        }
                    }
                } else {
                    // Only the first failure across both chains reaches the callback.
                    if(!flags[3]) {
                        flags[3] = true;
                        if (callback != null)
                            callback.OooO00o(errorCode);
                    }
                }
            }
        });
        // no timelapse options to sync
        flags[2] = true;
    }
}
