// Stand-in for the MVVM base library's data-bound view holder (obfuscated name; not served here).
package me.jingbin.bymvvm.b;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class b_2 extends RecyclerView.ViewHolder {

    final ViewDataBinding binding;

    public b_2(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
