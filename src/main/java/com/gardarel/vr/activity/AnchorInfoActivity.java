package com.gardarel.vr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.databinding.AnchorDetailBinding;
import com.gardarel.vr.fragment.WorkListFragment;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.DoFocusResponse;
import com.gardarel.vr.protocol.business.GetAnchorInfoResponse;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.utils.ResourceUtils;
import com.gardarel.vr.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jingbin.web.c_2;

/**
 * Profile of another anchor (param1 = anchor id): the header of the anchor detail layout, a
 * follow button, the anchor's follow and fan lists, and three tabs (works, likes, favourites).
 * The header is the one the own-profile tab uses; its edit and settings icons are hidden here and
 * the header does not offer to change the background.
 */
public class AnchorInfoActivity extends ParentActivity implements View.OnClickListener {

    AnchorDetailBinding binding;
    private String anchorId;
    private Anchor anchor;
    private c_2 backgroundView;
    private final List<String> titles = Arrays.asList("作品", "喜欢", "收藏");
    private final List<Fragment> fragments = new ArrayList<>(3);

    public static void start(Context context, String anchorId) {
        Intent intent = new Intent(context, AnchorInfoActivity.class);
        intent.putExtra(ActivityNavigator.KEY_PARAM1, anchorId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, 2131493136);
        anchorId = ActivityNavigator.getParam1(getIntent());

        binding.imageOne.setVisibility(View.GONE);
        binding.imageFour.setVisibility(View.GONE);
        binding.layoutOne.setVisibility(View.VISIBLE);
        binding.button.setVisibility(View.VISIBLE);
        binding.button.setOnClickListener(this);
        binding.imageThree.setOnClickListener(this);
        binding.layoutTwo.setOnClickListener(this);
        binding.layoutThree.setOnClickListener(this);
        binding.myLinearLayout.setOnClickListener(new WebLinkClickListener(this));
        // The layout's foreground covers the background page while it loads.
        binding.myLinearLayout.postDelayed(new ClearForegroundRunnable(this), 1500L);

        for (int i = 0; i < titles.size(); i++) {
            fragments.add(WorkListFragment.newInstance(i, anchorId));
        }
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        binding.viewPager.setOffscreenPageLimit(3);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        presenter.getAnchorInfo(anchorId);
    }

    @Override
    public void onClick(View view) {
        if (view == binding.button) {
            if (!AppPrefs.isAnchorValid()) {
                navigator.startActivity(LoginActivity.class);
                return;
            }
            if (anchor != null) {
                // op 2 unfollows, 1 follows.
                presenter.doFocus(anchorId, 2, anchor.getFocus() == 1 ? 2 : 1);
            }
        } else if (view == binding.imageThree) {
            if (anchor != null) {
                ShareDialog dialog = new ShareDialog(this);
                dialog.setActivity(this);
                dialog.setCancelable(true);
                dialog.setModel(anchor);
                dialog.show();
            }
        } else if (view == binding.layoutThree) {
            if (!AppPrefs.isAnchorValid()) {
                navigator.startActivity(LoginActivity.class);
                return;
            }
            navigator.startActivityWithParam(FocusListActivity.class, anchorId);
        } else if (view == binding.layoutTwo) {
            if (!AppPrefs.isAnchorValid()) {
                navigator.startActivity(LoginActivity.class);
                return;
            }
            MessageListActivity.start(navigator, 10, anchorId);
        }
    }

    @Override
    public void onResponse(int code, Object result) {
        if (code == 50) {
            GetAnchorInfoResponse response = (GetAnchorInfoResponse) result;
            if (response.getStatus() != null && response.getStatus() == 1 && response.getData() != null) {
                anchor = response.getData();
                binding.setAnchor(anchor);
                showFocusState();
                showBackground(anchor.getBackground());
            } else {
                showToast(response.getInfo());
            }
        } else if (code == 55) {
            DoFocusResponse response = (DoFocusResponse) result;
            if (response.getStatus() != null && response.getStatus() == 1 && anchor != null) {
                boolean followed = anchor.getFocus() != 1;
                anchor.setFocus(followed ? 1 : 0);
                anchor.setFans_count(Math.max(0, anchor.getFans_count() + (followed ? 1 : -1)));
                binding.setAnchor(anchor);
                showFocusState();
            }
            showToast(response.getInfo());
        }
    }

    private void showFocusState() {
        binding.button.setText(anchor.getFocus() == 1 ? "已关注" : "关注");
        binding.button.setSelected(anchor.getFocus() == 1);
    }

    private void showBackground(String backgroundUrl) {
        if (backgroundView == null) {
            c_2.b_2 builder = c_2.a(this);
            builder.a(binding.myLinearLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            builder.a(ResourceUtils.getColor(R.color.color_home_fragment_59));
            backgroundView = builder.a(backgroundUrl);
        } else {
            backgroundView.a(backgroundUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (backgroundView != null) {
            backgroundView.i();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (backgroundView != null) {
            backgroundView.h();
        }
    }

    @Override
    protected void onDestroy() {
        if (backgroundView != null) {
            backgroundView.g();
        }
        super.onDestroy();
    }
}
