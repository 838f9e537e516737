/*
 * Lets the user edit a project's general settings (name, brief, cover, district, up to three tags,
 * a visibility choice and several on/off flags) and saves them to the server. initData parses the
 * project from the intent's first parameter and copies its flags into Integer fields, which the
 * click handlers flip between 0 and 1 before refreshing the matching switch image. onEvent handles
 * three event types: it saves a new location, fills a tag from a suggestion, or sets the cover;
 * onNewIntent can also set the cover. onDone sends everything through the presenter, and
 * onResponse closes the screen once code 101 succeeds. Back navigation compares the edits with the
 * loaded project and asks for confirmation before discarding them.
 */
package com.gardarel.vr.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.image.ImageLoader2;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.DialogUtil;
import com.gardarel.vr.R;
import com.gardarel.vr.fragment.ContentListFragment;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.Tag;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;
import com.gardarel.vr.widget.MessageDialog;
import com.gardarel.vr.widget.OptionListDialog;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_common_setting)
public class CommonSettingActivity extends ParentActivity {

    @ViewInject(R.id.briefEdit)
    private EditText briefEdit;

    @ViewInject(R.id.nameEdit)
    private EditText nameEdit;

    @ViewInject(R.id.gravitySwitch)
    private ImageView gravitySwitch;

    @ViewInject(R.id.autoRotationSwitch)
    private ImageView autoRotationSwitch;

    @ViewInject(R.id.krpanoSwitch)
    private ImageView krpanoSwitch;

    @ViewInject(R.id.recommendSwitch)
    private ImageView recommendSwitch;

    @ViewInject(R.id.totopSwitch)
    private ImageView totopSwitch;

    @ViewInject(R.id.coverImage)
    private ImageView coverImage;

    @ViewInject(R.id.districtText)
    private TextView districtText;

    @ViewInject(R.id.previewLayout)
    private LinearLayout previewLayout;

    private Project project;
    /**
     * Flag values copied from the project in initData, using 0 for off and 1 for on; they are
     * unboxed in comparisons, so initData must run before any click handler. switchKrpano also
     * holds the visibility choice: 1 public, 2 hidden, 0 private.
     */
    private Integer autoRotation, switchGravity, switchKrpano, switchRecommend, switchTotop;

    @ViewInject(R.id.tagInput1)
    private EditText tagInput1;

    @ViewInject(R.id.tagInput2)
    private EditText tagInput2;

    @ViewInject(R.id.tagInput3)
    private EditText tagInput3;

    @ViewInject(R.id.fragmentContainer)
    private LinearLayout fragmentContainer;

    @ViewInject(R.id.tagContainer)
    private LinearLayout tagContainer;

    /**
     * Index into tagContainer's children that a type 22 suggestion event fills; set by llTopic and
     * by each tag input's text watcher.
     */
    private int focusedTagIndex;

    private String brief;
    /**
     * Set once any tag input holds non-blank text and never cleared, so after that point back
     * navigation always asks for confirmation.
     */
    private boolean hasTagEdited;

    /**
     * True when the intent's second parameter is "1"; previewLayout is then hidden.
     */
    private boolean isPreview;
    @ViewInject(R.id.tv_open)
    private TextView openStatusText;
    /**
     * The list index maps to switchKrpano as 0→1, 1→2, 2→0, both in tv_open and in initData.
     */
    private List<String> visibilityOptions = Arrays.asList("公开(所有人可见)", "隐藏(漫游内和打开链接可见)", "私人(仅自己可见)");

    /**
     * Only the value 1 shows the "on" image; 0 or any other value shows "off".
     */
    private void updateTotopSwitch() {
        if (switchTotop == 1) {
            totopSwitch.setBackgroundResource(R.mipmap.switch_on);
        } else {
            totopSwitch.setBackgroundResource(R.mipmap.switch_off);
        }
    }

    /**
     * Reveals the first tag input whose trimmed text is empty and opens the keyboard on it. When
     * the first two are both filled, the third is chosen whatever it holds. Example: tag1 "sea"
     * and tag2 blank gives focusedTagIndex 1.
     */
    @Event(R.id.llTopic)
    private void llTopic(View view) {
        if (tagInput1.getText().toString().trim().length() == 0) {
            focusedTagIndex = 0;
            tagInput1.setVisibility(View.VISIBLE);
            showSoftInputFromWindow(tagInput1);
        } else if (tagInput2.getText().toString().trim().length() == 0) {
            focusedTagIndex = 1;
            tagInput2.setVisibility(View.VISIBLE);
            showSoftInputFromWindow(tagInput2);
        } else {
            focusedTagIndex = 2;
            tagInput3.setVisibility(View.VISIBLE);
            showSoftInputFromWindow(tagInput3);
        }
    }

