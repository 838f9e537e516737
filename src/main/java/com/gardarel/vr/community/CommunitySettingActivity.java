/*
 * Edits an article's settings (title, cover, visibility, tag and several on/off switches) and
 * sends them through the presenter to be added or saved. initData builds a DoAddArticleRequest
 * either from JSON in the first intent parameter or, when that is empty and an article id is
 * given, from the article-info response with code 150; initTitleBar then fills the views and
 * requests the system tags, whose response with code 151 builds the tag picker. Switch handlers
 * change only local status fields, which onDone copies into the request before submitting. Server
 * results come back through onResponse, keyed by numeric code.
 */
package com.gardarel.vr.community;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.image.ImageLoader2;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.ActivityStack;
import com.lib.ui.activity.DialogUtil;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.ArticleWebViewActivity;
import com.gardarel.vr.activity.ChooseMaterialActivity;
import com.gardarel.vr.activity.CommunityEditActivity;
import com.gardarel.vr.activity.ParentActivity;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.ArticleInfoResponse;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.CreateProjectResponse;
import com.gardarel.vr.protocol.business.DoAddArticleRequest;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.vrmodel.VRHomeResponse;
import com.gardarel.vr.protocol.vrmodel.VRTag;
import com.gardarel.vr.widget.MessageDialog;
import com.gardarel.vr.widget.OptionListDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_community_setting)
public class CommunitySettingActivity extends ParentActivity {

    @ViewInject(R.id.et_article_title)
    private EditText titleInput;

    @ViewInject(R.id.cover_image)
    private ImageView coverImage;

    @ViewInject(R.id.tv_publish)
    private TextView doneText;

    @ViewInject(R.id.frame_container)
    private FrameLayout frameContainer;

    @ViewInject(R.id.open_row)
    private LinearLayout openRow;

    @ViewInject(R.id.tag_row)
    private LinearLayout tagRow;

    @ViewInject(R.id.recommend_row)
    private LinearLayout recommendRow;

    @ViewInject(R.id.top_row)
    private LinearLayout topRow;

    @ViewInject(R.id.comment_row)
    private LinearLayout commentRow;

    @ViewInject(R.id.status_layout)
    private LinearLayout statusLayout;

    @ViewInject(R.id.tv_open)
    private TextView openText;

    @ViewInject(R.id.tv_tag)
    private TextView tagText;

    @ViewInject(R.id.setting_row)
    private LinearLayout settingRow;

    @ViewInject(R.id.admin_top_row)
    private LinearLayout adminTopRow;

    @ViewInject(R.id.admin_recommend_row)
    private LinearLayout adminRecommendRow;

    @ViewInject(R.id.admin_tag_row)
    private LinearLayout adminTagRow;

    @ViewInject(R.id.recommend_switch)
    private ImageView recommendSwitch;

    @ViewInject(R.id.top_switch)
    private ImageView topSwitch;

    @ViewInject(R.id.admin_top_switch)
    private ImageView adminTopSwitch;

    @ViewInject(R.id.admin_recommend_switch)
    private ImageView adminRecommendSwitch;

    @ViewInject(R.id.admin_tag_top_switch)
    private ImageView adminTagTopSwitch;

    @ViewInject(R.id.comment_switch)
    private ImageView commentSwitch;

    @ViewInject(R.id.tv_recycle)
    private TextView recycleText;

    @ViewInject(R.id.tv_delete)
    private TextView deleteText;

    /**
     * The single object that edits end up in and that onDone submits; it is null until initData
     * parses it or response 150 builds it, and every handler that dereferences it relies on that
     * having happened.
     */
    private DoAddArticleRequest request;
    /**
     * Decides add versus save in onDone: empty means doAddArticle, otherwise the value is written
     * to request.id and doSaveArticle is used.
     */
    private String articleId;
    private ArticleInfoResponse articleInfo;
    /**
     * These boxed statuses stay null until initTitleBar assigns them; the toggles and refresh
     * methods unbox them, so they depend on initTitleBar having run first.
     */
    private Integer recommendStatus;
    private Integer topStatus;
    private Integer discussStatus;

    /**
     * Admin statuses are shown and submitted but, unlike the three fields above, are not compared
     * in onBack's unsaved-changes check.
     */
    private int adminTopStatus;
    private int adminRecommendStatus;
    private int adminTagTopStatus;

    /**
     * Built only when the system-tags response (code 151) arrives, so tapping the tag row does
     * nothing before then.
     */
    private OptionListDialog tagDialog;

