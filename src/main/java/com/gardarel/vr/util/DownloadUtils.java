/*
 * Downloads files and images and writes bitmaps to disk. download skips names that ResourceChecker
 * reports as present. Otherwise startDownload asks for storage permissions and, once they are
 * granted, runs an xUtils GET that saves to the path from StoragePaths and passes every callback
 * on to the caller. While downloadTask is set, further startDownload calls return at once.
 * fetchBitmap and saveBitmap work on their own: the first fetches and decodes an image
 * synchronously with OkHttp, and the second writes a bitmap as JPEG.
 */
package com.gardarel.vr.util;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownloadUtils {

    /**
     * Set when an xUtils request starts and reset to null by onSuccess, onError, onCancelled and
     * onFinished; while it is non-null, startDownload returns without downloading or calling back.
     */
    private static Callback.Cancelable downloadTask;
    /**
     * One executor shared by every download started from this class.
     */
    private static final PriorityExecutor DOWNLOAD_EXECUTOR = new PriorityExecutor(2, true);

    public static void download(Context context,
                                String name, String fontUrl,
                                Callback.ProgressCallback progressCallback) {
        // 检查是否已存在
        if (ResourceChecker.fontExists(name)) {
            // When the font exists, the call ends without any progressCallback events.
            return;
        }
        startDownload(context, fontUrl, StoragePaths.getFontPath(name), progressCallback);
    }

    private static void startDownload(Context context, final String url, final String savePath,
                                      final Callback.ProgressCallback progressCallback) {
        if (downloadTask != null) {
            return;
        }
        // The request is built only inside onGranted, so nothing is downloaded until the storage
        // permissions are granted.
        AndPermission.with(context)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        File fontFile = new File(savePath);
                        if (!fontFile.getParentFile().exists()
                                && fontFile.getParentFile().isDirectory()) {
                            fontFile.mkdir();
                        }

                        RequestParams params = new RequestParams(url);
                        params.setAutoResume(true); // 设置是否在下载是自动断点续传
                        params.setAutoRename(false); // 设置是否根据头信息自动命名文件
                        params.setSaveFilePath(savePath);
                        params.setExecutor(DOWNLOAD_EXECUTOR); // 自定义线程池
                        params.setCancelFast(true); // 是否可以被立即停止.

                        // Each callback is passed to progressCallback when that is non-null; the
                        // four end-of-request callbacks also clear downloadTask so a new download
                        // can start.
                        downloadTask = x.http().get(params, new Callback.ProgressCallback<File>() {
                            @Override
                            public void onSuccess(File result) {
                                if (progressCallback != null) {
                                    progressCallback.onSuccess(result);
                                }
                                downloadTask = null;
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                if (progressCallback != null) {
                                    progressCallback.onError(ex, isOnCallback);
                                }
                                downloadTask = null;
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                                if (progressCallback != null) {
                                    progressCallback.onCancelled(cex);
                                }
                                downloadTask = null;
                            }

                            @Override
                            public void onFinished() {
                                if (progressCallback != null) {
                                    progressCallback.onFinished();
                                }
                                downloadTask = null;
                            }

                            @Override
                            public void onWaiting() {
                                if (progressCallback != null) {
                                    progressCallback.onWaiting();
                                }
                            }

                            @Override
                            public void onStarted() {
                                if (progressCallback != null) {
                                    progressCallback.onStarted();
                                }
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isDownloading) {
                                if (progressCallback != null) {
                                    progressCallback.onLoading(total, current, isDownloading);
                                }
                            }
                        });
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                })
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        // The rationale step continues the permission request straight away,
                        // without showing anything.
                        executor.execute();
                    }
                })
                .start();
    }

    /**
     * Returns null for URLs that do not start with "http" in any letter case, a check that https
     * also passes; otherwise it blocks the calling thread on a new OkHttpClient.
     */
    public static Bitmap fetchBitmap(String url) {
        if (!url.toLowerCase().startsWith("http")) {
            return null;
        }
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder().url(url);
        Request request = builder.build();
        Call call = client.newCall(request);
        Response response;
        ResponseBody responseBody = null;
        try {
            response = call.execute();
            responseBody = response.body();
            InputStream inputStream = responseBody.byteStream();
            // decodeStream returns null for data it cannot decode; on IOException the stack trace
            // is printed and null is returned, and the body is closed in finally either way.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (responseBody != null) {
                responseBody.close();
            }
        }
        return null;
    }

    /**
     * Writes the bitmap as JPEG at quality 100, replacing the file's contents; errors are printed,
     * not rethrown, and exceptions from the close in finally are ignored.
     */
    public static void saveBitmap(final Bitmap bitmap, final File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (Exception e) {
            }
        }
    }
}
