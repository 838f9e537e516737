package app.export.progress;

import com.melsatra.insta360.basemedia.export.task.single.VideoToImageTask;

import java.util.Arrays;

import media.sdk.core.impl.api.stabilizer.ProgressListener;

/**
 * Only logs stabilizer load progress. Arrays.toString prints each play URL rather than the array
 * reference.
 */
public class VideoProgressListener implements ProgressListener {

    public final VideoToImageTask task;

    @Override
    public void onLoadProgress(long current, long total) {
        VideoToImageTask.logger.d(Arrays.toString(task.mediaSource.getUrlsForPlay()) + " onStabilizerLoadProgress: " + current + " / " + total);
    }

    public VideoProgressListener(VideoToImageTask task) {
        this.task = task;
    }
}
