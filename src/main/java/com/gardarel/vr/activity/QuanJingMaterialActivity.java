/*
 * Lets the user pick or capture one panorama and upload it into the folder shown by the embedded
 * MaterialListFragment, or confirm that fragment's current selection. Launch parameters fill
 * pageType, extraParam and flag, and a fourth value of "upload" opens the picker at once. A chosen
 * image goes through initTitleBar, which accepts only a 2:1 width-to-height image and then
 * requests upload data. The reply with code 98 hands the image path and the returned credential
 * fields to MaterialUploadService. A rejected image offers a sample download instead, which is
 * saved under the camera directory and passed to the media scanner.
 */
package com.gardarel.vr.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.jph.takephoto.model.TResult;
import com.lcw.library.imagepicker.ImagePicker;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.fragment.MaterialListFragment;
import com.gardarel.vr.other.GlideLoader;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.GetUploadPanoMediaDataResponse;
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
import org.xutils.x;

@ContentView(R.layout.activity_quanjingmateria)
public class QuanJingMaterialActivity extends ParentActivity {

    /**
     * Created in initData. The confirm handler reads its current models and location check, and
     * initTitleBar reads its navStack, so those paths depend on initData having run first.
     */
    private MaterialListFragment panoFragment;

    /**
     * Static, so one pool is created when the class loads and every instance of this activity
     * reuses it.
     */
    private static final PriorityExecutor DOWNLOAD_EXECUTOR = new PriorityExecutor(2, true);

    @Event(R.id.ivUpload)
    private void ivUploadOnClick(View view) {
        // Starts the picker with request code 1, the value onActivityResult checks. Because the
        // maximum count is one, the result list is read only at index 0.
        ImagePicker.getInstance()
                .setTitle("选择图片")//设置标题
                .c(false)
                .d(true)
                .e(false)
                .a(false)
                .setMaxCount(1)//设置最大选择图片数目
                .b(true)
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(QuanJingMaterialActivity.this, 1);//1为选择图片的requestCode
    }

    @Event(R.id.iv_upload_list)
    private void iv_upload_list(View view) {
        navigator.startActivity(MaterialUploadActivity.class);
    }

    /**
     * Overwritten in initData by the first launch parameter, which may be null. The confirm
     * handler treats "1" and "5" as return modes and anything else, null included, as the create
     * flow.
     */
    private String pageType = "0";
    private String extraParam = null;

    /**
     * Set from the third launch parameter. Boolean.valueOf gives true only for "true" in any
     * letter case, so "yes" becomes false, and a null or empty parameter keeps the default false.
     */
    private Boolean flag = false;

    @Override
    protected void initData() {
        super.initData();
        // Each static startActivity overload fills these slots differently. The two-string
        // overload puts times into pageType and jsonModels into extraParam, while the
        // single-string one puts jsonModels into pageType and passes flag "true".
        pageType = ActivityNavigator.getParam1(getIntent());
        extraParam = ActivityNavigator.getParam2(getIntent());
        String item3 = ActivityNavigator.getParam3(getIntent());
        if (item3 != null && item3.length() > 0) {
            flag = Boolean.valueOf(item3);
        }

        String item4 = navigator.getParam4(getIntent());
        // The first two launchers pass "upload" as the fourth value and so open the picker
        // immediately; this call runs before the fragment below is created.
        if ("upload".equals(item4)) {
            ivUploadOnClick(null);
        }

        // The fragment receives extraParam and flag. replace puts it into flContainer in place of
        // any fragment already there.
        panoFragment = MaterialListFragment.newInstance(0, true, extraParam, flag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flContainer, panoFragment);
        transaction.commit();
    }

