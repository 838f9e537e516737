package com.gardarel.vr.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.gardarel.vr.R;
import com.gardarel.vr.adapter.ContentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Two-tab ranking screen. Each tab is a LiveListFragment for the same live: gift senders, then invited anchors.
 */
@ContentView(R.layout.fragment_ranking)
public class RankingFragment extends BaseFragment {

    //ViewPager组件作为属性
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    @ViewInject(R.id.contribution_tab)
    private TextView contributionTab;

    @ViewInject(R.id.invitation_tab)
    private TextView invitationTab;

    @ViewInject(R.id.contribution_Indicator)
    private ImageView contributionIndicator;

    @ViewInject(R.id.invitation_Indicator)
    private ImageView invitationIndicator;

    private String userId ;
    private List<BaseFragment> fragments = new ArrayList<>();

    /**
     * The user id is stored under "id" and read back in onActivityCreated. Without arguments
     * userId stays null.
     */
    public static RankingFragment newInstance(String userId) {
        RankingFragment fragment = new RankingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViewPager() {
        // With only two pages, a limit of 2 keeps both pages alive when switching.
        viewPager.setOffscreenPageLimit(2);
        ContentPagerAdapter adapter = new ContentPagerAdapter(getChildFragmentManager());
        // Titles must follow the order of fragments and the tab indices 0 and 1 used in selectTab.
        List<String> names = Arrays.asList( "贡献榜", "邀请榜");
        adapter.setData(fragments, names);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Event(value = {R.id.contribution_tab_layout , R.id.invitation_tab_layout})
    private void tabOnClick(View v) {
        switch (v.getId()) {
            case R.id.contribution_tab_layout:
                // setCurrentItem fires onPageSelected only when the page changes. The direct
                // selectTab call also covers tapping the current tab.
                viewPager.setCurrentItem(0);
                selectTab(0);
                break;
            case R.id.invitation_tab_layout:
                viewPager.setCurrentItem(1);
                selectTab(1);
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(getArguments() != null) {
            userId = getArguments().getString("id");
        }

        // Order matters: userId must be read before the fragments are built, and the fragments
        // must exist before the adapter takes the list.
        initRequest();
        initViewPager();
    }

    /**
     * Resets every tab to normal style and hides all indicators, then highlights pos. pos must be
     * 0 or 1.
     */
    private void selectTab(int pos) {
        List<TextView> tabs = Arrays.asList(contributionTab, invitationTab);
        List<ImageView> indicators = Arrays.asList(contributionIndicator, invitationIndicator);

        for (TextView textView: tabs) {
            textView.setTextColor(getResources().getColor(R.color.black));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.user_center_tab_normal_text_size ));

        }

        for (ImageView imageView: indicators) {
            imageView.setVisibility(View.INVISIBLE);
        }

        tabs.get(pos).setTextColor(getResources().getColor(R.color.orange));
        tabs.get(pos).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.user_center_tab_selected_text_size ));
        indicators.get(pos).setVisibility(View.VISIBLE );
    }

    private void initRequest() {

        // The first argument matches the page index, 0 then 1, in the same order as the tab
        // titles.
        BaseFragment fragment1 = LiveListFragment.newInstance(0, userId);
        fragments.add(fragment1);
        BaseFragment fragment2 = LiveListFragment.newInstance(1, userId);
        fragments.add(fragment2);
    }
}
