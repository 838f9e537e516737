/*
 * RecyclerView adapter for a list of SceneData in which each row shows the scene title and a
 * status icon. The scenes field is public and read on every bind and count, so code that changes
 * it must also notify the adapter.
 */
package com.gardarel.vr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardarel.vr.R;
import com.gardarel.vr.protocol.model.SceneData;

import java.util.List;

public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.SceneViewHolder> {

    public List<SceneData> scenes;

    private LayoutInflater inflater;
    private Context context;

    public SceneAdapter(List<SceneData> data, Context context) {
        this.scenes = data;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(SceneViewHolder holder, int position) {
        SceneData data = scenes.get(position);
        holder.title.setText(data.getTitle());

        // isBuilding takes priority, so a scene being built shows the maker icon whatever its
        // selected state. Otherwise the icon follows getSelected.
        if (data.isBuilding) {
            holder.statusIcon.setImageResource(R.drawable.icon_vr_maker);
        } else {
            if (data.getSelected()) {
                holder.statusIcon.setImageResource(R.drawable.icon_panel_selected);
            } else {
                holder.statusIcon.setImageResource(R.drawable.icon_panel_normal);
            }
        }
    }

    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.scene_item, parent, false);
        return new SceneViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return scenes == null ? 0 : scenes.size();
    }

    public class SceneViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView statusIcon;
        /**
         * The two side panels are public so that code holding a SceneViewHolder can reach them
         * directly.
         */
        public LinearLayout panelLeft, panelRight;

        public SceneViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.titleTxt);
            statusIcon = itemView.findViewById(R.id.itemImg);
            panelLeft = itemView.findViewById(R.id.panelLeft);
            panelRight = itemView.findViewById(R.id.panelRight);
        }
    }
}
