/*
 * Tracks live activities in one static list behind a lazily created singleton, so any screen can
 * finish others by class or close them all. BaseActivity adds itself in onCreate and removes
 * itself in onDestroy.
 */
package com.lib.ui.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {


    private ActivityStack() {
    }
    private static List<Activity> activities = new ArrayList<>();

    private static ActivityStack instance = null;

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * An activity already present is ignored, so repeated adds keep a single entry.
     */
    public void addActivity(Activity a1) {
        if (!activities.contains(a1)) {
            activities.add(a1);
        }
    }

    public void removeActivity(Activity a1) {
        if (activities.contains(a1)) {
            activities.remove(a1);
        }
    }

    /**
     * Returns the live list itself, so changes made by callers alter the tracked set.
     */
    public List<Activity> getActivities() {
        return activities;
    }


    /**
     * Matches the exact runtime class, so subclasses of activityClass are not finished; null
     * entries are skipped.
     */
    public void finishActivity(Class<?> activityClass) {

        for (Activity ac : activities) {

            if (ac != null && ac.getClass() == activityClass) {

                ac.finish();

            }
        }
    }


    /**
     * 退出所有activity
     */
    public void finishAllActivities() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }


    public void exitApp() {

        for (Activity activity : activities) {
            activity.finish();
        }
        // finish() only asks each activity to close; System.exit then ends the process at once.
        System.exit(0);

    }

    public void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }


}