    @Event(R.id.appBarMenu1)
    private void appBarMenu1OnClick(View view) {
        // Null-guarded because the first parameter is null when launched by the one-argument
        // overload. Both return modes post the current models as JSON with flag as payload. "5"
        // sends type 8000 and closes at once; "1" sends type 8 and, when flag is false, only after
        // checkAllLocated passes.
        if (pageType != null && (pageType.equals("1") || pageType.equals("5"))) {
            EventMessage message = new EventMessage();
            message.setTag(new JsonParser().toJson(panoFragment.getCurrentModels()));
            message.setPayload(flag);
            if (pageType.equals("5")) {
                message.setType(8000);
                this.navigator.postEvent(message);
                finish();
            } else {
                message.setType(8);
                if (flag) {
                    this.navigator.postEvent(message);
                    finish();
                } else {
                    if (panoFragment.checkAllLocated()) {
                        this.navigator.postEvent(message);
                        finish();
                    }
                }
            }
        } else {
            // Any other page type opens CreateVrManYouActivity with the models JSON and forwards
            // the fourth launch parameter. If checkAllLocated fails, the activity stays open and
            // nothing is sent.
            if (panoFragment.checkAllLocated()) {
                navigator.startActivityWith3Params(CreateVrManYouActivity.class,
                        new JsonParser().toJson(panoFragment.getCurrentModels()), null, navigator.getParam4(getIntent()));
                finish();
            }
        }
    }

