// Stand-in for the media SDK's stabilizer load-progress callback (not served here): the member this app implements.
package media.sdk.core.impl.api.stabilizer;

public interface ProgressListener {
    void onLoadProgress(long current, long total);
}
