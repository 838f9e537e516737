package com.gardarel.vr.download;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * Downloads files to the app's cache with xUtils, keeping each task in the app database so that the
 * cache screen can list it.
 */
public class DownloadManager {

    private static DownloadManager instance;

    private final DbManager db = x.getDb(new DbManager.DaoConfig().setDbName("gardarel").setDbVersion(2));

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Saves the task, then fetches url to savePath; thumbUrl is the picture the download list
     * shows; callback (may be null) hears the outcome.
     */
    public void addTask(String url, String thumbUrl, String label, String savePath, boolean autoResume,
                        boolean autoRename, final Callback.CommonCallback<File> callback) throws DbException {
        final DownloadInfo info = new DownloadInfo();
        info.thumbUrl = thumbUrl;
        info.url = url;
        info.label = label;
        info.savePath = savePath;
        db.saveBindingId(info);
        RequestParams params = new RequestParams(url);
        params.setAutoResume(autoResume);
        params.setAutoRename(autoRename);
        params.setSaveFilePath(savePath);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                info.progress = current;
            }

            @Override
            public void onSuccess(File result) {
                info.finished = true;
                save(info);
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                save(info);
                if (callback != null) callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                save(info);
                if (callback != null) callback.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                if (callback != null) callback.onFinished();
            }
        });
    }

    private void save(DownloadInfo info) {
        try {
            db.update(info);
        } catch (DbException ignored) {
        }
    }
}