    @Event(R.id.district)
    private void markerLocation(View v) {
        // Passes the whole project to MarkLocationActivity as JSON.
        navigator.startActivityWithParam(MarkLocationActivity.class, new JsonParser().toJson(project));
    }

    /**
     * Called with a null view from onBackPressed and from the toolbar back view, so the view
     * argument is never used.
     */
    @Event(R.id.btnBack)
    private void onAppBack(View view) {

        brief = briefEdit.getText().toString();
        // Brief and district are compared only when the project already has a value for them, and
        // the flags and tags count as changes too. Example: the project brief is null and the user
        // typed "hi", so that clause alone does not trigger the prompt.
        if ((project.getBrief() != null && !brief.equals(project.getBrief())) ||
                !nameEdit.getText().toString().equals(project.getName()) ||
                project.getSwitch_gravity() != switchGravity ||
                project.getAuto_rotation() != autoRotation ||
                project.getSwitch_recommend() != switchRecommend ||
                project.getSwitch_totop() != switchTotop ||
                (project.district_name != null && !project.district_name.equals(districtText.getText().toString())) ||
                hasTagEdited) {
            // "Confirm" finishes without saving; the empty "cancel" listener only closes the
            // dialog and keeps the user on the page.
            DialogUtil.showConfirmDialog(this, "您有修改尚未保存，确定离开此页面？", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        } else {
            hideKeyBoard(nameEdit);
            // Calls the superclass directly because this class's onBackPressed routes back into
            // onAppBack, which would loop forever.
            super.onBackPressed();
        }
    }

    @Event(R.id.autoRotationSwitch)
    private void onAutoRotationClick(View view) {
        // Any non-zero value becomes 0, so this toggle only ever stores 0 or 1; the same rule
        // holds for the other toggles.
        if (autoRotation == 0) {
            autoRotation = 1;
        } else {
            autoRotation = 0;
        }
        updateAutoRotationSwitch();
    }

    /**
     * The loading indicator shown here is dismissed in onResponse for request code 101.
     */
    @Event(R.id.btnRight)
    private void onDone(View view) {
        brief = briefEdit.getText().toString();
        showLoading("加载中");
        StringBuilder tags = new StringBuilder();
        // Joins each non-blank, trimmed tag with a trailing "|". Example: tags "sea", "" and "sky"
        // give "sea|sky|"; with no tags the string is empty.
        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            EditText child = (EditText) tagContainer.getChildAt(i);
            if (child.getText().toString().trim().length() > 0) {
                tags.append(child.getText().toString().trim() + "|");
            }
        }

        // Location is not part of this call; cid and thumburl come from the project, which onEvent
        // and onNewIntent may already have changed.
        presenter.updateProjectInfoNoLocation(project.getId(), switchKrpano, nameEdit.getText().toString(), brief, switchGravity, autoRotation, project.getCid(), tags.toString(), switchRecommend, switchTotop, project.getThumburl());
    }

    @Event(R.id.gravitySwitch)
    private void onSwitchGravityClick(View view) {
        if (switchGravity == 0) {
            switchGravity = 1;
        } else {
            switchGravity = 0;
        }
        updateGravitySwitch();
    }

    @Event(R.id.recommendSwitch)
    private void onSwitchRecommendClick(View view) {
        if (switchRecommend == 0) {
            switchRecommend = 1;
        } else {
            switchRecommend = 0;
        }
        updateRecommendSwitch();
    }

    @Event(R.id.coverImage)
    private void selCover(View view) {
        // Opens ChooseMaterialActivity with the parameter "3".
        navigator.startActivityWithParam(ChooseMaterialActivity.class, "3");
    }

    @Event(R.id.llKrpano)
    private void switchToKrpano(View view) {
        // Toggling stores only 0 or 1, so a "hidden" value of 2 becomes 0 here.
        if (switchKrpano == 0) {
            switchKrpano = 1;
        } else {
            switchKrpano = 0;
        }
        updateKrpanoSwitch();
    }

    @Event(R.id.llTotop)
    private void switchTotop(View v) {
        if (switchTotop == 0) {
            switchTotop = 1;
        } else {
            switchTotop = 0;
        }
        updateTotopSwitch();
    }

