// Stand-in for the QQ open SDK's UI callback (not served here): only the members this app calls.
package com.tencent.tauth;

/** The outcome of a QQ login or share: onComplete with the response, onError, or onCancel. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
