/*
 * Feeds a list of SearchType objects to an Android list widget, one row per type showing its name.
 * Views are recycled through a holder kept in each row's tag, so the name TextView is found once
 * per inflated row.
 */
package com.gardarel.vr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardarel.vr.R;
import com.gardarel.vr.protocol.model.SearchType;

import java.util.List;

public class SearchTypeAdapter extends BaseAdapter {
    /**
     * Must be non-null: getCount calls size() on it directly.
     */
    private List<SearchType> types;

    private LayoutInflater inflater;

    public SearchTypeAdapter(Context context, List<SearchType> types) {
        this.types = types;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchTypeViewHolder holder;
        // The recycled branch casts the tag to SearchTypeViewHolder, which holds only while every
        // convertView offered back was produced by this method.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_search_type, null);
            holder = new SearchTypeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SearchTypeViewHolder) convertView.getTag();
        }

        holder.nameView.setText(types.get(position).getName());
        return convertView;
    }

    class SearchTypeViewHolder {
        private TextView nameView;

        public SearchTypeViewHolder(View v) {
            this.nameView = (TextView) v.findViewById(R.id.city_name);
        }
    }
}
