/*
 * Shows a project list for one topic: start puts the topic id in the launch intent under
 * KEY_PARAM1, and onCreate takes it back through ActivityNavigator.getParam1. onCreate then passes
 * the id, together with the fixed value 2, to ProjectListFragment and places that fragment in the
 * container. The back button closes this screen, and the search button opens PreSearchActivity.
 */
package com.gardarel.vr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.ActivityStack;
import com.gardarel.vr.R;
import com.gardarel.vr.fragment.ProjectListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_doc_search)
public class ChannelProjectActivity extends ParentActivity {

    public static void start(Context context,String topicId) {
        Intent intent = new Intent(context, ChannelProjectActivity.class);
        intent.putExtra("KEY_PARAM1",topicId);

        context.startActivity(intent);
    }


    @Event(R.id.iv_app_bar_back)
    private void ivAppBarBackOnClick(View view) {
        // Closes the screen through ActivityStack by class, not with finish().
        ActivityStack.getInstance().finishActivity(ChannelProjectActivity.class);
    }

    @Event(R.id.iv_search)
    private void ivSearchOnClick(View view) {
        navigator.startActivity(PreSearchActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String topicId = ActivityNavigator.getParam1(getIntent());

        ProjectListFragment fragment = ProjectListFragment.newInstance(2,topicId);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // replace drops any fragment already in fl_container, so the project list is the only
        // fragment in it.
        ft.replace(R.id.fl_container, fragment);
        ft.commit();
    }

}
