/*
 * Base Fragment that hosts the TakePhoto library for picking, cropping and compressing photos, and
 * ties the fragment to the event bus and xUtils view injection. getTakePhoto creates TakePhoto
 * lazily inside a permission proxy that calls back into invoke. Lifecycle callbacks forward
 * creation, saved state and activity results to that one instance. onCreateView fills activity and
 * presenter, registers with the bus and injects views, and onDestroyView unregisters.
 */
package com.lib.ui.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.app.activity.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.x;

public class PhotoFragment extends Fragment implements TakePhoto.TakeResultListener, InvokeListener {
    protected ActivityNavigator presenter;

    protected BaseActivity activity;

    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    private boolean injected = false;

    public TakePhoto configureTakePhoto() {
        return configureTakePhoto(null);
    }

    /**
     * 裁剪参数配置
     */
    public CropOptions createCropOptions() {
        // activity is assigned only in onCreateView, and only when the host is a BaseActivity, so
        // this method needs that view already created on such a host. Equal aspect values give a
        // square crop, for example 1080:1080.
        int screenWidth = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        CropOptions.Builder builder = new CropOptions.Builder();

        builder.setAspectX(screenWidth).setAspectY(screenWidth);
        builder.setWithOwnCrop(true);

        return builder.create();
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy lets this fragment's invoke check permissions before the wrapped TakePhoto
            // calls run. Every lifecycle forward below reuses this cached instance.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Hands the saved state to TakePhoto, the counterpart of the forward in
        // onSaveInstanceState.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof BaseActivity) {
            activity = (BaseActivity) getActivity();
        }

        this.injected = true;
        presenter = new ActivityNavigator(activity);

        // This pairs with the unregister in onDestroyView, so a fragment whose view is recreated
        // registers again each time.
        EventBusHelper.register2(this); //注册事件总线
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        EventBusHelper.unregister2(this);   //取消注册
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes or drops the call saved by invoke. invokeParam is still null here if invoke
        // never answered WAIT.
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // injected becomes true only in this class's onCreateView, so this injection runs only
        // when that method did not.
        if (!this.injected) {
            x.view().inject(this, this.getView());
        }
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeSuccess(TResult result) {
    }

    /**
     * Gives the class a subscriber method, which EventBus requires before register2 can succeed.
     * It receives each EventMessage posted to the default bus.
     */
    @Subscribe
    public void onEvent(EventMessage message) {

    }

    /**
     * Turns on image correction and compression for the shared TakePhoto. maxSize defaults to
     * 102400 when null, and the maximum pixel size is the screen width, for example 1080. Like
     * createCropOptions, it reads activity, so onCreateView must have run first.
     */
    public TakePhoto configureTakePhoto(Integer maxSize) {
        //获取屏幕宽度
        int screenWidth = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        //获取TakePhoto对象
        TakePhoto takePhoto = getTakePhoto();

        //设置TakePhotoOptions参数
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);

        takePhoto.setTakePhotoOptions(builder.create());

        //图片压缩相关配置
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(maxSize == null ? 102400 : maxSize)
                .setMaxPixel(screenWidth)
                .enableReserveRaw(false)
                .create();
        takePhoto.onEnableCompress(config, false);

        return takePhoto;
    }
}
