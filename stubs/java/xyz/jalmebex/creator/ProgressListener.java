// Stand-in for the image-to-video creator library's progress callback (not served here): only the member this app calls.
package xyz.jalmebex.creator;

public interface ProgressListener {

    /** Percentage of frames encoded so far, 0..100. */
    void onProgress(int progress);
}
