/*
 * Application class that sets up libraries at process start and watches Wi-Fi changes to detect a
 * connected camera. onCreate initializes several SDKs and stores static handles to the instance
 * and its context. init must be called afterwards: it passes that context to EMClient and creates
 * the NetworkHelper and CameraViewModel the Wi-Fi receiver uses, then registers the receiver. On
 * the first CONNECTED broadcast, the receiver waits two seconds off the main thread, picks a
 * camera handling path from the SSID, may set CameraService's URL and battery level, and posts
 * type-57 events. A DISCONNECTED broadcast clears the URL and posts index -1.
 */
package com.gardarel.vr.app;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.os.Process;

import androidx.multidex.MultiDex;

import com.melsatra.sdkcamera.InstaCameraSDK;
import com.melsatra.sdkcamera.camera.InstaCameraManager;
import com.melsatra.sdkmedia.InstaMediaSDK;
import com.bumptech.glide.Glide;
import com.bralelor.camera.library.cameramanager.HZCameraEnv;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.lib.core.CoreContextHelper;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.hook.ApplicationHookInit;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.umeng.UmengHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.gardarel.vr.callback.StringResponseCallback;
import com.gardarel.vr.model.CameraViewModel;
import com.gardarel.vr.model.ResponseCallback;
import com.gardarel.vr.protocol.business.LyjCmdResponse;
import com.gardarel.vr.service.CameraService;
import com.gardarel.vr.utils.NetworkHelper;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import xhw.camera.sdk.wifi.connect.XhwCameraManager;

public class ParentApplication extends App {

    /**
     * Created and registered in registToWX during onCreate; null before then.
     */
    public static IWXAPI mWxApi;

    public static ParentApplication app;

    /**
     * Set in onCreate and read by init when initializing EMClient, so init has to run after
     * onCreate.
     */
    public static Context applicationContext;

    /** 网络状态监听 */
    BroadcastReceiver receiver;

    public NetworkHelper mWifiUtil;


