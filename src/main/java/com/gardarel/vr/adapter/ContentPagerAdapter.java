/*
 * Serves a list of fragments and their tab titles to a pager. setData swaps in both lists, and
 * page i uses pages[i] and titles[i].
 */
package com.gardarel.vr.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.gardarel.vr.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ContentPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> pages = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public ContentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists are stored as given, not copied. titles must be at least as long as pages,
     * because getCount counts pages only while getPageTitle indexes titles with the same position.
     */
    public void setData(List<BaseFragment> pages, List<String> titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }
}
