package com.gardarel.vr.space;

import com.gardarel.vr.protocol.model.Entries;

/**
 * Downloads the file of a finished OSC capture (the command's results) for the activity.
 */
class CaptureResultSource extends FileUrlDownloadEmitter {
    CaptureResultSource(ShotActivity activity, Entries results) {
        super(new ThumbnailTask(activity), results);
    }
}
