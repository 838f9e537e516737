// Stand-in for the stream SDK's camera preview pipeline (not served here): no member is called by this app.
package com.melsatra.onestream.pipeline;

public interface ICameraPreviewPipeline {
}
