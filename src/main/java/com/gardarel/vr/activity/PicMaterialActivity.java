/*
 * Picker screen for picture or video material, chosen by intent param1: "7" means video, any other
 * value means images. initData places a MaterialListFragment in the container. The confirm button
 * posts the current selection as JSON in an EventMessage and closes the screen. Folder navigation
 * uses the fragment's navStack: an incoming event of type 4601 sets the title and shows the back
 * arrow, and the back arrow pops one level and restores the title.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.fragment.MaterialListFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pic_material)
public class PicMaterialActivity extends ParentActivity {
    @ViewInject(R.id.activity_pic_material_titleText)
    private TextView titleText;
    @ViewInject(R.id.activity_pic_material_leftButton)
    private TextView leftButton;
    @ViewInject(R.id.activity_pic_material_rightButton)
    private TextView rightButton;
    @ViewInject(R.id.activity_pic_material_back)
    private ImageView backImage;

    private MaterialListFragment materialFragment;
    private String materialType;

    /**
     * The "取消" button clears the fragment's selection; it does not close the screen.
     */
    @Event(R.id.activity_pic_material_leftButton)
    private void btnLeft(View v) {
        materialFragment.selectAll(false);
    }

    @Event(R.id.activity_pic_material_rightButton)
    private void btnRight(View v) {
        EventMessage message = new EventMessage();
        // Event type by material type: "7" gives 1001, "3", "4" or "8" give 1000, and anything
        // else, including null, gives 10. For example "4" posts 1000.
        if ("7".equals(materialType)) {
            message.setType(1001);
        } else if ("3".equals(materialType) || "4".equals(materialType) || "8".equals(materialType)) {
            message.setType(1000);
        } else {
            message.setType(10);
        }
        // The tag is the current selection as JSON. The activity finishes right after posting,
        // so a subscriber must already be registered somewhere else.
        message.setTag(new JsonParser().toJson(materialFragment.getCurrentModels()));
        navigator.postEvent(message);
        finish();
    }

    @Event(R.id.activity_pic_material_close)
    private void close(View view){
        onBackPressed();
    }

    @Event(R.id.activity_pic_material_back)
    private void onBack(View view){
        // With an empty stack the back arrow leaves the screen; otherwise it goes up one level and
        // reloads the list.
        if (materialFragment.navStack.size() == 0) {
            onBackPressed();
        } else {
            materialFragment.navStack.removeLast();
            materialFragment.refreshList();
            // Once the stack is empty the title falls back to the root prompt; otherwise it shows
            // the name of the new top entry.
            titleText.setText(materialFragment.navStack.size() == 0 ? "请选择素材" : materialFragment.navStack.getLast().getName());
            // The arrow is hidden only at the root; the 4601 event shows it again.
            if (materialFragment.navStack.size() == 0) {
                backImage.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    protected void initData() {
        super.initData();
        materialType = ActivityNavigator.getParam1(getIntent());
        titleText.setText("7".equals(materialType) ? "视频素材库" : "图片素材库");
        leftButton.setText("取消");
        rightButton.setText("确定");
        // The first argument is 4 for video ("7") and 2 otherwise; the fragment starts at "0" with
        // the root prompt as its title.
        materialFragment = MaterialListFragment.newInstance("7".equals(materialType) ? 4 : 2, "0", "请选择素材", true, null, "singleChoose");
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.fragment_container, materialFragment);
        trans.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so dark status-bar font replaces the parent's light default.
        immersionBar.statusBarColor(R.color.colorTransparent).statusBarDarkFont(true).init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(EventMessage message) {
        // Only type 4601 is handled; its tag becomes the title text.
        if (message.getType() == 4601) {
            titleText.setText(message.getTag());
            backImage.setVisibility(View.VISIBLE);
        }
    }
}
