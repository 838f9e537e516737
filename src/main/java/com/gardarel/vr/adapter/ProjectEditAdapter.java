/*
 * Drives a two-row project editor: position 0 is the cover grid and position 1 the basic info
 * form. The cover row shows the project's icon list in a non-scrolling three-column FeedAdapter
 * with an extra blank entry at the end. Child clicks there become list edits, event bus messages
 * or a location screen. The info row fills title, location and brief and attaches watchers that
 * copy edits into the project. It also rebuilds the scene tag chips, whose add and remove
 * listeners keep the project's scene list in step with the selected chips.
 */
package com.gardarel.vr.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.internal.FlowLayout;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.MarkLocationActivity;
import com.gardarel.vr.protocol.model.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProjectEditAdapter extends BaseQuickAdapter<BaseModel, BaseViewHolder> {
    /**
     * View type to layout, created by the first addItemType call in the constructor.
     */
    private SparseIntArray layoutIds;

    public ProjectEditAdapter(List data) {
        super(data);
        addItemType(0, R.layout.layout_cover_set);
        addItemType(1, R.layout.layout_base_info_edit);
    }

    private int getLayoutId(int viewType) {
        // Unregistered types fall back to 0.
        return layoutIds.get(viewType, 0);
    }

    /**
     * Watchers are stored as a tag keyed by the field's own id. Removing the old one before
     * setText keeps a recycled row from writing into the model it showed before.
     */
    private static void clearWatcher(EditText editText) {
        Object old = editText.getTag(editText.getId());
        if (old instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) old);
        }
    }


    @Override
    protected BaseViewHolder d(ViewGroup parent, int viewType) {
        return c(parent, getLayoutId(viewType));
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layoutIds == null) {
            layoutIds = new SparseIntArray();
        }
        layoutIds.put(type, layoutResId);
    }

    @Override
    protected int f(int position) {

        // The type follows position only: 0 and 1 map to themselves, and any later position reuses
        // the cover layout.
        if (position == 0)
            return 0;
        else if (position == 1)
            return 1;
        return 0;
    }

    @Override
    protected void a(BaseViewHolder holder, BaseModel project) {
        int type = holder.getItemViewType();
        if (type == 0) {
            //封面设定
            RecyclerView recyclerView = (RecyclerView) holder.b(R.id.icon_grid);
            // The grid sits inside the outer list, so its own nested scrolling and focus are
            // turned off.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
            // Three vertical columns. canScrollVertically returns false so the grid never scrolls
            // by itself.
            recyclerView.setLayoutManager(new GridLayoutManager(y, 3,
                    LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            List<BaseModel> ls = project.getIconList();
            // Removes at most one entry with a null id, the blank added by an earlier bind, before
            // a fresh blank is appended. The break stops the for-each right after the removal,
            // because its iterator must not advance once the list has changed.
            for (BaseModel model : ls) {
                if (model.getId() == null) {
                    ls.remove(model);
                    break;
                }
            }
            // The blank BaseModel keeps the list one entry longer than the real icons; the type
            // 700 message below relies on it being last.
            ls.add(new BaseModel());
            BaseQuickAdapter<BaseModel, BaseViewHolder> adapter = new FeedAdapter(ls, 9);
            recyclerView.setAdapter(adapter);
            adapter.a(new BaseQuickAdapter.f_2() {
                @Override
                public void a(BaseQuickAdapter adapter, View view, int position) {
                    // Child clicks are told apart by the id of the clicked view.
                    if (view.getId() == R.id.btn_submit) {
                        BaseModel model = ((BaseModel) adapter.f().get(position));
                        // Flips the entry's apply flag and updates that position. It then posts
                        // type 50 with the whole icon list, trailing blank included.
                        model.setApplyToEffect(!model.getApplyToEffect());
                        adapter.c(position);

                        EventMessage msg = new EventMessage();
                        msg.setPayload(project.getIconList());
                        msg.setType(50);
                        EventBusHelper.post2(msg);
                    } else if (view.getId() == R.id.btn_collide_verify) {
                        // The grid position is used directly as an index into the project's icon
                        // list.
                        project.getIconList().remove(position);
                        adapter.e();
                    } else if (view.getId() == R.id.proj_title_bar) {
                        EventMessage msg = new EventMessage();
                        //需要最后一个无删除功能的掩码按钮
                        msg.setPayload(new ArrayList<>(project.getIconList().subList(0, project.getIconList().size() - 1)));
                        msg.setType(700);
                        EventBusHelper.post2(msg);
                    } else if (view.getId() == R.id.btn_del) {
                        // Sends the clicked entry as JSON to the location screen.
                        MarkLocationActivity.startActivity(view.getContext(), new JsonParser().toJson(adapter.f().get(position)));
                    }
                }
            });
        } else if (type == 1) {
            //基础信息编辑
            EditText project_title = (EditText) holder.b(R.id.project_title);
            TextView project_location = (TextView) holder.b(R.id.project_location);
            EditText project_brief = (EditText) holder.b(R.id.project_brief);

            // Old watchers go before setText; otherwise filling this row would write the new text
            // into the model the row showed before.
            clearWatcher(project_title);
            clearWatcher(project_brief);
            project_title.setText(project.getName());
            project_location.setText(project.getLocation());
            project_brief.setText(project.getBrief());
            EditText scene_str = (EditText) holder.b(R.id.scene_str);
            List<String> ls_ = Arrays.asList(new String[] { "风景", "航拍", "城市", "校园",
                    "室内", "新闻纪实", "酒店", "活动" });
            // The scene list is reset on every bind, and selectedLayout is emptied below, so chips
            // and list both start empty and earlier picks are dropped when the row rebinds.
            project.setScene(new ArrayList<>());
            FlowLayout contextLayout = (FlowLayout) holder.b(R.id.gridview);
            FlowLayout selectedLayout = (FlowLayout) holder.b(R.id.gridview_selected);
            // Both flows are cleared because a recycled row still holds the chips from its
            // previous bind.
            contextLayout.removeAllViews();
            selectedLayout.removeAllViews();
            // Each preset label gets its own SceneTagAddListener sharing the same selected flow
            // and project.
            for (int i = 0; ls_ != null && i < ls_.size(); i++) {
                TextView tmp = (TextView) View.inflate(contextLayout.getContext(), R.layout.item_base_project_scene, null);
                tmp.setText((CharSequence) ls_.get(i));
                tmp.setCompoundDrawablePadding(0);
                tmp.setCompoundDrawables(null, null, null, null);
                contextLayout.addView(tmp);
                tmp.setOnClickListener(new SceneTagAddListener(this, selectedLayout, project, contextLayout));
            }

            // The custom tag button reads scene_str only when it is clicked.
            holder.b(R.id.btn_add).setOnClickListener(new CustomTagAddListener(this, scene_str, selectedLayout, project, contextLayout));
            TextWatcher titleWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    project.setName(project_title.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            project_title.addTextChangedListener(titleWatcher);
            // Keyed by the field's id, which is the key clearWatcher reads.
            project_title.setTag(project_title.getId(), titleWatcher);
            holder.a(R.id.ac_project_edit_location_flag);
            TextWatcher briefWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    project.setBrief(project_brief.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            project_brief.addTextChangedListener(briefWatcher);
            // Same keying as the title, so the next bind removes this watcher before setting the
            // brief.
            project_brief.setTag(project_brief.getId(), briefWatcher);
        }
    }
}
