// Stand-in for the 360-camera SDK's capture status listener (not served here): only the members this app calls.
package com.melsatra.sdkcamera.camera.callback;

public interface ICaptureStatusListener {
    /** The camera's files of the finished capture; empty when the capture failed. */
    default void onCaptureFinish(String[] filePaths) {
    }
}
