/*
 * Lists panoramic photos or videos, either from the app's own database of synced files (pageMode
 * 0) or from a connected camera (pageMode 1), and runs delete, sync, upload and share on the
 * user's selection. The camera protocol is chosen from the shape of CameraActivity.uri: loadList
 * and deleteRemote branch on substrings of currentUrl, and each reply comes back through
 * onResponse keyed by its api number, where the listing is grouped by date into BaseModel groups
 * of Project items. Sync and upload walk the selected models one at a time, with syncIndex as the
 * shared cursor: each completion callback advances it and starts the next item, and reaching the
 * selection size resets it to 0. Synced files land at a path built by cacheFilePath and get a
 * GalleryInfo row, which the app page lists and the upload path checks for a stored media id.
 * mediaType, cameraWorks and listLoaded are static, so their values outlive a single fragment
 * instance.
 */
package com.gardarel.vr.fragment;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.melsatra.sdkcamera.camera.InstaCameraManager;
import com.melsatra.sdkcamera.camera.callback.ICameraOperateCallback;
import com.melsatra.sdkmedia.export.ExportImageParamsBuilder;
import com.melsatra.sdkmedia.export.ExportUtils;
import com.melsatra.sdkmedia.export.ExportVideoParamsBuilder;
import com.melsatra.sdkmedia.export.IExportCallback;
import com.melsatra.sdkmedia.work.WorkUtils;
import com.melsatra.sdkmedia.work.WorkWrapper;
import com.lib.core.TimeUtil;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.tiny3rd.oss.OssUploader;
import com.warkiz.widget.IndicatorSeekBar;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.CameraActivity;
import com.gardarel.vr.activity.CreateVrManYouActivity;
import com.gardarel.vr.activity.GalleryActivity;
import com.gardarel.vr.activity.MaterialBottomActivity;
import com.gardarel.vr.activity.RVListActivity;
import com.gardarel.vr.adapter.ProjectGroupAdapter;
import com.gardarel.vr.immerse.GalleryPreviewActivity;
import com.gardarel.vr.immerse.VideoPlayerActivity;
import com.gardarel.vr.insta.PlayAndExportActivity;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.CameraBaseResponse;
import com.gardarel.vr.protocol.business.DoUploadPanoVideoResponse;
import com.gardarel.vr.protocol.business.DoUploadResourceResponse;
import com.gardarel.vr.protocol.business.GetFavoriteOfAnchorResponse;
import com.gardarel.vr.protocol.business.GetUploadPanoMediaDataResponse;
import com.gardarel.vr.protocol.business.ListFilesResponse;
import com.gardarel.vr.protocol.business.LyjAlbumResponse;
import com.gardarel.vr.protocol.business.LyjCmdResponse;
import com.gardarel.vr.protocol.business.TecheAlbumResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Entries;
import com.gardarel.vr.protocol.model.GalleryInfo;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.Topic;
import com.gardarel.vr.ricoh.HttpConnector;
import com.gardarel.vr.ricoh.RicohFile;
import com.gardarel.vr.ricoh.RicohFileInfo;
import com.gardarel.vr.service.CameraService;
import com.gardarel.vr.util.FileUtils;
import com.gardarel.vr.util.StoragePaths;
import com.gardarel.vr.utils.DebugLog;
import com.gardarel.vr.widget.MessageDialog;
import com.gardarel.vr.widget.PercentDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.common.util.DensityUtil;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Needs the pageMode and mediaType arguments that newInstance sets, because onActivityCreated
 * reads them before loading the list. Without arguments pageMode stays -1, and loadList then does
 * nothing.
 */
@ContentView(2131493149)
public class GalleryFragment extends BaseFragment {

    /**
     * 121 means photos and 130 means videos, as setMediaType sets them. Because the field is
     * static, a new instance starts with the last value set unless its arguments override it.
     */
    private static int mediaType = 121;
    private static List<WorkWrapper> cameraWorks = new ArrayList<>();
    /**
     * Set to true once a camera listing has been shown, and to false after a listing error or when
     * there is no camera url. llDel reads it to decide whether the app page may offer to delete
     * the camera copy.
     */
    private static boolean listLoaded;

    @ViewInject(R.id.emptyView)
    private View emptyView;

    @ViewInject(R.id.progress_layout)
    private View progressLayout;
    @ViewInject(R.id.progress_text)
    private TextView progressText;
    @ViewInject(R.id.progress_bar)
    private IndicatorSeekBar progressBar;

    @ViewInject(R.id.success_layout)
    View successLayout;
    @ViewInject(R.id.success_text)
    TextView successText;

    @ViewInject(R.id.action_bar)
    View actionBar;

    @ViewInject(R.id.shareButton)
    private View shareButton;
    @ViewInject(R.id.syncButton)
    private View syncButton;

    @ViewInject(R.id.photoList)
    private RecyclerView recyclerView;

    @ViewInject(R.id.emptyHint)
    private View emptyHint;

    private View cameraTypeButton;
    private View appTypeButton;
    private View parentButton;

    ProjectGroupAdapter galleryAdapter;