    @Event(R.id.tv_open)
    private void tv_open(View v) {
        // Choosing updates the text and switchKrpano right away, but not the krpano switch image.
        // Example: index 1 ("hidden") stores 2.
        new OptionListDialog(this, visibilityOptions, new OptionListDialog.OptionSelectedListener() {
            @Override
            public void onOptionSelected(int index) {
                openStatusText.setText(visibilityOptions.get(index));
                // The last option (private) is stored as 0, the others as index + 1
                if (index == 2) {
                    switchKrpano = 0;
                } else {
                    switchKrpano = index + 1;
                }
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same unsaved-changes check as the toolbar button.
        onAppBack(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomTitle("通用设置");

        setRightMenu("保存", R.color.color_black);
        // Turns off the swipe-back gesture, so leaving the page goes through the back paths that
        // check for unsaved changes.
        closeSwipeBackLayout();

        setBackViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAppBack(null);
            }
        });
    }

    @Override
    @Subscribe
    public void onEvent(EventMessage message) {
        // Type 5 carries a location: the tag holds a project id and the payload holds a BaseModel
        // with cid, coordinates and a district name.
        if (message.getType() == 5) {

            final String projectId = message.getTag();
            final BaseModel baseModel = (BaseModel)message.getPayload();

            // Events for other projects are ignored.
            if (project.getId().equals(projectId)) {
                // The cid is stored before the server replies, so a later save in onDone sends it
                // even if the location update fails.
                project.setCid(baseModel.getCid());
                // Uses its own ApiClient and listener, so these replies never reach this
                // activity's onResponse.
                new ApiClient(new ApiRequest.ResponseListener() {
                    @Override
                    public void onResponse(int reqCode, Object result) {
                        switch (reqCode) {

                            case 90:
                            case 96:
                                BaseResponse response = (BaseResponse) result;
                                // Coordinates and the district text are updated only after the
                                // server reports status 1 for request code 90 or 96.
                                if (response.getStatus() == 1) {
                                    project.setLatitude(baseModel.getLatitude());
                                    project.setLongitude(baseModel.getLongitude());
                                    if (baseModel.getName() != null) {
                                        districtText.setText(baseModel.getName());
                                    }
                                } else {
                                    showToast(response.getInfo());
                                }
                                break;
                        }
                    }

                    @Override
                    public void onError(int reqCode) {
                        showToast("位置保存失败");
                    }
                }).updateProjectLocation(projectId, baseModel.getLatitude(), baseModel.getLongitude());
            }

        } else if (message.getType() == 22) {

            // Type 22 carries a chosen tag suggestion in its tag.
            String word = message.getTag();

            EditText editText = (EditText) tagContainer.getChildAt(focusedTagIndex);
            // setText fires the input's text watcher, which calls updateTagInput and shows the
            // suggestion list again.
            editText.setText(word);
            editText.setSelection(word.length());
            editText.setBackgroundResource(R.mipmap.text_border);
            // Must come after setText so the list hidden here stays hidden after the watcher has
            // shown it.
            fragmentContainer.setVisibility(View.INVISIBLE);
        } else if (message.getType() == 1000) {

            // Type 1000 carries a JSON list of materials; only the first item's url is used, and a
            // null or empty list leaves the cover unchanged.
            List<BaseModel> models = new JsonParser().fromJsonList(message.getTag(), BaseModel.class);
            if (models != null && models.size() > 0) {
                BaseModel model = models.get(0);
                project.setThumburl(model.getUrl());
                ImageLoader2.loadRoundedImage(CommonSettingActivity.this, coverImage, model.getUrl(), R.mipmap.ds_video_cover);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // When the activity is brought back with a new intent, the third parameter is taken as the
        // new cover url.
        String coverUrl = ActivityNavigator.getParam3(intent);
        project.setThumburl(coverUrl);
        ImageLoader2.loadRoundedImage(CommonSettingActivity.this, coverImage, coverUrl, R.mipmap.ds_video_cover);
    }

    @Override
    public void onResponse(int reqCode, Object result) {
        // The superclass handles the reply first; only request code 101, the reply to the save, is
        // handled here.
        super.onResponse(reqCode, result);

        switch (reqCode) {
            case 101:
                dismissLoading();
                final BaseResponse response = (BaseResponse) result;
                if (response.getStatus() == 1) {
                    showToast(response.getInfo());
                    // Sends code 9 through the navigator before finishing.
                    navigator.sendCode(9);
                    finish();
                } else {
                    final MessageDialog dialog = new MessageDialog(this);
                    String top_model = response.getInfo();
                    // The top-pinned limit is detected by searching the server's message for that
                    // phrase; any other failure shows the raw message as the title.
                    if (top_model.contains("置顶作品超过上限")) {
                        dialog.setTitleText("置顶作品超过上限");
                        dialog.setMessageText("请先关闭其它作品的置顶状态");
                    } else {
                        dialog.setTitleText(response.getInfo());
                    }
                    dialog.setConfirmText("知道了");
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }

    public void showSoftInputFromWindow(EditText editText) {
        // The view is made focusable and given focus first, because showSoftInput acts on the view
        // that has focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    private void updateAutoRotationSwitch() {
        // Only 1 shows "on"; the other update methods follow the same rule.
        if (autoRotation == 1) {
            autoRotationSwitch.setBackgroundResource(R.mipmap.switch_on);
        } else {
            autoRotationSwitch.setBackgroundResource(R.mipmap.switch_off);
        }
    }

    private void updateGravitySwitch() {
        if (switchGravity == 1) {
            gravitySwitch.setBackgroundResource(R.mipmap.switch_on);
        } else {
            gravitySwitch.setBackgroundResource(R.mipmap.switch_off);
        }
    }

    private void updateKrpanoSwitch() {
        if (switchKrpano == 1) {
            krpanoSwitch.setBackgroundResource(R.mipmap.switch_on);
        } else {
            krpanoSwitch.setBackgroundResource(R.mipmap.switch_off);
        }
    }

    private void updateRecommendSwitch() {
        if (switchRecommend == 1) {
            recommendSwitch.setBackgroundResource(R.mipmap.switch_on);
        } else {
            recommendSwitch.setBackgroundResource(R.mipmap.switch_off);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // The first intent parameter must be the project JSON; everything below uses the parsed
        // project.
        String projectStr = ActivityNavigator.getParam1(getIntent());
        String previewTag = ActivityNavigator.getParam2(getIntent());
        isPreview = previewTag != null && previewTag.equals("1");
        if (isPreview) {
            previewLayout.setVisibility(View.GONE);
        }

        LogUtils.logInfo("projectStr = " + projectStr);
        project = new JsonParser().fromJson(projectStr, Project.class);

        brief = project.getBrief();
        if (brief != null && brief.length() > 0) {
            briefEdit.setText(brief);
        }

        nameEdit.setText(project.getName());
        // An empty district name leaves the layout's default text.
        if (project.district_name != null && !project.district_name.equals("")) {
            districtText.setText(project.district_name);
        }

        ImageLoader2.loadRoundedImage(CommonSettingActivity.this, coverImage, project.getThumburl(), R.mipmap.ds_video_cover);

        switchGravity = project.getSwitch_gravity();
        updateGravitySwitch();

        autoRotation = project.getAuto_rotation();
        updateAutoRotationSwitch();

        switchRecommend = project.getSwitch_recommend();
        updateRecommendSwitch();

        switchTotop = project.getSwitch_totop();
        updateTotopSwitch();

        switchKrpano = project.getSwitch_krpano();
        updateKrpanoSwitch();

        // Example: 0 shows option 2 (private), 2 shows option 1 (hidden), 1 shows option 0
        // (public).
        int switch_krpano = project.getSwitch_krpano();
        if (switch_krpano == 0) {
            openStatusText.setText(visibilityOptions.get(2));
        } else {
            openStatusText.setText(visibilityOptions.get(switch_krpano - 1));
        }

        List<Tag> tags = project.getTagList();
        // Fills at most three tags; a null list or fewer tags leaves the rest of the inputs as
        // they are.
        for (int i = 0; tags != null && i < 3 && i < tags.size(); i++) {
            EditText textView = (EditText) tagContainer.getChildAt(i);
            textView.setVisibility(View.VISIBLE);
            textView.setText(tags.get(i).getContent());
            textView.setBackgroundResource(R.mipmap.text_border);
        }

        // The watchers are attached after the tags are filled in, so loading the project does not
        // set hasTagEdited or open suggestions.
        tagInput1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.logInfo("Morgan " + s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Records which input changed so that a suggestion from a type 22 event fills this
                // input.
                focusedTagIndex = 0;
                updateTagInput(tagInput1);
            }
        });

        tagInput2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.logInfo("Morgan " + s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                focusedTagIndex = 1;
                updateTagInput(tagInput2);
            }
        });

        tagInput3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.logInfo("Morgan " + s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                focusedTagIndex = 2;
                updateTagInput(tagInput3);
            }
        });
    }

    /**
     * Non-blank text marks the tags as edited and replaces the suggestion fragment with a new
     * ContentListFragment (type 11) for the trimmed text on every change. Blank text hides the
     * input, the list and the keyboard.
     */
    void updateTagInput(EditText input) {
        if (input.getText() != null && input.getText().toString().trim().length() > 0) {
            hasTagEdited = true;
            fragmentContainer.setVisibility(View.VISIBLE);

            // Show the suggestion list for the typed tag text
            ContentListFragment fragment = ContentListFragment.newInstance(11, input.getText().toString().trim());
            androidx.fragment.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.replace(R.id.fragmentContainer, fragment);
            fragmentTransaction.commit();
        } else {
            input.setVisibility(View.INVISIBLE);
            fragmentContainer.setVisibility(View.INVISIBLE);
            hideKeyBoard(input);
        }
    }
}
