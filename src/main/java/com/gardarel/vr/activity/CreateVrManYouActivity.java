/*
 * Screen that turns a JSON list of selected materials into a new project. It shows two rows: one
 * holds the materials, the other holds name, location, topics and description. It validates these
 * and asks the presenter to create the project from the material ids joined with '|'. In gallery
 * mode it first uploads each material in turn, with uploadIndex as a cursor shared by onResponse,
 * uploadModel and downloadModel; a material whose cached file or database record is missing is
 * downloaded first, non-video materials use a plain object upload and videos a resumable one.
 * Presenter replies arrive in onResponse keyed by request code, and event-bus messages in onEvent
 * update location and the delete button.
 */
package com.gardarel.vr.activity;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.tiny3rd.oss.OssUploader;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.ActivityStack;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.ProjectEditAdapter;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.CreateProjectResponse;
import com.gardarel.vr.protocol.business.DoUploadPanoVideoResponse;
import com.gardarel.vr.protocol.business.DoUploadResourceResponse;
import com.gardarel.vr.protocol.business.GetProjectInfoResponse;
import com.gardarel.vr.protocol.business.GetUploadPanoMediaDataResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.GalleryInfo;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;
import com.gardarel.vr.util.FileUtils;
import com.gardarel.vr.util.StoragePaths;
import com.gardarel.vr.widget.MessageDialog;
import com.gardarel.vr.widget.ShareDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.ac_project_upload)
public class CreateVrManYouActivity extends ParentActivity {
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;
    /**
     * Bound to the ac_project_edit_ok view; onAdd handles its clicks, and its visibility follows
     * whether any item carries the applyToEffect flag.
     */
    @ViewInject(R.id.ac_project_edit_ok)
    private TextView deleteButton;
    /**
     * Built in initPresenter; every other use of it needs that to have run first.
     */
    private ProjectEditAdapter adapter;

    /**
     * Set from the project-info reply (code 100); once non-null, the right menu only reopens the
     * share dialog.
     */
    private Project project;

    /**
     * True when the launch intent carries any second parameter, whatever its value.
     */
    private boolean isVideo;
    /**
     * True only when the third launch parameter equals "gallery"; this mode enables the upload
     * chain, the share dialog and the delete button.
     */
    private boolean isGallery;
    /**
     * Two entries built in onCreate: index 0 carries the materials as its icon list, index 1
     * starts empty and receives the project location in onEvent.
     */
    private List<BaseModel> displayList = new ArrayList<BaseModel>();
    /**
     * Materials parsed from the first launch parameter; each one's id goes into the created
     * project, and in gallery mode uploadIndex walks this list.
     */
    private List<BaseModel> materials = new ArrayList<BaseModel>();
    /**
     * Index of the material being uploaded: incremented before each upload, stepped back by one
     * when a download must come first, and reset to 0 when the chain ends or a download fails.
     * With three materials, the first upload makes it 1 and the title shows 1/3; reaching 3 ends
     * the chain.
     */
    private int uploadIndex = 0;
    /**
     * Opened in onCreate only in gallery mode, the only mode that reaches the upload and download
     * code using it.
     */
    private DbManager dbManager;
    /**
     * Static, so downloads from every instance of this activity share one executor.
     */
    private static final PriorityExecutor DOWNLOAD_EXECUTOR = new PriorityExecutor(2, true);

