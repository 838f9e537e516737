/*
 * Hosts a MaterialListFragment under a titled bar and passes it the page mode, root id and root
 * name that startActivity packed as three string params. Picker results come back through
 * onActivityResult and go to fragment methods chosen by request code and the fragment's forPage
 * value. A menu button toggles selection mode and posts type-43 events, with index 1 for on and 0
 * for off. Back navigation pops the fragment's navStack and only closes the screen at the root,
 * posting an index-0 event first; type-4600 events change the title.
 */
package com.gardarel.vr.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.fragment.MaterialListFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_material_grouplist)
public class MaterialGroupActivity extends ParentActivity {
    @ViewInject(R.id.left_icon)
    private ImageView leftIcon;
    @ViewInject(R.id.right_icon)
    private ImageView rightIcon;
    @ViewInject(R.id.menu_btn)
    private TextView menuButton;
    @ViewInject(R.id.title_tv)
    private TextView titleText;

    private String selectedItem;
    private ArrayList<String> selectedItems;

    private MaterialListFragment listFragment;

    /**
     * Packs the values as string params 1, 2 and 3, which initData reads back in that same order.
     */
    public static void startActivity(ActivityNavigator from, String forPage, String rootId, String rootName) {
        from.startActivityWith3Params(MaterialGroupActivity.class, forPage, rootId, rootName);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void initData() {
        super.initData();

        // Starts in the non-selection state; appBarMenu1OnClick compares against this exact "选择"
        // text to decide which way to toggle.
        menuButton.setText("选择");
        leftIcon.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);

        // Param1 must parse as an integer: "2" gives forPage 2, while a non-numeric value throws
        // NumberFormatException here.
        int forPage = Integer.valueOf(ActivityNavigator.getParam1(getIntent()));
        String rootId = ActivityNavigator.getParam2(getIntent());
        String rootName = ActivityNavigator.getParam3(getIntent());

        titleText.setText(rootName);
        // fragment
        listFragment = MaterialListFragment.newInstance(forPage, rootId, rootName, false, null, null);
        // Replacing rather than adding keeps a single list fragment in main_content; listFragment
        // is kept for result routing and back handling.
        FragmentTransaction fragMgr = getSupportFragmentManager().beginTransaction();
        fragMgr.replace(R.id.main_content, listFragment);
        fragMgr.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 1002 is handled entirely here and returns before the superclass sees it; the
        // list reloads only on a successful result with data.
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK && intent != null) {
                listFragment.refreshList();
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Single-pick result: only the first returned path is used, going to checkPanoImage when
        // forPage is 0 or uploadPickedImage when forPage is 2; other forPage values do nothing
        // with it.
        if (requestCode == 1 && resultCode == RESULT_OK && intent != null) {
            ArrayList<String> selectItems = intent.getStringArrayListExtra("selectItems");
            selectedItem = selectItems.get(0);

            if (listFragment.forPage == 0) {
                listFragment.checkPanoImage(selectedItem);
            } else if (listFragment.forPage == 2) {
                listFragment.uploadPickedImage(selectedItem);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK && intent != null) {
            // Request 2 keeps the whole list: forPage 1 hands every path to onVideoPathsPicked,
            // while forPage 4 uploads only the first.
            ArrayList<String> selectItems = intent.getStringArrayListExtra("selectItems");
            selectedItems = selectItems;

            if (listFragment.forPage == 1) {
                listFragment.onVideoPathsPicked(selectedItems);
            } else if (listFragment.forPage == 4) {
                listFragment.uploadPickedVideo(selectedItems.get(0));
            }
        }
    }

    @Override
    public void onResponse(int tag, Object response) {
        super.onResponse(tag, response);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        // A type-4600 event carries the new title in its tag.
        if (event.getType() == 4600) {
            titleText.setText(event.getTag());
        }
    }

    /**
     * The label is flipped first and the event index is then read from the new label, so going
     * from "选择" to "取消" posts index 1 and going back posts index 0.
     */
    @Event(value = R.id.menu_btn)
    private void appBarMenu1OnClick(View v) {
        // toggle selection mode and tell the list about it
        if (menuButton.getText().toString().equals("选择")) {
            menuButton.setText("取消");
            menuButton.setBackgroundColor(Color.TRANSPARENT);
        } else {
            menuButton.setText("选择");
            menuButton.setBackgroundResource(R.drawable.round_button_bg1);
        }

        EventMessage event = new EventMessage();
        event.setType(43);
        event.setIndex(menuButton.getText().toString().equals("选择") ? 0 : 1);
        navigator.postEvent(event);
    }

    @Event(value = R.id.left_btn)
    private void onBack(View view) {
        // One entry means the list is at its root, so selection mode is reset with an index-0
        // type-43 event before the activity closes.
        if (listFragment.navStack.size() == 1) {
            EventMessage event = new EventMessage();
            event.setType(43);
            event.setIndex(0);
            navigator.postEvent(event);

            super.onBackPressed();
        } else {
            // This branch has at least two entries, so after removeLast there is still a last
            // entry to name the title.
            listFragment.navStack.removeLast();
            listFragment.refreshList();
            titleText.setText(listFragment.navStack.getLast().getName());
        }
    }

    @Override
    public void onBackPressed() {
        // System back follows the same stack-aware path; onBack never reads its view argument, so
        // passing null is harmless.
        onBack(null);
    }
}
