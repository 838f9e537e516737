/*
 * Shows a centred custom toast with text and an icon, reusing one static Toast so fast repeated
 * calls update it instead of queueing more toasts. The public methods reject a null context and
 * turn negative durations into 0. showIconToast then converts the duration, builds or updates the
 * cached toast, and posts a delayed cancel after removing any earlier one.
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
public class IconToast {

    private static Toast toast;
    /**
     * Handler() binds to the looper of the thread that first loads this class, so the delayed
     * cancel runs on that thread.
     */
    private static Handler handler = new Handler();
    /**
     * This is posted only after a toast exists, so toast is non-null when it runs.
     */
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
        showIconToast(ctx, text, duration, false);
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
        // Toast.LENGTH_SHORT is 0, so a negative duration becomes 0 and later 1000 ms; for
        // example, -5 gives 0, which gives 1000.
        duration = (duration < 0) ? Toast.LENGTH_SHORT : duration;
        showToast(ctx, text, duration);
    }

    /**
     * 显示Toast 有状态的toast
     *
     * @param ctx             context
     * @param text            显示的内容
     * @param duration        显示的时长：0 为 1 秒，1 为 3 秒，其它值为毫秒数
     * @param showToastStatus true 时显示失败图标
     */
    private static void showIconToast(Context ctx, CharSequence text, int duration, boolean showToastStatus) {
        // The static toast is built from the application context rather than the caller's, so it
        // does not hold on to the caller.
        ctx = ctx.getApplicationContext();
        // Removing the pending cancel first gives a re-shown toast a fresh full delay. For
        // example, a 3000 ms toast shown again at 2000 ms is cancelled at 5000 ms.
        handler.removeCallbacks(dismissRunnable);
        // Only 0 and 1 are converted; other values are taken as milliseconds, so 2 means 2 ms.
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
            // The icon is reset both ways because the reused view may still show the fail icon
            // from an earlier call.
            if (showToastStatus) {
                toast.getView().findViewById(R.id.iv_icon).setBackgroundResource(R.drawable.icon_fail);
            } else {
                toast.getView().findViewById(R.id.iv_icon).setBackgroundResource(R.drawable.icon_toast);
            }
        } else {
            toast = Toast.makeText(ctx, text, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            LayoutInflater inflate = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflate.inflate(R.layout.widget_custom_toast2, null);
            WindowManager manage = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            int winWidth = manage.getDefaultDisplay().getWidth();
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(winWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout ll_text_bg = v.findViewById(R.id.ll_text_bg);
            ll_text_bg.setLayoutParams(layout);
            TextView tv = (TextView) v.findViewById(R.id.text);
            tv.setText(text);
            if (showToastStatus) {
                v.findViewById(R.id.iv_icon).setBackgroundResource(R.drawable.icon_fail);
            }
            toast.setView(v);
        }
        // The Toast was created as LENGTH_LONG, so this cancel can shorten the display but cannot
        // extend it past that length.
        handler.postDelayed(dismissRunnable, duration);
        toast.show();
    }


    /**
     * 显示Toast
     *
     * @param ctx             context
     * @param text            显示的内容
     * @param duration        显示的时长：0 或负数为 1 秒，1 为 3 秒，其它值为毫秒数
     * @param showToastStatus true 时显示失败图标
     */
    public static void showWithStatus(Context ctx, CharSequence text, int duration, boolean showToastStatus) throws NullPointerException {
        if (ctx == null) {
            throw new NullPointerException("The ctx is null!");
        }
        duration = (duration < 0) ? Toast.LENGTH_SHORT : duration;
        showIconToast(ctx, text, duration, showToastStatus);
    }

}
