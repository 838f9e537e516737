/*
 * Shows groups of scenes as rows, each with a nested three-column grid backed by a
 * ThumbSelectAdapter. Selection state lives in each Scene's selected flag, not in the adapter. In
 * multi-select mode a tap toggles one scene, while toggleGroup flips a whole group. In
 * single-select mode a tap first clears every selected scene in all groups. selectedModel names
 * one scene that multi-select taps and toggleGroup keep selected, and getSelectedScenes collects
 * the result by walking all groups.
 */
package com.gardarel.vr.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Scene;
import com.gardarel.vr.protocol.model.SceneData;

import java.util.ArrayList;
import java.util.List;

public class SceneSelectAdapter extends BaseQuickAdapter<SceneData, BaseViewHolder> {
    public SceneSelectAdapter(List data, boolean multi) {
        super(com.gardarel.vr.R.layout.adapter_scene_group_select, data);
        // Field initializers run before this constructor body, so the multi value passed in
        // replaces the default true.
        multiSelect = multi;
    }

    private boolean multiSelect = true;

    public void toggleGroup(int groupPosition) {
        List<Scene> data = f().get(groupPosition).getScenes();
        if (data == null) return;
        // If every scene in the group is selected, all are cleared except the one whose id matches
        // selectedModel; otherwise all are selected. An empty group counts as all selected and
        // takes the clearing branch, which changes nothing.
        boolean allChecked = true;
        for (Scene d : data) {
            if (d.getSelected() == false) {
                allChecked = false;
            }
        }

        if (allChecked) {
            for (Scene d : data) {
                if (null != selectedModel && selectedModel.getId().equals(d.getId())) {
                    d.setSelected(true);
                    continue;
                }
                d.setSelected(false);
            }
        } else {
            for (Scene d : data) {
                d.setSelected(true);
            }
        }
        c(groupPosition);
    }


    /**
     * Collects selected scenes in group order, then scene order, skipping groups with null or
     * empty scene lists. Returns an empty list when nothing is selected.
     */
    public List<BaseModel> getSelectedScenes() {
        List<BaseModel> selectList = new ArrayList<>();
        for (SceneData sceneData : f()) {
            if (sceneData.getScenes() == null || sceneData.getScenes().size() <= 0) continue;
            for (BaseModel BaseModel : sceneData.getScenes()) {
                if (BaseModel.getSelected()) {
                    selectList.add(BaseModel);
                }
            }
        }

        return selectList;
    }

    /**
     * Marks only the first scene whose id equals the given model's id, calls e and returns at
     * once. Other selections are left alone, and nothing happens when no id matches. Scene ids
     * must be non-null, since equals is called on them.
     */
    public void selectScene(BaseModel BaseModel) {
        List<BaseModel> selectList = new ArrayList<>();
        for (SceneData sceneData : f()) {
            if (sceneData.getScenes() == null || sceneData.getScenes().size() <= 0) continue;
            for (BaseModel items : sceneData.getScenes()) {
                if (items.getId().equals(BaseModel.getId())) {
                    items.setSelected(true);
                    e();
                    return;
                }
            }
        }
    }

    /**
     * Scene kept selected by toggleGroup's clearing branch and by multi-select taps; null turns
     * this off.
     */
    private BaseModel selectedModel = null;

    public void setSelectedModel(BaseModel model) {
        this.selectedModel = model;
    }

    /**
     * 实现此方法用来渲染每条数据
     */
    @Override
    protected void a(BaseViewHolder helper, final SceneData item) {
        helper.a(com.gardarel.vr.R.id.create_scene_group_title, item.getTitle());
        helper.b(com.gardarel.vr.R.id.select_group, multiSelect);

        RecyclerView recyclerView = (RecyclerView) helper.b(com.gardarel.vr.R.id.items);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new GridLayoutManager(y, 3, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;     //always be false
            }
        });
        //整个Scene分组是否全部选中
        List<Scene> items = (item.getScenes() == null ? new ArrayList<>() : item.getScenes());
        // A null scene list is shown as an empty grid. An empty list counts as all selected, so
        // its group gets the full-selected icon.
        boolean isAllChecked = true;
        for (BaseModel BaseModel : items) {
            if (!BaseModel.getSelected()) {
                isAllChecked = false;
                break;
            }
        }
        if (isAllChecked) {
            helper.b(com.gardarel.vr.R.id.edit_group, com.gardarel.vr.R.drawable.icon_full_selected);
        } else {
            helper.b(com.gardarel.vr.R.id.edit_group, com.gardarel.vr.R.drawable.icon_full_select);
        }

        // The tap handler below changes flags on the Scene objects in items, which came from this
        // group's getScenes.
        ThumbSelectAdapter adapter = new ThumbSelectAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                // Single select clears every selected scene in every group, passing that group's
                // row index to c for each one cleared, then selects the tapped scene. For example,
                // with B selected in group 0 and a tap on D in group 1, B is cleared, c gets 0,
                // and D is selected.
                if (!multiSelect) {
                    for (SceneData group : SceneSelectAdapter.this.f()) {
                        if (group.getScenes() == null) continue;
                        for (int i = 0; i < group.getScenes().size(); i++) {
                            BaseModel model = group.getScenes().get(i);
                            if (model.getSelected()) {
                                model.setSelected(false);
                                SceneSelectAdapter.this.c(SceneSelectAdapter.this.f().indexOf(group));
                            }
                        }
                    }
                    items.get(position).setSelected(true);
                    adapter.c(position);
                } else {
                    // Multi select keeps the scene matching selectedModel's id selected on every
                    // tap, while any other scene flips. The group's row index is then also passed
                    // to c.
                    BaseModel model = items.get(position);
                    if (null != selectedModel && selectedModel.getId().equals(model.getId())) {
                        model.setSelected(true);
                    } else {
                        items.get(position).setSelected(!model.getSelected());
                    }
                    adapter.c(position);
                    SceneSelectAdapter.this.c(SceneSelectAdapter.this.f().indexOf(item));
                }
            }
        });

        helper.a(com.gardarel.vr.R.id.select_group);
    }
}
