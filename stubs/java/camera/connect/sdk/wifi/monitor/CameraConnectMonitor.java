// Stand-in for the camera connection monitor (not served here): only the members this app calls.
package camera.connect.sdk.wifi.monitor;

import com.bralelor.camera.library.cameramanager.HZCameraConnector;

/** Lets app components hear the camera link being opened, refused or lost. */
public final class CameraConnectMonitor {
    public static final CameraConnectMonitor INSTANCE = new CameraConnectMonitor();

    private CameraConnectMonitor() {
    }

    public void register(HZCameraConnector.ICallback callback) {
        HZCameraConnector.sharedConnector().registerCallback(callback);
    }

    public void unregister(HZCameraConnector.ICallback callback) {
        HZCameraConnector.sharedConnector().unregisterCallback(callback);
    }
}
