/*
 * Lets the user pick scenes of the current project and applies one setting to them: an effect, a
 * music track, or a floor or sky shade. initData reads the project from the account's stored JSON
 * and drops scene groups that have no scenes. If the third intent parameter is present, it is
 * parsed as H5 callback data, and scenes are then preselected or filtered by their shade url.
 * saveOnClick joins the selected ids and sends one of three presenter requests, depending on which
 * apply-to flag the project carries. onResponse handles the replies by mode. h5CallBackData is
 * filled in initData and read again by both saveOnClick and onResponse.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.ActivityStack;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.SceneSelectAdapter;
import com.gardarel.vr.manager.AccountManager;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.EditGroudResponse;
import com.gardarel.vr.protocol.business.EditMusicResponse;
import com.gardarel.vr.protocol.business.EditSnowResponse;
import com.gardarel.vr.protocol.business.ShadeRoot;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.H5CallBackData;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.Scene;
import com.gardarel.vr.protocol.model.SceneData;
import com.gardarel.vr.protocol.model.ShadeInfo;
import com.gardarel.vr.widget.MessageDialog;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_apply_to)
public class ApplyToActivity extends ParentActivity {

    @ViewInject(R.id.title_text)
    private TextView hintText;

    @ViewInject(R.id.save_button)
    private TextView actionButton;

    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    private Project project;

    private SceneSelectAdapter sceneAdapter;

    private List<SceneData> sceneDataList;

    private H5CallBackData h5CallBackData;

    /**
     * Holds each selected id followed by "|", so the last separator has to be cut off before the
     * string is sent.
     */
    private String selectedSceneIds = "";

    @Event({R.id.back_image, R.id.back_button})
    private void appBarBack(View view) {
        finish();
    }

    @Event(R.id.save_button)
    private void saveOnClick(View view) {

        // Cleared on every tap, so ids from an earlier tap do not pile up.
        selectedSceneIds = "";
        List<BaseModel> selectedScene = sceneAdapter.getSelectedScenes();
        for (BaseModel baseModel : selectedScene) {
            // For example, ids 5 and 9 build "5|9|", and the substring below sends "5|9".
            selectedSceneIds += baseModel.getId() + "|";
        }

        // An empty selection leaves the string empty, so this check catches it before any request
        // is made.
        if (selectedSceneIds.length() <= 0) {
            showToast("请选择场景");
            return;
        }

        // Only the first true flag, in the order effect, music, ground, is applied; if none is
        // set, nothing is sent.
        if (project.getApplyToEffect()) {
            presenter.editSnow(project.getId(), selectedSceneIds.substring(0, selectedSceneIds.length() - 1),
                    project.getCurSelectEffectType() + "", project.getH5TmpAth(), project.getH5TmpAtv());
        } else if (project.getApplyToMusic()) {
            BaseModel musicModel = project.getCurSelectMusic();
            // When the "no music" entry is chosen, both name and url are sent as empty strings.
            String name = musicModel.isNoMusic() ? "" : musicModel.getName();
            String url = !musicModel.isNoMusic() ? musicModel.getUrl() : "";

            presenter.editMusic(project.getId(), selectedSceneIds.substring(0, selectedSceneIds.length() - 1),
                    name, url);
        } else if (project.getApplyToGroud()) {

            final ShadeRoot shadeRoot = new ShadeRoot();
            shadeRoot.pano_id = project.getId();
            // Ids are parsed to int here, unlike the joined string used for effect and music; an
            // id that is not numeric throws NumberFormatException.
            int[] ids = new int[selectedScene.size()];
            for (int i = 0; i < selectedScene.size(); i++) {
                ids[i] = Integer.valueOf(selectedScene.get(i).getId());
            }

            final ShadeInfo shadeInfo = new ShadeInfo();
            shadeInfo.toscenelist = ids;
            // This branch relies on h5CallBackData having been parsed from the third intent
            // parameter in initData.
            shadeInfo.dbsize = h5CallBackData.getDbsize();
            shadeInfo.dbstatus = h5CallBackData.getDbstatus();

            // Text "1" targets the floor shade and any other value targets the sky shade, the same
            // rule as isTopMap in initData.
            if ("1".equals(h5CallBackData.getText())) {
                shadeRoot.shade.shade_floor = shadeInfo;
            } else {
                shadeRoot.shade.shade_sky = shadeInfo;
            }

            // Status "off" means the shade is being deleted, so the request is only sent after the
            // user confirms in the dialog.
            if (h5CallBackData.getDbstatus().equals("off")) {
                final MessageDialog dialog = new MessageDialog(this);
                dialog.setMessageText("删除遮罩图片");
                dialog.setSubMessageText("确定要删除已选中的遮罩图片吗？");
                dialog.setConfirmText("关闭");
                dialog.setCancelText("确定");
                // In this dialog the listener wired as confirm only dismisses it, while the one
                // wired as cancel carries out the delete.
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
                        // A single space marks the shade as removed; initData treats any dburl of
                        // one character or fewer as having no shade.
                        shadeInfo.dburl = " ";
                        presenter.saveProjectData(new JsonParser().toJson(shadeRoot));
                    }
                });

                dialog.show();
            } else {
                // When not deleting, the callback's scene id and new shade url are sent along with
                // the target scene ids.
                shadeInfo.scene_id = h5CallBackData.sceneId;
                shadeInfo.dburl = h5CallBackData.getDburl();
                presenter.saveProjectData(new JsonParser().toJson(shadeRoot));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeSwipeBackLayout();
    }

    @Override
    protected void initData() {
        super.initData();

        // The project is rebuilt from the account's stored info JSON each time, so edits made here
        // do not change the stored copy.
        project = new JsonParser().fromJson(AccountManager.getInstance().getInfoJson(), Project.class);

        // Groups with a null or empty scene list are removed; i-- keeps the index on the element
        // that shifts into the freed slot.
        for (int i = 0; i < project.getScene_data().size(); i++) {
            SceneData data = project.getScene_data().get(i);
            if (data.getScenes() == null || data.getScenes().size() == 0) {
                project.getScene_data().remove(i);
                i--;
            }
        }

        String param2 = ActivityNavigator.getParam2(getIntent());
        // A missing second parameter counts as true; otherwise Boolean.valueOf gives true only for
        // "true" in any letter case.
        boolean isDefaultMu = param2 == null ? true : Boolean.valueOf(param2);

        // 删除遮罩需要过滤掉没有遮罩的场景
        boolean isDeleteGroud = false;
        String param3 = ActivityNavigator.getParam3(getIntent());
        if (param3 != null) {
            h5CallBackData = new JsonParser().fromJson(param3, H5CallBackData.class);
            isDeleteGroud = h5CallBackData.getDbstatus().equals("off");

            // The title and button text change only when ground mode and a delete request are both
            // active.
            if (project.getApplyToGroud() && isDeleteGroud) {
                hintText.setText("选择场景");
                actionButton.setText("删除");
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        sceneDataList = project.getScene_data();

        // False when no callback data was passed, so the sky shade is checked by default.
        boolean isTopMap = h5CallBackData != null && "1".equals(h5CallBackData.getText());

        for (SceneData sceneData : sceneDataList) {
            if (sceneData.getScenes() != null && sceneData.getScenes().size() > 0) {
                for (int i = 0; i < sceneData.getScenes().size(); i++) {
                    Scene scene = sceneData.getScenes().get(i);
                    // 删除遮罩的时候，过滤没有遮罩图的场景
                    String dburl = isTopMap ? scene.shade_floor.dburl : scene.shade_sky.dburl;
                    // A scene has a shade when its dburl is longer than one character. In ground
                    // mode such scenes start selected; in delete mode every other scene is
                    // removed, and i-- revisits the shifted index.
                    if (project.getApplyToGroud() && !TextUtils.isEmpty(dburl) && dburl.length() > 1) {
                        scene.setSelected(true);
                    } else if (isDeleteGroud) {
                        sceneData.getScenes().remove(i);
                        i--;
                    }
                }
            }
        }

        sceneAdapter = new SceneSelectAdapter(sceneDataList, true);
        // When the second parameter is false, the project's current scene starts selected.
        if (!isDefaultMu) {
            sceneAdapter.setSelectedModel(project.getCurScene());
        }

        // A tap on a group's select control toggles every scene in the group at that adapter
        // position.
        sceneAdapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.select_group:
                        sceneAdapter.toggleGroup(position);
                        break;
                }

            }
        });
        recyclerView.setAdapter(sceneAdapter);

    }

    @Override
    public void onResponse(int mode, Object result) {
        super.onResponse(mode, result);

        // Each mode carries a different response type: 114 the effect edit, 115 the music edit,
        // 140 the ground edit. A status of 1 sends code 16 and closes this screen.
        if (mode == 114) {
            BaseResponse response = (EditSnowResponse) result;
            showToast(response.getInfo());
            if (response.getStatus() == 1) {
                navigator.sendCode(16);
                ActivityStack.getInstance().finishActivity(ApplyToActivity.class);
            }
        } else if (mode == 115) {
            BaseResponse response = (EditMusicResponse) result;
            showToast(response.getInfo());
            if (response.getStatus() == 1) {
                navigator.sendCode(16);
                ActivityStack.getInstance().finishActivity(ApplyToActivity.class);
            }

        } else if (mode == 140) {

            BaseResponse response = (EditGroudResponse) result;
            showToast(response.getInfo());
            if (response.getStatus() == 1) {
                navigator.sendCode(16);
                ActivityStack.getInstance().finishActivity(ApplyToActivity.class);

                // Type 31 also tells listeners, through its boolean payload, whether this save was
                // a shade deletion.
                EventMessage eventMessage = new EventMessage();
                eventMessage.setType(31);// 自定义事件类型
                eventMessage.setPayload(h5CallBackData.getDbstatus().equals("off"));
                navigator.postEvent(eventMessage);
            }

        }
    }
}
