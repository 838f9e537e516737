/*
 * Acts as a plain BaseAdapter over a BaseModel list, showing each model's img_url as a rounded
 * image and a green tinted background on selected models. Selection lives in each model's selected
 * flag: selectById and clearSelection write it, getSelectedModels reads it, and getView paints it.
 * Rows reuse a ModelViewHolder stored as the view's tag. A null list counts as empty for getCount
 * and getModels, and addModels creates it when needed.
 */
package com.gardarel.vr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lib.tiny3rd.image.ImageLoader2;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class SimpleModelAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<BaseModel> models;

    public SimpleModelAdapter(Context context, List<BaseModel> models) {
        this.context = context;
        this.models = models;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * All flags are cleared before the second pass. Afterwards only models whose id equals the
     * argument are selected, all duplicates of that id included, and none when nothing matches.
     */
    public void selectById(String id) {
        for (BaseModel m : getModels()) {
            m.setSelected(false);
        }

        for (BaseModel m : getModels()) {
            if (m.getId().equals(id)) {
                m.setSelected(true);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so visible rows keep their green background until the
     * list is redrawn.
     */
    public void clearSelection() {
        for (BaseModel m : getModels()) {
            if (m.getSelected()) {
                m.setSelected(false);
            }
        }
    }

    public List<BaseModel> getModels() {
        // For a null list a fresh empty list is returned and not stored, so adding to it leaves
        // the adapter unchanged.
        return models == null ? new ArrayList<>() : models;
    }

    public List<BaseModel> getSelectedModels() {
        List<BaseModel> lst = new ArrayList<>();
        for (BaseModel m : getModels()) {
            if (m.getSelected()) {
                lst.add(m);
            }
        }
        return lst;
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change when items shift.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ModelViewHolder holder;
        // Only a new view is inflated and gets a holder. A recycled view brings its holder through
        // the tag, so findViewById runs once per inflated row.
        if (view == null) {
            view = inflater.inflate(R.layout.simple_model_item_layout, null);
            holder = new ModelViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ModelViewHolder) view.getTag();
        }

        BaseModel model = models.get(position);
        ImageLoader2.loadRoundedImage(context, holder.imageView,
                model.getImg_url(), R.mipmap.default_large_16_9);

        if (model.getSelected()) {
            holder.container.setBackground(context
                    .getResources()
                    .getDrawable(R.drawable.bg_green_alpha_70_6dp));
        } else {
            holder.container.setBackgroundColor(context.getResources()
                    .getColor(R.color.alpha_00_color));
        }

        return view;
    }

    /**
     * Empties the same list object given to the constructor, without calling notifyDataSetChanged.
     */
    public void clear() {
        if (models != null) {
            models.clear();
        }
    }

    /**
     * Appends to the held list, or to a new one when it was null, then calls notifyDataSetChanged
     * so the list is redrawn.
     */
    public void addModels(List<BaseModel> models) {
        if (this.models == null) {
            this.models = new ArrayList<>();
        }

        this.models.addAll(models);
        notifyDataSetChanged();
    }

    class ModelViewHolder {
        private ImageView imageView;
        private LinearLayout container;

        public ModelViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.iv_image);
            container = (LinearLayout) view.findViewById(R.id.ll_container);
        }
    }
}
