/*
 * Lets the user view and change the settings of a connected panoramic camera, talking to one of
 * three backends chosen by the ending of the URL copied from CameraActivity.uri. An OSC-style JSON
 * endpoint is driven through the presenter, and each reply returns to onResponse under its numeric
 * request id. A ":8554/prev" stream is configured through fields on a bound CameraService. A
 * ":8080/command" endpoint takes query-string commands. Long-running OSC commands are polled by
 * queryWatermarkTask, and pendingCommand says which command it polls. Watermark images are picked,
 * captured or received by event, then cropped or compressed and uploaded.
 */
package com.gardarel.vr.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jph.takephoto.model.TResult;
import com.lcw.library.imagepicker.ImagePicker;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.image.ImageLoader2;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityNavigator;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.gardarel.vr.R;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.other.GlideLoader;
import com.gardarel.vr.protocol.business.CameraBaseResponse;
import com.gardarel.vr.protocol.business.GetCameraWatermarkListResponse;
import com.gardarel.vr.protocol.business.GetDelayResponse;
import com.gardarel.vr.protocol.business.GetPhotoArgsResponse;
import com.gardarel.vr.protocol.business.GetResolutionResponse;
import com.gardarel.vr.protocol.business.GetVoiceParamsResponse;
import com.gardarel.vr.protocol.business.LyjCmdResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.CurrentStateRequest;
import com.gardarel.vr.protocol.model.GetDelayResult;
import com.gardarel.vr.protocol.model.GetPhotoResult;
import com.gardarel.vr.protocol.model.GetResolutionResult;
import com.gardarel.vr.protocol.model.GetVoiceParamsResult;
import com.gardarel.vr.protocol.model.GetWatermarkList;
import com.gardarel.vr.protocol.model.MicRequest;
import com.gardarel.vr.service.CameraService;
import com.gardarel.vr.util.BitmapUtil;
import com.gardarel.vr.util.FileUtils;
import com.gardarel.vr.util.StoragePaths;
import com.gardarel.vr.widget.OptionListDialog;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_camera_setting)
public class CameraSettingActivity extends ParentActivity {

    //相机接口地址
    private String baseUrl;
    //拍摄模式 photo / video
    private String captureMode = "photo";
    /**
     * Parsed from the launching intent's first parameter in onCreate. 121 selects photo mode;
     * llVoice and the 100043 reply also map 130 to video and any other value to live.
     */
    private Integer captureType;
    //当前分辨率
    private String currentResolution;
    //延时秒数
    private int delaySeconds;
    //分辨率返回对象
    private GetResolutionResult resolutionResult;
    //延时返回对象
    private GetDelayResult delayResult;

    //照片预设分辨率
    List<String> photoResolutions = Arrays.asList("8K(8192*4096)", "6K(6144*3072)", "4K(4096*2048)", "3K(3072*1536)", "2K(2048*1024)");
   //视频预设分辨率
    List<String> videoResolutions = Arrays.asList("8K(7680*3840) 24fps", "7K(7040*3520) 24fps", "6K(5760*2880) 30fps", "4K(3840*1920) 30fps");
    //直播预设分辨率
    List<String> liveResolutions = Arrays.asList("8K(7680*3840) 20FPS", "6K(5760*2880) 25FPS", "4K(3840*1920) 30FPS");
    //照相预设分辨率
    List<String> commandPhotoResolutions = Arrays.asList("12K", "8K", "6K");
    //视频预设分辨率
    List<String> commandVideoResolutions = Arrays.asList("4K", "3K", "2K");
    //相机模式下拉
    List<String> positionLabels = Arrays.asList("室外倒置", "室外", "室内倒置", "室内");
    /**
     * Matched to positionLabels by index: the label at position i is shown for the value at
     * position i, so the two lists must keep the same order and length.
     */
    List<String> positionValues = Arrays.asList("outd", "outdoor", "ind", "indoor");
    /**
     * Name of the OSC command that queryWatermarkTask polls. The "done" branch of reply 10005
     * checks it to decide whether the result is a watermark list, an upload progress, or a
     * resolution change that needs no further handling.
     */
    String pendingCommand;

    @ViewInject(R.id.sizeLabel)
    private TextView sizeLabel;
    @ViewInject(R.id.resolutionValue)
    private TextView resolutionValue;
    @ViewInject(R.id.delayValue)
    private TextView delayValue;