    /**
     * Returns a two-slot array holding the device id and the MAC from DeviceConfig, logging both.
     * A slot stays null when context is null or the lookup throws, since the exception is caught
     * and dropped.
     */
    public static String[] getTestDeviceInfo(Context context){
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
                LogUtils.logInfo("Alex getTestDeviceInfo1 " + deviceInfo[0]);
                LogUtils.logInfo("Alex getTestDeviceInfo2 " + deviceInfo[1]);
            } catch (Exception e) {
            }
        }

        return  deviceInfo;

    }

    /* 判断是否为主进程 */
    private boolean isMainProcess(Context context) {
        int pid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null != activityManager.getRunningAppProcesses()) {
            for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    return context.getApplicationInfo().packageName.equals(processInfo.processName);
                }
            }
        }
        return false;
    }

    private void registToWX(){
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        mWxApi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
        // during the rest of startup.
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    private CameraViewModel cameraModel;

    IntentFilter wifiFilter;

    public void init() {
        mWifiUtil = new NetworkHelper(this);
        cameraModel = new CameraViewModel();

        // Both Wi-Fi actions are registered, but the receiver acts only on
        // NETWORK_STATE_CHANGED_ACTION; WIFI_STATE_CHANGED_ACTION intents fall through its single
        // check.
        wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        receiver = new WifiStateReceiver();
        registerReceiver(receiver, wifiFilter);
        EMOptions options = new EMOptions();
        // 收到好友申请是否自动同意
        options.setAcceptInvitationAlways(false);
        // 设置是否自动下载附件
        options.setAutoTransferMessageAttachments(true);
        // 设置是否自动下载缩略图
        options.setAutoDownloadThumbnail(true);
        // 调用初始化方法初始化sdk
        EMClient.getInstance().init(applicationContext, options);
        // 关闭debug模式
        EMClient.getInstance().setDebugMode(false);

    }


    /**
     * Uses the same .OSC suffix test as the receiver, and needs getSsid() to return non-null text.
     */
    public boolean isCameraConn() {
        return mWifiUtil.getSsid().endsWith(".OSC");
    }


    /**
     * Acts as a latch for the receiver. Repeated CONNECTED broadcasts do nothing until a
     * DISCONNECTED resets it, and a DISCONNECTED without an earlier connect is ignored.
     */
    private boolean isNetWorkConnected = false;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;

        UMConfigure.setLogEnabled(false);
        UmengHelper.init(this);

        InstaCameraSDK.init(this);
        InstaMediaSDK.init(this);

        HZCameraEnv.setup(this);


        registToWX();


        applicationContext = this;


        ApplicationHookInit.init(this);
        CoreContextHelper.init(getApplicationContext());

        LogUtils.init();
    }


    //当手机开启关闭wifi时 利用广播接受wifi开启关闭的状态
    class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                NetworkInfo info = (NetworkInfo) parcelableExtra;
                // Only CONNECTED and DISCONNECTED lead to work; other detailed states are passed
                // over.
                DetailedState state = info.getDetailedState();
                if (state == DetailedState.AUTHENTICATING) {
                    // 忽略
                } else if (state == DetailedState.BLOCKED) {
                    // 忽略
                } else if (state == DetailedState.CONNECTED) {
                    if (!isNetWorkConnected) {
                        isNetWorkConnected = true;
                        com.gardarel.vr.utils.LogUtils.log("CONNECTED " + mWifiUtil.getSsid());
                        // The observable sleeps 2000 ms on an io thread and completes without
                        // emitting, so the SSID-based camera handling in onComplete runs on the
                        // main thread about two seconds after the connect.
                        Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> em) throws Exception {
                                Thread.sleep(2000);
                                em.onComplete();
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // onSubscribe runs at subscription time on the receiver's thread,
                                // before the delay. So for .OSC and XHW networks the type-57,
                                // index-5 event goes out immediately, and the disposable is kept
                                // for onComplete.
                                disposable = d;
                                if (mWifiUtil.getSsid().endsWith(".OSC")
                                        || mWifiUtil.getSsid().startsWith("XHW")) {
                                    EventMessage msg = new EventMessage();
                                    msg.setType(57);
                                    msg.setIndex(5);
                                    EventBusHelper.post(msg);
                                }
                            }

                            Disposable disposable;

                            @Override
                            public void onNext(Integer value) {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                                disposable.dispose();

                                // getSsid() is read again after the delay, so the prefix checks
                                // see the network current at completion time.
                                if (mWifiUtil.getSsid().startsWith("US_")) {
                                    // The base URL is the gateway address with ":8080/" appended.
                                    CameraService.cameraUrl = mWifiUtil.getGatewayAddress() + ":8080/";

                                    cameraModel.sendFileCommand("0", new ResponseCallback() {
                                        @Override
                                        public void onFailure() {

                                        }

                                        @Override
                                        public void onSuccess(LyjCmdResponse response) {
                                            // The type-57, index-2 event is posted before the null
                                            // check, so it goes out even when response is null.
                                            EventMessage msg = new EventMessage();
                                            msg.setType(57);
                                            msg.setIndex(2);
                                            msg.setPayload(response);
                                            EventBusHelper.post(msg);

                                            if (response == null) {
                                                return;
                                            }

                                            List<LyjCmdResponse.CmdResult> list = response.commandResult;

                                            // commandResult is iterated without a null check, and
                                            // a later Battery entry overwrites an earlier one.
                                            for (LyjCmdResponse.CmdResult c : list) {
                                                if ("Battery".equals(c.cmdName)) {
                                                    // Scales a fraction to a percentage and rounds:
                                                    // "0.857" becomes 86.
                                                    int t = (int) Math.round(Double.valueOf(c.cmdValue) * 100);
                                                    CameraService.batteryLevel = t;
                                                }
                                            }
                                        }
                                    });
                                } else if (mWifiUtil.getSsid().startsWith("ONE")) {
                                    // ONE-prefixed networks are handed to InstaCameraManager, and
                                    // cameraUrl keeps whatever value it had.
                                    InstaCameraManager.getInstance().openCamera(2);



                                } else if (mWifiUtil.getSsid().startsWith("THETA")) {
                                    // Same URL form as above, but with port 80.
                                    CameraService.cameraUrl = mWifiUtil.getGatewayAddress() + ":80/";
                                    cameraModel.requestBatteryLevel("state", new StringResponseCallback() {
                                        @Override
                                        public void onSuccess(String targetUrl) {

                                        }

                                        @Override
                                        public void onFailure(String errorInfo) {
                                            // Here the level arrives as onFailure's string and is
                                            // parsed with Integer.valueOf, so the text must be a
                                            // plain integer such as "85". It is then stored and
                                            // sent as a type-57, index-4 event.
                                            int batteryLevel = Integer.valueOf(errorInfo);
                                            CameraService.batteryLevel = batteryLevel;

                                            EventMessage msg = new EventMessage();
                                            msg.setType(57);
                                            msg.setIndex(4);
                                            msg.setPayload(CameraService.batteryLevel);
                                            EventBusHelper.post(msg);
                                        }
                                    });
                                } else if (mWifiUtil.getSsid().startsWith("XHW")) {
                                    // XHW networks go to XhwCameraManager with the full SSID;
                                    // their index-5 event was already posted in onSubscribe.
                                    XhwCameraManager.instance.connect(mWifiUtil.getSsid());
                                } else{
                                    // For any other network, an existing camera URL is cleared and
                                    // one index -1 event is posted. With no URL set, nothing is
                                    // posted.
                                    if (null!=CameraService.cameraUrl){
                                        CameraService.cameraUrl = null;

                                        EventMessage msg2 = new EventMessage();
                                        msg2.setType(57);
                                        msg2.setIndex(-1);
                                        EventBusHelper.post(msg2);
                                    }

                                }
                            }
                        });
                    }
                } else if (state == DetailedState.CONNECTING) {
                    // 忽略
                } else if (state == DetailedState.DISCONNECTED) {
                    if (isNetWorkConnected) {
                        isNetWorkConnected = false;
                        // Unlike the fallback branch above, this clears the URL and posts index -1
                        // whether or not a URL was set; the battery level is left unchanged.
                        CameraService.cameraUrl = null;
                        EventMessage msg2 = new EventMessage();
                        msg2.setType(57);
                        msg2.setIndex(-1);
                        EventBusHelper.post(msg2);

                        com.gardarel.vr.utils.LogUtils.log("DISCONNECTED ");
                    }

                }

            }
        }

    }

    /**
     * Releases Glide's memory caches when the system asks the application to trim memory.
     *
     * @param level the memory-related event that was raised.
     */
    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN means the app's UI is no longer visible, so Glide's whole memory
        // cache is dropped; trimMemory still runs for every level.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }
}
