package com.gardarel.vr.utils;

import androidx.core.content.ContextCompat;

import com.lib.core.CoreContextHelper;

/** Resource values read through the application context. */
public class ResourceUtils {

    public static int getColor(int colorResId) {
        return ContextCompat.getColor(CoreContextHelper.getInstance().getContext(), colorResId);
    }
}
