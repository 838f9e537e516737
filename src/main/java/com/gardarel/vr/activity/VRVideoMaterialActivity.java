/*
 * Hosts the panoramic video material library and drives uploads to it and sample downloads from
 * it. Launch params set the caller type, the project id, the pano flag and an optional "upload"
 * mode that opens the video picker at once; initData then places a MaterialListFragment. Each
 * picked video is checked against its metadata. On the upload path the presenter is asked for
 * upload credentials, and its type 133 reply is handed to MaterialUploadService with the file
 * path. Otherwise a dialog offers to download a sample video through downloadFile. The menu button
 * returns the current selection, either as an event or by opening CreateVrManYouActivity,
 * depending on type.
 */
package com.gardarel.vr.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.fragment.MaterialListFragment;
import com.gardarel.vr.other.GlideLoader;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.DoUploadPanoVideoResponse;
import com.gardarel.vr.protocol.model.PanoDemo;
import com.gardarel.vr.service.MaterialUploadService;
import com.gardarel.vr.util.StoragePaths;
import com.gardarel.vr.widget.MessageDialog;
import com.gardarel.vr.widget.PercentDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.ac_vr_video_material)
public class VRVideoMaterialActivity extends ParentActivity {

    @ViewInject(R.id.idAppBarTitle)
    private TextView titleText;

    private MaterialListFragment materialListFragment;

    /**
     * Caller type from param1. "1" and "6" make the menu button post the selection as an event;
     * any other value, or null, opens the creation screen instead.
     */
    private String type = "0"; // 默认
    private String projectId = null;
    /**
     * Stays false unless param3 is non-empty text that Boolean.valueOf reads as true; any other
     * text also gives false.
     */
    private Boolean isPano = false;

    /**
     * Paths returned by the picker. They are read again when the type 133 reply arrives, so they
     * must still hold the picked file at that point.
     */
    private ArrayList<String> selectedPaths;
    private static final PriorityExecutor DOWNLOAD_EXECUTOR = new PriorityExecutor(2, true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText("VR视频素材库");
    }

