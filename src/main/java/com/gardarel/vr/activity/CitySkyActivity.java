/*
 * Hosts the work list created by WorkListFragment.newInstance with the fixed value 7, placed in
 * the frameLayout container.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gardarel.vr.R;
import com.gardarel.vr.fragment.WorkListFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_city_sky)
public class CitySkyActivity extends ParentActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        WorkListFragment fragment = WorkListFragment.newInstance(7);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // replace drops any fragment already in frameLayout, so the work list is the only fragment
        // there.
        ft.replace(R.id.frameLayout, fragment);
        ft.commit();
    }
}
