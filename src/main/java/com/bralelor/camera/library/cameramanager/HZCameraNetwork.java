/*
 * Binds the app process to the camera's Wi-Fi network and later releases that binding.
 * NetworkBinder, a lazily created singleton holding the application context, asks
 * ConnectivityManager for a Wi-Fi network. When one becomes available, WifiBindCallback checks the
 * connected SSID with WifiHelper and, for a camera SSID, binds the process to that network. The
 * pending network callback is unregistered before the caller's callback is told the result, which
 * carries one of the ERROR_CODE constants on failure. bindNetwork replaces any request pending for
 * a different callback, and unbindNetwork drops the pending request and clears the process
 * binding.
 */
package com.bralelor.camera.library.cameramanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bralelor.camera.library.core.WifiHelper;

import java.lang.ref.WeakReference;

public class HZCameraNetwork {

    /**
     * Error codes passed to onBindNetworkFailed and onUnbindNetworkFailed.
     */
    public static final int ERROR_CODE_CONTEXTERR = 4001;
    public static final int ERROR_CODE_SYSTEMERR = 4002;
    public static final int ERROR_CODE_INVALIDHOTSOPT = 4003;
    public static final int ERROR_CODE_UNKNOWNHOTSPOT = 4004;
    public static final int ERROR_CODE_APINOTSUPPORT = 4005;

    public interface HZICameraBindNetworkCallback {
        void onBindNetworkSucceed();
        void onBindNetworkFailed(int errorCode);
    }

    public interface HZICameraUnbindNetworkCallback {
        void onUnbindNetworkSucceed();
        void onUnbindNetworkFailed(int errorCode);
    }

    static class NetworkBinder {

        /**
         * Built with the context from the first getInstance call; contexts passed on later calls
         * are ignored.
         */
        private static NetworkBinder sharedInstance = null;

        private Context context = null;
        private ConnectivityManager connectivityManager = null;
        /**
         * The currently registered request callback, or null; it is read and replaced under this
         * binder's monitor.
         */
        private WifiBindCallback bindCallbackHolder = null;

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        private static class WifiBindCallback extends ConnectivityManager.NetworkCallback {

            /**
             * The application context and the binder are held weakly, so a pending network
             * callback does not keep them alive.
             */
            private WeakReference<Context> contextRef = null;
            private HZICameraBindNetworkCallback callback = null;
            private WeakReference<NetworkBinder> networkBinderRef = null;

            WifiBindCallback(@NonNull Context ctx, HZICameraBindNetworkCallback cb, NetworkBinder nbt) {
                contextRef = new WeakReference<>(ctx.getApplicationContext());
                callback = cb;
                if (nbt != null) {
                    networkBinderRef = new WeakReference<NetworkBinder>(nbt);
                }
            }

            @Override
            public void onAvailable(Network network) {
                // The do/while(false) lets each failure report its error and then break out of the
                // remaining steps.
                do {

                    Context ctx = null;
                    WeakReference<Context> ref = contextRef;
                    if (ref != null) {
                        ctx = ref.get();
                    }

                    // A lost context reports 4001 (ERROR_CODE_CONTEXTERR).
                    if (ctx == null) {
                        notifyResult(false, HZCameraNetwork.ERROR_CODE_CONTEXTERR);
                        break;
                    }

                    WifiManager wifiManager = (WifiManager) ctx
                            .getSystemService(Context.WIFI_SERVICE);
                    ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                            .getSystemService(Context.CONNECTIVITY_SERVICE);

                    WifiHelper wifiHelper = WifiHelper.getInstance();
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    String network_ssid = "";
                    if (wifiInfo != null) {
                        network_ssid = wifiInfo.getSSID();
                    }

                    String availableMessage = "Network available: " + network_ssid;

                    // An empty SSID or the "<unknown ssid>" placeholder reports 4004
                    // (ERROR_CODE_UNKNOWNHOTSPOT).
                    if (TextUtils.isEmpty(network_ssid) || "<unknown ssid>".equals(network_ssid)) {
                        notifyResult(false, HZCameraNetwork.ERROR_CODE_UNKNOWNHOTSPOT);
                        break;
                    }

                    boolean is_camera_network = wifiHelper
                            .isCameraSsid(network_ssid);

                    if (is_camera_network) {

                        boolean bind_result = false;

                        // Any existing binding is cleared first and then the new network is bound;
                        // API 23 and above use the instance method, older levels the static one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            connectivityManager.bindProcessToNetwork(null);
                            bind_result = connectivityManager.bindProcessToNetwork(network);
                        } else {
                            ConnectivityManager.setProcessDefaultNetwork(null);
                            bind_result = ConnectivityManager
                                    .setProcessDefaultNetwork(network);
                        }

                        String bindMessage = "Bind camera network: " + bind_result;

                        // The error code is used only when binding returned false.
                        notifyResult(bind_result, HZCameraNetwork.ERROR_CODE_SYSTEMERR);

                    } else {
                        // A connected network that is not a camera SSID reports 4003
                        // (ERROR_CODE_INVALIDHOTSOPT).
                        notifyResult(false, HZCameraNetwork.ERROR_CODE_INVALIDHOTSOPT);
                    }

                } while (false);
            }

