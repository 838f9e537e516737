package com.gardarel.vr.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.gardarel.vr.fragment.ProjectListFragment;
import com.gardarel.vr.ui.home.HomeFragment;

import java.util.Arrays;
import java.util.List;

/**
 * Pages of fragments with optional titles. Without a list it holds the main screen's four tabs: the
 * recommended feed, home, messages and the user's own page; the last two need a login (MainActivity
 * checks it before switching).
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public TabPagerAdapter(FragmentManager fm) {
        this(fm, Arrays.asList(ProjectListFragment.newInstance(1, null), new HomeFragment(),
                new com.gardarel.vr.ui.home2.HomeFragment(), new com.gardarel.vr.ui.home3.HomeFragment()), null);
    }

    public TabPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles.get(position);
    }
}
