/*
 * Starts file uploads from startService requests, keeps a list of them and reports their outcome
 * as events. An intent with action panoPic or panoVideo carries temporary credentials, endpoint,
 * bucket and object path; the service adds a BaseModel with id fileName and playing true to
 * dataList, then starts a single put for a picture or a resumable upload for a video through
 * OssUploader. Success clears the model's playing flag and posts event 19 with its id; failure
 * removes it and reposts the list as event 45. The action getDataList posts the current list as
 * JSON in event 45, and an event-bus message of type 46 replaces the whole list from JSON.
 */
package com.gardarel.vr.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.tiny3rd.oss.OssUploader;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.request.ApiRequest;
import com.gardarel.vr.protocol.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.x;

public class MaterialUploadService extends Service implements ApiRequest.ResponseListener{
    /**
     * Models of uploads started since the service was created, in start order: playing is true
     * while an upload runs and false after it succeeds.
     */
    private List<BaseModel> dataList = new ArrayList<BaseModel>();

    private ActivityNavigator messenger;

    @Override
    public IBinder onBind(Intent intent) {
        // Started, not bound: every request arrives through onStartCommand.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        messenger = new ActivityNavigator(this);
        try {
            // Registration lets onEvent receive type 46 messages; an exception is only printed, so
            // the service still starts. onDestroy unregisters the same way.
            EventBusHelper.register2(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBusHelper.unregister2(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //eventbus
    @Subscribe
    public void onEvent(EventMessage message) {
        // Other types are ignored. The parsed list replaces dataList outright, so uploads still
        // running but absent from the JSON are no longer tracked, though their callbacks still
        // post event 19 or call uploadFailed.
        if (message.getType() == 46) {
            String jsonList = message.getTag();
            JsonParser jsonParser = new JsonParser();
            dataList = jsonParser.fromJsonList(jsonList, BaseModel.class);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null){
            // action selects one of three requests; any other action, or a null intent, does
            // nothing.
            String action = intent.getStringExtra("action");
            if ("panoPic".equals(action) || "panoVideo".equals(action) ){
                String fileName = intent.getStringExtra("fileName");
                String choosedImgPath = intent.getStringExtra("choosedImgPath");
                String accessKeyId = intent.getStringExtra("accessKeyId");
                String accessKeySecret = intent.getStringExtra("accessKeySecret");
                String securityToken = intent.getStringExtra("securityToken");
                String endpoint = intent.getStringExtra("endpoint");
                String objectPath = intent.getStringExtra("objectPath");
                String bucket = intent.getStringExtra("bucket");
                String callbackUrl = intent.getStringExtra("callbackUrl");
                String callbackBody = intent.getStringExtra("callbackBody");
                // Without accessKeyId nothing is started or listed; the other extras are passed on
                // as they are, null included.
                if (accessKeyId == null){
                    return super.onStartCommand(intent, flags, startId);
                }
                // Created before the upload starts and captured by both callbacks, which later
                // update or remove this same object.
                final BaseModel model = new BaseModel();
                model.setId(fileName);
                model.setPlaying(true);
                if ("panoPic".equals(action)){//全景图
                    // obj_type is 121 for panoPic and 130 for panoVideo.
                    model.setObj_type(121);
                    //上传图片
                    OssUploader.putObject(this, accessKeyId, accessKeySecret, securityToken,
                            endpoint, objectPath, bucket, fileName,
                            choosedImgPath, callbackUrl, callbackBody,
                            new OSSProgressCallback() {

                                // Picture uploads report no progress.
                                @Override
                                public void onProgress(Object request, long currentSize, long totalSize) {

                                }
                            }, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    // The model is updated in place, so a later getDataList
                                    // reports it as finished. onFailure drops it from the list.
                                    model.setPlaying(false);
                                    EventMessage eventMessage = new EventMessage();
                                    eventMessage.setType(19);
                                    eventMessage.setTag(model.getId());
                                    messenger.postEvent(eventMessage);
                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                    // only one of the two exceptions is set
                                    LogUtils.logInfo("Rowan onFailure(%s)", clientExcepion != null ? clientExcepion.getMessage() : String.valueOf(serviceException));
                                    uploadFailed(model);
                                }
                            });
                } else if ("panoVideo".equals(action)){//全景视频
                    model.setObj_type(130);
                    //上传视频
                    OssUploader.resumableUpload(this, accessKeyId, accessKeySecret, securityToken,
                            endpoint, objectPath, bucket, fileName,
                            choosedImgPath, callbackUrl, callbackBody,
                            new OSSProgressCallback<ResumableUploadRequest>() {
                                @Override
                                public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                                    // Progress is computed in long arithmetic and only logged,
                                    // e.g. 3145728 of 12582912 bytes gives 3145728 * 100 /
                                    // 12582912 = 25.
                                    LogUtils.logInfo("Rowan Progress(%s)", "currentSize = " + currentSize + ", totalSize = " + totalSize + ", progress = " + currentSize * 100 / totalSize);
                                }
                            }, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                                @Override
                                public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                                    // Same handling as a finished picture: the model stays in
                                    // dataList with playing false, and event 19 carries its id.
                                    model.setPlaying(false);
                                    EventMessage eventMessage = new EventMessage();
                                    eventMessage.setType(19);
                                    eventMessage.setTag(model.getId());
                                    messenger.postEvent(eventMessage);
                                    LogUtils.logInfo("Rowan onSuccess(%s)", request.getUploadId());
                                }

                                @Override
                                public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {

                                    // only one of the two exceptions is set
                                    LogUtils.logInfo("Rowan onFailure(%s)", clientException != null ? clientException.getMessage() : String.valueOf(serviceException));
                                    uploadFailed(model);
                                }
                            });
                }
                // Both upload kinds reach this line, so the model is listed whichever action
                // started it.
                dataList.add(model);
            } else if ("getDataList".equals(action)){
                // The whole of dataList is sent, finished uploads included, serialized by
                // JsonParser.
                EventMessage eventMessage = new EventMessage();
                eventMessage.setType(45);
                eventMessage.setTag(new JsonParser().toJson(dataList));
                messenger.postEvent(eventMessage);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * A failed upload is no longer in progress: it leaves dataList, and the list is sent again as
     * event 45. Runs on the main thread, where dataList is read and added to.
     */
    private void uploadFailed(final BaseModel model) {
        x.task().post(new Runnable() {
            @Override
            public void run() {
                // If onEvent has replaced dataList meanwhile, this model may be absent; remove
                // then leaves the list unchanged, and it is posted all the same.
                dataList.remove(model);
                EventMessage eventMessage = new EventMessage();
                eventMessage.setType(45);
                eventMessage.setTag(new JsonParser().toJson(dataList));
                messenger.postEvent(eventMessage);
            }
        });
    }

    /**
     * Required by ApiRequest.ResponseListener; nothing in this service sends requests through
     * ApiRequest, so both methods are empty.
     */
    @Override
    public void onError(int code) {

    }

    @Override
    public void onResponse(int action, Object response) {

    }
}
