/*
 * Serves both creating a new live and managing an existing one; initData picks the mode by whether
 * the intent carries a JSON project. Edit mode fills the form from that project and shows its
 * description in a web fragment. Create mode stamps the current time and asks the presenter for
 * the anchor status, whose reply (action 137) decides between the form, a reminder dialog, or a
 * blocked state with a different action button. Results from other screens come in through onEvent
 * and onNewIntent and are written into the shared project, which createLive copies into a request
 * sent as add or save.
 */
package com.gardarel.vr.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.image.ImageLoader2;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.DialogUtil;
import com.gardarel.vr.R;
import com.gardarel.vr.fragment.BaseWebFragment;
import com.gardarel.vr.protocol.business.CreateProjectResponse;
import com.gardarel.vr.protocol.business.DoAddLiveRequest;
import com.gardarel.vr.protocol.business.GetLiveAnchorStatusResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.Tag;
import com.gardarel.vr.util.TimeFormat;
import com.gardarel.vr.widget.MessageDialog;
import com.gardarel.vr.widget.ProjectListDialog;
import com.gardarel.vr.widget.TagSelectDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_create_live_layout)
public class CreateLiveActivity extends ParentActivity {

    @ViewInject(R.id.edt_liveTitle)
    private EditText titleInput;

    @ViewInject(R.id.edt_liveIntro)
    private EditText briefInput;

    @ViewInject(R.id.tv_liveStartTime)
    private TextView startTimeView;

    @ViewInject(R.id.img_cover)
    private ImageView coverImage;

    @ViewInject(R.id.edt_address)
    private EditText addressInput;

    @ViewInject(R.id.tv_liveTags)
    private TextView tagsView;

    @ViewInject(R.id.fbtn_actionSave)
    private TextView actionButton;

    @ViewInject(R.id.ll_infoLayout)
    private View infoLayout;

    @ViewInject(R.id.ll_cLiveStatus)
    private View statusLayout;

    @ViewInject(R.id.tv_cLiveStatusTitle)
    private TextView statusTitle;

    @ViewInject(R.id.tv_cLiveStatusDesc)
    private TextView statusDesc;

    /**
     * Overwritten with the current brief input on back, then compared with the project's brief to
     * detect unsaved edits.
     */
    private String brief;

    /**
     * Set only by the tag event in onEvent and read by onAppBack, so a tag pick always triggers
     * the discard confirmation.
     */
    private boolean tagsChanged;

    /**
     * Non-null after initData in both modes; the event handlers and createLive write into and read
     * from this one instance.
     */
    private Project project;

    private TimePickerView timePicker;

    /**
     * Created lazily on first use and reused afterwards.
     */
    private ProjectListDialog projectPicker;
    private BaseWebFragment webFragment;

    @Event(R.id.tv_liveStartTime)
    private void startTime(View view) {
        timePicker.k();
    }

    @Event(R.id.tv_liveTags)
    private void tvTag(View view) {
        new TagSelectDialog(this).show();
    }

    @Event(R.id.img_cover)
    private void selCover(View view) {
        navigator.startActivityWithParam(ChooseMaterialActivity.class, "2");
    }

    @Event({R.id.ibtn_right, R.id.ll_selectSceneHint})
    private void selLive(View view) {
        // An existing project opens its web settings page. Otherwise the user picks a project, and
        // this screen restarts with that project as JSON so initData enters edit mode.
        if (project.getId() != null) {
            String id = project.getId();
            navigator.startActivityWithParam(SkyWebViewActivity.class,
                    "https://www.vrlive.example/App/Index/livesave?id=" + id);
        } else {
            if (projectPicker == null) {
                projectPicker = new ProjectListDialog(this,
                        new ProjectListDialog.ProjectSelectListener() {
                            @Override
                            public void onSelect(Project pro) {
                                projectPicker.dismiss();
                                finish();
                                navigator.startActivityWithParam(CreateLiveActivity.class,
                                        new JsonParser().toJson(pro));
                            }
                        });
            }
            projectPicker.show();
        }
    }

