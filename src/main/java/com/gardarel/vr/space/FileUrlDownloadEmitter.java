/*
 * Source for an RxJava Observable that downloads one captured file from the camera into storageDir
 * and then completes without emitting any item. It derives the local file name from the entry's
 * URL and stores it in the activity's lastCapturePath, where ThumbnailObserver reads it. A name
 * that resolves outside storageDir makes it throw, which sends the observer down its onError path.
 */
package com.gardarel.vr.space;

import com.gardarel.vr.protocol.model.Entries;
import com.gardarel.vr.service.CameraService;
import com.gardarel.vr.util.FileDownloader;

import java.io.File;
import java.io.IOException;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class FileUrlDownloadEmitter implements ObservableOnSubscribe<Integer> {
    FileUrlDownloadEmitter(ThumbnailTask task, Entries entries) {
        parent = task;
        this.entries = entries;
    }

    final ThumbnailTask parent;
    final Entries entries;

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
        String fileUrl = null;
        if (parent.activity.isUsCamera()) {
            // For this camera the name is the text after "FileName=" (9 characters) and the
            // download URL is rebuilt against CameraService.cameraUrl; for Theta the last path
            // segment is lower-cased and the original URL is used unchanged.
            parent.activity.lastCapturePath = entries.fileUrl.substring(entries.fileUrl.indexOf("FileName=") + 9);
            fileUrl = "http://" + CameraService.cameraUrl + "download?FileName=" + parent.activity.lastCapturePath;
        } else if (parent.activity.isThetaCamera()) {
            parent.activity.lastCapturePath = entries.fileUrl.substring(entries.fileUrl.lastIndexOf("/") + 1).toLowerCase();
            fileUrl = entries.fileUrl;
        }
        // The check runs before anything is downloaded, so a name like "../x.jpg" is refused
        // instead of being written above storageDir.
        if (!isInsideDir(parent.activity.storageDir, parent.activity.lastCapturePath)) {
            throw new IOException("Invalid file name: " + parent.activity.lastCapturePath);
        }
        FileDownloader.getInstance().downloadFile(
                fileUrl,
                parent.activity.storageDir + parent.activity.lastCapturePath, null);
        emitter.onComplete();
    }

    private static boolean isInsideDir(String baseDir, String name) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(baseDir + name).getCanonicalPath();
        // Both paths are made canonical, which resolves ".." and symbolic links, and the trailing
        // separator keeps a sibling such as /data/dir2 from matching the base /data/dir.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }
}
