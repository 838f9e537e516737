package com.gardarel.vr.space;

/**
 * One fetch of a finished camera shot: FileUrlDownloadEmitter downloads it and ThumbnailObserver
 * makes its thumbnail, both reading the activity's directories and lastCapturePath through this.
 */
class ThumbnailTask {
    ThumbnailTask(ShotActivity activity) {
        this.activity = activity;
    }

    final ShotActivity activity;
}
