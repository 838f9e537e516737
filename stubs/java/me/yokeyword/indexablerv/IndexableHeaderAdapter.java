// Stand-in for the IndexableRecyclerView header adapter (not served here): only the members this app calls.
package me.yokeyword.indexablerv;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed rows shown above the indexed content, under their own index entry (index) and an
 * optional title row (indexTitle); one content row per item of datas.
 */
public abstract class IndexableHeaderAdapter<T> {
    private final String index;
    private final String indexTitle;
    private final List<T> datas;

    public IndexableHeaderAdapter(String index, String indexTitle, List<T> datas) {
        this.index = index;
        this.indexTitle = indexTitle;
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    /** View type of this header's content rows (must differ from other headers' types). */
    public abstract int getItemViewType();

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public String getIndex() {
        return index;
    }

    public String getIndexTitle() {
        return indexTitle;
    }

    public List<T> getDatas() {
        return datas;
    }
}
