package com.gardarel.vr.ui.home.detail;

import android.os.Bundle;

import com.gardarel.vr.fragment.ContentListFragment;

/**
 * The works of one location (district): the project list of ContentListFragment (page 7) for the
 * given id. A city picked later (event 40) replaces the id and reloads the list.
 */
public class DetailFragment extends ContentListFragment {

    public static DetailFragment newInstance(String locationId) {
        DetailFragment fragment = new DetailFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("forPage", 7);
        arguments.putString("paramId", locationId);
        fragment.setArguments(arguments);
        return fragment;
    }
}