    @Event(R.id.iv_location)
    private void markerLocation(View view) {
        navigator.startActivityWith2Params(MarkLocationActivity.class,
                new JsonParser().toJson(project), "1");
    }

    @Event(R.id.ibtn_back)
    private void onAppBack(View view) {
        // Only the brief, the address against district_name, and tag changes are compared. Leaving
        // happens without a prompt when there is no project brief, or when all three match.
        brief = briefInput.getText().toString();
        if (project != null && project.getBrief() != null) {
            if (project.getBrief().equals(brief)) {
                if (project.district_name == null || project.district_name.equals(
                        addressInput.getText().toString())) {
                    if (!tagsChanged) {
                        hideKeyBoard(titleInput);
                        // super.onBackPressed reaches the parent implementation, so this does not
                        // loop back into the override below.
                        super.onBackPressed();
                        return;
                    }
                }
            }
            DialogUtil.showConfirmDialog(this, "您有修改尚未保存，确定离开此页面？", "确定", "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirm discards and finishes. The cancel listener is empty, so the
                            // user simply stays on the page.
                            finish();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        } else {
            hideKeyBoard(titleInput);
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the hardware back key through the same unsaved-change check as the title bar back
        // button.
        onAppBack(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeSwipeBackLayout();
        setBackViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAppBack(null);
            }
        });
        // Builds timePicker, which startTime and onDestroy use afterwards.
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timePicker.b();
    }