    @Override
    protected void initData() {
        super.initData();

        type = ActivityNavigator.getParam1(getIntent());
        projectId = ActivityNavigator.getParam2(getIntent());
        String p = ActivityNavigator.getParam3(getIntent());
        if (p != null && p.length() > 0) {
            isPano = Boolean.valueOf(p);
        }

        // A param4 of "upload" opens the picker right away. This runs before the fragment is
        // created below, so materialListFragment is still null when the picker starts.
        String intiType = navigator.getParam4(getIntent());

        if (intiType != null && intiType.equals("upload")) {
            ivUploadOnClick(null);
        }

        // 1 and true go through unchanged as the fragment's first two arguments, followed by
        // projectId and isPano.
        materialListFragment = MaterialListFragment.newInstance(1, true, projectId, isPano);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment, materialListFragment);
        ft.commit();
    }

    /**
     * Four launch shapes. The first two set param4 to "upload" so the picker opens on arrival, and
     * the second also sets pano to true. The last two leave param4 unset, and the two-param form
     * leaves isPano false.
     */
    public static void startActivity(ActivityNavigator navigator) {
        navigator.startActivityWith4Params(VRVideoMaterialActivity.class, null, null, null, "upload");
    }

    public static void startActivity(ActivityNavigator navigator, String type) {
        navigator.startActivityWith4Params(VRVideoMaterialActivity.class, type, null, String.valueOf(true), "upload");
    }

    public static void startActivity(ActivityNavigator navigator, String type, String projectId) {
        navigator.startActivityWith2Params(VRVideoMaterialActivity.class, type, projectId);
    }

    public static void startActivity(ActivityNavigator navigator, String type, String projectId, Boolean isPano) {
        navigator.startActivityWith3Params(VRVideoMaterialActivity.class, type, projectId, String.valueOf(isPano));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the picker started in ivUploadOnClick, and "selectItems" carries
        // the chosen paths.
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            selectedPaths = data.getStringArrayListExtra("selectItems");

            // One retriever is reused for every picked path and released after the loop.
            MediaMetadataRetriever retr = new MediaMetadataRetriever();

            for (int i = 0; i < selectedPaths.size(); i++) {
                retr.setDataSource(selectedPaths.get(i));
                String playTime = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // 播放时长单位为毫秒
                String cwidth = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH); // 宽
                String cheight = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT); // 高

                LogUtils.logInfo("Dev MediaMetadataRetriever(%s)", "playtime:"+ playTime + " w=" + cwidth + " h=" + cheight);

                if (Integer.valueOf(cwidth) == Integer.valueOf(cheight) * 2) {
                    showToast("上传视频中");
                    String[] p = selectedPaths.get(0).split("/");
                    String fileName = p[p.length-1];
                    // The upload goes to the folder at the top of the fragment's navigation stack,
                    // or to "0" when the stack is empty. The presenter's reply comes back as type
                    // 133.
                    presenter.doUploadPanoVideo( fileName, materialListFragment.navStack.size() == 0 ? "0" : materialListFragment.navStack.getLast().getId(), "0");
                } else {
                    // Rejection dialog. Confirm only closes it. The cancel button, labelled as
                    // getting the official sample, asks the presenter for the sample and downloads
                    // the first sample URL already stored in prefs.
                    MessageDialog dialog = new MessageDialog(this);
                    dialog.setIconRes(R.drawable.icon_danger);
                    dialog.setTitleText("上传失败");
                    dialog.setMessageText("仅支持5GB以下宽高比为2:1的视频");
                    dialog.setConfirmText("取消");
                    dialog.setCancelText("获取官方样片");
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            presenter.doUploadPanoVideoDemo();

                            // The URL is read from prefs at click time, right after the request
                            // call, so it reflects whatever the prefs hold at that moment.
                            PanoDemo blob = AppPrefs.getPanoDemo();
                            if (blob != null) {
                                List<String> panoVideo = blob.panoVideo;
                                if (panoVideo != null && panoVideo.size() > 0) {
                                    // System.nanoTime in the name gives each download its own file
                                    // name. The name is appended straight onto the camera dir
                                    // string.
                                    String path = StoragePaths.getCameraDir() + String.format("官方样片%d.mp4", System.nanoTime());
                                    downloadFile(blob.panoVideo.get(0), path);
                                }
                            }
                        }
                    });
                    dialog.show();
                }
            }
            // The checked IOException from release is only printed.
            try { retr.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
    }

    @Override
    public void onResponse(int type, Object data) {
        super.onResponse(type, data);
        // Upload credentials reply. The service gets the first picked path, its last path segment
        // as the file name, and the key pair, token, endpoint, bucket, object path and callback
        // fields from the reply.
        if (type == 133) {
            String path = selectedPaths.get(0);
            String[] pathArray = path.split("/");
            String filename = pathArray[pathArray.length-1];

            DoUploadPanoVideoResponse response = (DoUploadPanoVideoResponse)data;

            Intent intent = new Intent(this, MaterialUploadService.class);
            intent.putExtra("action", "panoVideo");
            intent.putExtra("fileName", filename);
            intent.putExtra("choosedImgPath", path);
            intent.putExtra("accessKeyId", response.getAccessKeyId());
            intent.putExtra("accessKeySecret", response.getAccessKeySecret());
            intent.putExtra("securityToken", response.getSecurityToken());
            intent.putExtra("endpoint", response.getEndpoint());
            intent.putExtra("objectPath", response.getObjectPath());
            intent.putExtra("bucket", response.getBucket());
            intent.putExtra("callbackUrl", response.getCallbackUrl());
            intent.putExtra("callbackBody", response.getCallbackBody());
            startService(intent);
        }
    }

    /**
     * Starts an asynchronous resumable upload to a fixed bucket and key prefix. The resume record
     * is kept under oss_record on external storage so an interrupted upload can pick up where it
     * stopped. Requests are signed locally from the given key pair through the custom signer.
     * Progress, success and failure are only logged.
     */
    public static void resumableUpload(Context context, final String accessKeyId, final String accessKeySecret, String filename) {
        // 设置断点续传请求
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/oss_record/";
        File record = new File(path);
        if (!record.exists()) {
            // mkdirs also creates any missing parent folders of the record path.
            record.mkdirs();
        }
        ResumableUploadRequest request = new ResumableUploadRequest("example-bucket", "v/Data/upload/cloud/201912/917453663/video/" + filename, path);
        // 通过callback获取上传进度
        OSSProgressCallback<ResumableUploadRequest> progressCallback = new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                // The percentage uses long arithmetic: 250 of 1000 bytes gives 25.
                LogUtils.logInfo("Dev Progress(%s)", "currentSize = " + currentSize + ", totalSize = " + totalSize + ", progress = " + currentSize * 100 /totalSize);
            }
        };
        request.setProgressCallback(progressCallback);

        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return OSSUtils.sign(accessKeyId, accessKeySecret, content);
            }
        };

        OSSClient oss = new OSSClient(context, "http://oss-cn-hangzhou.aliyuncs.com", credentialProvider);

        // 异步断点续传
        oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                LogUtils.logInfo("Dev onSuccess(%s)", request.getUploadId());
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                LogUtils.logInfo("Dev onFailure(%s)", clientException != null ? clientException.getMessage() : String.valueOf(serviceException));
            }
        });

        x.task().run(new Runnable() {
            @Override
            public void run() {

            }
        });

    }

    /**
     * Downloads url to savePath only when external storage is mounted; otherwise it returns
     * without any message. A PercentDialog shows progress and closes on success, error or cancel.
     */
    private void downloadFile(String url, String savePath) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            PercentDialog percentDialog = new PercentDialog(this);
            percentDialog.show();

            RequestParams params = new RequestParams(url);
            //设置断点续传
            params.setSaveFilePath(savePath);
            // Auto resume continues a partial file already at savePath. With auto rename off, the
            // file keeps the exact requested name, so the media scan below points at it.
            params.setAutoResume(true);
            params.setAutoRename(false);
            // All downloads share one two-thread executor instead of the default pool.
            params.setExecutor(DOWNLOAD_EXECUTOR);//自定义线程池
            params.setLoadingUpdateMaxTimeSpan(1000);
            x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    percentDialog.dismiss();
                    VRVideoMaterialActivity.this.showToast2("已保存到相册和素材库");
                    LogUtils.logInfo("Dev 下载成功" + result.getPath());
                    // 保存到本地相册
                    File f = new File(savePath);
                    // From KitKat on, the file is scanned through MediaScannerConnection; older
                    // versions use the scan broadcast, so the video shows up in the gallery.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String paths[] = {f.getAbsolutePath()};
                        MediaScannerConnection.scanFile(VRVideoMaterialActivity.this, paths, null, null);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(f));
                        VRVideoMaterialActivity.this.sendBroadcast(intent);
                    }
                    navigator.sendCode(19);
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    percentDialog.dismiss();
                    VRVideoMaterialActivity.this.showToast2("下载失败");
                    LogUtils.logInfo("Dev 下载失败" + ex.getMessage());
                }
                @Override
                public void onCancelled(CancelledException cex) {
                    percentDialog.dismiss();
                    LogUtils.logInfo("Dev 取消下载");
                }
                @Override
                public void onFinished() {
                    // onFinished runs after success, error or cancel alike, so this scan broadcast
                    // is sent even when no file was saved.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savePath)));
                    LogUtils.logInfo("Dev 结束下载");
                }

                @Override
                public void onWaiting() {
                    LogUtils.logInfo("Dev 等待下载");
                }

                @Override
                public void onStarted() {
                    LogUtils.logInfo("Dev 开始下载");
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    if (total > 0) {
                        // total > 0 guards the division. For example, 3 MB of 12 MB gives 25.
                        int progress = (int)(current * 100 / total);
                        percentDialog.setProgress(progress);
                        LogUtils.logInfo("Dev " + progress);
                    }
                }
            });
        }
    }

    @Event(R.id.ivUpload)
    private void ivUploadOnClick(View view) {
        // Starts the picker with request code 1, the only code onActivityResult accepts.
        com.lcw.library.imagepicker.a_2.a().a("选择全景视频").c(false).d(false).e(true).a(false)
                .a(1).b(true).a(new GlideLoader()).a(this, 1);
    }

    @Event(R.id.ivUploadList)
    private void iv_upload_list(View view) {
        navigator.startActivity(MaterialUploadActivity.class);
    }

    @Event(R.id.idAppBarBack)
    private void onBack(View view) {
        onBackPressed();
    }

    @Event(R.id.tvAppBarMenu1)
    private void appBarMenu1OnClick(View view) {
        // Types "1" and "6" hand the selection back as JSON in the event's tag. "6" uses event
        // 8001 and closes with no location check.
        if (type != null && (type.equals("1") || type.equals("6"))) {
            EventMessage m = new EventMessage();
            m.setTag(new JsonParser().toJson(materialListFragment.getCurrentModels()));
            if (type.equals("6")) {
                m.setType(8001);
                navigator.postEvent(m);
                finish();
            } else {
                m.setType(8);
                // Type "1" posts event 8 at once for pano. Otherwise it posts only when
                // checkAllLocated passes.
                if (isPano) {
                    navigator.postEvent(m);
                    finish();
                } else if (!isPano && materialListFragment.checkAllLocated()) {
                    navigator.postEvent(m);
                    finish();
                }
            }
        } else {
            if (materialListFragment.checkAllLocated()) {
                // Closes only when checkAllLocated passes. The selection, "1" and the incoming
                // param4 are passed on.
                navigator.startActivityWith3Params(CreateVrManYouActivity.class, new JsonParser().toJson(materialListFragment.getCurrentModels()), "1", navigator.getParam4(getIntent()));
                finish();
            }
        }
    }
}
