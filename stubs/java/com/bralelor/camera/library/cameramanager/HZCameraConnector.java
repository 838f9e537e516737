// Stand-in for the HZ camera SDK's connector (not served here): only the members this app calls, plus the connect calls of the Wi-Fi connector.
package com.bralelor.camera.library.cameramanager;

import android.content.Context;

import app.net.connection.CallbackRegistry;
import app.net.connection.TaskExecutor;

import com.bralelor.camera.library.core.CameraCallback;
import com.bralelor.camera.library.f.Message;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Opens and watches the link to the camera (the address comes from HZCameraConfigure) and tells
 * the registered callbacks about it. Callbacks run on SDK threads, not on the main thread.
 */
public class HZCameraConnector {
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final long BIND_NETWORK_WAIT_MS = 3000;

    public enum ErrorType {
        kInvalidAddress,
        kConnectFailed,
        kClosed,
        kClosedByRemote,
        kClosedByException,
        kConnectionLost
    }

    public interface ICallback {
        void onCameraConnected();

        void onCameraDisconnected(ErrorType errorType);

        void onCameraConnectFailed(ErrorType errorType);
    }

    private static HZCameraConnector sharedInstance;

    private final CallbackRegistry<ICallback> callbacks = new CallbackRegistry<>();
    private final TaskExecutor executor = new TaskExecutor("HZConnectTask");
    private volatile boolean connecting = false;
    private volatile String cameraSsid;

    public static HZCameraConnector sharedConnector() {
        synchronized (HZCameraConnector.class) {
            if (sharedInstance == null) {
                sharedInstance = new HZCameraConnector();
            }
        }
        return sharedInstance;
    }

    private HZCameraConnector() {
        com.bralelor.camera.library.f.CameraCallback.getInstance().addStateListener(
                new com.bralelor.camera.library.f.CameraCallback.StateListener() {
                    @Override
                    public boolean onRespond(Message.Response response) {
                        return false;
                    }

                    @Override
                    public void onSendRequestFailed(Message.Failure failure) {
                    }

                    @Override
                    public void onDisconnected(int reason) {
                        HZCameraConfigure.sharedConfigure().clearFirmwareInfo();
                        notifyDisconnected(errorTypeFor(reason));
                    }
                });
    }

    public void registerCallback(ICallback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(ICallback callback) {
        callbacks.remove(callback);
    }

    public boolean isConnected() {
        return CameraCallback.getInstance().isConnected();
    }

    /** The SSID given to the last connect call. */
    public String getCameraSsid() {
        return cameraSsid;
    }

    /**
     * Connects in the background and reports onCameraConnected or onCameraConnectFailed. Does
     * nothing while connected or while a connect is under way.
     */
    public void connect(final String ssid) {
        synchronized (this) {
            if (connecting || isConnected()) {
                return;
            }
            connecting = true;
        }
        cameraSsid = ssid;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    connectNow();
                } finally {
                    connecting = false;
                }
            }
        });
    }

    public void disconnect() {
        CameraCallback.getInstance().disconnect();
    }

    private void connectNow() {
        HZCameraConfigure configure = HZCameraConfigure.sharedConfigure();
        // Without an address setting the camera is the Wi-Fi gateway, so sockets must use Wi-Fi.
        if (!configure.hasAddressSetting()) {
            bindCameraNetwork(configure.getContext());
        }
        InetSocketAddress address;
        try {
            address = configure.getCameraAddress();
        } catch (IllegalArgumentException | SecurityException e) {
            address = null;
        }
        if (address == null) {
            notifyConnectFailed(ErrorType.kInvalidAddress);
            return;
        }
        configure.clearFirmwareInfo();
        if (CameraCallback.getInstance().connect(address, CONNECT_TIMEOUT_MS)) {
            int count = callbacks.size();
            for (int i = 0; i < count; i++) {
                ICallback callback = callbacks.get(i);
                if (callback != null) {
                    callback.onCameraConnected();
                }
            }
        } else {
            notifyConnectFailed(ErrorType.kConnectFailed);
        }
    }

    /** Waits a short while for the process to be bound to the camera Wi-Fi; goes on either way. */
    private static void bindCameraNetwork(Context context) {
        if (context == null) {
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        try {
            HZCameraNetwork.NetworkBinder.getInstance(context).bindNetwork(new HZCameraNetwork.HZICameraBindNetworkCallback() {
                @Override
                public void onBindNetworkSucceed() {
                    done.countDown();
                }

                @Override
                public void onBindNetworkFailed(int errorCode) {
                    done.countDown();
                }
            });
            done.await(BIND_NETWORK_WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (RuntimeException e) {
            // No network service (or no permission for it): connect over the default route.
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void notifyConnectFailed(ErrorType errorType) {
        int count = callbacks.size();
        for (int i = 0; i < count; i++) {
            ICallback callback = callbacks.get(i);
            if (callback != null) {
                callback.onCameraConnectFailed(errorType);
            }
        }
    }

    private void notifyDisconnected(ErrorType errorType) {
        int count = callbacks.size();
        for (int i = 0; i < count; i++) {
            ICallback callback = callbacks.get(i);
            if (callback != null) {
                callback.onCameraDisconnected(errorType);
            }
        }
    }

    private static ErrorType errorTypeFor(int reason) {
        switch (reason) {
            case CameraCallback.CLOSED_BY_REMOTE:
                return ErrorType.kClosedByRemote;
            case CameraCallback.CLOSED_BY_EXCEPTION:
                return ErrorType.kClosedByException;
            case CameraCallback.CLOSED_CONNECTION_LOST:
                return ErrorType.kConnectionLost;
            default:
                return ErrorType.kClosed;
        }
    }
}
