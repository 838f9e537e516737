package com.gardarel.vr.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/** Screen size and dp/pixel conversion. */
public class DensityUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Sets the view's margins; with inDp the values are dp, otherwise pixels. Views without
     * margin layout params are left alone.
     */
    public static void setMargins(View view, boolean inDp, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        if (inDp) {
            Context c = view.getContext();
            left = dpToPx(c, left);
            top = dpToPx(c, top);
            right = dpToPx(c, right);
            bottom = dpToPx(c, bottom);
        }
        ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }
}
