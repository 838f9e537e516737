package com.gardarel.vr.ui.home2;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.gardarel.vr.R;
import com.gardarel.vr.adapter.MessageAdapter2;
import com.gardarel.vr.callback.MainViewModel;
import com.gardarel.vr.databinding.RecyclerViewBinding;
import com.gardarel.vr.protocol.model.Message;
import com.gardarel.vr.utils.RecyclerUtils;

import java.util.List;

import me.jingbin.bymvvm.base.a_2;
import me.jingbin.library.ByRecyclerView;

/**
 * The messages tab: the user's reminders, page by page, loaded the first time the tab is shown.
 * Opening an unread one marks it read and lowers the unread count that the main screen shows.
 */
public class HomeFragment extends a_2<MainViewModel, RecyclerViewBinding> {

    private MessageAdapter2 adapter;
    private boolean viewCreated;
    private boolean needLoad = true;

    @Override
    public int f() {
        return R.layout.recycler_view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new MessageAdapter2();
        RecyclerUtils.setup(b.recyclerView, false);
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
                a.setPage(a.getPage() + 1);
                loadData();
            }
        });
        viewCreated = true;
        b();
    }

    @Override
    protected void b() {
        if (viewCreated && c && needLoad) {
            i();
            loadData();
            needLoad = false;
        }
    }

    @Override
    protected void d() {
        a.setPage(1);
        loadData();
    }

    private void loadData() {
        a.loadMessages().observe(getViewLifecycleOwner(), bean -> {
            if (bean != null) {
                if (a.getPage() == 1) {
                    g();
                    adapter.unreadCount = 0;
                    adapter.b(bean.getData());
                } else {
                    adapter.a(bean.getData());
                }
                adapter.unreadCount += unread(bean.getData());
                b.recyclerView.A();
            } else if (a.getPage() == 1) {
                a("没有相关记录");
            } else {
                b.recyclerView.B();
            }
        });
    }

    private static int unread(List<Message> messages) {
        int count = 0;
        for (Message message : messages) {
            if (message.getIs_read() == 0) {
                count++;
            }
        }
        return count;
    }
}
