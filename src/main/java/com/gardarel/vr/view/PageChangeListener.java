package com.gardarel.vr.view;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager.OnPageChangeListener for callers that only care about the selected page.
 */
public abstract class PageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
