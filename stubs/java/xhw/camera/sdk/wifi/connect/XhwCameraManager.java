// Stand-in for the XHW camera manager (not served here): only the members this app calls.
package xhw.camera.sdk.wifi.connect;

import hozo.camera.connect.wifi.core.XhwConnector;

public final class XhwCameraManager {
    public static final XhwCameraManager instance = new XhwCameraManager();

    private XhwCameraManager() {
    }

    public void connect(String ssid) {
        XhwConnector.INSTANCE.connect(ssid);
    }
}
