// Stand-in for the 360-camera SDK's camera manager (not served here): only the members this app calls. openCamera connects at once (the app calls it only on the camera's Wi-Fi); captures write placeholder files.
package com.melsatra.sdkcamera.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.melsatra.sdkcamera.camera.callback.ICameraChangedCallback;
import com.melsatra.sdkcamera.camera.callback.ICameraOperateCallback;
import com.melsatra.sdkcamera.camera.callback.ICaptureStatusListener;
import com.melsatra.sdkcamera.camera.callback.IPreviewStatusListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * openCamera connects over the given link (onCameraStatusChanged(true), then
 * onCameraBatteryUpdate with batteryLevel); there is no camera behind
 * it, so the preview stream reports onError and file operations report onCameraConnectError. While
 * connected, a photo finishes with a small JPEG and a recording, once stopped, with a placeholder
 * .mp4 (the same still frame; there is no encoder), both written to the app's cache and listed by
 * getAllUrlList; unconnected captures finish with no files. Shooting options are kept per function
 * mode. Callbacks run on the main thread.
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
    private volatile int connectedType = CONNECT_TYPE_NONE;
    /** The battery level, in percent, the camera reports once connected; a test may set it. */
    public volatile int batteryLevel = 100;
    private volatile Context context;
    private final List<String> files = new CopyOnWriteArrayList<>();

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

    /** InstaCameraSDK.init hands over the app, whose cache holds the captures. */
    public void attach(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerCameraChangedCallback(ICameraChangedCallback callback) {
        if (callback != null && !cameraChangedCallbacks.contains(callback)) {
            cameraChangedCallbacks.add(callback);
        }
    }

    public void unregisterCameraChangedCallback(ICameraChangedCallback callback) {
        cameraChangedCallbacks.remove(callback);
    }

    /** Connects over the given link type (2: Wi-Fi). */
    public void openCamera(final int connectType) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                connectedType = connectType;
                for (ICameraChangedCallback callback : cameraChangedCallbacks) {
                    callback.onCameraStatusChanged(true);
                    callback.onCameraBatteryUpdate(batteryLevel, false);
                }
            }
        });
    }

    public int getCameraConnectedType() {
        return connectedType;
    }

    /** The camera's HTTP address prefix for its files: always null, as no camera serves files here. */
    public String getCameraHttpPrefix() {
        return null;
    }

    public Map<String, Object> getCameraInfoMap() {
        return new HashMap<>();
    }

    public List<String> getAllUrlList() {
        return new ArrayList<>(files);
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
        finishCapture("IMG", ".jpg");
    }

    public void startHDRCapture(boolean withGps) {
        finishCapture("IMG", ".jpg");
    }

    /** Unconnected, the recording fails at once; connected, it finishes when stopped. */
    public void startNormalRecord() {
        if (connectedType == CONNECT_TYPE_NONE) {
            finishCapture("VID", ".mp4");
        }
    }

    public void stopNormalRecord() {
        if (connectedType != CONNECT_TYPE_NONE) {
            finishCapture("VID", ".mp4");
        }
    }

    private void finishCapture(final String prefix, final String extension) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String path = connectedType == CONNECT_TYPE_NONE ? null : writePlaceholder(prefix, extension);
                ICaptureStatusListener listener = captureStatusListener;
                if (listener != null) {
                    listener.onCaptureFinish(path == null ? new String[0] : new String[]{path});
                }
            }
        });
    }

    /** A 2:1 still frame as JPEG, named with the shooting time WorkWrapper reads; null if it cannot be written. */
    private String writePlaceholder(String prefix, String extension) {
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(context.getCacheDir(), prefix + "_" + stamp + "_00_" + (files.size() + 1) + extension);
        Bitmap frame = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF3070B0);
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return null;
        }
        files.add(file.getPath());
        return file.getPath();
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
