/*
 * Keeps the Activity passed to its constructor in a private field and declares no other members.
 */
package com.lib.ui.activity;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityHolder {

    private Activity activity;

    public ActivityHolder(Activity activity) {
        super();
        new ArrayList<>();
        this.activity = activity;
    }

}