            /**
             * Unregisters only when the binder still holds this callback, so a newer request that
             * replaced it is left registered; the caller's callback is then invoked outside the
             * lock.
             */
            private void notifyResult(boolean bind_result, int errorcode) {

                WeakReference<NetworkBinder> binderRef = networkBinderRef;

                if (binderRef != null) {
                    NetworkBinder binder = binderRef.get();
                    if (binder != null) {
                        // Locks the same monitor as the binder's synchronized methods, so this
                        // check cannot interleave with bindNetwork replacing the holder.
                        synchronized (binder) {
                            if (binder.bindCallbackHolder == this) {
                                binder.unregisterCallback();
                            }
                        }
                    }
                }

                if (callback != null) {
                    if (bind_result) {
                        callback.onBindNetworkSucceed();
                    } else {
                        callback.onBindNetworkFailed(errorcode);
                    }
                }
            }
        }

        /**
         * If the first call passes a null context, the binder has no context and every bind then
         * fails with 4001.
         */
        static NetworkBinder getInstance(Context context) {
            synchronized (NetworkBinder.class) {
                if (sharedInstance == null) {
                    sharedInstance = new NetworkBinder(context);
                }
            }

            return sharedInstance;
        }

        private NetworkBinder(Context ctx) {

            do {
                if (ctx == null) {
                    break;
                }

                context = ctx.getApplicationContext();

                ensureConnectivityManager();

            } while (false);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        private synchronized void unregisterCallback() {
            // Without a ConnectivityManager the holder is left unchanged.
            if (connectivityManager != null) {
                if (bindCallbackHolder != null) {
                    connectivityManager.unregisterNetworkCallback(bindCallbackHolder);
                }
                bindCallbackHolder = null;
            }
        }

        /**
         * Synchronized, so replacing and registering the holder cannot interleave with
         * notifyResult unregistering it.
         */
        synchronized void bindNetwork(HZICameraBindNetworkCallback callback) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (callback != null) {
                    callback.onBindNetworkFailed(HZCameraNetwork.ERROR_CODE_APINOTSUPPORT);
                }
                return;
            }

            if (!ensureConnectivityManager()) {
                if (callback != null) {
                    callback.onBindNetworkFailed(HZCameraNetwork.ERROR_CODE_CONTEXTERR);
                }
                return;
            }

            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

            // If the same callback object is already pending, this returns without a new request;
            // a different or null callback makes the old request unregistered and replaced.
            if (bindCallbackHolder != null) {
                if (bindCallbackHolder.callback == null
                        || bindCallbackHolder.callback != callback) {
                    unregisterCallback();
                } else {
                    return;
                }
            }

            bindCallbackHolder = new WifiBindCallback(this.context, callback, this);
            // The result arrives later, only through onAvailable on the registered callback.
            connectivityManager.requestNetwork(builder.build(), bindCallbackHolder);
        }

        /**
         * unbind network and remove all request handlers.
         */
        void unbindNetwork(HZICameraUnbindNetworkCallback callback) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (callback != null) {
                    callback.onUnbindNetworkFailed(HZCameraNetwork.ERROR_CODE_APINOTSUPPORT);
                }
                return;
            }

            // Drops any pending bind request first; that request's callback then receives no
            // result.
            unregisterCallback();

            do {
                if (!ensureConnectivityManager()) {
                    if (callback != null) {
                        callback.onUnbindNetworkFailed(HZCameraNetwork.ERROR_CODE_CONTEXTERR);
                    }
                    break;
                }

                boolean result = false;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Passing null clears the process binding; the boolean returned by the system
                    // call decides success or 4002.
                    result = connectivityManager.bindProcessToNetwork(null);
                } else {
                    result = ConnectivityManager.setProcessDefaultNetwork(null);
                }

                if (callback != null) {
                    if (result) {
                        callback.onUnbindNetworkSucceed();
                    } else {
                        callback.onUnbindNetworkFailed(HZCameraNetwork.ERROR_CODE_SYSTEMERR);
                    }
                }

            } while (false);
        }


        /**
         * Fetches the manager lazily and returns false only when no context was stored.
         */
        private boolean ensureConnectivityManager() {
            if (context != null && connectivityManager == null) {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            return connectivityManager != null;
        }
    }


}
