/*
 * Gives screens one place to run camera commands and backend calls without handling RxJava
 * themselves. A caller either observes the MutableLiveData that a method returns, or passes a
 * BatteryCallback, ResponseCallback or DataCallback. The LiveData is created new for that call and
 * is filled once the response comes back. The class keeps no fields of its own, and every LiveData
 * method and requestBatteryLevel hand their Disposable to the inherited a. Methods need no calling
 * order; they differ mainly in the endpoint they call and in whether an error stores null or
 * leaves the LiveData without a value.
 */
package com.gardarel.vr.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.gardarel.vr.api.ApiService;
import com.gardarel.vr.api.BatteryCallback;
import com.gardarel.vr.app.App;
import com.gardarel.vr.bean.BaseResultBean;
import com.gardarel.vr.bean.DoGetLayoutData;
import com.gardarel.vr.bean.GroupModel;
import com.gardarel.vr.bean.OssPolicy;
import com.gardarel.vr.bean.TempPreview;
import com.gardarel.vr.bean.ricoh.OSCState;
import com.gardarel.vr.protocol.business.CameraBaseResponse;
import com.gardarel.vr.protocol.business.CameraBaseResponseGeneric;
import com.gardarel.vr.protocol.business.LyjCmdResponse;
import com.gardarel.vr.protocol.model.Entries;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.service.CameraService;
import com.gardarel.vr.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Each method starts one request and either returns a LiveData or reports to a callback. Every
 * chain observes on the Android main thread, so values and callbacks arrive there. Requests built
 * with createForHost(CameraService.cameraUrl) go to the camera; those built with create() go
 * to the default service.
 */
public class CameraViewModel extends me.jingbin.bymvvm.base.b_2 {

    public CameraViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Falls back to App.getInstance() as the Application, so the model can be created without one
     * being passed in.
     */
    public CameraViewModel() {
        super(App.getInstance());
    }

    /**
     * Asks the camera for its OSC state through getOscState(imageName) and reports the battery
     * level as a whole-number percentage string. On any error the callback gets imageName back
     * through onFailure, so a caller running several of these requests can tell which one failed.
     */
    public void requestBatteryLevel(final String imageName, final BatteryCallback callback) {
        // subscribeOn(Schedulers.io()) keeps the network call off the main thread, where Android
        // does not allow network access.
        Disposable disposable = ApiService.ApiServiceFactory.createForHost(CameraService.cameraUrl).getOscState(imageName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OSCState>() {
                    @Override
                    public void accept(OSCState oscState) throws Exception {
                        // The level is multiplied by 100 and rounded, e.g. 0.876 becomes 88.
                        // In RxJava 2 an exception thrown in this consumer is routed
                        // to the error consumer below, so a missing state ends in onFailure.
                        int life = (int) Math.round(oscState.getState().getBatteryLevel() * 100.0);
                        // The percentage goes out as text, so a level of 88 is passed as "88"
                        // rather than as a number.
                        callback.onBatteryLevel("" + life);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onFailure(imageName);
                        // Only imageName is logged; the Throwable's message and stack trace are
                        // dropped.
                        LogUtils.log("error " + imageName);
                    }
                });
        // The Disposable returned by subscribe goes to the inherited a, just as the Observer-based
        // methods pass theirs in onSubscribe.
        a(disposable);
    }

    /**
     * Sends data unchanged to the camera's setCaptureAntiAlias call. The LiveData is returned
     * before any response exists. Because LiveData delivers its latest value to observers that
     * attach later, a caller may start observing at any point after this returns and still see the
     * result.
     */
    public MutableLiveData<LyjCmdResponse> postCommand(String data) {

        // Created per call, so two overlapping requests never overwrite each other's result.
        final MutableLiveData<LyjCmdResponse> result = new MutableLiveData<>();

        ApiService.ApiServiceFactory.createForHost(CameraService.cameraUrl)
                .setCaptureAntiAlias(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LyjCmdResponse>() {

                    // Nothing to do on completion; any value was already set in onNext.
                    @Override
                    public void onComplete() {
                    }

                    // Errors store null, so observers can tell a failure from a request
                    // still running.
                    @Override
                    public void onError(Throwable e) {
                        result.setValue(null);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs before any item or error, so the Disposable reaches a
                        // even when the request fails at once.
                        a(d);
                    }

                    @Override
                    public void onNext(LyjCmdResponse response) {

                        // Only non-null responses are stored, which keeps null as the marker that
                        // onError writes for a failure.
                        if (response != null) {
                            // setValue must run on the main thread and throws otherwise;
                            // observeOn(AndroidSchedulers.mainThread()) is what makes this call
                            // legal.
                            result.setValue(response);
                        }

                    }

                });

        // Returned immediately and filled in later on the main thread, so calling getValue() right
        // after this returns gives null.
        return result;

    }