    @Event(R.id.ivBack)
    private void onBack(View view) {
        this.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The overloads map their arguments onto launch parameters one to four, which initData reads
     * back. A null first slot leaves pageType null, and a null third slot leaves flag false.
     */
    public static void startActivity(ActivityNavigator navigator) {
        navigator.startActivityWith4Params(QuanJingMaterialActivity.class, null, null, null, "upload");
    }

    public static void startActivity(ActivityNavigator navigator, String jsonModels) {
        navigator.startActivityWith4Params(QuanJingMaterialActivity.class, jsonModels, null, String.valueOf(true), "upload");
    }

    public static void startActivity(ActivityNavigator navigator, String times, String jsonModels) {
        navigator.startActivityWith2Params(QuanJingMaterialActivity.class, times, jsonModels);
    }

    public static void startActivity(ActivityNavigator navigator, String scanResult, String jsonModels, Boolean flag) {
        navigator.startActivityWith3Params(QuanJingMaterialActivity.class, scanResult, jsonModels, String.valueOf(flag));
    }

    private String imagePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. A cancelled pick leaves imagePath as it
        // was and starts no upload.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> images = data.getStringArrayListExtra("selectItems");
                // The picker was limited to one image, so index 0 holds the selected file path
                // that initTitleBar and onResponse both read.
                imagePath = images.get(0);
                initTitleBar();
            }
        }
    }

    // 检查所选图片是否为2:1的全景图，是则请求上传
    void initTitleBar() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // A bounds-only decode reads the size without allocating pixels. If the file cannot be
        // decoded, both sizes stay -1, so -1 != -2 and the failure dialog is shown.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opt);
        int bmpHeight = opt.outHeight;
        int bmpWidth = opt.outWidth;
        // Only an exact 2:1 ratio passes: 4000x2000 is accepted, while 4000x2001 or 3000x2000 is
        // rejected, with no tolerance for rounding.
        if (bmpWidth != 2 * bmpHeight) {
            MessageDialog dialog = new MessageDialog(this);
            dialog.setIconRes(R.drawable.warning);
            dialog.setTitleText("上传失败");
            dialog.setMessageText("仅支持宽高比为2:1的全景图");
            // The button labelled as confirm only closes the dialog, while the cancel button
            // carries the sample-download action.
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
                    // Issues the sample request, then reads the demo stored in preferences.
                    // Nothing downloads when no demo is stored or its media list is empty, and
                    // only the first URL is used.
                    presenter.doUploadPanoMediaDemo();
                    PanoDemo demo = AppPrefs.getPanoDemo();
                    if (demo != null) {
                        List<String> panoMedia = demo.panoMedia;
                        if (panoMedia != null && panoMedia.size() > 0) {
                            String url = panoMedia.get(0);
                            // System.nanoTime keeps repeated downloads from reusing a name. The
                            // name is appended to the camera directory string as is, with no
                            // separator added here.
                            String fileName = String.format("官方样片%d.jpg", System.nanoTime());
                            String filePath = StoragePaths.getCameraDir() + fileName;
                            downloadFile(url, filePath);
                        }
                    }
                }
            });
            dialog.show();
        } else {
            showToast("上传图片中");
            // The upload targets the id of the last entry in the fragment's navStack, or "0" when
            // the stack is empty.
            presenter.getUploadPanoMediaData(null, panoFragment.navStack.size() == 0 ? "0" : panoFragment.navStack.getLast().getId());
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        LogUtils.logInfo("takeSuccess " + new JsonParser().toJson(result));
        // Captured photos use the original, uncompressed path and go through the same 2:1 check as
        // picked images.
        imagePath = result.getImage().getOriginalPath();
        initTitleBar();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        LogUtils.logInfo("takeFail");
        showToast(msg);
    }

    @Override
    public void onResponse(int requestCode, Object result) {
        super.onResponse(requestCode, result);
        // 98：获取全景图上传凭证，交给上传服务
        if (requestCode == 98) {
            // The file name is the text after the last "/", so /a/b/pano.jpg gives pano.jpg, and a
            // path with no slash is used whole. This relies on imagePath still holding the image
            // that passed the check.
            String regex = "/";
            String[] array = imagePath.split(regex);
            String fileName = array[array.length - 1];

            GetUploadPanoMediaDataResponse response = (GetUploadPanoMediaDataResponse) result;
            // The path, the file name and each field of the response go to MaterialUploadService
            // as string extras with action "panoPic". The transfer runs in that service, not in
            // this activity.
            Intent intent = new Intent(this, MaterialUploadService.class);
            intent.putExtra("action", "panoPic");
            intent.putExtra("fileName", fileName);
            intent.putExtra("choosedImgPath", imagePath);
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
     * 下载文件
     *
     * @param sourceUrl 源文件的URL
     * @param fileName  要保存到本地的文件路径
     */
    private void downloadFile(String sourceUrl, String fileName) {
        // When external storage is not mounted, the method returns without downloading and shows
        // no dialog or message.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The progress dialog is shown before the request starts, and onError or onSuccess
            // dismisses it.
            final PercentDialog dialog = new PercentDialog(this);
            dialog.show();
            RequestParams requestParams = new RequestParams(sourceUrl);
            // The target is the full path built by the caller, and with auto-rename off the file
            // keeps exactly that name.
            requestParams.setSaveFilePath(fileName);
            requestParams.setAutoResume(true);// 设置是否在下载是自动断点续传
            requestParams.setAutoRename(false);// 设置是否根据头信息自动命名文件
            // All downloads share one two-thread executor.
            requestParams.setExecutor(DOWNLOAD_EXECUTOR); // 自定义线程池
            requestParams.setLoadingUpdateMaxTimeSpan(1000);
            x.http().get(requestParams, new Callback.ProgressCallback<File>() {
                @Override
                public void onCancelled(CancelledException arg0) {
                    LogUtils.logInfo("Robin 取消下载");
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    LogUtils.logInfo("Robin 下载失败" + arg0.getMessage());
                    dialog.dismiss();
                    showToast("下载失败");
                }

                @Override
                public void onFinished() {
                    LogUtils.logInfo("Robin 结束下载");
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    if (total > 0) {
                        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes
                        // gives 51200 / 2048 = 25. The step is skipped while total is 0 or
                        // unknown, which avoids division by zero.
                        long percent = (current * 100) / total;
                        dialog.setProgress((int) percent);
                        LogUtils.logInfo("Robin " + percent);
                    }
                }

                @Override
                public void onStarted() {
                    LogUtils.logInfo("Robin 开始下载");
                }

                @Override
                public void onSuccess(File arg0) {
                    dialog.dismiss();
                    showToast2("已保存到相册和素材库");
                    LogUtils.logInfo("Robin 下载成功" + arg0.getPath());

                    // The file is built from the requested path. On API 19 and later
                    // MediaScannerConnection registers it; older versions send a scan broadcast
                    // instead.
                    File file = new File(fileName);
                    // 最后通知图库更新
                    if (Build.VERSION.SDK_INT >= 19) {
                        String[] paths = new String[]{file.getAbsolutePath()};
                        MediaScannerConnection.scanFile(QuanJingMaterialActivity.this, paths, null, null);
                    } else {
                        Intent install_intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        install_intent.setData(Uri.fromFile(file));
                        sendBroadcast(install_intent);
                    }
                    navigator.sendCode(19);
                }

                @Override
                public void onWaiting() {
                    LogUtils.logInfo("Robin 等待下载");
                }
            });
        }
    }

}
