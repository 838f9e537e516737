package com.gardarel.vr;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardarel.vr.databinding.AnchorDetailBindingImpl;
import com.gardarel.vr.databinding.ContainerFragmentBinding;
import com.gardarel.vr.databinding.FrameToggleLayoutBindingImpl;
import com.gardarel.vr.databinding.GuideBinding;
import com.gardarel.vr.databinding.HomeActivityBindingImpl;
import com.gardarel.vr.databinding.LoginFormBinding;
import com.gardarel.vr.databinding.MainFragmentBinding;
import com.gardarel.vr.databinding.MessageItemBindingImpl;
import com.gardarel.vr.databinding.PreviewRightCtrlBinding;
import com.gardarel.vr.databinding.ProjectDetailBinding2;
import com.gardarel.vr.databinding.ProjectItemBinding2Impl;
import com.gardarel.vr.databinding.ProjectListItemBinding;
import com.gardarel.vr.databinding.ProjectNameBinding;
import com.gardarel.vr.databinding.RecyclerViewBindingImpl;
import com.gardarel.vr.databinding.ScrollPageBindingImpl;
import com.gardarel.vr.databinding.TabPagerBinding;

/**
 * Maps each data-bound layout to the binding class made for it. The root of such a layout carries
 * the tag "layout/<name>_0"; a view with another tag was not inflated from that layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private interface Factory {
        ViewDataBinding create(DataBindingComponent component, View root);
    }

    private static final SparseArray<String> NAMES = new SparseArray<>();
    private static final SparseArray<Factory> FACTORIES = new SparseArray<>();

    static {
        put(R.layout.edit_form_layout, "edit_form_layout", LoginFormBinding::new);
        put(R.layout.frame_toggle_layout, "frame_toggle_layout", FrameToggleLayoutBindingImpl::new);
        put(R.layout.home_activity, "home_activity", HomeActivityBindingImpl::new);
        put(R.layout.image_pager, "image_pager", GuideBinding::new);
        // The profile layout; the code names it only by this id, which public.xml pins to item_home.
        put(2131493136, "item_home", AnchorDetailBindingImpl::new);
        put(R.layout.lottie_refresh_layout, "lottie_refresh_layout", ContainerFragmentBinding::new);
        put(R.layout.main_activity, "main_activity", MainFragmentBinding::new);
        put(R.layout.message_item, "message_item", MessageItemBindingImpl::new);
        put(R.layout.preview_layout_right_ctrl, "preview_layout_right_ctrl", PreviewRightCtrlBinding::new);
        put(R.layout.project_detail_item, "project_detail_item", ProjectNameBinding::new);
        put(R.layout.project_info, "project_info", ProjectListItemBinding::new);
        put(R.layout.project_item_2, "project_item_2", ProjectItemBinding2Impl::new);
        put(R.layout.project_page, "project_page", ProjectDetailBinding2::new);
        put(R.layout.recycler_view, "recycler_view", RecyclerViewBindingImpl::new);
        put(R.layout.scroll_page, "scroll_page", ScrollPageBindingImpl::new);
        put(R.layout.tab_pager_base, "tab_pager_base", TabPagerBinding::new);
    }

    private static void put(int layoutId, String name, Factory factory) {
        NAMES.put(layoutId, name);
        FACTORIES.put(layoutId, factory);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        String name = NAMES.get(layoutId);
        if (name == null) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        return FACTORIES.get(layoutId).create(component, view);
    }

    /** No data-bound layout has a merge root, so there is never more than one root view. */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        String name = tag.substring("layout/".length(), tag.length() - 2);
        for (int i = 0; i < NAMES.size(); i++) {
            if (NAMES.valueAt(i).equals(name)) {
                return NAMES.keyAt(i);
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id >= 0 && id < BR.NAMES.length ? BR.NAMES[id] : null;
    }
}
