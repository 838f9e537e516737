// Stand-in for the MVVM base library's status-bar helper (obfuscated name; not served here).
package me.jingbin.bymvvm.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.WindowManager;

public class d_2 {

    /** The height of the status bar in pixels. */
    public static int a(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Colours the status bar; alpha (0 to 255) darkens the colour. */
    public static void b(Activity activity, int color, int alpha) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        float keep = 1 - alpha / 255f;
        activity.getWindow().setStatusBarColor(Color.argb(255, (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep)));
    }
}
