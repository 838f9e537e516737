/*
 * Hosts a ProjectEditFragment for the scene id in intent param 1, placing it in projectEditLL
 * during initData with swipe-back turned off. Back presses go to the fragment's onBackClick and
 * super.onBackPressed is never called, so Back closes this activity only through what onBackClick
 * does.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.fragment.ProjectEditFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(2131492925)
public class EditVrManYouActivity extends ParentActivity {
    private ProjectEditFragment fragment;
    private String sceneId;

    @Override
    protected void initData() {
        super.initData();
        sceneId = ActivityNavigator.getParam1(getIntent());
        fragment = ProjectEditFragment.newInstance(sceneId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.projectEditLL, fragment);
        transaction.commit();
        closeSwipeBackLayout();
    }

    @Override
    public void onBackPressed() {
        fragment.onBackClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
