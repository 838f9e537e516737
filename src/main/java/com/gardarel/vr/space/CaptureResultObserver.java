package com.gardarel.vr.space;

/**
 * Follows the download started by CaptureResultSource; on completion the thumbnail is made and the
 * photo is processed.
 */
class CaptureResultObserver extends ThumbnailObserver {
    CaptureResultObserver(ShotActivity activity) {
        super(new ThumbnailTask(activity));
    }
}