    /**
     * Handles event-bus messages by type: 700 hands the payload on to MaterialBottomActivity and
     * closes this screen, 50 sets the delete button's visibility, and 5 applies a picked location
     * to the project or to one material.
     */
    @Override
    @Subscribe
    public void onEvent(EventMessage event) {
        if (event.getType() == 700) {
            List<BaseModel> selected = (List<BaseModel>) event.getPayload();
            String toItem = ActivityNavigator.getParam3(getIntent());
            // The third launch parameter is passed on as the target, defaulting to "work" when
            // absent; the selection travels as JSON.
            MaterialBottomActivity.startActivity(navigator, isVideo ? 1 : 0, toItem == null ? "work" : toItem, new JsonParser().toJson(selected), false);
            finish();
        } else if (event.getType() == 50) {
            // The button stays hidden unless at least one payload item has applyToEffect set; the
            // loop stops at the first such item.
            boolean visible = true;
            List<BaseModel> items = (List<BaseModel>) event.getPayload();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getApplyToEffect()) {
                    visible = false;
                    break;
                }
            }
            if (visible) {
                deleteButton.setVisibility(View.INVISIBLE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }
        } else if (event.getType() == 5) {
            BaseModel location = (BaseModel) event.getPayload();
            String arg = event.getTag();
            // With no tag the location belongs to the project itself and is written to display
            // entry 1 locally, without a server call.
            if (arg == null) {
                displayList.get(1).setLocation(location.getName());
                displayList.get(1).setLatitude(location.getLatitude());
                displayList.get(1).setLongitude(location.getLongitude());

                adapter.c(1);
            } else {
                // With a tag, the tag is a material id: the first material with that id is updated
                // on the server, and its local coordinates and district name change only after a
                // reply with code 90 or 96 whose status is 1.
                if (materials != null) {
                    for (BaseModel material : materials) {
                        if (material.getId().equals(arg)) {
                            ApiClient client = new ApiClient(new ApiRequest.ResponseListener() {
                                @Override
                                public void onResponse(int status, Object response) {
                                    if (status == 90 || status == 96) {
                                        BaseResponse resp = (BaseResponse) response;
                                        if (resp.getStatus() == 1) {
                                            material.setLatitude(location.getLatitude());
                                            material.setLongitude(location.getLongitude());
                                            material.district_name = location.getName();
                                            adapter.c(0);
                                        }
                                    }
                                }

                                @Override
                                public void onError(int requestCode) {

                                }
                            });
                            // Non-video materials are updated through updatePanoMediaInfo with
                            // their name and the value 2; videos only get new coordinates. The
                            // coordinates arrive as strings and are parsed here.
                            if (isVideo == false) {
                                client.updatePanoMediaInfo(material.getId(), material.getName(), 2, Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()));
                            } else if (isVideo) {
                                client.updatePanoVideoLocation(material.getId(), Double.valueOf(location.getLatitude()).doubleValue(), Double.valueOf(location.getLongitude()).doubleValue());
                            }
                            // Stops at the first matching id, so later materials with the same id
                            // are left unchanged.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Routes presenter replies by request code; 98 and 133 continue the gallery upload chain for
     * the material at uploadIndex.
     */
    @Override
    public void onResponse(int what, Object data) {
        super.onResponse(what, data);
        // 99 carries the result of creating the project. In gallery mode the project info is
        // fetched next (answered as 100) to open the share dialog instead of the result screen.
        if (what == 99) {
            dismissLoading();
            CreateProjectResponse resp = (CreateProjectResponse) data;
            if (resp.getStatus() == 1) {
                if (isGallery) {
                    showLoading(null);
                    presenter.getProjectInfo(resp.getId());
                } else {
                    navigator.startActivityWith2Params(CreateVrManYouResultActivity.class, resp.getId(), isVideo ? "1" : "0");
                    finish();
                }
            } else {
                // A failed create in gallery mode asks ActivityStack to finish this activity
                // class, posts event 36 and shows a toast through the navigator; otherwise the
                // server's info text is shown.
                if (isGallery) {
                    ActivityStack.getInstance().finishActivity(CreateVrManYouActivity.class);
                    EventMessage message = new EventMessage();
                    message.setType(36);
                    navigator.postEvent(message);

                    navigator.showToast("请重新上传素材", true);
                } else {
                    showToast(resp.getInfo());
                }
            }
        } else if (what == 100) {
            dismissLoading();
            GetProjectInfoResponse resp = (GetProjectInfoResponse) data;
            if (resp.getStatus() == 1) {
                // Keeping the project lets a later tap on the right menu reopen the share dialog
                // without creating the project again.
                project = (Project) resp.getData();
                initTitleBar();
            }
        } else if (what == 98) {
            // Reply to getUploadPanoMediaData, requested in onCreate for non-video gallery
            // uploads; it starts the chain at the current index with one ticket that uploadModel
            // reuses.
            uploadModel((GetUploadPanoMediaDataResponse) data, materials.get(uploadIndex));
        }

        // Reply to doUploadPanoVideo for the video at uploadIndex. Mirrors uploadModel, but each
        // step requests a fresh reply instead of reusing one.
        if (what == 133) {
            final BaseModel model = materials.get(uploadIndex);
            String objectName = model.getName();
            String filepath = StoragePaths.getCacheDir() + objectName;
            // Advanced before the checks so the title counts the material in progress, for example
            // the first of four shows 1/4.
            uploadIndex++;
            setCustomTitle(String.format("分享(上传中%d/%d)", uploadIndex, materials.size()));

            try {
                GalleryInfo local = dbManager.selector(GalleryInfo.class).where("name", "=", objectName).findFirst();
                // Three outcomes: file and record present with a media id skips the upload; file
                // and record present without one falls through to the upload; either missing
                // downloads first. A database error also falls through to the upload.
                if (FileUtils.exists(filepath) && local != null) {
                    model.isBuilding = false;
                    adapter.c(0);

                    if (local.getMediaId() != 0) {
                        model.setId("" + local.getMediaId());
                        // uploadIndex equal to the list size means this was the last material, so
                        // the counter resets and the title goes back; otherwise the next video's
                        // ticket is requested, arriving here again as 133.
                        if (uploadIndex == materials.size()) {
                            uploadIndex = 0;
                            dismissLoading();
                            setCustomTitle("分享");
                        } else {
                            BaseModel nextMaterial = materials.get(uploadIndex);
                            presenter.doUploadPanoVideo(nextMaterial.getName(), "0", "0");
                        }
                        return;
                    }
                } else {
                    // Undo the increment, because after the download this same material is
                    // requested again and the next 133 increments once more.
                    uploadIndex--;
                    downloadModel(null, filepath, model);
                    return;
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            // Credentials, endpoint, bucket, object path and callback settings for the upload all
            // come from this reply.
            DoUploadPanoVideoResponse panoVideoResp = (DoUploadPanoVideoResponse) data;
            OssUploader.resumableUpload(this,
                    panoVideoResp.getAccessKeyId(),
                    panoVideoResp.getAccessKeySecret(),
                    panoVideoResp.getSecurityToken(),
                    panoVideoResp.getEndpoint(),
                    panoVideoResp.getObjectPath(),
                    panoVideoResp.getBucket(),
                    objectName,
                    filepath,
                    panoVideoResp.getCallbackUrl(),
                    panoVideoResp.getCallbackBody(),
                    new OSSProgressCallback<ResumableUploadRequest>() {
                        @Override
                        public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                            LogUtils.logInfo("Robin Progress(%s)", "currentSize = " + currentSize + ", totalSize = " + totalSize +", progress = " + (currentSize * 100 / totalSize));
                        }
                    },
                    new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                        @Override
                        public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                            // The server callback's body is JSON carrying the new media id.
                            JsonParser parser = new JsonParser();
                            DoUploadResourceResponse uploadResourceResponse = parser.fromJson(result.getServerCallbackReturnBody(), DoUploadResourceResponse.class);
                            GalleryInfo local = null;
                            try {
                                local = dbManager.selector(GalleryInfo.class).where("name", "=", objectName).findFirst();
                                // The id is stored only when the server returned one; the record
                                // is saved either way.
                                if (uploadResourceResponse.getId() != null) {
                                    local.setMediaId(uploadResourceResponse.getId());
                                    model.setId("" + uploadResourceResponse.getId());
                                }
                                dbManager.saveOrUpdate(local);
                                LogUtils.logInfo("Robin onSuccess %s, %d", local.getName(), local.getMediaId());
                            } catch (DbException e) {
                                e.printStackTrace();
                            }

                            runOnUiThread(() -> {
                            // uploadIndex already points past this material, so equality with the
                            // size means every video is done.
                            if (uploadIndex == materials.size()) {
                                uploadIndex = 0;
                                dismissLoading();
                                setCustomTitle("分享");
                            } else {
                                BaseModel nextMaterial = materials.get(uploadIndex);
                                presenter.doUploadPanoVideo(nextMaterial.getName(), "0", "0");
                            }
                            });
                        }

                        @Override
                        public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                            // A failed upload ends the chain: no next material is requested.
                            dismissLoading();

                            LogUtils.logInfo("Robin onFailure(%s)", clientException != null ? clientException.getMessage() : String.valueOf(serviceException));
                        }
                    });
        }
    }

    /**
     * Checks the materials row (display entry 0): returns false if any selected item lacks a
     * location, showing an explanatory dialog. The loop does not stop early, which does not change
     * the result; an empty list returns true.
     */
    public boolean hasLocation() {
        List<BaseModel> items = displayList.get(0).getIconList();
        boolean hasLocation = true;
        for (int i = 0; i < items.size(); i++) {
            BaseModel item = items.get(i);
            if (!item.hasLocation() && item.getSelected()) {
                hasLocation = false;
            }
        }
        if (!hasLocation) {
            showNoLocTip();
        }
        return hasLocation;
    }

    /**
     * Right-menu handler. After a gallery project exists it only reopens the share dialog;
     * otherwise it checks, in order, material locations, name, project location, topics and
     * description, stopping with a toast at the first gap, then creates the project.
     */
    @Event(value = {R.id.common_right_menu1})
    private void appBarMenu1OnClick(View view) {
        if (project != null) {
            initTitleBar();
            return;
        }

        if (!hasLocation()) return;
        // Entry 1 of adapter.f() supplies every project field checked below.
        BaseModel previewModel = (BaseModel) adapter.f().get(1);
        String projectName = previewModel.getName();

        if (projectName == null || projectName.length() <= 0) {
            showToast("请输入作品名称");
            return;
        }
        if (TextUtils.isEmpty(previewModel.getLatitude()) || TextUtils.isEmpty(previewModel.getLongitude())) {
            showToast("请标注作品位置");
            return;
        }
        List<String> sceneIdList = previewModel.getScene();
        if (sceneIdList.size() == 0) {
            showToast("请选择话题");
            return;
        }

        if (TextUtils.isEmpty(previewModel.getBrief())) {
            showToast("请输入作品描述");
            return;
        }
        // A null or empty material list only shows a toast. Ids are joined with '|' and the
        // trailing one cut: ids 11 and 12 give "11|12|" and then "11|12".
        if (materials != null && materials.size() > 0) {
            String mediaIds = "";
            for (BaseModel mediaId : materials) {
                mediaIds += mediaId.getId() + "|";
            }
            if (mediaIds.length() > 0) {
                mediaIds = mediaIds.substring(0, mediaIds.length() - 1);
            }
            showLoading("新建作品中");
            String sceneIds = "";
            for (String sceneId : sceneIdList) {
                sceneIds += sceneId + "|";
            }
            // Same joining as the ids: topics a and b give "a|b". The topic list is non-empty
            // here, so there is a trailing '|' to cut.
            sceneIds = sceneIds.substring(0, sceneIds.length() - 1);
            // The reply arrives in onResponse as code 99.
            presenter.createProject(projectName, mediaIds, isVideo ? "1" : "0", previewModel.getLongitude(), previewModel.getLatitude(), sceneIds, previewModel.getBrief());
        } else {
            showToast("请先选择素材");
        }
    }

    /**
     * In gallery mode the button removes every item flagged with applyToEffect from the materials
     * row; otherwise it acts like the right menu.
     */
    @Event(value = {R.id.ac_project_edit_ok})
    private void onAdd(View view) {
        if (isGallery) {
            BaseModel previewModel = (BaseModel) adapter.f().get(0);
            List<BaseModel> items = previewModel.getIconList();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getApplyToEffect()) {
                    items.remove(i);
                    // Step back after a removal so the item that shifted into this index is
                    // checked too: for [A*, B*, C] both A and B go and C stays.
                    i--;
                }
            }
            adapter.c(0);
        } else {
            appBarMenu1OnClick(view);
        }
    }

