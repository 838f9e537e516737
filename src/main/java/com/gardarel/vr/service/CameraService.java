/*
 * Keeps the app's session with a camera over several channels at once. A UDP search broadcasts a
 * query and collects the replies into the cameras list. An HTTP command client runs a heartbeat
 * and a chain of live-stream setup calls keyed by request id. A WebSocket client reads battery,
 * stream size and a secret and sends stream output configs, while camera SDK callbacks report
 * connection and battery. Activities bind through LocalBinder and call the public methods
 * directly, and results go back as EventMessage posts or through the navigator; shared state such
 * as cameraUrl, stream size and liveData links these paths, so the WebSocket state reply should
 * come before sendConfig uses the stream size.
 */
package com.gardarel.vr.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import camera.connect.sdk.wifi.monitor.CameraConnectMonitor;

import com.melsatra.sdkcamera.camera.InstaCameraManager;
import com.melsatra.sdkcamera.camera.callback.ICameraChangedCallback;
import com.bralelor.camera.library.cameramanager.HZCameraConnector;
import com.bralelor.camera.library.cameramanager.HZCameraEnv;
import com.bralelor.camera.library.cameramanager.HZCameraEvent;
import com.bralelor.camera.library.cameramanager.HZCameraSettings;
import com.bralelor.camera.library.cameramanager.HZSystemInfoModel;
import com.lib.core.DeviceUtil;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogHelper;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.activity.CameraActivity;
import com.gardarel.vr.app.App;
import com.gardarel.vr.hozo.InitCameraActivity;
import com.gardarel.vr.other.DebugSocketClient;
import com.gardarel.vr.protocol.business.CameraBaseRequest;
import com.gardarel.vr.protocol.business.CameraBaseResponse;
import com.gardarel.vr.protocol.business.DoPreLiveResponse;
import com.gardarel.vr.protocol.business.ExposureInfoResponse;
import com.gardarel.vr.protocol.business.GetLivePlatformInfoResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.ConfigOutput;
import com.gardarel.vr.protocol.model.ConfigOutputRequest;
import com.gardarel.vr.protocol.model.CurrentStateRequest;
import com.gardarel.vr.protocol.model.GetLivePlatformInfo;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.SearchCameraParam;
import com.gardarel.vr.protocol.model.SearchCameraResponse;
import com.gardarel.vr.protocol.model.StreamRequest;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;
import com.gardarel.vr.utils.LogUtils;
import com.gardarel.vr.utils.NetworkHelper;
import com.gardarel.vr.utils.ToastUtils;

