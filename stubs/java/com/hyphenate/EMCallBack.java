// Stand-in for the Easemob IM SDK's operation callback (not served here): only the members this app calls.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
