/*
 * Subclasses a_2, and its overrides return four resource ids: the dialog_share_item layout and the
 * ids of the icon, title and count views inside it.
 */
package com.gardarel.vr.widget;

import com.chad.library.adapter.base.c.a_2;
import com.gardarel.vr.R;

public class MenuItemProvider extends a_2 {

    @Override
    public int a() {
        return R.layout.dialog_share_item;
    }

    @Override
    protected int b() {
        return R.id.icon_image;
    }

    @Override
    protected int c() {
        return R.id.title_text;
    }

    @Override
    protected int e() {
        return R.id.count_text;
    }

}
