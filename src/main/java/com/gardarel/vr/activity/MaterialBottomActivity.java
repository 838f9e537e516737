/*
 * Hosts one MaterialListFragment full-screen for picking or moving materials, configured from five
 * intent parameters: source type, parent id, title, action and community id. A title containing
 * "全景素材" puts the page in selection mode: the left button toggles select-all and the right button
 * confirms. Depending on the action prefix, confirming either posts the chosen models as JSON in
 * an event or opens CreateVrManYouActivity with them. With any other right-button label, the
 * screen instead asks before moving items into the folder currently open. The back button walks up
 * the fragment's navStack, and event 4601 updates the title and shows the back button again.
 */
package com.gardarel.vr.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.gardarel.vr.widget.MessageDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.material_bottom_act)
public class MaterialBottomActivity extends ParentActivity {

    @ViewInject(R.id.tvTitle)
    private TextView titleView;

    @ViewInject(R.id.backBtn)
    private ImageView backButton;

    @ViewInject(R.id.btnLeft)
    private TextView leftButton;

    @ViewInject(R.id.btnRight)
    private TextView rightButton;

    /**
     * Parsed from parameter 1. It picks the event type for community actions and the second
     * parameter passed to CreateVrManYouActivity.
     */
    private int sourceType;
    /**
     * Parameter 2; the source folder id passed to moveItems.
     */
    private String parentId;
    private String pageTitle;
    private String action;
    /**
     * True for actions starting with "community" or "menumy", and false when there is no action;
     * sent as the payload of confirm events.
     */
    private boolean isCommunity;

    private MaterialListFragment pageFragment;
    private ArrayList<String> selectedItems;
    private String selectedPath;

    @Event(R.id.btnLeft)
    private void btnLeft(View view) {
        // The label is the state: "全选" selects everything, "取消全选" clears the selection, and "新建分组"
        // opens the create-group dialog. Any other label does nothing.
        String text = leftButton.getText().toString();
        if (text.equals("全选")) {
            pageFragment.selectAll(true);
            leftButton.setText("取消全选");
        } else if (text.equals("取消全选")) {
            pageFragment.selectAll(false);
            leftButton.setText("全选");
        } else if (text.equals("新建分组")) {
            pageFragment.showCreateGroupDialog(view);
        }
    }

