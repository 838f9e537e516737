// Stand-in for the 360-camera media SDK's export callback (not served here): only the members this app calls.
package com.melsatra.sdkmedia.export;

public interface IExportCallback {
    void onSuccess();

    void onFail(int errorCode, String errorMsg);

    void onCancel();

    /** Fraction done, 0 to 1. */
    default void onProgress(float progress) {
    }
}
