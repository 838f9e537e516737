/*
 * Shown after a scene is created, it reads a scene id (param 1) and a source type (param 2) from
 * the intent and routes its two buttons by that type. Type "2" opens RVListActivity or the 360
 * player with 10001. Type "1" opens the video editor or the player with 130. Any other value,
 * including null, opens EditVrManYouActivity or PlayVRActivity. Each button finishes this activity
 * after starting the next screen.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.ActivityStack;
import com.gardarel.vr.R;
import com.gardarel.vr.immerse.MD360PlayerActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(2131492917)
public class CreateVrManYouResultActivity extends ParentActivity {
    private String sceneId;
    private String sourceType;
    @ViewInject(R.id.titlePublishTitleTextView)
    private TextView statusText;
    @ViewInject(R.id.hintTextView)
    private TextView hintView;
    @ViewInject(R.id.editBtnTextView)
    private TextView actionButton;

    @Event(R.id.editBtnTextView)
    private void tvEditOnClick(View v) {
        if("2".equals(sourceType)){
            navigator.startActivityWith2Params(RVListActivity.class, "10001", sceneId);
        } else if("1".equals(sourceType)){
            navigator.startActivityWithParam(EditVrVideoActivity.class, sceneId);
        } else {
            navigator.startActivityWithParam(EditVrManYouActivity.class, sceneId);
        }
        // Finishing by class through the shared stack takes this result screen out of the back
        // stack, so Back from the opened screen does not return here.
        ActivityStack.getInstance().finishActivity(CreateVrManYouResultActivity.class);
    }

    @Event(R.id.previewBtnTextView)
    private void tvPreviewOnClick(View v) {
        if("2".equals(sourceType)){
            MD360PlayerActivity.play(this, 10001, sceneId);
        } else if("1".equals(sourceType)){
            MD360PlayerActivity.play(this, 130, sceneId);
        } else {
            navigator.startActivityWithParam(PlayVRActivity.class, sceneId);
        }
        ActivityStack.getInstance().finishActivity(CreateVrManYouResultActivity.class);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sceneId = ActivityNavigator.getParam1(getIntent());
        sourceType = ActivityNavigator.getParam2(getIntent());
        // Only type "2" relabels the screen; every other type keeps the layout's default texts and
        // hint.
        if ("2".equals(sourceType)) {
            statusText.setText("直播已创建");
            hintView.setVisibility(View.INVISIBLE);
            actionButton.setText("马上开播");
        }
    }
}
