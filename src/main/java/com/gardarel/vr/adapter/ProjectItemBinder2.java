package com.gardarel.vr.adapter;

import androidx.databinding.ViewDataBinding;

import com.gardarel.vr.databinding.ProjectPageBinding;
import com.gardarel.vr.protocol.model.Project;

import me.jingbin.bymvvm.b.a_2;
import me.jingbin.bymvvm.b.b_2;

/**
 * Binds Project items to ProjectPageBinding. The constructor is protected, so only subclasses or
 * this package can create instances.
 */
public class ProjectItemBinder2 extends a_2<Project, ProjectPageBinding> {

    public void onItemClick(Project project) {
        throw null;
    }

    public void onItemLongClick(Project project) {
        throw null;
    }

    protected void a(b_2 holder, Object item, ViewDataBinding binding, int position) {
        throw new AbstractMethodError();
    }

    protected ProjectItemBinder2() {
        super(0);
    }
}