    /**
     * Same request pattern as postCommand against the camera host, but an error leaves the
     * returned LiveData without a value.
     */
    public MutableLiveData<LyjCmdResponse> sendCommand(String data) {

        final MutableLiveData<LyjCmdResponse> result = new MutableLiveData<>();
        // data goes unchanged to setCaptureDeghosting.
        ApiService.ApiServiceFactory.createForHost(CameraService.cameraUrl).setCaptureDeghosting(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LyjCmdResponse>() {

                    @Override
                    public void onComplete() {
                    }

                    // With no value set here, observers are not notified of a failure at all.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        a(d);
                    }

                    @Override
                    public void onNext(LyjCmdResponse response) {

                        if (response != null) {
                            // Because no null marker is ever written here, a value held by this
                            // LiveData always comes from a response.
                            result.setValue(response);
                        }

                    }

                });

        return result;
    }

    /**
     * Sends data to the camera's setSmoothMode call. Like sendCommand, an error sets no value;
     * postCommand instead stores null.
     */
    public MutableLiveData<LyjCmdResponse> submitCommand(String data) {

        final MutableLiveData<LyjCmdResponse> result = new MutableLiveData<>();
        ApiService.ApiServiceFactory.createForHost(CameraService.cameraUrl).setSmoothMode(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LyjCmdResponse>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        a(d);
                    }

                    @Override
                    public void onNext(LyjCmdResponse response) {

                        if (response != null) {
                            result.setValue(response);
                        }

                    }

                });

        return result;
    }

    /**
     * Sends data to the camera's setCameraMode call and puts the response in the LiveData. Errors
     * are discarded, so only a successful reply ever reaches observers.
     */
    public MutableLiveData<LyjCmdResponse> executeCommand(String data) {

        final MutableLiveData<LyjCmdResponse> result = new MutableLiveData<>();
        ApiService.ApiServiceFactory.createForHost(CameraService.cameraUrl).setCameraMode(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LyjCmdResponse>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        a(d);
                    }

                    @Override
                    public void onNext(LyjCmdResponse response) {

                        if (response != null) {
                            result.setValue(response);
                        }

                    }

                });

        return result;
    }

    /**
     * Sends data to the camera's setResultMode call; the error path matches executeCommand and
     * leaves the LiveData without a value.
     */
    public MutableLiveData<LyjCmdResponse> issueCommand(String data) {

        final MutableLiveData<LyjCmdResponse> result = new MutableLiveData<>();
        ApiService.ApiServiceFactory.createForHost(CameraService.cameraUrl).setResultMode(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LyjCmdResponse>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        a(d);
                    }

                    @Override
                    public void onNext(LyjCmdResponse response) {

                        if (response != null) {
                            result.setValue(response);
                        }

                    }

                });

        return result;
    }

    /**
     * Camera-host request; nothing is stored on failure.
     */
    public MutableLiveData<LyjCmdResponse> requestCommand(String data) {

        final MutableLiveData<LyjCmdResponse> result = new MutableLiveData<>();
        // setDelayTime receives data exactly as passed; this method does no conversion or check.
        ApiService.ApiServiceFactory.createForHost(CameraService.cameraUrl).setDelayTime(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LyjCmdResponse>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        a(d);
                    }

                    @Override
                    public void onNext(LyjCmdResponse response) {

                        if (response != null) {
                            result.setValue(response);
                        }

                    }

                });

        return result;
    }

    /**
     * Calls doAddRoomPlan(deviceType) on the default service, not the camera, and stores its
     * BaseResultBean<OssPolicy>. An error leaves the LiveData without a value.
     */
    public MutableLiveData<BaseResultBean<OssPolicy>> getOssPolicy(String deviceType) {
        final MutableLiveData<BaseResultBean<OssPolicy>> result = new MutableLiveData<>();

        ApiService.ApiServiceFactory.create()
                .doAddRoomPlan(deviceType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultBean<OssPolicy>>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        a(d);
                    }

                    @Override
                    public void onNext(BaseResultBean<OssPolicy> bean) {

                        if (bean != null) {
                            // The bean is stored as received; this method does not inspect its
                            // contents, so any status inside is left for the observer to check.
                            result.setValue(bean);
                        }

                    }

                });
        return result;
    }

    /**
     * Sends body to doDelPanoSpaceFloor on the default service and stores the untyped
     * BaseResultBean it returns; errors store nothing.
     */
    public MutableLiveData<BaseResultBean> postBody(String body) {
        final MutableLiveData<BaseResultBean> result = new MutableLiveData<>();

        ApiService.ApiServiceFactory.create()
                .doDelPanoSpaceFloor(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultBean>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        a(d);
                    }

                    @Override
                    public void onNext(BaseResultBean bean) {

                        if (bean != null) {
                            result.setValue(bean);
                        }

                    }

                });

        return result;
    }

    /**
     * Queries doGetTempPreviewStatus(deviceUuid) on the default service. An error stores null, so
     * observers are notified either way and must null-check before reading.
     */
    public MutableLiveData<BaseResultBean<Integer>> getDeviceState(String deviceUuid) {
        final MutableLiveData<BaseResultBean<Integer>> result = new MutableLiveData<>();
        ApiService.ApiServiceFactory.create().doGetTempPreviewStatus(deviceUuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultBean>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Here null can only mean failure, because onNext never stores a null
                        // bean.
                        result.setValue(null);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        a(d);
                    }

                    @Override
                    public void onNext(BaseResultBean bean) {
                        if (bean != null) {
                            result.setValue(bean);
                        }
                    }

                });
        return result;
    }


    /**
     * Queries doTempPreview(deviceUuid) on the default service. As in getDeviceState, an error
     * stores null, so observers should check for null before reading the TempPreview.
     */
    public MutableLiveData<BaseResultBean<TempPreview>> getTempPreview(String deviceUuid) {
        final MutableLiveData<BaseResultBean<TempPreview>> result = new MutableLiveData<>();
        ApiService.ApiServiceFactory.create().doTempPreview(deviceUuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultBean>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        result.setValue(null);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        a(d);
                    }

                    @Override
                    public void onNext(BaseResultBean bean) {
                        if (bean != null) {
                            result.setValue(bean);
                        }
                    }

                });
        return result;
    }

    /**
     * Default-service request for the project list; an error stores null.
     */
    public MutableLiveData<BaseResultBean<List<Project>>> getProjects(String body) {
        final MutableLiveData<BaseResultBean<List<Project>>> result = new MutableLiveData<>();

        // body goes unchanged to getPanoSpaceFloorList.
        ApiService.ApiServiceFactory.create()
                .getPanoSpaceFloorList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultBean<List<Project>>>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        result.setValue(null);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        a(d);
                    }

                    @Override
                    public void onNext(BaseResultBean<List<Project>> bean) {

                        if (bean != null) {
                            result.setValue(bean);
                        }

                    }

                });

        return result;
    }

    /**
     * Requests getPanoSpaceSceneList(body) on the default service. Errors leave the LiveData
     * without a value, unlike searchLayouts, which returns the same result type but stores null on
     * error.
     */
    public MutableLiveData<BaseResultBean<List<DoGetLayoutData>>> getLayouts(String body) {
        final MutableLiveData<BaseResultBean<List<DoGetLayoutData>>> result = new MutableLiveData<>();

        ApiService.ApiServiceFactory.create()
                .getPanoSpaceSceneList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultBean<List<DoGetLayoutData>>>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        a(d);
                    }

                    @Override
                    public void onNext(BaseResultBean<List<DoGetLayoutData>> bean) {

                        if (bean != null) {
                            result.setValue(bean);
                        }

                    }

                });

        return result;
    }

    /**
     * Sends fileName to the camera's sendAboutCommand and reports through the ResponseCallback
     * rather than a LiveData. onSuccess gets a non-null response; onFailure covers a null response
     * or any error.
     */
    public void sendFileCommand(final String fileName, final ResponseCallback responseCallback) {
        ApiService.ApiServiceFactory.createForHost(CameraService.cameraUrl).sendAboutCommand("",fileName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LyjCmdResponse>() {
                    @Override
                    public void accept(LyjCmdResponse response) throws Exception {
                        if (response != null) {
                            responseCallback.onSuccess(response);
                        } else {
                            // A null response is reported exactly like an error, so the caller
                            // sees a single failure path with no detail.
                            responseCallback.onFailure();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // Also reached when responseCallback.onSuccess throws, because RxJava 2
                        // routes an exception from the success consumer to this one; the caller
                        // then gets onFailure after a partly run onSuccess.
                        responseCallback.onFailure();
                    }
                });
    }

    /**
     * Sends the prepared RequestBody to the camera as given; an error stores null in the
     * LiveData.
     */
    public MutableLiveData<CameraBaseResponseGeneric<Entries>> listEntries(RequestBody data) {

        final MutableLiveData<CameraBaseResponseGeneric<Entries>> result = new MutableLiveData<>();
        ApiService.ApiServiceFactory.createForHost(CameraService.cameraUrl).getOscStatus(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CameraBaseResponseGeneric<Entries>>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        result.setValue(null);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        a(d);
                    }

                    @Override
                    public void onNext(CameraBaseResponseGeneric<Entries> response) {

                        if (response != null) {
                            result.setValue(response);
                        }

                    }

                });

        return result;
    }

    /**
     * Default-service request; a failure stores null.
     */
    public MutableLiveData<BaseResultBean> updateDeviceCheck(String deviceType, String needCheck) {
        final MutableLiveData<BaseResultBean> result = new MutableLiveData<>();
        // doSavePanoSpaceFloor gets deviceType and needCheck as its first two arguments and always
        // null as its third.
        ApiService.ApiServiceFactory.create().doSavePanoSpaceFloor(deviceType, needCheck, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultBean>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        result.setValue(null);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        a(d);
                    }

                    @Override
                    public void onNext(BaseResultBean bean) {

                        if (bean != null) {
                            result.setValue(bean);
                        }

                    }

                });

        return result;
    }

    /**
     * Posts requestBody to the camera's executeOscCommand and yields the untyped
     * CameraBaseResponse, whereas listEntries posts to getOscStatus and parses Entries. An error
     * stores null.
     */
    public MutableLiveData<CameraBaseResponse> postCameraRequest(RequestBody requestBody) {
        final MutableLiveData<CameraBaseResponse> result = new MutableLiveData<>();
        ApiService.ApiServiceFactory.createForHost(CameraService.cameraUrl).executeOscCommand(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CameraBaseResponse>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        result.setValue(null);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        a(d);
                    }

                    @Override
                    public void onNext(CameraBaseResponse bean) {
                        if (bean != null) {
                            result.setValue(bean);
                        }
                    }

                });
        return result;
    }

    /**
     * Calls doSavePanoSpaceGroupMulti(city, keyword, deviceUuid) on the default service; errors
     * leave the LiveData without a value.
     */
    public MutableLiveData<BaseResultBean<List<GroupModel>>> getGroups(String city, String keyword, String deviceUuid) {
        final MutableLiveData<BaseResultBean<List<GroupModel>>> result = new MutableLiveData<>();

        ApiService.ApiServiceFactory.create().doSavePanoSpaceGroupMulti(city, keyword, deviceUuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultBean>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        a(d);
                    }

                    @Override
                    public void onNext(BaseResultBean bean) {

                        if (bean != null) {
                            result.setValue(bean);
                        }

                    }

                });

        return result;
    }

    /**
     * Sends data and stitchRatio, in that order, to doAddPanoSpaceFloor on the default service;
     * errors leave the LiveData without a value.
     */
    public MutableLiveData<BaseResultBean> submitStitchRatio(String data, String stitchRatio) {


        final MutableLiveData<BaseResultBean> result = new MutableLiveData<>();

        ApiService.ApiServiceFactory.create().doAddPanoSpaceFloor(data, stitchRatio)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultBean>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        a(d);
                    }

                    @Override
                    public void onNext(BaseResultBean bean) {

                        if (bean != null) {
                            result.setValue(bean);
                        }

                    }

                });

        return result;
    }


    public MutableLiveData<BaseResultBean> updateMode(String data, String duration) {
        final MutableLiveData<BaseResultBean> result = new MutableLiveData<>();
        // The mode argument is fixed to SEMI_AUTOMATIC for every call. Callers choose only data
        // and duration, which fill the first and third arguments of doLabelBuild.
        ApiService.ApiServiceFactory.create().doLabelBuild(data, "SEMI_AUTOMATIC", duration)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultBean>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        a(d);
                    }

                    @Override
                    public void onNext(BaseResultBean bean) {

                        if (bean != null) {
                            result.setValue(bean);
                        }

                    }

                });

        return result;
    }

    /**
     * Calls doGetOssPolicyMultiForSave(deviceCipher, keyword, deviceUuid) on the default service.
     * An error stores null, so observers should null-check before reading the list.
     */
    public MutableLiveData<BaseResultBean<List<DoGetLayoutData>>> searchLayouts(String deviceCipher, String keyword, String deviceUuid) {
        final MutableLiveData<BaseResultBean<List<DoGetLayoutData>>> result = new MutableLiveData<>();
        ApiService.ApiServiceFactory.create().doGetOssPolicyMultiForSave(deviceCipher, keyword, deviceUuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultBean<List<DoGetLayoutData>>>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        result.setValue(null);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        a(d);
                    }

                    @Override
                    public void onNext(BaseResultBean<List<DoGetLayoutData>> bean) {
                        if (bean != null) {
                            result.setValue(bean);
                        }
                    }

                });
        return result;
    }

    /**
     * Calls doPublish(deviceType) on the default service and reports through the DataCallback.
     * onSuccess gets a non-null result; onFailure covers a null result or any error, and the
     * caller cannot tell these two apart.
     */
    public void postDeviceRequest(String deviceType, final DataCallback callback) {
        ApiService.ApiServiceFactory.create().doPublish(deviceType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultBean>() {
                    @Override
                    public void accept(BaseResultBean bean) throws Exception {
                        if (bean != null) {
                            // The bean is handed over unchecked; whether its contents mean success
                            // is for the callback to decide.
                            callback.onSuccess(bean);
                        } else {
                            callback.onFailure();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // As in sendFileCommand, an exception thrown by callback.onSuccess also
                        // ends up here, so onFailure can follow a partly run onSuccess.
                        callback.onFailure();
                    }
                });
    }



    /**
     * Passes deviceUuid, imgName, fileUrl and path, in that order, to doLinkImage on the default
     * service; an error stores null.
     */
    public MutableLiveData<BaseResultBean> submitImage(String deviceUuid, String imgName, String fileUrl, String path) {
        final MutableLiveData<BaseResultBean> result = new MutableLiveData<>();
        ApiService.ApiServiceFactory.create().doLinkImage(deviceUuid, imgName, fileUrl, path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResultBean>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        result.setValue(null);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        a(d);
                    }

                    @Override
                    public void onNext(BaseResultBean bean) {
                        if (bean != null) {
                            result.setValue(bean);
                        }
                    }

                });
        return result;
    }

    /**
     * Follows the same callback pattern as postDeviceRequest but calls
     * doGetPublishStatus(deviceType); the result is passed on without its contents being checked.
     */
    public void sendDeviceRequest(String deviceType, final DataCallback callback) {
        ApiService.ApiServiceFactory.create().doGetPublishStatus(deviceType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultBean>() {
                    @Override
                    public void accept(BaseResultBean bean) throws Exception {
                        if (bean != null) {
                            callback.onSuccess(bean);
                        } else {
                            callback.onFailure();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        callback.onFailure();
                    }
                });
    }

}
