// Stand-in for the XHW camera Wi-Fi connector (not served here): only the members this app calls.
package hozo.camera.connect.wifi.core;

import com.bralelor.camera.library.cameramanager.HZCameraConnector;

/** Connects to the camera whose hotspot the phone has joined; results go to HZCameraConnector's callbacks. */
public final class XhwConnector {
    public static final XhwConnector INSTANCE = new XhwConnector();

    private XhwConnector() {
    }

    public void connect(String ssid) {
        HZCameraConnector.sharedConnector().connect(ssid);
    }

    public boolean isConnected() {
        return HZCameraConnector.sharedConnector().isConnected();
    }
}
