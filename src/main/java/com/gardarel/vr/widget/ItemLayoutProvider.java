/*
 * Supplies one layout resource and three view ids from the app's resources to its superclass
 * through four overridden methods.
 */
package com.gardarel.vr.widget;

import com.chad.library.adapter.base.c.a_2;
import com.gardarel.vr.R;

public class ItemLayoutProvider extends a_2 {

    @Override
    public int a() {
        return R.layout.list_home_item;
    }

    @Override
    protected int b() {
        return  R.id.video_background_layout;
    }

    @Override
    protected int c() {
        return  R.id.top_layout;
    }

    @Override
    protected int e() {
        return R.id.bottom_layout;
    }
}