import org.java_websocket.handshake.ServerHandshake;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class CameraService extends Service implements ApiRequest.ResponseListener, ICameraChangedCallback, HZCameraConnector.ICallback {


    /**
     * Static so other classes can read it without the service; stays 100 until the first report
     * from onCameraBatteryUpdate or the system info reply.
     */
    public static int batteryLevel = 100;//电池电量
    /**
     * True while no heartbeat chain is running; onStartCommand only starts one when it is true,
     * and a non-done reply or an error for request 10001 sets it back so the next start intent can
     * restart it.
     */
    private boolean heartbeatIdle = true;
    /**
     * cameraUrl is the base every HTTP command goes to: set from the start intent's uri, and
     * overwritten with the device IP plus ':80/' by the battery and system info callbacks.
     * httpSecret keeps the last non-empty http_secret from WebSocket reply 102.
     */
    public static String cameraUrl, httpSecret;

    private ApiClient apiClient;
    private ActivityNavigator navigator;

    /**
     * Live targets from the doPreLive reply (request 143); element 0's URL becomes the live title
     * or the RTMP path. Cleared by closeSocket and by WebSocket reply 104031.
     */
    public List<BaseModel> liveData;

    public DebugSocketClient socketClient;

    /**
     * Width, height and fps come from WebSocket reply 102; they stay 0 until that reply arrives
     * and feed every sendConfig request.
     */
    public int streamWidth, streamHeight, streamFps, streamState;
    public int retryCount; // self-timer seconds chosen for the live-stream camera (CameraSettingActivity)
    public NetworkHelper networkHelper;

    /**
     * Put into each search broadcast except when searchPort is 9999.
     */
    public String sessionId;
    /**
     * Listening socket of the search receiver; null means no receiver is running, which is what
     * startSearch checks before starting one.
     */
    DatagramSocket udpSocket;

    /**
     * Gives bound clients in the same process the service instance itself, so they call its public
     * methods directly.
     */
    public class LocalBinder extends Binder {
        public CameraService getService() {
            return CameraService.this;
        }
    }

    public final IBinder binder = new LocalBinder();


    JsonParser jsonParser = new JsonParser();
    /**
     * Sent as the template field of every sendConfig request.
     */
    public String template = "indoor";
    /**
     * SSID prefix that checkNetwork treats as a camera hotspot.
     */
    public String ssidPrefix = "US_";
    /**
     * One run sends one search datagram; startSearch passes it to x.task().run on each call.
     */
    Runnable broadcastRunnable = new Runnable() {
        @Override
        public void run() {
            sendUdpBroadcast();
        }
    };

    /**
     * Port the search is broadcast to and the receiver binds. 9999 also changes the broadcast
     * payload, clears the list before each search, and makes reply 143 configure the stream over
     * the WebSocket instead of HTTP.
     */
    public int searchPort = 10000;
    /** Where the search broadcast goes: the limited broadcast address on a device, a camera's own address in tests. */
    public static String broadcastAddress = "255.255.255.255";
    /**
     * Found cameras, one Project per reply; the receiver removes an entry that Project.equals
     * matches before adding the new one, and posts the whole list as event type 32 after each
     * reply.
     */
    public List<Project> cameras = new ArrayList<>();
    /**
     * Loop flag for receiveRunnable, set by closeSocket; a receive that is already blocked returns
     * only because closeSocket also closes the socket.
     */
    public boolean searchFinished = false;
    /**
     * Binds the socket once, then blocks on receive until searchFinished is set or the socket is
     * closed, which makes receive throw and lands in the finally block.
     */
    Runnable receiveRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                LogHelper.logInfo("Nolan DatagramSocket isFinish " + searchFinished);
                if (udpSocket == null) {
                    // Created unbound because Java applies reuse-address only before bind; this
                    // lets the search port be bound again soon after an earlier receiver closed
                    // it.
                    udpSocket = new DatagramSocket(null);
                    udpSocket.setReuseAddress(true);
                    udpSocket.bind(new InetSocketAddress(searchPort));
                }
                while (!searchFinished) {
                    // 512 bytes per reply; Java cuts a longer datagram down to this length.
                    byte[] buffer = new byte[512];
                    DatagramPacket datagramPacket = new DatagramPacket(buffer, buffer.length);
                    udpSocket.receive(datagramPacket);
                    String hostAddress = datagramPacket.getAddress().getHostAddress();
                    int port = datagramPacket.getPort();
                    String str = new String(buffer, 0, datagramPacket.getLength());
                    LogHelper.logInfo("Nolan %s", "监听到: " + hostAddress + "\tport: " + port + "\t信息: " + str);
                    if (str.length() > 0) {
                        try {
                            if (port == 10000) {
                                SearchCameraResponse searchCameraResponse = new JsonParser().fromJson(str, SearchCameraResponse.class);
                                if (searchCameraResponse == null || searchCameraResponse.getResults() == null) {
                                    continue;
                                }
                                Project project = new Project();
                                project.setId("http://" + hostAddress);
                                project.setName(searchCameraResponse.getResults().getDeviceName());
                                project.count = port;
                                project.setDescription(str);
                                project.setSelected(searchCameraResponse.getResults().getAlreadyConnected());
                                project.setTitle(searchCameraResponse.getResults().getModel());
                                if (cameras.contains(project)) {
                                    cameras.remove(project);
                                }
                                cameras.add(project);
                            } else if (port == 9999) {
                                SearchCameraResponse searchCameraResponse = new JsonParser().fromJson(str, SearchCameraResponse.class);
                                if (searchCameraResponse == null || searchCameraResponse.result == null
                                        || searchCameraResponse.result.interfaceversion == null) {
                                    continue;
                                }
                                Project project = new Project();
                                // Dots are removed and the rest read as a number: '2.3.2' gives
                                // 232 and keeps the sender address as id, while '2.3.1' gives 231
                                // and the id becomes 'versionUpdate'. A non-numeric version throws
                                // NumberFormatException, which the catch below turns into a
                                // skipped packet.
                                int version = Integer.valueOf(searchCameraResponse.result.interfaceversion.replace(".", ""));
                                if (version < 232) {//需要更新固件
                                    project.setId("versionUpdate");
                                } else {
                                    project.setId(hostAddress);
                                }
                                project.setName(searchCameraResponse.result.sn);
                                project.setCid(searchCameraResponse.result.client_ip);
                                project.count = port;
                                project.setDescription(str);
                                project.setTitle(searchCameraResponse.result.getModel());
                                if (cameras.contains(project)) {
                                    cameras.remove(project);
                                }
                                cameras.add(project);
                            } else if (port == 11005) {
                                // Port 11005 replies are plain text and the SSID is the text
                                // between 'ssid=' and ',httpPort'. For 'ssid=ABC,httpPort=80', i
                                // is 0, j is 8 and the name is 'ABC'; a missing marker, or
                                // ',httpPort' before the end of 'ssid=', skips the packet.
                                int i = str.indexOf("ssid=");
                                int j = str.indexOf(",httpPort");
                                if (i < 0 || j < i + 5) {
                                    continue;
                                }
                                Project project = new Project();
                                project.setId("http://" + hostAddress);
                                String ssid = str.substring(i + 5, j);
                                project.setName(ssid);
                                project.count = port;
                                project.setDescription(str);
                                project.setTitle("lyj");
                                if (cameras.contains(project)) {
                                    cameras.remove(project);
                                }
                                cameras.add(project);
                            }
                        } catch (RuntimeException e) {
                            LogHelper.logInfo("Nolan ignore packet from " + hostAddress + ": " + e.getMessage());
                            continue;
                        }
                        // Reached for every non-empty packet that was not skipped, including
                        // packets from other source ports, which leave the list as it was.
                        EventMessage message = new EventMessage();
                        message.setType(32);
                        message.setPayload(cameras);
                        EventBusHelper.post2(message);
                    }
                }
            } catch (Exception e) {
                LogHelper.logInfo("Nolan Exception " + e.getMessage());
            } finally {
                LogHelper.logInfo("Nolan finally ");
                closeSocket();
            }
        }
    };

    /**
     * Sends one heartbeat request with id 10001 to the current cameraUrl; onResponse decides
     * whether another one is queued.
     */
    Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            //发送心跳包，间隔5秒
            apiClient.postRawRequestWithMap(10001, CameraBaseResponse.class, cameraUrl, "4.7", "camera._getHeart", null);
        }
    };

    /**
     * Sends one datagram from a fresh socket to broadcastAddress at searchPort. Port 9999 gets a
     * default CameraBaseRequest as JSON, and any other port gets a SearchCameraParam carrying
     * sessionId. An IOException is only printed, so a failed send produces no replies.
     */
    private void sendUdpBroadcast() {
        LogHelper.logInfo("Nolan sendUDPBroadcast " + searchPort);
        try {
            DatagramSocket socket = new DatagramSocket();

            SearchCameraParam param = new SearchCameraParam();
            param.parameters.sessionId = sessionId;
            String search = jsonParser.toJson(param);
            CameraBaseRequest request = new CameraBaseRequest();
            String searchDrive = jsonParser.toJson(request);
            byte[] sendByte;
            if (searchPort == 9999) {
                sendByte = searchDrive.getBytes();
            } else {
                sendByte = search.getBytes();
            }
            socket.send(new DatagramPacket(sendByte, sendByte.length, InetAddress.getByName(broadcastAddress), searchPort));
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCameraBatteryLow() {
        LogUtils.log("CameraBatteryLow ");
    }

    @Override
    public void onCameraBatteryUpdate(int batteryLevel, boolean isCharging) {
        cameraUrl = networkHelper.getIpAddress() + ":80/";
        CameraService.batteryLevel = batteryLevel;
        EventMessage message = new EventMessage();
        message.setType(57);
        message.setIndex(3);
        message.setPayload(batteryLevel);
        EventBusHelper.post2(message);
        LogUtils.log("CameraBatteryUpdate batteryLevel " + batteryLevel + ", isCharging " + isCharging);
    }

    @Override
    public void onCameraConnectError() {
        EventMessage message = new EventMessage();
        message.setType(57);
        message.setIndex(6);
        EventBusHelper.post2(message);
        LogUtils.log("CameraConnectError ");
    }

    @Override
    public void onCameraConnectFailed(HZCameraConnector.ErrorType errorType) {
        LogUtils.log("onCameraConnectFailed " + errorType.name());
    }

    @Override
    public void onCameraConnected() {
        HZCameraEnv.sharedEnv().switchToCamera(networkHelper.getCurrentSsid(), new HZCameraEnv.ISwitchCameraDelegate() {
            @Override
            public void onSwitchToCameraSucceed(String cameraName) {
                HZCameraSettings.sharedSettings().getSystemInfo(new HZCameraSettings.HZIReadSystemInfoCallback() {
                    @Override
                    public void onSucceed(HZCameraEvent event) {

                    }

                    @Override
                    public void onFailed(HZCameraEvent event, int errorCode) {
                        LogUtils.log("getSystemInfo onFailed " + event.toString());
                    }

                    @Override
                    public void onSystemInfoReceived(final HZSystemInfoModel systemInfoModel) {
                        LogUtils.log("mBatteryPercent " + systemInfoModel.mBatteryPercent + ", " + Thread.currentThread());
                        cameraUrl = networkHelper.getIpAddress() + ":80/";
                        batteryLevel = systemInfoModel.mBatteryPercent;
                        // Post the battery level on the main thread
                        Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                emitter.onComplete();
                            }
                        }).subscribeOn(Schedulers.io()) //
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                            private Disposable d;

                            @Override
                            public void onSubscribe(Disposable d) {
                                this.d = d;
                            }

                            @Override
                            public void onNext(Integer integer) {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                                // Disposes its own subscription before posting; the payload is
                                // read from the batteryLevel field at this moment.
                                d.dispose();
                                EventMessage message = new EventMessage();
                                message.setType(57);
                                message.setIndex(4);
                                message.setPayload(batteryLevel);
                                EventBusHelper.post2(message);
                            }
                        });
                    }
                });
            }

            @Override
            public void onSwitchToCameraFailed(String cameraName) {
            }

            @Override
            public void onNeedInitCamera(String cameraName, boolean needUpdate) {
                LogUtils.log("onNeedInitCamera " + cameraName + "，" + needUpdate);
                Intent intent = new Intent(App.getInstance(), InitCameraActivity.class);
                // The context here is a Service, not an Activity, so Android requires
                // FLAG_ACTIVITY_NEW_TASK to start the activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCameraDisconnected(HZCameraConnector.ErrorType errorType) {
        LogUtils.log("onCameraDisconnected " + errorType.name());
    }

    @Override
    public void onCameraSDCardStateChanged(boolean enabled) {
        // Only a disabled card is logged.
        if (!enabled) {
            LogUtils.log("CameraSDCardStateChanged enabled " + enabled);
        }
    }

    @Override
    public void onCameraStatusChanged(boolean enabled) {
        LogUtils.log("CameraStatusChanged " + enabled + ", " + InstaCameraManager.getInstance().getCameraHttpPrefix());
    }

    @Override
    public void onCameraStorageChanged(long freeSpace, long totalSpace) {
        LogUtils.log("CameraStorageChanged freeSpace " + freeSpace + ", totalSpace " + totalSpace);
        // tag ends as -1 for negative free space, 0 for zero and 1 for anything above.
        int tag = 1;
        if (freeSpace < 0) {
            tag = -1;
        } else {
            if (freeSpace == 0) {
                tag = 0;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        apiClient = new ApiClient(this);
        navigator = new ActivityNavigator(this);
        networkHelper = new NetworkHelper(this);
        InstaCameraManager.getInstance().registerCameraChangedCallback(this);
        CameraConnectMonitor.INSTANCE.register(this);
    }

    @Override
    public void onDestroy() {
        // Reverses onCreate: drops any queued heartbeat, closes the WebSocket and the search
        // socket, then unregisters both callbacks.
        super.onDestroy();
        x.task().removeCallbacks(heartbeatRunnable);
        stopClient();
        closeSocket();
        InstaCameraManager.getInstance().unregisterCameraChangedCallback(this);
        CameraConnectMonitor.INSTANCE.unregister(this);
    }

    @Override
    public void onError(int id) {
        if (id == 10001) {
            heartbeatIdle = true;
        }
    }

    @Override
    public void onResponse(int id, Object result) {
        if (id == 10001) {
            String state = ((CameraBaseResponse) result).getState();
            if ("done".equals(state)) {
                // Only a 'done' state keeps the heartbeat going, five seconds after each reply;
                // any other state stops it and sends navigator code 38.
                x.task().postDelayed(heartbeatRunnable, 5000);
            } else {
                x.task().removeCallbacks(heartbeatRunnable);
                heartbeatIdle = true;
                navigator.sendCode(38);
            }
        } else if (id == 143) {
            liveData = ((DoPreLiveResponse) result).data;
            // With searchPort 9999 the stream is set up over the WebSocket as an RTMP config; with
            // any other port the HTTP chain starts with the live platform query, answered as
            // 100025.
            if (searchPort == 9999) {
                sendConfig(10001);
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("platformId", "0");
                apiClient.postRawRequestWithMap(100025, GetLivePlatformInfoResponse.class, cameraUrl, "4.11.0", "camera._getLiveShowPlatform", map);
            }
        } else if (id == 100017) {
            // Sets definition and bitrate with two requests that get the same map, so the bitrate
            // request also carries platformId and definition. Its reply, 100021, then asks for the
            // bitrate list.
            Map<String, String> map = new HashMap<>();
            map.put("platformId", "0");
            map.put("definition", "3840*1920");
            apiClient.postRawRequestWithMap(100018, CameraBaseResponse.class, cameraUrl, "4.11.0", "camera." + "_setLiveDefinition", map);
            map.put("bitrate", "30Mbps");
            apiClient.postRawRequestWithMap(100021, CameraBaseResponse.class, cameraUrl, "4.11.0", "camera." + "_setLiveBitrate", map);
        } else if (id == 100021) {
            Map<String, String> map = new HashMap<>();
            map.put("platformId", "0");
            map.put("definition", "3840*1920");
            apiClient.postRawRequestWithMap(100020, CameraBaseResponse.class, cameraUrl, "4.11.0", "camera." +
                    "_getLiveBitrateList", map);
        } else if (id == 100025) {
            Map<String, String> map = new HashMap<>();
            map.put("platformId", "0");
            // Needs liveData with at least one element from reply 143; its URL becomes the live
            // title.
            map.put("title", liveData.get(0).getUrl());
            apiClient.postRawRequestWithMap(100015, CameraBaseResponse.class, cameraUrl, "4.11.0", "camera." + "_setLiveTitle", map);
        } else if (id == 100015) {
            Map<String, String> map = new HashMap<>();
            map.put("platformId", "0");
            apiClient.postRawRequestWithMap(100014, GetLivePlatformInfoResponse.class, cameraUrl, "4.11.0", "camera." +
                    "_getLivePlatformInfo", map);
        } else if (id == 100014) {
            String definition;
            GetLivePlatformInfo results = ((GetLivePlatformInfoResponse) result).results;
            // Start is sent only when the platform reports a title. Type is '0' when definition is
            // exactly '3648*2280' and '1' for any other value, such as '3840*1920'.
            if (!TextUtils.isEmpty(results.title)) {
                Map<String, String> map = new HashMap<>();
                map.put("platformId", "0");
                definition = results.definition;
                map.put("type", !"3648*2280".equals(definition) ? "1" : "0");
                apiClient.postRawRequestWithMap(100022, CameraBaseResponse.class, cameraUrl, "4.11.0", "camera." + "_setLiveStart", map);
            }
        } else if (id == 100022) {
            // An 'error' state from setLiveStart also sends setLiveCode with code 0, but code 39
            // and the success toast follow in both cases.
            String state = ((CameraBaseResponse) result).getState();
            if ("error".equals(state)) {
                Map<String, String> map = new HashMap<>();
                map.put("code", "0");
                apiClient.postRawRequestWithMap(100024, CameraBaseResponse.class, cameraUrl, "4.11.0", "camera." + "_setLiveCode", map);
            }
            navigator.sendCode(39);
            navigator.showToast("直播成功");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String path = intent.getStringExtra("uri");
            String liveId = intent.getStringExtra("liveId");
            if (heartbeatIdle && path != null && path.endsWith(":8080/osc/commands/execute")) {
                cameraUrl = path;
                heartbeatIdle = false;
                apiClient.postRawRequestWithMap(10001, CameraBaseResponse.class, path, "4.7", "camera._getHeart", null);
            }
            if (liveId != null) {
                apiClient.doPreLive(liveId);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Replaces socketClient with a new client for ws and connects; a connect failure is only
     * printed, and sendMessage drops messages until the socket is open.
     */
    public void connectWebSocket(String ws) {
        URI uri = URI.create(ws);
        socketClient = new DebugSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
                // Asks for battery info, stream config and the HTTP secret in a single request as
                // soon as the socket opens.
                CurrentStateRequest par = new CurrentStateRequest();
                par.params.infos.add("batteryinfo");
                par.params.infos.add("stream");
                par.params.infos.add("http_secret");//密钥
                sendMessage(jsonParser.toJson(par));
            }

            @Override
            public void onMessage(String s) {
                super.onMessage(s);
                EventMessage message = new EventMessage();
                message.setType(49);
                CameraBaseResponse response = jsonParser.fromJson(s, CameraBaseResponse.class);
                // The id must be numeric text, or Integer.valueOf throws.
                int id = Integer.valueOf(response.getId());//命令请求标识

                try {
                    // 102 carries battery, stream config and secret: the battery value goes out as
                    // tag 'batteryinfo' with the value as index, and w, h and fps are kept for
                    // sendConfig. A JSONException at any key leaves the values read before it in
                    // place.
                    if (102 == id) {
                        JSONObject jo = new JSONObject(s);
                        JSONObject result = jo.getJSONObject("result");
                        int electricityvalue = result.getJSONObject("batteryinfo").getInt("electricityvalue");
                        message.setTag("batteryinfo");
                        message.setIndex(electricityvalue);
                        JSONObject config = result.getJSONObject("stream").getJSONObject("config");
                        streamWidth = config.getInt("w");
                        streamHeight = config.getInt("h");
                        streamFps = config.getInt("fps");

                        String secret = result.getString("http_secret");//密钥
                        // An empty secret keeps the previous httpSecret, and the log shows only
                        // '***' or nothing.
                        if(!TextUtils.isEmpty(secret)){
                            httpSecret = secret;
                        }

                        LogHelper.logInfo("Nolan JSONObject " + (TextUtils.isEmpty(secret) ? "" : "***"));
                    } else if (10202 == id) {
                        JSONObject jo = new JSONObject(s);
                        JSONObject result = jo.getJSONObject("result");
                        int volume = result.getJSONObject("micinfo").getInt("volume");
                        message.setTag("micinfo");
                        message.setIndex(volume);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Ids 105, 10201, 10401 to 10403, 104021 and 104031 set the index to the id
                // itself; any other id keeps the tag and index set above, if any.
                if (id != 10503) {
                    switch (id) {
                        case 105:
                            message.setIndex(id);
                            message.setPayload(response.error);
                            break;
                        case 10201:
                            ExposureInfoResponse response1 = jsonParser.fromJson(s, ExposureInfoResponse.class);
                            message.setIndex(id);
                            message.setPayload(response1.result);
                            break;
                        case 10401:
                        case 10402:
                        case 10403:
                            message.setIndex(id);
                            break;
                        case 104021:
                            message.setIndex(id);
                            break;
                        case 104031:
                            message.setIndex(id);
                            liveData = null;
                            break;
                    }
                } else {//10503
                    // 10503 answers the RTMP config that sendConfig(10001) sends; with no error it
                    // follows up with a StreamRequest of id 10403.
                    message.setIndex(id);
                    message.setPayload(response.error);
                    if (response.error == null) {
                        StreamRequest request = new StreamRequest();
                        request.id = 10403;
                        sendMessage(jsonParser.toJson(request));
                    }
                }
                navigator.postEvent(message);
            }
        };
        try {
            socketClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendMessage(String message) {
        // Messages are dropped without notice when there is no client or it is not open.
        if (socketClient != null && socketClient.isOpen()) {
            socketClient.send(message);
            LogHelper.logInfo("Nolan send() " + message);
        }
    }

    public void startSearch() {
        // Starts the receiver only when no socket exists, then sends one broadcast on every call.
        // With port 9999 the list is emptied before each broadcast, while other ports keep earlier
        // finds.
        if (udpSocket == null) {
            searchFinished = false;
            x.task().run(receiveRunnable);
            LogHelper.logInfo("Nolan runSocket " + searchPort);
        }
        if (searchPort == 9999) {
            cameras.clear();
        }
        x.task().run(broadcastRunnable);
    }

    public void closeSocket() {
        // Ends the search and resets its results, and also clears liveData; further calls only
        // clear again.
        if (udpSocket != null) {
            udpSocket.close();
            udpSocket = null;
        }
        searchFinished = true;
        cameras.clear();
        liveData = null;
    }

    public void stopClient() {
        // socketClient and CameraActivity.uri are nulled even when close throws.
        try {
            if (socketClient != null) {
                socketClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            socketClient = null;
            CameraActivity.uri = null;
        }
    }

    public void sendConfig(Integer id) {
        // Builds one output config from the last stream size, fps and template and sends it over
        // the WebSocket. 121 asks for JPEG at 1 fps, 130 for MP4 at 20000 kbps, and 10001 for RTMP
        // at 10240 kbps with request id 10503 and the first live URL as path when liveData is set;
        // other ids send only the base fields, and id must not be null.
        ConfigOutputRequest request = new ConfigOutputRequest();
        ConfigOutput params = request.params;
        params.fps = streamFps;
        params.w = streamWidth;
        params.h = streamHeight;
        params.template = template;
        if (id.equals(121)) {
            ConfigOutput params1 = request.params;
            params1.type = "jpeg";
            params1.fps = 1;
        } else if (id.equals(130)) {
            ConfigOutput params2 = request.params;
            params2.type = "mp4";
            params2.kbps = 20000;
        } else if (id.intValue() == 10001) {
            request.id = 10503;
            ConfigOutput params3 = request.params;
            params3.type = "rtmp";
            if (liveData != null) {
                params3.path = liveData.get(0).getUrl();
            }
            request.params.kbps = 10240;
        }
        sendMessage(jsonParser.toJson(request));
    }

    public void requireNetwork(boolean is5g) {
        // Passes no callback, so the only visible effect is the Wi-Fi settings screen when is5g is
        // false and the SSID starts with ssidPrefix.
        checkNetwork(is5g, null);
    }

    public void checkNetwork(boolean is5g, NetworkHelper.NetworkCallback callback) {
        // The current SSID must not be null. With is5g the callback gets true whatever the SSID;
        // without it, an SSID such as 'US_CAM' opens Wi-Fi settings with a toast and skips the
        // callback, while any other SSID gets true.
        String currentSsid = networkHelper.getCurrentSsid();
        boolean startsWith = currentSsid.startsWith(ssidPrefix);
        if (is5g) {
            if (startsWith) {
                if (callback != null) {
                    callback.onResult(true);
                }
            } else {
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        } else if (!is5g && startsWith) {
            // Connected to a camera hotspot: open the Wi-Fi settings
            Intent intent = new Intent(DeviceUtil.getWifiSettingsAction());
            // Started from the application context rather than an Activity, so Android requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().startActivity(intent);
            ToastUtils.showToast("需要连接wifi网络或使用4G/5G网络");
        } else {
            if (callback != null) {
                callback.onResult(true);
            }
        }
    }

    @Override
    public void onCameraSensorModeChanged(int mode) {
        // Only forwards to the interface's default implementation.
        ICameraChangedCallback.super.onCameraSensorModeChanged(mode);
    }
}
