/*
 * Pages through a list of ready-made views in a ViewPager. Each page object is the view itself, so
 * isViewFromObject compares identity. instantiateItem adds the view to the container, and
 * destroyItem removes it again.
 */
package com.gardarel.vr.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * viewpager抽取出来的公共adapter
 */

public class ViewListPagerAdapter extends PagerAdapter {

    /**
     * Never null: the constructor keeps this empty list when given null. A non-null list is stored
     * as given, not copied, so setViews clears and refills that same list.
     */
    private List<View> views = new ArrayList<>();

    public ViewListPagerAdapter(List<View> views) {
        if (views != null) {
            this.views = views;
        }
    }

    public void setViews(List<View> views) {
        if (views != null) {
            // Copies first, because the argument may be the same list as views, and clearing it
            // would empty the source before addAll.
            List<View> newViews = new ArrayList<>(views);
            this.views.clear();
            this.views.addAll(newViews);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view still attached elsewhere is detached by clearing every child of its parent, since
        // addView refuses a child that already has a parent.
        ViewGroup viewGroup = (ViewGroup) views.get(position).getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        container.addView(views.get(position));
        return views.get(position);
    }

    public List<View> getViews() {
        return views;
    }
}
