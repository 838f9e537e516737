/*
 * Edits a project's menu groups. It parses a request from the launching intent, shows the
 * top-level groups (pid 0) as rows, and lets the user add, rename, delete, select and drag-reorder
 * them. The rows in scenes and the flat group list in request.getProduct().getGroups() hold the
 * same groups, and each handler keeps them in step by matching row ids to gid and pid. Selection
 * and reorder modes swap the header buttons for cancel and finish. Finish writes the row order
 * back into the group list and saves the serialized request through the presenter, while a tag 100
 * server response rebuilds both lists.
 */
package com.gardarel.vr.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.SceneAdapter;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.GetProjectInfoResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.MenuSettingData;
import com.gardarel.vr.protocol.model.MenuSettingRequest;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.SceneData;
import com.gardarel.vr.widget.InputDialog;
import com.gardarel.vr.widget.MessageDialog;
import com.gardarel.vr.widget.RecyclerItemTouchListener;
import com.gardarel.vr.widget.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_menu_setting)
public class MenuSettingActivity extends ParentActivity {

    @ViewInject(R.id.iv_header_back)
    private ImageView backButton;

    @ViewInject(R.id.tv_header_cancel)
    private TextView cancelButton;

    @ViewInject(R.id.iv_menu_move)
    private ImageView moveButton;

    @ViewInject(R.id.iv_menu_add)
    private ImageView addButton;

    @ViewInject(R.id.tv_header_finish)
    private TextView finishButton;

    @ViewInject(R.id.recyclerView)
    private SwipeRecyclerView recyclerView;

    @ViewInject(R.id.bottomBar)
    private FrameLayout bottomBar;

    @ViewInject(R.id.tv_selected_num)
    private TextView selectedCountText;

    @ViewInject(R.id.iv_menu_edit)
    private ImageView editButton;

    /**
     * Set from the project returned by the tag 100 response.
     */
    private Project project;

    /**
     * Parsed in onCreate. Its product group list is the data that gets serialized and saved, and
     * RenameCallback and RenameDialogListener read it directly.
     */
    MenuSettingRequest request;

    /**
     * Holds the same list object as scenes, so in-place changes to scenes appear after a notify
     * call.
     */
    SceneAdapter adapter;

    /**
     * One row per top-level group. The id and pid fields are the group's gid and pid as decimal
     * strings, which the handlers parse back with Integer.valueOf.
     */
    List<SceneData> scenes = new ArrayList<>();

    private JsonParser jsonHelper = new JsonParser();
    /**
     * Taps whose x lies beyond this value toggle selection instead of opening the group. onCreate
     * sets it to the screen width minus 50dp.
     */
    private int swipeThreshold;

    /**
     * Add-group button: asks for a name, and the first callback only closes the dialog.
     */
    @Event(R.id.iv_menu_add)
    private void iv_menu_add(View v) {
        new InputDialog(this,
                "新建分组",
                "取消",
                "确定",
                new InputDialog.InputCallback() {
                    @Override
                    public void onInput(InputDialog inputDialog, String input) {
                        inputDialog.dismiss();
                    }
                }, new InputDialog.InputCallback() {
            @Override
            public void onInput(InputDialog inputDialog, String input) {
                // An empty name keeps the dialog open and shows a toast.
                if (input.length() > 0) {
                    inputDialog.dismiss();

                    List<MenuSettingData> groupList = request.getProduct().getGroups();

                    // The new gid is one more than the largest existing gid. For gids 3, 7 and 5
                    // it is 8, and for an empty list it is 1.
                    int gid = 0;
                    for (int i = 0; i < groupList.size(); ++i) {
                        MenuSettingData groupData = groupList.get(i);
                        if (groupData.getGid() > gid) {
                            gid = groupData.getGid();
                        }
                    }

                    MenuSettingData group = new MenuSettingData();
                    group.setGid(gid + 1);
                    group.setTitle(input);
                    // pid 0 makes it a top-level group, so it also becomes a new row at the end of
                    // the list.
                    group.setPid(0);
                    request.getProduct().getGroups().add(group);

                    SceneData scene = new SceneData();
                    scene.setId("" + (gid + 1));
                    scene.setTitle(input);
                    scene.setPid("0");
                    scenes.add(scene);
                    MenuSettingActivity.this.adapter.notifyItemInserted(scenes.size() - 1);

                    // Saved right away, unlike deletions, which reach the server only when the
                    // finish handler runs.
                    presenter.saveProjectData(jsonHelper.toJson(request));
                } else {
                    navigator.showNonEmptyToast("请输入分组名称");
                }
            }
        }, null, "请输入分组名称").show();
    }

