/*
 * Runs an on-site panorama capture session for one floor of a project. It connects to a camera
 * over the camera's Wi-Fi, triggers shots, and hands each finished photo to the LyjMobile engine.
 * It draws the engine's room JSON as stickers on a grid canvas scaled 4x, and later uploads,
 * previews and publishes the floor on the server. Loading starts in onServiceConnected, which runs
 * syncCameraState and loadProjects; these lead on to loadGroups, loadEngine and loadScenes, which
 * fill projectList, groupList and sceneList and cache groups and scenes as JSON under
 * getProjectDir(). The camera type is worked out on each call from the current SSID prefix, so any
 * code that tests it needs cameraService to be bound. Capture goes through messageHandler, which
 * counts down and then starts the shot or polls its status, and each photo ends in processPhoto.
 */
package com.gardarel.vr.space;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.damo.linyunjing.LyjMobile;
import com.alibaba.damo.linyunjing.LyjMobileException;
import com.alibaba.damo.linyunjing.Options;
import com.alibaba.damo.linyunjing.Pano;
import com.alibaba.damo.linyunjing.Result;
import com.melsatra.sdkcamera.camera.InstaCameraManager;
import com.melsatra.sdkcamera.camera.callback.ICaptureStatusListener;
import com.melsatra.sdkmedia.export.ExportImageParamsBuilder;
import com.melsatra.sdkmedia.export.ExportUtils;
import com.melsatra.sdkmedia.export.IExportCallback;
import com.melsatra.sdkmedia.work.WorkWrapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralelor.camera.library.cameramanager.HZCameraEvent;
import com.bralelor.camera.library.cameramanager.HZCameraManager;
import com.bralelor.camera.library.cameramanager.HZCameraSettings;
import com.bralelor.camera.library.cameramanager.HZCameraStateModel;
import com.bralelor.camera.library.cameramanager.HZSystemInfoModel;
import com.huantansheng.easyphotos.models.sticker.view.BitmapSticker;
import com.velvilix.camera.photoprocessor.HZPhotoProcessor;
import com.lib.core.DeviceUtil;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.ProjectItemBinder;
import com.gardarel.vr.bean.BaseResultBean;
import com.gardarel.vr.bean.CommitSceneLocation;
import com.gardarel.vr.bean.DoGetLayoutData;
import com.gardarel.vr.bean.DoPublish;
import com.gardarel.vr.bean.GroupModel;
import com.gardarel.vr.bean.calculate.RoomJson;
import com.gardarel.vr.bean.calculate.SpaceCalculate;
import com.gardarel.vr.bean.calculate.Walls;
import com.gardarel.vr.databinding.HomeActivityBinding;
import com.gardarel.vr.immerse.GalleryPreviewActivity;
import com.gardarel.vr.model.CameraViewModel;
import com.gardarel.vr.model.DataCallback;
import com.gardarel.vr.model.ResponseCallback;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.LyjCmdResponse;
import com.gardarel.vr.protocol.model.Entries;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.service.CameraService;
import com.gardarel.vr.storage.cache.FileCache;
import com.gardarel.vr.activity.WebViewActivity;
import com.gardarel.vr.util.OssUploader;
import com.gardarel.vr.util.StoragePaths;
import com.gardarel.vr.utils.DensityUtils;
import com.gardarel.vr.utils.DialogUtils;
import com.gardarel.vr.utils.LogUtils;
import com.gardarel.vr.utils.NetworkHelper;
import com.gardarel.vr.utils.RecyclerUtils;
import com.gardarel.vr.utils.TimeUtils;
import com.gardarel.vr.utils.ToastUtils;
import com.gardarel.vr.view.InputDialog;
import com.gardarel.vr.widget.MessageDialog;

import hozo.camera.connect.wifi.core.XhwConnector;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.jingbin.bymvvm.base.BaseActivity;
import me.jingbin.bymvvm.utils.d_2;
import me.jingbin.library.ByRecyclerView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides onClick for the views registered in initListeners, the public methods that take a View
 * (back, connCamera, delFloor, merge, preview, publish, reset, saveLocation, scenePreview) are
 * entry points driven by the layout.
 */
