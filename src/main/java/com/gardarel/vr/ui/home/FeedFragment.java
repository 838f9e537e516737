/*
 * Shows a paged list whose source depends on the type string passed through newInstance: "channel"
 * and "focus" each have a request, and any other type makes none. onCreate reads the type back,
 * onActivityCreated builds the list and then calls b(), and b() triggers the first load only once.
 * Pull-to-refresh resets the page counter to 1 and load-more raises it by one, and both then call
 * loadData. loadData picks the request by type and handles page 1 separately from later pages, so
 * the page counter shared through getPage/setPage decides which branch each response takes.
 */
package com.gardarel.vr.ui.home;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.gardarel.vr.R;
import com.gardarel.vr.activity.LoginActivity;
import com.gardarel.vr.adapter.ChannelItemBinder;
import com.gardarel.vr.callback.MainViewModel;
import com.gardarel.vr.databinding.RecyclerViewBinding;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.utils.RecyclerUtils;

import me.jingbin.bymvvm.base.a_2;
import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.e.b_2;

/**
 * 频道/关注列表
 */
public class FeedFragment extends a_2<MainViewModel, RecyclerViewBinding> {

    /**
     * The type is stored in the arguments bundle under "mType", so onCreate can read it back when
     * Android re-creates the fragment.
     */
    public static FeedFragment newInstance(String type) {

        Bundle args = new Bundle();
        FeedFragment fragment = new FeedFragment();
		args.putString("mType", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept only when there is no arguments bundle; if the bundle lacks "mType", getString gives
     * null, and loadData then matches neither branch.
     */
    private String type = "Android";
    private ChannelItemBinder adapter;
    /**
     * Cleared after the first load in b(), so later calls to b() do not reload.
     */
    private boolean needLoad = true;

    private void initView() {
        adapter = new ChannelItemBinder();
        adapter.setType(type);
        b_2 divider = new b_2(i,1,1);
        divider.a(R.drawable.divider);
        b.recyclerView.addItemDecoration(divider);

		// "channel" and "focus" get two columns and every other type gets one; for example, the
		// default "Android" gives 1.
		int span = 1;
		if ("channel".equals(type) || "focus".equals(type)){
			span = 2;
		}
        RecyclerUtils.setupGrid(b.recyclerView, span, 20);
        b.recyclerView.setAdapter(adapter);
        b.recyclerView.setOnRefreshListener(new ByRecyclerView.n() {
            @Override
            public void a() {
                a.setPage(1);
                loadData();
            }
        });
        b.recyclerView.setOnLoadMoreListener(new ByRecyclerView.m() {
            @Override
            public void a() {
                // The counter is raised before the request, so after page 2 has loaded the next
                // request asks for page 3.
                int page = a.getPage() + 1;
                a.setPage(page);
                loadData();
            }
        });
    }

    private void loadData() {
        if("channel".equals(type)){
            a.loadRecommendedProjects().observe(getViewLifecycleOwner(), bean-> {
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    // A first-page response takes a different adapter call from a later page, so a
                    // refresh and a load-more are handled apart.
                    if (a.getPage() == 1) {
                        g();
                        adapter.b(bean.getData());
                    } else {
                        adapter.a(bean.getData());
                    }
                    b.recyclerView.A();
                    b.recyclerView.B();
                } else if (a.getPage() == 1) {
                    h();
                } else {
                    b.recyclerView.B();
                }
            });
        }else if("focus".equals(type)){
			// Without a valid anchor, no request is made and LoginActivity is opened.
			if (!AppPrefs.isAnchorValid()) {
				a("没有相关记录");
				k.startActivity(LoginActivity.class);
				return;
			}
			a.loadProjectsPage().observe(getViewLifecycleOwner(), bean-> {
				if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
					if (a.getPage() == 1) {
						g();
						adapter.b(bean.getData());
					} else {
						adapter.a(bean.getData());
					}
					b.recyclerView.A();
				} else if (a.getPage() == 1) {
					a("没有相关记录");
				} else {
					b.recyclerView.B();
				}
			});
		}
    }

    @Override
    public int f() {
        return R.layout.recycler_view;
    }

	/**
	 * Set only after initView, so a load cannot start before recyclerView has its adapter and
	 * listeners.
	 */
	private boolean viewCreated;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
		viewCreated = true;
        // A load blocked earlier because viewCreated was false can run now.
        b();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("mType");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void b() {
        // All three conditions must hold; once needLoad is false, this branch never runs again for
        // this instance.
        if (viewCreated && c && needLoad){
            i();
            loadData();
            needLoad = false;
        }
    }

    @Override
    protected void d() {
        // Reloads with the current page counter, without resetting it to 1.
        loadData();
    }
}
