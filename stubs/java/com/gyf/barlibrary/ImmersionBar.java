// Stand-in for the barlibrary 2.x ImmersionBar (not served here): only the members this app calls, handed on to com.gyf.immersionbar.
package com.gyf.barlibrary;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Status-bar builder with the 2.x package name; each call is handed on to the served
 * {@link com.gyf.immersionbar.ImmersionBar}.
 */
public class ImmersionBar {
    private final com.gyf.immersionbar.ImmersionBar bar;

    private ImmersionBar(com.gyf.immersionbar.ImmersionBar bar) {
        this.bar = bar;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(activity));
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(com.gyf.immersionbar.ImmersionBar.with(fragment));
    }

    /** Status-bar colour from a colour resource. */
    public ImmersionBar statusBarColor(int colorRes) {
        bar.statusBarColor(colorRes);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        bar.statusBarDarkFont(dark);
        return this;
    }

    public void init() {
        bar.init();
    }

    /**
     * Releases the bar. The served version ties itself to the activity's lifecycle and cleans up
     * on destroy, so there is nothing left to do here.
     */
    public void destroy() {
    }
}
