/*
 * Lets the user choose where material comes from: the material library, a local upload or shooting
 * with the camera. materialType, taken from the launch parameter, picks the branch for each
 * button. Images reach filePath from the gallery (request 1) or from a camera capture
 * (takeSuccess), and initTitleBar uploads them as type 1 when pickImageMode is set. Videos come
 * from the gallery (request 2) or from a recording started by shootVideo (request 1002), and are
 * uploaded as type 3. A successful upload (request 14) closes this screen and opens the next
 * screen with the returned URL, chosen by materialType.
 */
package com.gardarel.vr.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.jph.takephoto.model.TResult;
import com.lcw.library.imagepicker.ImagePicker;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.DialogUtil;
import com.gardarel.vr.R;
import com.gardarel.vr.community.CommunitySettingActivity;
import com.gardarel.vr.other.GlideLoader;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.DoUploadResourceResponse;
import com.gardarel.vr.util.FileUtils;
import com.gardarel.vr.util.StoragePaths;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_choose_material)
public class ChooseMaterialActivity extends ParentActivity {


    /**
     * Set only by the image branches of local upload and shooting. initTitleBar uploads only while
     * it is true.
     */
    private boolean pickImageMode;
    private String materialType;


    /**
     * Name of the file the camera is asked to write. The request 1002 result joins it to the cache
     * directory to find the recording.
     */
    private String videoFileName;

    /**
     * Most recent chosen or captured file, set by the gallery results and by takeSuccess, and read
     * by the upload steps.
     */
    private String filePath;

    @Event({R.id.tv_local_material, R.id.tv_material_library, R.id.tv_tx_material, R.id.btn_cancel, R.id.rootView})
    private void itemOnClick(View v) {

        int videoType;
        switch (v.getId()) {
            case R.id.tv_material_library://本地素材库
                if (!AppPrefs.isAnchorValid()) {
                    navigator.startActivity(LoginActivity.class);
                    return;
                }

                // Library routing: the work types open MaterialBottomActivity with 0 for images or
                // 1 for video. Types 2, 3, 4, 7 and 8 open PicMaterialActivity with the type. The
                // community types open MaterialBottomActivity with its last flag true.
                if ("work_pano_img".equals(materialType))
                    MaterialBottomActivity.startActivity(navigator, 0, "work", null, false);
                else if ("work_pano_video".equals(materialType))
                    MaterialBottomActivity.startActivity(navigator, 1, "work", null, false);//全景视频
                else if ("2".equals(materialType) || "3".equals(materialType) || "4".equals(materialType) || "7".equals(materialType) || "8".equals(materialType))
                    navigator.startActivityWithParam(PicMaterialActivity.class, materialType);
                else if ("community".equals(materialType))//论坛封面:
                    MaterialBottomActivity.startActivity(navigator, 0, "community", null, true);
                else if ("community_pano_video".equals(materialType))//论坛视频
                    MaterialBottomActivity.startActivity(navigator, 1, "community", null, true);
                // Runs for every type, even one that matched no branch above.
                finish();
                break;
            case R.id.tv_local_material://上传图片
                if (!AppPrefs.isAnchorValid()) {
                    //没有登录
                    navigator.startActivity(LoginActivity.class);
                    return;
                }
                // The panorama and community types open other screens and close this one. Types 2,
                // 3, 4 and 8 open the picker for images, and 7 opens it for video. Any other type
                // does nothing, and the screen stays open.
                if ("work_pano_img".equals(materialType)) {
                    navigator.startActivityWith2Params(MaterialActivity.class, "pano_img", "work_upload");//全景图片
                    finish();
                } else if ("community".equals(materialType)) {//论坛封面
                    MaterialBottomActivity.startActivity(navigator, 0, "community_upload", null, true);
                    finish();
                } else if ("work_pano_video".equals(materialType)) {
                    navigator.startActivityWith2Params(MaterialActivity.class, "pano_video", "work_upload");//全景视频
                    finish();
                } else if ("community_pano_video".equals(materialType)) {//论坛视频
                    MaterialBottomActivity.startActivity(navigator, 1, "community_upload", null, true);
                    finish();
                } else if ("2".equals(materialType) || "3".equals(materialType) || "4".equals(materialType) || "8".equals(materialType)) {

                    //打开系统相册&上传图片
                    pickImageMode = true;

                    // The selection returns to onActivityResult with request code 1. There the
                    // first selected path becomes filePath and is uploaded through initTitleBar.
                    ImagePicker.getInstance().a("选择图片").c(false).d(true).e(false)
                            .a(false).a(1).b(true).a(new GlideLoader()).a(ChooseMaterialActivity.this, 1);


                } else if ("7".equals(materialType)) {
                    //打开系统相册&上传视频

                    ImagePicker.getInstance().a("选择视频").c(false).d(false).e(true)
                            .a(false).a(1).b(true).a(new GlideLoader()).a(ChooseMaterialActivity.this, 2);

                }
                break;
            case R.id.tv_tx_material://拍摄
                if (!AppPrefs.isAnchorValid()) {
                    //没有登录
                    navigator.startActivity(LoginActivity.class);
                    return;
                }
                // Used only by the final branch below: "121" for most types, or "130" when
                // materialType is work_pano_video.
                videoType = 121;
                if ("work_pano_video".equals(materialType))
                    videoType = 130;


                if ("2".equals(materialType) || "3".equals(materialType) || "4".equals(materialType) || "8".equals(materialType)) {

                    //打开系统摄像头
                    pickImageMode = true;

                    // Captures a photo to a new image Uri. The outcome arrives in takeSuccess or
                    // takeFail.
                    getInitTakePhoto().onPickFromCapture(FileUtils.createImageUri());

                } else if ("7".equals(materialType)) {
                    // Video recording for type 7 waits for the camera permission. Only when it is
                    // granted does shootVideo run.
                    requestPermission();

                } else {
                    navigator.startActivityWithParam(RVListActivity.class, "" + videoType);
                }
                break;
            case R.id.btn_cancel:
            case R.id.rootView:
                finish();
                break;
        }

    }

