package app.export.progress;

import com.melsatra.insta360.basemedia.export.task.single.ImageToImageTask;

import java.util.Arrays;

import media.sdk.core.impl.api.stabilizer.ProgressListener;

public class ImageProgressListener implements ProgressListener {

    public final ImageToImageTask task;

    @Override
    public void onLoadProgress(long current, long total) {
        // Only logs stabilizer load progress, tagged with the task's play URLs; current and total
        // are printed unchanged.
        ImageToImageTask.logger.d(Arrays.toString(task.mediaSource.getUrlsForPlay()) + " onStabilizerLoadProgress: " + current + " / " + total);
    }

    public ImageProgressListener(ImageToImageTask task) {
        this.task = task;
    }
}
