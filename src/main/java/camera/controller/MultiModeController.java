/*
 * Controller whose behaviour depends on the connection type in OooO0Oo. Over BLE it reports no
 * photo or timelapse modes and skips option syncing, and startBleCapture wraps the normal start in
 * a callback given to OooO0O0. Otherwise it reports eleven photo modes and two timelapse modes.
 * The normal start goes through OooO0OO to runSequence, which either sends the clock and time zone
 * and reports FAKE_READY, or calls Oooo0o0. Syncing runs three request chains that share a flags
 * array and report once.
 */
package camera.controller;

import camera.cache.request.CameraRequests;

import com.melsatra.insta360.basecamera.camera.BaseCamera;
import com.melsatra.insta360.basecamera.camera.BaseCameraController;
import com.melsatra.onecamera.Options;
import com.melsatra.onecamera.PhotoOptions;
import com.melsatra.onecamera.camerarequest.TimelapseOptionsInfo;
import com.melsatra.onestream.Gyro.GyroType;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class MultiModeController extends BaseCameraController {

    public static final int[] timelapseModes = new int[] {1, 2};

    public static final int[] photoModes = new int[] {1, 6, 8, 3, 5, 7, 2, 4, 9, 12, 13};

    @Override
    public int[] OooO0oo() {
        if (OooO0Oo == BaseCamera.ConnectType.BLE) {
            return new int[0];
        }
        return photoModes;
    }

    @Override
    public int[] OooOO0o() {
        if (OooO0Oo == BaseCamera.ConnectType.BLE) {
            return new int[0];
        }
        return timelapseModes;
    }

    @Override
    public void Oooo0O0() {
        if (OooO0Oo == BaseCamera.ConnectType.BLE) {
            startBleCapture();
        } else {
            startCapture();
        }
    }

    public final void startCapture() {
        MultiModeController cur = this;
        OooO0OO(() -> {
            cur.runSequence();
        });
    }

    /**
     * startCapture, and so OooO0OO, is reached only when OooO0O0 invokes this callback.
     */
    public final void startBleCapture() {
        MultiModeController cur = this;
        OooO0O0(() -> {
            cur.startCapture();
        });
    }
    @Override
    public int[] OooOO0() {
        return new int[0];
    }

    @Override
    public boolean OooOoo0() {
        // Returns true here, while LimitedModeController, MediaOffsetController, One2Controller
        // and SingleModeController return false.
        return true;
    }

    @Override
    public List<String> OooO() {
        return CameraRequests.getOptionKeys();
    }

    @Override
    public GyroType OooO0o() {
        return GyroType.OneR;
    }

    @Override
    public List<String> OooOO0O() {
        return new ArrayList<>();
    }

    /**
     * When OooOo00 is set, the current time is sent as whole seconds (12,345 ms becomes 12) with
     * the default time zone, and the state is set to FAKE_READY instead of calling Oooo0o0.
     */
    private void runSequence() {
        if (OooOo00) {
            OooO00o(System.currentTimeMillis() / 1000, TimeZone.getDefault());
            OooO00o(BaseCamera.OooO0O0.FAKE_READY, 0);
        } else {
            Oooo0o0();
        }
    }

    @Override
    public void OooO00o(OooOOO callback) {
        // Over BLE no requests are made and the callback is never called.
        if (OooO0Oo == BaseCamera.ConnectType.BLE) {
            return;
        }

        // flags[0..2] mark general, photo and timelapse options as synced, and flags[3] marks an
        // error as already reported. Arrays let the anonymous callbacks change these captured
        // values, and success is sent only by the chain that finishes last and sees all three set.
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
        // Each reply advances i[0], and the callback reissues itself for the next mode, so photo
        // modes are fetched one at a time from mode 1 through mode 13. After the eleventh reply,
        // i[0] is 11 and flags[1] is set.
        OooO00o(photoModes[i[0]], CameraRequests.getPhotoOptionKeys(), new OooOo0o() {
            @Override
            public void OooO00o(int errorCode, PhotoOptions options) {
                if (errorCode == 0) {
                    i[0]++;
                    if (i[0] < photoModes.length) {
                        MultiModeController.this.OooO00o(photoModes[i[0]], CameraRequests.getPhotoOptionKeys(), this);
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
        // The two timelapse modes form the same kind of chain: after the reply for mode 2, j[0] is
        // 2 and flags[2] is set.
        OooO00o(timelapseModes[j[0]], new OooOo() {
            @Override
            public void OooO00o(int errorCode, TimelapseOptionsInfo timelapseOptions) {
                if (errorCode == 0) {
                    j[0]++;
                    if (j[0] < timelapseModes.length) {
                        MultiModeController.this.OooO00o(timelapseModes[j[0]], this);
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
