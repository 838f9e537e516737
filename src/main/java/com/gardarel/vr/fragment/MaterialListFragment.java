/*
 * Shows one media library page (panorama images, panorama videos, pictures, music or videos,
 * chosen by forPage) as folder rows followed by media rows, and lets the user browse, select,
 * upload, rename, move, delete and locate entries. Browsing keeps a breadcrumb in navStack.
 * refreshList requests the groups under the current root, refreshCategories then calls loadPage,
 * and setListData puts those groups in front of the first page of media as folder rows. Server
 * replies come back through onResponse or through per-call ApiClient listeners, both keyed by
 * method codes, while EventBus messages in onEvent trigger reloads, selection restore and location
 * updates. Selection lives on each BaseModel and, in choose mode, also in selectedModels, and
 * toggleSelection derives the bottom action bar from it.
 */
package com.gardarel.vr.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jph.takephoto.model.TResult;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityStack;
import com.lib.ui.activity.DialogUtil;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.CreateVrManYouActivity;
import com.gardarel.vr.activity.MarkLocationActivity;
import com.gardarel.vr.activity.MaterialBottomActivity;
import com.gardarel.vr.activity.MaterialGroupActivity;
import com.gardarel.vr.activity.RVListActivity;
import com.gardarel.vr.adapter.MaterialAdapter;
import com.gardarel.vr.config.ServerConfig;
import com.gardarel.vr.immerse.VideoPlayerActivity;
import com.gardarel.vr.other.GlideLoader;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.AddPanoCategoryResponse;
import com.gardarel.vr.protocol.business.AddPanoVideoCategoryResponse;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.DoUploadPanoVideoResponse;
import com.gardarel.vr.protocol.business.GetPanoCategoryResponse;
import com.gardarel.vr.protocol.business.GetPanoMediaListResponse;
import com.gardarel.vr.protocol.business.GetPanoVideoCategoryResponse;
import com.gardarel.vr.protocol.business.GetPanoVideoListResponse;
import com.gardarel.vr.protocol.business.GetResourceListResponse;
import com.gardarel.vr.protocol.business.GetUploadPanoMediaDataResponse;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Category;
import com.gardarel.vr.protocol.model.PanoDemo;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;
import com.gardarel.vr.service.MaterialUploadService;
import com.gardarel.vr.ui.AudioPlayerActivity;
import com.gardarel.vr.activity.WebViewActivity;
import com.gardarel.vr.util.FileUtils;
import com.gardarel.vr.util.StoragePaths;
import com.gardarel.vr.view.viewbigimage.ViewBigImageActivity;
import com.gardarel.vr.widget.ActionMenuDialog;
import com.gardarel.vr.widget.InputDialog;
import com.gardarel.vr.widget.MessageDialog;
import com.gardarel.vr.widget.OptionListDialog;
import com.gardarel.vr.widget.PercentDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 素材库fragment
 */
@ContentView(R.layout.fragment_material)
public class MaterialListFragment extends BaseFragment {
    /**
     * Action bar for the current selection. toggleSelection shows or hides it, and initRequest,
     * resetPaging and several success paths hide it again.
     */
    @ViewInject(R.id.vItemContainer)
    private LinearLayout bottomBar;
    @ViewInject(R.id.rvList)
    private RecyclerView recyclerView;
    private MaterialAdapter adapter;
    @ViewInject(R.id.product_rename)
    private FrameLayout renameButton;
    @ViewInject(R.id.product_delete)
    private FrameLayout deleteButton;
    @ViewInject(R.id.product_vr_flag)
    private FrameLayout markLocationButton;
    @ViewInject(R.id.product_vr_create)
    private FrameLayout createWorkButton;
    /**
     * Raw JSON of models already chosen on the previous page. While it is non-null,
     * toggleSelection never makes the bottom bar visible.
     */
    private String selectedListStr;
    /**
     * Page kind as documented on newInstance: 0 panorama images, 1 panorama videos, 2 pictures, 3
     * music, 4 videos. It stays -1 only when no arguments were given.
     */
    public int forPage = -1;
    /**
     * The last entry's id is the root that every list, upload and new-group request uses, and "0"
     * stands in for it when the list is empty. When that last id is "0", the media pages are
     * loaded directly, without asking for subgroups first.
     */
    public LinkedList<BaseModel> navStack = new LinkedList<>();//素材面包屑导航
    @ViewInject(R.id.add_cotent)
    public ImageView addContentButton;
    @ViewInject(R.id.empty)
    private View emptyView;
    /**
     * True when the page is used to pick material. Selections are then tracked in selectedModels,
     * and getCurrentModels returns that list instead of asking the adapter.
     */
    private boolean onlyChoose = false;
    /**
     * When true, toggleSelection clears every other selection before marking the tapped row. The
     * finishOnDone argument can override it.
     */
    private boolean singleChoose = false;
    /**
     * Selections that outlive paging and reloads in choose mode. restoreSelection, setListData and
     * selectAll match rows against it with contains, so matching follows BaseModel's equals.
     */
    private List<BaseModel> selectedModels = new ArrayList<>();
    /**
     * Groups from the last category response. setListData turns them into folder rows on page 1
     * and then clears the list, so a later page does not repeat them.
     */
    private List<Category> categories = new ArrayList<>();
    /**
     * Next page to request. resetPaging sets it to 1, and a list response advances it only when
     * getTotal() is at least 10.
     */
    private Integer pageNum = 1;
    /**
     * Player for music rows. It is created per tap in playAudio, and onStop stops it, releases it
     * and sets it to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Random file name of the last camera recording. captureVideo sets it and uploadCapturedVideo
     * reads it, so the two must run in that order.
     */
    private String videoFileName;
    private BaseModel playingModel;
    /**
     * Paths from the video picker, kept so the response with code 133 can find the first file to
     * upload.
     */
    private ArrayList<String> videoPaths;
    /**
     * Image path that the response with code 98 uploads. checkPanoImage or takeSuccess must set it
     * before that response arrives.
     */
    private String choosedImagePath;
    private int vkey;//vkey
    /**
     * Derived in onActivityCreated from the category name. It selects the adapter mode, the column
     * count and the click handling.
     */
    private int pickMode;//选择模式：0管理，1、2为选择素材
    /**
     * Shared by every instance, so at most two sample downloads run at once.
     */
    private static final PriorityExecutor DOWNLOAD_EXECUTOR = new PriorityExecutor(2, true);


    /**
     * 为menu的action传入参数
     *
     * @param page           0全景图 1全景视频 2图片 3音乐 4视频
     * @param id             分组id
     * @param name           分组名称
     * @param onlyChoose     是否可选 可选则传true
     * @param selectListStr  已经选择的素材列表字符串
     * @param finishOnDoneId 完成操作动作标识
     */
    public static MaterialListFragment newInstance(int page, String id, String name, boolean onlyChoose, String selectListStr, String finishOnDoneId) {
        // Full variant used when browsing into a named group. The categoryId and categoryName pair
        // decides in onActivityCreated whether this is pick mode or a first breadcrumb level.
        MaterialListFragment f = new MaterialListFragment();
        Bundle b = new Bundle();
        b.putInt("forPage", page);
        b.putString("categoryId", id);
        b.putString("categoryName", name);
        b.putBoolean("onlyChoose", onlyChoose);
        b.putString("alreadySelectListStr", selectListStr);
        b.putString("finishOnDone", finishOnDoneId);
        f.setArguments(b);
        return f;
    }

    /**
     * Variant without a category or finishOnDone, so navStack starts empty and pickMode stays 0.
     */
    public static MaterialListFragment newInstance(int page, boolean onlyChoose, String selectListStr) {
        MaterialListFragment f = new MaterialListFragment();
        Bundle b = new Bundle();
        b.putInt("forPage", page);
        b.putBoolean("onlyChoose", onlyChoose);
        b.putString("alreadySelectListStr", selectListStr);
        f.setArguments(b);
        return f;
    }

    /**
     * Like the variant above, plus the singleChoose flag. A finishOnDone argument is never set
     * here, so nothing overrides the flag.
     */
    public static MaterialListFragment newInstance(int page, boolean onlyChoose, String selectListStr, boolean singleChoose) {
        MaterialListFragment f = new MaterialListFragment();
        Bundle b = new Bundle();
        b.putInt("forPage", page);
        b.putBoolean("onlyChoose", onlyChoose);
        b.putBoolean("singleChoose", singleChoose);
        b.putString("alreadySelectListStr", selectListStr);
        f.setArguments(b);
        return f;
    }


    @Event(R.id.vItemContainer)
    private void click(View v) {
    }