    /**
     * Shows a list of resolutions that depends on both capture mode and backend, and applies the
     * one the user picks. The backend test is repeated inside the listener because each backend
     * applies the choice differently.
     */
    @Event(R.id.llResolution)
    private void llResolution(View view) {
        List<String> list;
        if (captureMode.equals("photo")) {
            list = photoResolutions;
        } else {
            list = videoResolutions;
        }
        // The backend check comes after the mode check and overrides it: the live stream ignores
        // the mode, and the command endpoint swaps in its short K-only lists.
        if (baseUrl.endsWith(":8554/prev")) {
            list = liveResolutions;
        }else if (baseUrl.endsWith(":8080/command")) {
            list = captureMode.equals("photo") ? commandPhotoResolutions : commandVideoResolutions;
        }
        new OptionListDialog(this, list, new OptionListDialog.OptionSelectedListener() {
            @Override
            public void onOptionSelected(int position) {
                // The OSC branch rebuilds the same photo or video list the dialog showed, so
                // position indexes the entry the user saw.
                if (baseUrl.endsWith(":8080/osc/commands/execute")) {
                    List<String> list = captureMode.equals("photo") ? photoResolutions : videoResolutions;
                    String value = list.get(position);
                    // Keeps only the text inside the parentheses: "8K(8192*4096)" becomes
                    // "8192*4096", which is both sent to the camera and shown.
                    value = value.substring(value.indexOf("(") + 1, value.indexOf(")"));
                    Map<String, String> map = new HashMap<>();
                    map.put("type", captureMode);
                    map.put("resolution", value);
                    // The reply to 10008 may report "inProgress", in which case onResponse starts
                    // polling this command's status.
                    presenter.postRawRequestWithMap(10008, CameraBaseResponse.class, baseUrl, "3.0", "camera._setResolution", map);
                    resolutionValue.setText(value);
                } else if (baseUrl.endsWith(":8554/prev")) {
                    String value = liveResolutions.get(position);
                    // For "6K(5760*2880) 25FPS" these three parses give width 5760 (between "("
                    // and "*"), height 2880 (between "*" and ")") and fps 25 (from two past ") "
                    // up to "FPS").
                    cameraService.streamWidth = Integer.valueOf(value.substring(value.indexOf("(") + 1, value.indexOf("*")));
                    cameraService.streamHeight = Integer.valueOf(value.substring(value.indexOf("*") + 1, value.indexOf(")")));
                    cameraService.streamFps = Integer.valueOf(value.substring(value.indexOf(") ") + 2, value.indexOf("FPS")));
                    resolutionValue.setText(value);
                    // The new size is only stored in the service fields above; this call sends the
                    // configuration for the current capture type.
                    cameraService.sendConfig(captureType);
                } else if (baseUrl.endsWith(":8080/command")) {
                    // Turns the list position into the camera's numeric mode. These are the same
                    // codes that the 300001 reply maps back to labels: photo 1, 7, 12 give 12K,
                    // 8K, 6K, and video 2, 13, 14 give 4K, 3K, 2K.
                    int index = 0;
                    if (captureMode.equals("photo")) {
                        if (position == 0) {
                            index = 1;
                        } else if (position == 1) {
                            index = 7;
                        } else if (position == 2) {
                            index = 12;
                        }
                    } else {
                        if (position == 0) {
                            index = 2;
                        } else if (position == 1) {
                            index = 13;
                        } else if (position == 2) {
                            index = 14;
                        }
                    }
                    // Choosing "8K" in photo mode gives position 1, index 7, and the query
                    // "?ResoultMode=7".
                    String url = baseUrl + "?ResoultMode=" + index;
                    presenter.postRawRequestByKey(300011, LyjCmdResponse.class, url);
                    String value = captureMode.equals("photo") ? commandPhotoResolutions.get(position) : commandVideoResolutions.get(position);
                    resolutionValue.setText(value);
                }
            }
        }).show();
    }


    /**
     * Shows the delay choices and applies the pick to the current backend. The same label list
     * drives the dialog and the label shown afterwards, so both stay in step.
     */
    @Event(R.id.llDelay)
    private void llDelay(View view) {
        if (baseUrl.endsWith(":8080/command")) {
            // For the command endpoint this assigns a new list to the delayLabels field, so the
            // dialog and later lookups in this activity use these values instead of the defaults.
            delayLabels = Arrays.asList("关闭", "2秒", "5秒", "10秒", "20秒");
        }
        new OptionListDialog(this, delayLabels, new OptionListDialog.OptionSelectedListener() {
            @Override
            public void onOptionSelected(final int position) {
                String value;
                // Position 0 is the off entry and is sent as "0". Other labels lose their seconds
                // suffix, so "10秒" becomes "10".
                if (position > 0) {
                    value = delayLabels.get(position).replace("秒", "");
                } else {
                    value = "0";
                }
                if (baseUrl.endsWith(":8080/osc/commands/execute")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", captureMode);
                    // Turning the delay off uses its own command with isOpen=false; any other
                    // choice sends the number through camera._setDelay.
                    if (position == 0) {
                        map.put("isOpen", "false");
                        presenter.postRawRequestWithMap(100011, CameraBaseResponse.class, baseUrl, "3.0", "camera._setDelayOpen", map);
                    } else {
                        map.put("delay", value);
                        presenter.postRawRequestWithMap(100010, CameraBaseResponse.class, baseUrl, "3.0", "camera._setDelay", map);
                    }
                } else if (baseUrl.endsWith(":8554/prev")) {
                    // On the live stream the seconds are stored in cameraService.retryCount. The
                    // service connection later reads the same field back to build the delay label.
                    cameraService.retryCount = Integer.valueOf(value);
                } else if (baseUrl.endsWith(":8080/command")) {
                    presenter.postRawRequestByKey(300012, LyjCmdResponse.class, baseUrl + "?DelayTime=" + value);
                }
                // The label is set straight away without waiting for any reply, so it reflects the
                // pick even if the camera rejects it.
                delayValue.setText(delayLabels.get(position));
            }
        }).show();
    }

    /**
     * Default delay labels. The first entry stands for off and the rest end in the seconds
     * character that llDelay strips.
     */
    List<String> delayLabels = Arrays.asList("关闭", "3秒", "5秒", "10秒", "15秒");

    /**
     * Only the live stream shows this row. It stores the chosen value in the service template and
     * resends the configuration.
     */
    @Event(R.id.llTeche)
    private void llTeche(View view) {
        new OptionListDialog(this, positionLabels, new OptionListDialog.OptionSelectedListener() {
            @Override
            public void onOptionSelected(int position) {
                // positionValues and positionLabels are indexed together, so position picks the
                // matching value and label.
                cameraService.template = positionValues.get(position);
                cameraService.sendConfig(captureType);
                techValue.setText(positionLabels.get(position));
            }
        }).show();
    }

    @ViewInject(R.id.llTeche)
    private LinearLayout techRow;
    @ViewInject(R.id.techValue)
    private TextView techValue;
    @ViewInject(R.id.voiceButton)
    private ImageView voiceButton;
    @ViewInject(R.id.speakerSeekBar)
    private IndicatorSeekBar speakerSeekBar;
    @ViewInject(R.id.micSeekBar)
    private IndicatorSeekBar micSeekBar;
    @ViewInject(R.id.llGyro)
    private LinearLayout flowRow;
    @ViewInject(R.id.gyroButton)
    private ImageView gyroButton;
    @ViewInject(R.id.llOrientation)
    private LinearLayout orientationRow;
    @ViewInject(R.id.orientationText)
    private TextView orientationText;
    /**
     * Not injected. It is set only in onCreate's command branch when logoImageList already has a
     * child, and onUploadDone loads the uploaded image into it.
     */
    private ImageView watermarkImageView;
    @ViewInject(R.id.watermarkLayout)
    private LinearLayout watermarkLayout;
    @ViewInject(R.id.logoScrollView)
    private HorizontalScrollView logoScrollView;
    @ViewInject(R.id.logoButton)
    private ImageView logoButton;
    @ViewInject(R.id.logoSizeSeekBar)
    private IndicatorSeekBar logoSizeSeekBar;
    @ViewInject(R.id.logoImageList)
    private LinearLayout logoImageList;
    @ViewInject(R.id.logoSizeText)
    private TextView logoSizeText;

