/*
 * Feeds a list of City objects to an Android list widget, one row per city showing its name. Rows
 * are recycled through a holder stored in each row's tag, so the name TextView is looked up only
 * once per inflated row.
 */
package com.gardarel.vr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardarel.vr.R;
import com.gardarel.vr.protocol.model.City;

import java.util.List;

public class CityAdapter extends BaseAdapter {
    /**
     * May be null. getCount treats null as an empty list, but getItem and getView index it
     * directly.
     */
    private List<City> cities;

    private LayoutInflater inflater;

    public CityAdapter(Context context, List<City> cities) {
        this.cities = cities;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        // A row is inflated only when no recycled view is offered. A recycled view already carries
        // its holder in the tag set below, so the cast in the else branch holds only while every
        // convertView given back came from this method.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_city, null);
            holder = new CityViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        holder.nameView.setText(cities.get(position).getName());
        return convertView;
    }

    class CityViewHolder {
        private TextView nameView;

        public CityViewHolder(View v) {
            this.nameView = (TextView) v.findViewById(R.id.city_name);
        }
    }
}
