// Stand-in for the QQ open SDK's entry class (not served here): only the members this app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The QQ SDK entry. No QQ client can be reached from this build, so a share (the obfuscated a(activity, params,
 * listener)) is answered on the main thread with onError: QQ is not installed.
 */
public class Tencent {
    public static final int ERROR_NOT_INSTALLED = -6;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** Share to QQ or Qzone (params as the SDK takes them: req_type, title, imageLocalUrl, cflag, ...). */
    public void a(Activity activity, Bundle params, final IUiListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ未安装", "QQ client not installed"));
            }
        });
    }
}