    @ViewInject(R.id.flowButton)
    private ImageView flowButton;

    /**
     * Flips the switch first and then sends the new state. mode is "2" in video mode and "0"
     * otherwise, and value is the flipped selection as "true" or "false".
     */
    @Event(R.id.llFlow)
    private void llFlow(View view) {

        flowButton.setSelected(!flowButton.isSelected());
        if (flowButton.isSelected()) {
            flowButton.setBackgroundResource(R.drawable.switch_on);
        } else {
            flowButton.setBackgroundResource(R.drawable.switch_off);
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", "flow");
        map.put("mode", "video".equals(captureMode) ? "2" : "0");
        map.put("value", flowButton.isSelected() ? "true" : "false");
        presenter.postRawRequestWithMap(100040, CameraBaseResponse.class, baseUrl, "5.0.0", "camera._setPhotoArgs", map);
    }

    /**
     * Toggles the gyroscope. When it is turned on in video mode, it also shows the orientation row
     * and asks for the orientation state, whose reply 100041 fills orientationText. Turning it off
     * hides that row.
     */
    @Event(R.id.llGyro)
    private void llGyro(View view) {
        gyroButton.setSelected(!gyroButton.isSelected());
        if (gyroButton.isSelected()) {
            gyroButton.setBackgroundResource(R.drawable.switch_on);
            // Orientation applies only to video, so photo mode never shows the row or sends the
            // query.
            if ("video".equals(captureMode)) {
                orientationRow.setVisibility(View.VISIBLE);
                Map<String, String> map = new HashMap<>();
                map.put("type", captureMode);
                presenter.postRawRequestWithMap(100041, GetPhotoArgsResponse.class, baseUrl, "4.12.0", "camera._getOrientationState", map);
            }
        } else {
            gyroButton.setBackgroundResource(R.drawable.switch_off);
            orientationRow.setVisibility(View.GONE);
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", "gyroscope");
        map.put("mode", "video".equals(captureMode) ? "2" : "0");
        map.put("value", gyroButton.isSelected() ? "true" : "false");
        presenter.postRawRequestWithMap(100040, CameraBaseResponse.class, baseUrl, "5.0.0", "camera._setPhotoArgs", map);
    }

    /**
     * Toggles between following the camera's heading and staying fixed. The selected state of
     * orientationText is the only record of the choice and becomes the orientation flag sent.
     */
    @Event(R.id.llOrientation)
    private void llOrientation(View view) {
        orientationText.setSelected(!orientationText.isSelected());
        orientationText.setText(orientationText.isSelected() ? "跟随相机朝向" : "固定");
        Map<String, String> map = new HashMap<>();
        map.put("type", captureMode);
        map.put("orientation", orientationText.isSelected() ? "true" : "false");
        presenter.postRawRequestWithMap(100042, CameraBaseResponse.class, baseUrl, "4.12.0", "camera._setOrientationState", map);
    }

    /**
     * Toggles the voice switch for the current capture type: 121 sends "picture", 130 sends
     * "video", any other value sends "live", and the value is "1" or "0".
     */
    @Event(R.id.llVoice)
    private void llVoice(View view) {
        voiceButton.setSelected(!voiceButton.isSelected());
        if (voiceButton.isSelected()) {
            voiceButton.setBackgroundResource(R.drawable.switch_on);
        } else {
            voiceButton.setBackgroundResource(R.drawable.switch_off);
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", captureType.equals(Integer.valueOf(121)) ? "picture" : (captureType.equals(Integer.valueOf(130)) ? "video" : "live"));
        map.put("value", voiceButton.isSelected() ? "1" : "0");
        presenter.postRawRequestWithMap(100044, CameraBaseResponse.class, baseUrl, "4.12.0", "camera._setVoiceParams", map);
    }

    /**
     * Shows or hides the watermark panel together with the switch. The command endpoint sets
     * NadirMode to 4 for on and 0 for off; the OSC endpoint sends watermarkState.
     */
    @Event(R.id.llLogo)
    private void llLogo(View view) {
        logoButton.setSelected(!logoButton.isSelected());
        if (logoButton.isSelected()) {
            watermarkLayout.setVisibility(View.VISIBLE);
            logoButton.setBackgroundResource(R.drawable.switch_on);
        } else {
            watermarkLayout.setVisibility(View.GONE);
            logoButton.setBackgroundResource(R.drawable.switch_off);
        }
        if (baseUrl.endsWith(":8080/command")) {
            presenter.postRawRequestByKey(300016, LyjCmdResponse.class, baseUrl + "?NadirMode=" + (logoButton.isSelected() ? 4 : 0));
        } else {
            Map<String, String> params = new HashMap<>();
            // The state is inverted: "0" means the watermark is on. This matches reply 10005,
            // where state 0 shows the panel.
            params.put("watermarkState", logoButton.isSelected() ? "0" : "1");
            presenter.postRawRequestWithMap(100034, CameraBaseResponse.class, baseUrl, "4.14.0", "camera._setCameraWatermarkState", params);
        }
    }

    /**
     * Every failed request only ends the loading indicator; no view is rolled back, so toggles
     * already flipped stay flipped.
     */
    @Override
    public void onError(int requestId) {
        dismissLoading();
    }

    /**
     * Routes each reply by the request id given when it was sent. The super call runs first for
     * shared handling, and ids not listed here are ignored.
     */
    @Override
    public void onResponse(int requestId, Object obj) {
        super.onResponse(requestId, obj);
        switch (requestId) {
            // Picks the resolution field that matches the capture mode; any mode other than photo
            // or video falls to the fisheye video value.
            case 10007: {
                resolutionResult = ((GetResolutionResponse) obj).results;
                if ("photo".equals(captureMode)) {
                    currentResolution = resolutionResult.getResolutionphoto();
                } else if ("video".equals(captureMode)) {
                    currentResolution = resolutionResult.getResolutionvideo();
                } else {
                    currentResolution = resolutionResult.getResolutionvideo_feye();
                }
                resolutionValue.setText(currentResolution);
            }
            break;
            // "inProgress" records the command name and starts status polling in two seconds.
            // "error" shows a toast, and any other state does nothing.
            case 10008: {
                CameraBaseResponse response = (CameraBaseResponse) obj;
                if (response.getState().equals("inProgress")) {
                    pendingCommand = "camera._setResolution";
                    x.task().postDelayed(queryWatermarkTask, 2000);
                } else if (response.getState().equals("error")) {
                    navigator.showToast("不支持此分辨率", true);
                }
            }
            break;
            // Reply to a status poll. "inProgress" posts the same task again, so polling repeats
            // every two seconds until the state changes. "done" removes any queued poll and then
            // acts on pendingCommand.
            case 10005: {
                CameraBaseResponse response = (CameraBaseResponse) obj;
                if ("inProgress".equals(response.getState())) {
                    x.task().postDelayed(queryWatermarkTask, 2000);
                } else if ("done".equals(response.getState())) {
                    x.task().removeCallbacks(queryWatermarkTask);
                    if ("camera._getCameraWatermarkList".equals(pendingCommand)) {
                        dismissLoading();
                        GetWatermarkList watermarkList = ((GetCameraWatermarkListResponse) obj).results;
                        logoSizeSeekBar.setProgress(watermarkList.getLogoSize());
                        // The size is shown in tenths: a logo size of 35 gives 3.5 in the text.
                        logoSizeText.setText(String.format("Logo相对整体图像的占比。如果Pilot距离地面1m，当前Logo可遮盖最大长度为%sm", (float) watermarkList.getLogoSize() / 10f));
                        logoImageList.removeAllViews();
                        // The loop condition also guards a null image list, which leaves the
                        // cleared container empty.
                        for (int i = 0; watermarkList.getImgList() != null && i < watermarkList.getImgList().size(); i++) {
                            String url = rootUrl + watermarkList.getImgList().get(i);
                            LogUtils.logInfo("Nolan %s", url);
                            final int imageIndex = i;
                            // Entries whose path ends in ".jpg", in any letter case, are skipped
                            // and get no view.
                            if (!url.toLowerCase().endsWith(".jpg")) {
                                ImageView imageView = new ImageView(this);
                                ImageLoader2.loadCircleImage(this, imageView, url, R.drawable.default_place_holder);
                                // The entry equal to the camera's current selection gets the
                                // checked border when it is built.
                                if (watermarkList.getImageSelect().equals(watermarkList.getImgList().get(imageIndex))) {
                                    imageView.setBackgroundResource(R.drawable.checked_border_2);
                                }
                                int size = DensityUtil.dip2px(60);
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
                                layoutParams.leftMargin = DensityUtil.dip2px(10);
                                imageView.setLayoutParams(layoutParams);
                                int padding = DensityUtil.dip2px(2);
                                imageView.setPadding(padding, padding, padding, padding);
                                logoImageList.addView(imageView);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // A click first clears the background of every child, then
                                        // borders the clicked one, so only one image looks
                                        // selected. The cast assumes that every child is an
                                        // ImageView.
                                        for (int i = 0; i < logoImageList.getChildCount(); i++) {
                                            ((ImageView) logoImageList.getChildAt(i)).setBackgroundColor(Color.TRANSPARENT);
                                        }
                                        ((ImageView) view).setBackgroundResource(R.drawable.checked_border_2);
                                        Map<String, String> params = new HashMap<>();
                                        String url = watermarkList.getImgList().get(imageIndex);
                                        // Only the file name after the last slash is sent:
                                        // "a/b/logo.png" becomes "logo.png".
                                        params.put("imageSelect", url.substring(url.lastIndexOf("/") + 1));
                                        presenter.postRawRequestWithMap(100036, CameraBaseResponse.class, baseUrl, "4.14.0", "camera._setCameraWatermarkSelect", params);
                                    }
                                });
                                // Scrolls right after each image is added, so the last image added
                                // ends up in view.
                                logoScrollView.fullScroll(View.FOCUS_RIGHT);
                            }

                        }
                        // State 0 means the watermark is on, the same encoding llLogo sends.
                        logoButton.setSelected(watermarkList.getWatermarkState() == 0 ? true : false);
                        if (watermarkList.getWatermarkState() == 0) {
                            watermarkLayout.setVisibility(View.VISIBLE);
                            logoButton.setBackgroundResource(R.drawable.switch_on);
                        } else {
                            watermarkLayout.setVisibility(View.GONE);
                            logoButton.setBackgroundResource(R.drawable.switch_off);
                        }
                    } else if ("camera._getUploadProgress".equals(pendingCommand)) {
                        GetWatermarkList watermarkList = ((GetCameraWatermarkListResponse) obj).results;
                        if (watermarkList.uploadMsg.equals("上传成功")) {
                            showToast2("上传成功");
                            presenter.postRawRequestWithMap(100033, CameraBaseResponse.class, baseUrl, "4.14.0", "camera._getCameraWatermarkList", null);
                        } else {
                            navigator.showToast("上传失败", true);
                            dismissLoading();
                        }
                    }
                }
            }
            break;
            // Takes the delay that matches the capture mode and shows 0 as the off label;
            // otherwise it shows the number with "s", for example 5 gives "5s".
            case 10009: {
                delayResult = ((GetDelayResponse) obj).results;
                if ("photo".equals(captureMode)) {
                    delaySeconds = delayResult.getDelayphoto();
                } else if ("video".equals(captureMode)) {
                    delaySeconds = delayResult.getDelayvideo();
                } else {
                    delaySeconds = delayResult.getDelayvideo_feye();
                }
                String text;
                if (delaySeconds == 0) {
                    text = "关闭";
                } else {
                    text = delaySeconds + "s";
                }
                delayValue.setText(text);
            }
            break;
            // Reflects the camera's flow and gyroscope flags on both switches. When the gyroscope
            // is on in video mode it also shows the orientation row and queries its state, the
            // same way llGyro does.
            case 100039: {
                GetPhotoResult photoResult = ((GetPhotoArgsResponse) obj).results;
                flowButton.setSelected(photoResult.flow);
                if (photoResult.flow) {
                    flowButton.setBackgroundResource(R.drawable.switch_on);
                } else {
                    flowButton.setBackgroundResource(R.drawable.switch_off);
                }
                gyroButton.setSelected(photoResult.gyroscope);
                if (photoResult.gyroscope) {
                    gyroButton.setBackgroundResource(R.drawable.switch_on);
                    if ("video".equals(captureMode)) {
                        orientationRow.setVisibility(View.VISIBLE);
                        Map<String, String> map = new HashMap<>();
                        map.put("type", captureMode);
                        presenter.postRawRequestWithMap(100041, GetPhotoArgsResponse.class, baseUrl, "5.0.0", "camera._getOrientationState", map);
                    }
                } else {
                    gyroButton.setBackgroundResource(R.drawable.switch_off);
                }
            }
            break;
            // Reply to the orientation query. The selected flag and the text are set together, the
            // same way llOrientation sets them.
            case 100041: {
                GetPhotoResult photoResult = ((GetPhotoArgsResponse) obj).results;
                orientationText.setSelected(photoResult.orientation);
                orientationText.setText(photoResult.orientation ? "跟随相机朝向" : "固定");
            }
            break;
            // Applies the limits before the current value on both sliders, so the value is placed
            // within the camera's range rather than the slider's previous one.
            case 100043: {
                GetVoiceParamsResult voiceParamsResult = ((GetVoiceParamsResponse) obj).results;
                speakerSeekBar.setMax(voiceParamsResult.speakerVoiceMax);
                speakerSeekBar.setMin(voiceParamsResult.speakerVoiceMin);
                speakerSeekBar.setProgress(voiceParamsResult.speakerVoiceValue);

                micSeekBar.setMax(voiceParamsResult.micVoiceMax);
                micSeekBar.setMin(voiceParamsResult.micVoiceMin);
                micSeekBar.setProgress(voiceParamsResult.micVoiceValue);

                // Chooses the switch that matches the capture type, using the same 121, 130 and
                // live mapping as llVoice.
                boolean state = captureType.equals(Integer.valueOf(121)) ? voiceParamsResult.pictureVoiceSwitch :
                        (captureType.equals(Integer.valueOf(130)) ? voiceParamsResult.videoVoiceSwitch : voiceParamsResult.liveVoiceSwitch);
                voiceButton.setSelected(state);
                if (state) {
                    voiceButton.setBackgroundResource(R.drawable.switch_on);
                } else {
                    voiceButton.setBackgroundResource(R.drawable.switch_off);
                }

            }
            break;
            // The resolution and delay commands need nothing more, since their labels were already
            // set when the user chose.
            case 300011:
            case 300012:
                break;
            // Reply to the "?About=1" query sent from onCreate on the command endpoint. Each named
            // result updates its own control, and unknown names are ignored.
            case 300001:
                LyjCmdResponse cmdResponse = (LyjCmdResponse) obj;
                for (LyjCmdResponse.CmdResult result : cmdResponse.commandResult) {
                    if ("DelayTime".equals(result.cmdName)) {
                        // The camera sends its values as strings. Integer.valueOf throws
                        // NumberFormatException if a value is not numeric.
                        int delay = Integer.valueOf(result.cmdValue);
                        String text = delay == 0 ? "关闭" : delay + "s";
                        delayValue.setText(text);
                    } else if ("ResoultMode".equals(result.cmdName)) {
                        int mode = Integer.valueOf(result.cmdValue);
                        // This is the reverse of the mapping in llResolution. A mode not listed
                        // leaves currentResolution as it was, and that value is shown again.
                        switch (mode) {
                            case 1:
                                currentResolution = "12K";
                                break;
                            case 2:
                                currentResolution = "4K";
                                break;
                            case 7:
                                currentResolution = "8K";
                                break;
                            case 12:
                                currentResolution = "6K";
                                break;
                            case 13:
                                currentResolution = "3K";
                                break;
                            case 14:
                                currentResolution = "2K";
                                break;
                        }
                        resolutionValue.setText(currentResolution);
                    } else if ("NadirSize".equals(result.cmdName)) {
                        int value = Integer.valueOf(result.cmdValue);
                        logoSizeSeekBar.setProgress(value);
                    } else if ("NadirMode".equals(result.cmdName)) {
                        // Any value other than "0" counts as on, though llLogo only ever sends 4.
                        if ("0".equals(result.cmdValue)) {
                            watermarkLayout.setVisibility(View.GONE);
                            logoButton.setBackgroundResource(R.drawable.switch_off);
                        } else {
                            watermarkLayout.setVisibility(View.VISIBLE);
                            logoButton.setBackgroundResource(R.drawable.switch_on);
                        }
                        logoButton.setSelected(!"0".equals(result.cmdValue));
                    }
                }
                break;
            // The list request only starts the command; pendingCommand is set so that the poll two
            // seconds later fetches the list through 10005.
            case 100033: {
                pendingCommand = "camera._getCameraWatermarkList";
                x.task().postDelayed(queryWatermarkTask, 2000);
            }
            break;
            // The file upload was accepted, so the upload-progress command is started next. Its
            // reply, 10003701, begins polling.
            case 100037: {
                presenter.postRawRequestWithMap(10003701, CameraBaseResponse.class, baseUrl, "4.14.0", "camera._getUploadProgress", null);
            }
            break;
            // Polls the progress command, whose "done" result is handled in the upload branch of
            // reply 10005.
            case 10003701: {
                pendingCommand = "camera._getUploadProgress";
                x.task().postDelayed(queryWatermarkTask, 2000);
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets up the screen for the backend that baseUrl names. The live and command branches return
     * early, so only the OSC backend sends the initial queries, shows loading and wires the
     * speaker slider.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomTitle("设置");
        baseUrl = CameraActivity.uri;
        // Without a URL there is no camera to talk to, so the activity finishes. The return keeps
        // every later line from running with a null or empty baseUrl.
        if (TextUtils.isEmpty(baseUrl)) {
            finish();
            return;
        }
        // The mic slider is wired for all backends, but its b override acts only on the OSC and
        // live endpoints; the command endpoint branch is empty.
        micSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void a(IndicatorSeekBar seekBar) {

            }

            @Override
            public void b(IndicatorSeekBar seekBar) {
                if (baseUrl.endsWith(":8080/osc/commands/execute")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "mic");
                    map.put("value", seekBar.getProgress() + "");
                    // The OSC endpoint uses the same voice command as llVoice, with type "mic" and
                    // the slider value as a string.
                    presenter.postRawRequestWithMap(100044, CameraBaseResponse.class, baseUrl, "4.12.0", "camera._setVoiceParams", map);
                } else if (baseUrl.endsWith(":8554/prev")) {
                    MicRequest request = new MicRequest();
                    // On the live stream the volume goes through the bound service as JSON, which
                    // needs cameraService to have connected already.
                    request.params.volume = seekBar.getProgress();
                    cameraService.sendMessage(jsonSerializer.toJson(request));
                } else if (baseUrl.endsWith(":8080/command")) {

                }
            }
        });
        logoSizeSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void a(IndicatorSeekBar seekBar) {

            }

