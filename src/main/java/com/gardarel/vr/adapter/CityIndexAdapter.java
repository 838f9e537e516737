/*
 * Supplies the two row kinds of an indexed city list from the indexablerv library: letter headers
 * and city names. b inflates item_index_city into an IndexViewHolder, and a(ViewGroup) inflates
 * item_city into an ItemViewHolder. Each bind overload casts the holder back to the matching
 * class, so it must receive a holder made by its own create method.
 */
package com.gardarel.vr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardarel.vr.R;
import com.gardarel.vr.model.CityItem;

import me.yokeyword.indexablerv.IndexableAdapter;

public class CityIndexAdapter extends IndexableAdapter<CityItem> {

    /**
     * Built once from the constructor's context and reused for every inflate.
     */
    private LayoutInflater inflater;

    public CityIndexAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder b(ViewGroup parent) {
        // Passing parent with false resolves the row's layout params against the list without
        // attaching the row here.
        View view = inflater.inflate(R.layout.item_index_city, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder a(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_city, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void a(RecyclerView.ViewHolder indexHolder, String indexTitle) {
        IndexViewHolder holder = (IndexViewHolder) indexHolder;
        holder.titleView.setText(indexTitle);
    }

    @Override
    public void a(RecyclerView.ViewHolder itemHolder, CityItem entity) {

        ItemViewHolder holder = (ItemViewHolder) itemHolder;
        holder.nameView.setText(entity.getName());
    }

    private class IndexViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so binding does not repeat findViewById.
         */
        TextView titleView;

        public IndexViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_city_index);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
