// Stand-in for the camera SDK's per-model controller base (not served here): the obfuscated members this app's controllers override and call.
// No camera is ever linked: option requests answer their callback at once with ERROR_NO_CAMERA, setting the time does nothing,
// and the pre-step runners run their task on the calling thread.
package com.melsatra.insta360.basecamera.camera;

import com.melsatra.onecamera.Options;
import com.melsatra.onecamera.PhotoOptions;
import com.melsatra.onecamera.camerarequest.TimelapseOptionsInfo;
import com.melsatra.onestream.Gyro.GyroType;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public abstract class BaseCameraController {

    /** Error code given to every request while no camera is linked. */
    public static final int ERROR_NO_CAMERA = -1;

    /** Link type of the camera (null while none is linked). */
    public BaseCamera.ConnectType OooO0Oo;
    /** Set when the camera only pretends to be ready (no option sync needed). */
    public boolean OooOo00;

    private BaseCamera.OooO0O0 state;
    private int stateCode;

    /** Sync result: 0 on success, else an error code. */
    public interface OooOOO {
        void OooO00o(int errorCode);
    }

    /** Result of an options request. */
    public interface OooOo0O {
        void OooO00o(int errorCode, Options options);
    }

    /** Result of a photo-options request for one mode. */
    public interface OooOo0o {
        void OooO00o(int errorCode, PhotoOptions options);
    }

    /** Result of a timelapse-options request for one mode. */
    public interface OooOo {
        void OooO00o(int errorCode, TimelapseOptionsInfo info);
    }

    /** Photo modes the model supports. */
    public int[] OooO0oo() {
        return new int[0];
    }

    /** Timelapse modes the model supports. */
    public int[] OooOO0o() {
        return new int[0];
    }

    public int[] OooOO0() {
        return new int[0];
    }

    /** Option keys synced on connect. */
    public List<String> OooO() {
        return new ArrayList<>();
    }

    public List<String> OooOO0O() {
        return new ArrayList<>();
    }

    public boolean OooOoo0() {
        return false;
    }

    public GyroType OooO0o() {
        return GyroType.Unknown;
    }

    /** Starts the controller once the camera is linked. */
    public void Oooo0O0() {
        Oooo0o0();
    }

    /** Syncs the options the model needs; reports 0 or an error code. */
    public void OooO00o(OooOOO callback) {
        if (callback != null) {
            callback.OooO00o(ERROR_NO_CAMERA);
        }
    }

    /** Marks the camera ready. */
    public void Oooo0o0() {
        OooO00o(BaseCamera.OooO0O0.READY, 0);
    }

    /** Records the camera state and its code. */
    public void OooO00o(BaseCamera.OooO0O0 state, int code) {
        this.state = state;
        this.stateCode = code;
    }

    /** Runs the task once the link is usable. */
    public void OooO0OO(Runnable task) {
        task.run();
    }

    /** Runs the task once the BLE link has woken the camera. */
    public void OooO0O0(Runnable task) {
        task.run();
    }

    /** Sets the camera clock (seconds since the epoch, zone). */
    public void OooO00o(long seconds, TimeZone zone) {
    }

    public void OooO00o(List<String> keys, OooOo0O callback) {
        if (callback != null) {
            callback.OooO00o(ERROR_NO_CAMERA, null);
        }
    }

    public void OooO00o(int mode, List<String> keys, OooOo0o callback) {
        if (callback != null) {
            callback.OooO00o(ERROR_NO_CAMERA, null);
        }
    }

    public void OooO00o(int mode, OooOo callback) {
        if (callback != null) {
            callback.OooO00o(ERROR_NO_CAMERA, null);
        }
    }
}
