/*
 * Builds the home screen as a four-page pager with matching tab titles: the channel feed, the
 * community list, the focus feed and the friend list. The pager, tabs and tab-switch subscription
 * are set up once in b(), and only after onActivityCreated has set viewCreated. Pages can be
 * switched from outside in two ways: an integer stream subscribed in observeTabSelect, and an
 * EventMessage of type 51 tagged "js". Tapping the image view opens PreSearchActivity.
 */
package com.gardarel.vr.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.lib.tiny3rd.event.EventMessage;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.PreSearchActivity;
import com.gardarel.vr.databinding.TabPagerBaseBinding;
import com.gardarel.vr.fragment.FriendListFragment;
import com.gardarel.vr.ui.home.recommend.RecommendFragment;
import com.gardarel.vr.view.TabPagerAdapter;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;
import me.jingbin.bymvvm.base.a_2;
import me.jingbin.bymvvm.base.d_2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * app首页
 */
public class HomeFragment extends a_2<d_2, TabPagerBaseBinding> {

    /**
     * titles and fragments are parallel lists: index i in each belongs to the same page, so they
     * must be reordered together.
     */
    private ArrayList<String> titles = new ArrayList<>(4);
    private ArrayList<Fragment> fragments = new ArrayList<>(4);

    private void initTabs() {
        titles.clear();
        titles.add("频道");
        titles.add("社区");
        titles.add("关注");
        titles.add("好友");

        // Fragments are added in the same order as the titles above.
        fragments.add(FeedFragment.newInstance("channel"));
        fragments.add(RecommendFragment.newInstance());
        fragments.add(FeedFragment.newInstance("focus"));
        fragments.add(FriendListFragment.newInstance());
	}

    private void observeTabSelect() {
        //监听tab改变
        a(me.jingbin.bymvvm.d.a_2.a().a(0, Integer.class).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer type) throws Exception {
                // Maps 0 to page 3 (friends), 1 to page 1 (community) and 2 to page 2 (focus); any
                // other value leaves the page unchanged, so page 0 cannot be reached this way.
                if (type == 0) {
                    b.viewPager.setCurrentItem(3);
                } else if (type == 1) {
                    b.viewPager.setCurrentItem(1);
                } else if (type == 2) {
                    b.viewPager.setCurrentItem(2);
                }
            }
        }));
    }

    @Override
    public int f() {
        return R.layout.tab_pager_base;
    }

	private boolean viewCreated;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		viewCreated = true;
		b.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				k.startActivity(PreSearchActivity.class);
			}
		});
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	@Override
	public void onEvent(EventMessage message) {
		// Only type 51 with tag "js" is acted on here; RecommendFragment handles type 51 as well,
		// to select a tag.
		if (message.getType() == 51 && "js".equals(message.getTag())){
			// Skips setCurrentItem when the community page is already showing.
			if (b.viewPager.getCurrentItem() != 1){
				b.viewPager.setCurrentItem(1);
			}
		}
	}

    @Override
    protected void b() {
        if (viewCreated && c && needLoad){
            i();
            initTabs();
            PagerAdapter pageAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
            b.viewPager.setAdapter(pageAdapter);
            pageAdapter.notifyDataSetChanged();
            // With four pages and a limit of 3, every other page is within reach of any page, so
            // all four stay alive once created.
            b.viewPager.setOffscreenPageLimit(3);
            b.tabLayout.setupWithViewPager(b.viewPager);

            // Subscribed after the adapter is set, so a selection received from then on lands on
            // pages that exist.
            observeTabSelect();
            g();

            needLoad = false;
        }
    }

    /**
     * Cleared after the first setup, so the tabs and adapter are built only once.
     */
    private boolean needLoad = true;


}
