// Stand-in for the 360-camera SDK's camera manager (not served here): only the members this app calls. No camera is ever connected.
package com.melsatra.sdkcamera.camera;

import android.os.Handler;
import android.os.Looper;

import com.melsatra.sdkcamera.camera.callback.ICameraChangedCallback;
import com.melsatra.sdkcamera.camera.callback.ICameraOperateCallback;
import com.melsatra.sdkcamera.camera.callback.ICaptureStatusListener;
import com.melsatra.sdkcamera.camera.callback.IPreviewStatusListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Behaves as the SDK does with no camera in reach: opening fails with onCameraConnectError, the
 * preview stream reports onError, captures finish with no files, file operations report
 * onCameraConnectError. Shooting options are kept per function mode. Callbacks run on the main
 * thread.
 */
public class InstaCameraManager {
    /** getCameraConnectedType() while no camera is connected. */
    public static final int CONNECT_TYPE_NONE = -1;

    private static volatile InstaCameraManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ICameraChangedCallback> cameraChangedCallbacks = new CopyOnWriteArrayList<>();
    private final Map<Integer, Integer> exposureModes = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> whiteBalances = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> shutterModes = new ConcurrentHashMap<>();
    private volatile IPreviewStatusListener previewStatusListener;
    private volatile ICaptureStatusListener captureStatusListener;

    public static InstaCameraManager getInstance() {
        if (instance == null) {
            synchronized (InstaCameraManager.class) {
                if (instance == null) {
                    instance = new InstaCameraManager();
                }
            }
        }
        return instance;
    }

    private InstaCameraManager() {
    }

    public void registerCameraChangedCallback(ICameraChangedCallback callback) {
        if (callback != null && !cameraChangedCallbacks.contains(callback)) {
            cameraChangedCallbacks.add(callback);
        }
    }

    public void unregisterCameraChangedCallback(ICameraChangedCallback callback) {
        cameraChangedCallbacks.remove(callback);
    }

    /** Tries to reach a camera over the given link type; with none in reach this fails. */
    public void openCamera(int connectType) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ICameraChangedCallback callback : cameraChangedCallbacks) {
                    callback.onCameraConnectError();
                }
            }
        });
    }

    public int getCameraConnectedType() {
        return CONNECT_TYPE_NONE;
    }

    /** The camera's HTTP address prefix for its files; null while no camera is connected. */
    public String getCameraHttpPrefix() {
        return null;
    }

    public Map<String, Object> getCameraInfoMap() {
        return new HashMap<>();
    }

    public List<String> getAllUrlList() {
        return new ArrayList<>();
    }

    public List<String> getRawUrlList() {
        return new ArrayList<>();
    }

    public String getCameraType() {
        return "";
    }

    public String getMediaOffset() {
        return "";
    }

    public boolean isCameraSelfie() {
        return false;
    }

    public void deleteFileList(List<String> urls, final ICameraOperateCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCameraConnectError();
            }
        });
    }

    public void setPreviewStatusChangedListener(IPreviewStatusListener listener) {
        previewStatusListener = listener;
    }

    public void startPreviewStream() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IPreviewStatusListener listener = previewStatusListener;
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    /** The stream never opens without a camera, so there is nothing to close. */
    public void closePreviewStream() {
    }

    public void setStreamEncode() {
    }

    /** The player's render pipeline for the preview stream; null detaches it. */
    public void setPipeline(Object pipeline) {
    }

    public void setCaptureStatusListener(ICaptureStatusListener listener) {
        captureStatusListener = listener;
    }

    public void startNormalCapture(boolean withGps) {
        finishCaptureWithoutFiles();
    }

    public void startHDRCapture(boolean withGps) {
        finishCaptureWithoutFiles();
    }

    public void startNormalRecord() {
        finishCaptureWithoutFiles();
    }

    public void stopNormalRecord() {
    }

    private void finishCaptureWithoutFiles() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ICaptureStatusListener listener = captureStatusListener;
                if (listener != null) {
                    listener.onCaptureFinish(new String[0]);
                }
            }
        });
    }

    public void setExposureMode(int functionMode, int mode) {
        exposureModes.put(functionMode, mode);
    }

    public int getExposureMode(int functionMode) {
        Integer mode = exposureModes.get(functionMode);
        return mode == null ? 0 : mode;
    }

    public void setWhiteBalance(int functionMode, int whiteBalance) {
        whiteBalances.put(functionMode, whiteBalance);
    }

    public int getWhiteBalance(int functionMode) {
        Integer value = whiteBalances.get(functionMode);
        return value == null ? 0 : value;
    }

    public void setShutterMode(int functionMode, int mode) {
        shutterModes.put(functionMode, mode);
    }

    public int getShutterMode(int functionMode) {
        Integer mode = shutterModes.get(functionMode);
        return mode == null ? 0 : mode;
    }
}
