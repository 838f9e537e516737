/*
 * Text-only counterpart of the icon toast. One static Toast with a custom centred layout is
 * created on first use, and later calls replace its text. show rejects a null context and turns
 * negative durations into 0. showToast maps 0 to 1000 ms and 1 to 3000 ms, takes other values as
 * milliseconds, and replaces any pending cancel with a new one.
 */
package com.lib.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.ui.R;

/**
 * 替换系统的Toast，可以快速连续的show
 */
public class SimpleToast {

    private static Toast toast;
    private static Handler handler = new Handler();
    private static Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
        }
    };

    /**
     * 显示Toast
     *
     * @param ctx      context
     * @param text     显示的内容
     * @param duration 显示的时长：0 为 1 秒，1 为 3 秒，其它值为毫秒数
     */
    private static void showToast(Context ctx, CharSequence text, int duration) {
        ctx = ctx.getApplicationContext();
        handler.removeCallbacks(dismissRunnable);
        switch (duration) {
            case 0:
                duration = 1000;
                break;
            case 1:
                duration = 3000;
                break;
        }
        if (toast != null) {
            ((TextView) toast.getView().findViewById(R.id.text)).setText(text);
        } else {
            // makeText receives the converted millisecond value, but setDuration below sets
            // LENGTH_LONG before every show. The system duration is therefore always long, and the
            // posted cancel decides how long the toast is seen.
            toast = Toast.makeText(ctx, text, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            LayoutInflater inflate = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflate.inflate(R.layout.widget_custom_toast, null);
            WindowManager manage = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            int winWidth = manage.getDefaultDisplay().getWidth();
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(winWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout ll_text_bg = v.findViewById(R.id.ll_text_bg);
            ll_text_bg.setLayoutParams(layout);
            TextView tv = (TextView) v.findViewById(R.id.text);
            tv.setText(text);
            toast.setView(v);
        }
        handler.postDelayed(dismissRunnable, duration);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * 显示Toast
     *
     * @param ctx      context
     * @param text     显示的内容
     * @param duration 显示的时长：0 或负数为 1 秒，1 为 3 秒，其它值为毫秒数
     */
    public static void show(Context ctx, CharSequence text, int duration) throws NullPointerException {
        if (ctx == null) {
            throw new NullPointerException("The ctx is null!");
        }
        // LENGTH_SHORT is 0, so negative values end up shown for 1000 ms.
        duration = (duration < 0) ? Toast.LENGTH_SHORT : duration;
        showToast(ctx, text, duration);
    }

}