public class ShotActivity extends BaseActivity<CameraViewModel, HomeActivityBinding>
        implements View.OnClickListener {
    /** 拍摄倒计时消息 */
    private static final int MSG_CAPTURE_COUNTDOWN = 0x01;

    /**
     * Index into groupList of the group that new shots are filed under; its name is shown in
     * valueFive. loadEngine resets it to 0, and updateGroupSelection or the picker confirmation
     * can move it.
     */
    int selectedGroupIndex;
    /**
     * Row highlighted in the picker before it is confirmed in the project_title case. While the
     * picker lists floors it indexes projectList rather than groupList.
     */
    private int targetGroupIndex;
    com.huantansheng.easyphotos.d.c.a_2 stickerManager;
    /**
     * Start time in milliseconds, shared by the capture timer in processPhoto and the upload timer
     * in continueUpload; each flow overwrites it when it begins.
     */
    long captureStartTime;
    /**
     * Directory on external storage that camera photos are written to; for non-THETA cameras the
     * engine is created with it as its input directory.
     */
    String storageDir;
    /**
     * Root of the per-floor engine output; getProjectDir appends sceneId, so every floor gets its
     * own subfolder.
     */
    String outputDir;
    String saveFile;
    String lastCapturePath;
    private WorkWrapper workWrapper;
    LyjMobile mobileEngine;
    /**
     * Assigned on the worker thread started by merge().
     */
    Result<Void> mergeResult;
    /** Result of the last addImage/addConnection (DrawFloorTextureThread). */
    Result<Void> spot;
    /** The binding (h) and view model (g) under the names the space/ helper classes use. */
    HomeActivityBinding binding;
    CameraViewModel viewModel;
    /**
     * Reference point sent along with the next shot. It is rebuilt from the tapped sticker in the
     * sticker callback or from the room JSON in addGroupsTexture, and it is null when no point is
     * chosen.
     */
    Pano currentPano;
    /**
     * Temporary preview link from getTempPreview; saveLocation falls back to the project's
     * preview_url while this is null.
     */
    String previewUrl;
    String publishUrl;
    CameraService cameraService;
    boolean addingHostSpot;// 是否在添加参考点
    private String toggleState;
    /**
     * projectCode and sceneId start as the launch params. Whenever loadProjects fetches the floor
     * list, it replaces sceneId with the id of projectList[currentProjectIndex].
     */
    String projectCode;
    String sceneId;
    String extraParam;
    /**
     * One adapter lists either floors (projectList) or groups (groupList); which one is shown
     * follows the text of labelSeven, read through getListTitle.
     */
    ProjectItemBinder groupAdapter;
    List<Project> projectList;
    List<Project> groupList;
    List<DoGetLayoutData> sceneList;
    /**
     * Index of the current floor in projectList; it stays 0 until a floor is confirmed in the
     * picker.
     */
    int currentProjectIndex;

    // 拍摄参数相关
    private String[] delayOptions = new String[]{"关闭", "2秒", "5秒", "10秒", "20秒"};
    /**
     * Picker labels for US cameras. The mode_select case sends 1, 7 or 12 for them, which are the
     * same codes syncCameraState maps back to 12K, 8K and 6K.
     */
    private String[] imageSizeOptions = new String[]{"12K", "8K", "6K"};
    /**
     * Width and height are parsed from between the parentheses of each label, so 4K(4096*2048)
     * gives a 4096 by 2048 export size.
     */
    private String[] panoramaSizeOptions = new String[]{"8K(8192*4096)",
            "6K(6144*3072)", "4K(4096*2048)", "3K(3072*1536)", "2K(2048*1024)"};

    /** 待上传的点位 */
    List<DoGetLayoutData> pendingUploads = new ArrayList<>();
    /**
     * Server positions of scenes, matched by id in reset() to move a sticker back to its stored
     * place.
     */
    List<CommitSceneLocation> sceneLocations = new ArrayList<>();
    MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    /**
     * Subdirectory names under external storage; onCreate builds storageDir and outputDir from
     * them and creates both.
     */
    String inputDirName = "inputDir/";
    String outputDirName = "outputDir/";
    /**
     * Shared counter: uploadNextScene uses it to step through pendingUploads, and addGroupsTexture
     * also resets it and advances it while drawing groups, so the two flows must not overlap.
     */
    int uploadIndex = 0;

    /**
     * Drives capture in stages keyed on arg1. A positive value is a countdown second shown on
     * screen. Otherwise the shot is taken for XHW and ONE cameras, or, for US and THETA cameras,
     * the take command whose id is in obj is polled.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            if (message.what == MSG_CAPTURE_COUNTDOWN) {
                // With retryCount 2 the screen shows 2, then 1 a second later; at that point
                // next.arg1 becomes 0 and the camera-specific step below decides what happens
                // next.
                if (message.arg1 > 0) {
                    h.loadingAnimation.setVisibility(View.INVISIBLE);
                    h.valueTwo.setTextSize(70.0F);
                    h.valueTwo.setText("" + message.arg1);
                    // Message.obtain(Message) copies what, arg1 and obj, so the command id set by
                    // takeOscPicture survives every countdown step.
                    Message next = Message.obtain(message);
                    next.arg1 = message.arg1 - 1;
                    if (next.arg1 == 0) {
                        // THETA cameras take the picture when the countdown ends; takeOscPicture
                        // then posts a message with arg1 -1, which goes straight to polling.
                        if (isThetaCamera()) {
                            takeOscPicture();
                        } else if (isUsCamera() || isOneCamera() || isXhwCamera()) {
                            // After 300 ms the copy arrives with arg1 0 and falls into the
                            // branches below. For US cameras this is where polling of the already
                            // issued take command begins.
                            messageHandler.sendMessageDelayed(next, 300L);
                        }
                    } else {
                        messageHandler.sendMessageDelayed(next, 1000L);
                    }
                } else if (isXhwCamera()) {
                    HZCameraManager.sharedManager()
                            .takePhoto(HZCameraStateModel.HZTakePhotoDelayInterval.kDelaySec3, takePhotoDelegate);
                } else if (isOneCamera()) {
                    // hdrMode "1" starts a normal capture and "0" an HDR capture; the files come
                    // back through the capture listener installed in onEvent for index 3.
                    if ("1".equals(hdrMode)) {
                        InstaCameraManager.getInstance().startNormalCapture(false);
                    } else if ("0".equals(hdrMode)) {
                        InstaCameraManager.getInstance().startHDRCapture(false);
                    }
                    h.loadingAnimation.setVisibility(View.VISIBLE);
                    h.valueTwo.setTextSize(13.0F);
                    h.valueTwo.setText("拍摄中");
                    h.valueThree.setText(String.format("正在准备拍摄「%s」", groupList.get(selectedGroupIndex).name));
                } else if (isUsCamera() || isThetaCamera()) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("id", (String) message.obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RequestBody body = RequestBody.create(jsonMediaType, object.toString());
                    Message next = Message.obtain(message);
                    // 轮询拍摄命令的状态
                    g.listEntries(body).observe(ShotActivity.this, generic -> {
                        if (generic != null) {
                            if ("inProgress".equals(generic.getState())) {
                                messageHandler.sendMessageDelayed(next, 2000L);
                            } else if ("done".equals(generic.getState())) {
                                Entries results = generic.getResults();
                                Observable.create(new CaptureResultSource(ShotActivity.this, results))
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new CaptureResultObserver(ShotActivity.this));
                            }
                        }
                    });
                    // These overlay updates run on every polling step, not only on the first.
                    h.loadingAnimation.setVisibility(View.VISIBLE);
                    h.valueTwo.setTextSize(13.0F);
                    h.valueTwo.setText("正在拍摄");
                    h.valueThree.setText("请不要关闭App，耐心等待");
                    h.divider.setEnabled(true);
                }
            }
        }
    };
    /**
     * Receives progress and results of XHW takePhoto calls made by messageHandler.
     */
    HZCameraManager.HZITakePhotoProgressDelegate takePhotoDelegate = new TakePhotoCallback(this);
    Pano defaultPano = new Pano();

    /** 轮询预览生成状态 */
    Runnable checkPreviewRunnable = new Runnable() {
        @Override
        public void run() {
            // The device state is read as a stage: values below 2 keep polling, 2 means the
            // preview is ready, and 3 or a missing value is shown as a failure with the confirm
            // button.
            g.getDeviceState(sceneId).observe(ShotActivity.this, response -> {
                if(response == null
                        || response.getData() == null
                        || response.getData() == 3){
                    h.valueTwo.setText("预览失败");
                    h.valueFour.setVisibility(View.VISIBLE);
                    return ;
                }

                if(response.getData() < 2){
                    // Polls again after 2 seconds by re-posting this same runnable on powerLayout,
                    // until the state reaches 2 or 3.
                    h.powerLayout.postDelayed(checkPreviewRunnable, 2000L);
                } else if(response.getData() == 2){
                    g.getTempPreview(sceneId).observe(ShotActivity.this, response1 -> {
                        // Cleared before the response is checked, so a failed or empty response
                        // leaves saveLocation on the project's own preview_url.
                        previewUrl = null;
                        if(response1 == null || response1.status == 0){
                            h.valueTwo.setText("预览失败");
                            h.valueFour.setVisibility(View.VISIBLE);
                            return ;
                        }

                        if(response1.getData() != null){
                            previewUrl = response1.getData().preview_url;
                            if(previewUrl != null){
                                h.statusIcon.setVisibility(View.VISIBLE);
                                // Only a non-null preview_url opens the web view; an empty data
                                // body still closes the overlay.
                                WebViewActivity.loadUrl(ShotActivity.this, previewUrl,
                                        "预览", true);
                            }

                            h.labelTwelve.setEnabled(true);
                            d_2.b(ShotActivity.this, Color.parseColor("#373737"), 0);
                            h.bottomContainer.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });
        }
    };

    /** 轮询发布状态 */
    Runnable checkPublishRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses the same scale as the preview poll: below 2 waits, 2 is done, 3 or null is a
            // failure. publishUrl was set earlier by publish().
            g.sendDeviceRequest(sceneId, new DataCallback<Integer>() {
                @Override
                public void onSuccess(BaseResultBean<Integer> result) {
                    if (result == null || result.getData() == null || result.getData() == 3) {
                        h.valueTwo.setText("发布失败");
                        h.valueFour.setVisibility(View.VISIBLE);
                        return;
                    }

                    if (result.getData() < 2) {
                        h.powerLayout.postDelayed(checkPublishRunnable, 2000L);
                    } else if (result.getData() == 2) {
                        d_2.b(ShotActivity.this, Color.parseColor("#373737"), 0);
                        h.bottomContainer.setVisibility(View.INVISIBLE);
                        h.labelThirteen.setVisibility(View.GONE);
                        if (publishUrl != null) {
                            WebViewActivity.loadUrl(h.powerLayout.getContext(), publishUrl, "楼层发布", true);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    h.valueTwo.setText("发布失败");
                    h.valueFour.setVisibility(View.VISIBLE);
                }
            });
        }
    };

    private ServiceConnection cameraConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CameraService.LocalBinder binder = (CameraService.LocalBinder) service;
            cameraService = binder.getService();
            // Every new binding resets the export size to 4096 by 2048, matching the label set
            // next; the mode_select case changes it later.
            cameraService.streamWidth = 4096;
            cameraService.streamHeight = 2048;
            h.labelFifteen.setText("图片尺寸(4K）");
            // Both calls need cameraService, so project loading only starts once the service is
            // bound.
            syncCameraState();
            loadProjects();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * "1" selects normal capture and "0" HDR capture for ONE cameras. It follows the rowSeven tag
     * through the mode_hdr_float case and decides what getFunctionMode returns.
     */
    String hdrMode = "1";
    /**
     * Fallback list read by loadGroups when no groups.json is cached: nine rooms with door_status
     * 0 followed by 门 with door_status 1. Other code expects the door group to be last: add_group
     * inserts new groups before it, and updateGroupSelection treats the last index as the door.
     */
    String defaultGroupsJson = new StringBuilder()
            .append("[\n")
            .append("{\n")
            .append("name: \"客厅\",\n")
            .append("door_status: 0\n")
            .append("},\n")
            .append("{\n")
            .append("name: \"客厅阳台\",\n")
            .append("door_status: 0\n")
            .append("},\n")
            .append("{\n")
            .append("name: \"过道\",\n")
            .append("door_status: 0\n")
            .append("},\n")
            .append("{\n")
            .append("name: \"客卫\",\n")
            .append("door_status: 0\n")
            .append("},\n")
            .append("{\n")
            .append("name: \"厨房\",\n")
            .append("door_status: 0\n")
            .append("},\n")
            .append("{\n")
            .append("name: \"主卧\",\n")
            .append("door_status: 0\n")
            .append("},\n")
            .append("{\n")
            .append("name: \"主卫\",\n")
            .append("door_status: 0\n")
            .append("},\n")
            .append("{\n")
            .append("name: \"次卧\",\n")
            .append("door_status: 0\n")
            .append("},\n")
            .append("{\n")
            .append("name: \"儿童房\",\n")
            .append("door_status: 0\n")
            .append("},\n")
            .append("{\n")
            .append("name: \"门\",\n")
            .append("door_status: 1\n")
            .append("}\n")
            .append("]")
            .toString();

    public static void start(Context context, String projectCode, String groupId, String param3) {
        // onCreate reads the three params back through ActivityNavigator as projectCode, sceneId
        // and extraParam.
        Intent intent = new Intent(context, ShotActivity.class);
        intent.putExtra("KEY_PARAM1", projectCode);
        intent.putExtra("KEY_PARAM2", groupId);
        intent.putExtra("KEY_PARAM3", param3);
        context.startActivity(intent);
    }

    public void back(View view) {
        finish();
    }

    /** 关闭参数设置 */
    public void closeParams(View view) {
        h.headerRow.setVisibility(View.INVISIBLE);
    }

    public void connCamera(View view) {
        // The camera Wi-Fi is recognised by an SSID ending in .OSC, or by the XHW prefix. A ONE
        // camera is therefore handled here only when its SSID also ends in .OSC.
        boolean block = cameraService.networkHelper.getSsid().endsWith(".OSC")
                || isXhwCamera();
        if (block) {
            // A ONE camera is opened only while getCameraConnectedType() reports -1. Either way,
            // event type 57 with index 5 makes onEvent show the connecting overlay.
            if (isOneCamera() && InstaCameraManager.getInstance().getCameraConnectedType() == -1) {
                InstaCameraManager.getInstance().openCamera(2);
            } else if (isXhwCamera()) {
                XhwConnector.INSTANCE.connect(cameraService.networkHelper.getSsid());
            }
            EventMessage eventMessage = new EventMessage();
            eventMessage.setType(57);
            eventMessage.setIndex(5);
            EventBusHelper.post2(eventMessage);
        } else {
            // When not on a camera network, the user is offered the Wi-Fi settings instead.
            showConnectCameraDialog();
        }
    }

    /** 删除最后一个点位 */
    public void delFloor(View view) {
        h.rowEight.setVisibility(View.INVISIBLE);
        h.iconEight.setVisibility(View.INVISIBLE);
        h.labelFourteen.setVisibility(View.INVISIBLE);
        h.coverFrame.setVisibility(View.INVISIBLE);
        // Expects sceneList to be non-empty. It drops the last entry and lowers the count of the
        // currently selected group, then redraws from the engine's room JSON, which this method
        // leaves unchanged.
        sceneList.remove(sceneList.size() - 1);
        groupList.get(selectedGroupIndex).scene_count--;
        addGroupsTexture();
    }

    /** 平面图拼接 */
    public void merge(View view) {
        h.rowEight.setVisibility(View.INVISIBLE);
        h.iconEight.setVisibility(View.INVISIBLE);
        h.labelFourteen.setVisibility(View.INVISIBLE);
        h.coverFrame.setVisibility(View.INVISIBLE);
        d_2.b(this, Color.parseColor("#000000"), 70);
        h.bottomContainer.setVisibility(View.VISIBLE);
        h.loadingAnimation.setVisibility(View.VISIBLE);
        h.valueTwo.setTextSize(13);
        h.valueTwo.setText("正在融合");
        h.valueThree.setText("请不要关闭App，耐心等待");

        // Offsets are in canvas units, a quarter of the engine's units (addSticker divides by 4),
        // so they are multiplied back by 4: an offset of (12.5, -3) becomes position (50.0,
        // -12.0).
        BitmapSticker sticker = stickerManager.c;
        PointF offset = sticker.getOffset();
        double deltaX = offset.x;
        double deltaY = offset.y;

        // 这里需要修改rotate, 修改offset
        String json = mobileEngine.getImageJson();
        Gson gson = new Gson();
        SpaceCalculate spaceCalculate = gson.fromJson(json, SpaceCalculate.class);
        spaceCalculate.getOrigin().position.set(0, deltaX * 4.0);
        spaceCalculate.getOrigin().position.set(1, deltaY * 4.0);
        spaceCalculate.getOrigin().rotation.y = sticker.getSRy();

        // 设置修改好的json
        mobileEngine.setImageJson(gson.toJson(spaceCalculate));

        // The merge runs off the main thread, and all view updates afterwards go through
        // runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                // The group selected when merging decides the call: the door group 门 merges a
                // connection, and any other group merges an image.
                if ("门".equals(groupList.get(selectedGroupIndex).name)) {
                    mergeResult = mobileEngine.mergeConnection();
                } else {
                    mergeResult = mobileEngine.mergeImage();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.log("merge " + mobileEngine.getImageJson());
                        mobileEngine.saveRoomJson();
                        d_2.b(ShotActivity.this, Color.parseColor("#373737"), 0);
                        h.bottomContainer.setVisibility(View.INVISIBLE);
                        // Redraws the canvas and persists both lists, so a restart sees the merged
                        // point; the label then offers 上传.
                        addGroupsTexture();
                        saveGroups();
                        saveScenes();

                        h.labelTwelve.setVisibility(View.VISIBLE);
                        h.labelTwelve.setText("上传");
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 comes from checkCameraWifi, which opened the Wi-Fi settings. The flow
        // resumes only if the phone is no longer on a camera network.
        if (requestCode == 101) {
            boolean block = cameraService.networkHelper.getSsid().endsWith(".OSC")
                    || isXhwCamera();
            if (!block) {
                d_2.b(this, Color.parseColor("#000000"), 70);
                h.bottomContainer.setVisibility(View.VISIBLE);
                h.loadingAnimation.setVisibility(View.VISIBLE);
                h.valueTwo.setTextSize(13);
                h.valueTwo.setText("正在获取数据");
                h.valueThree.setText("请不要关闭App，耐心等待");
                // Task 1, used when both lists are already loaded, syncs the groups and then
                // uploads. Task 0 syncs and then reloads the projects through loadProjects.
                syncGroups(sceneList == null || projectList == null ? 0 : 1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Closing the picker also cancels a pending add-reference-point flow, so confirming
            // later will not start a capture.
            case R.id.mode_host_spot_save:
            case R.id.scene_detail_cancel:
                h.avatarFrame.setVisibility(View.INVISIBLE);
                h.blurryView.setVisibility(View.INVISIBLE);
                h.valueFive.setBackgroundResource(R.drawable.shape_rect_dark_corner10);
                addingHostSpot = false;
                break;
            case 2131296820:// 参数设置面板
                h.avatarFrame.setVisibility(View.INVISIBLE);
                h.blurryView.setVisibility(View.INVISIBLE);
                // An empty cameraUrl means no camera is known to be connected, so the settings
                // panel stays closed.
                if (TextUtils.isEmpty(CameraService.cameraUrl)) {
                    showConnectCameraDialog();
                    return;
                }
                cameraService.requireNetwork(true);
                if (h.headerRow.getVisibility() == View.VISIBLE) {
                    h.headerRow.setVisibility(View.INVISIBLE);
                } else {
                    h.headerRow.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mode_hdr:// 图片抗锯齿
                // The rowOne tag holds the anti-alias state, "1" or "0"; it is flipped before the
                // camera is told, and syncCameraState sets it from the camera's reading.
                if ("1".equals(h.rowOne.getTag())) {
                    toggleState = "0";
                    h.rowOne.setTag("0");
                    h.coverImage.setImageResource(R.drawable.ic_anti_alias_choose);
                } else {
                    toggleState = "1";
                    h.rowOne.setTag("1");
                    h.coverImage.setImageResource(R.drawable.ic_anti_alias);
                }
                if (isUsCamera()) {
                    // For US cameras the icon is set again from the tag once the command returns a
                    // non-null response.
                    g.postCommand(toggleState).observe(ShotActivity.this, response -> {
                        if (response != null) {
                            if ("1".equals(h.rowOne.getTag())) {
                                h.coverImage.setImageResource(R.drawable.ic_anti_alias);
                            } else {
                                h.coverImage.setImageResource(R.drawable.ic_anti_alias_choose);
                            }
                        }
                    });
                } else if (isOneCamera()) {
                    if ("0".equals(toggleState)) {
                        // A tag of "0" sends shutter mode 0 and "1" sends 1, the same values
                        // syncCameraState maps back to the tag.
                        InstaCameraManager.getInstance().setShutterMode(getFunctionMode(), 0);
                    } else {
                        InstaCameraManager.getInstance().setShutterMode(getFunctionMode(), 1);
                    }
                }
                break;
            case R.id.mode_slow:
                // The rowTwo tag toggles between "2" and "0"; for ONE cameras "2" sends exposure
                // mode 0 and "0" sends 3, the inverse of the mapping syncCameraState reads.
                if ("2".equals(h.rowTwo.getTag())) {
                    toggleState = "0";
                    h.rowTwo.setTag("0");
                    h.iconOne.setImageResource(R.drawable.ic_aperture_choose);
                } else {
                    toggleState = "2";
                    h.rowTwo.setTag("2");
                    h.iconOne.setImageResource(R.drawable.ic_aperture);
                }
                if (isUsCamera()) {
                    g.submitCommand(toggleState).observe(ShotActivity.this, response -> {
                        if (response != null) {
                            if ("2".equals(h.rowTwo.getTag())) {
                                h.iconOne.setImageResource(R.drawable.ic_aperture);
                            } else {
                                h.iconOne.setImageResource(R.drawable.ic_aperture_choose);
                            }
                        }
                    });
                } else if (isOneCamera()) {
                    if ("2".equals(toggleState)) {
                        InstaCameraManager.getInstance().setExposureMode(getFunctionMode(), 0);
                    } else {
                        InstaCameraManager.getInstance().setExposureMode(getFunctionMode(), 3);
                    }
                } else if(isThetaCamera()){
                    // THETA cameras have no such mode here, so the toggle sets white balance auto
                    // for "2" and daylight for "0".
                    if ("2".equals(toggleState)) {
                        setWhiteBalance("auto");
                    } else {
                        setWhiteBalance("daylight");
                    }
                }
                break;
            case 2131296954:
                if (h.rowEleven.getVisibility() == View.VISIBLE) {
                    h.rowEleven.setVisibility(View.GONE);
                } else {
                    h.rowEleven.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mode_delay: {
                DialogUtils.showListDialog(v, delayOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String delay = "0";
                        // Choice 0 (关闭) sends 0; otherwise 秒 is stripped from the label, so 5秒
                        // gives "5". The value becomes retryCount, the countdown length
                        // startCapture uses.
                        if (which > 0) {
                            delay = delayOptions[which].replace("秒", "");
                        }

                        // US cameras store the delay only after the camera accepts the command;
                        // ONE and THETA keep it locally.
                        if (isUsCamera()) {
                            String finalDelay = delay;
                            g.requestCommand(delay).observe(ShotActivity.this, response -> {
                                if (response != null) {
                                    cameraService.retryCount = Integer.valueOf(finalDelay);
                                    h.labelFive.setText(String.format("倒计时(%s）", delayOptions[which]));
                                }
                            });
                        } else if (isOneCamera() || isThetaCamera()) {
                            cameraService.retryCount = Integer.valueOf(delay);
                            h.labelFive.setText(String.format("倒计时(%s）", delayOptions[which]));
                        }
                    }
                });
            }
            break;
            case R.id.mode_hdr_float:
                // The rowSeven tag starts at "1" from initListeners, which matches the default
                // hdrMode.
                if ("1".equals(h.rowSeven.getTag())) {
                    toggleState = "0";
                    h.rowSeven.setTag("0");
                    h.iconSix.setImageResource(R.drawable.ic_ghost);
                } else {
                    toggleState = "1";
                    h.rowSeven.setTag("1");
                    h.iconSix.setImageResource(R.drawable.ic_ghost_choose);
                }
                if (isUsCamera()) {
                    g.sendCommand(toggleState).observe(ShotActivity.this, response -> {
                        if (response != null) {
                            if ("1".equals(h.rowSeven.getTag())) {
                                h.iconSix.setImageResource(R.drawable.ic_ghost_choose);
                            } else {
                                h.iconSix.setImageResource(R.drawable.ic_ghost);
                            }
                        }
                    });
                } else if (isOneCamera()) {
                    // For ONE cameras the toggle changes hdrMode, and with it getFunctionMode, so
                    // the camera settings are read again for the new mode.
                    hdrMode = toggleState;
                    syncCameraState();
                }
                break;
            case R.id.mode_select: {// 图片尺寸
                if (isUsCamera()){
                    DialogUtils.showListDialog(v, imageSizeOptions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Choice 0, 1 or 2 sends 1, 7 or 12; any other index would send 0.
                            int val = 0;
                            switch (which) {
                                case 0:
                                    val = 1;
                                    break;
                                case 1:
                                    val = 7;
                                    break;
                                case 2:
                                    val = 12;
                                    break;
                            }
                            g.issueCommand("" + val).observe(ShotActivity.this, response -> {
                                if (response != null) {
                                    h.labelFifteen.setText(String.format("图片尺寸(%s）", imageSizeOptions[which]));
                                }
                            });
                        }
                    });
                } else if (isOneCamera() || isThetaCamera()){
                    DialogUtils.showListDialog(v, panoramaSizeOptions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String itemText = panoramaSizeOptions[which];
                            // For 8K(8192*4096), substring(3, length - 1) gives 8192*4096, so the
                            // width becomes 8192 and the height 4096, and the label shows 8K.
                            String size = itemText.substring(3, itemText.length() - 1);
                            cameraService.streamWidth = Integer.valueOf(size.substring(0, size.indexOf("*")));
                            cameraService.streamHeight = Integer.valueOf(size.substring(size.indexOf("*") + 1, size.length()));
                            h.labelFifteen.setText(String.format("图片尺寸(%s）", itemText.substring(0, 2)));
                            if(isThetaCamera()) {
                                // Sends
                                // {"name":"camera.setOptions","parameters":{"options":{"fileFormat":{...}}}};
                                // the response is not used.
                                JSONObject command = new JSONObject();
                                JSONObject parameters = new JSONObject();
                                JSONObject options = new JSONObject();
                                JSONObject fileFormat = new JSONObject();
                                try {
                                    fileFormat.put("type", "jpeg");
                                    fileFormat.put("width", cameraService.streamWidth);
                                    fileFormat.put("height", cameraService.streamHeight);
                                    options.put("fileFormat", fileFormat);
                                    parameters.put("options", options);
                                    command.put("parameters", parameters);
                                    command.put("name", "camera.setOptions");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                g.postCameraRequest(RequestBody.create(jsonMediaType, command.toString())).observe(ShotActivity.this, response -> {

                                });
                            }
                        }
                    });
                }
            } break;
            case R.id.add_group:
                // On a camera network, checkCameraWifi has already sent the user to the Wi-Fi
                // settings, so nothing is added.
                if (checkCameraWifi("请连接网络操作")) {
                    return;
                }
                new InputDialog(ShotActivity.this, "新增" + getListTitle(),
                        "取消", "确定", null, new InputDialog.InputDialogListener() {
                    @Override
                    public void onConfirm(InputDialog dialog, String text) {
                        // A new group is inserted before the last entry so the door group stays
                        // last, and it is saved only to the local cache. Floors are created on the
                        // server and the list is reloaded.
                        if (getListTitle().equals("分组")) {
                            Project group = new Project();
                            group.name = text;
                            group.fid = sceneId;
                            groupList.add(groupList.size() - 1, group);
                            groupAdapter.e();
                            saveGroups();
                        } else {
                            g.submitStitchRatio(projectCode, text).observe(ShotActivity.this, response -> {
                                if (response != null && response.status == 1) {
                                    loadProjects();
                                }
                            });
                        }
                        dialog.dismiss();
                    }
                }, "", "请输入名称").show();
                break;
            case R.id.mode_sport:
                if (isUsCamera()) {
                    // Sport mode sends 6 to US cameras and white balance 5 to ONE cameras, the
                    // same values syncCameraState reads back as 运动.
                    g.executeCommand("6").observe(ShotActivity.this, response -> {
                        if (response != null) {
                            h.iconThree.setImageResource(R.drawable.ic_run);
                            h.labelThree.setText("运动");
                        }
                    });
                } else if (isOneCamera()) {
                    InstaCameraManager.getInstance().setWhiteBalance(getFunctionMode(), 5);
                    h.iconThree.setImageResource(R.drawable.ic_run);
                    h.labelThree.setText("运动");
                } else if (isThetaCamera()) {
                    setWhiteBalance("cloudy-daylight");
                }
                break;
            case R.id.tv_right: {
                List<Project> projectList = groupAdapter.h();
                // Switches manage mode. While the label reads 完成, the item click listener ignores
                // taps, so rows cannot be selected during editing.
                if (h.labelNine.getText().toString().equals("管理")) {
                    h.labelNine.setText("完成");
                    for (int i = 0; i < projectList.size(); i++) {
                        projectList.get(i).setSelected(false);
                        projectList.get(i).isBuilding = true;
                    }
                } else {
                    h.labelNine.setText("管理");
                    for (int i = 0; i < projectList.size(); i++) {
                        projectList.get(i).setSelected(false);
                        projectList.get(i).isBuilding = false;
                    }
                }
                groupAdapter.e();
                break;
            }
            case R.id.mode_night:
                if (isUsCamera()) {
                    g.executeCommand("5").observe(ShotActivity.this, response -> {
                        if (response != null) {
                            h.iconThree.setImageResource(R.drawable.ic_star);
                            h.labelThree.setText("夜晚");
                        }
                    });
                } else if (isOneCamera()) {
                    InstaCameraManager.getInstance().setWhiteBalance(getFunctionMode(), 3);
                    h.iconThree.setImageResource(R.drawable.ic_star);
                    h.labelThree.setText("夜晚");
                } else if (isThetaCamera()) {
                    setWhiteBalance("shade");
                }
                break;
            case R.id.project_title:
                h.avatarFrame.setVisibility(View.INVISIBLE);
                h.blurryView.setVisibility(View.INVISIBLE);
                h.valueFive.setBackgroundResource(R.drawable.shape_rect_dark_corner10);
                // The picker runs in three modes by its title: 分组 confirms the group for new
                // shots, 移动分组 moves the tapped scene to another group, and anything else switches
                // the floor.
                if(h.labelSeven.getText().toString().equals("分组")){
                    selectedGroupIndex = targetGroupIndex;
                    h.valueFive.setText(groupList.get(targetGroupIndex).getName());
                    if(addingHostSpot){
                        // When stickers exist, a capture must be tied to a reference point, so it
                        // is refused until one is chosen on the canvas.
                        if(currentPano == null && stickerManager.a.size()>0){
                            ToastUtils.showToast("请选择参考点");
                            return ;
                        }
                        addingHostSpot = false;
                        h.headerRow.setVisibility(View.INVISIBLE);
                        // Confirming the picker in add-reference-point mode is what starts the
                        // capture.
                        startCapture();
                    }
                } else if(h.labelSeven.getText().toString().equals("移动分组")){
                    for (int i = 0; i < sceneList.size(); i++) {
                        DoGetLayoutData scene = sceneList.get(i);
                        // Scenes are matched to the tapped sticker by resource_name. The old
                        // group's count goes down and the target's goes up, and the move is synced
                        // through prepareData(3), which ends in loadProjects.
                        if(scene.resource_name.equals(stickerManager.c.A)){
                            for(int j=0; j< groupList.size(); j++){
                                if(groupList.get(j).id.equals(sceneList.get(i).gid)){
                                    groupList.get(j).scene_count--;
                                    break;
                                }
                            }
                            sceneList.get(i).gid = groupList.get(targetGroupIndex).id;
                            groupList.get(targetGroupIndex).scene_count++;
                            groupAdapter.e();
                            prepareData(3);
                        }
                    }
                } else {
                    // For floors, targetGroupIndex is a floor index and becomes
                    // currentProjectIndex; sceneId follows it, as in the initial load. The engine
                    // holds the old floor's directories, so it is released and loadEngine makes
                    // it again for this floor.
                    currentProjectIndex = targetGroupIndex;
                    sceneId = projectList.get(currentProjectIndex).id;
                    if (mobileEngine != null) {
                        mobileEngine.releaseAlgo();
                        mobileEngine = null;
                    }
                    loadGroups();
                    loadScenes();
                }
                break;
            case R.id.mode_day://白平衡
                if (isUsCamera()) {
                    // Day mode uses code 0 for both US and ONE cameras and daylight for THETA.
                    g.executeCommand("0").observe(ShotActivity.this, response -> {
                        if (response != null) {
                            h.iconThree.setImageResource(R.drawable.ic_sun);
                            h.labelThree.setText("白天");
                        }
                    });
                } else if (isOneCamera()) {
                    InstaCameraManager.getInstance().setWhiteBalance(getFunctionMode(), 0);
                    h.iconThree.setImageResource(R.drawable.ic_sun);
                    h.labelThree.setText("白天");
                } else if (isThetaCamera()) {
                    setWhiteBalance("daylight");
                }
                break;
            case R.id.screen_bar_confirm:
                d_2.b(ShotActivity.this, Color.parseColor("#373737"), 0);
                // The confirm button closes the overlay and re-enables the buttons disabled during
                // capture or upload.
                h.bottomContainer.setVisibility(View.INVISIBLE);
                h.statusIcon.setEnabled(true);
                h.labelTwelve.setEnabled(true);
                h.divider.setEnabled(true);
                break;
            case 2131297820:// 分组列表
                showGroupList();
                break;
            case R.id.add_host_spot:
                if(TextUtils.isEmpty(CameraService.cameraUrl)){
                    showConnectCameraDialog();
                    return ;
                }
                // The flag makes the next picker confirmation start a capture.
                addingHostSpot = true;
                showGroupList();
                h.headerRow.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        binding = h;
        viewModel = g;
        d_2.b(ShotActivity.this, Color.parseColor("#373737"), 0);

        setNoTitle();
        c();
        initListeners();
        // The service is bound before the directories and params are set up, but its connection
        // arrives later, so loading starts in onServiceConnected.
        bindCameraService();
        StoragePaths.ensureDirectory(getExternalFilesDir(Environment.DIRECTORY_DCIM));
        // Both directories sit at the root of external storage, not in the app's files directory,
        // which is only created.
        storageDir = Environment.getExternalStorageDirectory() + File.separator + inputDirName;
        outputDir = Environment.getExternalStorageDirectory() + File.separator + outputDirName;
        StoragePaths.ensureDirectory(storageDir);
        StoragePaths.ensureDirectory(outputDir);

        projectCode = ActivityNavigator.getParam1(getIntent());
        sceneId = ActivityNavigator.getParam2(getIntent());
        extraParam = ActivityNavigator.getParam3(getIntent());
        // Needs the view binding, so it runs after setContentView.
        initGroupList();

        h.rowTen.setVisibility(View.INVISIBLE);
        h.iconEight.setVisibility(View.INVISIBLE);
        h.labelFourteen.setVisibility(View.INVISIBLE);
        h.labelTwelve.setVisibility(View.GONE);
        h.statusIcon.setVisibility(View.GONE);

        // The canvas is drawn at four times size, which is why sticker coordinates are divided by
        // 4 and offsets multiplied by 4 elsewhere.
        h.powerLayout.setScaleX(4.0f);
        h.powerLayout.setScaleY(4.0f);

        stickerManager = new com.huantansheng.easyphotos.d.c.a_2(new com.huantansheng.easyphotos.d.c.a_2.c_2() {
            @Override
            public void a() {
                // Runs when a sticker is picked on the canvas. A sticker with a non-empty K
                // becomes the reference point, labelled L and aliased z, and the group list is
                // restricted to match its label; otherwise the reference point is cleared.
                if( !TextUtils.isEmpty(stickerManager.c.K)){
                    if(currentPano == null){
                        currentPano= new Pano();
                    }
                    String label = stickerManager.c.L;
                    currentPano.setLabel(label);
                    currentPano.setAlias(stickerManager.c.z);
                    currentPano.setImage(stickerManager.c.K);
                    updateGroupSelection(label);
                    h.iconEight.setVisibility(View.INVISIBLE);
                    h.labelFourteen.setVisibility(View.INVISIBLE);
                } else {
                    currentPano = null;
                    updateGroupSelection(null);
                }
                LogUtils.log("Using " + stickerManager.c.b() + ", 参考点 "
                        + (currentPano != null ? currentPano.toJSON() : null));

                BitmapSticker currentSticker = stickerManager.c;
                // 非图片
                if(!currentSticker.B
                        && currentSticker.b()){
                    h.rowTen.setVisibility(View.VISIBLE);
                    h.iconEight.setVisibility(View.VISIBLE);
                    h.labelFourteen.setVisibility(View.VISIBLE);
                }
            }
        });

        // 画布网格线
        for (int i = 0; i < 16; i++){
            View line = new View(h.powerLayout.getContext());
            line.setBackgroundColor(Color.parseColor("#44979797"));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1, FrameLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = DensityUtils.dpToPx(line.getContext(),25.f)*i;
            line.setLayoutParams(params);
            h.powerLayout.addView(line);
        }
        for (int i = 0; i < 32; i++){
            View line = new View(h.powerLayout.getContext());
            line.setBackgroundColor(Color.parseColor("#44979797"));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1);
            params.topMargin = DensityUtils.dpToPx(line.getContext(),25.f)*i;
            line.setLayoutParams(params);
            h.powerLayout.addView(line);
        }

        // The initial overlay stays until loadEngine or loadScenes hides it, or loadProjects
        // reports a failure on it.
        d_2.b(ShotActivity.this, Color.parseColor("#000000"), 70);
        h.bottomContainer.setVisibility(View.VISIBLE);
        h.loadingAnimation.setVisibility(View.VISIBLE);
        h.valueTwo.setTextSize(13);
        h.valueTwo.setText("正在初始化");
        h.valueThree.setText("请不要关闭App，耐心等待");
    }

    @Override
    public void onDestroy() {
        // Also releases the engine's native side; mobileEngine may still be null if the engine was
        // never created.
        stickerManager.a();
        if (mobileEngine != null) {
            mobileEngine.releaseAlgo();
        }

        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        // Event type 57 carries camera status. Index -1 means the phone left the camera network, 5
        // starts connecting, and 6 is a connection error.
        if(eventMessage.getType() == 57) {
            if(eventMessage.getIndex() == -1) {
                h.valueSix.setVisibility(View.VISIBLE);
                h.rowThree.setVisibility(View.INVISIBLE);
                h.bottomContainer.setVisibility(View.INVISIBLE);
            } else if(eventMessage.getIndex() == 5){
                d_2.b(ShotActivity.this, Color.parseColor("#000000"), 70);
                h.bottomContainer.setVisibility(View.VISIBLE);
                h.loadingAnimation.setVisibility(View.VISIBLE);
                h.valueFour.setVisibility(View.VISIBLE);
                h.valueTwo.setTextSize(13);
                h.valueTwo.setText("相机连接中");
                h.valueThree.setText("请不要关闭App，耐心等待");
                h.valueSix.setText("连接中");
                h.progressBar.setVisibility(View.VISIBLE);
                h.avatarImage.setVisibility(View.INVISIBLE);
            } else if(eventMessage.getIndex() == 6) {
                h.valueTwo.setText("连接出错");
                h.valueThree.setText("请尝试重启设备或重新连接相机热点后重新连接，若此操作后仍无法解决，请联系在线客服！");
                h.valueSix.setText("重新连接");
                h.progressBar.setVisibility(View.INVISIBLE);
                h.avatarImage.setVisibility(View.VISIBLE);
            } else if("相机连接中".equals(h.valueTwo.getText().toString())){
                d_2.b(ShotActivity.this, Color.parseColor("#373737"), 0);
                h.bottomContainer.setVisibility(View.INVISIBLE);
                h.valueSix.setVisibility(View.INVISIBLE);
                h.rowThree.setVisibility(View.VISIBLE);
                h.rowOne.setEnabled(true);
                h.rowSeven.setEnabled(true);
                h.coverImage.setColorFilter(0);
                h.iconSix.setColorFilter(0);
                h.progressBar.setVisibility(View.INVISIBLE);
                h.avatarImage.setVisibility(View.VISIBLE);

                if(cameraService != null){
                    syncCameraState();
                }
            }

            // The second chain handles the connected indices and records the camera's SSID prefix
            // in cameraService.ssidPrefix.
            if(eventMessage.getIndex() == 2) {
                LyjCmdResponse response = (LyjCmdResponse) eventMessage.getPayload();
                if(response == null) return ;
                for (LyjCmdResponse.CmdResult result : response.commandResult) {
                    if("Battery".equals(result.cmdName)) {
                        // The battery value is a fraction: 0.87 rounds to 87 and is shown as 87%.
                        double v = Double.valueOf(result.cmdValue);
                        int power = (int) Math.round(v * 100);
                        h.labelTwo.setText(power + "%");
                        h.batteryView.setPower(power);
                    }
                }

                cameraService.ssidPrefix = "US_";
            } else if(eventMessage.getIndex() == 3) {
                // The payload must be an Integer battery percentage. This branch also installs the
                // ONE capture listener, so ONE shots only complete after this event.
                int powerPercent = (int) eventMessage.getPayload();
                h.labelTwo.setText(powerPercent + "%");
                h.batteryView.setPower(powerPercent);
                h.valueSix.setVisibility(View.INVISIBLE);
                h.rowThree.setVisibility(View.VISIBLE);
                h.progressBar.setVisibility(View.INVISIBLE);
                h.avatarImage.setVisibility(View.VISIBLE);

                InstaCameraManager.getInstance().setCaptureStatusListener(new ICaptureStatusListener() {
                    @Override
                    public void onCaptureFinish(String[] strings) {
                        // 拍摄失败了
                        if (strings == null || strings.length == 0) {
                            // An empty result is passed on as an empty name, which processPhoto
                            // reports as a failed transfer.
                            processPhoto("");
                            return;
                        }

                        for (int i = 0; i < strings.length; i++) {
                            LogUtils.log("onCaptureFinish " + strings[i]);
                        }

                        workWrapper = new WorkWrapper(strings);
                        String destFileName = "Insta" + TimeUtils.formatTime(System.currentTimeMillis()) + ".jpg";
                        // Only photo results are exported, as a panorama at the selected size into
                        // storageDir; other work types end here with no update.
                        if (workWrapper.isPhoto()) {
                            ExportImageParamsBuilder builder = new ExportImageParamsBuilder()
                                    .setExportMode(ExportUtils.ExportMode.PANORAMA)
                                    .setTargetPath(storageDir + destFileName)
                                    .setWidth(cameraService.streamWidth)
                                    .setHeight(cameraService.streamHeight);
                            ExportUtils.exportImage(workWrapper, builder, new IExportCallback() {

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onFail(int errorCode, String msg) {
                                    // No file was exported: reported like a capture without a file.
                                    processPhoto("");
                                }

                                @Override
                                public void onSuccess() {
                                    h.loadingAnimation.setVisibility(View.VISIBLE);
                                    h.valueTwo.setTextSize(13);
                                    h.valueTwo.setText("正在计算");
                                    h.valueThree.setText("请不要关闭App，耐心等待");
                                    h.divider.setEnabled(true);
                                    // processPhoto takes the name relative to storageDir, not the
                                    // full path.
                                    processPhoto(destFileName);
                                }
                            });
                        }
                    }
                });

                cameraService.ssidPrefix = "ONE";
            } else if(eventMessage.getIndex() == 4){
                // Index 4 is posted for THETA and XHW cameras, which have no anti-alias or
                // deghosting toggle here, so both are disabled and greyed.
                h.rowOne.setEnabled(false);
                h.rowSeven.setEnabled(false);
                h.coverImage.setColorFilter(Color.GRAY);
                h.iconSix.setColorFilter(Color.GRAY);

                int powerPercent = (int) eventMessage.getPayload();
                h.labelTwo.setText(powerPercent + "%");
                h.batteryView.setPower(powerPercent);
                cameraService.ssidPrefix = "THETA";
            }
        }
    }

    public void preview(View view) {
        // Task 1 syncs the groups and then goes on to upload().
        prepareData(1);
    }

    public void publish(View view) {
        d_2.b(ShotActivity.this, Color.parseColor("#000000"), 70);
        h.loadingAnimation.setVisibility(View.VISIBLE);
        h.bottomContainer.setVisibility(View.VISIBLE);
        h.valueTwo.setTextSize(13);
        h.valueTwo.setText("发布中");
        h.valueThree.setText("请不要关闭App，耐心等待");
        // A floor that already has publish_status 1 is not published again; the stored publish_url
        // is polled instead.
        if (projectList.get(currentProjectIndex).publish_status == 1){
            publishUrl = projectList.get(currentProjectIndex).publish_url;
            h.powerLayout.postDelayed(checkPublishRunnable, 2000L);
            return;
        }
        g.postDeviceRequest("" + sceneId, new DataCallback<DoPublish>(){
            @Override
            public void onSuccess(BaseResultBean<DoPublish> result) {
                publishUrl = null;
                // Status 0 shows the server's info message and the failure state; any other status
                // polls after 2 seconds, even if no URL came back.
                if (result.status == 0){
                    ToastUtils.showMessage(result.info);
                    h.valueTwo.setText("发布失败");
                    h.valueFour.setVisibility(View.VISIBLE);
                    return ;
                }

                if (result.getData()!=null){
                    publishUrl = result.getData().publish_url;
                }

                h.powerLayout.postDelayed(checkPublishRunnable, 2000L);
            }

            @Override
            public void onFailure() {
                h.valueTwo.setText("发布失败");
                h.valueFour.setVisibility(View.VISIBLE);
            }
        });
    }

    public void reset(View view) {
        BitmapSticker sticker = stickerManager.c;
        for (CommitSceneLocation location : sceneLocations) {
            String id = location.id;
            // Matches the stored location by either sticker.y or sticker.A and takes it from
            // canvas pixels to sticker units: on a 1000 px wide canvas, x 700 gives (700 - 500) /
            // 4 = 50.
            if(id != null && (id.equals(sticker.y) || location.id.equals(sticker.A))){
                // 转换为离画布中心的距离
                sticker.a((location.x - h.powerLayout.getWidth()/2)/4.0F, (location.z - h.powerLayout.getHeight()/2)/4.0F);
                sticker.a(location.ry);
            }
        }
    }

    public void saveLocation(View view) {
        // Opens the preview link from this session if there is one, otherwise the one stored on
        // the current floor.
        WebViewActivity.loadUrl(this, previewUrl == null
                ? projectList.get(currentProjectIndex).preview_url
                : previewUrl,
                "预览", true);
    }

    public void scenePreview(View view) {
        String filename = stickerManager.c.A;
        // Group stickers do not name a real file, so the reference point's image is shown instead.
        if (filename.contains("group")){
            // 查询真实的文件
            filename = currentPano.getImage();
        }
        String filePath = storageDir + filename;
        new ActivityNavigator(this).startActivityWith3Params(GalleryPreviewActivity.class, filename, "file://" + filePath, "no_share");
    }

    private void bindCameraService() {
        Intent service = new Intent(this, CameraService.class);
        startService(service);
        bindService(service, cameraConnection, Context.BIND_AUTO_CREATE);

        // bindService connects asynchronously, so cameraService is normally still null here and
        // the sync runs from onServiceConnected.
        if(cameraService != null){
            syncCameraState();
        }
    }

    private void initGroupList() {
        groupAdapter = new ProjectItemBinder(new ByRecyclerView.k() {
            @Override
            public void a(View view, final int position) {
                final Project item = (Project) groupAdapter.f(position);
                // When the label reads 管理, a tap on a row's action renames the item; otherwise it
                // offers deletion, which is allowed only while groupAdapter.b() returns more than
                // 1.
                if(h.labelNine.getText().toString().equals("管理")){
                    // 数据编辑
                    InputDialog inputDialog = new InputDialog(view.getContext(), "编辑" + getListTitle(),
                            "取消", "确定", null, new InputDialog.InputDialogListener() {
                        @Override
                        public void onConfirm(InputDialog dialog, String text) {
                            if(getListTitle().equals("分组")) {
                                // Group names may not contain 门, because the door group is found
                                // by that name when merging and syncing scenes.
                                if(text.contains("门")){
                                    ToastUtils.showMessage("分组名称不能包含门");
                                    return ;
                                }
                                item.setName(text);
                                groupAdapter.c(position);
                                // 更新组名
                                h.valueFive.setText(groupList.get(selectedGroupIndex).name);
                                saveGroups();
                            } else {
                                // Floors are renamed on the server and change locally only after
                                // status 1.
                                g.updateDeviceCheck(item.getId(), text).observe(ShotActivity.this, response -> {
                                    if(response != null && response.status == 1) {
                                        item.setName(text);
                                        groupAdapter.e();
                                    }
                                });
                            }
                            dialog.dismiss();
                        }
                    }, item.getName(), "请输入名称");
                    inputDialog.show();
                } else if(groupAdapter.b() > 1){
                    MessageDialog messageDialog = new MessageDialog(view.getContext());
                    messageDialog.setMessageText("删除此" + getListTitle());
                    messageDialog.setConfirmText("取消");
                    messageDialog.setCancelText("删除");
                    messageDialog.setCancelListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            messageDialog.dismiss();

                            // Items with a null fid are handled as floors and deleted on the
                            // server; groups get fid from loadGroups and from the add_group case.
                            if(item.fid == null) {
                                // 项目
                                g.postBody(item.getId()).observe(ShotActivity.this, response -> {
                                    if(response != null && response.status == 1) {
                                        groupAdapter.g(position);
                                        groupAdapter.e();
                                    }
                                });
                            } else if(groupList.get(position).scene_count == 0){
                                // 分组
                                if(groupList.get(position).name.equals(h.valueFive.getText().toString())){
                                    selectedGroupIndex = 0;
                                    if(groupList.size() > 1){
                                        groupList.remove(position);
                                        h.valueFive.setText(groupList.get(0).name);
                                    }
                                } else {
                                    groupList.remove(position);
                                    // A group before the shown or picked one moves both indices back one.
                                    if(position < selectedGroupIndex) selectedGroupIndex--;
                                    if(position < targetGroupIndex) targetGroupIndex--;
                                }
                                groupAdapter.e();
                                saveGroups();
                            } else {
                                ToastUtils.showToast("只能删除空分组");
                            }
                        }
                    });
                    messageDialog.show();
                }
            }
        });
        RecyclerUtils.setupLayoutManager(h.itemList, 1, 0);
        h.itemList.setAdapter(groupAdapter);
        h.itemList.setRefreshEnabled(false);
        h.itemList.setLoadMoreEnabled(false);
        h.itemList.setOnItemClickListener(new ByRecyclerView.k() {
            @Override
            public void a(View view, int position) {
                if(h.labelNine.getText().toString().equals("完成")){
                    return ;
                }
                List<Project> groupList = groupAdapter.h();
                // Rows with editHostSpot set cannot be picked; updateGroupSelection sets the flag
                // so only groups that fit the chosen reference point stay selectable.
                if(groupList.get(position).editHostSpot) {
                    return ;
                }

                for (int i=0; i < groupList.size(); i++){
                    if(i==position) {
                        groupList.get(i).setSelected(true);
                        targetGroupIndex = position;
                    } else {
                        groupList.get(i).setSelected(false);
                    }
                }
                groupAdapter.e();
            }
        });
    }

    private void syncCameraState() {
        if (isXhwCamera()) {
            if(XhwConnector.INSTANCE.isConnected()) {
                // XHW cameras are queried only until both a battery level and a camera URL are
                // known; a later call returns at once.
                if (CameraService.batteryLevel > 0 && !TextUtils.isEmpty(CameraService.cameraUrl)) return;
                HZCameraSettings.sharedSettings().getSystemInfo(new HZCameraSettings.HZIReadSystemInfoCallback() {
                    @Override
                    public void onSystemInfoReceived(HZSystemInfoModel info) {
                        LogUtils.log("Battery " + info.mBatteryPercent + ", " + Thread.currentThread());
                        // The camera URL for XHW is built from the Wi-Fi IP address and port 80,
                        // and the rest of the code treats a non-empty cameraUrl as connected.
                        CameraService.cameraUrl = cameraService.networkHelper.getIpAddress() + ":80/";
                        CameraService.batteryLevel = info.mBatteryPercent;

                        // The system-info callback may arrive off the main thread, so the battery
                        // update is posted through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 更新电量
                                me.jingbin.bymvvm.d.b_2 event = new me.jingbin.bymvvm.d.b_2(4,
                                        Integer.valueOf(CameraService.batteryLevel));
                                me.jingbin.bymvvm.d.a_2.a().a(1001, event);
                            }
                        });
                    }

                    @Override
                    public void onFailed(HZCameraEvent hzCameraEvent, int code) {
                    }

                    @Override
                    public void onSucceed(HZCameraEvent hzCameraEvent) {
                    }
                });
            } else {
                XhwConnector.INSTANCE.connect(cameraService.networkHelper.getSsid());
            }
            return;
        }

        // Non-XHW cameras need cameraUrl; without it only a toast is shown.
        if(TextUtils.isEmpty(CameraService.cameraUrl)){
            ToastUtils.showMessage("相机未连接");
            return ;
        }

        // THETA options are requested, but the response is not used, so nothing on screen changes.
        if (isThetaCamera()) {
            Map<String, Object> params = new HashMap<>();
            Map<String, Object> options = new HashMap<>();
            params.put("parameters", options);
            List<String> optionNames = Arrays.asList("iso", "isoSupport", "whiteBalance");
            options.put("optionNames", optionNames);
            JSONObject json = new JSONObject(params);
            try {
                json.put("name", "camera.getOptions");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            g.postCameraRequest(RequestBody.create(jsonMediaType, json.toString())).observe(ShotActivity.this, response -> {

            });
        } else if(isOneCamera()) {
            // ONE readings map back to the toggles: exposure 0 gives tag "2" and 3 gives "0";
            // white balance 0, 3 and 5 give day, night and sport; shutter 1 and 0 give the
            // anti-alias tags.
            int mode = InstaCameraManager.getInstance().getExposureMode(getFunctionMode());
            if (mode == 0) {
                h.rowTwo.setTag("2");
                h.iconOne.setImageResource(R.drawable.ic_aperture);
            } else if (mode == 3){
                h.rowTwo.setTag("0");
                h.iconOne.setImageResource(R.drawable.ic_aperture_choose);
            }
            mode = InstaCameraManager.getInstance().getWhiteBalance(getFunctionMode());
            if (mode == 0) {
                h.iconThree.setImageResource(R.drawable.ic_sun);
                h.labelThree.setText("白天");
            } else if (mode == 3){
                h.iconThree.setImageResource(R.drawable.ic_star);
                h.labelThree.setText("夜晚");
            } else if (mode == 5){
                h.iconThree.setImageResource(R.drawable.ic_run);
                h.labelThree.setText("运动");
            }
            mode = InstaCameraManager.getInstance().getShutterMode(getFunctionMode());
            if (mode == 1){
                h.rowOne.setTag("1");
                h.coverImage.setImageResource(R.drawable.ic_anti_alias);
            } else if (mode == 0) {
                h.rowOne.setTag("0");
                h.coverImage.setImageResource(R.drawable.ic_anti_alias_choose);
            }
        } else {
            // US cameras report every setting in one response; each cmdName sets the matching
            // toggle tag, icon or label.
            g.sendFileCommand("1", new ResponseCallback() {
                @Override
                public void onSuccess(LyjCmdResponse response) {
                    for (LyjCmdResponse.CmdResult result : response.commandResult) {
                        if ("SmoothMode".equals(result.cmdName)) {
                            if ("2".equals(result.cmdValue)) {
                                h.rowTwo.setTag("2");
                                h.iconOne.setImageResource(R.drawable.ic_aperture);
                            } else {
                                h.rowTwo.setTag("0");
                                h.iconOne.setImageResource(R.drawable.ic_aperture_choose);
                            }
                        } else if ("CameraMode".equals(result.cmdName)) {
                            if ("0".equals(result.cmdValue)) {
                                h.iconThree.setImageResource(R.drawable.ic_sun);
                                h.labelThree.setText("白天");
                            } else if ("5".equals(result.cmdValue)) {
                                h.iconThree.setImageResource(R.drawable.ic_star);
                                h.labelThree.setText("夜晚");
                            } else if ("6".equals(result.cmdValue)) {
                                h.iconThree.setImageResource(R.drawable.ic_run);
                                h.labelThree.setText("运动");
                            }
                        } else if ("CaptureAntiAlias".equals(result.cmdName)) {
                            if ("1".equals(result.cmdValue)) {
                                h.rowOne.setTag("1");
                                h.coverImage.setImageResource(R.drawable.ic_anti_alias);
                            } else {
                                h.rowOne.setTag("0");
                                h.coverImage.setImageResource(R.drawable.ic_anti_alias_choose);
                            }
                        } else if ("CaptureDeghosting".equals(result.cmdName)){
                            if ("1".equals(result.cmdValue)) {
                                h.rowSeven.setTag("1");
                                h.iconSix.setImageResource(R.drawable.ic_ghost_choose);
                            } else {
                                h.rowSeven.setTag("0");
                                h.iconSix.setImageResource(R.drawable.ic_ghost);
                            }
                        } else if ("DelayTime".equals(result.cmdName)){
                            // The delay is shown as, for example, 5s, while the delay picker
                            // writes 5秒.
                            cameraService.retryCount = Integer.valueOf(result.cmdValue);
                            String steps = cameraService.retryCount == 0
                                    ? "关闭" : "" + cameraService.retryCount + "s";
                            h.labelFive.setText(String.format("倒计时(%s）", steps));
                        } else if ("ResoultMode".equals(result.cmdName)){
                            // Codes 1, 2, 7, 12, 13 and 14 map to 12K, 4K, 8K, 6K, 3K and 2K; any
                            // other code leaves the label as 图片尺寸(）.
                            int value = Integer.valueOf(result.cmdValue);
                            String size = "";
                            switch (value){
                                case 1:
                                    size = "12K";
                                    break;
                                case 2:
                                    size = "4K";
                                    break;
                                case 7:
                                    size = "8K";
                                    break;
                                case 12:
                                    size = "6K";
                                    break;
                                case 13:
                                    size = "3K";
                                    break;
                                case 14:
                                    size = "2K";
                                    break;
                            }
                            h.labelFifteen.setText(String.format("图片尺寸(%s）", size));
                        }
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /** 显示分组列表 */
    void showGroupList() {
        h.valueFive.setBackgroundResource(2131231726);
        h.avatarFrame.setVisibility(View.VISIBLE);
        h.blurryView.setVisibility(View.VISIBLE);
        // The picker opens with the current group highlighted, so confirming without a tap keeps
        // the selection.
        targetGroupIndex = selectedGroupIndex;
        // The adapter is switched back to groups only when it is showing floors; the title check
        // doubles as the mode flag.
        if (!h.labelSeven.getText().toString().equals("分组")) {
            h.labelSeven.setText("分组");
            h.labelOne.setText("新增分组");
            h.labelNine.setText("管理");
            if (groupList != null) {
                groupAdapter.b(groupList);
            }
            selectGroupItem(targetGroupIndex);
        }
    }

    /** 开始拍摄 */
    void startCapture() {
        // A capture needs a known camera URL and a loaded group list, because the overlay text
        // reads the selected group's name.
        if (TextUtils.isEmpty(CameraService.cameraUrl)) {
            showConnectCameraDialog();
            return;
        }
        if (groupList == null) {
            ToastUtils.showMessage("请选择分组");
            return;
        }
        // checkNetwork(true, ...) reports through the callback; nothing happens unless it reports
        // the network as fine.
        cameraService.checkNetwork(true, new NetworkHelper.NetworkCheckCallback() {
            @Override
            public void onNetworkChecked(boolean isFine) {
                if (!isFine) return;

                // The capture button stays disabled until a later step re-enables it, so a second
                // capture cannot start mid-flow.
                h.divider.setEnabled(false);

                captureStartTime = System.currentTimeMillis();
                d_2.b(ShotActivity.this, Color.parseColor("#000000"), 70);
                h.bottomContainer.setVisibility(View.VISIBLE);
                h.loadingAnimation.setVisibility(View.VISIBLE);
                h.valueFour.setVisibility(View.INVISIBLE);
                h.valueTwo.setTextSize(13);
                h.valueTwo.setText("拍摄中");
                h.valueThree.setText(String.format("正在准备拍摄「%s」", groupList.get(selectedGroupIndex).name));

                // 无倒计时直接拍摄
                if (cameraService.retryCount == 0 && isThetaCamera()) {
                    takeOscPicture();
                    return;
                }

                // US cameras send the take command first and count down in messageHandler
                // afterwards. ONE, THETA and XHW cameras count down first. Any other SSID does
                // nothing beyond showing the overlay.
                if (!isOneCamera() && !isThetaCamera() && !isXhwCamera()) {
                    if (isUsCamera()) {
                        takeOscPicture();
                    }
                } else {
                    Message message = Message.obtain(messageHandler);
                    message.what = MSG_CAPTURE_COUNTDOWN;
                    message.arg1 = cameraService.retryCount;
                    messageHandler.sendMessage(message);
                }
            }
        });
    }

    void showConnectCameraDialog() {
        // Also reached from loadEngine's UI callback, which can run after the activity is
        // destroyed, when a dialog can no longer be shown.
        if (isDestroyed()) {
            return;
        }
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessageText("相机未连接");
        messageDialog.setConfirmText("取消");
        messageDialog.setCancelText("开始连接");
        messageDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                Intent intent = new Intent(DeviceUtil.getWifiSettingsAction());
                startActivity(intent);
            }
        });
        messageDialog.show();
    }

    void uploadNextScene() {
        // Reads the entry at uploadIndex and then advances the index. The uploaded file is derived
        // from resource_name: room.jpg becomes room_for_modelling.jpg in the project directory,
        // using the text before the first dot.
        DoGetLayoutData item = pendingUploads.get(uploadIndex++);
        h.valueTwo.setText("上传中");
        h.valueThree.setText(String.format("正在上传「%s」", item.name));
        String uploadFileName = item.resource_name.split("\\.")[0] + "_for_modelling.jpg";
        OssUploader.upload(getProjectDir() + uploadFileName, uploadFileName, item.ossPolicy, new OssUploadCallback(this, item));
    }

    /**
     * On a camera network the user is sent to the Wi-Fi settings and the task is dropped;
     * onActivityResult later picks the flow up again with task 0 or 1.
     */
    void prepareData(int task) {
        h.statusIcon.setEnabled(true);

        if(checkCameraWifi("无法获取数据，请连接网络")){
            return ;
        }

        d_2.b(ShotActivity.this, Color.parseColor("#000000"), 70);
        h.bottomContainer.setVisibility(View.VISIBLE);
        h.loadingAnimation.setVisibility(View.VISIBLE);
        h.valueTwo.setTextSize(13);
        h.valueTwo.setText("正在准备数据");
        h.valueThree.setText("请不要关闭App，耐心等待");
        syncGroups(task);
    }

    /** 根据参考点标签更新分组的选中和可编辑状态 */
    void updateGroupSelection(String label) {
        // With no reference point, every group gets editHostSpot set whenever stickers exist, so
        // nothing can be picked until a point is chosen.
        if (label == null) {
            for (int i = 0; i < groupList.size(); i++) {
                groupList.get(i).editHostSpot = stickerManager.a.size() != 0;
                groupList.get(i).setSelected(false);
            }
            groupAdapter.e();
            h.rowTen.setVisibility(View.INVISIBLE);
            return;
        }
        int index;
        // Group labels pick the group whose unit equals the label, and the last match wins; with
        // no match, index 0 is used. Any other label, such as connection, points at the door group
        // at the end.
        if (label.startsWith("group")) {
            index = 0;
            for (int i = 0; i < groupList.size(); i++) {
                if (label.equals(groupList.get(i).unit)) {
                    index = i;
                }
            }
        } else {
            index = groupList.size() - 1;
        }
        // With a door reference point, every room group stays pickable and the door itself does
        // not; the current selection is kept.
        if (index == groupList.size() - 1) {
            for (int i = 0; i < groupList.size() - 1; i++) {
                groupList.get(i).editHostSpot = false;
            }
            groupList.get(groupList.size() - 1).editHostSpot = true;
            groupList.get(groupList.size() - 1).setSelected(false);
            groupList.get(selectedGroupIndex).setSelected(true);
        } else {
            // With a room reference point, only that group and the door group stay pickable, and
            // the selection moves to that group.
            for (int i = 0; i < groupList.size(); i++) {
                if (index == i) {
                    groupList.get(i).editHostSpot = false;
                } else {
                    groupList.get(i).editHostSpot = true;
                }
                groupList.get(i).setSelected(false);
            }
            groupList.get(index).setSelected(true);
            selectedGroupIndex = index;
            groupList.get(groupList.size() - 1).editHostSpot = false;
        }
        groupAdapter.e();
        h.rowTen.setVisibility(View.VISIBLE);
    }

    protected void initListeners(){
        h.iconFive.setOnClickListener(this);
        h.valueFive.setOnClickListener(this);
        h.labelNine.setOnClickListener(this);
        h.labelOne.setOnClickListener(this);
        h.labelEight.setOnClickListener(this);
        h.labelSixteen.setOnClickListener(this);
        h.divider.setOnClickListener(this);

        h.bottomContainer.setVisibility(View.INVISIBLE);
        h.valueFour.setVisibility(View.INVISIBLE);
        h.valueFour.setOnClickListener(this);
        h.iconSeven.setOnClickListener(this);
        h.valueOne.setOnClickListener(this);
        h.labelEleven.setOnClickListener(this);
        h.labelSix.setOnClickListener(this);
        h.rowTwo.setOnClickListener(this);
        h.rowFive.setOnClickListener(this);
        h.rowOne.setOnClickListener(this);
        h.rowSeven.setOnClickListener(this);
        h.rowSix.setOnClickListener(this);
        h.rowNine.setOnClickListener(this);

        // Starting the tag at "1" matches the default hdrMode of "1".
        h.rowSeven.setTag("1");
        h.iconSix.setImageResource(R.drawable.ic_ghost_choose);
    }

    /**
     * The camera type is read from the current SSID on every call, so these checks need a bound
     * cameraService and follow network changes.
     */
    boolean isUsCamera() {
        return cameraService.networkHelper.getSsid().startsWith("US_");
    }
    boolean isOneCamera() {
        return cameraService.networkHelper.getSsid().startsWith("ONE");
    }
    boolean isThetaCamera() {
        return cameraService.networkHelper.getSsid().startsWith("THETA");
    }
    boolean isXhwCamera() {
        return cameraService.networkHelper.getSsid().startsWith("XHW");
    }

    /**
     * 上传文件
     */
    void upload() {
        int i = 0;
        while (i < sceneList.size()) {
            DoGetLayoutData scene = sceneList.get(i);
            // Finds the first scene with no server id, or whose ossId is not up_suc; if every
            // scene is uploaded, startUpload is called directly.
            if (scene.id != null && "up_suc".equals(scene.ossId)) {
                i++;
                continue;
            }
            uploadIndex = 0;

            if (AppPrefs.isNetConnTip())
            {
                MessageDialog messageDialog = new MessageDialog(h.iconTwo.getContext());
                messageDialog.setMessageText("上传需断开相机连接并连接外网，" +
                        "确定要上传拍摄模型吗？");
                messageDialog.setConfirmText("取消");
                messageDialog.setCancelText("确定");
                messageDialog.setHintText("下次不再提示");
                messageDialog.setCheckListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checkbox stores the reverse of its selected state, so ticking 下次不再提示
                        // turns the reminder off.
                        boolean val = !v.isSelected();
                        AppPrefs.setNetConnTip(val);
                    }
                });
                messageDialog.setConfirmListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                messageDialog.setCancelListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                        // The upload starts only when the phone is off the camera network, and the
                        // upload timer starts with it.
                        if (!checkCameraWifi("无法获取数据，请连接网络")) {
                            captureStartTime = System.currentTimeMillis();
                            startUpload();
                        }
                    }
                });
                messageDialog.show();
            } else if (!checkCameraWifi("无法获取数据，请连接网络")) {
                captureStartTime = System.currentTimeMillis();
                startUpload();
            }
            return;
        }

        startUpload();
    }

    void loadProjects() {
        boolean match = cameraService.networkHelper.getSsid().endsWith(".OSC")
                || isXhwCamera();
        // The floor list is fetched unless the phone is on a camera network with a known sceneId;
        // in that case cached groups are used without the server.
        if (sceneId == null || !match) {
            // 获取项目列表
            g.getProjects(projectCode).observe(ShotActivity.this, bean -> {
                if (bean == null || bean.getData() == null || bean.getData().size()<=0){
                    h.valueFour.setVisibility(View.VISIBLE);
                    h.valueTwo.setText("初始化失败");
                    h.valueThree.setText("请检查网络");
                    return ;
                }
                projectList = bean.getData();
                // After a fetch, sceneId always follows the current floor, whatever was passed at
                // launch.
                sceneId = projectList.get(currentProjectIndex).id;
                c();
                groupAdapter.b(bean.getData());
                h.labelSeven.setText("楼层");
                h.labelOne.setText("新增楼层");
                loadGroups();
            });
        } else{
            c();
            loadGroups();
        }
    }

    void loadGroups(){
        // groups.json is read from the current floor's directory, so a floor change reads a
        // different file.
        String content = FileCache.get(new File(getProjectDir()))
                .getAsString("groups.json");
        // A .nomedia file is created once per project directory, and a media scan of it is
        // requested.
        File noMediaFile = new File(getProjectDir(), ".nomedia");
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
                Uri data = Uri.fromFile(noMediaFile);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));

                LogUtils.log("getFilesDir " + getFilesDir());
                LogUtils.log("getExternalFilesDir " + getExternalFilesDir(null));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        groupList = new Gson().fromJson(content != null ? content : defaultGroupsJson, new TypeToken<List<Project>>() {}.getType());
        // Cached groups can carry stale UI flags, so every group is bound to the current floor and
        // cleared of them.
        for (int i = 0; i < groupList.size(); i++){
            groupList.get(i).fid = sceneId;
            groupList.get(i).isBuilding = false;
            groupList.get(i).editHostSpot = false;
        }
        loadEngine();
    }

    void loadScenes() {
        // Cached scenes come first; a missing cache leaves sceneList null, which each branch below
        // fills.
        String content = FileCache.get(new File(getProjectDir()))
                .getAsString("scenes.json");
        sceneList = new Gson().fromJson(content, new TypeToken<List<DoGetLayoutData>>() {
        }.getType());

        for (int i = 0; sceneList != null && i < sceneList.size(); i++) {
            LogUtils.log(sceneList.get(i).name + ", id=" + sceneList.get(i).id + ", ossId=" + sceneList.get(i).ossId + ", gid=" + sceneList.get(i).gid);
        }

        boolean block = cameraService.networkHelper.getSsid().endsWith(".OSC")
                || isXhwCamera();
        // On camera Wi-Fi, scenes come only from the cache and the room JSON. The event reports
        // the camera as connected, with index 2, 3 or 4 by camera type. Index 2 takes a
        // LyjCmdResponse, so the US event carries none rather than the battery level.
        if (block) {
            if (isUsCamera()
                    || (isOneCamera() && InstaCameraManager.getInstance().getCameraConnectedType() != -1)
                    || isThetaCamera()
                    || isXhwCamera()
            ) {
                EventMessage eventMessage = new EventMessage();
                eventMessage.setType(57);
                eventMessage.setIndex(3);
                eventMessage.setPayload(Integer.valueOf(CameraService.batteryLevel));

                if (isUsCamera()) {
                    eventMessage.setIndex(2);
                    eventMessage.setPayload(null);
                }
                if (isOneCamera()) {
                    eventMessage.setIndex(3);
                }
                if (isThetaCamera() || isXhwCamera()) {
                    eventMessage.setIndex(4);
                }
                EventBusHelper.post2(eventMessage);

                h.valueSix.setVisibility(View.INVISIBLE);
                h.rowThree.setVisibility(View.VISIBLE);
            }

            // With no cache on camera Wi-Fi, the list is built only from the engine's room JSON,
            // overriding any group ids.
            if (sceneList == null) {
                sceneList = new ArrayList<>();
                syncScenesFromRoom(true);
            }

            if (sceneList.size() == 0) {
                return;
            }

            // The action label reads 预览 only when every scene has an id and an up_suc ossId;
            // otherwise it reads 上传.
            h.labelTwelve.setText("预览");
            h.labelTwelve.setVisibility(View.VISIBLE);
            for (int i = 0; i < sceneList.size(); i++) {
                String ossId = sceneList.get(i).ossId;
                if (sceneList.get(i).id == null
                        || !"up_suc".equals(ossId)) {
                    h.labelTwelve.setText("上传");
                    break;
                }
            }
        } else {
            g.getLayouts(sceneId).observe(ShotActivity.this, response -> {
                // Server layouts are used only when nothing was cached, and the room JSON then
                // fills in any shots the server lacks.
                if (sceneList == null) {
                    if (response != null && response.getData() != null && response.getData().size() > 0) {
                        sceneList = response.getData();
                    } else {
                        sceneList = new ArrayList<>();
                    }
                    syncScenesFromRoom(false);
                }

                if (sceneList.size() == 0) {
                    return;
                }

                if(projectList.get(currentProjectIndex).preview_status == 2
                        && projectList.get(currentProjectIndex).preview_expire == 1){
                    h.statusIcon.setVisibility(View.VISIBLE);
                }

                h.labelTwelve.setText("预览");
                h.labelTwelve.setVisibility(View.VISIBLE);
                for (int i = 0; i < sceneList.size(); i++) {
                    String ossId = sceneList.get(i).ossId;
                    if (sceneList.get(i).id == null
                            || !"up_suc".equals(ossId)) {
                        h.labelTwelve.setVisibility(View.VISIBLE);
                        h.labelTwelve.setText("上传");
                        break;
                    }
                }

                // The publish button shows once the preview is ready and the floor is not yet
                // published.
                if(projectList.get(currentProjectIndex).preview_status == 2
                        && projectList.get(currentProjectIndex).publish_status != 2){
                    h.labelThirteen.setVisibility(View.VISIBLE);
                } else {
                    h.labelThirteen.setVisibility(View.GONE);
                }

                d_2.b(ShotActivity.this, Color.parseColor("#373737"), 0);
                h.bottomContainer.setVisibility(View.INVISIBLE);
            });
        }
    }

    /**
     * Writes under getProjectDir(), so the file belongs to the current sceneId; loadGroups reads
     * it back.
     */
    void saveGroups(){
        // 保存分组信息
        String json = new Gson().toJson(groupList);
        FileCache.get(new File(getProjectDir()))
                .put("groups.json", json);
    }

    /**
     * Called after each upload step as well, so progress stored in ossId survives an interruption.
     */
    void saveScenes(){
        // 保存点位信息
        String json = new Gson().toJson(sceneList);
        FileCache.get(new File(getProjectDir()))
                .put("scenes.json", json);
    }

    /** 连接的是相机WiFi时打开WiFi设置并返回true */
    boolean checkCameraWifi(String title) {
        // An unbound service finishes the activity and counts as blocked, so callers stop. On a
        // camera network, the Wi-Fi settings open with request 101 and true is returned; otherwise
        // event index -1 is posted and false returned.
        if (cameraService == null) {
            finish();
            return true;
        }

        boolean block = cameraService.networkHelper.getSsid().endsWith(".OSC")
                || isXhwCamera();
        if(block){
            startActivityForResult(new Intent(DeviceUtil.getWifiSettingsAction()), 101);
            ToastUtils.showToast(title);
        } else {
            EventMessage eventMessage = new EventMessage();
            eventMessage.setType(57);
            eventMessage.setIndex(-1);
            EventBusHelper.post2(eventMessage);
        }
        return block;
    }

    /**
     * Sends {"name":"camera.setOptions","parameters":{"options":{"whiteBalance":mode}}}; the
     * response is not used.
     */
    void setWhiteBalance(String mode) {
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> options = new HashMap<>();
        params.put("parameters", options);
        Map<String, Object> options2 = new HashMap<>();
        options.put("options", options2);
        options2.put("whiteBalance", mode);
        JSONObject json = new JSONObject(params);
        try {
            json.put("name", "camera.setOptions");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        g.postCameraRequest(RequestBody.create(jsonMediaType, json.toString())).observe(ShotActivity.this, response -> {

        });
    }

    /** 初始化算法SDK并加载平面图 */
    void loadEngine() {
        // Selection always restarts at the first group when a floor's groups are loaded.
        selectedGroupIndex = 0;
        // The engine is created once per floor, on a worker thread. Drawing and scene loading
        // wait for it on the main thread; if creation fails, the overlay stays.
        if (mobileEngine == null) {
            new Thread() {
                @Override
                public void run() {
                    // The engine is created with a camera height of 1.6 and feature mode 0 for the
                    // current sceneId; THETA cameras read input from the project directory, and
                    // other cameras from storageDir.
                    Options options = new Options();
                    options.setCameraHeight(1.6);
                    options.setSceneId(sceneId) ;
                    try {
                        options.setFeatureMode(0);
                        StoragePaths.ensureDirectory(getProjectDir());
                        mobileEngine = LyjMobile.create(ShotActivity.this,
                                isThetaCamera() ? getProjectDir() : storageDir, getProjectDir(), options);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                d_2.b(ShotActivity.this, Color.parseColor("#373737"), 0);
                                h.bottomContainer.setVisibility(View.INVISIBLE);
                                addGroupsTexture();

                                loadScenes();
                                if(TextUtils.isEmpty(CameraService.cameraUrl))
                                    showConnectCameraDialog();
                            }
                        });
                    } catch (LyjMobileException e) {
                        ToastUtils.showToast("SDK初始化失败");
                        LogUtils.log("LyjMobileException " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }.start();
        } else{
            addGroupsTexture();

            loadScenes();
        }
        // Runs right away, before the worker thread has created the engine, so it must not use
        // mobileEngine.
        h.valueFive.setText(groupList.get(selectedGroupIndex).getName());
        if(getListTitle().contains("分组")){
            c();
            groupAdapter.b(groupList);
        }
    }

    void addGroupsTexture() {
        // Each sticker is told to tear down before the list is cleared, then the canvas is rebuilt
        // from the engine's current room JSON.
        for (int i = 0; i < stickerManager.a.size(); i++) {
            stickerManager.a.get(i).a();
        }
        stickerManager.a.clear();
        stickerManager.a();

        // 保留网格线
        h.powerLayout.removeViews(44, h.powerLayout.getChildCount() - 44);

        // Requires mobileEngine to exist; with no content or an empty room, the canvas is left
        // with only its fixed children.
        String content = (String) mobileEngine.getRoomJson().getContent();
        LogUtils.log("addGroupsTexture " + content);
        if(content == null) return;
        Gson gson = new Gson();
        RoomJson room = gson.fromJson(content, RoomJson.class);
        if(room.connections.size() == 0 && room.groups.size() == 0){
            return ;
        }

        // 门等效group渲染
        SpaceCalculate door = new SpaceCalculate();
        // The door points are drawn through an extra group that copies the first group's walls,
        // origin and texture, and every group is given the connections list.
        door.connections = room.connections;
        door.setWalls(room.groups.get(0).getWalls());
        door.setOrigin(room.groups.get(0).getOrigin());
        door.texture = room.groups.get(0).texture;
        room.groups.add(door);
        for(int i=0; i<room.groups.size(); i++){
            room.groups.get(i).connections = room.connections;
        }

        com.huantansheng.easyphotos.models.sticker.entity.a_2 sceneShot;
        int lastIndex;
        if(room != null && room.groups.size() > 0) {
            List<? extends com.huantansheng.easyphotos.models.sticker.entity.a_2> shots = room.groups.get(0).shots;
            sceneShot = shots.get(shots.size()-1);
            // 标记最后一个点位
            sceneShot.f = true;
            // groups[0] is taken as holding the latest shot; its last shot is marked and its e
            // field parsed as the shot order.
            lastIndex = Integer.parseInt(shots.get(shots.size()-1).e);

            // 添加当前参考点
            if(currentPano == null){
                currentPano= new Pano();
            }
            currentPano.setLabel(room.groups.get(0).label);
            currentPano.setAlias(room.groups.get(0).alias);
            currentPano.setImage(sceneShot.d);
            updateGroupSelection(room.groups.get(0).label);
        } else {
            sceneShot = null;
            lastIndex = 0;
        }

        // 添加门的参考点
        if(room != null && room.connections.size() > 0) {
            List<? extends com.huantansheng.easyphotos.models.sticker.entity.a_2> connections = room.connections;
            // 门是最后拍摄的点位
            if(lastIndex < Integer.parseInt(connections.get(connections.size()-1).e)){
                com.huantansheng.easyphotos.models.sticker.entity.a_2 doorShot = connections.get(connections.size()-1);
                doorShot.f = true;
                if(sceneShot != null) sceneShot.f = false;

                currentPano.setLabel("connection");
                currentPano.setAlias("门");
                currentPano.setImage(doorShot.d);
                updateGroupSelection("connection");
            }
        }

        uploadIndex = 0;
        final RoomJson finalRoom = room;
        // One tick every 100 ms, one per group, on the main thread; onNext draws groups by
        // uploadIndex from 0 upward. With three rooms plus the door group, drawing takes four
        // ticks from 0 to 300 ms.
        Observable.interval(0L, 100L, TimeUnit.MILLISECONDS)
                .take(finalRoom.groups.size())
                // 逆向发射
                .map(new io.reactivex.functions.Function<Long, Long>() {
                    @Override
                    public Long apply(Long value) throws Exception {
                        return finalRoom.groups.size() - value;
                    }
                })
                .doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) {
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    private io.reactivex.disposables.Disposable disposable;

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        this.disposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        SpaceCalculate group = finalRoom.groups.get(uploadIndex++);
                        addSticker(group);
                        LogUtils.log("addSticker  " + group.alias);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        this.disposable.dispose();
                    }
                });
    }

    void continueUpload() {
        saveScenes();
        // The scene list is saved after each file, so finished uploads are kept even if a later
        // one fails.
        if (uploadIndex < pendingUploads.size()) {
            uploadNextScene();
        } else {
            h.valueTwo.setText("上传完成");
            // For example, 95,400 ms since captureStartTime shows 共耗时95秒. The overlay closes after
            // another second.
            long duration = (System.currentTimeMillis() - captureStartTime)/1000L;
            h.valueThree.setText("共耗时" + duration + "秒");
            h.statusIcon.setEnabled(true);
            h.labelTwelve.setEnabled(true);

            h.valueFour.setVisibility(View.VISIBLE);
            h.valueFour.postDelayed(new Runnable() {
                @Override
                public void run() {
                    d_2.b(ShotActivity.this, Color.parseColor("#373737"), 0);
                    h.bottomContainer.setVisibility(View.INVISIBLE);
                    me.jingbin.bymvvm.d.a_2.a().a(1003, new me.jingbin.bymvvm.d.b_2());
                }
            }, 1000L);
            h.labelTwelve.setText("预览");
        }
    }

    void startUpload() {
        // checkNetwork(false, ...) reports to UploadResultListener, which owns the next step of
        // the upload.
        cameraService.checkNetwork(false, new UploadResultListener(this));
    }

    String getListTitle(){
        // Stripping 移动 makes the move-scene picker count as the group list, so checks for 分组 hold
        // in both modes.
        return h.labelSeven.getText().toString().replace("移动", "");
    }

    String getProjectDir(){
        // Depends on sceneId, so changing the floor changes where caches and engine output are
        // read and written.
        return outputDir + sceneId + File.separator;
    }

    /** Insta360相机的功能模式, HDR为8, 否则为6 */
    int getFunctionMode() {
        // Any value other than "0", including an unexpected one, gives 6.
        switch (hdrMode){
            case "0":
                return 8;
            case "1":
            default:
                return 6;
        }
    }

    String getGroupsJson() {
        // Only id, name and door_status are sent; syncGroups matches the reply back by name.
        List<GroupModel> groupModels = new ArrayList<>();
        for (int i = 0; i < groupList.size(); i++) {
            GroupModel groupModel = new GroupModel();
            groupModel.id = groupList.get(i).id;
            groupModel.name = groupList.get(i).name;
            groupModel.door_status = groupList.get(i).door_status;
            groupModels.add(groupModel);
        }
        String json = new Gson().toJson(groupModels);
        return json;
    }

    boolean isThetaCaptureDone;

    /**
     * Sets captureMode image first and sends camera.takePicture only after a non-null response;
     * the returned command id goes into obj for polling.
     */
    void takeOscPicture(){
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> options = new HashMap<>();
        params.put("parameters", options);
        Map<String, Object> options2 = new HashMap<>();
        options.put("options", options2);
        options2.put("captureMode", "image");
        JSONObject json = new JSONObject(params);
        try {
            json.put("name", "camera.setOptions");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        g.postCameraRequest(RequestBody.create(jsonMediaType, json.toString())).observe(ShotActivity.this, response -> {
            if(response != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("name", "camera.takePicture");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                g.postCameraRequest(RequestBody.create(jsonMediaType, object.toString()))
                        .observe(ShotActivity.this, response2 -> {
                            if (response2 != null) {
                                Message message = Message.obtain(messageHandler);
                                message.what = MSG_CAPTURE_COUNTDOWN;
                                // THETA gets -1 so the handler polls at once, because its
                                // countdown already ran; US gets retryCount so the countdown shows
                                // before polling.
                                message.arg1 = isThetaCamera() ? -1 : cameraService.retryCount;
                                message.obj = response2.getId();
                                messageHandler.sendMessage(message);
                            } else {
                                h.valueTwo.setText("拍摄出错");
                                h.valueThree.setText("请检查相机是否正常");
                                h.valueFour.setVisibility(View.VISIBLE);
                            }
                        });
            }
        });
    }

    /** 图片融合 */
    void processPhoto(String photoName){
        long duration = (System.currentTimeMillis() - captureStartTime) / 1000L;
        ToastUtils.showToast("拍摄耗时" + duration + "秒");
        LogUtils.log("传输耗时" + duration + "秒");
        h.valueTwo.setText("正在计算");
        // photoName must name a file directly inside storageDir; the timing toast is shown even
        // when the transfer failed.
        File image = new File(storageDir + photoName);
        // photoName must name a file directly inside storageDir; an empty name (a failed
        // capture) names storageDir itself, which is no file. The failure shows the confirm
        // button that closes the overlay, as the other failures do.
        if(!image.isFile()){
            ToastUtils.showToast("传图失败");
            h.valueTwo.setText("传图失败");
            h.valueFour.setVisibility(View.VISIBLE);
            return ;
        }

        // The floor drawing and engine work continue in DrawFloorTextureThread with this name.
        new DrawFloorTextureThread(this, photoName).start();
    }

    void addSticker(SpaceCalculate group) {
        if (group != null) {
            String filePath = getProjectDir() + group.texture;
            // Groups whose texture file is missing from the project directory are not drawn.
            if (!new File(filePath).exists()) return;
            List<Walls> wallsList = group.getWalls();
            float data[] = new float[wallsList.size() * 2];
            for (int i = 0; i < wallsList.size(); i++) {
                List<Double> start = wallsList.get(i).getStart();
                // Wall start points are divided by 4 to match the scaled canvas: a start of
                // (120.0, -40.0) becomes (30, -10).
                data[i * 2 + 0] = start.get(0).floatValue() / 4.0F;
                data[i * 2 + 1] = start.get(1).floatValue() / 4.0F;
            }
            List<Double> boxSize = group.getOrigin().size;
            List<Double> originPoint = group.getOrigin().position;

            // Origin is scaled the same way, but the box size is passed unscaled.
            float originX = originPoint.get(0).floatValue() / 4.0F;
            float originY = originPoint.get(1).floatValue() / 4.0F;
            float rz = group.getOrigin().rotation.y;
            stickerManager.a(this, group.label, group.alias,
                    group.texture, filePath, 2131231153,
                    h.powerLayout, data, originX, originY, rz,
                    boxSize.get(0).floatValue(), boxSize.get(1).floatValue(),
                    group.shots, group.connections);

            // Flags are set on the sticker that stickerManager.c holds after the add call.
            BitmapSticker mainSticker = stickerManager.c;
            mainSticker.a_5 = true;
            mainSticker.B = true;
        }
    }

    /** 同步分组到服务器, task为1时继续上传, 否则重新加载项目 */
    void syncGroups(int task) {
        // On status 1, each group in the reply whose name equals a local group gives that group
        // its id, and scenes whose name contains the group name take it as gid. Other statuses
        // change nothing.
        g.getGroups(projectCode, sceneId, getGroupsJson())
                .observe(ShotActivity.this, response -> {
                    if (response != null && response.status == 1) {
                        List<GroupModel> data = response.getData();
                        for (int i = 0; i < data.size(); i++) {
                            GroupModel remote = data.get(i);
                            for (int j = 0; j < groupList.size(); j++) {
                                Project local = groupList.get(j);
                                if (remote.name.equals(local.name)) {
                                    local.id = remote.id;
                                    // 更新群组下所有点位
                                    for (int k = 0; k < sceneList.size(); k++) {
                                        if(sceneList.get(k).name.contains(remote.name)) {
                                            sceneList.get(k).gid = remote.id;
                                        }
                                    }
                                }
                            }
                        }
                        saveGroups();
                        saveScenes();
                        // Task 1 goes on to upload(); any other task, such as 0 or 3, reloads
                        // through loadProjects.
                        if(task == 1) {
                            upload();
                        } else {
                            loadProjects();
                        }
                    }
                });
    }

    void selectGroupItem(int selectedPos){
        // Works on the list held by the adapter, so it marks whichever list is on screen.
        List<Project> groupList = groupAdapter.h();
        for (int i=0; i < groupList.size(); i++){
            if(i==selectedPos) {
                groupList.get(i).setSelected(true);
            } else {
                groupList.get(i).setSelected(false);
            }
        }
        groupAdapter.e();
    }

    /** 根据算法生成的roomJson补全点位列表 */
    void syncScenesFromRoom(boolean overrideSceneId) {
        // Shots are matched to existing entries by resource_name. Room shots are named by alias
        // and a 1-based index: alias 客厅 with three shots gives 客厅1 to 客厅3.
        final String content = (String) mobileEngine.getRoomJson().getContent();
        if (content == null) return ;
        Gson gson = new Gson();
        RoomJson room = gson.fromJson(content, RoomJson.class);
        if(room.connections.size() == 0
                && room.groups.size() == 0){
            return ;
        }

        for (int i = 0; i < room.groups.size(); i++) {
            SpaceCalculate group = room.groups.get(i);
            String groupName = group.alias;
            for (int j = 0; j < group.shots.size(); j++) {
                com.huantansheng.easyphotos.models.sticker.entity.a_2 shot = group.shots.get(j);
                DoGetLayoutData scene = new DoGetLayoutData();
                boolean hit = false;
                scene.resource_name = shot.d;
                for (int k = 0; k < sceneList.size(); k++) {
                    if (sceneList.get(k).resource_name.equals(scene.resource_name)) {
                        scene = sceneList.get(k);
                        hit = true;
                        break;
                    }
                }
                scene.name = groupName + (j + 1);// 从1开始
                // A group id is assigned when the shot is new, when overriding, or when the stored
                // gid is null or "0"; the owning group's scene_count becomes its shot count.
                if (!hit || overrideSceneId || scene.gid == null || "0".equals(scene.gid)) {
                    for (int k = 0; k < groupList.size(); k++) {
                        if (groupList.get(k).name.equals(groupName)) {
                            groupList.get(k).scene_count = group.shots.size();
                            scene.gid = groupList.get(k).id;
                            break;
                        }
                    }
                    // Only new shots, or every shot when overriding, are appended.
                    if(!hit || overrideSceneId) sceneList.add(scene);
                }
            }
        }

        // Door shots become door1, door2 and so on, all under the group named 门.
        for (int j = 0; j < room.connections.size(); j++) {
            com.huantansheng.easyphotos.models.sticker.entity.a_2 door = room.connections.get(j);
            DoGetLayoutData scene = new DoGetLayoutData();
            boolean hit = false;
            scene.name = "door" + (j + 1);// 从1开始
            scene.resource_name = door.d;
            for (int k = 0; k < sceneList.size(); k++) {
                if (sceneList.get(k).resource_name.equals(scene.resource_name)) {
                    scene = sceneList.get(k);
                    hit = true;
                    break;
                }
            }
            if (!hit || overrideSceneId || scene.gid == null || "0".equals(scene.gid)) {
                for (int k = 0; k < groupList.size(); k++) {
                    if (groupList.get(k).name.equals("门")) {
                        groupList.get(k).scene_count = room.connections.size();
                        scene.gid = groupList.get(k).id;
                        break;
                    }
                }
                if(!hit || overrideSceneId) sceneList.add(scene);
            }
        }
        // 更新GroupItem数据
        groupAdapter.e();
    }

    void stitchPanorama(String photoName) {
        // The processor's callbacks are routed through runOnUiThread before touching views.
        HZPhotoProcessor.sharedProcessor().genPanoramaPhoto(photoName,
                new HZPhotoProcessor.IProcessorStitchPhotoResult() {
                    @Override
                    public void onStitchFailed(int error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                h.valueTwo.setText("拼接失败");
                                h.valueThree.setText("请重新拍摄");
                            }
                        });
                    }

                    @Override
                    public void onStitchProgress(int val) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                h.valueTwo.setText("正在拼接 " + val + "%");
                                h.valueThree.setText("请不要关闭App，耐心等待");
                            }
                        });
                    }

                    @Override
                    public void onStitchSucceed(final String obj) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                h.valueTwo.setText("拼接完成");
                                h.valueThree.setText("请不要关闭App，耐心等待");
                                h.divider.setEnabled(true);
                                // The title is cut from the result path between IMG_ and /mosaic:
                                // .../IMG_0012/mosaic.jpg gives IMG_0012.jpg. The stitched file is
                                // then moved into storageDir so processPhoto finds it.
                                String imgTitle = obj.substring(obj.indexOf("IMG_"), obj.indexOf("/mosaic"));
                                imgTitle = imgTitle + ".jpg";
                                StoragePaths.renameFile(obj, storageDir + imgTitle);
                                processPhoto(imgTitle);
                            }
                        });
                    }
                });
    }
}
