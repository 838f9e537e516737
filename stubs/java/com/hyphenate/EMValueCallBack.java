// Stand-in for the Easemob IM SDK's value callback (not served here): only the members this app calls.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
