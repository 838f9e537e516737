/*
 * Controller that picks its mode lists and start path by the connection type in OooO0Oo. Over BLE
 * it reports no photo or timelapse modes and does not sync; otherwise it offers eight photo modes
 * and two timelapse modes. Over BLE, capture starts from a callback given to OooO0O0, which runs
 * the normal start; the normal start passes OooO0OO a callback calling Oooo0o0. Syncing fetches
 * general, photo and timelapse options in three chains joined by one flags array.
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

public class One2Controller extends BaseCameraController {
    /**
     * The timelapse chain fetches these in this order, mode 1 then mode 2.
     */
    public static final int[] timelapseModes = new int[]{1, 2};
    /**
     * Fetched one at a time in this order, with mode 1 requested first and mode 9 last.
     */
    public static final int[] photoModes = new int[]{1, 6, 8, 3, 7, 2, 4, 9};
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
        One2Controller cur = this;
        OooO0OO(() -> {
            cur.Oooo0o0();
        });
    }
    /**
     * startCapture is reached only when OooO0O0 invokes this callback.
     */
    public final void startBleCapture() {
        One2Controller cur = this;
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
        return false;
    }

    @Override
    public List<String> OooO() {
        return CameraRequests.getOptionKeys();
    }

    @Override
    public GyroType OooO0o() {
        return GyroType.One2;
    }

    @Override
    public List<String> OooOO0O() {
        return new ArrayList<>();
    }

    @Override
    public void OooO00o(OooOOO callback) {
        // Over BLE no requests are made and the callback is not called, so callers get no result
        // from this method.
        if (OooO0Oo == BaseCamera.ConnectType.BLE) {
            return;
        }

        // Indices 0, 1 and 2 turn true as general, photo and timelapse syncing finish, and success
        // (0) is sent only when the finishing chain sees all three set. Index 3 ensures only the
        // first error code is delivered, even if two chains fail.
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
        // The callback re-requests with itself as the handler, so i[0] moves from 0 to 7 over the
        // eight modes, and once it reaches 8 the photo chain is done. An error stops the chain at
        // its current mode.
        OooO00o(photoModes[i[0]], CameraRequests.getPhotoOptionKeys(), new OooOo0o() {
            @Override
            public void OooO00o(int errorCode, PhotoOptions options) {
                if (errorCode == 0) {
                    i[0]++;
                    if (i[0] < photoModes.length) {
                        One2Controller.this.OooO00o(photoModes[i[0]], CameraRequests.getPhotoOptionKeys(), this);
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
        // After the reply for the second timelapse mode, j[0] equals 2, the array length, and
        // flags[2] is set.
        OooO00o(timelapseModes[j[0]], new OooOo() {
            @Override
            public void OooO00o(int errorCode, TimelapseOptionsInfo timelapseOptions) {
                if (errorCode == 0) {
                    j[0]++;
                    if (j[0] < timelapseModes.length) {
                        One2Controller.this.OooO00o(timelapseModes[j[0]], this);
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