    /**
     * Only an exact value of 1 shows the on image; 0 or any other value shows off. Every refresh
     * method below applies the same rule to its own status.
     */
    private void refreshTopView() {
        if (topStatus == 1) {
            topSwitch.setBackgroundResource(R.mipmap.switch_on);
        } else {
            topSwitch.setBackgroundResource(R.mipmap.switch_off);
        }
    }

    private void refreshAdminTopView() {
        if (adminTopStatus == 1) {
            adminTopSwitch.setBackgroundResource(R.mipmap.switch_on);
        } else {
            adminTopSwitch.setBackgroundResource(R.mipmap.switch_off);
        }
    }

    private void refreshAdminTagTopView() {
        if (adminTagTopStatus == 1) {
            adminTagTopSwitch.setBackgroundResource(R.mipmap.switch_on);
        } else {
            adminTagTopSwitch.setBackgroundResource(R.mipmap.switch_off);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionBar.statusBarColor(R.color.color_white).statusBarDarkFont(true).init();
        closeSwipeBackLayout();
    }

    @Override
    protected void initData() {
        super.initData();
        articleId = ActivityNavigator.getParam2(this.getIntent());
        String projectStr = ActivityNavigator.getParam1(this.getIntent());
        // An existing article with no passed data is fetched and the loading indicator stays up
        // until response 150; in every other case, including both parameters empty, param1 is
        // parsed as a request.
        if (TextUtils.isEmpty(projectStr) && !TextUtils.isEmpty(articleId)) {
            presenter.getArticleInfo(articleId);
            showLoading(null);
        } else {
            LogUtils.logInfo("projectStr = " + projectStr);
            request = new JsonParser().fromJson(projectStr, DoAddArticleRequest.class);
            initTitleBar();
        }
    }

    void initTitleBar() {
        // Reached from both init paths; if parsing left no request there is nothing to show or
        // save, so the screen closes.
        if (request == null) {
            finish();
            return;
        }

        titleInput.setText(request.getTitle());
        ImageLoader2.loadRoundedImage(this, coverImage, request.cover_url, R.mipmap.default_article_image);
        // Asynchronous: the tags come back as response 151, which builds tagDialog and sets
        // tagText from the ids in request.tags.
        presenter.getSystemTags();

        // Maps open_status to option indexes as 1→0, 2→1 and 0→2, the inverse of tv_open's
        // mapping; for example open_status 2 shows the second option. It expects open_status in
        // the range 0 to 3.
        int open = request.getOpen_status();
        if (open == 0) {
            openText.setText(openOptions.get(2));
        } else {
            openText.setText(openOptions.get(open - 1));
        }

        recommendStatus = request.getRecommend_status();
        refreshRecommendView();

        topStatus = request.getTop_status();
        refreshTopView();

        discussStatus = request.getDiscuss_status();
        refreshCommentView();

        adminTopStatus = request.getAdmin_top_status();
        refreshAdminTopView();

        adminRecommendStatus = request.getAdmin_recommend_status();
        refreshAdminRecommendView();

        adminTagTopStatus = request.getAdmin_tag_top_status();
        refreshAdminTagTopView();

        // When the stored anchor's id is "26" the screen starts in an alternate layout: title,
        // cover and the normal setting rows hidden, and the setting row, admin rows and recycle
        // and delete buttons shown. onBack and onResponse tell the layouts apart by the visibility
        // of titleInput and settingRow.
        Anchor anchor = AppPrefs.getAnchor();
        boolean zhaoshang = anchor != null && "26".equals(anchor.getId());
        if (zhaoshang) {
            titleInput.setVisibility(View.GONE);
            frameContainer.setVisibility(View.GONE);
            openRow.setVisibility(View.GONE);
            tagRow.setVisibility(View.GONE);
            recommendRow.setVisibility(View.GONE);
            topRow.setVisibility(View.GONE);
            commentRow.setVisibility(View.GONE);
            settingRow.setVisibility(View.VISIBLE);
            adminTopRow.setVisibility(View.VISIBLE);
            adminRecommendRow.setVisibility(View.VISIBLE);
            adminTagRow.setVisibility(View.VISIBLE);
            recycleText.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The order matters: positions in this list are used as indexes by tv_open and initTitleBar
     * and are mapped to open_status values.
     */
    private List<String> openOptions = Arrays.asList("公开(所有人可见)", "隐藏(漫游内和打开链接可见)", "私人(仅自己可见)");

    @Event(R.id.tv_open)
    private void tv_open(View view) {
        new OptionListDialog(this, openOptions, new OptionListDialog.OptionSelectedListener() {
            @Override
            public void onOptionSelected(int position) {
                openText.setText(openOptions.get(position));
                // The last option (position 2) is stored as 0 and positions 0 and 1 as 1 and 2;
                // for example picking the second option sets open_status 2. The change goes
                // straight into request.
                if (position == 2) {
                    request.setOpen_status(0);
                } else {
                    request.setOpen_status(position + 1);
                }

            }
        }).show();
    }

    @Event(R.id.tv_tag)
    private void tv_tag(View view) {
        if (tagDialog != null) {
            tagDialog.show();
        }
    }

    @Event(value = {R.id.recommend_row}, type = View.OnClickListener.class)
    private void switchRecommendClick(View view) {
        // Any value other than 0 becomes 0, so a status of 2 toggles to 0 rather than 1; every
        // toggle below follows the same pattern and only updates the local field and its switch
        // image.
        if (recommendStatus == 0) {
            recommendStatus = 1;
        } else {
            recommendStatus = 0;
        }
        refreshRecommendView();
    }

    @Event(value = {R.id.top_row}, type = View.OnClickListener.class)
    private void switchTotop(View view) {
        if (topStatus == 0) {
            topStatus = 1;
        } else {
            topStatus = 0;
        }
        refreshTopView();
    }

    @Event(value = {R.id.admin_top_row}, type = View.OnClickListener.class)
    private void switchTotopAdmin(View view) {
        if (adminTopStatus == 0) {
            adminTopStatus = 1;
        } else {
            adminTopStatus = 0;
        }
        refreshAdminTopView();
    }

    @Event(value = {R.id.admin_recommend_row}, type = View.OnClickListener.class)
    private void switchRecomAdmin(View view) {
        if (adminRecommendStatus == 0) {
            adminRecommendStatus = 1;
        } else {
            adminRecommendStatus = 0;
        }
        refreshAdminRecommendView();
    }

    @Event(value = {R.id.admin_tag_row}, type = View.OnClickListener.class)
    private void switchTotopTag(View view) {
        if (adminTagTopStatus == 0) {
            adminTagTopStatus = 1;
        } else {
            adminTagTopStatus = 0;
        }
        refreshAdminTagTopView();
    }

    @Event(value = {R.id.comment_row}, type = View.OnClickListener.class)
    private void switchComment(View view) {
        if (discussStatus == 0) {
            discussStatus = 1;
        } else {
            discussStatus = 0;
        }
        refreshCommentView();
    }

    private void refreshAdminRecommendView() {
        if (adminRecommendStatus == 1) {
            adminRecommendSwitch.setBackgroundResource(R.mipmap.switch_on);
        } else {
            adminRecommendSwitch.setBackgroundResource(R.mipmap.switch_off);
        }
    }

    private void refreshRecommendView() {
        if (recommendStatus == 1) {
            recommendSwitch.setBackgroundResource(R.mipmap.switch_on);
        } else {
            recommendSwitch.setBackgroundResource(R.mipmap.switch_off);
        }
    }

    private void refreshCommentView() {
        if (discussStatus == 1) {
            commentSwitch.setBackgroundResource(R.mipmap.switch_on);
        } else {
            commentSwitch.setBackgroundResource(R.mipmap.switch_off);
        }
    }

    @Event(R.id.tv_preview)
    private void tv_preview(View view) {
        // Opens the web preview with a URL built from the request id plus the request serialized
        // as JSON, then closes this screen through ActivityStack.
        String projectId = request.getId();
        String url = "https://www.panoview.example/Portal/VRHome/communitydetailforapp?id=" + projectId;

        navigator.startActivityWith2Params(ArticleWebViewActivity.class, url, new JsonParser().toJson(request));
        ActivityStack.getInstance().finishActivity(CommunitySettingActivity.class);
    }

    @Event(R.id.tv_edit)
    private void tv_edit(View view) {
        // Passes only the article id to the edit screen and closes this one the same way as the
        // preview.
        navigator.startActivityWithParam(CommunityEditActivity.class, request.getId());
        ActivityStack.getInstance().finishActivity(CommunitySettingActivity.class);
    }

    @Event(R.id.iv_back)
    private void onBack(View view) {
        // True on the normal layout and on the alternate layout's main page; the else branch is
        // the alternate layout's settings sub-page opened by setting(), where back returns to the
        // admin rows instead of leaving.
        if (titleInput.getVisibility() == View.VISIBLE || settingRow.getVisibility() == View.VISIBLE) {
            // Only the title (when the request has one) and the recommend, top and discuss
            // statuses are compared; admin switches and the visibility, tag and cover choices,
            // which go straight into request, never trigger the prompt.
            boolean b = request.getTitle() != null && !titleInput.getText().toString().equals(request.getTitle());
            b = b || request.getRecommend_status() != recommendStatus;
            b = b || request.getTop_status() != topStatus;
            b = b || request.getDiscuss_status() != discussStatus;
            if (b) {
                // Confirming finishes without saving; cancelling keeps the screen open with its
                // edits.
                DialogUtil.showConfirmDialog(CommunitySettingActivity.this, "您有修改尚未保存，确定离开此页面？", "确定", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CommunitySettingActivity.this.finish();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                return;
            }
            hideKeyBoard(titleInput);
            // super here is the parent's onBackPressed, not the override below, so this does not
            // loop back into onBack.
            super.onBackPressed();
        } else {
            openRow.setVisibility(View.GONE);
            tagRow.setVisibility(View.GONE);
            recommendRow.setVisibility(View.GONE);
            topRow.setVisibility(View.GONE);
            commentRow.setVisibility(View.GONE);
            settingRow.setVisibility(View.VISIBLE);
            adminTopRow.setVisibility(View.VISIBLE);
            adminRecommendRow.setVisibility(View.VISIBLE);
            adminTagRow.setVisibility(View.VISIBLE);
            recycleText.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same unsaved-changes and sub-page logic as the
        // on-screen button; onBack never reads its view argument, so null is accepted.
        onBack(null);
    }

    @Event(R.id.tv_recycle)
    private void tv_recycle(View view) {
        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessageText("确定要放入回收站吗?");
        messageDialog.setSubMessageText("文章将不可见并在15天后彻底删除");
        // The labels are set crosswise: the confirm slot shows the cancel text and only dismisses,
        // while the cancel slot shows the confirm text and its listener performs the action.
        messageDialog.setConfirmText("取消");
        messageDialog.setCancelText("确认");
        messageDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                // Passes 0 as the second argument; tv_del is identical apart from its texts and
                // passing 1.
                presenter.doDelArticle(request.getId(), 0);
            }
        });
        messageDialog.show();
    }

    @Event(R.id.tv_delete)
    private void tv_del(View view) {
        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessageText("确定要彻底删除吗?");
        messageDialog.setSubMessageText("彻底删除后作品将不可找回");
        messageDialog.setConfirmText("取消");
        messageDialog.setCancelText("确认");
        messageDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                presenter.doDelArticle(request.getId(), 1);
            }
        });
        messageDialog.show();
    }

    /**
     * Switches the alternate layout to its settings sub-page: normal rows shown, admin rows and
     * recycle and delete hidden. titleInput stays hidden, which is how onBack and onResponse
     * recognise this page.
     */
    @Event(R.id.setting_row)
    private void setting(View view) {
        openRow.setVisibility(View.VISIBLE);
        tagRow.setVisibility(View.VISIBLE);
        recommendRow.setVisibility(View.VISIBLE);
        topRow.setVisibility(View.VISIBLE);
        commentRow.setVisibility(View.VISIBLE);
        settingRow.setVisibility(View.GONE);
        adminTopRow.setVisibility(View.GONE);
        adminRecommendRow.setVisibility(View.GONE);
        adminTagRow.setVisibility(View.GONE);
        recycleText.setVisibility(View.GONE);
        deleteText.setVisibility(View.GONE);
    }

    @Event(R.id.tv_publish)
    private void onDone(View view) {
        // The title is written before validation, so even a rejected submit leaves the typed title
        // in request.
        request.setTitle(titleInput.getText().toString());

        if (TextUtils.isEmpty(request.title)) {
            showToast("没有标题");
            return;
        }

        // A cover id is required; it comes from the passed request, response 150, or a later pick
        // through onEvent or onNewIntent.
        if (TextUtils.isEmpty(request.cover_id)) {
            showToast("没有封面图");
            return;
        }

        // The local statuses reach request only here, so toggles have no effect on what is sent
        // until publish.
        request.setRecommend_status(recommendStatus);
        request.setTop_status(topStatus);
        request.setDiscuss_status(discussStatus);
        request.setAdmin_top_status(adminTopStatus);
        request.setAdmin_recommend_status(adminRecommendStatus);
        request.setAdmin_tag_top_status(adminTagTopStatus);
        if (TextUtils.isEmpty(articleId)) {
            presenter.doAddArticle(request);
        } else {
            request.id = articleId;
            presenter.doSaveArticle(request);
        }
    }

    @Event(R.id.cover_image)
    private void selCover(View view) {
        // The chosen cover comes back either as event type 1000 or through onNewIntent, and both
        // update request.cover_id and the image.
        navigator.startActivityWithParam(ChooseMaterialActivity.class, "8");
    }

    @Override
    @Subscribe
    public void onEvent(EventMessage message) {
        // Type 1000 carries a JSON list of models; only the first is used, and a null or empty
        // list leaves the cover unchanged.
        if (message.getType() == 1000) {
            List<BaseModel> models = new JsonParser().fromJsonList(message.getTag(), BaseModel.class);
            if (models != null && models.size() > 0) {
                BaseModel model = models.get(0);
                // Unlike onNewIntent, only cover_id changes here; cover_url keeps its earlier
                // value.
                request.cover_id = model.getId();
                ImageLoader2.loadRoundedImage(this, coverImage,model.getUrl(),R.mipmap.default_article_image);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String imageUrl = ActivityNavigator.getParam3(intent);
        // param3 is the image URL and param4 the cover id; both overwrite the request's cover
        // whatever they hold.
        request.cover_id = navigator.getParam4(intent);
        request.cover_url = imageUrl;
        ImageLoader2.loadRoundedImage(this, coverImage, imageUrl, R.mipmap.default_article_image);
    }

    @Override
    public void onResponse(int code, Object data) {
        super.onResponse(code, data);

        // Codes 146 and 147 share this branch; a status other than 1 shows the server message and
        // stops.
        if (code == 146 || code == 147) {
            BaseResponse response = (BaseResponse) data;
            if (response.getStatus() != 1) {
                showToast(response.getInfo());
                return;
            }
            if (code == 146) {
                // Only for 146 is data treated as a CreateProjectResponse whose id is kept in
                // request, so preview and edit then use the new id.
                CreateProjectResponse createResp = (CreateProjectResponse) data;
                request.id = createResp.getId();
            }
            // True on the alternate layout's settings sub-page, where only a toast is shown; on
            // the other layouts the publish button is hidden and the status layout shown instead.
            boolean editStep1 = titleInput.getVisibility() != View.VISIBLE && settingRow.getVisibility() != View.VISIBLE;
            if (editStep1) {
                showToast(response.getInfo());
            } else {
                doneText.setVisibility(View.INVISIBLE);
                statusLayout.setVisibility(View.VISIBLE);
            }
            // On success in both cases any open CommunityEditActivity is closed.
            ActivityStack.getInstance().finishActivity(CommunityEditActivity.class);
        } else if (code == 148) {
            BaseResponse response = (BaseResponse) data;
            if (response.getStatus() != 1) {
                showToast(response.getInfo());
                return;
            }
            showToast2("删除成功");
        } else if (code == 150) {
            // Rebuilds request from the fetched article; the admin statuses are not set from it
            // here.
            articleInfo = (ArticleInfoResponse) data;
            request = new DoAddArticleRequest();
            request.setId(articleInfo.data.getId());
            request.setTitle(articleInfo.data.getTitle());
            request.cover_id = articleInfo.data.getCover_id();
            request.cover_url = articleInfo.data.getCover_url();
            request.tags = articleInfo.data.getTags();
            request.setOpen_status(articleInfo.data.getOpen_status());
            request.setRecommend_status(articleInfo.data.getRecommend_status());
            request.setTop_status(articleInfo.data.getTop_status());
            request.setDiscuss_status(articleInfo.data.getDiscuss_status());

            // Must come after request is built, because it reads every field from it and then asks
            // for the tags.
            initTitleBar();

            dismissLoading();
        } else if (code == 151) {
            dismissLoading();
            VRHomeResponse vrHomeResp = (VRHomeResponse) data;
            // Only the first element of data supplies tags; their order becomes the option order,
            // so a position chosen in tagDialog indexes straight into tags.
            final List<VRTag> tags = vrHomeResp.data.get(0).tags;
            List<String> tagDatas = new ArrayList<>();
            for (int i = 0; i < tags.size(); i++) {
                VRTag tag = tags.get(i);
                tagDatas.add(tag.content);
                // tagText shows each tag whose id is one of the ids in request's tags string
                // (e.g. "101,103" or "|102|"); a later match overwrites an earlier one.
                if (Arrays.asList(request.getTags().split("[^0-9]+")).contains(String.valueOf(tag.id))) {
                    tagText.setText(tag.content);
                }
            }
            tagDialog = new OptionListDialog(CommunitySettingActivity.this, tagDatas, new OptionListDialog.OptionSelectedListener() {
                @Override
                public void onOptionSelected(int position) {
                    // Choosing replaces all tags with the single chosen id wrapped in bars, for
                    // example id 102 becomes "|102|", which the id split above can read back.
                    request.setTags("|" + tags.get(position).id + "|");
                    tagText.setText(tags.get(position).content);
                }
            });
        }
    }
}
