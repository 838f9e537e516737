// Stand-in for the IndexableRecyclerView content adapter (not served here): only the members this app calls.
package me.yokeyword.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the rows of an {@link IndexableLayout}: index-title holders and content holders, and
 * binds them. The layout sorts and groups the data given to {@link #setDatas}.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {

    public interface OnItemContentClickListener<T> {
        /** originalPosition is the index in the list given to setDatas. */
        void onItemClick(View v, int originalPosition, int adapterPosition, T entity);
    }

    private final List<T> datas = new ArrayList<>();
    private OnItemContentClickListener<T> itemContentClickListener;
    private Runnable observer;

    /** Creates the holder of an index title row. */
    public abstract RecyclerView.ViewHolder b(ViewGroup parent);

    /** Creates the holder of a content row. */
    public abstract RecyclerView.ViewHolder a(ViewGroup parent);

    /** Binds an index title row. */
    public abstract void a(RecyclerView.ViewHolder holder, String indexTitle);

    /** Binds a content row. */
    public abstract void a(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return datas;
    }

    public void notifyDataSetChanged() {
        if (observer != null) {
            observer.run();
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        this.itemContentClickListener = listener;
    }

    OnItemContentClickListener<T> getOnItemContentClickListener() {
        return itemContentClickListener;
    }

    void setObserver(Runnable observer) {
        this.observer = observer;
    }
}
