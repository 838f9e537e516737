package com.lib.ui.app.base;

import android.content.Intent;

import com.lib.ui.activity.ActivityNavigator;

/**
 * Reads the string parameters that ActivityNavigator.startActivityWith*Params put into an intent.
 * Null when the intent or the parameter is missing.
 */
public class IntentParams {

    public static String getParam1(Intent intent) {
        return ActivityNavigator.getParam1(intent);
    }

    public static String getParam2(Intent intent) {
        return ActivityNavigator.getParam2(intent);
    }

    public static String getParam3(Intent intent) {
        return ActivityNavigator.getParam3(intent);
    }
}