    private void requestPermission() {


        // Granted runs shootVideo. Denied shows a dialog whose button opens this app's system
        // settings page. The rationale dialog resumes the request through the executor and then
        // opens the same settings page.
        AndPermission.with(this).permission(Manifest.permission.CAMERA).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                shootVideo();
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                DialogUtil.showMessageDialog(ChooseMaterialActivity.this, "请在权限管理中，打开相机权限", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 构建一个打开系统设置的Intent // 根据包名打开对应的设置界面
                        Uri packageURI = Uri.parse("package:com.gardarel.vr");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                    }
                });

            }
        }).rationale(new Rationale<List<String>>() {
            @Override
            public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                DialogUtil.showMessageDialog(ChooseMaterialActivity.this, "请在权限管理中，打开相机权限", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 构建一个打开系统设置的Intent // 根据包名打开对应的设置界面
                        Uri packageURI = Uri.parse("package:com.gardarel.vr");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        executor.execute();
                        startActivity(intent);                    }
                });

            }
        }).start();
    }


    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Shows the upload progress message and, only in pickImageMode, uploads filePath as resource
     * type 1.
     */
    void initTitleBar() {

        showLoading("上传图片中");

        if (pickImageMode) {

            String[] arrs = filePath.split("/");
            // The upload name is the last path segment: "/a/b/c.jpg" gives "c.jpg".
            String uploadFileName = arrs[arrs.length - 1];
            presenter.doUploadResource(filePath, 1, uploadFileName, null);

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The recording result is handled before super.onActivityResult, so the base class never
        // sees request 1002. It returns even when the result is not OK.
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                if (videoFileName != null) {

                    // Rebuilds the recording's location from the cache directory and the name that
                    // shootVideo stored.
                    String path = StoragePaths.getCacheDir() + videoFileName;

                    if (!TextUtils.isEmpty(path)) {

                        showLoading(null);
                        showToast("上传视频中");
                        String[] arrs = path.split("/");

                        String uploadFileName = arrs[arrs.length - 1];

                        // Videos are uploaded as resource type 3, where images use type 1.
                        presenter.doUploadResource(path, 3, uploadFileName, null);

                    }

                }

            }


            return;
        }

        super.onActivityResult(requestCode, resultCode, data);

        // A video picked from the gallery is uploaded at once as type 3, without going through
        // initTitleBar.
        if (requestCode == 2) {

            if (resultCode == RESULT_OK) {
                if (data != null) {

                    ArrayList<String> path = data.getStringArrayListExtra("selectItems");

                    filePath = path.get(0);


                    showLoading(null);
                    showToast("上传视频中");
                    String[] arrs = filePath.split("/");

                    String uploadFileName = arrs[arrs.length - 1];

                    presenter.doUploadResource(filePath, 3, uploadFileName, null);
                }
            }

            return;
        }

        // A picked image is stored as filePath, and initTitleBar then uploads it.
        if (requestCode == 1) {

            if (resultCode == RESULT_OK) {
                if (data != null) {

                    ArrayList<String> path = data.getStringArrayListExtra("selectItems");

                    filePath = path.get(0);
                    initTitleBar();
                }
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once here. Every click branch and the routing after an upload depend on this value.
        materialType = ActivityNavigator.getParam1(getIntent());


    }

    @Override
    public void onResponse(int requestId, Object response) {
        super.onResponse(requestId, response);
        switch (requestId) {
            case 14: {
                //图片上传返回
                dismissLoading();
                showToast2("上传成功");

                DoUploadResourceResponse uploadResponse = (DoUploadResourceResponse) response;
                finish();


                if (uploadResponse == null) {
                    return;
                }


                // Routing by type: "3" opens CommonSettingActivity, and "4" or "7" opens
                // CommunityEditActivity. "8" opens CommunitySettingActivity with the URL and id.
                // Any other type opens CreateLiveActivity with the id and URL.
                if ("3".equals(materialType)) {

                    navigator.startActivityWith3Params(CommonSettingActivity.class, null, null, uploadResponse.getUrl());
                } else if ("4".equals(materialType)) {

                    navigator.startActivityWith3Params(CommunityEditActivity.class, null, null, uploadResponse.getUrl());
                } else if ("7".equals(materialType)) {

                    navigator.startActivityWith3Params(CommunityEditActivity.class, null, null, uploadResponse.getUrl());

                } else if ("8".equals(materialType)) {
                    navigator.startActivityWith4Params(CommunitySettingActivity.class, null, null, uploadResponse.getUrl(), "" + uploadResponse.getId());

                } else {

                    navigator.startActivityWith3Params(CreateLiveActivity.class, null, "" + uploadResponse.getId(), uploadResponse.getUrl());
                }


                break;


            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public String shootVideo() {

        videoFileName = null;

        // A random UUID name per call gives each recording its own file.
        videoFileName = UUID.randomUUID() + ".mp4";

        File savePath = new File(StoragePaths.getCacheDir());
        // Creates the cache directory if it is missing, so the camera app has a place to write the
        // file.
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        savePath = new File(savePath, videoFileName);

        Uri uri;
        Intent intent = new Intent();

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // API 23 and below can pass a plain file Uri. Newer versions get a FileProvider content
        // Uri whose authority is the package name plus ".provider".
        if (currentapiVersion <= 23) {
            uri = Uri.fromFile(savePath);
        } else {

            uri = FileProvider.getUriForFile(ChooseMaterialActivity.this, getPackageName() + ".provider", savePath);

            List<ResolveInfo> resInfoList = getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            //代表临时uri访问授权，，读写权限
            for (ResolveInfo resolveInfo : resInfoList) {
                // Gives each package returned by the query read and write access to the output
                // Uri.
                grantUriPermission(resolveInfo.activityInfo.packageName, uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        // The result comes back under request code 1002. The name is also returned, and it is kept
        // in videoFileName.
        startActivityForResult(intent, 1002);

        return videoFileName;
    }


    @Override
    public void takeCancel() {
        super.takeCancel();
        LogUtils.info("takeCancel");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        LogUtils.info("takeFail");
        showToast(msg);
    }



    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        LogUtils.info("takeSuccess " + new JsonParser().toJson(result));
        // Uses the compressed path of the single image and falls back to the first entry of the
        // image list when that path is empty.
        filePath = result.getImage().getCompressPath();
        if (TextUtils.isEmpty(filePath)) {
            filePath = result.getImages().get(0).getCompressPath();
        }
        initTitleBar();
    }
}