    @Event(R.id.btnRight)
    private void btnRight(View view) {
        if (rightButton.getText().toString().equals("确定")) {
            // With no action, confirming does nothing and the screen stays open.
            if (action == null) {
                return;
            }
            if (action.equals("menumy") || action.equals("editscene") || action.startsWith("community")) {
                EventMessage message = new EventMessage();
                JsonParser parser = new JsonParser();
                // The models are serialized before the branch, so both community and scene events
                // carry them in the tag.
                message.setTag(parser.toJson(pageFragment.getCurrentModels()));
                message.setPayload(isCommunity);

                if (action.startsWith("community")) {
                    // Source type 1 posts 8001; any other value, 0 or 2 for example, posts 8000.
                    message.setType(sourceType == 1 ? 8001 : 8000);
                    navigator.postEvent(message);
                    finish();
                } else {
                    message.setType(8);
                    // Only "menumy" and "editscene" reach here. "menumy" posts and closes
                    // unconditionally, while "editscene" does so only if checkAllLocated passes
                    // and otherwise stays open.
                    if (action.equals("menumy") || (action.equals("editscene") && pageFragment.checkAllLocated())) {
                        navigator.postEvent(message);
                        finish();
                    }
                }
            } else if (action.startsWith("work") || action.startsWith("gallery")) {
                // Source types other than 0 and 1 start nothing but still finish below.
                if (sourceType == 0) {
                    JsonParser jsonParser = new JsonParser();
                    String param4 = navigator.getParam4(getIntent());
                    navigator.startActivityWith3Params(CreateVrManYouActivity.class, jsonParser.toJson(pageFragment.getCurrentModels()), null, param4);
                } else if (sourceType == 1) {
                    JsonParser jsonParser = new JsonParser();
                    String param4 = navigator.getParam4(getIntent());
                    // Source type 1 differs only by passing "1" as the second parameter.
                    navigator.startActivityWith3Params(CreateVrManYouActivity.class, jsonParser.toJson(pageFragment.getCurrentModels()), "1", param4);
                }
                finish();
            }
        } else {
            // Reached when the right button does not read "确定", that is, outside selection mode.
            final MessageDialog dialog = new MessageDialog(this);
            dialog.setMessageText("确定要移动到此处吗?");
            dialog.setSubMessageText("确认后，你选择的素材或分组将会被移动");
            // The labels are crossed with the listeners. The button labelled "取消" goes through
            // setConfirmListener and only dismisses; the one labelled "确认" goes through
            // setCancelListener and performs the move.
            dialog.setConfirmText("取消");
            dialog.setCancelText("确认");
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The target is the id of the folder at the top of navStack, or "0" at the
                    // root. The local name shadows the field, hence the qualified reference for
                    // the source id.
                    String parentId = pageFragment.navStack.size() == 0 ? "0" : pageFragment.navStack.getLast().getId();
                    pageFragment.moveItems(MaterialBottomActivity.this.parentId, parentId);
                }
            });
            dialog.show();
        }
    }

    @Event(R.id.iv_close)
    private void close(View view) {
        // Unlike the back button at the root, this closes without posting event 43.
        onBackPressed();
    }

    @Event(R.id.backBtn)
    private void onBack(View view) {
        // At the root, event 43 with index 0 is posted before leaving. MaterialActivity posts the
        // same type and index when its selection mode is switched off.
        if (pageFragment.navStack.size() == 0) {
            EventMessage message = new EventMessage();
            message.setType(43);
            message.setIndex(0);
            navigator.postEvent(message);
            onBackPressed();
        } else {
            // Inside a folder, this pops one level and reloads. The title becomes the parent
            // folder's name, or the page title once back at the root, where the back button is
            // hidden again.
            pageFragment.navStack.removeLast();
            pageFragment.refreshList();
            titleView.setText(pageFragment.navStack.size() == 0 ? pageTitle : pageFragment.navStack.getLast().getName());
            if (pageFragment.navStack.size() == 0) {
                backButton.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Passes the type as text in parameter 1 and the two arguments as parameters 2 and 3, so arg2
     * becomes the title that decides selection mode.
     */
    public static void startActivity(ActivityNavigator navigator, int type, String arg1, String arg2) {
        navigator.startActivityWith3Params(MaterialBottomActivity.class, type + "", arg1, arg2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same routing as MaterialActivity, but keyed on the fragment's forPage instead of a pager
        // index. Code 1 goes to forPage 0 or 2, code 2 to forPage 1 or 4, and 1002 goes to the
        // fragment without checking forPage.
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                pageFragment.uploadCapturedVideo();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> selectPathList = data.getStringArrayListExtra("selectItems");
                // Only the first picked path is used, so the list must not be empty.
                selectedPath = selectPathList.get(0);
                if (pageFragment.forPage == 0) {
                    pageFragment.checkPanoImage(selectedPath);
                } else if (pageFragment.forPage == 2) {
                    pageFragment.uploadPickedImage(selectedPath);
                }
            } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
                selectedItems = data.getStringArrayListExtra("selectItems");
                if (pageFragment.forPage == 1) {
                    pageFragment.onVideoPathsPicked(selectedItems);
                } else if (pageFragment.forPage == 4) {
                    pageFragment.uploadPickedVideo(selectedItems.get(0));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        immersionBar
                .statusBarColor(R.color.color_white)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        // Event 4601's tag becomes the title and the back button is shown; onBack hides it again
        // once navStack empties.
        if (message.getType() == 4601) {
            titleView.setText(message.getTag());
            backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(int type, Object result) {
        super.onResponse(type, result);
    }

    /**
     * Fixes parent id "0" and the title "请选择全景素材", which contains "全景素材" and so opens in selection
     * mode. arg1 becomes the action and arg2 the community id.
     */
    public static void startActivity(ActivityNavigator navigator, int type, String arg1, String arg2, boolean put) {
        navigator.startActivityWith5Params(MaterialBottomActivity.class, type + "", "0", "请选择全景素材", arg1, arg2, put);
    }

    @Override
    protected void initData() {
        super.initData();
        String p1 = ActivityNavigator.getParam1(getIntent());
        // Integer.valueOf throws NumberFormatException if parameter 1 is missing or not a number.
        sourceType = Integer.valueOf(p1);

        parentId = ActivityNavigator.getParam2(getIntent());
        pageTitle = ActivityNavigator.getParam3(getIntent());
        action = navigator.getParam4(getIntent());
        if (action != null) {
            isCommunity = action.startsWith("community") || action.startsWith("menumy");
        }
        String communityId = navigator.getParam5(getIntent());

        titleView.setText(pageTitle);
        // Hidden at the root; shown by event 4601.
        backButton.setVisibility(View.INVISIBLE);

        // pageTitle must be non-null here. Without "全景素材", the buttons keep their layout labels,
        // and the right button then leads to the move dialog.
        if (pageTitle.contains("全景素材")) {
            leftButton.setText("全选");
            rightButton.setText("确定");
        }

        boolean selectable = pageTitle.contains("全景素材");
        pageFragment = MaterialListFragment.newInstance(sourceType, parentId, pageTitle, selectable, communityId, action);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int containerId = R.id.main_content_view;
        // replace swaps out any fragment already in main_content_view.
        transaction.replace(containerId, pageFragment);
        transaction.commit();
    }
}
