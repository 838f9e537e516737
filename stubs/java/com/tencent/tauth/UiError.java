// Stand-in for the QQ open SDK's error value (not served here): only the members this app calls.
package com.tencent.tauth;

/** An error reported to IUiListener.onError. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "UiError{" + errorCode + ", " + errorMessage + ", " + errorDetail + "}";
    }
}
