// Stand-in for the MVVM base library's data-bound list adapter (obfuscated name; not served here): only the members this app calls.
package me.jingbin.bymvvm.b;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Adapter that inflates one data-bound layout per item and binds it in a(holder, item, binding, position). */
public abstract class a_2<T, B extends ViewDataBinding> extends RecyclerView.Adapter<b_2> {

    private final int layoutId;
    private List<T> data = new ArrayList<>();

    protected a_2(int layoutId) {
        this.layoutId = layoutId;
    }

    protected abstract void a(b_2 holder, T item, B binding, int position);

    @NonNull
    @Override
    public b_2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new b_2(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull b_2 holder, int position) {
        a(holder, data.get(position), (B) holder.binding, position);
    }

    @Override
    public int getItemCount() {
        return b();
    }

    @Override
    public int getItemViewType(int position) {
        return b(position);
    }

    /** The view type of a position. */
    public int b(int position) {
        return 0;
    }

    /** The number of items. */
    public int b() {
        return data.size();
    }

    /** The items, live. */
    public List<T> h() {
        return data;
    }

    /** The item at position. */
    public T f(int position) {
        return data.get(position);
    }

    /** Takes the caller's list as the items, as the library does: its later changes show on e(). */
    public void b(List<T> items) {
        data = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    /** Appends items. */
    public void a(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /** Removes the item at position. */
    public void g(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    /** Redraws the item at position. */
    public void c(int position) {
        notifyItemChanged(position);
    }

    /** Redraws every item. */
    public void e() {
        notifyDataSetChanged();
    }

    /** Drops every item. */
    public void f() {
        data.clear();
        notifyDataSetChanged();
    }
}