    @Event(R.id.add_cotent)
    private void iv_add_content(View v) {
        // Passed to ActionMenuDialog as true only for the music page.
        boolean onlyCameraShow = forPage == 3;
        // This initial text is the page 0 text, so a forPage outside 0 to 4 falls back to it.
        String title = "请上传2：1的全景图或连接全景相机拍摄";
        switch (forPage) {
            case 0:
                title = "请上传2：1的全景图或连接全景相机拍摄";
                break;
            case 1:
                title = "请上传2：1的全景视频或连接全景相机拍摄";
                break;
            case 2:
                title = "请上传图片或用相机拍摄";
                break;
            case 3:
                title = "上传音乐请至Web端";
                break;
            case 4:
                title = "请上传视频或连接用相机拍摄";
                break;
        }

        ActionMenuDialog dialog = new ActionMenuDialog(v.getContext(), onlyCameraShow, title,
                new ActionMenuDialog.ActionSelectedListener() {
                    @Override
                    public void onActionSelected(int actionId) {
                        // In the capture case the music page has no branch, so that action does
                        // nothing there.
                        switch (actionId) {
                            case R.id.action_edit_tag://手机相册
                                openImagePicker();
                                break;
                            case R.id.action_delete_vr://连接拍摄
                                if (forPage == 0) {
                                    // Both panorama pages open RVListActivity, each with its own
                                    // fixed parameter string.
                                    presenter.startActivityWithParam(RVListActivity.class, "121");
                                } else if (forPage == 1) {
                                    presenter.startActivityWithParam(RVListActivity.class, "130");
                                } else if (forPage == 2) {
                                    // The picture page captures through the take-photo helper. Its
                                    // result comes back in takeSuccess, which uploads it as an
                                    // image.
                                    getTakePhoto().onPickFromCapture(FileUtils.createVideoFile());
                                } else if (forPage == 4) {
                                    // The video page records only after the camera permission is
                                    // granted, and captureVideo then starts the system recorder.
                                    requestCameraPermission();
                                }
                                break;
                            case R.id.action_share_wx://创建分组
                                showCreateGroupDialog(v);
                                break;
                        }
                    }
                });
        dialog.show();
    }

    @Event(R.id.product_vr_create)
    private void llCreateWork(View v) {
        // The bar is hidden before the activity starts, and initRequest clears the selection
        // afterwards, so no row is still selected on return.
        bottomBar.setVisibility(View.GONE);
        if (forPage == 0) {
            // The panorama image page sends the JSON of the chosen models. The video page sends
            // the same JSON plus "1", and any other page only gets the selection cleared.
            presenter.startActivityWithParam(CreateVrManYouActivity.class, new JsonParser().toJson(getCurrentModels()));
        } else if (forPage == 1) {
            presenter.startActivityWith2Params(CreateVrManYouActivity.class, new JsonParser().toJson(getCurrentModels()), "1");
        }
        initRequest();
    }

    @Event(R.id.product_vr_flag)
    private void markLoc(View v) {
        List<BaseModel> tempList = getCurrentModels();//获取当前操作对象
        // Needs at least one selected model or get(0) throws. toggleSelection shows this button
        // only when exactly one media row is selected on page 0 or 1.
        presenter.startActivityWithParam(MarkLocationActivity.class, new JsonParser().toJson(tempList.get(0)));
    }


