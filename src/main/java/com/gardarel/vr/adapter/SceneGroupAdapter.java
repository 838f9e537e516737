/*
 * Renders groups of scenes (SceneData) as rows, each holding a nested three-column grid of that
 * group's scenes backed by a new DraggableAdapter. The shared checked flag switches every row
 * between two modes. In edit mode the edit handle is shown, and long-pressing it starts a row drag
 * through the caller's outer ItemTouchHelper. In browse mode a blank Scene is appended to each
 * grid. Each bind builds an inner ItemTouchHelper whose callback reorders the inner list when a
 * scene is dragged. A tap on a scene's submit button posts a type-50 event through EventBusHelper,
 * and a tap on its title area posts a type-7 event.
 */
package com.gardarel.vr.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Scene;
import com.gardarel.vr.protocol.model.SceneData;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SceneGroupAdapter extends BaseQuickAdapter<SceneData, BaseViewHolder> {
    /**
     * Outer drag helper supplied by the caller. The long-press listener starts row drags with it,
     * which only takes effect once it is attached to the list showing this adapter.
     */
    private ItemTouchHelper dragHelper;
    private String groupTitle;
    private boolean editable;

    public SceneGroupAdapter(List data, ItemTouchHelper dragHelper, String groupTitle, boolean editable) {
        super(com.gardarel.vr.R.layout.adapter_scene_group_item, data);
        this.dragHelper = dragHelper;
        this.groupTitle = groupTitle;
        this.editable = editable;
    }

    /**
     * Edit-mode flag shared by all rows. setChecked only stores it, so rows already bound keep
     * their old state until they are bound again.
     */
    private Boolean checked = false;

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    /**
     * 实现此方法用来渲染每条数据
     */
    @Override
    protected void a(final BaseViewHolder holder, SceneData item) {

        // editable and checked are read on every bind, so each row reflects the flag values from
        // when it was last bound.
        if (editable) {
            holder.a(com.gardarel.vr.R.id.delete_group, false);
        } else {
            holder.a(com.gardarel.vr.R.id.delete_group, true);
        }
        if (checked) {
            holder.a(com.gardarel.vr.R.id.edit_group, true);
            holder.a(com.gardarel.vr.R.id.move_group, false);
        } else {
            holder.a(com.gardarel.vr.R.id.edit_group, false);
            holder.a(com.gardarel.vr.R.id.move_group, true);
            holder.a(com.gardarel.vr.R.id.move_group);
        }
        holder.a(com.gardarel.vr.R.id.create_scene_group_title, item.getTitle());
        TextView titleView = (TextView) holder.b(com.gardarel.vr.R.id.create_scene_group_title);
        // The title's original colours are cached in a view tag the first time this view is bound.
        // Restoring them on every bind undoes the grey set below when a recycled placeholder row
        // is reused for a normal group.
        if (titleView.getTag(com.gardarel.vr.R.id.create_scene_group_title) == null) {
            titleView.setTag(com.gardarel.vr.R.id.create_scene_group_title, titleView.getTextColors());
        }
        titleView.setTextColor((ColorStateList) titleView.getTag(com.gardarel.vr.R.id.create_scene_group_title));
        //分组列表下没有分组item的情况
        if ("0".equals(item.getPid())) {
            // For such a group the title is replaced (empty while checked, a hint text otherwise),
            // greyed with #999999, and the move handle is hidden.
            holder.a(com.gardarel.vr.R.id.create_scene_group_title, (checked ? "" : "未添加子分组，右上角添加"));
            holder.d(com.gardarel.vr.R.id.create_scene_group_title, Color.parseColor("#999999"));
            holder.a(com.gardarel.vr.R.id.move_group, false);
        }


        //针对上移，下移功能
        holder.b(com.gardarel.vr.R.id.edit_group).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Starts a drag of this whole group row in the outer list and gives a 70 ms
                // vibration. Returning false leaves the long press unconsumed.
                dragHelper.startDrag(holder);
                Vibrator vibrator = (Vibrator) y.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(70);
                return false;
            }
        });

        // Each group row has its own inner RecyclerView. Nested and vertical scrolling are
        // disabled so only the outer list scrolls.
        RecyclerView recyclerView = (RecyclerView) holder.b(com.gardarel.vr.R.id.items);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new GridLayoutManager(y, 3, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;     //always be false
            }
        });

        List<Scene> items = item.getScenes();
        //针对下移，上移功能
        ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return false;  //禁止长按拖动，使用自定义
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Grids may drag in all four directions, other layouts only up and down. The swipe
                // flags are 0, so swiping is off, and onSwiped is never reached through a swipe.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
                } else {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
                }
            }


            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {
                super.onSelectedChanged(viewHolder, i);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                //忽略
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
            }


            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Moves the dragged scene by swapping neighbours one step at a time, which shifts
                // everything in between by one. For example, moving from 1 to 4 swaps (1,2),
                // (2,3), (3,4), turning [A,B,C,D,E] into [A,C,D,E,B].
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(((DraggableAdapter) recyclerView.getAdapter()).f(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(((DraggableAdapter) recyclerView.getAdapter()).f(), i, i - 1);
                    }
                }

                // Reports a single move to the inner list. Returning true tells ItemTouchHelper
                // the item now sits at the target position.
                recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
                return true;
            }
        };

        final ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(dragCallback);
        // Drops the first scene with a null id before a blank Scene may be appended below.
        // Breaking right after items.remove matters, because advancing a fail-fast iterator after
        // a direct list removal throws ConcurrentModificationException.
        Iterator<Scene> it = items.iterator();
        while (it.hasNext()) {
            BaseModel s = it.next();
            if (s.getId() == null) {
                items.remove(s);
                break;
            }
        }

        // In browse mode one blank Scene is appended as the grid's last cell; edit mode omits it.
        if (!checked) {
            items.add(new Scene());
        }
        // A new inner adapter is built on every bind and receives this bind's inner drag helper,
        // the editable flag and the checked state.
        DraggableAdapter adapter = new DraggableAdapter(items, mItemTouchHelper, editable);
        adapter.setEditMode(checked);

        recyclerView.setAdapter(adapter);
        adapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {

                // The listener receives the inner adapter, so position indexes this group's grid,
                // and the cast assumes every entry there is a Scene.
                BaseModel pos = (Scene) adapter.f().get(position);
                if (view.getId() == com.gardarel.vr.R.id.btn_submit) {
                    ((Scene) pos).setSelected(!pos.getSelected());
                    adapter.c(position);
                    EventMessage msg = new EventMessage();
                    msg.setType(50);
                    EventBusHelper.post(msg);
                } else if (view.getId() == com.gardarel.vr.R.id.title_layout) {
                    // The type-7 event's payload is the whole bound group (SceneData), not the
                    // tapped scene.
                    EventMessage msg = new EventMessage();
                    msg.setPayload(item);
                    msg.setType(7);
                    EventBusHelper.post(msg);
                }
            }
        });

        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

}