            @Override
            public void b(IndicatorSeekBar seekBar) {
                // The command endpoint sends NadirSize and clears the size text, since that text
                // only describes the OSC scale.
                if (baseUrl.endsWith(":8080/command")) {
                    presenter.postRawRequestByKey(300015, LyjCmdResponse.class, baseUrl + "?NadirSize=" + seekBar.getProgress());
                    logoSizeText.setText(null);
                } else {
                    // Same tenths display as reply 10005: progress 35 gives 3.5. The size is sent
                    // as watermarkSize.
                    logoSizeText.setText(String.format("Logo相对整体图像的占比。如果Pilot距离地面1m，当前Logo可遮盖最大长度为%sm", (float) seekBar.getProgress() / 10f));
                    Map<String, String> params = new HashMap<>();
                    params.put("watermarkSize", seekBar.getProgress() + "");
                    presenter.postRawRequestWithMap(100035, CameraBaseResponse.class, baseUrl, "4.14.0", "camera._setCameraWatermarkSize", params);
                }
            }
        });
        // Integer.valueOf throws NumberFormatException if the parameter is missing or not numeric,
        // so callers must always pass the capture type.
        captureType = Integer.valueOf(ActivityNavigator.getParam1(getIntent()));
        // 121 is autoboxed to an Integer here; any other value, not only 130, is treated as video.
        if (captureType.equals(121)) {
            captureMode = "photo";
            sizeLabel.setText("照片尺寸");
            resolutionRow.setVisibility(View.VISIBLE);
        } else {
            captureMode = "video";
            sizeLabel.setText("视频尺寸");
            resolutionRow.setVisibility(View.GONE);
        }
        // Live stream: most rows are hidden, the mic slider is fixed to 0 to 100, and the service
        // is bound. The current values arrive in onServiceConnected, not through the presenter.
        if (baseUrl.endsWith(":8554/prev")) {
            resolutionRow.setVisibility(View.GONE);
            flowRow.setVisibility(View.GONE);
            orientationRow.setVisibility(View.GONE);
            techRow.setVisibility(View.VISIBLE);
            logoRow.setVisibility(View.GONE);
            voiceRow.setVisibility(View.GONE);
            uploadRow.setVisibility(View.GONE);
            micSeekBar.setMax(100f);
            micSeekBar.setMin(0f);
            Intent intent = new Intent(this, CameraService.class);
            // The service is bound through the application context, and onDestroy unbinds it under
            // the same URL test.
            ParentApplication.applicationContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            return;
        } else if (baseUrl.endsWith(":8080/command")) {
            resolutionRow.setVisibility(View.GONE);
            flowRow.setVisibility(View.GONE);
            orientationRow.setVisibility(View.GONE);
            voiceRow.setVisibility(View.GONE);
            uploadRow.setVisibility(View.GONE);
            cameraInfoRow.setVisibility(View.GONE);

            presenter.postRawRequestByKey(300001, LyjCmdResponse.class, baseUrl + "?About=1");

            // The command endpoint's logo size runs from 10 to 100, so values outside that range
            // cannot be picked on the slider.
            logoSizeSeekBar.setMin(10f);
            logoSizeSeekBar.setMax(100f);
            // watermarkImageView is set only when the layout already holds a child in
            // logoImageList. It then shows the image path last stored in CameraService.httpSecret.
            if (logoImageList.getChildCount() > 0) {
                watermarkImageView = (ImageView) logoImageList.getChildAt(0);
                ImageLoader2.loadCircleImage(this, watermarkImageView, CameraService.httpSecret, R.drawable.default_place_holder);
            }
            return;
        } else {
            if (baseUrl != null) {
                // Removes the command path so that relative image paths from the watermark list
                // can be appended to the camera's root URL.
                rootUrl = baseUrl.replace("/osc/commands/execute", "");
            }
        }
        // The orientation row starts hidden and is shown only by the 100039 reply or llGyro when
        // the gyroscope is on in video mode.
        orientationRow.setVisibility(View.GONE);
        //获取分辨率
        presenter.postRawRequestWithMap(10007, GetResolutionResponse.class, baseUrl, "3.0", "camera._getResolution", null);
        //获取延时
        presenter.postRawRequestWithMap(10009, GetDelayResponse.class, baseUrl, "3.0", "camera._getDelay", null);
        //获取流光.陀螺仪
        presenter.postRawRequestWithMap(100039, GetPhotoArgsResponse.class, baseUrl, "4.12.0", "camera._getPhotoArgs", null);
        //获取音量大小
        presenter.postRawRequestWithMap(100043, GetVoiceParamsResponse.class, baseUrl, "4.12.0", "camera._getVoiceParams", null);
        //获取水印图片列表
        presenter.postRawRequestWithMap(100033, CameraBaseResponse.class, baseUrl, "4.14.0", "camera._getCameraWatermarkList", null);
        // The loading indicator ends when the watermark list polling finishes, or in onError when
        // a request fails.
        showLoading(null);

        // Registered only on the OSC path, because the early returns above skip it for the other
        // backends.
        speakerSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void a(IndicatorSeekBar seekBar) {

            }

            @Override
            public void b(IndicatorSeekBar seekBar) {
                Map<String, String> map = new HashMap<>();
                map.put("type", "speaker");
                map.put("value", seekBar.getProgress() + "");
                presenter.postRawRequestWithMap(100044, CameraBaseResponse.class, baseUrl, "4.12.0", "camera._setVoiceParams", map);
            }
        });
    }

    /**
     * Removing queued polls stops the status task from running against a destroyed activity. The
     * unbind test mirrors the bind in onCreate, and the empty check covers the early finish there.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        x.task().removeCallbacks(queryWatermarkTask);
        if (!TextUtils.isEmpty(baseUrl) && baseUrl.endsWith(":8554/prev")) {
            ParentApplication.applicationContext.unbindService(serviceConnection);
        }
    }

    /**
     * Type 10 carries a JSON list of models in its tag. The first model's URL is loaded as a
     * bitmap, saved as a PNG in the cache, and then either compressed and uploaded for the command
     * endpoint or sent to cropping.
     */
    @Override
    public void onEvent(EventMessage message) {
        if (message.getType() == 10) {
            List<BaseModel> list = new JsonParser().fromJsonList(message.getTag(), BaseModel.class);
            // A missing or empty list ends the handling here, before anything is loaded.
            if (list == null || list.size() <= 0) return;
            BaseModel baseModel = list.get(0);
            Glide.with(this)
                    .asBitmap()
                    .load(baseModel.getUrl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            final String cacheFilePath = StoragePaths.getCacheDir() + System.currentTimeMillis() + ".png";
                            FileUtils.saveBitmapToFile(CameraSettingActivity.this, cacheFilePath, resource);
                            if (baseUrl.endsWith(":8080/command")) {
                                compressAndPostImage(cacheFilePath);
                            } else {
                                startClipActivity(cacheFilePath);
                            }
                        }
                    });
        }
        // Type 49 with the "micinfo" tag answers the state request sent on service connection and
        // moves the mic slider to the reported index.
        if (message.getType() == 49) {
            String tag = message.getTag();
            if ("micinfo".equals(tag)) {
                micSeekBar.setProgress(message.getIndex());
            }
        }
    }

    //轮询相机命令的执行状态
    Runnable queryWatermarkTask = new Runnable() {
        @Override
        public void run() {
            // Polls the status form of the command URL by replacing "execute" with "status" and
            // sending pendingCommand. Every poll returns as request 10005, whatever command it
            // checks.
            presenter.postRawRequestWithMap(10005, GetCameraWatermarkListResponse.class, baseUrl.replace("execute", "status"), "3.0", pendingCommand, null);
        }
    };
    /**
     * Set only for the OSC backend in onCreate. Watermark image paths are appended to it to build
     * full URLs.
     */
    private String rootUrl;

    /**
     * Offers three image sources for the watermark: the album picker (request code 1), the camera
     * through TakePhoto (result in takeSuccess), or the material screen.
     */
    @Event(R.id.tvUpload)
    private void tvUpload(View view) {
        List<String> list = Arrays.asList("相册", "拍摄", "素材库");
        new OptionListDialog(CameraSettingActivity.this, list, new OptionListDialog.OptionSelectedListener() {
            @Override
            public void onOptionSelected(int position) {
                if (position == 0) {
                    // The picker is limited to one image and started with request code 1, which
                    // onActivityResult matches to read the selection.
                    ImagePicker.getInstance()
                            .setTitle("选择图片")
                            .c(false)
                            .d(true)
                            .e(false)
                            .a(false)
                            .setMaxCount(1)
                            .b(true)
                            .setImageLoader(new GlideLoader())
                            .start(CameraSettingActivity.this, 1);
                } else if (position == 1) {
                    // The captured photo arrives in takeSuccess, which passes the path on to
                    // handleSelectedImage.
                    getInitTakePhoto().onPickFromCapture(FileUtils.createCaptureUri());
                } else if (position == 2) {
                    navigator.startActivity(PicMaterialActivity.class);
                }
            }
        }).show();
    }

    /**
     * Shared by the mic and state requests sent to the service and by the service connection
     * callback.
     */
    JsonParser jsonSerializer = new JsonParser();

    /**
     * Code 3 is the cropper returning: croppedPath, set before the crop was started, is uploaded
     * as request 100037. Code 1 is the picker, and the first selected path goes through the same
     * checks as a captured photo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK) {
            presenter.postRawRequestWithExtra(100037, CameraBaseResponse.class, baseUrl, croppedPath);
            showLoading(null);
        }
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            selectedPath = data.getStringArrayListExtra("selectItems").get(0);
            handleSelectedImage();
        }
    }

    private String selectedPath;
    private String croppedPath;

    /**
     * Prefers the original path and falls back to the first image's compressed path when the
     * original is empty.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        selectedPath = result.getImage().getOriginalPath();
        if (TextUtils.isEmpty(selectedPath)) {
            selectedPath = result.getImages().get(0).getCompressPath();
        }
        LogUtils.logInfo("Nolan takeSuccess " + selectedPath);
        handleSelectedImage();
    }

    /**
     * croppedPath is chosen before launching so that onActivityResult code 3 can upload the file
     * the cropper writes there. The timestamp name keeps each crop from overwriting the last.
     */
    protected void startClipActivity(String filePath) {
        croppedPath = StoragePaths.getCacheDir() + System.currentTimeMillis() + ".png";
        Intent cropIntent = new Intent(this, ClipPictureActivity.class);
        cropIntent.putExtra("image_path_original", filePath);
        cropIntent.putExtra("image_path_after_crop", croppedPath);
        startActivityForResult(cropIntent, 3);
    }

    /**
     * Rotates the image upright using BitmapUtil's rotation, decodes a sampled copy bounded by
     * 1024 by 1024, saves it as a timestamped JPEG in croppedPath, and starts the upload.
     */
    void compressAndPostImage(String filePath) {
        int degree = BitmapUtil.getRotationDegree(this, filePath);
        Matrix matrix = new Matrix();
        if (degree != 0) {
            matrix.setRotate(degree);
        }
        try {
            Bitmap bitmap = BitmapUtil.decodeSampledBitmap(filePath, 1024, 1024);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            //createBitmap 可能直接返回原图，此时不能回收
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            croppedPath = StoragePaths.getCacheDir() + System.currentTimeMillis() + ".jpg";
            FileUtils.saveBitmap(croppedPath, rotated);
            postImage();
            // An OutOfMemoryError in decoding or rotating skips saving, uploading and showing
            // loading, so nothing further happens.
            showLoading(null);
        } catch (OutOfMemoryError e) {
            //内存不足时放弃上传
        }
    }

    /**
     * Reads only the image bounds, without loading pixels, to decide the route. The command
     * endpoint uploads exactly 1024 by 1024 images as they are and compresses any other size.
     * Other backends reject images under 512 on either side and crop the rest.
     */
    void handleSelectedImage() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedPath, opts);
        if (baseUrl.endsWith(":8080/command")) {
            if (opts.outWidth == 1024 && opts.outHeight == 1024) {
                croppedPath = selectedPath;
                postImage();
            } else {
                compressAndPostImage(selectedPath);
            }
        } else {
            // For example, a 600 by 400 image fails on its height and stops here with the size
            // toast.
            if (opts.outWidth < 512 || opts.outHeight < 512) {
                navigator.showToast("要求最低512*512的图片", true);
                return;
            }
            startClipActivity(selectedPath);
        }
    }

    /**
     * Hands uploadTask to the xUtils task controller. The task reports back through x.task().post,
     * so the two result runnables touch the views on the UI thread.
     */
    public void postImage() {
        x.task().run(uploadTask);
    }

    /**
     * Uploads croppedPath as multipart form data with the file, its name and its byte length, to
     * the URL formed by replacing "command" with "nadirImage".
     */
    Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            File file = new File(croppedPath);
            OkHttpClient client = new OkHttpClient();
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("fileData", file.getName(), fileBody)
                    .addFormDataPart("fileName", file.getName())
                    .addFormDataPart("total", file.length() + "")
                    .build();
            Request request = new Request.Builder().url(baseUrl.replace("command", "nadirImage")).post(body).build();
            try {
                Response response = client.newCall(request).execute();
                String resultStr = response.body().string();
                // The body is read before the status is checked, so it can be logged for failed
                // responses too.
                if (!response.isSuccessful()) {
                    LogUtils.logInfo("Nolan 上传失败 " + resultStr);
                    x.task().post(onUploadFailed);
                } else {
                    JSONObject result = new JSONObject(resultStr);
                    // getInt throws JSONException if the "result" key is missing or not a number,
                    // and that is caught below as a failure.
                    int code = result.getInt("result");
                    // Only a JSON result of 1 counts as success. Other codes, HTTP failures and
                    // exceptions are logged and end the loading with a failure message.
                    if (code == 1) {
                        x.task().post(onUploadDone);
                        LogUtils.logInfo("Nolan 上传成功 " + resultStr);
                    } else {
                        x.task().post(onUploadFailed);
                    }
                }
            } catch (IOException e) {
                LogUtils.logInfo("Nolan " + e.getMessage());
                x.task().post(onUploadFailed);
            } catch (JSONException e) {
                LogUtils.logInfo("Nolan " + e.getMessage());
                x.task().post(onUploadFailed);
            }
        }
    };
    /**
     * Stores the uploaded file path in the static CameraService.httpSecret, which onCreate loads
     * into the watermark image on a later visit. It then shows the image here and ends the
     * loading.
     */
    Runnable onUploadDone = new Runnable() {
        @Override
        public void run() {
            CameraService.httpSecret = croppedPath;
            ImageLoader2.loadCircleImage(CameraSettingActivity.this, watermarkImageView, croppedPath, R.drawable.default_place_holder);
            showToast2("上传成功");
            dismissLoading();
        }
    };
    /**
     * Shared by every failure path of the upload task: a toast, and the end of the loading
     * indicator.
     */
    private Runnable onUploadFailed = new Runnable() {
        @Override
        public void run() {
            navigator.showToast("上传失败", true);
            dismissLoading();
        }
    };
    @ViewInject(R.id.uploadRow)
    private LinearLayout uploadRow;
    @ViewInject(R.id.llLogo)
    private LinearLayout logoRow;
    @ViewInject(R.id.llVoice)
    private LinearLayout voiceRow;
    /**
     * Bound to the same view id as the llFlow click handler, so onCreate's changes to
     * resolutionRow show or hide that row.
     */
    @ViewInject(R.id.llFlow)
    private LinearLayout resolutionRow;

    /**
     * Fills the live-stream labels from the bound service once it connects, and then asks the
     * service for mic info, which comes back as event type 49.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            cameraService = ((CameraService.LocalBinder) service).getService();
            for (int i = 0; i < liveResolutions.size(); i++) {
                String temp = liveResolutions.get(i);
                // The label is chosen by finding the width inside it: a width of 3840 matches only
                // "4K(3840*1920) 30FPS". If several labels matched, the last one would win.
                if (temp.contains(cameraService.streamWidth + "")) {
                    resolutionValue.setText(temp);
                }
            }
            String delay = cameraService.retryCount == 0 ? "关闭" : cameraService.retryCount + "s";
            delayValue.setText(delay);
            CurrentStateRequest request = new CurrentStateRequest();
            // The request id is set by hand here; the "micinfo" entry is the tag onEvent checks on
            // the reply.
            request.id = 10202;
            request.params.infos.add("micinfo");
            cameraService.sendMessage(jsonSerializer.toJson(request));
            for (int i = 0; i < positionValues.size(); i++) {
                // Shows the label for the first value equal to the service template. If none
                // match, techValue keeps its earlier text.
                if (cameraService.template.equals(positionValues.get(i))) {
                    techValue.setText(positionLabels.get(i));
                    break;
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * Stays null until onServiceConnected runs, and it is bound only for the live stream. Only
     * handlers on the ":8554/prev" branch use it.
     */
    CameraService cameraService;

    /**
     * Hidden only for the command endpoint; the other branches leave it as the layout sets it.
     */
    @ViewInject(R.id.cameraInfoRow)
    private LinearLayout cameraInfoRow;
}
