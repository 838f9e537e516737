/*
 * Edits the scene groups of one project. It loads the project through the presenter and shows
 * either all groups (video mode) or the child groups of one group in a RecyclerView. From there
 * the user can reorder, select, rename, move, delete and add scenes or groups. Work is
 * asynchronous: onCreate requests the project, and response code 100 stores it and calls
 * initTitleBar, which builds a new SceneGroupAdapter; several successful edits request the project
 * again so the list is rebuilt. Selection changes arrive as EventMessage type 50, which recomputes
 * selectedSceneIds, selectedScene and selectedGroup for the bottom-bar handlers to read later.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.SceneGroupAdapter;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.GetProjectInfoResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Category;
import com.gardarel.vr.protocol.model.MenuSettingData;
import com.gardarel.vr.protocol.model.MenuSettingRequest;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.Scene;
import com.gardarel.vr.protocol.model.SceneData;
import com.gardarel.vr.util.TimeFormat;
import com.gardarel.vr.widget.CategoryPickerDialog;
import com.gardarel.vr.widget.InputDialog;
import com.gardarel.vr.widget.MessageDialog;
import com.gardarel.vr.widget.OptionListDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_scene_edit)
public class EditSceneActivity extends ParentActivity {

    @ViewInject(R.id.iv_back)
    private ImageView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.iv_menu_move)
    private ImageView moveMenuView;
    @ViewInject(R.id.iv_menu_add)
    private ImageView addMenuView;
    @ViewInject(R.id.tv_finish)
    private TextView finishView;
    @ViewInject(R.id.tv_cancel)
    private TextView cancelView;
    @ViewInject(R.id.rv_group_scene)
    private RecyclerView recyclerView;
    @ViewInject(R.id.ll_bottom)
    private FrameLayout bottomBar;
    @ViewInject(R.id.tv_select_count)
    private TextView selectedCountView;
    @ViewInject(R.id.iv_menu_move_to)
    private ImageView moveToView;
    @ViewInject(R.id.iv_menu_edit)
    private ImageView editMenuView;

    /**
     * Groups currently listed, each a SceneData. In video mode this is the project's own
     * scene_data list; otherwise it is a new filtered list from initTitleBar. It is null until the
     * first project response, so cancel, move-to and the type 50 event need a loaded project.
     */
    private List sceneGroups;
    /**
     * Latest project from response 100. Its id is passed to every request, so handlers that touch
     * it need one successful load first.
     */
    private Project project;
    /**
     * Group id from the second intent parameter; it stays null in video mode. It is compared with
     * group ids and pids as a string and parsed with Integer.valueOf when menu requests are built.
     */
    private String groupId;
    private SceneGroupAdapter adapter;
    /**
     * Ids of the selected scenes joined with '|' and ending in '|', e.g. "12|15|". Callers strip
     * the last character before sending, giving "12|15".
     */
    private String selectedSceneIds;
    /**
     * True when the second intent parameter is "video". Every place that shows the add icon again
     * checks it first, so the icon stays hidden in that mode.
     */
    private boolean isVideo;
    /**
     * The last selected scene found by the type 50 scan; the rename handler uses it, and it is the
     * whole selection only when exactly one scene is selected.
     */
    private Scene selectedScene;
    /**
     * Set either from a type 7 event payload or by the type 50 scan; type 8 reads it to know which
     * group the picked media are added to.
     */
    private SceneData selectedGroup;
    private JsonParser jsonHelper = new JsonParser();

    /**
     * Drag-to-reorder for the group list. Swipe flags are 0 and long-press drag is off, so a drag
     * starts only through an explicit startDrag call. initTitleBar passes the helper to
     * SceneGroupAdapter and attaches it.
     */
    ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder1, int i) {
            super.onSelectedChanged(viewHolder1,i);
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // onCreate installs a LinearLayoutManager, so this branch allows all four drag
            // directions; any other manager gets vertical only.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView,
                             RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
            try {
                // Positions are read before the data changes, and the adjacent swaps then shift
                // each item in between by one. E.g. from 1 to 3: swap(1,2) then swap(2,3) leaves
                // the dragged item at 3, and the former items 2 and 3 at 1 and 2.
                int fromPosition = srcViewHolder.getAdapterPosition();
                int toPosition = targetViewHolder.getAdapterPosition();

                // move the item step by step so the other groups keep their order
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(((SceneGroupAdapter) recyclerView.getAdapter()).getData(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(((SceneGroupAdapter) recyclerView.getAdapter()).getData(), i, i - 1);
                    }
                }
                // Only the move is reported, so the adapter moves one item instead of rebinding
                // the whole list during the drag.
                recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
            } catch(Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
        }
    });

    /**
     * Enters reorder mode: it sets the adapter's checked flag, rebinds the list, and swaps the
     * move, add and back icons for cancel and finish. It does nothing while adapter is still null,
     * before the first project load.
     */
    @Event({R.id.iv_menu_move})
    private void iv_menu_move(View v) {
        if(adapter == null) return;
        adapter.setChecked(true);
        adapter.notifyDataSetChanged();
        moveMenuView.setVisibility(View.INVISIBLE);
        addMenuView.setVisibility(View.GONE);
        cancelView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.INVISIBLE);
        finishView.setVisibility(View.VISIBLE);
    }

    @Event({R.id.tv_cancel})
    private void tv_cancel(View v) {
        // Clears the selected flags in every listed group. Like the other scans here, it stops
        // before the last entry of each scene list.
        for(int n = 0; n < sceneGroups.size(); n++) {
            SceneData group = (SceneData) sceneGroups.get(n);
            for(int i = 0; i < group.getScenes().size() - 1; i++) {
                if(group.getScenes().get(i).getSelected()) {
                    group.getScenes().get(i).setSelected(false);
                }
            }
        }
        // Restores the normal title bar and hides the bottom bar; the add icon is shown again only
        // outside video mode.
        adapter.setChecked(false);
        adapter.notifyDataSetChanged();
        moveMenuView.setVisibility(View.VISIBLE);
        if(!isVideo) addMenuView.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.INVISIBLE);
        backView.setVisibility(View.VISIBLE);
        finishView.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
    }

    @Event({R.id.tv_finish})
    private void tv_finish(View v) {
        // The new order is sent only when reorder mode was active; the title-bar reset below runs
        // either way.
        if(adapter.getChecked()) {
            List<BaseModel> scenes = new ArrayList<>();
            // Walks the adapter's current, possibly dragged, order and builds one entry per group
            // holding the group id and its scene ids in list order. E.g. group 3 with scenes 10
            // and 11 becomes one entry with id 3 and scene list [10, 11].
            for(SceneData group : adapter.getData()) {
                List<String> sceneIds = new ArrayList<>();
                for(BaseModel model : group.getScenes()) {
                    sceneIds.add(model.getId());
                }
                BaseModel gp = new BaseModel();
                gp.setId(group.getId());
                gp.setScene(sceneIds);
                scenes.add(gp);
            }
            presenter.setGroupSceneSeq(project.getId(), new JsonParser().toJson(scenes));
        }
        adapter.setChecked(false);
        adapter.notifyDataSetChanged();
        moveMenuView.setVisibility(View.VISIBLE);
        if(!isVideo) addMenuView.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.INVISIBLE);
        backView.setVisibility(View.VISIBLE);
        finishView.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Routes the back icon through onBackPressed, so it also leaves reorder mode first.
     */
    @Event(R.id.iv_back)
    private void onBack(View v) {
        onBackPressed();
    }

    /**
     * Creates a subgroup under groupId. Empty input, or input that TimeFormat.containsEmoji flags,
     * is rejected with a toast and the dialog stays open. Otherwise the whole menu tree is rebuilt
     * from project.getScene_data() and saved with saveProjectData, with the new group appended.
     */
    @Event(R.id.iv_menu_add)
    private void iv_menu_add(View v) {
        InputDialog dialog = new InputDialog(this, "新建子分组", "取消", "确定",
                new InputDialog.InputCallback() {
                    @Override
                    public void onInput(InputDialog dialog, String input) {
                        dialog.dismiss();
                    }}, new InputDialog.InputCallback() {
            @Override
            public void onInput(InputDialog dialog, String input) {
                if (input.length() <= 0) {
                    navigator.showNonEmptyToast("请输入子分组名称");
                    return;
                }
                if(TimeFormat.containsEmoji(input)) {
                    navigator.showNonEmptyToast("不能输入表情");
                    return;
                }
                dialog.dismiss();

                // The new subgroup; its gid, title and parent are filled after the loop, once the
                // highest existing gid is known.
                MenuSettingData menu1 = new MenuSettingData();

                MenuSettingRequest request = new MenuSettingRequest();
                request.setPano_id(project.getId());
                List<MenuSettingData> groups = new ArrayList<>();
                MenuSettingRequest.MenuGroup product = new MenuSettingRequest.MenuGroup();
                product.setGroups(groups);
                request.setProduct(product);
                // Tracks the largest gid seen. E.g. gids 3, 7, 5 leave 7, so the new group gets 8;
                // with no groups it stays 0 and the new gid is 1.
                int nextGid = 0;
                for(SceneData gp : project.getScene_data()) {
                    MenuSettingData group = new MenuSettingData();
                    // Group ids, pids and scene media ids must be numeric strings, or
                    // Integer.valueOf throws NumberFormatException. Longitude and latitude
                    // likewise go through Double.valueOf.
                    group.setGid(Integer.valueOf(gp.getId()));
                    group.setTitle(gp.getTitle());
                    group.setPid(Integer.valueOf(gp.getPid()));
                    List<MenuSettingData.MenuScene> scenes = new ArrayList<>();
                    if(group.getGid() > nextGid) {
                        nextGid = group.getGid();
                    }
                    for(Scene scene : gp.getScenes()) {
                        // Entries with a null id are skipped, so they are never sent as scenes.
                        if(scene.getId() == null) continue;
                        MenuSettingData.MenuScene menuScene = new MenuSettingData.MenuScene();
                        menuScene.setId(scene.getId());
                        menuScene.setTitle(scene.getTitle());
                        menuScene.setThumburl(scene.getThumburl());
                        menuScene.setMedia_id(Integer.valueOf(scene.getMedia_id()));
                        menuScene.setLongitude(Double.valueOf(scene.getLongitude()));
                        menuScene.setLatitude(Double.valueOf(scene.getLatitude()));
                        scenes.add(menuScene);
                    }
                    // The current group's entry never gets its own scene list set. When it has
                    // scenes and is top-level (pid "0"), those scenes go to the new subgroup
                    // instead, so they move under it.
                    if(gp.getId().equals(groupId)) {
                        if(gp.getScenes().size() > 0 && "0".equals(gp.getPid())) {
                            menu1.setScenes(scenes);
                        }
                    } else {
                        group.setScenes(scenes);
                    }
                    groups.add(group);
                }
                nextGid++;
                menu1.setGid(nextGid);
                menu1.setTitle(input);
                // The new group's parent is groupId, which must be numeric here; in video mode it
                // is null, but the add icon is kept hidden there.
                menu1.setPid(Integer.valueOf(groupId));
                groups.add(menu1);

                presenter.saveProjectData(jsonHelper.toJson(request));
            }
        }, null, "请输入分组名称");
        dialog.show();
    }

    /**
     * Deletes every selected scene after confirmation. The ids come from selectedSceneIds with its
     * trailing '|' removed, so the type 50 scan must have found at least one selection. Status 1
     * on response 107 reloads the project, which rebuilds the list.
     */
    @Event(R.id.iv_menu_del)
    private void iv_menu_del(View v) {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setTitleText("确认删除场景？");
        dialog.setMessageText(isVideo ? "会同步删除该场景下的所有设置" : "会同步删除该场景下的热点等所有设置！");
        dialog.setConfirmText("确定");
        dialog.setCancelText("暂不删除");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new ApiClient(new ApiRequest.ResponseListener(){

                    @Override
                    public void onResponse(int requestCode, Object response) {
                        if (requestCode == 107) {
                            BaseResponse info = (BaseResponse)response;
                            navigator.showNonEmptyToast(info.getInfo());
                            if(info.getStatus().intValue() == 1) {
                                presenter.getProjectInfo(project.getId());
                            }
                        }
                    }

                    @Override
                    public void onError(int requestCode) {

                    }
                }).delScene(project.getId(), selectedSceneIds.substring(0, selectedSceneIds.length() - 1));
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Event(R.id.iv_menu_move_to)
    private void iv_menu_move_to(View v) {
        // With fewer than two listed groups, a toast is shown instead of the picker.
        if(sceneGroups.size() < 2) {
            navigator.showNonEmptyToast("只有一个分组不能移动");
            return;
        }
        List<Category> datas = new ArrayList<>();
        for(int i = 0; i < sceneGroups.size(); i++) {
            SceneData ct = (SceneData)sceneGroups.get(i);
            Category category = new Category();
            category.setId(ct.getId());
            category.setName(ct.getTitle());
            // The count leaves out the last entry of each scene list, matching the selection
            // scans; e.g. a list of 4 shows 3.
            category.setCount(ct.getScenes().size() - 1);
            datas.add(category);
        }

        CategoryPickerDialog categoryPickerDialog = new CategoryPickerDialog(EditSceneActivity.this,
                datas, new CategoryPickerDialog.CategorySelectedListener(){
            @Override
            public void onCategorySelected(Category category) {
                // Moves every selected scene into the picked group via updateSceneInfo with a null
                // title. Status 1 on response 106 triggers a reload.
                new ApiClient(new ApiRequest.ResponseListener(){

                    @Override
                    public void onResponse(int requestCode, Object response) {
                        if (requestCode == 106) {
                            BaseResponse info = (BaseResponse)response;
                            navigator.showNonEmptyToast(info.getInfo());
                            if(info.getStatus().intValue() == 1) {
                                presenter.getProjectInfo(project.getId());
                            }
                        }
                    }

                    @Override
                    public void onError(int requestCode) {

                    }
                }).updateSceneInfo(project.getId(), category.getId(), selectedSceneIds.substring(0, selectedSceneIds.length() - 1), null);
            }
        });
        categoryPickerDialog.show();
    }

    /**
     * Renames selectedScene, and the dialog is prefilled with its current title. The type 50 scan
     * shows the edit icon only for exactly one selection, so selectedScene is then that scene.
     */
    @Event(R.id.iv_menu_edit)
    private void iv_menu_edit(View v) {
        InputDialog dialog = new InputDialog(this, "重命名场景", "取消", "确定",
                new InputDialog.InputCallback() {
                    @Override
                    public void onInput(InputDialog dialog, String input) {
                        dialog.dismiss();
                    }}, new InputDialog.InputCallback() {
            @Override
            public void onInput(InputDialog dialog, String input) {
                if (input.length() <= 0) {
                    navigator.showNonEmptyToast("请输入场景名称");
                    return;
                }

                dialog.dismiss();
                // Success updates the scene in place instead of reloading: its title and selected
                // flag change, the list is rebound and the selection title bar is reset.
                new ApiClient(new ApiRequest.ResponseListener(){

                    @Override
                    public void onResponse(int requestCode, Object response) {
                        if (requestCode == 106) {
                            BaseResponse info = (BaseResponse)response;
                            navigator.showNonEmptyToast(info.getInfo());
                            if(info.getStatus().intValue() == 1) {
                                selectedScene.setTitle(input);
                                selectedScene.setSelected(false);
                                adapter.notifyDataSetChanged();
                                moveMenuView.setVisibility(View.VISIBLE);
                                if(!isVideo) addMenuView.setVisibility(View.VISIBLE);
                                cancelView.setVisibility(View.INVISIBLE);
                                backView.setVisibility(View.VISIBLE);
                                bottomBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(int requestCode) {

                    }
                }).updateSceneInfo(project.getId(), selectedScene.getGid(), selectedScene.getId(), input);
            }
        }, selectedScene.getTitle(), "请输入场景名称");
        dialog.show();
    }

    /**
     * Back first leaves reorder mode when it is active; only a press outside that mode closes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if(adapter != null && adapter.getChecked()) {
            finishView.setVisibility(View.INVISIBLE);
            cancelView.setVisibility(View.INVISIBLE);
            backView.setVisibility(View.VISIBLE);
            moveMenuView.setVisibility(View.VISIBLE);
            if(!isVideo) addMenuView.setVisibility(View.VISIBLE);
            adapter.setChecked(false);
            adapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The second parameter is either the literal "video", which selects video mode, or a group
        // id; when it is null, neither is set.
        String projectId = ActivityNavigator.getParam1(getIntent());
        String group = ActivityNavigator.getParam2(getIntent());
        if(group != null) {
            if(group.equals("video")) {
                isVideo = true;
                addMenuView.setVisibility(View.GONE);
            } else {
                groupId = group;
            }
        }
        // The adapter is created later, when response code 100 arrives. getMovementFlags relies on
        // the LinearLayoutManager set on the next line.
        presenter.getProjectInfo(projectId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Handles three event types. Type 7 opens the material picker for a group, type 8 receives the
     * picked materials and adds the new ones, and type 50 recomputes the selection from the
     * scenes' selected flags.
     */
    @Override
    @Subscribe
    public void onEvent(EventMessage event) {
        if(event.getType() == 7) {
            selectedGroup = (SceneData) event.getPayload();
            // The media ids already in the group, without the last list entry, are serialized for
            // the picker. The mode argument is 1 for video and 0 otherwise.
            List<BaseModel> datas = new ArrayList<>();
            for(int i = 0; i < selectedGroup.getScenes().size() - 1; i++) {
                BaseModel item = new BaseModel();
                item.setId(selectedGroup.getScenes().get(i).getMedia_id());
                datas.add(item);
            }
            String str = jsonHelper.toJson(datas);
            MaterialBottomActivity.startActivity(navigator, isVideo ? 1 : 0,
                    "editscene", str, false);
        } else if(event.getType() == 8) {
            // Type 8 carries the picked items as JSON in the tag. It depends on selectedGroup from
            // an earlier type 7 or 50 event, and an empty or unparsable list ends here.
            List<BaseModel> datas = new JsonParser().fromJsonList(event.getTag(), BaseModel.class);
            if(datas == null || datas.size() <= 0) return;
            List<BaseModel> old = new ArrayList<>();
            for(int i = 0; i < selectedGroup.getScenes().size() - 1; i++) {
                BaseModel item = new BaseModel();
                item.setId(selectedGroup.getScenes().get(i).getMedia_id());
                old.add(item);
            }

            // Keeps only items not already in the group, checked with BaseModel equals, and joins
            // them with '|'. Picked 4 and 9 with 4 present gives "9|", trimmed to "9"; nothing is
            // sent if every pick is already present.
            String ids = "";
            for(BaseModel model : datas) {
                if(!old.contains(model)) {
                    ids += model.getId() + "|";
                }
            }
            if(ids.length() == 0) return;
            ids = ids.substring(0, ids.length() - 1);
            // The last argument is "1" for video and null otherwise.
            presenter.addScene(project.getId(), selectedGroup.getId(),ids, isVideo ? "1" : null);
        } else if(event.getType() == 50) {
            // Rebuilt from scratch on each event, so the string and count match the current flags.
            // selectedScene and selectedGroup end as the last selected scene in group order, then
            // list order.
            selectedSceneIds = "";
            int selectedCount = 0;
            for(int n = 0; n < sceneGroups.size(); n++) {
                SceneData group = (SceneData) sceneGroups.get(n);
                for(int i = 0; i < group.getScenes().size() - 1; i++) {
                    if(group.getScenes().get(i).getSelected()) {
                        selectedCount += 1;
                        selectedSceneIds += group.getScenes().get(i).getId() + "|";
                        selectedScene = group.getScenes().get(i);
                        selectedGroup = group;
                    }
                }
            }
            // With no selection, the bottom bar is hidden and the normal title bar is restored.
            if(selectedCount == 0) {
                bottomBar.setVisibility(View.GONE);
                moveMenuView.setVisibility(View.VISIBLE);
                if (!isVideo) addMenuView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.INVISIBLE);
                backView.setVisibility(View.VISIBLE);
            } else {
                // Several selected: rename is hidden and move-to is shown. One selected: rename is
                // shown, and in video mode move-to is hidden.
                if(selectedCount > 1) {
                    editMenuView.setVisibility(View.GONE);
                    moveToView.setVisibility(View.VISIBLE);
                } else {
                    if(isVideo) moveToView.setVisibility(View.GONE);
                    editMenuView.setVisibility(View.VISIBLE);
                }
                // E.g. three selected scenes put 3 into the label.
                selectedCountView.setText(String.format("已选择%d个场景", selectedCount));
                bottomBar.setVisibility(View.VISIBLE);
                moveMenuView.setVisibility(View.INVISIBLE);
                addMenuView.setVisibility(View.GONE);
                cancelView.setVisibility(View.VISIBLE);
                backView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Runs after the parent's handling. Code 100 delivers the project, 105 and 140 reload the
     * project on success, and 108 leaves reorder mode on success.
     */
    @Override
    public void onResponse(int requestCode, Object response) {
        super.onResponse(requestCode, response);
        if(requestCode == 100) {
            GetProjectInfoResponse info = (GetProjectInfoResponse) response;
            if(info.getStatus().intValue() == 1) {
                // Each successful load replaces project and lets initTitleBar rebuild the list and
                // adapter from the new data.
                project = info.getData();
                initTitleBar();
                moveMenuView.setVisibility(View.VISIBLE);
                if (!isVideo) addMenuView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.INVISIBLE);
                backView.setVisibility(View.VISIBLE);
                finishView.setVisibility(View.INVISIBLE);
                bottomBar.setVisibility(View.INVISIBLE);
            }
        } else if(requestCode == 105) {
            BaseResponse info = (BaseResponse)response;
            showToast(info.getInfo());
            if(info.getStatus().intValue() == 1) {
                presenter.getProjectInfo(project.getId());
            }
        } else if(requestCode == 108) {
            BaseResponse info = (BaseResponse)response;
            showToast2(info.getInfo());
            if(info.getStatus().intValue() == 1) {
                adapter.setChecked(false);
                adapter.notifyDataSetChanged();
            }
        } else if(requestCode == 140) {
            BaseResponse info = (BaseResponse)response;
            showToast2(info.getInfo());
            if(info.getStatus().intValue() == 1) {
                presenter.getProjectInfo(project.getId());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sends code 9 through the navigator on every stop, including when another activity such
        // as the material picker covers this one.
        navigator.sendCode(9);
    }

    /**
     * Sets the title and also rebuilds the list: it chooses sceneGroups, creates a new adapter
     * with click handling and attaches the drag helper.
     */
    private void initTitleBar() {
        if(isVideo) {
            titleView.setText(project.getName());
            // Video mode lists every group and uses the project's name as the title.
            sceneGroups = project.getScene_data();
        } else {
            sceneGroups = new ArrayList<>();
            // Otherwise the title comes from the group whose id is groupId, and the list holds
            // that group's direct children, those whose pid equals groupId.
            for(int i = 0; i < project.getScene_data().size(); i++) {
                if(project.getScene_data().get(i).getId().equals(groupId)) {
                    titleView.setText(project.getScene_data().get(i).getTitle());
                }
                if(project.getScene_data().get(i).getPid().equals(groupId)) {
                    sceneGroups.add(project.getScene_data().get(i));
                }
            }
            // With no children, the group itself is listed if it has scenes; otherwise the list
            // stays empty.
            if(sceneGroups.size() == 0) {
                for(int i = 0; i < project.getScene_data().size(); i++) {
                    if (project.getScene_data().get(i).getId().equals(groupId)) {
                        if(project.getScene_data().get(i).getScenes().size() > 0) {
                            sceneGroups.add(project.getScene_data().get(i));
                        }
                    }
                }
            }
        }
        // A new adapter is created on every load, while touchHelper is shared across them.
        adapter = new SceneGroupAdapter(sceneGroups, touchHelper, project.getId(), isVideo);
        adapter.a(new BaseQuickAdapter.f_2(){
            @Override
            public void a(final BaseQuickAdapter adapter, View view, final int position) {
                // The parameter adapter shadows the field, so the outer list is reached below as
                // EditSceneActivity.this.adapter.
                final SceneData group = (SceneData) adapter.getData().get(position);
                // 重命名，删除菜单
                if(view.getId() == R.id.move_group) {
                    OptionListDialog dialog = new OptionListDialog(EditSceneActivity.this,
                            Arrays.asList(new String[]{"重命名", "删除"}), new OptionListDialog.OptionSelectedListener(){

                        @Override
                        public void onOptionSelected(int index) {
                            // Index 0 renames and index 1 deletes, matching the order of the two
                            // options passed in.
                            if(index == 0) {
                                // 重命名
                                InputDialog dialog = new InputDialog(EditSceneActivity.this, "重命名分组", "取消", "确定",
                                        new InputDialog.InputCallback() {
                                            @Override
                                            public void onInput(InputDialog dialog, String input) {
                                                dialog.dismiss();
                                            }}, new InputDialog.InputCallback() {
                                    @Override
                                    public void onInput(InputDialog dialog, String input) {
                                        if (input.length() <= 0) {
                                            navigator.showNonEmptyToast("请输入分组名称");
                                            return;
                                        }

                                        dialog.dismiss();
                                        // Renames through updateGroup. Status 1 on response 103
                                        // changes the title locally and rebinds the list, without
                                        // a reload.
                                        new ApiClient(new ApiRequest.ResponseListener(){

                                            @Override
                                            public void onResponse(int requestCode, Object response) {
                                                if (requestCode == 103) {
                                                    BaseResponse info = (BaseResponse)response;
                                                    navigator.showNonEmptyToast(info.getInfo());
                                                    if(info.getStatus().intValue() == 1) {
                                                        group.setTitle(input);
                                                        EditSceneActivity.this.adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(int requestCode) {

                                            }
                                        }).updateGroup(project.getId(), group.getId(), input);
                                    }
                                }, group.getTitle(), "请输入分组名称");
                                dialog.show();
                            } else if(index == 1) {
                                // 删除
                                final MessageDialog dialog = new MessageDialog(EditSceneActivity.this);
                                dialog.setTitleText("确认删除分组？");
                                dialog.setMessageText("分组下的所有场景都将会被删除！");
                                dialog.setConfirmText("确定");
                                dialog.setCancelText("暂不删除");
                                dialog.setConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();

                                        // Rebuilds the whole menu tree without the chosen group
                                        // and saves it, which removes the group; its scenes are
                                        // set aside in currentScenes.
                                        MenuSettingRequest request = new MenuSettingRequest();
                                        request.setPano_id(project.getId());
                                        List<MenuSettingData> groups = new ArrayList<>();
                                        MenuSettingRequest.MenuGroup product = new MenuSettingRequest.MenuGroup();
                                        product.setGroups(groups);
                                        request.setProduct(product);
                                        List<MenuSettingData.MenuScene> currentScenes = null;
                                        for(SceneData gp : project.getScene_data()) {
                                            MenuSettingData menuGroup = new MenuSettingData();
                                            menuGroup.setGid(Integer.valueOf(gp.getId()));
                                            menuGroup.setTitle(gp.getTitle());
                                            menuGroup.setPid(Integer.valueOf(gp.getPid()));
                                            List<MenuSettingData.MenuScene> scenes = new ArrayList<>();
                                            for(Scene scene : gp.getScenes()) {
                                                if(scene.getId() == null) continue;
                                                MenuSettingData.MenuScene menuScene = new MenuSettingData.MenuScene();
                                                menuScene.setId(scene.getId());
                                                menuScene.setTitle(scene.getTitle());
                                                menuScene.setThumburl(scene.getThumburl());
                                                menuScene.setMedia_id(Integer.valueOf(scene.getMedia_id()));
                                                menuScene.setLongitude(Double.valueOf(scene.getLongitude()));
                                                menuScene.setLatitude(Double.valueOf(scene.getLatitude()));
                                                scenes.add(menuScene);
                                            }
                                            // Group ids are compared as strings here, so a match
                                            // needs identical text.
                                            if(group.getId().equals(gp.getId())) {
                                                currentScenes = scenes;
                                            } else {
                                                menuGroup.setScenes(scenes);
                                                groups.add(menuGroup);
                                            }
                                        }

                                        // When the deleted group was the only one listed, its
                                        // scenes replace the scene list of the parent entry whose
                                        // gid equals groupId, so they stay under the parent.
                                        // Otherwise they are left out of the request. groupId must
                                        // be numeric here.
                                        if(sceneGroups.size() == 1) {
                                            for(MenuSettingData menu : groups) {
                                                if(Integer.valueOf(groupId).intValue() == menu.getGid()) {
                                                    menu.setScenes(currentScenes);
                                                }
                                            }
                                        }
                                        
                                        presenter.saveProjectData(jsonHelper.toJson(request));
                                    }
                                });
                                dialog.setCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // ItemTouchHelper returns early when attached again to the same RecyclerView, so repeated
        // reloads do not stack touch listeners.
        touchHelper.attachToRecyclerView(recyclerView);
    }
}
