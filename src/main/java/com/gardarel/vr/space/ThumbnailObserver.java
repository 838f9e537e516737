/*
 * Observes the download started by FileUrlDownloadEmitter and decides what processPhoto receives.
 * On completion it saves a 320×160 thumbnail of the downloaded file in the project directory under
 * the same name and passes that name on. On error it passes an empty name.
 */
package com.gardarel.vr.space;

import android.graphics.Bitmap;

import com.gardarel.vr.util.BitmapUtil;
import com.gardarel.vr.util.FileUtils;
import com.gardarel.vr.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ThumbnailObserver implements Observer<Integer> {
    ThumbnailObserver(ThumbnailTask task) {
        parent = task;
    }

    final ThumbnailTask parent;
    Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        // Kept so that onComplete can dispose of the subscription.
        disposable = d;
    }

    @Override
    public void onNext(Integer integer) {
        LogUtils.log("onNext " + integer);
    }

    @Override
    public void onError(Throwable e) {
        // No thumbnail is made; the failure is reported as a capture without a file.
        LogUtils.log("onError " + e.getMessage());
        parent.activity.processPhoto("");
    }

    @Override
    public void onComplete() {
        LogUtils.log("onComplete ");
        disposable.dispose();
        // lastCapturePath was set by the emitter before the download, so the full image and its
        // thumbnail share one file name in two directories.
        Bitmap b = BitmapUtil.createThumbnail(parent.activity.storageDir + parent.activity.lastCapturePath, 320, 160);
        FileUtils.saveBitmap(parent.activity.getProjectDir() + parent.activity.lastCapturePath, b);
        parent.activity.processPhoto(parent.activity.lastCapturePath);
    }
}
