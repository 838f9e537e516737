/*
 * Shows a follow list in a ContentListFragment for the user id from the intent, with title and
 * list type chosen by whether that id is the stored anchor's.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.fragment.ContentListFragment;
import com.gardarel.vr.prefs.AppPrefs;

import org.xutils.view.annotation.ContentView;

@ContentView(2131492930)
public class FocusListActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = ActivityNavigator.getParam1(this.getIntent());
        int contentListType;
        // Type 6 and the own-list title for the stored anchor's id, type 8 otherwise; userId must
        // be non-null for equals.
        if (userId.equals(AppPrefs.getAnchor().getId())) {
            this.setCustomTitle("我的关注");
            contentListType = 6;
        } else {
            this.setCustomTitle("关注列表");
            contentListType = 8;
        }
        ContentListFragment fragment = ContentListFragment.newInstance(contentListType,
                userId);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_content, fragment);
        ft.commit();
    }
}