    /**
     * Stays -1 until the arguments are read; 0 lists the local GalleryInfo rows and 1 lists the
     * connected camera.
     */
    int pageMode = -1;
    private DbManager database;
    /**
     * Number of items in the current listing. toggleSelectAll and refreshSelectionUi compare it
     * with the selection size to tell whether everything is selected.
     */
    private int itemCount;
    /**
     * Index into galleryAdapter.getSelectedModels() of the item a sync or upload batch is working
     * on. It is 0 when no batch runs, and llSync and llUp use that as their not-busy test.
     */
    private int syncIndex;
    /**
     * The subset of cameraWorks that matches mediaType, rebuilt by initRequest on every load.
     */
    private List<WorkWrapper> shownWorks = new ArrayList<>();
    /**
     * Command name that refreshTask polls for. It is set to camera.listFiles when a listing reply
     * comes back in progress.
     */
    String pendingCommand;
    /**
     * The camera url after it is derived in onActivityCreated or in the event 34 branch of
     * onEvent. Its form chooses the protocol in loadList and deleteRemote, and the parent and
     * directory handlers edit it in place.
     */
    private String currentUrl;
    /**
     * currentUrl without /osc/commands/execute. It is prefixed to the thumbnail and file paths of
     * a listFiles reply.
     */
    private String baseUrl;
    /**
     * Set by llSave so that onFileSynced calls saveLocal when the batch ends, instead of posting
     * the reload event.
     */
    boolean saveLocalAfterSync;
    PercentDialog loadingDialog;
    /**
     * When true at the end of an upload batch, createVr runs and the go-to-library prompt is
     * skipped. createVr clears it.
     */
    private boolean pendingCreate;
    /**
     * Shared by all instances, so every camera download from syncItem goes through one xUtils
     * PriorityExecutor with a pool size of 2.
     */
    private static final PriorityExecutor DOWNLOAD_EXECUTOR = new PriorityExecutor(2, true);
    @Event(R.id.cancel)
    private void cancel(View view){
        progressLayout.setVisibility(View.GONE);
    }
    /**
     * Asks before deleting the selection. The optional check box extends the delete to the other
     * side: a camera page delete can also remove the app copy, and an app page delete can also
     * remove the camera copy.
     */
    @Event(R.id.llDel)
    private void llDel(View view){
        // Evaluates as pageMode == 1 || (pageMode == 0 && listLoaded), so the app page offers the
        // camera option only after a camera listing has loaded.
        boolean showCheckBox = pageMode == 1 || pageMode == 0 && listLoaded;
        // Reset so that the choice made in an earlier dialog does not carry over into this one.
        deleteLocal = false;
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessageText("确定要删除吗?");
        // The labels run against the setter names. The button set through setConfirmText reads 取消
        // and only dismisses; the one set through setCancelText reads 确认 and runs the delete.
        dialog.setConfirmText("取消");
        dialog.setCancelText("确认");
        if (showCheckBox) {
            String text = pageMode == 1 ? "应用" : "相机";
            dialog.setCheckText(String.format("同时删除%s内对应文件", text));
        }
        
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
                // On the camera page deleteRemote goes first, and its completion calls
                // deleteSelected when deleteLocal is set. On the app page the local files and rows
                // go first, and deleteRemote follows only when the camera option is checked, so in
                // that case the success alert comes from its completion.
                if (pageMode == 1) {
                    deleteRemote();
                } else {
                    deleteSelected();
                    if (deleteLocal) {
                        deleteRemote();
                    } else {
                        showAlert("删除成功");
                    }
                }
            }
        });
        dialog.setCheckListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follows the check box through the view's selected state at each click.
                deleteLocal = view.isSelected();
            }
        });
        dialog.show();
    }
    /**
     * On the camera page it means also delete the cached app copy; on the app page it means also
     * delete on the camera. It is read after the remote delete completes, in onResponse and in
     * deleteRemote.
     */
    boolean deleteLocal = false;

    /**
     * Starts a sync batch at the first selected item. onFileSynced advances through the rest, and
     * onSyncFailed ends the batch.
     */
    @Event(R.id.syncButton)
    private void llSync(View view) {
        // While a batch runs syncIndex is above 0, so a second tap is ignored.
        if (syncIndex > 0) {
            return;
        }
        List<BaseModel> list = galleryAdapter.getSelectedModels();
        // syncIndex is 0 here, so this is the first selected item.
        BaseModel item = list.get(syncIndex);
        String path = cacheFilePath(item.getName());
        syncItem(item.getImg_url(), item.workWrapper, path);
    }
    /**
     * Runs the same batch as the sync button, and has saveLocal run after the last item.
     */
    @Event(R.id.llSave)
    private void llSave(View view){
        saveLocalAfterSync = true;
        llSync(null);
    }

    /**
     * Hands the selection to CreateVrManYouActivity as JSON. These are the same steps as createVr,
     * except that pendingCreate is not cleared.
     */
    @Event(R.id.shareButton)
    private void llShare(View view) {
        List<BaseModel> list = galleryAdapter.getSelectedModels();
        // Drops each work wrapper so that it is not serialized into the JSON.
        for (int i = 0; i < list.size(); i++){
            list.get(i).workWrapper = null;
        }
        // Photos pass null as the second value and videos pass "1". Any other mediaType opens
        // nothing.
        if (mediaType == 121) {
            presenter.startActivityWith3Params(CreateVrManYouActivity.class, new JsonParser().toJson(list), null, "gallery");
        } else if (mediaType == 130) {
            presenter.startActivityWith3Params(CreateVrManYouActivity.class, new JsonParser().toJson(list), "1", "gallery");
        }
    }
    /**
     * Starts an upload batch to the material library. Photo batches request upload parameters
     * once, and uploadPano reuses that one response for every photo. Video batches request
     * parameters per item by file name, and the branch in onResponse that reads a
     * DoUploadPanoVideoResponse asks again for each next item.
     */
    @Event(R.id.onUploadClick)
    private void llUp(View view) {
        // A syncIndex above 0 means a sync or upload batch is already under way.
        if (syncIndex > 0) {
            presenter.showToast("上传中...", true);
            return;
        }
        if (mediaType == 121) {
            request.getUploadPanoMediaData(null, null);
        } else {
            // syncIndex is 0 here, so the first selected item's name is sent.
            BaseModel baseModel = galleryAdapter.getSelectedModels().get(syncIndex);
            String filename = baseModel.getName();
            request.doUploadPanoVideo(filename, "0", "0");
        }
    }
    @Event(R.id.selCamera)
    private void selCamera(View view) {
        presenter.startActivityWithParam(RVListActivity.class, "gallery");
    }

    /**
     * Reads the arguments, derives currentUrl and baseUrl from the camera url and opens the
     * database. Only then does it build the views and load the first listing, because loadList
     * depends on all of these.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            pageMode = getArguments().getInt("forPage");
            mediaType = getArguments().getInt("objType");
        }
        // Derive the album url from the camera's connection url
        currentUrl = CameraActivity.uri;
        if (currentUrl != null) {
            if (currentUrl.startsWith("rtsp://")) {
                currentUrl = CameraActivity.uri.replace("rtsp", "http").replace("8554/prev",
                        "8080/?level=3&pretty=true");
            } else if (currentUrl.contains("osc/commands/execute")) {
                baseUrl = currentUrl.replace("/osc/commands/execute", "");
            } else if (currentUrl.contains(":8080/command")) {
                currentUrl = currentUrl.replace("command", "fileList?Number=20");
            }
        }

        // Opens the xUtils database named gardarel at version 2, which holds the GalleryInfo rows
        // of synced files.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("gardarel")
                .setDbVersion(2);
        database = x.getDb(daoConfig);
        initViews();
        loadList();
    }

    /**
     * Empties the static work list so that the next loadList for that camera runs CameraWorksTask
     * again instead of reusing works from an earlier view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cameraWorks.clear();
    }

    /**
     * Dispatches each reply by its api number. The camera-specific numbers are checked first, and
     * anything else is read as a BaseResponse with a status.
     */
    @Override
    public void onResponse(int api, Object data) {
        super.onResponse(api, data);
        // 200003 is the last request of the Teche-form delete and 300014 is the comma-joined
        // delete; either one marks the camera deletion as done. The camera page then also removes
        // the app copies when asked, or else reloads. The app page posts event 35, which onEvent
        // answers with loadList.
        if (api == 200003 || api == 300014) {
            if (pageMode == 1) {
                if (deleteLocal) {
                    deleteSelected();
                } else {
                    loadList();
                }
            } else if (pageMode == 0) {
                EventMessage event = new EventMessage();
                event.setType(35);
                presenter.postEvent(event);
            }
            showAlert("删除成功");
        } else if (api == 10005) {
            // Status poll reply from refreshTask. inProgress schedules another poll after 2000 ms,
            // and done stops polling and handles pendingCommand.
            CameraBaseResponse resp = (CameraBaseResponse) data;
            if ("inProgress".equals(resp.getState())) {
                x.task().postDelayed(refreshTask, 2000);
            } else if ("done".equals(resp.getState())) {
                x.task().removeCallbacks(refreshTask);
                if ("camera.listFiles".equals(pendingCommand)) {
                    actionBar.setVisibility(View.GONE);
                    galleryAdapter.a(new ArrayList<BaseModel>());
                    galleryAdapter.e();
                    listLoaded = true;
                    ListFilesResponse listResponse = (ListFilesResponse) data;
                    itemCount = listResponse.results.entries.size();
                    if (itemCount == 0) {
                        emptyHint.setVisibility(View.VISIBLE);
                    } else {
                        emptyHint.setVisibility(View.GONE);
                    }
                    List<BaseModel> outputList = new ArrayList<>();
                    for (int i = 0; i < listResponse.results.entries.size(); i++) {
                        Entries entries = listResponse.results.entries.get(i);
                        // Files ending in .sti, in any letter case, are skipped.
                        if(entries.fileUrl.toLowerCase().endsWith(".sti"))continue;
                        String dateModel = TimeUtil.formatDate(entries.dateTimeZone);
                        // A new date group starts whenever an entry's date differs from the last
                        // group's name, so entries must arrive grouped by date. Dates D1, D1, D2,
                        // D1 give three groups, not two.
                        if (outputList.size() == 0 || !outputList.get(outputList.size() - 1).getName().equals(dateModel)) {
                            BaseModel model = new BaseModel();
                            model.setName(dateModel);
                            model.project = new ArrayList<>();
                            outputList.add(model);
                        }
                        Project model = new Project();
                        model.setName(entries.name);
                        model.setBrief(dateModel);
                        // Thumbnail and file paths in the reply are joined onto baseUrl, the host
                        // part of the osc url.
                        model.setThumburl(baseUrl + entries.thumbnail);
                        model.setImg_url(baseUrl + entries.fileUrl);
                        model.setPlaying(entries.isTour);
                        outputList.get(outputList.size() - 1).project.add(model);
                    }
                    galleryAdapter.a(outputList);
                    activity.dismissLoading();
                } else if ("camera._changeResolution".equals(pendingCommand)) {
                }
            }
        } else if (api == 100032) {
            // Reply to the camera.delete command that deleteRemote sends. done finishes the same
            // way as the other camera deletes; any other state reloads the list and reports the
            // failure.
            if ("done".equals(((CameraBaseResponse) data).getState())) {
                if (pageMode == 1) {
                    if (deleteLocal) {
                        deleteSelected();
                    } else {
                        loadList();
                    }
                } else if (pageMode == 0) {
                    EventMessage event = new EventMessage();
                    event.setType(35);
                    presenter.postEvent(event);
                }
                showAlert("删除成功");
            } else {
                loadList();
                presenter.showToast("删除失败", true);
            }
        } else if (api == 100028) {
            // First reply to the listFiles request from loadList. An inProgress state switches to
            // polling with pendingCommand set to camera.listFiles, and the listing itself then
            // arrives through the 10005 branch.
            CameraBaseResponse resp = (CameraBaseResponse) data;
            if ("inProgress".equals(resp.getState())) {
                pendingCommand = "camera.listFiles";
                x.task().postDelayed(refreshTask, 2000);
            } else if ("error".equals(resp.getState())) {
                listLoaded = false;
                emptyView.setVisibility(View.VISIBLE);
                activity.dismissLoading();
            }
        } else if (api == 300013) {
            // Reply from the fileList form: a flat list of file names, shown as a single group
            // with no date name.
            LyjAlbumResponse albumResp = (LyjAlbumResponse) data;
            actionBar.setVisibility(View.GONE);
            galleryAdapter.a(new ArrayList<BaseModel>());
            listLoaded = true;
            itemCount = albumResp.Files.size();
            if (itemCount == 0) {
                emptyHint.setVisibility(View.VISIBLE);
            } else {
                emptyHint.setVisibility(View.GONE);
            }
            List<BaseModel> outputList = new ArrayList<>();
            BaseModel group = new BaseModel();
            group.project = new ArrayList<>();
            outputList.add(group);
            String url = currentUrl.replace("fileList?Number=20", "download?FileName=");
            String url2 = currentUrl.replace("fileList?Number=20", "image/");
            for (int i = 0; i < albumResp.Files.size(); i++) {
                Project model = new Project();
                String name = albumResp.Files.get(i);
                model.setImg_url(url + name);
                model.setThumburl(url2
                        + name.substring(0, name.indexOf("."))
                        + ".thm"
                );
                // Only names ending in .jpg are flagged as photos.
                model.setPlaying(name.endsWith(".jpg"));
                model.setName(name);
                model.setBrief(name);
                outputList.get(0).project.add(model);
            }
            galleryAdapter.a(outputList);
            activity.dismissLoading();
        } else if (api == 200001) {
            // Reply from the ?level=3&pretty=true form: a three-level tree of date folders,
            // capture folders and files. Each capture folder yields at most one item, taken from
            // the first file whose name contains TecheStitched.
            TecheAlbumResponse albumResp = (TecheAlbumResponse) data;
            actionBar.setVisibility(View.GONE);
            galleryAdapter.a(new ArrayList<BaseModel>());
            listLoaded = true;
            // Counted only as items are added below, because capture folders of the other media
            // type and folders without a stitched file are left out.
            itemCount = 0;
            List<BaseModel> outputList = new ArrayList<>();
            for (int i = 0; i < albumResp.children.size(); i++) {
                TecheAlbumResponse child1 = albumResp.children.get(i);
                // Date folders without capture folders are skipped before any group is made. A
                // date folder whose captures all fail the filters still gets a group, which stays
                // empty.
                if (child1.children == null || child1.children.size() == 0) {
                    continue;
                }
                String dateModel = TimeUtil.formatTecheName(child1.name);
                if (outputList.size() == 0 || !outputList.get(outputList.size() - 1).getName().equals(dateModel)) {
                    BaseModel model = new BaseModel();
                    model.setName(dateModel);
                    model.project = new ArrayList<>();
                    outputList.add(model);
                }
                for (int j = 0; j < child1.children.size(); j++) {
                    TecheAlbumResponse child2 = child1.children.get(j);
                    if (child2.children == null || child2.children.size() == 0) {
                        continue;
                    }
                    for (int k = 0; k < child2.children.size(); k++) {
                        String name = child2.children.get(k).name;
                        if (name.contains("TecheStitched")) {
                            Project model = new Project();
                            model.setBrief(dateModel);

                            model.setImg_url(currentUrl.replace("?level=3&pretty=true",
                                    child1.name
                                            + File.separator
                                            + child2.name
                                            + File.separator
                                            + name
                                    )
                                    + "?secret="
                                    + CameraService.httpSecret
                            );
                            model.setThumburl("file");
                            // A capture counts as a photo when its folder name ends in .jpg or
                            // starts with Photo_ or PHOTO_. Everything else is treated as video.
                            model.setPlaying(child2.name.endsWith(".jpg") || child2.name.startsWith("Photo_") || child2.name.startsWith("PHOTO_"));
                            // Photos are kept only on the photo tab and are named after the folder
                            // plus .jpg. Videos are kept only on the video tab and are named from
                            // formatTecheName plus .mp4.
                            if (mediaType == 121) {
                                if (model.getPlaying()) {
                                    model.setName(child2.name + ".jpg");
                                    outputList.get(outputList.size() - 1).project.add(model);
                                    itemCount++;
                                }
                            } else {
                                if (!model.getPlaying()) {
                                    model.setName(TimeUtil.formatTecheName(child2.name) + ".mp4");
                                    outputList.get(outputList.size() - 1).project.add(model);
                                    itemCount++;
                                }
                            }

                            // Only the first stitched file of a capture folder is used.
                            break;
                        }
                    }
                }
            }
            if (itemCount == 0) {
                emptyHint.setVisibility(View.VISIBLE);
            } else {
                emptyHint.setVisibility(View.GONE);
            }
            galleryAdapter.a(outputList);
            activity.dismissLoading();
        } else {
            BaseResponse response = (BaseResponse) data;
            // A non-success status shows the server message. For the video upload parameters it
            // also ends the batch, as the other upload failures do.
            if (!response.getStatus().equals(1)) {
                showToast(response.getInfo());
                if (api == 133) {
                    showGoToLibraryDialog();
                    syncIndex = 0;
                }
            } else if (api == 98) {
                // Photo upload parameters. uploadPano starts with the item at syncIndex, which is
                // 0 when llUp started the batch.
                uploadPano((GetUploadPanoMediaDataResponse) data, galleryAdapter.getSelectedModels().get(syncIndex));
            }
            // Per-item video upload parameters. syncIndex is advanced before the upload, so on
            // completion it already points to the next item, and after the last one it equals the
            // selection size. With 2 selected, the first reply moves it to 1 and uploads item 0.
            // The second reply moves it to 2 and uploads item 1, and that upload's success resets
            // it to 0.
            if (api == 133 && response.getStatus().equals(1)) {
                List<BaseModel> list = galleryAdapter.getSelectedModels();
                BaseModel baseModel = list.get(syncIndex);
                String path = cacheFilePath(baseModel.getName());
                String filename = baseModel.getName();
                syncIndex++;
                progressLayout.setVisibility(View.VISIBLE);
                progressText.setText(String.format("正在上传全景视频至素材库(%d/%d)", syncIndex, list.size()));
                // Integer division: with 3 selected the bar shows 33, 66 and then 99.
                progressBar.setProgress(100 / list.size() * syncIndex);
                try {
                    GalleryInfo galleryInfo = database.selector(GalleryInfo.class).where("name", "=", filename).findFirst();
                    // The file must already be in the app cache and have a GalleryInfo row, which
                    // onFileSynced writes. Otherwise the batch ends with a hint to sync first.
                    if (FileUtils.exists(path) && galleryInfo != null) {
                        // A stored media id means the file was uploaded before, so that id is
                        // reused and the upload is skipped. Event 36 resets these ids to 0 to
                        // force a new upload.
                        if (galleryInfo.getMediaId() != 0) {
                            baseModel.setId(String.valueOf(galleryInfo.getMediaId()));
                            if (syncIndex == galleryAdapter.getSelectedModels().size()) {
                                syncIndex = 0;
                                showGoToLibraryDialog();
                                if (pendingCreate) {
                                    createVr();
                                }
                            } else {
                                BaseModel baseModel2 = galleryAdapter.getSelectedModels().get(syncIndex);
                                request.doUploadPanoVideo(baseModel2.getName(), "0", "0");
                            }
                            return;
                        }
                    } else {
                        showGoToLibraryDialog();
                        if (pageMode == 1) {
                            presenter.showToast("请先同步到应用", true);
                        } else {
                            presenter.showToast("文件不存在", true);
                        }
                        syncIndex = 0;
                        return;
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // Reached when the row's media id is 0, or when the database lookup threw. The
                // upload uses the credentials, object path, bucket and callback from this reply.
                DoUploadPanoVideoResponse response2 = (DoUploadPanoVideoResponse) data;
                OssUploader.resumableUpload(activity, response2.getAccessKeyId(), response2.getAccessKeySecret(),
                        response2.getSecurityToken(), response2.getEndpoint(),
                        response2.getObjectPath(),
                        response2.getBucket(), filename, path, response2.getCallbackUrl(), response2.getCallbackBody(),
                        new OSSProgressCallback<ResumableUploadRequest>() {
                            @Override
                            public void onProgress(ResumableUploadRequest resumableUploadRequest, long currentSize, long totalSize) {
                                LogUtils.logInfo("Alex Progress(%s)", "currentSize = " + currentSize
                                        + ", totalSize = " + totalSize + ", progress = " + (currentSize * 100 / totalSize));
                            }
                        },
                        new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                            @Override
                            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                                // The server callback body carries the new media id. It is saved
                                // in the row and on the model, and createVr later serializes the
                                // model.
                                DoUploadResourceResponse uploadResourceResponse = new JsonParser().fromJson(result.getServerCallbackReturnBody(), DoUploadResourceResponse.class);
                                try {
                                    GalleryInfo galleryInfo = database.selector(GalleryInfo.class).where("name", "=", filename).findFirst();
                                    if (uploadResourceResponse.getId() != null) {
                                        galleryInfo.setMediaId(uploadResourceResponse.getId());
                                        baseModel.setId(String.valueOf(uploadResourceResponse.getId()));
                                    }
                                    database.saveOrUpdate(galleryInfo);
                                    LogUtils.logInfo("Alex onSuccess %s, %d", galleryInfo.getName(), galleryInfo.getMediaId());
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                                // syncIndex was advanced before the upload, so equality with the
                                // selection size means this was the last item.
                                if (syncIndex == galleryAdapter.getSelectedModels().size()) {
                                    syncIndex = 0;
                                    showGoToLibraryDialog();
                                    if (pendingCreate) {
                                        createVr();
                                    }
                                } else {
                                    BaseModel baseModel2 = galleryAdapter.getSelectedModels().get(syncIndex);
                                    // GalleryFragment.this is needed here because the callback
                                    // parameter named request hides the fragment's request field.
                                    GalleryFragment.this.request.doUploadPanoVideo(baseModel2.getName(), "0", "0");
                                }
                            }

                            @Override
                            public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                                // Any upload failure ends the whole batch; the remaining items are
                                // not tried.
                                syncIndex = 0;
                                showGoToLibraryDialog();
                                LogUtils.logInfo("Alex onFailure(%s)", clientException != null ? clientException.getMessage() : String.valueOf(serviceException));
                            }
                        });
            } else if (api == 75) {
                // Topics without projects are removed in place. i-- checks again the index that
                // the next topic has shifted into.
                List<Topic> inputList = ((GetFavoriteOfAnchorResponse) data).getData();
                for (int i = 0; i < inputList.size(); i++) {
                    if (inputList.get(i).project == null || inputList.get(i).project.size() == 0) {
                        inputList.remove(i);
                        i--;
                    }
                }
                galleryAdapter.a((Collection) inputList);
                activity.dismissLoading();
            }
        }

    }

    /**
     * Only the camera listing and the video upload parameter requests have failure handling here.
     * Every api still goes through super.onError first.
     */
    @Override
    public void onError(int api) {
        super.onError(api);
        // A failed camera listing shows the empty view, the same as an error state in its reply
        // does.
        if (api == 100028) {
            listLoaded = false;
            emptyView.setVisibility(View.VISIBLE);
            activity.dismissLoading();
        } else if (api == 133) {
            // A failed video upload parameter request ends the batch, as the other upload
            // failures do.
            showGoToLibraryDialog();
            syncIndex = 0;
        }
    }

    /**
     * Reacts to events posted through the presenter, including type 35, which this class posts
     * after deletes and syncs.
     */
    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);
        // Type 18 scrolls the list back to the top.
        if (event.getType() == 18) {
            recyclerView.scrollToPosition(0);

        } else if (event.getType() == 34 && pageMode == 1) {
            // Reloads the camera url and derives the album url from it as onActivityCreated does.
            // baseUrl is only read for the osc form.
            currentUrl = CameraActivity.uri;
            if (currentUrl != null) {
                baseUrl = currentUrl.replace("/osc/commands/execute", "");
                if (currentUrl.startsWith("rtsp://")) {
                    currentUrl = currentUrl.replace("rtsp", "http").replace("8554/prev", "8080/?level=3&pretty=true");
                } else if (currentUrl.contains(":8080/command")) {
                    currentUrl = currentUrl.replace("command", "fileList?Number=20");
                }
            }
            emptyView.setVisibility(View.GONE);
            loadList();
        } else if (event.getType() == 35) {
            // Type 35 reloads the listing. Delete and sync completions post it.
            loadList();
        } else if (event.getType() == 36) {
            // Type 36 sets the stored media id of each selected item back to 0, so the next upload
            // of those files sends them again instead of reusing the id.
            try {
                for (int i = 0; i < galleryAdapter.getSelectedModels().size(); i++) {
                    BaseModel baseModel = galleryAdapter.getSelectedModels().get(i);
                    GalleryInfo galleryInfo = database.selector(GalleryInfo.class).where("name", "=", baseModel.getName()).findFirst();
                    galleryInfo.setMediaId(0);
                    database.saveOrUpdate(galleryInfo);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }  else if (event.getType() == 37) {
            // Type 37 drops any selection. Selection mode is enabled only when the event index is
            // 1.
            galleryAdapter.clearSelection();
            actionBar.setVisibility(View.GONE);
            galleryAdapter.selectable = event.getIndex() == 1;
            galleryAdapter.e();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Builds the adapter and, on the two gallery pages, the header with the photo and video
     * buttons and the parent folder button. It then wires item taps to either selection or
     * preview.
     */
    private void initViews() {
        galleryAdapter = new ProjectGroupAdapter(new ArrayList<BaseModel>());
        galleryAdapter.j(5);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(galleryAdapter);
        View v = new View(activity);
        // A blank view 80 dp high with MATCH_PARENT width (-1), passed to galleryAdapter.c.
        v.setLayoutParams(new FrameLayout.LayoutParams(-1, DensityUtil.dip2px(80), Gravity.CENTER));
        galleryAdapter.c(v);
        // Only pageMode 0 and 1 get the header. Its buttons either switch mediaType or move up one
        // folder, and then reload the list.
        if (pageMode == 0 || pageMode == 1) {
            actionBar.setVisibility(View.GONE);
            View headerView = View.inflate(activity, 2131493016, null);
            cameraTypeButton = headerView.findViewById(R.id.cameraTypeButton);
            appTypeButton = headerView.findViewById(R.id.appTypeButton);
            parentButton = headerView.findViewById(R.id.parentButton);
            // Highlights the button that matches mediaType, whether carried over from an earlier
            // instance or read from the arguments.
            setMediaType(mediaType == 121);
            View.OnClickListener typeListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == parentButton.getId()) {
                        // Go up one folder level in the camera's album url
                        int i1 = currentUrl.indexOf(":8080/") + 6;
                        int i2 = currentUrl.indexOf("/", i1);
                        int i3 = currentUrl.lastIndexOf("/");
                        if (i2 < i3) {
                            currentUrl = currentUrl.substring(0, i2 + 1);
                        } else if (i2 == i3){
                            currentUrl = currentUrl.substring(0, i1);
                            parentButton.setVisibility(View.INVISIBLE);
                        }

                    } else {
                        setMediaType(view.getId() == cameraTypeButton.getId());
                    }
                    // Any header tap leaves selection mode, posts code 3701 through the presenter,
                    // and reloads for the new type or folder.
                    galleryAdapter.selectable = false;
                    actionBar.setVisibility(View.GONE);
                    presenter.sendCode(3701);
                    loadList();
                }
            };
            cameraTypeButton.setOnClickListener(typeListener);
            appTypeButton.setOnClickListener(typeListener);
            parentButton.setOnClickListener(typeListener);
            galleryAdapter.a(headerView);
        }
        galleryAdapter.selectListener = new ProjectGroupAdapter.OnProjectSelectListener() {
            @Override
            public void onItemSelected(int i, int j) {
                // In selection mode a tap only refreshes the action bar and counters; otherwise
                // the tap opens the item.
                if (galleryAdapter.selectable) {
                    refreshSelectionUi();
                } else {
                    LogUtils.logInfo("Alex mAdapter.onClick(%d %d) ", i, j);
                    BaseModel baseModel = galleryAdapter.f().get(i).project.get(j);
                    // A directory entry goes down one level and lists it through the Teche form.
                    // The parent button appears once the url has a folder after :8080/.
                    if (baseModel.getThumburl().equals("directory")) {
                        currentUrl += baseModel.getName() + File.separator;
                        request.getRawRequest(200001, TecheAlbumResponse.class, currentUrl);
                        int i1 = currentUrl.indexOf(":8080/") + 6;
                        int i2 = currentUrl.indexOf("/", i1);
                        if (i2 > i1) {
                            parentButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        String localFilePath = cacheFilePath(baseModel.getName());
                        if (mediaType == 121) {
                            // Photos: an .ins work that is not yet in the cache and has a wrapper
                            // opens PlayAndExportActivity with the work's urls. Anything else is
                            // previewed from the cached file when it exists, or else from the
                            // remote url.
                            if (baseModel.getImg_url().contains(".ins") && !FileUtils.exists(localFilePath) && baseModel.workWrapper != null) {
                                PlayAndExportActivity.launchActivity(getContext(), baseModel.workWrapper.getUrls());
                            } else {
                                presenter.startActivityWith2Params(GalleryPreviewActivity.class, baseModel.getName(),
                                        FileUtils.exists(localFilePath)
                                                ? "file://" + localFilePath
                                                : baseModel.getImg_url()
                                );
                            }
                        } else {
                            // Videos: an .ins work with a wrapper always opens
                            // PlayAndExportActivity, even when a cached copy exists.
                            if (baseModel.getImg_url().contains(".ins") && baseModel.workWrapper != null) {
                                PlayAndExportActivity.launchActivity(getContext(), baseModel.workWrapper.getUrls());
                            } else if (baseModel.getImg_url().contains("download?FileName=") && !FileUtils.exists(localFilePath)) {
                                presenter.showToast("请先同步到应用", true);
                            } else {
                                // Plays the cached copy if there is one, or else the remote url,
                                // with "3" passed as the third value.
                                presenter.startActivityWith3Params(VideoPlayerActivity.class, baseModel.getName(),
                                        FileUtils.exists(localFilePath)
                                                ? "file://" + localFilePath
                                                : baseModel.getImg_url(),
                                        "3");
                            }
                        }
                    }
                }
            }
        };
    }

    // Polls the status of the pending camera command
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Replaces execute with status in the osc url and sends the pending command name. The
            // reply comes back as api 10005, which schedules this task again while the state is
            // inProgress.
            request.postRawRequestWithMap(10005,
                    ListFilesResponse.class,
                    currentUrl.replace("execute", "status"),
                    "3.0", pendingCommand, null);
        }
    };

    /**
     * Clears and refills the list for the current pageMode and mediaType. The app page reads from
     * the database right away. The camera page shows the loading indicator and sends a request or
     * starts a task, whose result fills the list later.
     */
    private void loadList() {
        if (pageMode == 0) {
            try {
                actionBar.setVisibility(View.GONE);
                galleryAdapter.a(new ArrayList<BaseModel>());
                galleryAdapter.e();
                // LIKE with a leading % matches names ending in .jpg or .mp4, so each tab shows
                // only its own type.
                String suffix = mediaType == 121 ? "%.jpg" : "%.mp4";
                // Ordered on dateTimeZone, so rows with the same day label are next to each other
                // and fall into one group below.
                List<GalleryInfo> galleryInfoList = database.selector(GalleryInfo.class)
                        .where("name", "LIKE", suffix)
                        .orderBy("dateTimeZone", true)
                        .findAll();
                // Both the count and the loop treat a null result as an empty list.
                itemCount = galleryInfoList == null ? 0 : galleryInfoList.size();
                if (itemCount == 0) {
                    emptyHint.setVisibility(View.VISIBLE);
                } else {
                    emptyHint.setVisibility(View.GONE);
                }
                List<BaseModel> outputList = new ArrayList<>();
                for (int i = 0; galleryInfoList != null && i < galleryInfoList.size(); i++) {
                    GalleryInfo info = galleryInfoList.get(i);
                    if (outputList.size() == 0 || !outputList.get(outputList.size() - 1).getName().equals(info.getDateTimeZone())) {
                        BaseModel model = new BaseModel();
                        model.setName(info.getDateTimeZone());
                        model.project = new ArrayList<>();
                        outputList.add(model);
                    }
                    Project model = new Project();
                    // The media id stored by the upload path; it is 0 when the file was never
                    // uploaded.
                    model.setId(String.valueOf(info.getMediaId()));
                    model.setName(info.getName());
                    // Both urls hold the cache path that onFileSynced wrote.
                    model.setThumburl(info.getThumbnail());
                    model.setImg_url(info.getFileUrl());
                    model.setPlaying(info.isTour());
                    outputList.get(outputList.size() - 1).project.add(model);
                }
                galleryAdapter.a(outputList);
            } catch (DbException e) {
                e.printStackTrace();
            }

        } else if (pageMode == 1) {
            // Without a camera url there is nothing to list, so the empty view is shown and no
            // request is sent.
            if (currentUrl == null) {
                listLoaded = false;
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            activity.showLoading(null);
            if (currentUrl.contains("osc/commands/execute")) {
                Map<String, String> params = new HashMap<>();
                params.put("fileType", mediaType == 121 ? "image" : "video");
                params.put("entryCount", "1");
                params.put("startPosition", "0");
                params.put("maxSize", "5");
                params.put("typeVersion", "tours");
                request.postRawRequestWithMap(100028, CameraBaseResponse.class, currentUrl, "3.0", "camera.listFiles", params);
            } else if (currentUrl.contains("8080/?level=3&pretty=true")) {
                request.getRawRequest(200001, TecheAlbumResponse.class, currentUrl);
            } else if (currentUrl.contains("fileList?Number")) {
                String url = currentUrl + "&Page=1&Type=" + (mediaType == 121 ? "Image" : "Video");
                request.postRawRequest(300013, LyjAlbumResponse.class, url);
            } else if (currentUrl.contains("http://192.168.42.1")) {
                // Camera works are fetched once and kept in the static list; later loads only
                // filter them again for mediaType.
                if (cameraWorks.size() == 0) {
                    new CameraWorksTask((GalleryActivity) getActivity()).execute();
                } else {
                    initRequest();
                }
            } else if (currentUrl.contains("http://192.168.1.1")){
                RicohListTask task = new RicohListTask();
                task.execute();
            }
        }
    }

    /**
     * Shows the action bar while at least one selected model reports getSelected, with share on
     * the app page and sync on the camera page. It then posts event 3702, with the selection count
     * as the index and, as the payload, whether that count equals itemCount.
     */
    private void refreshSelectionUi() {
        if (pageMode == 0) {
            syncButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.VISIBLE);
        } else {
            syncButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
        }
        int selectedCount = galleryAdapter.getSelectedModels().size();
        boolean noSelected = true;
        for (int i = 0; i < selectedCount; i++) {
            if (galleryAdapter.getSelectedModels().get(i).getSelected()) {
                noSelected = false;
                break;
            }
        }
        if (noSelected) {
            actionBar.setVisibility(View.GONE);
        } else {
            actionBar.setVisibility(View.VISIBLE);
        }
        EventMessage event = new EventMessage();
        event.setType(3702);
        event.setPayload(itemCount == selectedCount);
        event.setIndex(selectedCount);
        presenter.postEvent(event);
    }

    /**
     * Builds the listing from cameraWorks for the current mediaType, grouped by the day of each
     * work's creation time. Each item keeps its WorkWrapper for export and delete.
     */
    void initRequest() {
        shownWorks.clear();
        for (WorkWrapper work : cameraWorks) {
            if (mediaType == 121 ? work.isPhoto() : work.isVideo()) {
                shownWorks.add(work);
            }
        }
        DebugLog.log("shownList.size " + shownWorks.size());
        actionBar.setVisibility(View.GONE);
        galleryAdapter.a(new ArrayList<BaseModel>());
        galleryAdapter.e();
        listLoaded = true;
        itemCount = shownWorks.size();
        if (itemCount == 0) {
            emptyHint.setVisibility(View.VISIBLE);
        } else {
            emptyHint.setVisibility(View.GONE);
        }
        List<BaseModel> outputList = new ArrayList<>();
        for (int i = 0; i < shownWorks.size(); i++) {
            WorkWrapper work = shownWorks.get(i);
            // Consecutive works with the same day string share a group, as in the other listings.
            String dateModel = TimeUtil.toDayString(TimeUtil.formatTimestamp(work.getCreationTime()));
            if (outputList.size() == 0 || !outputList.get(outputList.size() - 1).getName().equals(dateModel)) {
                BaseModel model = new BaseModel();
                model.setName(dateModel);
                model.project = new ArrayList<>();
                outputList.add(model);
            }
            Project model = new Project();
            // The first url stands for the whole work. It serves as the thumbnail and the image
            // url, and through workName it gives the name the synced file gets.
            String url = work.getUrls()[0];
            model.setName(workName(url));
            model.setBrief(dateModel);
            model.setThumburl(url);
            model.workWrapper = work;
            model.setImg_url(url);
            outputList.get(outputList.size() - 1).project.add(model);
        }
        activity.dismissLoading();
        galleryAdapter.a(outputList);
    }

    /**
     * The name a camera work is listed and synced under: its url drops the folder and the last 5
     * characters, then takes an extension by type. .../VID_1.insv becomes VID_1.mp4, and
     * .../IMG_2.insp becomes IMG_2.jpg.
     */
    private static String workName(String url) {
        return url.substring(url.lastIndexOf("/") + 1, url.length() - 5)
                + (url.endsWith(".insv") ? ".mp4" : ".jpg");
    }

    /**
     * Deletes the local file and the GalleryInfo row of each selected item, then refreshes. The
     * camera page posts event 35; the app page reloads unless a camera delete is still to follow.
     */
    void deleteSelected() {
        for (int i = 0; i < galleryAdapter.getSelectedModels().size(); i++) {
            BaseModel baseModel = galleryAdapter.getSelectedModels().get(i);
            String path = baseModel.getImg_url();
            // Camera page urls are not local paths, so their cached copy is deleted instead. App
            // page urls are the local paths of those copies.
            if (pageMode == 1) {
                path = cacheFilePath(baseModel.getName());
            }
            FileUtils.delete(new File(path));
            // Rows are matched by name, the same key that the sync and upload paths use.
            try {
                database.delete(GalleryInfo.class, WhereBuilder.b("name", "=", baseModel.getName()));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        if (pageMode == 1) {
            EventMessage event = new EventMessage();
            event.setType(35);
            presenter.postEvent(event);
        } else if (pageMode == 0) {
            // With deleteLocal set, llDel calls deleteRemote next, and its completion posts event
            // 35, which reloads the list.
            if (!deleteLocal) {
                loadList();
            }
        }
    }

    // Deletes the selected files on the connected camera
    void deleteRemote() {

        // osc form: a single camera.delete command with all selected names, sent to
        // CameraActivity.uri; its reply comes back as api 100032.
        if (currentUrl.contains("osc/commands/execute")) {
            Map params = new HashMap<>();
            List<String> fileUrls = new ArrayList<>();
            for (int i = 0; i < galleryAdapter.getSelectedModels().size(); i++) {
                fileUrls.add(galleryAdapter.getSelectedModels().get(i).getName());
            }
            params.put("fileUrls", fileUrls);
            request.postRawRequestWithMap(100032,
                    CameraBaseResponse.class,
                    CameraActivity.uri,
                    "3.0",
                    "camera.delete",
                    params
            );
        } else if (currentUrl.contains("8080/?level=3&pretty=true")) {
            // Teche form: one HTTP DELETE per file url. All but the last use api 200002, which
            // onResponse reads as a plain BaseResponse; the last uses 200003, so only its reply
            // finishes the delete. With 3 selected: two 200002 requests, then one 200003.
            List<BaseModel> baseModels = galleryAdapter.getSelectedModels();
            for (int i = 0; i < baseModels.size() - 1; i++) {
                BaseModel baseModel = baseModels.get(i);
                request.deleteRawRequest(200002, BaseResponse.class, baseModel.getImg_url());
            }
            BaseModel lastOne = baseModels.get(baseModels.size() - 1);
            request.deleteRawRequest(200003, BaseResponse.class, lastOne.getImg_url());
        } else if (currentUrl.contains("fileList?Number")) {
            // fileList form: names are cut at their first dot and joined with commas, so A.jpg and
            // B.mp4 give command?DeleteFile=A,B in place of fileList?Number=20. The substring call
            // drops the trailing comma.
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < galleryAdapter.getSelectedModels().size(); i++) {
                BaseModel baseModel = galleryAdapter.getSelectedModels().get(i);
                names.append(baseModel.getName().substring(0, baseModel.getName().indexOf(".")) + ",");
            }
            String url = currentUrl.replace("fileList?Number=20", "command?DeleteFile=") +
                    names.substring(0, names.length() -1);
            request.postRawRequest(300014, LyjCmdResponse.class, url);
        } else if (currentUrl.contains("http://192.168.42.1")) {
            // Camera SDK form: every delete url of every selected work is collected for a single
            // deleteFileList call.
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < galleryAdapter.getSelectedModels().size(); i++) {
                BaseModel baseModel = galleryAdapter.getSelectedModels().get(i);
                // App page items come from the database without a workWrapper. Theirs is the
                // camera work of the same name.
                for (int j = 0; baseModel.workWrapper == null && j < cameraWorks.size(); j++) {
                    if (baseModel.getName().equals(workName(cameraWorks.get(j).getUrls()[0]))) {
                        baseModel.workWrapper = cameraWorks.get(j);
                    }
                }
                if (baseModel.workWrapper != null) {
                    urls.addAll(Arrays.asList(baseModel.workWrapper.getUrlsForDelete()));
                }
            }
            // onSuccessful removes the deleted works from the static list so that later loads do
            // not show them, then finishes the same way as the other forms.
            InstaCameraManager.getInstance().deleteFileList(urls, new ICameraOperateCallback() {

                @Override
                public void onSuccessful() {
                    for (int i = 0; i < galleryAdapter.getSelectedModels().size(); i++) {
                        BaseModel baseModel = galleryAdapter.getSelectedModels().get(i);
                        cameraWorks.remove(baseModel.workWrapper);
                    }
                    if (pageMode == 1) {
                        if (deleteLocal) {
                            deleteSelected();
                        } else {
                            loadList();
                        }
                    } else if (pageMode == 0) {
                        EventMessage event = new EventMessage();
                        event.setType(35);
                        presenter.postEvent(event);
                    }
                    showAlert("删除成功");
                }

                @Override
                public void onFailed() {
                }

                @Override
                public void onCameraConnectError() {
                }
            });
        }
    }

    /**
     * Fetches all camera works off the main thread, then replaces cameraWorks and builds the
     * listing. It holds the activity weakly and skips the update when the activity is gone or the
     * task was cancelled.
     */
    private class CameraWorksTask extends AsyncTask<Void, Void, List<WorkWrapper>> {
        private WeakReference<GalleryActivity> activityRef;

        @Override
        protected List<WorkWrapper> doInBackground(Void... voids) {
            // Runs in the background and builds the works from the camera's http prefix, its info
            // map and its two url lists.
            return WorkUtils.getAllCameraWorks(InstaCameraManager.getInstance().getCameraHttpPrefix(),
                    InstaCameraManager.getInstance().getCameraInfoMap(),
                    InstaCameraManager.getInstance().getAllUrlList(), InstaCameraManager.getInstance().getRawUrlList());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GalleryActivity activity = activityRef.get();
        }

        private CameraWorksTask(GalleryActivity activity) {
            this.activityRef = new WeakReference<GalleryActivity>(activity);
        }

        @Override
        protected void onPostExecute(List<WorkWrapper> workWrappers) {
            super.onPostExecute(workWrappers);
            GalleryActivity activity = activityRef.get();
            if (activity == null || isCancelled()) {
                return;
            }
            // The static list is replaced rather than merged, so works no longer on the camera
            // drop out.
            cameraWorks.clear();
            cameraWorks.addAll(workWrappers);
            initRequest();
        }
    }

    /**
     * Ends a sync or upload batch in the UI: it hides the progress panel, leaves selection mode,
     * posts code 3701 and, unless pendingCreate is set, offers to open the material library.
     * View.post runs the block on the UI thread, so it can be called from upload callbacks.
     */
    void showGoToLibraryDialog() {
        actionBar.post(new Runnable() {
            @Override
            public void run() {
                progressLayout.setVisibility(View.GONE);

                galleryAdapter.selectable = false;
                actionBar.setVisibility(View.GONE);
                galleryAdapter.e();
                presenter.sendCode(3701);

                if (!pendingCreate) {
                    MessageDialog dialog = new MessageDialog(getContext());
                    dialog.setMessageText("前往素材库?");
                    dialog.setSubMessageText("给你的作品加点料");
                    // As in llDel, the setConfirmText button reads 关闭 and only dismisses, while
                    // the setCancelText button reads 确认 and opens MaterialBottomActivity.
                    dialog.setConfirmText("关闭");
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
                            // Passes 1 for the video tab (mediaType 130) and 0 otherwise.
                            MaterialBottomActivity.startActivity(presenter,
                                    mediaType == 130 ? 1 : 0, "work", null, false);
                        }
                    });
                    dialog.show();
                }
            }
        });
    }
    /**
     * Shows a percentage dialog with 保存中... and runs SaveLocalTask, given this fragment, on the
     * xUtils task manager.
     */
    void saveLocal() {
        loadingDialog = new PercentDialog(activity);
        loadingDialog.show();
        loadingDialog.setMessage("保存中...");
        x.task().run(new SaveLocalTask(this));
    }
    /**
     * Selects every item unless all are already selected, in which case it clears them. With 5
     * items and 5 selected, flag is false; with 3 of 5 selected, it is true. It walks all groups
     * rather than only the selection, then refreshes the rows and the action bar.
     */
    public void toggleSelectAll() {
        boolean flag = itemCount != galleryAdapter.getSelectedModels().size();
        for (int i = 0; i < galleryAdapter.f().size(); i++) {
            List<Project> project = galleryAdapter.f().get(i).project;
            for (int j = 0; j < project.size(); j++) {
                Project model = project.get(j);
                model.setSelected(flag);
            }
        }
        galleryAdapter.e();
        refreshSelectionUi();
    }
    /**
     * Clears pendingCreate first so that it runs once per batch, then passes the selection to
     * CreateVrManYouActivity as JSON, including the media ids that the upload stored on each
     * model.
     */
    void createVr() {
        pendingCreate = false;
        List<BaseModel> list = galleryAdapter.getSelectedModels();
        for (int i = 0; i < list.size(); i++){
            list.get(i).workWrapper = null;
        }
        if (mediaType == 121) {
            presenter.startActivityWith3Params(CreateVrManYouActivity.class, new JsonParser().toJson(list), null, "gallery");
        } else if (mediaType == 130) {
            presenter.startActivityWith3Params(CreateVrManYouActivity.class, new JsonParser().toJson(list), "1", "gallery");
        }
    }
    /**
     * pageMode goes under forPage and mediaType under objType, the keys that onActivityCreated
     * reads.
     */
    public static GalleryFragment newInstance(int pageMode, int mediaType) {
        GalleryFragment galleryFragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putInt("forPage", pageMode);
        args.putInt("objType", mediaType);
        galleryFragment.setArguments(args);
        return galleryFragment;
    }
    /**
     * Maps a listed name to a file in the app cache. File.getName keeps only the last path part,
     * so a/b/c.jpg gives c.jpg, and . or .. become _. or _.. so the name never refers to a
     * directory. The result is appended to StoragePaths.getCacheDir() without adding a separator.
     */
    private static String cacheFilePath(String name) {
        String fileName = new File(name).getName();
        if (fileName.equals(".") || fileName.equals("..")) {
            fileName = "_" + fileName;
        }
        return StoragePaths.getCacheDir() + fileName;
    }
    /**
     * Uploads one photo and then the next, reusing the same parameter response for the whole
     * batch. syncIndex is advanced on entry, so it points to the next item. An item without a
     * cache file or a GalleryInfo row ends the batch, and an item whose row already has a media id
     * is skipped.
     */
    void uploadPano(GetUploadPanoMediaDataResponse response, BaseModel baseModel) {
        String path = cacheFilePath(baseModel.getName());
        String filename = baseModel.getName();
        syncIndex++;
        List<BaseModel> list = galleryAdapter.getSelectedModels();
        progressLayout.setVisibility(View.VISIBLE);
        progressText.setText(String.format("正在上传全景图片至素材库(%d/%d)", syncIndex, list.size()));
        progressBar.setProgress(100 / list.size() * syncIndex);
        try {
            GalleryInfo galleryInfo = database.selector(GalleryInfo.class).where("name", "=", baseModel.getName()).findFirst();
            if (FileUtils.exists(path) && galleryInfo != null) {
                if (galleryInfo.getMediaId() != 0) {
                    baseModel.setId(String.valueOf(galleryInfo.getMediaId()));
                    if (syncIndex == galleryAdapter.getSelectedModels().size()) {
                        syncIndex = 0;
                        showGoToLibraryDialog();
                        if (pendingCreate) {
                            createVr();
                        }
                    } else {
                        BaseModel baseModel2 = galleryAdapter.getSelectedModels().get(syncIndex);
                        // Skips an already uploaded item by calling this method directly for the
                        // next one, so a run of such items is handled in one call chain.
                        uploadPano(response, baseModel2);
                    }
                    return;
                }
            } else {
                showGoToLibraryDialog();
                if (pageMode == 1) {
                    presenter.showToast("请先同步到应用", true);
                } else {
                    presenter.showToast("文件不存在", true);
                }
                syncIndex = 0;
                return;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        OssUploader.putObject(activity, response.getAccessKeyId(), response.getAccessKeySecret(),
                response.getSecurityToken(), response.getEndpoint(),
                response.getObjectPath(),
                response.getBucket(), filename, path, response.getCallbackUrl(), response.getCallbackBody(),
                new OSSProgressCallback() {
                    @Override
                    public void onProgress(Object putObjectRequest, long currentSize, long totalSize) {
                        LogUtils.logInfo("Progress %s", "currentSize = " + currentSize
                                + ", totalSize = " + totalSize + ", progress = " + (currentSize * 100 / totalSize));
                    }
                }, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        DoUploadResourceResponse uploadResourceResponse = new JsonParser().fromJson(result.getServerCallbackReturnBody(), DoUploadResourceResponse.class);
                        try {
                            GalleryInfo galleryInfo = database.selector(GalleryInfo.class).where("name", "=", filename).findFirst();
                            // Stores the returned media id on the row and on the model, as the
                            // video path does.
                            galleryInfo.setMediaId(uploadResourceResponse.getId());
                            baseModel.setId(String.valueOf(uploadResourceResponse.getId()));
                            database.saveOrUpdate(galleryInfo);
                            LogUtils.logInfo("Alex onSuccess %s, %d", galleryInfo.getName(), galleryInfo.getMediaId());
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        if (syncIndex == galleryAdapter.getSelectedModels().size()) {
                            syncIndex = 0;
                            showGoToLibraryDialog();
                            if (pendingCreate) {
                                createVr();
                            }
                        } else {
                            final BaseModel baseModel2 = galleryAdapter.getSelectedModels().get(syncIndex);
                            // The next photo starts from a posted task rather than inside this
                            // callback.
                            x.task().post(new Runnable() {
                                @Override
                                public void run() {
                                    uploadPano(response, baseModel2);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // Any failed photo upload ends the batch.
                        syncIndex = 0;
                        showGoToLibraryDialog();
                    }
                });
    }
    /**
     * Called after each item lands in the cache. It asks the media scanner to index the file and
     * advances syncIndex. It then either syncs the next selected item or, after the last one,
     * records every selected item in the database and shows the success banner.
     */
    void onFileSynced(String localFilePath) {
        File localFile = new File(localFilePath);
        // API 19 and later use MediaScannerConnection.scanFile; older versions broadcast
        // ACTION_MEDIA_SCANNER_SCAN_FILE for the file uri.
        if (Build.VERSION.SDK_INT >= 19) {
            MediaScannerConnection.scanFile(activity,
                    new String[] { localFile.getAbsolutePath() }, null,
                    null);
        } else {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(localFile));
            activity.sendBroadcast(intent);
        }
        syncIndex++;
        List<BaseModel> list = galleryAdapter.getSelectedModels();
        if (syncIndex == list.size()) {
            // Rows are written only at the end of the batch, all together. A batch that ends
            // through onSyncFailed writes none, even for items already in the cache.
            for (int i = 0; i < galleryAdapter.getSelectedModels().size(); i++) {
                BaseModel baseModel = galleryAdapter.getSelectedModels().get(i);
                GalleryInfo info = new GalleryInfo();
                info.setName(baseModel.getName());
                // The brief holds the item's date group label. It becomes dateTimeZone, which
                // groups the app page listing.
                info.setDateTimeZone(baseModel.getBrief());
                String path = cacheFilePath(baseModel.getName());
                // Thumbnail and file url are both the cache path, which the app page uses for
                // preview and deleteSelected uses to remove the file.
                info.setThumbnail(path);
                info.setFileUrl(path);
                info.setTour(baseModel.getPlaying());
                try {
                    database.saveBindingId(info);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            syncIndex = 0;
            progressLayout.setVisibility(View.GONE);

            successLayout.setVisibility(View.VISIBLE);
            successText.setText("素材同步到应用已完成");
            // hideSuccessTask hides the banner again after 2000 ms.
            x.task().postDelayed(hideSuccessTask, 2000);

            // Batches started by llSave go on to saveLocal; plain syncs post event 35 so the
            // listing reloads.
            if (saveLocalAfterSync) {
                saveLocal();
            } else {
                EventMessage event = new EventMessage();
                event.setType(35);
                presenter.postEvent(event);
            }
        } else {
            BaseModel baseModel = galleryAdapter.getSelectedModels().get(syncIndex);
            syncItem(baseModel.getImg_url(), baseModel.workWrapper, cacheFilePath(baseModel.getName()));
        }
    }
    /**
     * Ends a sync batch whose current item could not be downloaded or exported, so that llSync
     * accepts a new batch.
     */
    void onSyncFailed() {
        syncIndex = 0;
        // Cleared so that a later plain sync does not end in saveLocal.
        saveLocalAfterSync = false;
        progressLayout.setVisibility(View.GONE);
        presenter.showToast("同步失败", true);
    }
    Runnable hideSuccessTask = new Runnable() {
        @Override
        public void run() {
            successLayout.setVisibility(View.GONE);
        }
    };
    void saveToGallery(String localFilePath) {
        File localFile = new File(localFilePath);
        // Copies into the camera directory under the same file name, and has the copy scanned.
        File savedFile = new File(StoragePaths.getCameraDir() + localFile.getName());
        FileUtils.copy(localFilePath, savedFile.getPath());
        // Uses the same scanner choice as onFileSynced, applied to the copy rather than the cache
        // file.
        if (Build.VERSION.SDK_INT >= 19) {
            MediaScannerConnection.scanFile(activity,
                    new String[] { savedFile.getAbsolutePath() }, null,
                    null);
        } else {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(savedFile));
            activity.sendBroadcast(intent);
        }
    }
    /**
     * Sets mediaType to 121 for photos or 130 for videos and swaps the backgrounds of the two
     * header buttons to match. It needs the header views, which initViews creates only for
     * pageMode 0 and 1.
     */
    void setMediaType(boolean isPhoto) {
        if (isPhoto) {
            cameraTypeButton.setBackgroundResource(2131231263);
            appTypeButton.setBackgroundResource(2131231264);
            mediaType = 121;
        } else {
            cameraTypeButton.setBackgroundResource(2131231262);
            appTypeButton.setBackgroundResource(2131231265);
            mediaType = 130;
        }
    }
    private class RicohListTask extends AsyncTask<Void, String, List<RicohFile>> {

        public RicohListTask() {
        }


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<RicohFile> doInBackground(Void... params) {
            HttpConnector camera = null;
            try {
                camera = new HttpConnector("192.168.1.1");
                List<RicohFile> data = new ArrayList<>();
                // Asks for image or video entries to match the current tab.
                String type = (mediaType == 121 ? "image" : "video");
                ArrayList<RicohFileInfo> list = camera.getFileList(type);
                ArrayList<RicohFileInfo> hint = list;
                int count = hint.size();
                for(int i = 0; i < count; i++) {
                    RicohFile file = new RicohFile();
                    RicohFileInfo info = hint.get(i);
                    file.setFileId(info.getFileId());
                    file.setFileSize(info.getFileSize());
                    file.setFileName(info.getFileName());
                    file.setCaptureDate(info.getCaptureDate());
                    DebugLog.log("\nFile ID=" + info.getFileId() + "\nfilename=" + info.getFileName()
                            + ", capture_date=" + info.getCaptureDate() + "\nimage_pix_width=" + info.getWidth()
                            + ", image_pix_height=" + info.getHeight() + ", object_format=" + info.getObjectFormat());
                    data.add(file);
                }
                return data;
            } catch (Throwable e) {
                // Any failure in the listing, including a connection error, gives null, which
                // onPostExecute treats as nothing to show.
                return null;
            }
        }

        @Override
        protected void onCancelled() {
            activity.dismissLoading();
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onPostExecute(List<RicohFile> ricohFiles) {
            // With a null result the previous listing stays, and only the loading indicator is
            // dismissed.
            if (ricohFiles != null) {
                actionBar.setVisibility(View.GONE);
                galleryAdapter.a(new ArrayList<BaseModel>());
                galleryAdapter.e();
                listLoaded = true;
                itemCount = ricohFiles.size();
                if (itemCount == 0) {
                    emptyHint.setVisibility(View.VISIBLE);
                } else {
                    emptyHint.setVisibility(View.GONE);
                }
                List<BaseModel> outputList = new ArrayList<>();
                for (int i = 0; i < ricohFiles.size(); i++) {
                    RicohFile file = ricohFiles.get(i);
                    String dateModel = TimeUtil.formatDate(file.getCaptureDate());
                    if (outputList.size() == 0 || !outputList.get(outputList.size() - 1).getName().equals(dateModel)) {
                        BaseModel model = new BaseModel();
                        model.setName(dateModel);
                        model.project = new ArrayList<>();
                        outputList.add(model);
                    }
                    Project model = new Project();
                    model.setName(file.getFileName());
                    model.setBrief(dateModel);
                    // The file id serves as the item url, and with ?type=thumb appended, as its
                    // thumbnail.
                    model.setThumburl(file.getFileId() +
                            "?type=thumb"
                    );
                    model.setImg_url(file.getFileId());
                    outputList.get(outputList.size() - 1).project.add(model);
                }
                galleryAdapter.a(outputList);
            }
            activity.dismissLoading();
        }
    }
    // Exports Insta360 works or downloads camera files into the local cache
    private void syncItem(String url, WorkWrapper workWrapper, String localFilePath) {
        // Does nothing unless external storage is mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            progressLayout.setVisibility(View.VISIBLE);
            List<BaseModel> list = galleryAdapter.getSelectedModels();
            // syncIndex advances only in onFileSynced, so the position shown is syncIndex + 1.
            // With 4 selected, the first item shows 1/4 and a bar of 25.
            progressText.setText(String.format("正在同步全景内容至应用(%d/%d)", syncIndex + 1, list.size()));
            progressBar.setProgress(100 / list.size() * (syncIndex + 1));

            // .ins urls are camera works. They are exported through the SDK as panoramas into the
            // cache path instead of being downloaded, which needs the item's WorkWrapper.
            if (url.contains(".ins")) {
                if (workWrapper.isPhoto()) {
                    ExportUtils.exportImage(workWrapper, new ExportImageParamsBuilder()
                                    .setExportMode(ExportUtils.ExportMode.PANORAMA)
                                    .setTargetPath(localFilePath), new IExportCallback() {
                                @Override
                                public void onSuccess() {
                                    onFileSynced(localFilePath);
                                }

                                @Override
                                public void onFail(int errorCode, String errorMsg) {
                                    onSyncFailed();
                                }

                                @Override
                                public void onCancel() {
                                }
                            }
                    );
                } else if (workWrapper.isVideo()) {
                    // Videos are exported at 2048 by 1024.
                    ExportUtils.exportVideo(workWrapper, new ExportVideoParamsBuilder()
                                    .setExportMode(ExportUtils.ExportMode.PANORAMA)
                                    .setTargetPath(localFilePath)
                                    .setWidth(2048)
                                    .setHeight(1024), new IExportCallback() {
                                @Override
                                public void onSuccess() {
                                    onFileSynced(localFilePath);
                                }

                                @Override
                                public void onFail(int errorCode, String errorMsg) {
                                    onSyncFailed();
                                }

                                @Override
                                public void onCancel() {
                                }
                            }
                    );
                }
            } else {
                // Other urls are downloaded by xUtils to the cache path. It resumes a partial file
                // and keeps the exact name so that cacheFilePath finds the file again, and sends
                // progress callbacks at most once per 1000 ms.
                RequestParams params = new RequestParams(url);
                params.setSaveFilePath(localFilePath);
                params.setAutoResume(true);
                params.setAutoRename(false);
                params.setExecutor(DOWNLOAD_EXECUTOR);
                params.setLoadingUpdateMaxTimeSpan(1000);

                x.http().get(params, new Callback.ProgressCallback<File>() {

                    @Override
                    public void onCancelled(CancelledException arg0) {
                        LogUtils.logInfo("Alex 取消下载");
                    }
                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        LogUtils.logInfo("Alex 下载失败" + arg0.getMessage());
                        // A failed download ends the batch.
                        onSyncFailed();
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.logInfo("Alex 结束下载");

                    }

                    @Override
                    public void onLoading(long arg0, long arg1, boolean arg2) {
                        // The first argument is the total size and the second the current size.
                        // The check avoids dividing by zero when the total is unknown.
                        if (arg0 > 0) LogUtils.logInfo("Alex " + arg1 * 100 / arg0);
                    }

                    @Override
                    public void onStarted() {
                        LogUtils.logInfo("Alex 开始下载");
                    }

                    @Override
                    public void onWaiting() {
                        LogUtils.logInfo("Alex 等待下载");
                    }

                    @Override
                    public void onSuccess(File info) {
                        LogUtils.logInfo("Alex 同步完成" + info.getPath());
                        // Passes the requested path rather than the returned file; it is the same
                        // path that cacheFilePath gives for this item.
                        onFileSynced(localFilePath);
                    }

                });
            }

        }
    }

}
