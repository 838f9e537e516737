/*
 * Manages the screen that connects to, shows the state of, and disconnects from one of several
 * camera types, chosen by a type code passed in the launching intent. On create it starts and
 * binds CameraService; once bound, it restores a saved connection from AppPrefs or, for types 4
 * and 5, reports the battery level through a type-57 event. Connections run over three paths: HTTP
 * command requests answered in onResponse by request code, a WebSocket held by CameraService for
 * type 2, and EventBus messages handled in onEvent. Successful paths update the same views, and
 * the static uri and sessionId carry the current endpoint and session between requests.
 */
package com.gardarel.vr.activity;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.core.DeviceUtil;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.ActivityStack;
import com.lib.ui.activity.DialogUtil;
import com.gardarel.vr.R;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.immerse.LYJPreviewActivity;
import com.gardarel.vr.immerse.TechePreviewActivity;
import com.gardarel.vr.insta.InstaPreviewActivity;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.CameraBaseResponse;
import com.gardarel.vr.protocol.business.GetHeartResponse;
import com.gardarel.vr.protocol.business.LyjCmdResponse;
import com.gardarel.vr.protocol.business.StartSessionResponse;
import com.gardarel.vr.protocol.model.CurrentStateRequest;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.StartSessionResult;
import com.gardarel.vr.ricoh.RicohPreviewActivity;
import com.gardarel.vr.service.CameraService;
import com.gardarel.vr.widget.BatteryView;
import com.gardarel.vr.widget.MessageDialog;
import com.gardarel.vr.widget.ProjectListDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_camera)
public class CameraActivity  extends ParentActivity {

    @ViewInject(R.id.tv_camera)
    private TextView cameraText;
    @ViewInject(R.id.title_tv)
    private ImageView cameraIcon;
    @ViewInject(R.id.disconnect_iv)
    private ImageView disconnectButton;
    @ViewInject(R.id.ivbar_tip)
    TextView deviceInfo;
    @ViewInject(R.id.battery_tv)
    TextView batteryText;
    @ViewInject(R.id.battery_view)
    private BatteryView batteryView;
    @ViewInject(R.id.scan)
    private TextView scanButton;
    @ViewInject(R.id.tv_tip)
    private TextView tipView;

    @Event(value = R.id.disconnect_iv)
    private void disconnect(View view) {
        // Types 4 and 5 are not closed from here; the user is sent to the activity for the action
        // that DeviceUtil supplies.
        if ("4".equals(cameraType) || "5".equals(cameraType)) {
            Intent intent = new Intent(DeviceUtil.getAction());
            startActivity(intent);
        } else if ("2".equals(cameraType) || "3".equals(cameraType)) {
            cameraService.stopClient();
            cameraText.setText("");
            cameraIcon.setBackgroundResource(initPresenter());
            disconnectButton.setVisibility(View.INVISIBLE);
            deviceInfo.setVisibility(View.INVISIBLE);
            AppPrefs.setCameraUri(null);
        } else {
            // Remaining types ask the camera to close the current session; the reply arrives in
            // onResponse under request code 10002, which plays the shutdown sound, resets the
            // views and clears the saved address.
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            presenter.postRawRequestWithMap(10002, CameraBaseResponse.class, uri, "3.0", "camera.closeSession", params);
        }

    }

    @Event(R.id.ivBarBack)
    private void ivAppBarBackOnClick(View ibBack) {
        ActivityStack.getInstance().finishActivity(CameraActivity.class);
    }

