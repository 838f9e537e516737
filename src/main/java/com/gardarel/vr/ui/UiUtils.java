package com.gardarel.vr.ui;

import android.content.Context;
import android.content.Intent;

import com.gardarel.vr.utils.ToastUtils;
import com.lib.core.CoreContextHelper;

/** Screen helpers for code that has no activity at hand; they use the application context. */
public class UiUtils {

    /** Starts the screen in a new task (needed when starting from the application context). */
    public static void startActivity(Class<?> activityClass) {
        Context context = CoreContextHelper.getInstance().getContext();
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showToast(String message) {
        ToastUtils.showToast(message);
    }
}
