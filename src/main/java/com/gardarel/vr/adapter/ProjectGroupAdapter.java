/*
 * Shows groups of projects. Each BaseModel row has a title and a nested, non-scrolling
 * three-column grid of its project list, drawn by ProjectItemAdapter. The grid adapter is created
 * once per view; later binds update its showCheckbox from selectable and give it the group's
 * items. Selection lives on each Project. The grid callback toggles it for events from R.id.iv and
 * reports group and item positions to selectListener, while clearSelection and getSelectedModels
 * walk every group.
 */
package com.gardarel.vr.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Project;

import java.util.ArrayList;
import java.util.List;

public class ProjectGroupAdapter extends BaseQuickAdapter<BaseModel, BaseViewHolder> {

    /**
     * Copied into the grid adapter's showCheckbox on each bind, so a change shows only after rows
     * are bound again.
     */
    public boolean selectable = false;

    public ProjectGroupAdapter(List data) {
        super(R.layout.item_material_group, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final BaseModel item) {
        final List<Project> items = item.project;
        helper.a(R.id.tvProjectSeleteTitle, items != null && items.size() > 0);
        helper.a(R.id.tvProjectSeleteTitle, item.getName());

        RecyclerView itemsView = (RecyclerView) helper.b(R.id.project_material_recycler_view);
        ProjectItemAdapter adapter = (ProjectItemAdapter) itemsView.getAdapter();
        if (null == adapter) {
            itemsView.setNestedScrollingEnabled(false);
            itemsView.setHasFixedSize(true);
            itemsView.setFocusable(false);
            // Vertical scrolling is turned off so the grid lays out all its rows inside the outer
            // list instead of scrolling on its own.
            GridLayoutManager glm = new GridLayoutManager(y, 3, RecyclerView.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            itemsView.setLayoutManager(glm);
            adapter = new ProjectItemAdapter(items, selectable);
        } else {
            adapter.showCheckbox = selectable;
            adapter.a(items);
        }
        itemsView.setAdapter(adapter);
        // Captures this bind's items and helper, and acts only when the event's view is R.id.iv.
        adapter.a(new f_2() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv) {
                    BaseModel m = items.get(position);
                    items.get(position).setSelected(!m.getSelected());
                    itemsView.getAdapter().notifyItemChanged(position);
                    // The group index sent is the holder's layout position minus one, e.g.
                    // position 3 reports group 2. selectListener must be set before any such
                    // event.
                    selectListener.onItemSelected(helper.getLayoutPosition() - 1, position);
                }
            }
        });
    }

    public OnProjectSelectListener selectListener;

    public interface OnProjectSelectListener {
        void onItemSelected(int groupPosition, int itemPosition);
    }

    /**
     * Unflags every project in every group, skips groups with no project list, then calls e().
     */
    public void clearSelection() {
        List<BaseModel> models = f();
        if (models == null) return;
        for (BaseModel m : models) {
            if (m.project == null) continue;
            for (Project item : m.project) {
                item.setSelected(false);
            }
        }
        e();
    }

    /**
     * Collects selected projects group by group, each in item order, typed as BaseModel. Returns
     * an empty list when f() gives null.
     */
    public List<BaseModel> getSelectedModels() {
        List<BaseModel> lst = new ArrayList<>();
        List<BaseModel> models = f();
        if (models == null) return lst;
        for (BaseModel m : models) {
            if (m.project == null) continue;
            for (Project item : m.project) {
                if (item.getSelected()) {
                    lst.add(item);
                }
            }
        }

        return lst;
    }
}