    @Event(R.id.product_delete)
    private void onDeleteMedia(View v) {
        List<BaseModel> models = getCurrentModels();//当前所有选中的
        // Whether the selection is a group is decided only by the first model. Folder rows carry
        // material_type -1.
        boolean isGroup = models.get(0).material_type == -1;
        final boolean group = isGroup;
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessageText("确定要删除吗?");
        // Groups get no sub message, while media deletes add a line saying the selected material
        // will be removed.
        dialog.setSubMessageText(group ? null : "确认后，你选中的素材会被删除");
        // The confirm slot carries the 取消 label and only dismisses. The cancel slot carries 确认,
        // and its listener below performs the delete.
        dialog.setConfirmText("取消");
        dialog.setCancelText("确认");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (group) {
                    // A group delete sends only the first selected id. toggleSelection hides the
                    // delete button when a group is selected together with any other row.
                    String id = models.get(0).getId();
                    if (forPage == 0) {
                        request.deletePanoCategory(id);
                    } else if (forPage == 1) {
                        request.delPanoVideoCategory(id);
                    } else if (forPage == 2) {
                        // Resource type codes follow the same mapping throughout this class:
                        // pictures (page 2) use 1, music (page 3) uses 2 and videos (page 4) use
                        // 3.
                        request.doDelResourceCategory(1, id);
                    } else if (forPage == 4) {
                        request.doDelResourceCategory(3, id);
                    } else if (forPage == 3) {
                        request.doDelResourceCategory(2, id);
                    }
                } else {
                    deleteSelectedModels();
                }
            }
        });
        dialog.show();
    }

    @Event(R.id.move_group)
    private void onMove(View v) {
        // Collects the selected ids into two prefixed runs. For example, groups 1 and 2 plus media
        // 3 give "g:1|2|" and "m:3|".
        List<BaseModel> paths = adapter.f();
        String selectedGid = "g:";
        String selectedMid = "m:";
        for (int i = 0; i < paths.size(); ++i) {
            BaseModel path = paths.get(i);
            if (path.getSelected()) {
                if (path.material_type == -1) {
                    selectedGid += path.getId() + "|";//获取选中素材
                } else {
                    selectedMid += path.getId() + "|";
                }

            }
        }
        String selected = "";
        // A prefix alone has length 2, so a longer run has at least one id, and its trailing "|"
        // is cut. The example becomes "g:1|2m:3", the format that moveItems parses.
        if (selectedGid.length() > 2) {
            String sub = selectedGid.substring(0, selectedGid.length() - 1);
            selected += sub;
        }
        if (selectedMid.length() > 2) {
            String sub = selectedMid.substring(0, selectedMid.length() - 1);
            selected += sub;
        }
        // If nothing is selected, the empty string is passed on. moveItems would then match
        // neither prefix and send nothing.
        MaterialBottomActivity.startActivity(presenter, forPage, selected, "请选择移动到");
    }


    @Event(R.id.product_rename)
    private void rename(View v) {
        List<BaseModel> models = getCurrentModels();
        // Precondition: at least one selection. The rename button is only shown when exactly one
        // row is selected.
        BaseModel model = models.get(0);
        showEditDialog(model);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (this.getArguments() != null) {
            // Bundle.getInt returns 0 when the key is missing, so a fragment without forPage
            // behaves as the panorama image page.
            forPage = this.getArguments().getInt("forPage");//获取上个页面传递参数，区分是哪个版块
            String categoryId = this.getArguments().getString("categoryId", null);
            String categoryName = this.getArguments().getString("categoryName", null);

            if (categoryId != null && categoryName != null) {
                // A category name that starts with the 请选择 prompt means pick mode 1, and the two
                // exact prompts give mode 2. Such a category is not pushed as a breadcrumb, and
                // the add button is hidden.
                if (categoryName.startsWith("请选择")) {
                    pickMode = 1;//选择素材
                    if ("请选择全景素材".equals(categoryName) || "请选择素材".equals(categoryName)) {
                        pickMode = 2;
                    }
                    addContentButton.setVisibility(View.GONE);
                    // Colour 0 is fully transparent in ARGB, so the list takes the background of
                    // whatever hosts it.
                    recyclerView.setBackgroundColor(0);
                } else {
                    BaseModel model = new BaseModel();
                    model.setId(categoryId);
                    model.setName(categoryName);
                    // A real category becomes the first breadcrumb, so the first requests use its
                    // id as the root.
                    navStack.add(model);//添加一级目录进入导航
                }

            }
            onlyChoose = this.getArguments().getBoolean("onlyChoose", false);
            singleChoose = this.getArguments().getBoolean("singleChoose", false);
            String selectListStr = this.getArguments().getString("alreadySelectListStr",null);
            this.selectedListStr = selectListStr;
            // Only a non-empty string is parsed. Otherwise selectedModels stays the empty list
            // from its initialiser.
            if (selectListStr != null && selectListStr.length() > 0) {//不为空用上个页面传递的
                selectedModels = new JsonParser().fromJsonList(selectListStr, BaseModel.class);
            }
            String finishOnDone = this.getArguments().getString("finishOnDone", null);
            if (finishOnDone != null) {
                // Whenever finishOnDone is present it replaces the singleChoose argument: only the
                // community, menumy and singleChoose prefixes enable single choice.
                singleChoose = finishOnDone.startsWith("community") || finishOnDone.startsWith("menumy") || finishOnDone.startsWith("singleChoose");
                if (finishOnDone.contains("upload")) {//上传
                    // A finishOnDone id containing "upload" opens the picker at once, before the
                    // first list load.
                    openImagePicker();
                }
            }
        }
        LogUtils.logInfo("mForPage = " + forPage);
        // Must run after pickMode and onlyChoose are set, because the adapter flag, the showCheck
        // flag and the column count depend on them.
        setupAdapter();

        // A breadcrumb of "0" is the ungrouped folder, which has no subgroups, so media are
        // requested directly. Anything else starts with the group request in refreshList.
        if (navStack.size() > 0 && "0".equals(navStack.getLast().getId())) {
            activity.showLoading(null);
            loadPage();
        } else {
            refreshList();
        }
        // vkey is only read from the stored anchor and ends up in the panorama viewer URL built in
        // the click handler.
        Anchor anchor = AppPrefs.getAnchor();
        if (anchor != null) {
            vkey = anchor.getVkey();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    @Override
    public void onError(int method) {
        super.onError(method);
    }

    @Subscribe
    @Override
    public void onEvent(EventMessage msg) {
        switch (msg.getType()) {
            // A location was picked. The tag holds the media id and the payload carries the new
            // coordinates and a place name.
            case 5://选择位置回来
                String id = msg.getTag();
                final BaseModel payload = (BaseModel) msg.getPayload();
                final List<BaseModel> models = adapter.f();
                if (models != null) {
                    for (final BaseModel item : models) {
                        // Only the first row with a matching id is updated, because the loop
                        // breaks after sending the request.
                        if (item.getId().equals(id)) {
                            ApiClient c = new ApiClient(new ApiRequest.ResponseListener() {
                                @Override
                                public void onResponse(int method, Object response) {
                                    // The local fields change only when the reply has code 90 or
                                    // 96 with status 1. Any other reply, or an error, leaves the
                                    // row as it was.
                                    if (method == 90 || method == 96) {
                                        BaseResponse r = (BaseResponse) response;
                                        if (r.getStatus() == 1) {
                                            item.setLatitude(payload.getLatitude());
                                            item.setLongitude(payload.getLongitude());
                                            item.district_name=payload.getName();
                                            adapter.e();
                                            // initRequest clears every selection once the location
                                            // is saved.
                                            initRequest();
                                        }
                                    }
                                }

                                @Override
                                public void onError(int method) {

                                }
                            });
                            if (forPage == 0) {
                                // Panorama images are updated through the media info call, which
                                // also resends the current name. Panorama videos use a
                                // location-only call, and other pages send nothing.
                                c.updatePanoMediaInfo(item.getId(), item.getName(), 2, Double.valueOf(payload.getLatitude()), Double.valueOf(payload.getLongitude()));
                            } else if (forPage == 1) {
                                c.updatePanoVideoLocation(item.getId(), Double.valueOf(payload.getLatitude()).doubleValue(), Double.valueOf(payload.getLongitude()).doubleValue());
                            }
                            break;
                        }
                    }
                }
                break;
            case 6://恢复选中状态
                // Deferred through x.task().post instead of running inside the event callback.
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        restoreSelection();
                    }
                });
                break;
            case 19://刷新列表
            case 600:
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        // Same choice as in onActivityCreated. At the ungrouped breadcrumb the
                        // page is reloaded from page 1, except in pick mode 1, where nothing is
                        // reloaded.
                        if (navStack.size() > 0 && "0".equals(navStack.getLast().getId())) {
                            if (pickMode != 1) {
                                activity.showLoading(null);
                                resetPaging();
                                loadPage();
                            }
                        } else {
                            refreshList();
                        }
                    }
                });
                break;
            case 43://切换多选显示
                // Selections are cleared first, so rows do not stay selected once their checkboxes
                // are hidden. The checkboxes are then shown only when the message index is 1.
                initRequest();
                adapter.showCheck = msg.getIndex() == 1;
                adapter.e();
                break;
            default:
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResponse(int method, Object response) {
        super.onResponse(method, response);
        // Every reply is first read as a BaseResponse. Only status 1 reaches the per-method
        // handling, and any other status just shows its info text as a toast.
        BaseResponse r = (BaseResponse) response;
        if (r.getStatus().equals(1)) {
            if (method == 83) {//获取全景分组
                GetPanoCategoryResponse response1 = (GetPanoCategoryResponse) response;
                LogUtils.logInfo("response = " + new JsonParser().toJson(response1));
                // The group list replaces categories. refreshCategories then decides whether to
                // load media or to show only the folders.
                categories = response1.getData();
                refreshCategories();//刷新分组
            } else if (method == 91) {//获取全景视频分组
                GetPanoVideoCategoryResponse response1 = (GetPanoVideoCategoryResponse) response;
                LogUtils.logInfo("response = " + new JsonParser().toJson(response1));
                categories = response1.getData();
                refreshCategories();//刷新分组
            } else if (method == 9100) {//获取全景视频分组
                GetPanoVideoCategoryResponse response1 = (GetPanoVideoCategoryResponse) response;
                LogUtils.logInfo("response = " + new JsonParser().toJson(response1));
                categories = response1.getData();
                refreshCategories();//刷新分组
            } else if (method == 87) {//获取全景
                GetPanoMediaListResponse response1 = (GetPanoMediaListResponse) response;
                setListData(response1.getData());
                adapter.u();
                // Paging rule: a total below 10 (the page size loadPage requests for resources)
                // passes true to adapter.b. Otherwise pageNum is advanced for the next load, so 25
                // items fetch pages 1, 2 and 3.
                if (response1.getTotal() < 10) {
                    adapter.b(true);
                } else {
                    pageNum++;
                }
                activity.dismissLoading();
                // pageNum is still 1 only when the first reply reported fewer than 10 items, so
                // the empty view appears only when that first page came back empty.
                if (response1.getData().size() == 0 && pageNum == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else if (method == 95) {//获取全景视频
                GetPanoVideoListResponse response1 = (GetPanoVideoListResponse) response;
                setListData(response1.getData());
                adapter.u();
                if (response1.getTotal() < 10) {
                    adapter.b(true);
                } else {
                    pageNum++;
                }
                activity.dismissLoading();
                if (response1.getData().size() == 0 && pageNum == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else if (method == 78) {//素材列表
                GetResourceListResponse response1 = (GetResourceListResponse) response;

                // At the root, when there are groups and the reply counts ungrouped media, a
                // synthetic "未分组" folder with id "0" is placed first. The media of this reply are
                // not listed, because that folder row leads to them.
                if (navStack.size() == 0) {//添加“未分组”
                    if (categories.size() > 0 && response1.count > 0) {
                        Category category = new Category();
                        category.setId("0");
                        category.setName("未分组");
                        category.setPid("0");
                        category.setCount(response1.count);
                        categories.add(0, category);
                        // setListData turns categories, now including the synthetic folder, into
                        // folder rows, because pageNum is 1 after a refresh.
                        setListData(new ArrayList<BaseModel>());
                        adapter.b(true);
                        activity.dismissLoading();
                        return;
                    }
                }

                setListData(response1.getData());
                adapter.u();
                if (response1.getTotal() < 10) {
                    adapter.b(true);
                } else {
                    pageNum++;
                }
                activity.dismissLoading();
                if (response1.getData().size() == 0 && pageNum == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
            // 建分组
            else if (method == 84) {
                AddPanoCategoryResponse response1 = (AddPanoCategoryResponse) response;
                // After a group is created, code 600 is sent, the same code onEvent treats as a
                // list refresh.
                showAlert(response1.getInfo());
                presenter.sendCode(600);
            } else if (method == 92) {
                AddPanoVideoCategoryResponse response1 = (AddPanoVideoCategoryResponse) response;
                showAlert(response1.getInfo());
                presenter.sendCode(600);
            } else if (method == 8100) {
                AddPanoCategoryResponse response1 = (AddPanoCategoryResponse) response;
                showAlert(response1.getInfo());
                presenter.sendCode(600);
            } else if (method == 86 || method == 94 || method == 8102) {
                if (r.getStatus() == 1) {
                    // A successful reply for codes 86, 94 or 8102 reloads the current level from
                    // its groups and hides the action bar.
                    refreshList();
                    bottomBar.setVisibility(View.GONE);
                    presenter.showToast(r.getInfo());
                } else {
                    presenter.showNonEmptyToast(r.getInfo());
                }
            } else if (method == 88 || method == 96 || method == 8104) {
                showAlert(r.getInfo());
                if (r.getStatus() == 1) {
                    presenter.sendCode(600);
                    // A successful move reply reloads the list through code 600 and closes the
                    // move target picker opened by onMove or showItemMenu.
                    ActivityStack.getInstance().finishActivity(MaterialBottomActivity.class);
                }
            } else if (method == 98) {//获取全景图上传参数
                // The file name is the text after the last "/", so "/storage/DCIM/a.jpg" gives
                // "a.jpg". choosedImagePath was set in checkPanoImage.
                String[] strings = choosedImagePath.split("/");
                String fileName = strings[strings.length - 1];
                final GetUploadPanoMediaDataResponse response1 = (GetUploadPanoMediaDataResponse) response;
                // The upload itself runs in MaterialUploadService, which gets the local path plus
                // the storage endpoint, bucket, object path, temporary keys and callback data from
                // this reply.
                Intent startSvc = new Intent(activity, MaterialUploadService.class);
                startSvc.putExtra("action", "panoPic");
                startSvc.putExtra("fileName", fileName);
                startSvc.putExtra("choosedImgPath", choosedImagePath);
                startSvc.putExtra("accessKeyId", response1.getAccessKeyId());
                startSvc.putExtra("accessKeySecret", response1.getAccessKeySecret());
                startSvc.putExtra("securityToken", response1.getSecurityToken());
                startSvc.putExtra("endpoint", response1.getEndpoint());
                startSvc.putExtra("objectPath", response1.getObjectPath());
                startSvc.putExtra("bucket", response1.getBucket());
                startSvc.putExtra("callbackUrl", response1.getCallbackUrl());
                startSvc.putExtra("callbackBody", response1.getCallbackBody());
                activity.startService(startSvc);
            } else if (method == 133) {
                // The panorama video upload always sends the first picked path, stored by
                // onVideoPathsPicked before it asked for upload parameters.
                String[] strings = videoPaths.get(0).split("/");
                String fileName = strings[strings.length - 1];
                final DoUploadPanoVideoResponse response1 = (DoUploadPanoVideoResponse) response;
                Intent startSvc = new Intent(activity, MaterialUploadService.class);
                startSvc.putExtra("action", "panoVideo");
                startSvc.putExtra("fileName", fileName);
                startSvc.putExtra("choosedImgPath", videoPaths.get(0));
                startSvc.putExtra("accessKeyId", response1.getAccessKeyId());
                startSvc.putExtra("accessKeySecret", response1.getAccessKeySecret());
                startSvc.putExtra("securityToken", response1.getSecurityToken());
                startSvc.putExtra("endpoint", response1.getEndpoint());
                startSvc.putExtra("objectPath", response1.getObjectPath());
                startSvc.putExtra("bucket", response1.getBucket());
                startSvc.putExtra("callbackUrl", response1.getCallbackUrl());
                startSvc.putExtra("callbackBody", response1.getCallbackBody());
                activity.startService(startSvc);
            } else if (method == 14) {//上传成功
                activity.dismissLoading();
                showAlert("上传成功");
                // Code 19 is one of the two codes onEvent handles as a list refresh, so the new
                // upload appears.
                presenter.sendCode(19);
            }
        } else {
            showToast(r.getInfo());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop and release can throw in some player states. The exception is only printed, and the
        // field is set to null only when both calls succeed.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        LogUtils.logInfo("takeFail");
        showToast(msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        LogUtils.logInfo("takeSuccess " + new JsonParser().toJson(result));

        // The single-image compressed path is preferred. If it is empty, the compressed path of
        // the first image in the list is used instead.
        choosedImagePath = result.getImage().getCompressPath();
        if (TextUtils.isEmpty(choosedImagePath)) {
            choosedImagePath = result.getImages().get(0).getCompressPath();
        }
        uploadPickedImage(choosedImagePath);

    }

    private void refreshCategories() {
        // A reply whose data list is null leaves the screen untouched, including any loading
        // indicator.
        if (categories == null) {
            return;
        }

        // Inside a group, categories are kept and the media page is loaded, so setListData can put
        // the subgroups in front of the first page.
        if (navStack.size() > 0 && pickMode != 1) {//从二级目录进入
            loadPage();
        } else {
            if (navStack.size() == 0 && pickMode != 1) {//一级目錄
                // At the root, a group list holding only the "0" group is dropped, so its media
                // are listed directly instead of behind a single folder.
                boolean onlyUngrouped = categories.size() == 1 && "0".equals(categories.get(0).getId());
                if (onlyUngrouped) {
                    categories.clear();
                    loadPage();
                    return;
                }
                // The resource pages always load media at the root too. Their reply with code 78
                // then decides whether to show a synthetic ungrouped folder instead.
                if (forPage == 2 || forPage == 4 || forPage == 3) {
                    loadPage();
                    return;
                }
            }

            // Reached for pick mode 1 or for panorama roots with real groups: only folder rows are
            // shown, built from categories by setListData, and true is passed to adapter.b.
            setListData(new ArrayList<BaseModel>());//仅仅只展示分组
            adapter.b(true);
            activity.dismissLoading();
        }
    }

    //删除选中对象
    private void deleteSelectedModels() {
        // Walks every row in adapter.f() and keeps both the id string and the models, so the same
        // rows can be removed from the list after the server confirms.
        final List<BaseModel> paths = adapter.f();
        final List<BaseModel> selected = new ArrayList<>();
        String selectedMid = "";
        for (int i = 0; i < paths.size(); ++i) {
            BaseModel path = paths.get(i);
            if (path.getSelected()) {
                selectedMid += path.getId() + "|";//id拼接成字符串
                selected.add(path);
            }
        }
        if (selectedMid.length() > 0) {//选中
            // The trailing "|" is cut, for example "9|3|1|" becomes "9|3|1". With no selection no
            // request is sent.
            String selectedMids = selectedMid.substring(0, selectedMid.length() - 1);//9|3|1
            ApiClient r = new ApiClient(new ApiRequest.ResponseListener() {

                @Override
                public void onResponse(int method, Object response) {
                    // Success with codes 80, 89 or 97 removes the deleted rows locally without a
                    // reload. A failure clears every selection and shows the server message.
                    if (method == 80 || method == 89 || method == 97) {
                        BaseResponse br = (BaseResponse) response;
                        if (br.getStatus().intValue() == 1) {
                            bottomBar.setVisibility(View.GONE);
                            for (BaseModel item : selected) {
                                adapter.f().remove(item);
                            }
                            adapter.e();//刷新
                            showAlert(br.getInfo());
                        } else {
                            initRequest();
                            showToast(br.getInfo());
                        }
                    }
                }

                @Override
                public void onError(int method) {
                }
            });
            //删除选择素材 拼接字符串
            if (forPage == 2) {
                r.doDelResource(Integer.valueOf(1), selectedMids);
            } else if (forPage == 3) {
                r.doDelResource(Integer.valueOf(2), selectedMids);
            } else if (forPage == 4) {
                r.doDelResource(Integer.valueOf(3), selectedMids);
            } else if (forPage == 0) {
                r.delPanoMedia(selectedMids);
            } else if (forPage == 1) {
                r.delPanoVideo(selectedMids);
            }
        }
    }

    private void setupAdapter() {//初始化
        // The third argument is true in both pick modes.
        adapter = new MaterialAdapter(new ArrayList<BaseModel>(), forPage, pickMode != 0);
        adapter.showCheck = this.onlyChoose;
        adapter.j(5);
        // Management shows a three-column grid, and pick modes show a single column.
        int column = pickMode == 0 ? 3 : 1;
        GridLayoutManager gl = new GridLayoutManager(activity, column);//设置几列显示样式
        recyclerView.setLayoutManager(gl);
        recyclerView.setAdapter(adapter);

        adapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void a(BaseQuickAdapter adapter1, View view, int position) {
                final BaseModel item = (BaseModel) adapter1.f().get(position);
                // Pick modes: tapping a folder row opens that level, and a media row is toggled
                // only when the tap lands on the R.id._ll view.
                if (pickMode != 0) {
                    if (item.material_type == -1) {
                        navStack.add(item);
                        // The ungrouped folder has no subgroups, so its first page is loaded
                        // directly after the reset. Pick mode 1 shows no media here.
                        if ("0".equals(item.getId())) {
                            resetPaging();
                            if (pickMode != 1) {
                                loadPage();
                                activity.showLoading(null);
                            }
                        } else {
                            refreshList();
                        }
                        // The folder name is posted with type 4601 in pick modes. Opening a folder
                        // in management posts 4600.
                        EventMessage msg = new EventMessage();
                        msg.setType(4601);
                        msg.setTag(item.getName());
                        presenter.postEvent(msg);
                    } else if (view.getId() == R.id._ll) {
                        toggleSelection(item);
                        adapter1.c(position);
                    }
                } else {
                    if (forPage == 0 || forPage == 1 || forPage == 2 || forPage == 4 || forPage == 3) {
                        // Panorama rows whose getBuilding() is true ignore every tap.
                        if (item.getBuilding() && (forPage == 0 || forPage == 1)) {
                            return;
                        }
                        // A row restored as preselected has voiceLoop 10000 from setListData, so
                        // every tap on it takes this branch. There only the R.id.ivPlaying view
                        // (menu) and R.id.layout_time view (toggle or location) react.
                        if ((view.getId() != R.id.iv && view.getId() != R.id.checkbox_image) || item.voiceLoop == 10000) {
                            if (view.getId() == R.id.ivPlaying) {
                                showItemMenu(position, item);
                            } else if (view.getId() == R.id.layout_time && item.material_type != -1) {
                                if (adapter.showCheck) {//多选
                                    toggleSelection(item);
                                    adapter1.c(position);
                                } else {
                                    presenter.startActivityWithParam(MarkLocationActivity.class, new JsonParser().toJson(item));
                                }
                            }
                        } else if (adapter.showCheck) {
                            toggleSelection(item);
                            adapter1.c(position);
                        } else if (item.material_type == -1) {//文件夹
                            if (navStack.size() == 0) {
                                MaterialGroupActivity.startActivity(presenter, "" + forPage, item.getId(), item.getName());
                            } else {
                                navStack.add(item);
                                refreshList();
                            }
                            EventMessage msg = new EventMessage();
                            msg.setType(4600);
                            msg.setTag(item.getName());
                            presenter.postEvent(msg);
                        } else if (forPage == 3) {//音乐播放
                            AudioPlayerActivity.start(getContext(), item.getUrl(), item.getName());
                        } else if (forPage == 4) {
                            WebViewActivity.loadUrl(getContext(), item.getUrl(), item.getName(), false);
                        } else if (forPage == 2) {
                            ViewBigImageActivity.start(getContext(), item.getUrl(), item.getName());
                        } else if (forPage == 0) {
                            // The panorama viewer URL joins the server base with vkey from the
                            // stored anchor and the row id.
                            WebViewActivity.loadUrl(getContext(), ServerConfig.webBaseUrl + "/index.php?g=think720&m=home&a=panoview&vkey=" + vkey + "&id=" + item.getId(), item.getName(), false);
                        } else if (forPage == 1) {
                            // An empty string is passed as the video address when the row has no
                            // video object.
                            presenter.startActivityWith3Params(VideoPlayerActivity.class, item.getName(), item.getVideo() != null ? item.getVideo().original : "", "3");
                        }
                    } else if (forPage == 2 || forPage == 4) {
                        if ((view.getId() != R.id.song_play && view.getId() != R.id.song_play_stop) || !adapter.showCheck) {
                            if (view.getId() == R.id.menu) {
                                new OptionListDialog(activity, false, Arrays.asList("重命名", "删除素材"), new OptionListDialog.OptionSelectedListener() {
                                    @Override
                                    public void onOptionSelected(int optionIndex) {
                                        if (optionIndex == 0) {
                                            editModelAt(position);
                                        } else if (optionIndex == 1) {
                                            item.setSelected(true);
                                            onDeleteMedia(null);
                                        }
                                    }
                                }).show();
                            }
                        } else {
                            toggleSelection(item);
                            adapter1.c(position);
                        }
                    } else if (forPage == 3) {
                        if (adapter.showCheck && view.getId() == 2131297051) {
                            toggleSelection(item);
                            adapter1.c(position);
                        } else if (view.getId() == R.id.material_tag) {
                            playAudio(item);
                            adapter1.c(position);
                        } else if (view.getId() == 2131296759) {
                            showRenameDialog(position);
                        }
                    }
                }
            }
        });
        // Load-more callback: loadPage uses pageNum, which the previous reply already advanced.
        adapter.a(new BaseQuickAdapter.i_2() {
            @Override
            public void a() {
                loadPage();
            }
        }, recyclerView);
    }

    private void restoreSelection() {
        // Only choose mode restores selections: each row is marked selected exactly when
        // selectedModels contains it.
        if (onlyChoose && adapter.f() != null) {
            for (BaseModel item : adapter.f()) {
                if (selectedModels.contains(item)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
        } else {
            return;
        }
        adapter.e();
    }

    //分页加载当前分组下的素材
    private void loadPage() {
        // The root is the last breadcrumb's id, or "0" at the top level.
        String root = navStack.size() == 0 ? "0" : navStack.getLast().getId();//id为0或者面包屑id
        if (forPage == 0) {
            request.getPanoMediaList(root, 0, pageNum, null, null);
        } else if (forPage == 1) {
            request.getPanoVideoList(root, pageNum);
        } else if (forPage == 2) {
            // Resource lists ask for pages of 10, which is the limit the reply handling compares
            // getTotal() with.
            request.getResourceList(1, pageNum, 10, null, root);
        } else if (forPage == 4) {
            request.getResourceList(3, pageNum, 10, null, root);
        } else if (forPage == 3) {
            request.getResourceList(2, pageNum, 10, null, root);
        }
    }

    private void resetPaging() {
        // Puts paging back to page 1 and gives adapter.a an empty list, so the next reply starts
        // from a clean list.
        bottomBar.setVisibility(View.GONE);
        pageNum = 1;
        adapter.a(new ArrayList());
    }

    //上传拾取的图片
    public void uploadPickedImage(String choosedImagePath) {
        // The loading indicator is shown only while the fragment is attached to an activity.
        if (activity != null) {
            activity.showLoading("上传图片中");
        }
        String[] strings = choosedImagePath.split("/");
        String fileName = strings[strings.length - 1];
        // Pictures upload with resource type 1, under the file name taken after the last "/".
        request.doUploadResource(choosedImagePath, 1, fileName, null);
    }

    public void checkPanoImage(String choosedImagePath) {
        this.choosedImagePath = choosedImagePath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the dimensions are read, without decoding the pixels. If decoding fails, both sizes
        // are -1, and -1 is not -2, so the file is rejected.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(choosedImagePath, options);
        // Only an exact 2:1 image passes: 4000x2000 is accepted, while 4000x2001 or 3999x2000
        // shows the failure dialog.
        if (options.outWidth != options.outHeight * 2) {//不是2:1严格全景图
            final MessageDialog dialog = new MessageDialog(getContext());
            dialog.setIconRes(R.drawable.icon_notice);
            dialog.setMessageText("上传失败");
            dialog.setSubMessageText("仅支持宽高比为2:1的全景图");
            dialog.setConfirmText("取消");
            dialog.setCancelText("获取官方样片");
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Choosing the sample option sends the sample upload request, then downloads
                    // the first stored sample panorama into the camera folder.
                    request.doUploadPanoMediaDemo();
                    PanoDemo pd = AppPrefs.getPanoDemo();
                    if (pd != null && pd.panoMedia != null && pd.panoMedia.size() > 0) {
                        // System.nanoTime in the name gives each download its own file, so an
                        // earlier sample is not overwritten.
                        String localPath = StoragePaths.getCameraDir() + String.format("官方样片%d.jpg", System.nanoTime());
                        downloadFile(pd.panoMedia.get(0), localPath);
                    }
                }
            });
            dialog.show();
        } else {
            showToast("上传图片中");
            String root = navStack.size() == 0 ? "0" : navStack.getLast().getId();//当前面包屑id
            // The reply with code 98 carries the storage credentials and starts the upload of
            // choosedImagePath.
            request.getUploadPanoMediaData(null, root);
        }
    }

    public void uploadPickedVideo(String choosedImagePath) {
        if (activity != null) {
            activity.showLoading(null);
        }
        showToast("上传视频中");
        String[] strings = choosedImagePath.split("/");
        String fileName = strings[strings.length - 1];
        // Videos upload with resource type 3, using the name after the last "/".
        request.doUploadResource(choosedImagePath, 3, fileName, null);
    }

    public boolean checkAllLocated() {
        boolean ret = true;
        // Every selected row from adapter.w() must have a location. One selected row without a
        // location makes the result false and shows the dialog once.
        for (int i = 0; i < adapter.w().size(); ++i) {
            BaseModel r = adapter.w().get(i);
            if (!r.hasLocation() && r.getSelected()) {
                ret = false;
            }
        }
        if (!ret) {
            showUnlocatedDialog();
        }
        return ret;
    }

    public void refreshList() {
        // The list is reset before the group request, so the reply builds page 1 from scratch
        // through refreshCategories and loadPage.
        resetPaging();
        String root = navStack.size() == 0 ? "0" : navStack.getLast().getId();
        if (forPage == 0) {
            request.getPanoCategory(0, root);//获取当前路径分组
        } else if (forPage == 1) {
            request.getPanoVideoCategory(root);
        } else if (forPage == 2) {
            request.getResourceCategoryList(1, root);
        } else if (forPage == 4) {
            request.getResourceCategoryList(3, root);
        } else if (forPage == 3) {
            request.getResourceCategoryList(2, root);
        }
        activity.showLoading(null);
    }

    //获取摄像头权限  之后才可点击拍摄
    public void requestCameraPermission() {
        // On grant, recording starts at once. On denial, and in the rationale callback, a dialog
        // offers to open this app's system settings page.
        com.yanzhenjie.permission.AndPermission.with(getContext())
                .permission(Manifest.permission.CAMERA)
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {//获取权限成功
                        captureVideo();
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {//获取权限失败弹框跳转到权限界面
                        DialogUtil.showMessageDialog(activity, "请在权限管理中，打开相机权限", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The package: URI makes the settings intent open the details page
                                // for this exact package.
                                Uri packageURI = Uri.parse("package:com.gardarel.vr");
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                startActivity(intent);
                            }
                        });
                    }
                })
                .rationale(new com.yanzhenjie.permission.Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, com.yanzhenjie.permission.RequestExecutor executor) {
                        DialogUtil.showMessageDialog(activity, "请在权限管理中，打开相机权限", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Uri packageURI = Uri.parse("package:com.gardarel.vr");
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                startActivity(intent);
                            }
                        });
                    }
                }).start();
    }

    //调用系统录制视频
    public String captureVideo() {
        videoFileName = null;
        // A random name per recording means no earlier capture in the cache folder is overwritten.
        videoFileName = UUID.randomUUID() + ".mp4";
        File cacheDir = new File(StoragePaths.getCacheDir());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File captureFile = new File(cacheDir, videoFileName);
        Intent intent = new Intent();
        Uri u;
        // Up to API 23 a plain file URI is handed to the recorder. Later versions use a
        // FileProvider URI with the authority <package>.provider and grant read and write access
        // to each resolved activity.
        if (Build.VERSION.SDK_INT <= 23) {
            u = Uri.fromFile(captureFile);
        } else {
            u = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".provider",
                    captureFile);

            List<ResolveInfo> resolvedIntentActivities = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                String packageName = resolvedIntentInfo.activityInfo.packageName;

                activity.grantUriPermission(packageName, u, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        intent.setAction("android.media.action.VIDEO_CAPTURE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);

        // Request code 1002. The result goes to the hosting activity, because the activity's
        // startActivityForResult is used.
        activity.startActivityForResult(intent, 1002);
        return videoFileName;
    }

    public void showUnlocatedDialog() {
        final MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessageText("选项中有未标注素材");
        dialog.setSubMessageText("素材需标注经纬度的才可新建成作品");
        dialog.setCancelText("知道了");
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void uploadCapturedVideo() {
        // Rebuilds the recording path from the cache folder and videoFileName, so captureVideo
        // must have run first in this instance.
        String localPath = StoragePaths.getCacheDir() + videoFileName;
        if (!TextUtils.isEmpty(localPath)) {
            activity.showLoading(null);
            showToast("上传视频中");
            String[] strings = localPath.split("/");
            String fileName = strings[strings.length - 1];
            request.doUploadResource(localPath, 3, fileName, null);
        }
    }

    public void openImagePicker() {
        // Image pickers use request code 1 (pages 0 and 2), and video pickers use 2 (pages 1 and
        // 4). The music page opens no picker.
        if (forPage == 0) {
            com.lcw.library.imagepicker.a_2.a()
                    .a("选择图片")
                    .c(false)
                    .d(true)
                    .e(false)
                    .a(false)
                    .a(1)
                    .b(true)
                    .a(new GlideLoader())
                    .a(activity, 1);
        } else if (forPage == 1) {
            com.lcw.library.imagepicker.a_2.a()
                    .a("选择全景视频")
                    .c(false)
                    .d(false)
                    .e(true)
                    .a(false)
                    .a(1)
                    .b(true)
                    .a(new GlideLoader())
                    .a(activity, 2);
        } else if (forPage == 2) {
            com.lcw.library.imagepicker.a_2.a()
                    .a("选择图片")
                    .c(false)
                    .d(true)
                    .e(false)
                    .a(false)
                    .a(1)
                    .b(true)
                    .a(new GlideLoader())
                    .a(activity, 1);
        } else if(forPage==4){
            com.lcw.library.imagepicker.a_2.a()
                    .a("选择视频")
                    .c(false)
                    .d(false)
                    .e(true)
                    .a(false)
                    .a(1)
                    .b(true)
                    .a(new GlideLoader())
                    .a(activity, 2);

        }
    }

    private void downloadFile(String url, String targetFile) {
        // Nothing is downloaded, and no message is shown, unless external storage is mounted.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            final PercentDialog progress = new PercentDialog(activity);
            progress.show();
            RequestParams params = new RequestParams(url);
            // 设置断点续传
            params.setSaveFilePath(targetFile);
            // Auto-resume continues a partial file. Auto-rename is off, so the file keeps
            // targetFile as its name, which onSuccess then hands to the media scanner.
            params.setAutoResume(true);
            params.setAutoRename(false);
            params.setExecutor(DOWNLOAD_EXECUTOR);
            params.setLoadingUpdateMaxTimeSpan(1000);
            Callback.ProgressCallback<File> dl = new Callback.ProgressCallback<File>() {

                //网络请求之前回调
                @Override
                public void onWaiting() {
                    LogUtils.logInfo("Robin 等待下载");
                }

                //网络请求开始的时候回调
                @Override
                public void onStarted() {
                    LogUtils.logInfo("Robin 开始下载");

                }

                //下载的时候不断回调的方法
                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    //当前进度和文件总大小
                    if (total > 0) {
                        // The percentage uses whole numbers, so 512 of 2048 bytes gives 25. An
                        // unknown total of 0 or less skips the update and avoids dividing by zero.
                        progress.setProgress((int) (current * 100 / total));
                        LogUtils.logInfo("Robin " + (current * 100 / total));
                    }
                }

                //下载成功的时候会被回调
                @Override
                public void onSuccess(File result) {
                    progress.dismiss();
                    showAlert("已保存到相册和素材库");
                    LogUtils.logInfo("Robin 下载成功" + result.getPath());

                    // The saved file is scanned so it appears in the gallery. KitKat and later use
                    // MediaScannerConnection, older versions a scan broadcast.
                    File file = new File(targetFile);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String[] paths = new String[]{file.getAbsolutePath()};
                        MediaScannerConnection.scanFile(activity, paths, null, null);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        activity.sendBroadcast(intent);
                    }
                    // Code 19 reloads the list, because the sample upload request was sent
                    // alongside the download.
                    presenter.sendCode(19);
                }

                //取消网络请求的时候会被回调
                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    LogUtils.logInfo("Robin 取消下载");
                    progress.dismiss();
                }

                //网络请求错误的时候会被回调
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtils.logInfo("Robin 下载失败" + ex.getMessage());
                    progress.dismiss();
                    showToast("下载失败");
                }

                //网络请求结束的时候会被回调
                @Override
                public void onFinished() {
                    LogUtils.logInfo("Robin 结束下载");
                }
            };
            x.http().get(params, dl);
        }
    }

    //切换素材选中状态并更新底部操作栏
    private void toggleSelection(BaseModel item) {
        // Single choice: initRequest clears all other selections and the bottom bar, then only
        // this row is marked. Tapping it again keeps it selected.
        if (singleChoose) {
            initRequest();
            item.setSelected(true);
            selectedModels.add(item);
            return;
        }
        // Multi choice flips the row. In choose mode selectedModels follows the flip and never
        // gets a duplicate entry.
        item.setSelected(!item.getSelected());
        if (onlyChoose) {
            if (item.getSelected()) {
                if (!selectedModels.contains(item)) {
                    selectedModels.add(item);
                }
            } else {
                selectedModels.remove(item);
            }
            // When picking images (page 2), only this item stays checked and selected among the
            // rows currently shown.
            if (forPage == 2) {
                for (BaseModel other : adapter.f()) {
                    if (other.equals(item)) {
                        continue;
                    }
                    other.setSelected(false);
                    selectedModels.remove(other);
                }
            }
        }
        // The create-work button is offered only on the panorama pages. The checks below can still
        // hide it.
        if (forPage != 2 && forPage != 3) {
            createWorkButton.setVisibility(View.VISIBLE);
        } else {
            createWorkButton.setVisibility(View.GONE);
        }
        // Counts over all rows. For example, one selected media row gives count 1 with no groups
        // and shows rename, mark location and delete.
        int selectedCount = 0;
        int groupCount = 0;
        boolean hasUngrouped = false;
        for (int i = 0; i < adapter.f().size(); i++) {
            BaseModel model = adapter.f().get(i);
            if (model.getSelected()) {
                selectedCount++;
                if (model.material_type == -1) {
                    groupCount++;
                }
                if ("0".equals(model.id)) {
                    hasUngrouped = true;
                }
            }
        }
        // With two media rows selected, rename and mark location are hidden. Any selected group
        // hides create and mark location. Selecting the ungrouped folder hides the whole bar, and
        // a group selected with anything else also hides delete.
        if (selectedCount == 0) {
            bottomBar.setVisibility(View.GONE);
        } else {
            // The bar is only for management. When a preselected list was passed, or in choose
            // mode, it stays hidden.
            if (selectedListStr == null) {
                bottomBar.setVisibility(View.VISIBLE);
                if (selectedCount > 1) {
                    renameButton.setVisibility(View.GONE);
                    markLocationButton.setVisibility(View.GONE);
                } else {
                    renameButton.setVisibility(View.VISIBLE);
                    markLocationButton.setVisibility(View.VISIBLE);
                }
                deleteButton.setVisibility(View.VISIBLE);
                if (groupCount > 0) {
                    createWorkButton.setVisibility(View.GONE);
                    markLocationButton.setVisibility(View.GONE);
                    if (hasUngrouped) {
                        bottomBar.setVisibility(View.GONE);
                    }
                    if (groupCount > 1 || selectedCount > 1) {
                        deleteButton.setVisibility(View.GONE);
                    }
                }
                if (forPage == 2 || forPage == 4 || forPage == 3) {
                    markLocationButton.setVisibility(View.GONE);
                    createWorkButton.setVisibility(View.GONE);
                }
            }
            if (onlyChoose) {
                bottomBar.setVisibility(View.GONE);
            }
        }
    }

    //移动素材或分组到目标分组，selected 结构： g:1|2m:3|4
    public void moveItems(String selected, String targetId) {
        // Group moves go through this listener first. On codes 8800, 8801 or 8103 the media part
        // of the string is sent next, whatever the status; without media, the status decides
        // whether to refresh and close the picker.
        ApiClient client = new ApiClient(new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(int method, Object response) {
                if (method == 8800 || method == 8801 || method == 8103) {
                    if (selected.contains("m:")) {
                        // Everything after "m:" is the media id list, for example "3|4" from
                        // "g:1|2m:3|4".
                        String mids = selected.substring(selected.indexOf("m:") + 2, selected.length());
                        if (forPage == 0) {
                            request.movePanoMediaToCategory(mids, targetId);
                        } else if (forPage == 1) {
                            request.updatePanoVideoInfoNoLocation(mids, null, targetId);
                        } else if (forPage == 2) {
                            request.doMoveResource(mids, targetId, 1);
                        } else if (forPage == 4) {
                            request.doMoveResource(mids, targetId, 3);
                        } else if (forPage == 3) {
                            request.doMoveResource(mids, targetId, 2);
                        }
                    } else {
                        BaseResponse br = (BaseResponse) response;
                        showAlert(br.getInfo());
                        if (br.getStatus().intValue() == 1) {
                            presenter.sendCode(600);
                            ActivityStack.getInstance().finishActivity(MaterialBottomActivity.class);
                        }
                    }
                }
            }

            @Override
            public void onError(int method) {
            }
        });
        // The group ids run from index 2 to the "m:" marker, for example "1|2" from "g:1|2m:3|4",
        // or to the end when there are no media.
        if (selected.startsWith("g:")) {
            String gids = selected.substring(2, selected.length());
            if (selected.contains("m:")) {
                gids = selected.substring(2, selected.indexOf("m:"));
            }
            if (forPage == 0) {
                client.movePanoCategory(targetId, gids, 3);
            } else if (forPage == 1) {
                client.movePanoVideoCategory(targetId, gids, 3);
            } else if (forPage == 2) {
                client.doMoveResourceCategory(1, gids, targetId);
            } else if (forPage == 4) {
                client.doMoveResourceCategory(3, gids, targetId);
            } else if (forPage == 3) {
                client.doMoveResourceCategory(2, gids, targetId);
            }
        } else if (selected.startsWith("m:")) {
            // A string that holds only media skips the group call and moves the media at once
            // through the fragment's shared request.
            String mids = selected.substring(2, selected.length());
            if (forPage == 0) {
                request.movePanoMediaToCategory(mids, targetId);
            } else if (forPage == 1) {
                request.updatePanoVideoInfoNoLocation(mids, null, targetId);
            } else if (forPage == 2) {
                request.doMoveResource(mids, targetId, 1);
            } else if (forPage == 4) {
                request.doMoveResource(mids, targetId, 3);
            } else if (forPage == 3) {
                request.doMoveResource(mids, targetId, 2);
            }
        }
    }

    //菜单项
    void showItemMenu(final int position, final BaseModel item) {
        // Panorama media offer four options, and the label of the third depends on whether the row
        // already has a location.
        boolean editOnly = item.hasLocation();
        List<String> options = Arrays.asList("重命名", "移动至", editOnly ? "修改作品位置" : "标注作品位置", "删除素材");
        if (item.material_type == -1) {
            options = Arrays.asList("重命名", "移动至", "删除分组");
            // The ungrouped folder gets no menu at all.
            if ("0".equals(item.id)) {//“未分组”
                return;
            }
        } else if (forPage == 2 || forPage == 4 || forPage == 3) {
            options = Arrays.asList("重命名", "移动至", "删除素材");
            // Resource pages never offer location options. editOnly is forced true, and the
            // negation is passed to the dialog.
            editOnly = true;
        }
        new OptionListDialog(activity, !editOnly, options, new OptionListDialog.OptionSelectedListener() {

            @Override
            public void onOptionSelected(int optionIndex) {
                // Index 0 renames and index 1 opens the move picker with "g:" or "m:" plus this
                // id. Index 2 marks the location of panorama media. Index 3, or index 2 in the
                // three-item menus, deletes.
                if (optionIndex == 0) {
                    editModelAt(position);
                } else if (optionIndex == 1) {//移动
                    String selected = "";
                    if (item.material_type == -1) {
                        selected = "g:";
                    } else {
                        selected = "m:";
                    }
                    selected += item.getId();
                    MaterialBottomActivity.startActivity(presenter, forPage, selected, "请选择移动到");
                } else {
                    if (optionIndex == 2 && item.material_type != -1 && (forPage == 0 || forPage == 1)) {//标注位置
                        presenter.startActivityWithParam(MarkLocationActivity.class, new JsonParser().toJson(item));
                        return;
                    }
                    // Index 2 reaches the delete only for groups or resource pages, whose
                    // three-item menus put delete there. Every other index above 3 returns.
                    if (optionIndex != 3) {
                        if (optionIndex != 2) {
                            return;
                        }
                        if (item.material_type != -1 && forPage != 2 && forPage != 4 && forPage != 3) {
                            return;
                        }
                    }
                    //删除
                    item.setSelected(true);
                    // The row is marked selected first, so onDeleteMedia finds it as a selected
                    // model.
                    onDeleteMedia(null);
                }
            }
        }).show();

    }

    private void showRenameDialog(final int position) {
        // The row at the given position is captured, so the name update below applies to it.
        final BaseModel p = (BaseModel) adapter.f().get(position);
        Dialog dialog = new InputDialog(activity, "编辑名称", "取消", "确定", new InputDialog.InputCallback() {
            @Override
            public void onInput(InputDialog dialog, String input) {
                dialog.dismiss();
            }
        }, new InputDialog.InputCallback() {
            @Override
            public void onInput(final InputDialog dialog, final String input) {
                // An empty name keeps the dialog open with a toast.
                if (input.length() <= 0) {
                    showToast("请输入名称");
                    return;
                }
                dialog.dismiss();
                ApiClient c = new ApiClient(new ApiRequest.ResponseListener() {
                    @Override
                    public void onResponse(int method, Object response) {
                        if (method == 81) {//修改名称 无需刷新已改变
                            BaseResponse br = (BaseResponse) response;
                            showToast(br.getInfo());
                            if (br.getStatus().intValue() == 1) {
                                p.setName(input);
                                adapter.c(position);
                            }
                        }
                    }

                    @Override
                    public void onError(int method) {

                    }
                });
                // Saves with resource type 2. Only a reply with code 81 and status 1 updates the
                // local name.
                c.doSaveResource(Integer.valueOf(2), p.getId(), input);
            }
        }, p.getName(), "请输入名称");
        dialog.show();
    }

    public void selectAll(boolean select) {
        // Select-all works only in choose mode and skips folder rows, keeping selectedModels in
        // step with the flags.
        if (onlyChoose && adapter.f() != null) {
            for (BaseModel item : adapter.f()) {
                if (item.material_type != -1) {
                    item.setSelected(select);
                    if (select && !selectedModels.contains(item)) {
                        selectedModels.add(item);
                    }
                    if (!select) {
                        selectedModels.remove(item);
                    }
                }
            }
            adapter.e();
        }
    }

    private void setListData(List<BaseModel> data) {
        // In choose mode, rows already in selectedModels arrive selected and get voiceLoop 10000,
        // which the click handler uses to route their taps.
        if (onlyChoose && data != null) {
            for (BaseModel item : data) {
                if (selectedModels.contains(item)) {
                    item.setSelected(true);
                    item.voiceLoop = 10000;
                }
            }
        }

        // 自己加入分组目录
        if (navStack.size() == 0 || navStack.size() > 0 && !"0".equals(navStack.getLast().getId())) {
            if (pageNum == 1) {
                List<BaseModel> directories = new ArrayList<>();
                for (int i = 0; i < categories.size(); ++i) {
                    BaseModel pg = new BaseModel();
                    Category p = categories.get(i);
                    pg.setId(p.getId());
                    // A category named 默认分类 is shown as 未分组. Each folder row gets material_type
                    // -1, status "203" and latitude and longitude "1".
                    pg.setName("默认分类".equals(p.getName()) ? "未分组" : p.getName());
                    pg.setPid(p.getPid());
                    pg.setCount(p.getCount());
                    pg.setMaterial_type(-1);//目录
                    pg.setStatus("203");
                    pg.setLatitude("1");
                    pg.setLongitude("1");
                    directories.add(pg);
                }
                // The folder rows go in front of the media. categories is then cleared, so later
                // pages add no more folders.
                data.addAll(0, directories);
                categories.clear();
            }
        }

        adapter.a((Collection) data);
    }

    private void showEditDialog(final BaseModel item) {
        // Groups and media share this dialog. Only group names are limited to 10 characters.
        boolean isGroup = item.material_type == -1;
        final boolean group = isGroup;
        Dialog dialog = new InputDialog(activity, isGroup ? "编辑分组" : "编辑名称", "取消", "确定", new InputDialog.InputCallback() {
            @Override
            public void onInput(InputDialog dialog, String input) {
                dialog.dismiss();
            }
        }, new InputDialog.InputCallback() {
            @Override
            public void onInput(final InputDialog dialog, final String input) {
                if (input.length() <= 0) {
                    showToast("请输入名称");
                    return;
                } else if (group && input.length() > 10) {
                    showToast("分组名称不能大于10个字符");
                    return;
                }
                dialog.dismiss();
                ApiClient c = new ApiClient(new ApiRequest.ResponseListener() {
                    @Override
                    public void onResponse(int method, Object response) {
                        // Any reply is treated as the rename result. On status 1 the row is
                        // renamed locally and adapter.c gets its current index.
                        BaseResponse br = (BaseResponse) response;
                        showAlert(br.getInfo());
                        if (br.getStatus().intValue() == 1) {
                            item.setName(input);
                            adapter.c(adapter.f().indexOf(item));
                        }
                    }

                    @Override
                    public void onError(int method) {

                    }
                });
                // Groups use the category save call of the page. Media use the page's media update
                // call, which for panorama images leaves the location arguments null.
                if (group) {//如果是分组重命名
                    if (forPage == 0) {
                        c.updatePanoCategory(item.getId(), input);
                    } else if (forPage == 1) {
                        c.updatePanoVideoCategory(item.getId(), input);
                    } else if (forPage == 2) {
                        c.saveResourceCategory(1, item.getId(), input);
                    } else if (forPage == 4) {
                        c.saveResourceCategory(3, item.getId(), input);
                    } else if (forPage == 3) {
                        c.saveResourceCategory(2, item.getId(), input);
                    }
                } else {
                    if (forPage == 0) {
                        c.updatePanoMediaInfo(item.getId(), input, null, null, null);
                    } else if (forPage == 2) {
                        c.doSaveResource(Integer.valueOf(1), item.getId(), input);
                    } else if (forPage == 4) {
                        c.doSaveResource(Integer.valueOf(3), item.getId(), input);
                    } else if (forPage == 3) {
                        c.doSaveResource(Integer.valueOf(2), item.getId(), input);
                    } else if (forPage == 1) {
                        c.updatePanoVideoInfoNoLocation(item.getId(), input, null);
                    }
                }
            }
        }, item.getName(), "请输入名称");
        dialog.show();
    }

    public void initRequest() {
        // Every selected row is cleared and adapter.c is called for its position. selectedModels
        // is emptied and the bar hidden, but nothing happens while the adapter is null.
        if (adapter != null && adapter.f() != null) {
            for (int i = 0; i < adapter.f().size(); i++) {
                BaseModel p = adapter.f().get(i);
                boolean isChoose = p.getSelected();
                if (isChoose) {
                    p.setSelected(false);
                    adapter.c(i);
                }
            }
            selectedModels.clear();
            bottomBar.setVisibility(View.GONE);
        }
    }

    public List<BaseModel> getCurrentModels() {
        // Choose mode returns the persistent selectedModels list itself. Management asks the
        // adapter for its selection.
        if (this.onlyChoose) {
            return selectedModels;
        } else {
            return adapter.getSelectedModels();
        }
    }

    public void showCreateGroupDialog(View v){
        new InputDialog(v.getContext(), "新建分组", "取消", "确定",
                new InputDialog.InputCallback() {
                    @Override
                    public void onInput(InputDialog dialog, String input) {
                        dialog.dismiss();
                    }
                },
                new InputDialog.InputCallback() {
                    @Override
                    public void onInput(final InputDialog dialog, final String input) {
                        if (input.length() <= 0) {
                            showToast("请输入分组名称");
                            return;
                        } else if (input.length() > 10) {
                            showToast("分组名称不能大于10个字符");
                            return;
                        }
                        dialog.dismiss();
                        String root;
                        // The new group is created under the current breadcrumb, or under root
                        // "0". A successful reply then triggers a refresh through code 600.
                        if (navStack.size() > 0) {
                            root = navStack.getLast().getId();
                        } else {
                            root = "0";
                        }
                        if (forPage == 0) {
                            request.addPanoCategory(0, input, root);
                        } else if (forPage == 1) {
                            request.addPanoVideoCategory(input, root);
                        } else if (forPage == 2) {
                            request.doAddResourceCategory(1, root, input);
                        } else if (forPage == 4) {
                            request.doAddResourceCategory(3, root, input);
                        } else if (forPage == 3) {
                            request.doAddResourceCategory(2, root, input);
                        }
                    }
                },
                null,
                "请输入分类名称")
                .show();
    }

    private void editModelAt(int position) {
        BaseModel p = adapter.f().get(position);
        showEditDialog(p);
    }

    private void releaseResources() {

    }

    /**
     * "0" is the same id that stands for the root and for the ungrouped folder across this class.
     */
    public String getDefaultCategoryId() {
        return "0";
    }

    /**
     * A tap while music is playing stops and resets the player. Otherwise a new player is created;
     * it prepares off the main thread and starts when ready, unless a later tap replaced it or the
     * screen has left the foreground (onStop cannot stop a player that is still preparing).
     */
    private void playAudio(BaseModel item) {
        // The previously playing row is marked as not playing before the tapped row becomes the
        // current one.
        BaseModel tempModels = playingModel;
        if (tempModels == null) {
            playingModel = item;
        } else {
            tempModels.setPlaying(false);
        }
        playingModel = item;
        try {
            // A tap while music plays only stops and resets the player, even when another row was
            // tapped, so a second tap is needed to start that row.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                LogUtils.logInfo("播放器正在播放音乐，停止播放1");
                mediaPlayer.stop();
                mediaPlayer.reset();
                item.setPlaying(false);
                adapter.e();
            } else {
                LogUtils.logInfo("播放器没有播放音乐，播放点击的音乐");
                // The player prepares asynchronously and starts in onPrepared. Any setup exception
                // is only printed.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(item.getUrl());
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mp == mediaPlayer && isResumed()) {
                            mp.start();
                        }
                    }
                });
                mediaPlayer.prepareAsync();
                item.setPlaying(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onVideoPathsPicked(ArrayList<String> videoPaths) {
        try {
            // The list is stored first, because the reply with code 133 later reads its first
            // path.
            this.videoPaths = videoPaths;
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            for (int i = 0; i < videoPaths.size(); ++i) {
                // Empty or non-.mp4 paths are skipped with a toast. The other picked files are
                // still checked.
                if (TextUtils.isEmpty(videoPaths.get(i)) || !videoPaths.get(i).toLowerCase().endsWith(".mp4")) {
                    showToast("上传视频失败");
                    continue;
                }
                // Duration, width and height are read from the file's metadata, and the width and
                // height decide whether it is a 2:1 panorama.
                media.setDataSource(videoPaths.get(i));
                String artist = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String width = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                LogUtils.logInfo("Robin MediaMetadataRetriever(%s)", "playtime:" + artist + " w=" + width + " h=" + height);

                // Only an exact 2:1 frame passes. For example, 3840x1920 is accepted and 3840x1921
                // is rejected, and so is a file without width or height metadata.
                if (width == null || height == null || Integer.valueOf(width) != Integer.valueOf(height) * 2) {//不是2:1严格全景视频
                    final MessageDialog dialog = new MessageDialog(activity);
                    dialog.setIconRes(R.drawable.icon_notice);
                    dialog.setMessageText("上传失败");
                    dialog.setSubMessageText("仅支持5GB以下宽高比为2:1的视频");
                    dialog.setConfirmText("取消");
                    dialog.setCancelText("获取官方样片");
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            request.doUploadPanoVideoDemo();
                            PanoDemo pd = AppPrefs.getPanoDemo();
                            if (pd != null && pd.panoVideo != null && pd.panoVideo.size() > 0) {
                                String localPath = StoragePaths.getCameraDir() + String.format("官方样片%d.mp4", System.nanoTime());
                                downloadFile(pd.panoVideo.get(0), localPath);
                            }
                        }
                    });
                    dialog.show();
                } else {
                    showToast("上传视频中");
                    String[] strings = videoPaths.get(0).split("/");
                    String fileName = strings[strings.length - 1];
                    String root = navStack.size() == 0 ? "0" : navStack.getLast().getId();//当前面包屑id
                    // Only the file name and the current breadcrumb root are sent here. The file
                    // itself is uploaded after the reply with code 133.
                    request.doUploadPanoVideo(fileName, root, "0");
                }
            }
            media.release();
        } catch (Throwable thrown) {
            // Every failure is rethrown unchanged. media.release() is skipped in that case.
            throw rethrow(thrown);
        }
    }

    //不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure the cast is not checked at run time, and T is inferred as
        // RuntimeException at the call site, so any Throwable, checked ones included, is thrown
        // unchanged without a throws clause. The method never returns normally.
        throw (T) thrown;
    }
}
