package com.gardarel.vr.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.lib.core.CoreContextHelper;

/**
 * Short toasts on the application context. May be called from any thread; empty messages are
 * not shown.
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String message) {
        showToast(message);
    }

    public static void showMessage(String message) {
        showToast(message);
    }

    public static void showErrorToast(String message) {
        showToast(message);
    }

    public static void showToast(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(CoreContextHelper.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> showToast(message));
        }
    }
}
