/*
 * Wraps one Context so screens can launch activities, show toasts and post event-bus messages
 * without building Intents by hand. The launch methods put up to five String extras under the
 * fixed KEY_PARAM1 to KEY_PARAM5 keys, and the getParam readers pull them back out of the
 * receiving Intent by the same keys, so sender and receiver must agree on which position holds
 * which value. Finishing and exiting go through the shared ActivityStack singleton, and sendCode
 * builds an EventMessage that postEvent hands to EventBusHelper.
 */
package com.lib.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.widget.IconToast;
import com.lib.ui.widget.SimpleToast;

import java.text.NumberFormat;

/**
 * 导航类，主要用于界面之间的传参
 */
public class ActivityNavigator {

    /**
     * Extra keys shared by the start methods and the getParam readers; a value stored under
     * KEY_PARAMn is found only by getParamn.
     */
    public static final String KEY_PARAM1 = "KEY_PARAM1";


    public static final String KEY_PARAM2 = "KEY_PARAM2";


    public static final String KEY_PARAM3 = "KEY_PARAM3";

    public static final String KEY_PARAM4 = "KEY_PARAM4";

    public static final String KEY_PARAM5 = "KEY_PARAM5";

    private NumberFormat numberFormat = NumberFormat.getNumberInstance();


    public ActivityNavigator(Context context) {

        this.context = context;

    }


    /**
     * Used for every toast and every launch. Android requires FLAG_ACTIVITY_NEW_TASK when starting
     * an activity from a non-Activity context, and only startActivityWithFlag and
     * startActivityWith5Params can add it.
     */
    private Context context;

    public void postEvent(EventMessage eventMsg) {


        EventBusHelper.post2(eventMsg);
    }


    public void showToast(String message) {

        IconToast.show(context,
                message, 1);

    }

    public void showToast(String message, boolean isSuccess) {

        IconToast.showWithStatus(context,
                message, 1, isSuccess);

    }


    /**
     * Unlike the two showToast overloads, which use IconToast, this uses SimpleToast and shows
     * nothing when the message is null or of length zero.
     */
    public void showNonEmptyToast(String message) {

        if (!TextUtils.isEmpty(message)) {
            SimpleToast.show(context, message, 1);
        }
    }


    public void startActivity(Class<?> clazz) {

        Intent intent = new Intent();

        intent.setClass(context, clazz);

        context.startActivity(intent);

    }


    /**
     * Delegates to ActivityStack.exitApp, which finishes every tracked activity and then calls
     * System.exit itself.
     */
    public void exitApp() {

        ActivityStack.getInstance().exitApp();

        System.exit(0);

    }

    /**
     * Finishes each tracked activity whose runtime class equals actC exactly.
     */
    public void finishActivity(Class<?> actC) {

        ActivityStack.getInstance().finishActivity(actC);

    }


    /**
     * Stores code as the type of a fresh EventMessage and posts it, so subscribers registered
     * through EventBusHelper receive it.
     */
    public void sendCode(int code) {

        EventMessage eventMessage = new EventMessage();

        eventMessage.setType(code);

        postEvent(eventMessage);

    }


    /**
     * Returns null when the Intent is null, has no extras, or lacks the key; a key holding a
     * non-String value also gives null from getStringExtra. For example, an Intent from
     * startActivityWithParam(X.class, "42") yields "42" here and null from getParam2.
     */
    public static String getParam1(Intent data) {
        if (data != null && data.getExtras() != null && data.getExtras().containsKey(KEY_PARAM1)) {
            return data.getStringExtra(KEY_PARAM1);
        }
        return null;
    }


    public static String getParam2(Intent data) {
        if (data != null && data.getExtras() != null && data.getExtras().containsKey(KEY_PARAM2)) {
            return data.getStringExtra(KEY_PARAM2);
        }
        return null;
    }


    public static String getParam3(Intent data) {
        if (data != null && data.getExtras() != null && data.getExtras().containsKey(KEY_PARAM3)) {
            return data.getStringExtra(KEY_PARAM3);
        }
        return null;
    }

    /**
     * Same lookup as getParam1 but under KEY_PARAM4, and an instance method, so it needs an
     * ActivityNavigator to call.
     */
    public String getParam4(Intent data) {
        if (data != null && data.getExtras() != null && data.getExtras().containsKey(KEY_PARAM4)) {
            return data.getStringExtra(KEY_PARAM4);
        }
        return null;
    }

    public String getParam5(Intent data) {
        if (data != null && data.getExtras() != null && data.getExtras().containsKey(KEY_PARAM5)) {
            return data.getStringExtra(KEY_PARAM5);
        }
        return null;
    }

    public void startActivityWithParam(Class<?> clazz, String param1) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        intent.putExtra(KEY_PARAM1, param1);
        context.startActivity(intent);
    }


    /**
     * Same as startActivityWithParam, except that loginNewTask true adds FLAG_ACTIVITY_NEW_TASK to
     * the launch.
     */
    public void startActivityWithFlag(Class<?> clazz, String param1, boolean loginNewTask) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        intent.putExtra(KEY_PARAM1, param1);
        if (loginNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * A null param still stores its key, so containsKey succeeds in the matching getParam reader
     * and that reader returns null.
     */
    public void startActivityWith2Params(Class<?> clazz, String param1, String param2) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        intent.putExtra(KEY_PARAM1, param1);
        intent.putExtra(KEY_PARAM2, param2);
        context.startActivity(intent);
    }

    public void startActivityWith3Params(Class<?> clazz, String param1, String param2, String param3) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        intent.putExtra(KEY_PARAM1, param1);
        intent.putExtra(KEY_PARAM2, param2);
        intent.putExtra(KEY_PARAM3, param3);
        context.startActivity(intent);
    }

    public void startActivityWith4Params(Class<?> clazz, String param1, String param2, String param3, String param4) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        intent.putExtra(KEY_PARAM1, param1);
        intent.putExtra(KEY_PARAM2, param2);
        intent.putExtra(KEY_PARAM3, param3);
        intent.putExtra(KEY_PARAM4, param4);
        context.startActivity(intent);
    }

    /**
     * The only multi-param launcher that can add FLAG_ACTIVITY_NEW_TASK; the params fill
     * KEY_PARAM1 through KEY_PARAM5 in order.
     */
    public void startActivityWith5Params(Class<?> clazz, String param1, String param2, String param3, String param4, String param5, boolean loginNewTask) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        intent.putExtra(KEY_PARAM1, param1);
        intent.putExtra(KEY_PARAM2, param2);
        intent.putExtra(KEY_PARAM3, param3);
        intent.putExtra(KEY_PARAM4, param4);
        intent.putExtra(KEY_PARAM5, param5);
        if (loginNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
