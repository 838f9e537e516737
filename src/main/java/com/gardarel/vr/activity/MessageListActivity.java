/*
 * Shows a content list whose title and fragment are chosen by a numeric type passed together with
 * an id. start packs the type as the first intent parameter and the id as the second. onCreate
 * reads both back, sets the title, and places a ContentListFragment built from them into the
 * layout container.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.fragment.ContentListFragment;
import com.gardarel.vr.prefs.AppPrefs;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_message_list)
public class MessageListActivity extends ParentActivity {

    public static void start(ActivityNavigator navigator, int type, String id) {
        navigator.startActivityWith2Params(MessageListActivity.class, String.valueOf(type), id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String tp = ActivityNavigator.getParam1(getIntent());
        String id = ActivityNavigator.getParam2(getIntent());

        // Types 2, 3, 4, 5 and 10 get their own titles, and any other type keeps the default
        // title. For type 10 the title changes when the id equals the current anchor's id.
        if (tp.equals("2")) {
            setCustomTitle("粉丝");
        } else if (tp.equals("3")) {
            setCustomTitle("获赞");
        } else if (tp.equals("4")) {
            setCustomTitle("评论");
        } else if (tp.equals("5")) {
            setCustomTitle("说一说");
        } else if (tp.equals("10")) {
            if (id.equals(AppPrefs.getAnchor().getId())) {
                setCustomTitle("我的粉丝");
            } else {
                setCustomTitle("粉丝列表");
            }
        }

        // tp must be numeric, since Integer.valueOf throws NumberFormatException otherwise.
        ContentListFragment fragment = ContentListFragment.newInstance(Integer.valueOf(tp), id);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.activity_content_list, fragment);
        transaction.commit();
    }
}
