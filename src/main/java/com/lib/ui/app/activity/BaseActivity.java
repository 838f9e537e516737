/*
 * Base screen for the app. In onCreate it registers the activity with ActivityStack and the event
 * bus, creates an ActivityNavigator and a LoadingDialog, injects views through xUtils, sets up
 * swipe-to-go-back and reports app start to the push agent; onDestroy undoes the stack and bus
 * registrations. Photo capture goes through a TakePhoto instance bound by
 * TakePhotoInvocationHandler, with this class acting as both result listener and permission
 * InvokeListener, so lifecycle, permission and activity-result callbacks are forwarded to it.
 * Subclasses override takeSuccess, takeFail, takeCancel and onEvent, which are empty here.
 */
package com.lib.ui.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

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
import com.lib.ui.activity.ActivityHolder;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.ActivityStack;
import com.lib.ui.util.LoadingDialog;
import com.noober.background.BackgroundLibrary;
import com.umeng.message.PushAgent;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.x;

public class BaseActivity extends AppCompatActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Created in onCreate; showLoading and dismissLoading depend on it being set.
     */
    protected LoadingDialog loadingDialog;

    /**
     * Null until initSwipeBack runs in onCreate; getSwipeBackLayout and every method built on it
     * need it.
     */
    private SwipeBackActivityHelper swipeHelper;

    private SwipeBackLayout swipeBackLayout;

    protected ActivityNavigator navigator;

    private TakePhoto takePhoto;
    /**
     * Holds the pending call between invoke returning WAIT and onRequestPermissionsResult, which
     * hands it back to PermissionManager.
     */
    private InvokeParam invokeParam;


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Skipped when swipeHelper is null, meaning onCreate never reached initSwipeBack.
        if (swipeHelper != null) {
            swipeHelper.c();
        }
    }

    public void closeSwipeBackLayout() {
        setSwipeBackEnable(false);
    }

    public void setSwipeBackEnable(boolean anable) {
        getSwipeBackLayout().setEnableGesture(anable);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        // Dereferences swipeHelper without a check, so call this only after onCreate.
        return swipeHelper.getSwipeBackLayout();
    }

    protected void initSwipeBack() {
        // The helper must be created and set up before getSwipeBackLayout can read the layout from
        // it.
        swipeHelper = new SwipeBackActivityHelper(this);
        swipeHelper.b();
        swipeBackLayout = getSwipeBackLayout();
        //设置滑动的屏幕边缘、距离
        swipeBackLayout.setEdgeSize(100);
        swipeBackLayout.setEdgeTrackingEnabled(1);
    }

    public void scrollToFinishActivity() {
        Utils.a(this);
        getSwipeBackLayout().a();
    }

    @Override
    public View findViewById(int id) {
        // Falls back to the swipe helper's lookup when the normal lookup finds nothing, and
        // returns null if neither has the id.
        View v = super.findViewById(id);
        if (v == null && swipeHelper != null)
            return swipeHelper.findViewById(id);
        return v;
    }

    public void hideKeyBoard(View view) {
        // Exceptions are printed and swallowed, so callers never see a failure.
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the saved state to TakePhoto before the framework's own onCreate runs.
        getTakePhoto().onCreate(savedInstanceState);
        BackgroundLibrary.a(this);
        super.onCreate(savedInstanceState);
        // 於此全局管理Activity
        ActivityStack.getInstance().addActivity(this);

        navigator = new ActivityNavigator(this);

        loadingDialog = new LoadingDialog(this);


        new ActivityHolder(this);

        x.view().inject(this);
        // Paired with unregister2 in onDestroy, so the bus stops delivering to this activity once
        // it is destroyed.
        EventBusHelper.register2(this);


        initSwipeBack();

        PushAgent.getInstance(this).onAppStart();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto write its state into the same bundle it reads back in onCreate.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onResume() {
        super.onResume();


    }


    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal keeps ActivityStack from holding or finishing destroyed activities.
        ActivityStack.getInstance().removeActivity(this);
        EventBusHelper.unregister2(this);
    }

    /**
     * event
     *
     * @param event
     */
    @Subscribe
    public void onEvent(EventMessage event) {

    }


    public void showLoading(String msg) {


        // The text is set before show, so the dialog opens showing msg.
        loadingDialog.setMessage(msg);
        loadingDialog.show();

    }

    public void dismissLoading() {
        loadingDialog.dismiss();
    }


    public void showToast(String msg) {

        // Skips null or zero-length messages through SimpleToast; showToast2 always shows an
        // IconToast.
        navigator.showNonEmptyToast(msg);

    }

    public void showToast2(String msg) {

        navigator.showToast(msg);

    }

    public TakePhoto getInitTakePhoto() {
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();// 屏幕宽度

        // Configures the shared TakePhoto with rotation correction and compression: a max size of
        // 3 * 1024 * 1000 = 3,072,000, max pixel set to the screen width, and the raw-reserve
        // option off.
        TakePhoto local_takePhoto = getTakePhoto();
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();

        builder.setCorrectImage(true);//纠正拍照的照片旋转角度

        local_takePhoto.setTakePhotoOptions(builder.create());
        //设置压缩参数
        local_takePhoto.onEnableCompress(new CompressConfig.Builder()
                .setMaxSize(3 * 1024 * 1000).setMaxPixel(width).enableReserveRaw(false).create(), false);
        return local_takePhoto;
    }

    public CropOptions initCropOption() {
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();// 屏幕宽度
        CropOptions.Builder builder = new CropOptions.Builder();
        // Aspect width:width is always 1:1, so crops are square; a 1080-wide screen gives
        // 1080:1080.
        builder.setAspectX(width).setAspectY(width);
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    @Override
    public void takeSuccess(TResult result) {

    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }


    /*****************************************************权限********************************************************************/
    public TakePhoto getTakePhoto() {
        // Created lazily on first use, including from onCreate; the bound proxy routes calls
        // through invoke for permission checks before they reach TakePhotoImpl.
        if (takePhoto == null)
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        return takePhoto;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.
                onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionManager uses the stored invokeParam to continue or drop the call that was
        // waiting for this result.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT result keeps the param, because only then does a later
        // onRequestPermissionsResult need it.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees the result first, so camera and gallery returns can reach takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
