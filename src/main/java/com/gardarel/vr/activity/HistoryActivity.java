/*
 * Shows a WorkListFragment for a numeric page type taken from the intent, with a title chosen by
 * type. Types 12 and 13 build the title from an area name and pass a division code, read from the
 * third parameter, to the fragment. Other types create the fragment with the type alone.
 */
package com.gardarel.vr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.fragment.WorkListFragment;
import com.gardarel.vr.prefs.AppPrefs;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.act_history)
public class HistoryActivity extends ParentActivity {


    //  type：9-观看历史，12-天空之城，13-智慧景区，14-VR直播
    private int pageType = 9;

    public static void start(ActivityNavigator navigator, int type) {
        navigator.startActivityWithParam(HistoryActivity.class, String.valueOf(type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first parameter must be a decimal integer string; a missing or non-numeric value
        // makes Integer.valueOf throw NumberFormatException.
        int type = Integer.valueOf(ActivityNavigator.getParam1(getIntent()));
        this.pageType = type;

        String divisionCode = null;
        if (pageType == 9) {
            setCustomTitle("观看历史");
        } else if (pageType == 12 || pageType == 13) {
            divisionCode = ActivityNavigator.getParam2(getIntent());

            String areaName = divisionCode;
            if (areaName == null) {
                // Without a second parameter the title falls back to the stored closest district's
                // name, so type 12 gives that name followed by "天空之城".
                areaName = AppPrefs.getClosestDistrict().getName();
            }
            setCustomTitle(areaName + (pageType == 12 ? "天空之城" : "智慧景区"));

            // divisionCode is overwritten here with the third parameter, so the second parameter
            // only feeds the title; if the third is absent, the fragment is created without a
            // code.
            divisionCode = ActivityNavigator.getParam3(getIntent());
        } else if (pageType == 14) {
            setCustomTitle("VR直播");
        }
        WorkListFragment fragment;
        if (divisionCode == null) {
            fragment = WorkListFragment.newInstance(pageType);
        } else {
            fragment = WorkListFragment.newInstance(pageType, divisionCode);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.contentView, fragment);
        transaction.commit();
    }

    /**
     * Builds the intent by hand, storing the type as a string extra under "KEY_PARAM1" instead of
     * going through ActivityNavigator.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putExtra("KEY_PARAM1", String.valueOf(type));
        context.startActivity(intent);
    }
}
