/*
 * Runs an editor for a community article, kept as an ordered list of EContent items in which item
 * 0 is the title row and the rest form the body. Items are added or replaced by other screens.
 * Text and link editors answer through onActivityResult. Media and location pickers answer through
 * EventBus events or onNewIntent. Each result handler calls insertBlankItem and then fills the
 * item at currentIndex. currentIndex is set by row taps, and editPanel's visibility is set by the
 * panel toggles; together they decide whether a result becomes a new row after the tapped one or
 * overwrites that row. initData either seeds a title-only list or asks the presenter for an
 * existing article. tvNext serializes the body into the request and hands it to the settings
 * screen.
 */
package com.gardarel.vr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.ActivityStack;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.ArticleContentAdapter;
import com.gardarel.vr.community.CommunityAddLinkActivity;
import com.gardarel.vr.community.CommunitySettingActivity;
import com.gardarel.vr.community.TXTEditorActivity;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.article.EContent;
import com.gardarel.vr.protocol.article.LinkContent;
import com.gardarel.vr.protocol.business.ArticleInfoResponse;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.CreateProjectResponse;
import com.gardarel.vr.protocol.business.DoAddArticleRequest;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.util.ClickUtils;
import com.gardarel.vr.util.UrlEncoder;
import com.gardarel.vr.widget.InputDialog;
import com.gardarel.vr.widget.MessageDialog;
import com.gardarel.vr.widget.OptionListDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Holds the item list, the adapter over it and the pending request. contents is replaced as a
 * whole when an article loads and is reassigned from the adapter after a drag, so code should read
 * it through the field rather than keep its own reference.
 */
@ContentView(R.layout.activity_community_edit)
public class CommunityEditActivity extends ParentActivity {

    @ViewInject(R.id.content_list)
    private RecyclerView contentList;

    @ViewInject(R.id.edit_panel)
    private LinearLayout editPanel;

    @ViewInject(R.id.preview_text)
    private TextView previewText;

    @ViewInject(R.id.submit_button)
    private View submitButton;

    /**
     * Item 0 has obj type "title" and body items follow in display order. It stays null until
     * initData seeds it or the 150 response builds it.
     */
    private List<EContent> contents;
    private ArticleContentAdapter adapter;

    private JsonParser jsonParser = new JsonParser();
    /**
     * Collects the article across the screen's life: defaults or loaded metadata first, then title
     * and content from tvNext, then the id from a 146 reply.
     */
    private DoAddArticleRequest request = new DoAddArticleRequest();

    /**
     * Empty for a new article; otherwise it holds the first navigator parameter and is forwarded
     * to the settings screen.
     */
    private String articleId;

    /**
     * Stays 0 when no anchor is stored, and media items then get an empty vkey instead of "0".
     */
    private int userVkey = 0;

    /**
     * Row last tapped or item last inserted. Insertions go to currentIndex + 1 and then move
     * currentIndex onto the new item. It starts at 0, the title row.
     */
    int currentIndex;

