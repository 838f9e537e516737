// Stand-in for the media SDK's project export task (not served here): only the member this app reads (its logger).
package com.melsatra.insta360.basemedia.export.task.single;

import com.melsatra.insta360.basemedia.log.MediaLogger;

public class ProjectToVideoTask {

    public static final MediaLogger logger = MediaLogger.getLogger(ProjectToVideoTask.class);
}
