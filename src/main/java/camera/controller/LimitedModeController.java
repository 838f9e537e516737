/*
 * Drives a camera controller that offers a fixed set of photo and timelapse modes. When asked to
 * sync, it fetches general options, then photo options for each photo mode, then timelapse options
 * for each timelapse mode. The three fetches run as separate chains that share one flags array,
 * and the callback gets 0 once all three succeed, or the first non-zero error code once. Starting
 * capture hands the inherited OooO0OO a callback that calls Oooo0o0.
 */
package camera.controller;

import camera.cache.request.CameraRequests;

import com.melsatra.insta360.basecamera.camera.BaseCameraController;
import com.melsatra.onecamera.Options;
import com.melsatra.onecamera.PhotoOptions;
import com.melsatra.onecamera.camerarequest.TimelapseOptionsInfo;
import com.melsatra.onestream.Gyro.GyroType;

import java.util.ArrayList;
import java.util.List;

public class LimitedModeController extends BaseCameraController {

    /**
     * The timelapse chain in OooO00o walks these in this order, one request per mode.
     */
    public static final int[] timelapseModes = new int[] {1, 2, 3, 4};

    /**
     * The photo chain walks these in this order: the first request uses mode 6 and the ninth and
     * last uses mode 0.
     */
    public static final int[] photoModes = new int[] {6, 8, 3, 7, 10, 4, 2, 11, 0};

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
        LimitedModeController cur = this;
        OooO0OO(() -> {
            cur.Oooo0o0();
        });
    }
    @Override
    public List<String> OooO() {
        return CameraRequests.getOptionKeys();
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

    @Override
    public void OooO00o(OooOOO callback) {

        // Slots 0 to 2 mark general, photo and timelapse syncing as done, and slot 3 records that
        // an error was already reported, so the callback hears at most one error. These are arrays
        // because anonymous classes may only capture effectively final locals, yet they must
        // change these values.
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
                    // A failure stops this chain, so its flag never turns true and success can no
                    // longer be reported.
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
        // i[0] is the index of the mode being fetched. The callback passes itself back for the
        // next mode, so only one photo request is in flight at a time. With nine modes, after the
        // reply for index 8, i[0] becomes 9, which equals the length, and flags[1] is set.
        OooO00o(photoModes[i[0]], CameraRequests.getPhotoOptionKeys(), new OooOo0o() {
            @Override
            public void OooO00o(int errorCode, PhotoOptions options) {
                if (errorCode == 0) {
                    i[0]++;
                    if (i[0] < photoModes.length) {
                        LimitedModeController.this.OooO00o(photoModes[i[0]], CameraRequests.getPhotoOptionKeys(), this);
                    } else {
                        flags[1] = true;
                        if (flags[0] == true && flags[1] == true && flags[2] == true) {
                            if (callback != null)
                                callback.OooO00o(0);
                        }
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
        // sync timelapse options
        int j[] = new int[1];
        OooO00o(timelapseModes[j[0]], new OooOo() {
            @Override
            public void OooO00o(int errorCode, TimelapseOptionsInfo timelapseOptions) {
                if (errorCode == 0) {
                    j[0]++;
                    if (j[0] < timelapseModes.length) {
                        LimitedModeController.this.OooO00o(timelapseModes[j[0]], this);
                    } else {
                        flags[2] = true;
                        if (flags[0] == true && flags[1] == true && flags[2] == true) {
                            if (callback != null)
                                callback.OooO00o(0);
                        }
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
    }
}