    /**
     * Each branch tags a new EContent with a type, but only the text branch hands it on. The other
     * branches open a picker whose result later arrives through onEvent, onNewIntent or
     * onActivityResult, where insertBlankItem creates the row.
     */
    @Event({R.id.video_view, R.id.text_view, R.id.audio_view, R.id.image_view, R.id.location_view})
    private void addContent(View view) {
        EContent eContent = new EContent();
        switch (view.getId()) {
            case R.id.image_view:
                eContent.setObjType("10002");
                // Option 0 opens the material chooser with "4" and option 1 with "community"; any
                // other index does nothing.
                new OptionListDialog(this, Arrays.asList("平面图片", "全景图片"), new OptionListDialog.OptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int pos) {
                        if (pos == 0) {
                            navigator.startActivityWithParam(ChooseMaterialActivity.class, "4");
                        } else if (pos == 1) {
                            navigator.startActivityWithParam(ChooseMaterialActivity.class, "community");
                        }
                    }
                }).show();
                break;
            case R.id.video_view:
                eContent.setObjType("10004");
                chooseVideoSource();
                break;
            case R.id.text_view:
                eContent.setObjType("1");
                // Request code 1005 routes the edited item back into onActivityResult.
                Intent intent = new Intent(this, TXTEditorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("eContent", eContent);
                intent.putExtras(bundle);
                CommunityEditActivity.this.startActivityForResult(intent, 1005);
                return;

            case R.id.audio_view:
                eContent.setObjType("23013");
                // Request code 2001 brings back a LinkContent. No KEY_PARAM2 is sent here, unlike
                // the row-tap path that passes the row's current data.
                intent = new Intent(this, CommunityAddLinkActivity.class);
                intent.putExtra("KEY_PARAM1", "em");
                CommunityEditActivity.this.startActivityForResult(intent, 2001);
                return;

            case R.id.location_view:
                eContent.setObjType("23014");
                // The map screen is prefilled from the data of the item at currentIndex, whatever
                // that item's type is.
                String location = contents.get(currentIndex).getData();
                BaseModel baseModel = new BaseModel();
                if (location != null) {
                    // Stored data has the form "a,b", e.g. "120.2,30.1" sets longitude "120.2" and
                    // latitude "30.1". With fewer than two parts the model is sent with no
                    // coordinates.
                    String[] loc = location.split(",");
                    if (loc.length>1) {
                        baseModel.setLatitude(loc[1]);
                        baseModel.setLongitude(loc[0]);
                    }
                }
                // The model is passed as a JSON string parameter.
                navigator.startActivityWithParam(MarkLocationActivity.class, new JsonParser().toJson(baseModel));
                break;
        }
    }

    @Event(R.id.edit_panel)
    private void ll_add(View view) {
        // Hiding the panel also means later results overwrite the item at currentIndex instead of
        // inserting a row.
        editPanel.setVisibility(View.INVISIBLE);
    }

    @Event(R.id.back)
    private void onBack(View view) {
        hideKeyBoard(editPanel);
        onBackPressed();
    }

    @Event(R.id.preview_text)
    private void test(View view) {
        previewText.setVisibility(View.INVISIBLE);
    }


    @Event(R.id.next_bar)
    private void tvNext(View view) {
        // Builds one map per body item. obj_type and URL-encoded text are always present, while
        // data, cover and vkey appear only when non-empty; for example, a plain text item yields
        // just {obj_type, text}.
        List<Object> contentList = new ArrayList<>();
        String body = "";
        // Item 0 holds the title; the remaining items form the article body.
        for (int i = 1; i < contents.size(); i++) {
            EContent eContent = contents.get(i);
            Map<String, String> map = new HashMap<>();
            map.put("obj_type", eContent.getObjType());
            // Text is encoded here and decoded in onResponse when an article loads, so the two
            // steps must stay paired.
            map.put("text", UrlEncoder.encode(eContent.getText()));
            if (!TextUtils.isEmpty(eContent.getData()))
                map.put("data", eContent.getData());
            if (!TextUtils.isEmpty(eContent.getCover()))
                map.put("cover", eContent.getCover());
            if (!TextUtils.isEmpty(eContent.getVkey()))
                map.put("vkey", eContent.getVkey());
            contentList.add(map);
            // The concatenated HTML of the body items feeds the preview text, not the request.
            body += eContent.getHtml();
        }
        String json = new JsonParser().toJson(contentList);
        LogUtils.logInfo("Mira content " + json);
        // The title is read from item 0 at submission time, so edits to the title row after
        // loading take effect.
        request.title = contents.get(0).getText();
        request.content = json;

        previewText.setText(Html.fromHtml(body));

        hideKeyBoard(editPanel);
        // The request travels as JSON together with articleId, which is empty for a new article.
        navigator.startActivityWith2Params(CommunitySettingActivity.class, new JsonParser().toJson(request), articleId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result leaves the list untouched.
        if (data == null) return;
        // If the add panel is open, a new row is inserted after currentIndex first; for example,
        // currentIndex 2 inserts at 3 and moves to 3. In both cases only text and style are copied
        // onto the target item, so its type and media fields stay as they were.
        if (requestCode == 1005) {
            EContent eContent = (EContent) data.getSerializableExtra("eContent");
            if (editPanel.getVisibility() == View.VISIBLE) {
                contents.add(++currentIndex, eContent);
                adapter.d(currentIndex);
                editPanel.setVisibility(View.INVISIBLE);
            }
            contents.get(currentIndex).setText(eContent.getText());
            contents.get(currentIndex).setStyle(eContent.getStyle());
            adapter.e();
        } else if (requestCode == 2001) {
            // With the panel hidden, no row is added, and the link replaces the data, type and
            // cover of the tapped item.
            insertBlankItem();
            LinkContent linkContent = (LinkContent) data.getSerializableExtra("linkContent");
            contents.get(currentIndex).setData(linkContent.getLink());
            contents.get(currentIndex).setObjType("23013");
            contents.get(currentIndex).setCover("");
            adapter.c(currentIndex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionBar.statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        Anchor anchor = AppPrefs.getAnchor();
        if (anchor != null) {
            userVkey = anchor.getVkey();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        // Types 1000 and 1001 carry a JSON list of picked materials; only the first entry is used,
        // and a null or empty list is ignored. 1001 takes cover_url as the cover, while 1000 uses
        // the media url as its own cover.
        if (event.getType() == 1000 || event.getType() == 1001) {
            List<BaseModel> list = new JsonParser().parseList(event.getTag(), BaseModel.class);
            if (list != null && list.size() > 0) {
                insertBlankItem();
                BaseModel baseModel = list.get(0);
                if (event.getType() == 1001) {
                    contents.get(currentIndex).setObjType("10004");
                    contents.get(currentIndex).setCover(baseModel.getCover_url());
                } else {
                    contents.get(currentIndex).setObjType("10002");
                    contents.get(currentIndex).setCover(baseModel.getUrl());
                }
                contents.get(currentIndex).setData(baseModel.getUrl());
                adapter.c(currentIndex);
            }
        } else if (event.getType() == 8000) {
            // Type 8000 stores the material id rather than a url as data and attaches the user's
            // vkey.
            List<BaseModel> list = new JsonParser().parseList(event.getTag(), BaseModel.class);
            if (list != null && list.size() > 0) {
                insertBlankItem();
                BaseModel baseModel = list.get(0);
                contents.get(currentIndex).setObjType("126");
                contents.get(currentIndex).setCover(baseModel.getThumburl());
                contents.get(currentIndex).setData(baseModel.getId());
                contents.get(currentIndex).setVkey(userVkey==0? "" : userVkey+"");
                adapter.c(currentIndex);
            }
        } else if (event.getType() == 8001) {
            // Type 8001 is handled like 8000 but takes cover_url as the cover and sets type "131".
            List<BaseModel> list = new JsonParser().parseList(event.getTag(), BaseModel.class);
            if (list != null && list.size() > 0) {
                insertBlankItem();
                BaseModel baseModel = list.get(0);
                contents.get(currentIndex).setObjType("131");
                contents.get(currentIndex).setCover(baseModel.getCover_url());
                contents.get(currentIndex).setData(baseModel.getId());
                contents.get(currentIndex).setVkey(userVkey==0? "" : userVkey+"");
                adapter.c(currentIndex);
            }
        } else if (event.getType() == 5) {
            // Type 5 expects the payload to be a BaseModel object rather than JSON.
            insertBlankItem();
            BaseModel baseModel = (BaseModel) event.getPayload();
            contents.get(currentIndex).setObjType("23014");
            // Saved as "longitude,latitude", the order the location readers split it in.
            contents.get(currentIndex).setData(baseModel.getLongitude()+","+baseModel.getLatitude());
            adapter.c(currentIndex);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The third navigator parameter is a media path or URL; without it the intent is ignored.
        String params = ActivityNavigator.getParam3(intent);
        if (params == null)
            return;

        insertBlankItem();
        // The check ignores case, so "clip.MP4" counts as video and gets the fixed placeholder
        // cover. Any other path is treated as an image and serves as its own cover.
        if (params.toLowerCase().endsWith(".mp4")) {
            contents.get(currentIndex).setObjType("10004");
            contents.get(currentIndex).setCover("https://static.example/images/video_cover.png");
        } else {
            contents.get(currentIndex).setObjType("10002");
            contents.get(currentIndex).setCover(params);
        }
        contents.get(currentIndex).setData(params);
        adapter.c(currentIndex);
    }

    @Override
    public void onResponse(int resultType, Object result) {
        super.onResponse(resultType, result);
        // Copies the loaded metadata into request so a resubmission keeps the id, tags and
        // statuses. It then rebuilds contents as a fresh title item followed by the parsed body.
        if (resultType == 150) {
            ArticleInfoResponse model = (ArticleInfoResponse) result;
            request.setId(model.data.getId());
            request.setTitle(model.data.getTitle());
            request.cover_id = model.data.getCover_id();
            request.cover_url = model.data.getCover_url();
            request.tags = model.data.getTags();
            request.setOpen_status(model.data.getOpen_status());
            request.setRecommend_status(model.data.getRecommend_status());
            request.setTop_status(model.data.getTop_status());
            request.setDiscuss_status(model.data.getDiscuss_status());

            contents = new ArrayList<>();
            EContent eContent = new EContent();
            eContent.setObjType("title");
            eContent.setText(model.data.getTitle());
            contents.add(eContent);
            List<EContent> contentList = jsonParser.parseList(model.data.getContent(), EContent.class);
            // When parsing yields null, the list keeps only the title row.
            if (contentList == null) {
                adapter.a(contents);
                return;
            }
            contents.addAll(contentList);
            // Decoding runs after addAll; both lists refer to the same item objects, so contents
            // sees the decoded text.
            for (int i = 0; i < contentList.size(); i++) {
                contentList.get(i).setText(UrlEncoder.decode(contentList.get(i).getText()));
            }
            adapter.a(contents);
        } else if (resultType == 146
                || resultType == 147) {
            // Replies 146 and 147 share this path; only 146 carries a new id, which is stored
            // before the web view opens.
            BaseResponse response = (BaseResponse) result;
            // A status other than 1 re-enables the submit button so the user can try again.
            if (response.getStatus() != 1) {
                showToast("无法预览");
                submitButton.setEnabled(true);
                return;
            }
            if (resultType == 146) {
                CreateProjectResponse response_ = (CreateProjectResponse) result;
                request.id = response_.getId();
            }
            // Opens the article page for request.id with the request as JSON, then finishes this
            // editor through ActivityStack.
            navigator.startActivityWith2Params(ArticleWebViewActivity.class, "https://www.vrhome.example/VRHome/communitydetailforapp?id=" + request.id, new JsonParser().toJson(request));
            ActivityStack.getInstance().finishActivity(CommunityEditActivity.class);
        }
    }

    /**
     * The adapter is built from the contents field, which is still null when initData calls this;
     * the list reaches the adapter later through adapter.a.
     */
    private void setupRecyclerView() {
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Grid layouts may move items in four directions and linear ones only vertically.
                // Swipe flags are 0, so swiping is off.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                } else {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                int start = viewHolder.getAdapterPosition();
                int end = viewHolder1.getAdapterPosition();
                // The title item at position 0 never moves.
                if (start < 1 || end <1) return true;

                // Adjacent swaps move the dragged item one slot at a time. For example, start 1
                // and end 3 swap (1,2) and then (2,3), so the old items 2 and 3 shift up and the
                // dragged item lands at 3.
                if (start < end) {
                    for (int i = start; i < end; i++) {
                        Collections.swap(((ArticleContentAdapter) recyclerView.getAdapter()).f(), i, i + 1);
                    }
                } else {
                    for (int i = start; i > end; i--) {
                        Collections.swap(((ArticleContentAdapter) recyclerView.getAdapter()).f(), i, i - 1);
                    }
                }
                recyclerView.getAdapter().notifyItemMoved(start, end);

                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    editPanel.setVisibility(View.INVISIBLE);
                } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    // On drop, contents is re-read from adapter.f(), the list the swaps were
                    // applied to. adapter.e() is skipped while RecyclerView is computing layout,
                    // because notifying during a layout pass throws.
                    contents = adapter.f();
                    if (!contentList.isComputingLayout())
                        adapter.e();
                }
                LogUtils.logInfo("Mira onSelectedChanged " + actionState);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
            }
        });
        adapter = new ArticleContentAdapter(contents, itemTouchHelper);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        contentList.setLayoutManager(layoutManager);
        contentList.setAdapter(adapter);
        adapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                // Every child click first records the row and closes the panel. The bottom branch
                // then reopens it so the next result is inserted after this row.
                currentIndex = position;
                editPanel.setVisibility(View.INVISIBLE);
                switch (view.getId()) {
                    case R.id.content:
                        // A rapid repeat tap is dropped so the editor does not open twice.
                        if (ClickUtils.isDoubleClick()) {
                            return;
                        }
                        Intent intent = new Intent(CommunityEditActivity.this, TXTEditorActivity.class);
                        Bundle bundle = new Bundle();
                        EContent eContent = contents.get(position);
                        bundle.putSerializable("eContent", eContent);
                        intent.putExtras(bundle);
                        CommunityEditActivity.this.startActivityForResult(intent, 1005);
                        return;
                    case R.id.bottom:
                        editPanel.setVisibility(View.VISIBLE);
                        hideKeyBoard(editPanel);
                        break;
                    case R.id.del:
                        // The confirm slot is labelled 取消 and only dismisses. The cancel slot is
                        // labelled 确认, and its listener deletes the row.
                        MessageDialog dialog = new MessageDialog(CommunityEditActivity.this);
                        dialog.setMessageText("确定要删除当前段落吗?");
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
                                // The list is changed before the adapter is told through
                                // e(position).
                                contents.remove(position);
                                CommunityEditActivity.this.adapter.e(position);
                            }
                        });
                        dialog.show();
                        break;
                    case R.id.imv:
                        // Tapping a row's media reopens the picker for its type. Because the panel
                        // was just hidden, the result overwrites this row rather than inserting.
                        // Type "1" rows also get the image chooser.
                        if ("10002".equals(contents.get(position).getObjType())
                                || "126".equals(contents.get(position).getObjType())
                                || "1".equals(contents.get(position).getObjType())) {
                            new OptionListDialog(CommunityEditActivity.this, Arrays.asList("平面图片", "全景图片"), new OptionListDialog.OptionSelectedListener() {
                                @Override
                                public void onOptionSelected(int pos) {
                                    if (pos == 0) {
                                        navigator.startActivityWithParam(ChooseMaterialActivity.class, "4");
                                    } else if (pos == 1) {
                                        navigator.startActivityWithParam(ChooseMaterialActivity.class, "community");
                                    }
                                }
                            }).show();
                        } else if ("10004".equals(contents.get(position).getObjType())
                                || "131".equals(contents.get(position).getObjType())
                                || "23012".equals(contents.get(position).getObjType())) {
                            chooseVideoSource();
                        } else if ("23013".equals(contents.get(position).getObjType())) {
                            intent = new Intent(CommunityEditActivity.this, CommunityAddLinkActivity.class);
                            intent.putExtra("KEY_PARAM1", "em");
                            // Passes the row's current data to the link screen.
                            intent.putExtra("KEY_PARAM2", contents.get(currentIndex).getData());
                            CommunityEditActivity.this.startActivityForResult(intent, 2001);
                        } else if ("23014".equals(contents.get(position).getObjType())) {
                            // Reads the stored "longitude,latitude" and prefills the map screen,
                            // as the location_view branch does.
                            String location = contents.get(currentIndex).getData();
                            BaseModel baseModel = new BaseModel();
                            if (location != null) {
                                String[] loc = location.split(",");
                                if (loc.length>1) {
                                    baseModel.setLatitude(loc[1]);
                                    baseModel.setLongitude(loc[0]);
                                }
                            }
                            navigator.startActivityWithParam(MarkLocationActivity.class, new JsonParser().toJson(baseModel));
                        }
                        break;
                }
            }
        });
        contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Starting a scroll closes the add panel and the keyboard.
                    editPanel.setVisibility(View.INVISIBLE);
                    hideKeyBoard(editPanel);
                }
            }
        });
        itemTouchHelper.attachToRecyclerView(contentList);
    }

    @Override
    protected void initData() {
        super.initData();
        // This runs before contents exists, so the adapter starts without a list.
        setupRecyclerView();
        articleId = ActivityNavigator.getParam1(getIntent());
        if (TextUtils.isEmpty(articleId)) {
            // A new article gets a fixed tag string and open and recommend statuses of 1, then a
            // list holding only an empty title item.
            request.tags = "|7335|";
            request.setOpen_status(1);
            request.setRecommend_status(1);
            contents = new ArrayList<>();
            EContent eContent = new EContent();
            eContent.setObjType("title");
            contents.add(eContent);
            adapter.a(contents);
        } else {
            // An existing article's list is filled by onResponse with resultType 150, and contents
            // stays null until then.
            presenter.getArticleInfo(articleId);
        }
    }

    /**
     * Acts only while the add panel is visible: it inserts an empty item after currentIndex,
     * advances currentIndex onto it and closes the panel. For example, currentIndex 2 becomes 3
     * with the new item at 3. When the panel is hidden it does nothing, and callers then overwrite
     * the item at currentIndex.
     */
    void insertBlankItem() {
        if (editPanel.getVisibility() == View.VISIBLE) {
            contents.add(++currentIndex, new EContent());
            adapter.d(currentIndex);
            editPanel.setVisibility(View.INVISIBLE);
        }
    }

    void chooseVideoSource() {
        // Options 0 and 2 open the material chooser with different parameters. Option 1 asks for a
        // video-site address and stores it directly as a type "23012" item with an empty cover.
        new OptionListDialog(CommunityEditActivity.this, Arrays.asList("平面视频", "优酷视频", "全景视频"), new OptionListDialog.OptionSelectedListener() {
            @Override
            public void onOptionSelected(int pos) {
                if (pos == 0) {
                    navigator.startActivityWithParam(ChooseMaterialActivity.class, "7");
                } else if (pos == 1) {
                    InputDialog dialog = new InputDialog(CommunityEditActivity.this, "优酷视频网址", "关闭", "确定", new InputDialog.InputCallback() {
                        @Override
                        public void onInput(InputDialog dialog, String value) {
                            dialog.dismiss();
                        }
                    }, new InputDialog.InputCallback() {
                        @Override
                        public void onInput(InputDialog dialog, String value) {
                            // An empty entry keeps the dialog open and shows a prompt.
                            if (value.length() > 0) {
                                dialog.dismiss();
                                insertBlankItem();
                                contents.get(currentIndex).setData(value);
                                contents.get(currentIndex).setObjType("23012");
                                contents.get(currentIndex).setCover("");
                                adapter.c(currentIndex);
                            } else {
                                showToast("请输入优酷视频网址");
                            }
                        }
                    }, null, "请输入");
                    dialog.show();
                } else if (pos == 2) {
                    navigator.startActivityWithParam(ChooseMaterialActivity.class, "community_pano_video");
                }
            }
        }).show();
    }
}
