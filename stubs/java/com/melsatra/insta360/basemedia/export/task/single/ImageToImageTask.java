// Stand-in for the media SDK's single export task (not served here): only the members this app reads (its logger and source).
package com.melsatra.insta360.basemedia.export.task.single;

import app.media.base.core.player.source.model.MediaSource;

import com.melsatra.insta360.basemedia.log.MediaLogger;

public class ImageToImageTask {

    public static final MediaLogger logger = MediaLogger.getLogger(ImageToImageTask.class);

    public MediaSource mediaSource;

    public ImageToImageTask(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }
}