    /**
     * Deletes every selected row after the user confirms.
     */
    @Event(R.id.iv_menu_del)
    private void iv_menu_del(View v) {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setTitleText("确认删除分组？");
        messageDialog.setMessageText("分组下的所有场景和子分组都将会被删除！");
        messageDialog.setConfirmText("确定");
        messageDialog.setCancelText("暂不删除");
        messageDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();

                List<MenuSettingData> groupList = request.getProduct().getGroups();

                // 获取全部的场景数
                int total = 0;
                // Counts the scenes across every group in the flat list.
                for (int i = 0; i < groupList.size(); ++i) {
                    MenuSettingData groupData = groupList.get(i);
                    total += (groupData.getScenes() == null ? 0 : groupData.getScenes().size());
                }
                // 获取选中待删除的场景数
                int totalNeedDelete = 0;
                // Adds up the scenes of each selected group and of groups whose pid is that
                // group's id. For example, with 10 scenes in all and 10 inside the selection, the
                // next check refuses the delete.
                for (int j = 0; j < scenes.size(); j++) {
                    int id = Integer.valueOf(scenes.get(j).getId());
                    if (scenes.get(j).getSelected()) {
                        for (int i = 0; i < groupList.size(); ++i) {
                            MenuSettingData groupData = groupList.get(i);
                            if (groupData.getGid() == id || groupData.getPid() == id) {
                                totalNeedDelete += (groupData.getScenes() == null ? 0 : groupData.getScenes().size());
                            }
                        }
                    }
                }
                if ((total - totalNeedDelete) == 0) {
                    showToast("不能删除所有场景");
                    return;
                }

                // Each selected row removes its own group and the groups directly under it. Both
                // loops step the index back after a removal so the element that shifts into that
                // slot is still checked.
                for (int j = 0; j < scenes.size(); j++) {
                    if (scenes.get(j).getSelected()) {
                        int id = Integer.valueOf(scenes.get(j).getId());
                        for (int i = 0; i < groupList.size(); ++i) {
                            if (groupList.get(i).getGid() == id || groupList.get(i).getPid() == id) {
                                groupList.remove(i);
                                i--;
                            }
                        }
                        scenes.remove(j);
                        j--;
                    }
                }
                MenuSettingActivity.this.adapter.scenes = scenes;
                MenuSettingActivity.this.adapter.notifyDataSetChanged();
                // Only the bottom bar is hidden, and the header stays in selection mode so that
                // finish can save the change.
                bottomBar.setVisibility(View.INVISIBLE);
            }
        });
        messageDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * The row being renamed. The edit handler sets it, and RenameDialogListener and RenameCallback
     * read it after the server replies.
     */
    SceneData selectedScene;

    @Event(R.id.iv_menu_edit)
    private void iv_menu_edit(View v) {
        // Keeps the last selected row. The edit button is shown only when exactly one row is
        // selected.
        for (int j = 0; j < scenes.size(); j++) {
            SceneData scene = scenes.get(j);
            if (scene.getSelected()) {
                selectedScene = scene;
            }
        }
        // The dialog is prefilled with the current title, and confirmation goes to
        // RenameDialogListener, which sends the rename.
        new InputDialog(this,
                "重命名分组",
                "取消",
                "确定",
                new InputDialog.InputCallback() {
                    @Override
                    public void onInput(InputDialog inputDialog, String input) {
                        inputDialog.dismiss();
                    }
                }, new RenameDialogListener(MenuSettingActivity.this, v), selectedScene.getTitle(), "请输入分组名称").show();
    }

    @Event(R.id.iv_menu_move)
    private void iv_menu_move(View v) {
        // The building flag makes single taps on rows return early, so in this mode rows can only
        // be dragged.
        for (int j = 0; j < scenes.size(); j++) {
            scenes.get(j).setBuilding(true);
        }
        adapter.notifyDataSetChanged();
        moveButton.setVisibility(View.INVISIBLE);
        addButton.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.INVISIBLE);
        finishButton.setVisibility(View.VISIBLE);
    }

    @Event(R.id.iv_header_back)
    private void onBack(View v) {
        // Sends code 9 through the navigator before leaving.
        navigator.sendCode(9);
        this.onBackPressed();
    }

    /**
     * Leaves selection or reorder mode by clearing both flags on every row and restoring the
     * default header. It is also called before opening a group and after a rename succeeds.
     */
    @Event(R.id.tv_header_cancel)
    final void tv_cancel(View v) {
        for (int j = 0; j < scenes.size(); j++) {
            scenes.get(j).setBuilding(false);
            scenes.get(j).setSelected(false);
        }
        adapter.notifyDataSetChanged();
        moveButton.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
    }

    @Event(R.id.tv_header_finish)
    private void tv_finish(View v) {
        // Drops every group entry whose gid is 0 before appending.
        List<MenuSettingData> groupList = request.getProduct().getGroups();
        for (int i = 0; i < groupList.size(); ++i) {
            if (groupList.get(i).getGid() == 0) {
                groupList.remove(i);
                i--;
            }
        }
        // Appends one group entry per row in the current display order, carrying only gid, title
        // and pid, so the saved list follows the dragged order.
        for (int j = 0; j < scenes.size(); j++) {
            SceneData scene = scenes.get(j);
            MenuSettingData group = new MenuSettingData();
            group.setGid(Integer.valueOf(scene.getId()));
            group.setTitle(scene.getTitle());
            group.setPid(Integer.valueOf(scene.getPid()));
            groupList.add(group);
        }
        LogUtils.logInfo("Alex menuSettingRequest " + jsonHelper.toJson(request));
        presenter.saveProjectData(jsonHelper.toJson(request));
        // Then applies the same reset as tv_cancel.
        for (int j = 0; j < scenes.size(); j++) {
            scenes.get(j).setBuilding(false);
            scenes.get(j).setSelected(false);
        }
        adapter.notifyDataSetChanged();
        moveButton.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first intent parameter holds the request as JSON.
        String json = ActivityNavigator.getParam1(getIntent());
        request = jsonHelper.fromJson(json, MenuSettingRequest.class);

        // Only groups with pid 0 become rows; child groups stay only in the request list.
        for (int i = 0; i < request.getProduct().getGroups().size(); ++i) {
            MenuSettingData groupData = request.getProduct().getGroups().get(i);
            if (groupData.getPid() == 0) {
                SceneData sceneData = new SceneData();
                sceneData.setId("" + groupData.getGid());
                sceneData.setTitle(groupData.getTitle());
                sceneData.setPid("" + groupData.getPid());
                scenes.add(sceneData);
            }
        }

        // Must run after scenes is filled, because the adapter is built around this list.
        initTitleBar();
        // For example, on a 1080-pixel screen at density 3, 50dp is 150 pixels, which gives 930.
        swipeThreshold = DensityUtil.getScreenWidth() - DensityUtil.dip2px(50);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        // Event type 9 reloads the project from the server and shows a loading indicator until the
        // tag 100 response arrives.
        if (event.getType() == 9) {
            presenter.getProjectInfo(request.getPano_id());
            showLoading(null);
        }
    }

    @Override
    public void onResponse(int tag, Object data) {
        super.onResponse(tag, data);
        // Tag 100 carries a GetProjectInfoResponse whose scene data replaces both the rows and the
        // group list.
        if (tag == 100) {
            GetProjectInfoResponse response = (GetProjectInfoResponse) data;
            if (response.getStatus() == 1) {
                project = response.getData();
                // Cleared in place rather than replaced, because the adapter holds this same list.
                scenes.clear();
                List<MenuSettingData> groups = new ArrayList<MenuSettingData>();
                for (SceneData sceneData : project.getScene_data()) {
                    MenuSettingData group = new MenuSettingData();
                    // Ids, pids, media ids and coordinates arrive as strings. Integer.valueOf and
                    // Double.valueOf throw NumberFormatException on non-numeric text.
                    group.setGid(Integer.valueOf(sceneData.getId()));
                    group.setTitle(sceneData.getTitle());
                    group.setPid(Integer.valueOf(sceneData.getPid()));
                    List<MenuSettingData.MenuScene> menuScenes = new ArrayList<MenuSettingData.MenuScene>();
                    for (BaseModel baseModel : sceneData.getScenes()) {
                        MenuSettingData.MenuScene scene = new MenuSettingData.MenuScene();
                        scene.setId(baseModel.getId());
                        scene.setTitle(baseModel.getTitle());
                        scene.setThumburl(baseModel.getThumburl());
                        scene.setMedia_id(Integer.valueOf(baseModel.getMedia_id()));
                        scene.setLongitude(Double.valueOf(baseModel.getLongitude()));
                        scene.setLatitude(Double.valueOf(baseModel.getLatitude()));
                        menuScenes.add(scene);
                    }
                    group.setScenes(menuScenes);
                    groups.add(group);

                    // The server's top-level SceneData objects themselves become the rows.
                    if ("0".equals(sceneData.getPid())) {
                        scenes.add(sceneData);
                    }
                }
                request.getProduct().setGroups(groups);
                adapter.notifyDataSetChanged();

                // The loading indicator is dismissed only when the status is 1.
                dismissLoading();
            }
        } else if (tag == 140) {
            // Tag 140 shows the server's info message.
            BaseResponse response = (BaseResponse) data;
            showToast2(response.getInfo());
            if (response.getStatus() == 1) {
            }
        }
    }

    private ItemTouchHelper itemTouchHelper;

    /**
     * Wires the list: the adapter, tap and long-press handling, drag reordering and the delete
     * action revealed by swiping a row.
     */
    private void initTitleBar() {
        adapter = new SceneAdapter(scenes, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(recyclerView) {
            @Override
            public void onItemSingleTap(RecyclerView.ViewHolder vh, float curX) {

                // Taps are ignored while the list's scrollOffset is positive.
                if (MenuSettingActivity.this.recyclerView.scrollOffset > 0) {
                    return;
                }

                int position = vh.getLayoutPosition();
                SceneData sceneData = scenes.get(position);
                // Rows are not tappable in reorder mode.
                if (sceneData.isBuilding) return;

                if (curX > swipeThreshold) {
                    // 设置
                    sceneData.setSelected(!sceneData.getSelected());
                    adapter.notifyItemChanged(position);

                    // Recounts the selected rows to choose the header state. Zero restores the
                    // default header, one shows the edit button, and more than one hides it.
                    int selectCount = 0;
                    // 更新UI
                    for (int i = 0; i < scenes.size(); ++i) {
                        if (scenes.get(i).getSelected()) {
                            selectCount += 1;
                        }
                    }

                    if (selectCount == 0) {
                        bottomBar.setVisibility(View.GONE);
                        moveButton.setVisibility(View.VISIBLE);
                        addButton.setVisibility(View.VISIBLE);
                        cancelButton.setVisibility(View.INVISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        finishButton.setVisibility(View.INVISIBLE);
                    } else {
                        if (selectCount > 1) {
                            editButton.setVisibility(View.GONE);
                        } else {
                            editButton.setVisibility(View.VISIBLE);
                        }
                        selectedCountText.setText(String.format("已选择%d个分组", selectCount));
                        bottomBar.setVisibility(View.VISIBLE);
                        moveButton.setVisibility(View.INVISIBLE);
                        addButton.setVisibility(View.INVISIBLE);
                        cancelButton.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.INVISIBLE);
                        finishButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A tap left of the threshold leaves any selection mode and opens
                    // EditSceneActivity with the project's pano id and the group id.
                    tv_cancel(null);
                    navigator.startActivityWith2Params(EditSceneActivity.class, request.getPano_id(), sceneData.getId());
                }
            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {
                // Dragging starts here because isLongPressDragEnabled returns false. The device
                // vibrates for 70 ms as feedback.
                itemTouchHelper.startDrag(vh);
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            }
        });

        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                // Moves the row by swapping neighbours. Moving from 1 to 3 swaps (1,2) and then
                // (2,3), so the row lands at 3 and the two rows between shift up by one, which
                // matches notifyItemMoved.
                int fromPos = viewHolder.getAdapterPosition();
                int toPos = viewHolder1.getAdapterPosition();
                if (fromPos < toPos) {
                    //分别把中间所有的item的位置重新交换
                    for (int i = fromPos; i < toPos; i++) {
                        Collections.swap(scenes, i, i + 1);
                    }
                } else {
                    for (int i = fromPos; i > toPos; i--) {
                        Collections.swap(scenes, i, i - 1);
                    }
                }
                adapter.notifyItemMoved(fromPos, toPos);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    // Swiping is disabled here, because the delete reveal comes from
                    // SwipeRecyclerView.
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    // This screen uses a LinearLayoutManager, so only vertical drags apply.
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Highlights the row while it is dragged. clearView later resets it to color 0,
                // which is fully transparent.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundResource(R.drawable.bg_drag_item);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(0);
            }
        });

        // 绑定拖拽事件
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Delete action for a single row, revealed by swiping it.
        recyclerView.setRightClickListener(new SwipeRecyclerView.RightClickListener() {
            @Override
            public void onRightClick(final int position, String id) {
                MessageDialog messageDialog = new MessageDialog(MenuSettingActivity.this);
                messageDialog.setTitleText("确认删除分组？");
                messageDialog.setMessageText("分组下的所有场景和子分组都将会被删除！");
                messageDialog.setConfirmText("确定");
                messageDialog.setCancelText("暂不删除");
                messageDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();

                        List<MenuSettingData> groupList = request.getProduct().getGroups();

                        // 获取删除后剩余的场景数
                        SceneData sceneData = scenes.get(position);
                        int id = Integer.valueOf(sceneData.getId());
                        int total2 = 0;
                        for (int i = 0; i < groupList.size(); ++i) {
                            MenuSettingData groupData = groupList.get(i);
                            if (groupData.getGid() != id && groupData.getPid() != id) {
                                total2 += (groupData.getScenes() == null ? 0 : groupData.getScenes().size());
                            }
                        }
                        if (total2 == 0) {
                            showToast("不能删除所有场景");
                            return;
                        }

                        for (int i = 0; i < groupList.size(); ++i) {
                            int groupId = groupList.get(i).getGid();
                            if (groupId == id || groupList.get(i).getPid() == id) {
                                groupList.remove(i);
                                i--;
                            }
                        }
                        // Only one row changes, so notifyItemRemoved is enough. The header then
                        // switches to selection mode so that finish can save the change.
                        scenes.remove(position);
                        adapter.scenes = scenes;
                        adapter.notifyItemRemoved(position);

                        moveButton.setVisibility(View.INVISIBLE);
                        addButton.setVisibility(View.INVISIBLE);
                        cancelButton.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.INVISIBLE);
                        finishButton.setVisibility(View.VISIBLE);
                    }
                });
                messageDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                messageDialog.show();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }
}
