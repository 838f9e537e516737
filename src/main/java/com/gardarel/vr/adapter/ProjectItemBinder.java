/*
 * Binds a Project to the project_item_2 row. The data binding receives the item and this binder,
 * and the code then sets the panel background, title colour and more-icon by hand from the item's
 * flags. Taps on the more icon go to the listener passed to the constructor, along with the
 * position the row was bound at.
 */
package com.gardarel.vr.adapter;

import android.graphics.Color;
import android.view.View;

import com.gardarel.vr.R;
import com.gardarel.vr.databinding.ProjectItemBinding2;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.utils.DensityUtils;

import me.jingbin.bymvvm.b.a_2;
import me.jingbin.bymvvm.b.b_2;
import me.jingbin.library.ByRecyclerView;

public class ProjectItemBinder extends a_2<Project, ProjectItemBinding2> {

    private ByRecyclerView.k listener;

    public ProjectItemBinder(ByRecyclerView.k listener) {
        super(R.layout.project_item_2);
        this.listener = listener;
    }

    @Override
    public int b(int position) {

        return super.b(position);
    }

    @Override
    protected void a(b_2 holder, Project item, ProjectItemBinding2 binding, final int position) {
        binding.setBean(item);
        binding.setAdapter(this);
        binding.executePendingBindings();

        binding.extraView.setVisibility(View.GONE);

        DensityUtils.setMargins(binding.itemPanel, true, 0, 19, 0, 0);

        // editHostSpot takes priority. A hot-spot edit row gets shape_hot_panel with white text
        // and tint regardless of getSelected. Otherwise selected rows get the selected shape with
        // dark text and tint, and unselected rows get white.
        if (item.editHostSpot) {
            binding.itemPanel.setBackgroundResource(R.drawable.shape_hot_panel);
            binding.titleTxt.setTextColor(Color.WHITE);
            binding.moreIcon.setColorFilter(Color.WHITE);
        } else {
            if (item.getSelected()) {
                binding.itemPanel.setBackgroundResource(R.drawable.shape_hot_panel_selected);
                binding.titleTxt.setTextColor(Color.parseColor("#ff021821"));
                binding.moreIcon.setColorFilter(Color.parseColor("#ff021821"));
            } else {
                binding.itemPanel.setBackgroundResource(R.drawable.shape_hot_panel_normal);
                binding.titleTxt.setTextColor(Color.WHITE);
                binding.moreIcon.setColorFilter(Color.WHITE);
            }
        }

        // door_status 1 makes the more icon invisible, which still keeps its space in the layout.
        // Otherwise a building item shows the uploading image, and setColorFilter(0) removes the
        // tint chosen above so the image keeps its own colours.
        if (item.door_status == 1) {
            binding.moreIcon.setVisibility(View.INVISIBLE);
        } else {
            binding.moreIcon.setVisibility(View.VISIBLE);
            if (item.isBuilding) {
                binding.moreIcon.setImageResource(R.drawable.project_uploading);
                binding.moreIcon.setColorFilter(0);
            } else {
                binding.moreIcon.setImageResource(R.drawable.project_more);
            }
        }

        // Only items with a non-null fid have their title replaced by the name, a middle dot and
        // scene_count, for example "Hall · 3". Other items keep the title the binding set.
        if (item.fid != null) {
            binding.titleTxt.setText(item.name + " · " + item.scene_count);
        }

        binding.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row binds. If items move without a rebind, the
                // listener receives the old index.
                listener.a(v, position);
            }
        });
    }

}
