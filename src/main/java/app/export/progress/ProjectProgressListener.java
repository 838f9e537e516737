package app.export.progress;

import com.melsatra.insta360.basemedia.export.task.single.ProjectToVideoTask;

import media.sdk.core.impl.api.stabilizer.ProgressListener;

public class ProjectProgressListener implements ProgressListener {

    public final int clipIndex;

    @Override
    public void onLoadProgress(long current, long total) {
        // Log lines name the clip by index only, so the load progress of different clips in one
        // project can be told apart.
        ProjectToVideoTask.logger.d("clipIndex: " + clipIndex + " onStabilizerLoadProgress: "
                + current + " / " + total);
    }

    public ProjectProgressListener(ProjectToVideoTask task, int clipIndex) {
        this.clipIndex = clipIndex;
    }
}