    @Subscribe
    @Override
    public void onEvent(EventMessage msg) {
        // Type 5 carries a location BaseModel. Its cid and coordinates always go into the project,
        // but the address text changes only when a name is present.
        if (msg.getType() == 5) {
            BaseModel addressInfo = (BaseModel) msg.getPayload();
            project.setCid(addressInfo.getCid());
            project.setLatitude(addressInfo.getLatitude());
            project.setLongitude(addressInfo.getLongitude());
            if (addressInfo.getName() != null) {
                addressInput.setText(addressInfo.getName());
            }
        } else if (msg.getType() == 41) {
            // The raw pipe-separated string is kept in voicename and later sent as the tags field.
            // For example, "a|b|" becomes "a; b; " here, and the cut below leaves "a; b".
            project.voicename = msg.getTag();
            String tags = project.voicename.replace("|", "; ");
            // remove last ; flag, better display.
            tagsView.setText(tags.substring(0, tags.length() - 2));
            tagsView.setTextColor(0xffffffff);
            tagsChanged = true;
        } else if (msg.getType() == 10) {
            // Type 10 carries a JSON list of materials; only the first entry supplies the cover id
            // and image.
            List<BaseModel> list = new JsonParser().fromJsonList(msg.getTag(), BaseModel.class);
            if (list != null && list.size() > 0) {
                BaseModel base = list.get(0);
                project.cover_id = base.getId();
                ImageLoader2.loadRoundedImage(this, coverImage, base.getUrl(),
                        R.drawable.closelive_bg);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A second path for setting the cover: param 2 holds its id and param 3 its URL.
        String coverId = ActivityNavigator.getParam2(intent);
        project.cover_id = coverId;
        String coverUrl = ActivityNavigator.getParam3(intent);
        ImageLoader2.loadRoundedImage(this, coverImage, coverUrl, R.drawable.closelive_bg);
    }

    @Override
    public void onResponse(int action, Object response) {
        super.onResponse(action, response);
        dismissLoading();
        GetLiveAnchorStatusResponse statusResponse;
        switch (action) {
            case 134:
            // Both actions carry a CreateProjectResponse. On success both show the info, but only
            // 134 closes the screen.
            case 13400:
                CreateProjectResponse createLiveInfo = (CreateProjectResponse) response;
                if (createLiveInfo.getStatus().intValue() == 1) {
                    showToast2(createLiveInfo.getInfo());
                    if (action == 134) {
                        finish();
                    }
                } else {
                    showToast(createLiveInfo.getInfo());
                }
                break;
            case 137:
                // Shown before the status check, so the button stays visible even when the reply
                // is null or its status is not 1.
                actionButton.setVisibility(View.VISIBLE);
                statusResponse = (GetLiveAnchorStatusResponse) response;
                if (statusResponse == null || statusResponse.getStatus().intValue() != 1) {
                    return;
                }
                if (statusResponse.data.anchorInfo.remaining_time > 0) {
                    // With time left, an account with a package whose real_status is not 2 is sent
                    // to real-name verification instead of this form.
                    if (statusResponse.data.anchorInfo.live_package > 0
                            && statusResponse.data.real_status != 2) {
                        finish();
                        navigator.startActivity(RealNameActivity.class);
                        return;
                    }
                    infoLayout.setVisibility(View.VISIBLE);
                    statusLayout.setVisibility(View.VISIBLE);
                    statusTitle.setVisibility(View.GONE);
                    statusDesc.setVisibility(View.GONE);

                    String hint;
                    String content;
                    // The reminder depends on the amount left. For example, remaining_time 50000
                    // with package_remain_day 12 takes the else branch and shows "12天"; with 30 or
                    // more days no dialog appears at all.
                    if (statusResponse.data.anchorInfo.remaining_time < 36000) {
                        if (statusResponse.data.anchorInfo.live_package == 0) {
                            hint = "本次直播试用时长为";
                            content = TimeFormat.formatSeconds(
                                    statusResponse.data.anchorInfo.remaining_time);
                        } else {
                            hint = "您的帐户直播时长剩余";
                            content = TimeFormat.formatSeconds(
                                    statusResponse.data.anchorInfo.remaining_time);
                        }
                    } else {
                        if (statusResponse.data.anchorInfo.package_remain_day >= 30) {
                            return;
                        }
                        hint = "您的帐户直播会员剩余";
                        content = statusResponse.data.anchorInfo.package_remain_day + "天";
                    }
                    // Skips the dialog if the activity is already closing.
                    if (!isFinishing()) {
                        final MessageDialog dialog = new MessageDialog(this);
                        dialog.setIconRes(R.drawable.dialog_ant_icon);
                        dialog.setHintText(hint);
                        dialog.setMessageText(content);
                        dialog.setConfirmText("知道了");
                        dialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } else {
                    // With no time left, the form is hidden and the status texts and button label
                    // are set. createLive later reads that label to choose the action.
                    infoLayout.setVisibility(View.GONE);
                    statusLayout.setVisibility(View.GONE);
                    statusTitle.setVisibility(View.VISIBLE);
                    statusDesc.setVisibility(View.VISIBLE);
                    if (statusResponse.data.real_status == 2) {
                        statusTitle.setText("您的直播时长已用尽");
                        statusDesc.setText("请联系客服购买时长");
                        actionButton.setText("联系客服");
                    } else {
                        statusTitle.setText("您的直播试用时长已用尽");
                        statusDesc.setText("请您先进行实名认证，再进行后续操作");
                        actionButton.setText("去实名");
                    }
                }
                break;
        }
    }

    @Event(R.id.fbtn_actionSave)
    private void createLive(View view) {
        // Dispatches on the label set in onResponse for action 137. Any other label, such as the
        // edit-mode "保存", falls through to building the request.
        if (actionButton.getText().toString().equals("联系客服")) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:021-00000000")));
            return;
        }
        if (actionButton.getText().toString().equals("去实名")) {
            navigator.startActivity(RealNameActivity.class);
            return;
        }
        showLoading("加载中");
        DoAddLiveRequest liveInfo = new DoAddLiveRequest();
        liveInfo.name = titleInput.getText().toString();
        liveInfo.tags = project.voicename;
        liveInfo.description = briefInput.getText().toString();
        liveInfo.cover_id = project.cover_id;
        liveInfo.start_time = startTimeView.getText().toString();
        // switch_scene and private_status are always sent as these fixed values.
        liveInfo.switch_scene = "2";
        liveInfo.private_status = "0";
        if (project != null) {
            liveInfo.address = addressInput.getText().toString();
            liveInfo.latitude = project.getLatitude();
            liveInfo.longitude = project.getLongitude();
            liveInfo.district_id = project.getCid();
        }
        // A project without an id is new and is added; otherwise its id goes into the request and
        // the live is saved.
        if (project.getId() == null) {
            presenter.doAddLive(liveInfo);
        } else {
            liveInfo.id = project.getId();
            presenter.doSaveLive(liveInfo);
        }
    }

    private void initTitleBar() {
        // The selected date is written as text in the same pattern formatDate uses, so picked and
        // default start times share one format.
        TimePickerBuilder builder = new TimePickerBuilder(this,
                new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        startTimeView.setText(formatDate(date));
                    }
                });
        // The six flags enable every picker column.
        builder.setType(new boolean[]{true, true, true, true, true, true});
        builder.b(true);
        builder.a(5);
        builder.a(2.0f);
        builder.a(true);
        timePicker = builder.a();

        // When the picker has a dialog, its content is stretched to full width and the window is
        // anchored to the bottom with a slide animation and a 0.3 dim.
        Dialog mDialog = timePicker.d();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.e().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slideFromBottom);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    private String formatDate(Date date) {
        // A new formatter is built on each call using the default locale and time zone; the output
        // is, for example, "2024-01-05 09:30:00".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    @Override
    protected void initData() {
        super.initData();
        // A non-null first param means edit mode, with the project passed as JSON.
        String sData = ActivityNavigator.getParam1(getIntent());
        if (sData != null) {
            // project exists, the page employ update operate.
            project = new JsonParser().fromJson(sData, Project.class);
            brief = project.getBrief();
            if (brief != null && brief.length() > 0) {
                briefInput.setText(brief);
            }
            titleInput.setText(project.getName());
            ImageLoader2.loadRoundedImage(this, coverImage, project.getCover_url(),
                    R.drawable.closelive_bg);
            startTimeView.setText(project.start_time);
            if (project.address != null && !project.address.equals("")) {
                addressInput.setText(project.address);
            }
            // for this interface, just display first 3 tags
            List<Tag> tagList = project.getTagList();
            if (tagList != null && tagList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                // Keeps at most three tags. For example, A, B, C, D builds "A; B; C; " and the
                // substring trims it to "A; B; C".
                for (int i = 0; i < 3 && i < tagList.size(); i++) {
                    Tag tag = tagList.get(i);
                    builder.append(tag.getContent() + "; ");
                }
                tagsView.setText(builder.substring(0, builder.length() - 2));
                tagsView.setTextColor(0xffffffff);
            }
            // the live description is shown in a web fragment instead of the brief input
            briefInput.setVisibility(View.GONE);
            webFragment = new BaseWebFragment();
            Bundle bundle = new Bundle();
            // The description page URL is built from the configured web base and the project id,
            // then passed to the fragment under KEY_WEB_VIEW_URL.
            String intro = com.gardarel.vr.config.ServerConfig.webBaseUrl + "/App/home/liveDescription?id=" + project.getId();
            bundle.putString("KEY_WEB_VIEW_URL", intro);
            webFragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_video, webFragment);
            transaction.commit();

            setCustomTitle("管理");
            setRightMenu("更多设置", 2131099707);
            actionButton.setText("保存");
            infoLayout.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
        } else {
            // A fresh project without an id makes createLive use doAddLive.
            project = new Project();
            setCustomTitle("新建直播");
            setRightMenu("选择直播", 2131099707);
            Date date = new Date(System.currentTimeMillis());
            project.start_time = formatDate(date);
            startTimeView.setText(project.start_time);
            // The form and the action button are made visible later by the action 137 reply, which
            // also dismisses this loading indicator.
            presenter.getLiveAnchorStatus();
            showLoading(null);
        }
    }
}
