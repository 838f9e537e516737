// Stand-in for the TakePhoto library's activity/fragment holder (not served here): only the members this app calls.
package com.jph.takephoto.model;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/** Wraps the screen TakePhoto works for: an Activity, or a Fragment and its Activity. */
public class TContextWrap {
    private final Activity activity;
    private final Fragment fragment;

    private TContextWrap(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity, null);
    }

    public static TContextWrap of(Fragment fragment) {
        return new TContextWrap(fragment.getActivity(), fragment);
    }

    /** The fragment's activity is looked up again, since a fragment may be wrapped before it is attached. */
    public Activity getActivity() {
        return fragment != null && fragment.getActivity() != null ? fragment.getActivity() : activity;
    }

    public Fragment getFragment() { return fragment; }
}