    /**
     * Reads three launch parameters: the first is the materials JSON, the second switches video
     * mode just by being present, the third selects gallery mode. Gallery mode marks every
     * material as building with hotspot editing on, opens the database and starts the upload chain
     * at index 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String param = ActivityNavigator.getParam2(getIntent());
        isVideo = param != null ? true : false;

        param = ActivityNavigator.getParam3(getIntent());
        isGallery = param != null && param.equals("gallery") ? true : false;
        if (isGallery) {
            setCustomTitle("分享");
            setRightMenu("分享");
        } else {
            setCustomTitle(isVideo ? "新建VR视频" : "新建VR漫游");
            setRightMenu("创建");
        }

        String json = ActivityNavigator.getParam1(getIntent());
        LogUtils.logInfo("selectList = " + json);

        JsonParser parser = new JsonParser();
        materials = parser.fromJsonList(json, BaseModel.class);

        // Entry 0 holds the parsed materials list as its icon list; entry 1 starts empty.
        BaseModel edit = new BaseModel();
        edit.setIconList(materials);
        displayList.add(edit);

        BaseModel preview = new BaseModel();
        displayList.add(preview);

        adapter.a((Collection) displayList);

        adapter.c(false);
        adapter.u();
        if (isGallery) {
            deleteButton.setText("删除");
            deleteButton.setVisibility(View.GONE);
            for (BaseModel model : materials) {
                model.isBuilding = true;
                model.setEditHostSpot(true);
            }

            // Database "gardarel", version 2, whose GalleryInfo records are looked up by material
            // name; they let the chain skip files already downloaded or uploaded.
            dbManager = x.getDb(new DbManager.DaoConfig().setDbName("gardarel").setDbVersion(2));
            if (uploadIndex > 0) {
                navigator.showToast("上传中...", true);

                return;
            }

            // Non-video materials need one upload ticket for the whole chain (reply 98); videos
            // ask for one per material (reply 133).
            if (!isVideo) {
                presenter.getUploadPanoMediaData(null, null);
            } else {
                BaseModel model = materials.get(uploadIndex);
                presenter.doUploadPanoVideo(model.getName(), "0", "0");
            }
        }
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before the activity pauses.
        hideKeyBoard(recyclerView);
        super.onPause();
    }

    /**
     * Single-button dialog shown by hasLocation; the button only closes it.
     */
    public void showNoLocTip() {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageText("选项中有未标注素材");
        dialog.setSubMessageText("素材需标注经纬度的才可新建成作品");
        dialog.setCancelText("知道了");
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Creates the adapter with an empty list, attaches it to the recycler view with a vertical
     * linear layout, and registers one click listener for child views. Called from initData.
     */
    private void initPresenter() {
        adapter = new ProjectEditAdapter(new ArrayList<>());
        LinearLayoutManager layout = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(adapter);

        // The handler's adapter parameter hides the field, so the location branch names the field
        // explicitly.
        adapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                // Opens MarkLocationActivity with display entry 1 as JSON and "1" as the second
                // parameter.
                if (view.getId() == R.id.ac_project_edit_location_flag) {
                    navigator.startActivityWith2Params(MarkLocationActivity.class, new JsonParser().toJson(CreateVrManYouActivity.this.adapter.f().get(1)), "1");
                } else if (view.getId() == R.id.ac_project_edit_delete) {
                    // Deleting clears the item's selection and sends code 6 through the navigator.
                    BaseModel model = (BaseModel) adapter.f().get(position);
                    model.setSelected(false);
                    adapter.i(position);
                    adapter.e();

                    navigator.sendCode(6);
                } else if (view.getId() == R.id.ac_upload_item_flabel) {
                    BaseModel variant = (BaseModel) adapter.f().get(position);
                    variant.setApplyToEffect(!variant.getApplyToEffect());
                    adapter.c(position);

                    // The delete button shows only while at least one item has the flag; here it
                    // is GONE rather than INVISIBLE as in onEvent, so it also gives up its layout
                    // space.
                    boolean visible = true;
                    List<BaseModel> items = adapter.f();
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getApplyToEffect()) {
                            visible = false;
                            break;
                        }
                    }
                    if (visible) {
                        deleteButton.setVisibility(View.GONE);
                    } else {
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Builds the adapter before the rest of the screen uses it.
     */
    @Override
    protected void initData() {
        super.initData();

        initPresenter();
    }

    /**
     * Shows the share dialog for the loaded project; it is cancelable, and a new dialog is built
     * on each call.
     */
    void initTitleBar() {
        ShareDialog dialog = new ShareDialog(this);
        dialog.setActivity(this);
        dialog.setCancelable(true);
        dialog.setModel(project);
        dialog.show();
    }

    /**
     * Uploads the non-video material at the current position with the ticket from reply 98 and, on
     * success, calls itself for the next one with the same ticket. It checks the cached file and
     * GalleryInfo record as reply 133 does: both plus a media id skips ahead, both without one
     * uploads, either missing downloads first.
     */
    void uploadModel(GetUploadPanoMediaDataResponse resp, final BaseModel model) {
        String objectName = model.getName();
        String filepath = StoragePaths.getCacheDir() + objectName;
        // Counted before the checks; the download branch steps it back because uploadModel runs
        // again for the same material after the download.
        uploadIndex++;
        setCustomTitle(String.format("分享(上传中%d/%d)", uploadIndex, materials.size()));
        try {
            GalleryInfo local = dbManager.selector(GalleryInfo.class).where("name", "=", objectName).findFirst();
            if (FileUtils.exists(filepath) && local != null) {
                model.isBuilding = false;
                adapter.c(0);

                if (local.getMediaId() != 0) {
                    model.setId("" + local.getMediaId());
                    if (uploadIndex == materials.size()) {
                        uploadIndex = 0;
                        dismissLoading();
                        setCustomTitle("分享");
                    } else {
                        BaseModel nextMaterial = materials.get(uploadIndex);
                        // Skipped materials move on by direct recursion, without waiting for any
                        // callback.
                        uploadModel(resp, nextMaterial);
                    }
                    return;
                }
            } else {
                uploadIndex--;
                downloadModel(resp, filepath, model);
                return;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (resp.getAccessKeyId() == null) return;

        OssUploader.putObject(this, resp.getAccessKeyId(), resp.getAccessKeySecret(),
                resp.getSecurityToken(),
                resp.getEndpoint(),
                resp.getObjectPath(),
                resp.getBucket(),
                model.getName(),
                filepath,
                resp.getCallbackUrl(),
                resp.getCallbackBody(), new OSSProgressCallback() {
                    @Override
                    public void onProgress(Object request, long currentSize, long totalSize) {
                        LogUtils.logInfo("Progress %s", "currentSize = " + currentSize + ", totalSize = " + totalSize +", progress = " + (currentSize * 100 / totalSize));
                    }
                }, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        JsonParser parser = new JsonParser();
                        // The callback body carries the new media id, which goes into the
                        // GalleryInfo record so a later run can skip this file.
                        DoUploadResourceResponse uploadResourceResponse = parser.fromJson(result.getServerCallbackReturnBody(), DoUploadResourceResponse.class);
                        GalleryInfo local = null;
                        try {
                            local = dbManager.selector(GalleryInfo.class).where("name", "=", model.getName()).findFirst();
                            local.setMediaId(uploadResourceResponse.getId());
                            model.setId("" + uploadResourceResponse.getId());
                            dbManager.saveOrUpdate(local);
                            LogUtils.logInfo("Robin onSuccess %s, %d", local.getName(), local.getMediaId());
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                        // The storage client calls back on its own thread; the title and the next upload run on the UI thread.
                        runOnUiThread(() -> {
                        // As with reply 133, equality with the list size means the last material
                        // has been uploaded.
                        if (uploadIndex == materials.size()) {
                            uploadIndex = 0;
                            dismissLoading();
                            setCustomTitle("分享");
                        } else {
                            BaseModel nextMaterial = materials.get(uploadIndex);
                            uploadModel(resp, nextMaterial);
                        }
                        });
                    }

                    // Ends the chain without requesting another upload.
                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        dismissLoading();
                    }
                });
    }

    /**
     * Downloads the material's img_url to filepath, records it in the database, then picks the
     * next step from the material's playing flag. resp is null when reached from the video path
     * and is only passed through.
     */
    void downloadModel(GetUploadPanoMediaDataResponse resp, final String filepath, final BaseModel model) {
        RequestParams params = new RequestParams(model.getImg_url());
        params.setSaveFilePath(filepath);
        // Auto-resume continues a partly written file, auto-rename is off so the file lands
        // exactly at filepath where the existence check looks, and progress callbacks come at most
        // once per second.
        params.setAutoResume(true);
        params.setAutoRename(false);
        params.setExecutor(DOWNLOAD_EXECUTOR);
        params.setLoadingUpdateMaxTimeSpan(1000);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onCancelled(Callback.CancelledException ex) {
                LogUtils.logInfo("Robin 取消下载");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.logInfo("Robin 下载失败" + ex.getMessage());
                // A failed download ends the whole chain and resets the counter to 0.
                uploadIndex = 0;
                dismissLoading();
                setCustomTitle("分享");
            }

            @Override
            public void onFinished() {
                LogUtils.logInfo("Robin 结束下载");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                LogUtils.logInfo("Robin " + current * 100 / total);
            }

            @Override
            public void onStarted() {
                LogUtils.logInfo("Robin 开始下载");
            }

            @Override
            public void onWaiting() {
                LogUtils.logInfo("Robin 等待下载");
            }

            @Override
            public void onSuccess(File result) {
                LogUtils.logInfo("Robin 同步完成" + result.getPath());
                File file = new File(filepath);
                // API 19 and above scan the file through MediaScannerConnection; older versions
                // broadcast a scan intent instead.
                if (Build.VERSION.SDK_INT >= 19) {
                    MediaScannerConnection.scanFile(CreateVrManYouActivity.this, new String[]{file.getAbsolutePath()},
                            null,
                            null);
                } else {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    sendBroadcast(intent);
                }

                // The new record uses the material name as its lookup key, the cache path as both
                // thumbnail and file url, and the material's playing flag as its tour flag.
                GalleryInfo galleryInfo = new GalleryInfo();
                galleryInfo.setName(model.getName());
                galleryInfo.setDateTimeZone(model.getBrief());
                String thumbnail = StoragePaths.getCacheDir() + model.getName();
                galleryInfo.setThumbnail(thumbnail);
                galleryInfo.setFileUrl(thumbnail);
                galleryInfo.setTour(model.getPlaying());
                try {
                    dbManager.saveBindingId(galleryInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                // A tour record re-enters uploadModel for the same material, which now passes the
                // file and record check; otherwise a video ticket is requested for the material at
                // uploadIndex, answered as 133.
                if (galleryInfo.isTour()) {
                    uploadModel(resp, model);
                } else {
                    presenter.doUploadPanoVideo(materials.get(uploadIndex).getName(), "0", "0");
                }
            }
        });
    }
}