    /**
     * Acts only on API 21 or later while a Wi-Fi network is available. It registers a callback for
     * the Wi-Fi transport, and each time such a network becomes available it is made the process
     * default, so connections this process opens afterwards go over that Wi-Fi network. Called
     * once a type 4 or 5 camera reports a connection.
     */
    @TargetApi(21)
    private void bindNetworkToProcess() {
        int SDK_INT = Build.VERSION.SDK_INT;
        final ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (SDK_INT >= 21 && netInfo!=null && netInfo.isAvailable()) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    connMgr.setProcessDefaultNetwork(network);
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                }
            };
            connMgr.registerNetworkCallback(builder.build(), networkCallback);
        }
    }

    /**
     * Asks for the camera permission before opening the QR scanner; on grant the scanner starts
     * with request code 10000, which onActivityResult matches. On denial, and when a rationale is
     * due, the same message dialog is shown and its button opens this package's system settings
     * page, where the permission can be switched on.
     */
    private void requestPermission() {
        AndPermission.with(this)
                .permission("android.permission.CAMERA")
                .onGranted(new Action<List<String>>() {

                    @Override
                    public void onAction(List<String> permissions) {

                        Intent intent = new Intent(CameraActivity.this, CaptureActivity.class);
                        startActivityForResult(intent, 10000);

                    }
                })
                .onDenied(new Action<List<String>>() {

                    @Override
                    public void onAction(List<String> permissions) {
                        DialogUtil.showMessageDialog(CameraActivity.this, "请在权限管理中，打开相机权限", "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                Uri packageURI = Uri.parse("package:com.gardarel.vr");
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                startActivity(intent);

                            }
                        });
                    }
                })
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> deniedPermissions, RequestExecutor supportNotice) {
                        DialogUtil.showMessageDialog(CameraActivity.this, "请在权限管理中，打开相机权限", "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                Uri packageURI = Uri.parse("package:com.gardarel.vr");
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                startActivity(intent);

                            }
                        });
                    }
                })
                .start();
    }

    @Event(R.id.scan)
    private void scan(View view) {
        requestPermission();
    }

    /**
     * The text of tv_camera selects the action: empty text opens the preview screen for the
     * current type, any other text starts a connection.
     */
    @Event(R.id.tv_camera)
    private void tvCamera(View view) throws IOException {
        if (cameraText.getText().toString().equals("")) {
            if ("2".equals(cameraType)) {
                navigator.startActivityWithParam(TechePreviewActivity.class, source);
            } else if ("3".equals(cameraType)) {
                navigator.startActivityWithParam(LYJPreviewActivity.class, source);
            } else if ("4".equals(cameraType) && isThetaCamera()) {
                navigator.startActivityWithParam(RicohPreviewActivity.class, source);
            } else if ("5".equals(cameraType) && isOneCamera()) {
                navigator.startActivityWithParam(InstaPreviewActivity.class, source);
            } else {
                navigator.startActivityWithParam(CameraPreviewActivity.class, source);
            }

        } else {
            if ("4".equals(cameraType) || "5".equals(cameraType)) {
                Intent intent = new Intent(DeviceUtil.getAction());
                startActivity(intent);
            } else {
                // The dialog is created once and reused; the type-32 branch of onEvent builds the
                // same dialog if it runs first and fills it with a received project list.
                if (projectDialog == null) {
                    projectDialog = new ProjectListDialog(this, new ArrayList<Project>(), true, new ProjectListDialog.ProjectSelectListener() {
                        @Override
                        public void onSelect(Project project) {
                            // A project already marked selected is rejected with the error dialog.
                            // For others, the title mini switches to type 1 and an empty title to
                            // type 0; any other title keeps the current type, and the project's id
                            // is passed on as the address.
                            if (project.getSelected()) {
                                showErrorDialog("");
                            } else {
                                if ("mini".equals(project.getTitle())) {
                                    cameraType = "1";
                                } else if ("".equals(project.getTitle())) {
                                    cameraType = "0";
                                }
                                startCameraConnection(project.getId(), project.getName(), project.getCid());
                            }
                        }
                    });
                }
                // The dialog is shown in its searching state before the service begins its search;
                // project lists arriving later as type-32 events replace that state.
                projectDialog.show();
                projectDialog.showSearching();
                cameraService.sessionId = sessionId;
                cameraService.startSearch();
            }
        }

    }

    @Event(R.id.tv_error)
    private void tvError(View view) {
        navigator.startActivityWithParam(SkyWebViewActivity.class, "https://cdn.example/images/xy.jpg?ver=4");
    }

    /**
     * Assigned in onServiceConnected; the Wi-Fi checks, the disconnect path and the search path
     * dereference it and so expect the binding to be done.
     */
    CameraService cameraService;
    private ProjectListDialog projectDialog;
    /**
     * Static, so the endpoint outlives this activity instance; each connection path rewrites it
     * with its own form (execute URL, command URL or :8554/prev address), and the heartbeat task
     * and close-session request read it.
     */
    public static String uri;
    public String deviceName;
    public static String sessionId = "";
    /**
     * Overwritten from the second intent parameter in onCreate.
     */
    public static String liveId = "937";
    /**
     * First intent parameter; forwarded to every preview screen, and the values null and gallery
     * change what happens after a connection.
     */
    private String source;
    private String cameraType;// 0 360 1 mini 2 teche 3 lyj 4 theta s 5 insta one
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.logInfo("Robin 服务与活动成功绑定");
            cameraService = ((CameraService.LocalBinder) service).getService();
            // Types 4 and 5 with a matching Wi-Fi name skip the port and saved-address logic: a
            // type-57 event with index 4 or 3 carries the service's battery level, and the
            // matching branch of onEvent marks the camera connected.
            if (("4".equals(cameraType) && isThetaCamera()) || ("5".equals(cameraType) && isOneCamera())) {
                EventMessage eventMessage = new EventMessage();
                eventMessage.setType(57);
                eventMessage.setIndex("4".equals(cameraType) && isThetaCamera()? 4: 3);
                eventMessage.setPayload(CameraService.batteryLevel);
                EventBusHelper.post2(eventMessage);
                return;
            }
            // Port by type: type 2 uses 9999, type 3 uses 11005, every other type 10000; type 3,
            // for example, first gets 10000 from this line and then 11005 from the next. A port
            // change closes the service's current socket so one opened for another type is not
            // reused.
            int port = "2".equals(cameraType) ? 9999:10000;
            port = "3".equals(cameraType) ? 11005:port;
            if(cameraService.searchPort!=port) {
                cameraService.closeSocket();
            }
            cameraService.searchPort = port;

            // The saved value is comma separated: address, then device name, then for types 0 and
            // 1 a session id; for example a,b,c gives uri a, deviceName b and sessionId c, while a
            // lone a gives an empty name.
            String cameraUri = AppPrefs.getCameraUri();
            LogUtils.logInfo("Robin " + cameraUri);
            if (cameraUri != null) {
                String[] params = cameraUri.split(",");
                uri = params[0];
                deviceName = params.length > 1? params[1]:"";
                // Reconnection happens only if the saved address fits the current type: type 0
                // always, and type 1 with the execute suffix, send a heartbeat (code 10001); type
                // 2 opens the socket when the address lacks an http prefix; type 3 re-queries the
                // command URL (code 300001).
                if ("0".equals(cameraType) || ("1".equals(cameraType) && uri.endsWith(":8080/osc/commands/execute"))) {
                    sessionId = params.length > 2 ? params[2] : "";
                    if (uri != null) {
                        presenter.postRawRequestWithMap(10001, GetHeartResponse.class, uri, "4.7", "camera._getHeart", null);
                    }
                } else if ("2".equals(cameraType) && !uri.startsWith("http://")) {
                    connectCamera(uri, deviceName, null);
                } else if ("3".equals(cameraType) && uri.contains(":8080/command")) {
                    presenter.postRawRequestByKey(300001, LyjCmdResponse.class, uri + "?About=0");
                }
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.logInfo("Robin 服务与活动成功断开");
        }
    };

    /**
     * Returns the connected icon for the current type; a null or unknown type gets ic_360. Used
     * after a successful connection, while initPresenter supplies the idle icon.
     */
    int initTitleBar() {
        int icon = R.drawable.ic_360;
        if ("0".equals(cameraType)) {
            icon = R.drawable.ic_360;
        } else if ("1".equals(cameraType)) {
            icon = R.drawable.ic_mini;
        } else if ("2".equals(cameraType)) {
            icon = R.drawable.ic_teche_connect;
        } else if ("3".equals(cameraType)) {
            icon = R.drawable.ic_lyj_connect;
        } else if ("4".equals(cameraType)) {
            icon = R.drawable.ic_sicon_connect;
        } else if ("5".equals(cameraType)) {
            icon = R.drawable.ic_insta_connect;
        }
        return icon;
    }

    /**
     * Returns the idle icon for the current type, defaulting to ic_presenter; for types 4 and 5 it
     * also hides the tip view, so each call can change visibility as a side effect.
     */
    int initPresenter() {
        int icon = R.drawable.ic_presenter;
        if ("0".equals(cameraType)) {
            icon = R.drawable.ic_presenter;
        } else if ("1".equals(cameraType)) {
            icon = R.drawable.ic_presenter_mini;
        } else if ("2".equals(cameraType)) {
            icon = R.drawable.ic_teche_camera;
        } else if ("3".equals(cameraType)) {
            icon = R.drawable.ic_lyj_camera;
        } else if ("4".equals(cameraType)) {
            icon = R.drawable.ic_sicon_connect;
            tipView.setVisibility(View.INVISIBLE);
        } else if ("5".equals(cameraType)) {
            icon = R.drawable.ic_insta_connect;
            tipView.setVisibility(View.INVISIBLE);
        }
        return icon;
    }

    /**
     * Both checks read the current Wi-Fi name from the service and test only its prefix, so they
     * need cameraService to be bound.
     */
    boolean isOneCamera() {
        String model = cameraService.networkHelper.getWifiName();
        return model.startsWith("ONE");
    }

    boolean isThetaCamera() {
        String model = cameraService.networkHelper.getWifiName();
        return model.startsWith("THETA");
    }

    /**
     * The confirm button only closes the dialog. The cancel button closes it and opens an update
     * link chosen by type: the saved update URLs are split on commas and the type code is the
     * index, so type 3 with two saved URLs has no entry and gets a toast instead.
     */
    void showVersionTooLowDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageText("该全景相机系统版本过低");
        dialog.setSubMessageText("请先升级全景相机系统到最新版本");
        dialog.setConfirmText("");
        dialog.setCancelText("");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String[] urls = AppPrefs.getUpdateUrl().split(",");
                int index = Integer.valueOf(cameraType);
                if (index < urls.length) {
                    Uri uri = Uri.parse(urls[index]);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    navigator.showToast("", true);
                }
            }
        });
        dialog.show();
    }

    /**
     * Keys 1 and 2 map to the startup and shutdown clips; values are the ids SoundPool returns
     * from load, which playSound looks up.
     */
    SoundPool soundPool;
    HashMap<Integer, Integer> soundIds;

    public void initSoundPool() {
        // At most four streams play at once; the pool is released in onDestroy, so playSound must
        // not run after that.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap<>();
        soundIds.put(1, soundPool.load(this,R.raw.startup, 1));
        soundIds.put(2, soundPool.load(this,R.raw.shutdown, 1));
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Handles the QR scanner started by requestPermission; only request code 10000 with RESULT_OK
     * and non-null data is processed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码/条码回传
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                if (content.contains("pilotconnect:")) {
                    startCameraConnection(content.substring(content.indexOf(":")+1, content.lastIndexOf(":")), content.substring(content.indexOf("Pilot_") + "Pilot_".length()), null);
                } else {
                    navigator.showToast("", true);
                }
            }
        }
    }

    /**
     * Reads source, liveId and cameraType from the intent before the views are set, since the scan
     * button and initPresenter depend on the type. The service is both started and bound through
     * the application context, so it keeps running after the unbind in onDestroy, which must use
     * the same context.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = ActivityNavigator.getParam1(getIntent());
        liveId = ActivityNavigator.getParam2(getIntent());
        cameraType = ActivityNavigator.getParam3(getIntent());
        // QR scanning is offered only for types 0 and 1.
        if ("0".equals(cameraType) || "1".equals(cameraType)) {
            scanButton.setVisibility(View.VISIBLE);
        }
        cameraIcon.setBackgroundResource(initPresenter());
        initSoundPool();
        Intent intent = new Intent(this, CameraService.class);
        ParentApplication.applicationContext.startService(intent);
        ParentApplication.applicationContext.bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Cancels any pending status poll before the activity goes away, then frees the sound pool and
     * unbinds with the same application context used to bind.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        x.task().removeCallbacks(heartbeatTask);
        soundPool.release();
        ParentApplication.applicationContext.unbindService(serviceConnection);
    }

    /**
     * A failed start-session request (code 10000) empties the service's camera list and closes the
     * project dialog.
     */
    @Override
    public void onError(int reqCode) {
        super.onError(reqCode);
        if (reqCode == 10000) {
            cameraService.cameras.clear();
            if (projectDialog != null) {
                projectDialog.dismiss();
            }
        }
    }

    /**
     * Runs on the main thread for each EventMessage: type 32 fills the project dialog, 33 closes
     * the session, 49 updates the battery, 57 reports connection changes by index.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        if (message.getType() == 32) {
            List<Project> projects = (List<Project>) message.getPayload();
            if (projectDialog == null) {
                projectDialog = new ProjectListDialog(this, new ArrayList<Project>(), true, new ProjectListDialog.ProjectSelectListener() {
                    @Override
                    public void onSelect(Project project) {
                        if (project.getSelected()) {
                            showErrorDialog("");
                        } else {
                            if ("mini".equals(project.getTitle())) {
                                cameraType = "1";
                            } else if ("".equals(project.getTitle())) {
                                cameraType = "0";
                            }
                            startCameraConnection(project.getId(), project.getName(), project.getCid());
                        }
                    }
                });
            }
            projectDialog.showProjects(projects);
        } else if (message.getType() == 33) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            presenter.postRawRequestWithMap(10002, CameraBaseResponse.class, uri, "3.0", "camera.closeSession", params);
        } else if (message.getType() == 49) {
            // battery info
            if ("batteryinfo".equals(message.getTag())) {
                batteryView.setPower(message.getIndex());
                batteryText.setText(message.getIndex() + "%");
            }
        } else if (message.getType() == 57) {
            com.gardarel.vr.utils.LogUtils.logDebug("CONN_CAMERA " + message.getIndex());
            // With no source given, any index other than -1 closes this screen and RVListActivity
            // instead of updating views.
            if (source == null && message.getIndex() != -1) {
                finish();
                ActivityStack.getInstance().finishActivity(RVListActivity.class);
                return;
            }
            // Index -1 means the camera closed: the shutdown sound plays, the views return to idle
            // and the saved address is cleared.
            if (message.getIndex() == -1) {
                playSound(2,0);
                // close camera
                cameraText.setText("");
                disconnectButton.setVisibility(View.INVISIBLE);
                deviceInfo.setVisibility(View.INVISIBLE);
                AppPrefs.setCameraUri(null);
            } else if (message.getIndex() == 5) {
                showToast2("");
            } else if (message.getIndex() == 6) {
                showToast2("");
            } else if (message.getIndex() == 2) {
                // connect lyj success
                playSound(1,0);
                // Index 2 carries a command response; a Battery value is a fraction, so 0.875
                // becomes 87.5 and rounds to 88 percent. A null payload returns before the
                // connected text and button change.
                LyjCmdResponse lyjCmdResponse = (LyjCmdResponse) message.getPayload();
                if (lyjCmdResponse == null) return;
                for (LyjCmdResponse.CmdResult cmdResult : lyjCmdResponse.commandResult) {
                    if ("Battery".equals(cmdResult.cmdName)) {
                        int power = (int) Math.round(Double.valueOf(cmdResult.cmdValue) * 100);
                        batteryText.setText(power + "%");
                        batteryView.setPower(power);
                    }
                }
                cameraText.setText("");
                disconnectButton.setVisibility(View.VISIBLE);
            } else if (message.getIndex() == 3 && "5".equals(cameraType)) {
                // connect insta success
                uri = "";
                playSound(1,0);
                int batteryLevel = (int)message.getPayload();
                batteryText.setText(batteryLevel + "%");
                batteryView.setPower(batteryLevel);
                cameraText.setText("");
                disconnectButton.setVisibility(View.VISIBLE);
                bindNetworkToProcess();
            } else if (message.getIndex() == 4 && "4".equals(cameraType)) {
                // connect theta success
                uri = "";
                playSound(1,0);
                int batteryLevel = (int)message.getPayload();
                batteryText.setText(batteryLevel + "%");
                batteryView.setPower(batteryLevel);
                cameraText.setText("");
                disconnectButton.setVisibility(View.VISIBLE);
                bindNetworkToProcess();
            }
        }
    }

    /**
     * Dispatches replies by request code: 300001 command query, 10000 start session, 10001
     * heartbeat, 10002 close session, 10003 and 10005 the status poll.
     */
    @Override
    public void onResponse(int reqCode, Object response) {
        super.onResponse(reqCode, response);
        if (reqCode == 300001) {
            playSound(1,0);
            if (projectDialog != null) {
                projectDialog.dismiss();
            }
            LyjCmdResponse res  = (LyjCmdResponse)response;
            // A Battery entry sets the level as in onEvent; a non-empty CameraVersion entry shows
            // the version dialog and returns before the views or the saved address change.
            for (LyjCmdResponse.CmdResult cmdResult : res.commandResult) {
                if ("Battery".equals(cmdResult.cmdName)) {
                    int power = (int) Math.round(Double.valueOf(cmdResult.cmdValue) * 100);
                    batteryView.setPower(power);
                    batteryText.setText(power + "%");
                } else if ("CameraVersion".equals(cmdResult.cmdName) && !"".equals(cmdResult.cmdValue)) {
                    showVersionTooLowDialog();
                    return;
                }
            }
            cameraText.setText("");
            cameraIcon.setBackgroundResource(initTitleBar());
            disconnectButton.setVisibility(View.VISIBLE);
            deviceInfo.setVisibility(View.VISIBLE);
            deviceInfo.setText("已连接设备：" + deviceName);
            AppPrefs.setCameraUri(uri + "" + deviceName);
        } else if (reqCode == 10000) {
            playSound(1,0);
            if (projectDialog != null) {
                projectDialog.dismiss();
            }
            StartSessionResponse startSessionResponse = (StartSessionResponse) response;
            // An error state, or firmware below 5015 (5014, say), returns before the session id is
            // stored, so nothing is saved.
            if ("error".equals(startSessionResponse.getState())) {
                showErrorDialog("");
                return;
            }
            int v = startSessionResponse.results.getFirmwareVersion();
            if (v < 5015) {
                showVersionTooLowDialog();
                return;
            }
            StartSessionResult result = startSessionResponse.results;
            if (result != null) {
                sessionId = result.getSessionId();
            }
            // The service is started with the endpoint in its intent, a heartbeat (10001) is sent
            // to fetch battery state, and the address, name and session are saved for the next
            // onServiceConnected.
            Intent intent = new Intent(this, CameraService.class);
            intent.putExtra("uri", uri);
            startService(intent);
            cameraText.setText("");
            showToast2("");
            presenter.postRawRequestWithMap(10001, GetHeartResponse.class, uri, "4.7", "camera._getHeart", null);
            AppPrefs.setCameraUri(uri + "" + deviceName + "" + sessionId);

            // When launched from the gallery, the screen closes once connected and a type-34 event
            // is posted.
            if ("gallery".equals(source)) {
                ActivityStack.getInstance().finishActivity(CameraActivity.class);
                EventMessage eventMessage = new EventMessage();
                eventMessage.setType(34);
                navigator.postEvent(eventMessage);
            }
        } else if (reqCode == 10001) {
            // Only a done heartbeat state marks the camera connected and shows its battery level.
            GetHeartResponse heartResponse = (GetHeartResponse) response;
            if ("done".equals(heartResponse.getState())) {
                Intent intent = new Intent(this, CameraService.class);
                intent.putExtra("uri", uri);
                startService(intent);
                cameraText.setText("");
                cameraIcon.setBackgroundResource(initTitleBar());
                disconnectButton.setVisibility(View.VISIBLE);
                deviceInfo.setVisibility(View.VISIBLE);
                deviceInfo.setText("已连接设备：" + deviceName);
                batteryView.setPower(heartResponse.results.getBattery());
                batteryText.setText(heartResponse.results.getBattery() + "%");
            } else {
                cameraText.setText("");
            }
        } else if (reqCode == 10002) {
            playSound(2,0);
            cameraText.setText("");
            cameraIcon.setBackgroundResource(initPresenter());
            disconnectButton.setVisibility(View.INVISIBLE);
            deviceInfo.setVisibility(View.INVISIBLE);
            AppPrefs.setCameraUri(null);
        } else if (reqCode == 10003) {
            commandName = "camera._startPreview";
            x.task().postDelayed(heartbeatTask, 2000);
        } else if (reqCode == 10005) {
            CameraBaseResponse cameraBaseResponse = (CameraBaseResponse) response;
            if ("inProgress".equals(cameraBaseResponse.getState())) {
                x.task().postDelayed(heartbeatTask, 2000);
            } else {
                x.task().removeCallbacks(heartbeatTask);
                if ("done".equals(cameraBaseResponse.getState())) {
                }
            }
        }
    }

    /**
     * Name of the command whose progress heartbeatTask polls.
     */
    String commandName;
    Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // The status URL comes from replacing execute with status in uri, so an address ending
            // in /osc/commands/execute becomes /osc/commands/status.
            presenter.postRawRequestWithMap(10005, CameraBaseResponse.class, uri.replace("execute", "status"), "3.0", commandName, null);
        }
    };

    /**
     * sound is a key of soundIds (1 startup, 2 shutdown); number is the SoundPool loop count,
     * where 0 plays once. Both volumes are full and the rate normal.
     */
    public void playSound(int sound, int number) {
        soundPool.play(soundIds.get(sound), 1.0f, 1.0f, 1, number, 1.0f);
    }

    /**
     * Connects a type 2 camera through the service's WebSocket; uri is set to the address plus
     * :8554/prev before any check. Without an open socket, a non-empty cid shows the error dialog,
     * the address versionUpdate shows the version dialog, and any other address opens a socket.
     * With an open socket, a current-state request for batteryinfo, stream and http_secret is sent
     * as JSON instead.
     */
    void connectCamera(String ip, String deviceName, String cid) {
        uri = ip + ":8554/prev";
        if (cameraService != null && cameraService.socketClient == null || !cameraService.socketClient.isOpen() || cameraService.socketClient.getSocket().isClosed()) {
            if (!TextUtils.isEmpty(cid)) {
                if (projectDialog != null) {
                    projectDialog.dismiss();
                }
                showErrorDialog("");
                return;
            }
            if ("versionUpdate".equals(ip)) {
                showVersionTooLowDialog();
                return;
            }
            String text = ip + "";
            cameraService.connectWebSocket(text);
        } else {
            CurrentStateRequest currentStateRequest = new CurrentStateRequest();
            currentStateRequest.params.infos.add("batteryinfo");
            currentStateRequest.params.infos.add("stream");
            currentStateRequest.params.infos.add("http_secret");
            cameraService.sendMessage(new JsonParser().toJson(currentStateRequest));
        }
        // Unless returned early above, the views show the connected state and the address and name
        // are saved.
        playSound(1, 0);
        if (projectDialog != null) {
            projectDialog.dismiss();
        }
        cameraText.setText("");
        cameraIcon.setBackgroundResource(initTitleBar());
        disconnectButton.setVisibility(View.VISIBLE);
        deviceInfo.setVisibility(View.VISIBLE);
        deviceInfo.setText("已连接设备：" + deviceName);
        AppPrefs.setCameraUri(ip + "" + deviceName);
    }

    /**
     * Shows the given message with a single cancel button that only closes the dialog.
     */
    void showErrorDialog(String message) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setIconRes(R.drawable.ic_coffee);
        dialog.setMessageText(message);
        dialog.setSubMessageText("");
        dialog.setCancelText("");
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the endpoint for the current type and sends the first request: type 3 queries the
     * command URL (reply 300001), type 2 goes to connectCamera, and other types open a session at
     * the execute URL with timeout 1800 (reply 10000). deviceName is stored first because each
     * success path shows and saves it.
     */
    void startCameraConnection(String ip, String deviceName, String cid) {
        this.deviceName = deviceName;
        if ("3".equals(cameraType)) {
            uri = ip + ":8080/command";
            presenter.postRawRequestByKey(300001, LyjCmdResponse.class, uri + "?About=0");
            return;
        }
        if ("2".equals(cameraType)) {
            connectCamera(ip, deviceName, cid);
        } else {
            uri = ip + ":8080/osc/commands/execute";
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", sessionId);
            params.put("timeout", "1800");
            params.put("alone", "true");
            presenter.postRawRequestWithMap(10000, StartSessionResponse.class, uri, "3.1", "camera.startSession", params);
        }
    }
}
