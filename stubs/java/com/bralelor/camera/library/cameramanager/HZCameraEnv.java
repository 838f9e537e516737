// Stand-in for the HZ camera SDK's environment (not served here): only the members this app calls.
package com.bralelor.camera.library.cameramanager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bralelor.camera.library.core.CameraCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Per-camera setup. A camera is ready once its calibration table has been fetched for its current
 * firmware ("initialising" it); the table and the firmware version it belongs to are kept in
 * files/hzcamera/<camera name>/ of the app.
 */
public class HZCameraEnv {
    private static final String CALIBRATION_FILE = "littleChart.hz";
    private static final String VERSION_FILE = "firmware_version";

    public interface ISwitchCameraDelegate {
        void onSwitchToCameraSucceed(String cameraName);

        void onSwitchToCameraFailed(String cameraName);

        /** needUpdate: the camera was set up before, but for other firmware. */
        void onNeedInitCamera(String cameraName, boolean needUpdate);
    }

    public interface IInitProgressDelegate {
        void onInitStart();

        void onInitProgress(int progress);

        void onInitSucceed();

        void onInitFailed(int errorCode);
    }

    private static HZCameraEnv sharedInstance;

    private volatile String currentCamera;

    /** Call once from Application.onCreate. */
    public static void setup(Context context) {
        if (context != null) {
            HZCameraConfigure.sharedConfigure().setContext(context.getApplicationContext());
        }
        HZCameraConnector.sharedConnector();
        HZCameraStateObserver.sharedObserver();
        sharedEnv();
    }

    public static HZCameraEnv sharedEnv() {
        synchronized (HZCameraEnv.class) {
            if (sharedInstance == null) {
                sharedInstance = new HZCameraEnv();
            }
        }
        return sharedInstance;
    }

    private HZCameraEnv() {
    }

    /**
     * Makes the connected camera the current one and tells whether it still needs initCamera.
     */
    public void switchToCamera(final String cameraName, final ISwitchCameraDelegate delegate) {
        currentCamera = cameraName;
        if (!CameraCallback.getInstance().isConnected() || cameraDir(cameraName) == null) {
            delegate.onSwitchToCameraFailed(cameraName);
            return;
        }
        HZCameraConfigure.sharedConfigure().requestFirmwareInfo(new HZCameraConfigure.IFirmwareInfoReceived() {
            @Override
            public void onFirmwareInfoReceived(@NonNull HZFirmwareInfoModel firmwareInfo) {
                File dir = cameraDir(cameraName);
                boolean hasTable = new File(dir, CALIBRATION_FILE).isFile();
                String version = readText(new File(dir, VERSION_FILE));
                if (hasTable && version != null && version.equals(firmwareInfo.mFirmwareVersion)) {
                    delegate.onSwitchToCameraSucceed(cameraName);
                } else {
                    delegate.onNeedInitCamera(cameraName, hasTable);
                }
            }

            @Override
            public void onFailed(HZCameraEvent cameraEvent, int error) {
                delegate.onSwitchToCameraFailed(cameraName);
            }
        });
    }

    /** Fetches the current camera's calibration table, reporting progress 10, 40 and 100. */
    public void initCamera(final IInitProgressDelegate delegate) {
        delegate.onInitStart();
        final File dir = cameraDir(currentCamera);
        if (dir == null) {
            delegate.onInitFailed(HZCameraNetwork.ERROR_CODE_CONTEXTERR);
            return;
        }
        if (!CameraCallback.getInstance().isConnected()) {
            delegate.onInitFailed(CameraCallback.ERROR_NOT_CONNECTED);
            return;
        }
        delegate.onInitProgress(10);
        HZCameraConfigure.sharedConfigure().requestFirmwareInfo(new HZCameraConfigure.IFirmwareInfoReceived() {
            @Override
            public void onFirmwareInfoReceived(@NonNull final HZFirmwareInfoModel firmwareInfo) {
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    delegate.onInitFailed(2001);
                    return;
                }
                delegate.onInitProgress(40);
                HZCameraManager.sharedManager().requestCalibrationTable(dir.getPath(), firmwareInfo.ChartName,
                        new HZICommandCommonResultCallback() {
                            @Override
                            public void onSucceed(HZCameraEvent event) {
                                if (!writeText(new File(dir, VERSION_FILE), firmwareInfo.mFirmwareVersion)) {
                                    delegate.onInitFailed(2001);
                                    return;
                                }
                                delegate.onInitProgress(100);
                                delegate.onInitSucceed();
                            }

                            @Override
                            public void onFailed(HZCameraEvent event, int errorCode) {
                                delegate.onInitFailed(errorCode);
                            }
                        });
            }

            @Override
            public void onFailed(HZCameraEvent cameraEvent, int error) {
                delegate.onInitFailed(error);
            }
        });
    }

    /** Null without an app context (setup not called). */
    private static File cameraDir(String cameraName) {
        Context context = HZCameraConfigure.sharedConfigure().getContext();
        if (context == null) {
            return null;
        }
        String name = TextUtils.isEmpty(cameraName) ? "default" : cameraName.replace("\"", "").trim();
        name = name.replaceAll("[^A-Za-z0-9_.-]", "_");
        if (name.isEmpty() || name.startsWith(".")) {
            name = "default";
        }
        return new File(new File(context.getFilesDir(), "hzcamera"), name);
    }

    private static String readText(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) Math.min(file.length(), 256)];
            int read = in.read(bytes);
            return read <= 0 ? "" : new String(bytes, 0, read, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean writeText(File file, String text) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
