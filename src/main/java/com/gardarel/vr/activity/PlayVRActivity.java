/*
 * Hosts one of two content fragments for a content id taken from the intent. A non-null entry type
 * other than "121" selects ProjectWebFragment. A null entry type or "121" selects
 * ProjectDetailFragment. When param5 carries share content, the share type and site from params 3
 * and 4 are passed along as well. A later intent to the same instance only reloads the web
 * fragment.
 */
package com.gardarel.vr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.fragment.ProjectDetailFragment;
import com.gardarel.vr.fragment.ProjectWebFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_play_vr)
public class PlayVRActivity extends ParentActivity {
    private ProjectDetailFragment mediaFragment;
    private ProjectWebFragment panoramaFragment;
    private String contentId;

    /**
     * Stores the id and entry type as two string extras and starts the activity from the given
     * context.
     */
    public static void start(Context context, String contentId, String entryType) {
        Intent intent = new Intent(context, PlayVRActivity.class);
        intent.putExtra("KEY_PARAM1", contentId);
        intent.putExtra("KEY_PARAM2", entryType);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        contentId = ActivityNavigator.getParam1(getIntent());
        String entryType = ActivityNavigator.getParam2(getIntent());
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

        String shareContent = navigator.getParam5(getIntent());
        if (shareContent != null) {
            String shareObjType = ActivityNavigator.getParam3(getIntent());
            String shareSite = navigator.getParam4(getIntent());
            // Same test as the non-share branch: null or "121" falls through to the detail
            // fragment.
            if (entryType != null && !entryType.equals("121")) {
                panoramaFragment = ProjectWebFragment.newInstance(contentId, entryType, shareObjType, shareSite, shareContent);
                trans.replace(R.id.fragment_container, panoramaFragment);
            } else {
                // In the share path the detail fragment gets null as its second argument, because
                // param3 is used here as the share type.
                mediaFragment = ProjectDetailFragment.newInstance(contentId, null, shareObjType, shareSite, shareContent);
                trans.replace(R.id.fragment_container, mediaFragment);
            }
        } else {
            if (entryType != null && !entryType.equals("121")) {
                panoramaFragment = ProjectWebFragment.newInstance(contentId, entryType);
                trans.replace(R.id.fragment_container, panoramaFragment);
            } else {
                // Outside the share path, param3 is passed straight to the detail fragment.
                mediaFragment = ProjectDetailFragment.newInstance(contentId, ActivityNavigator.getParam3(getIntent()));
                trans.replace(R.id.fragment_container, mediaFragment);
            }
        }

        trans.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A local variable, so the contentId field set in initData keeps its first value.
        String contentId = ActivityNavigator.getParam1(intent);
        String entryType = ActivityNavigator.getParam2(intent);
        // Only the web case reacts, and only when the web fragment exists; otherwise the new
        // intent has no effect here.
        if (entryType != null && !entryType.equals("121")) {
            if (panoramaFragment != null) {
                panoramaFragment.loadPageUrl(contentId);
            }
        }
    }
}
