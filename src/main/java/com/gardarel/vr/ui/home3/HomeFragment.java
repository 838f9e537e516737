/*
 * Drives a screen for one anchor. Once the fragment is ready, b() wires the click handlers, builds
 * three WorkListFragment tabs for the stored anchor id and requests the anchor detail.
 * anchorObserver then binds that detail and uses it to build or refresh the background view.
 * Requests made through a.submitRequest, from the background menu or from a type-8 event, report
 * to followObserver, which toasts the returned info and reloads the detail. anchorId is shared by
 * every path and is reread from AppPrefs on activity creation, in initTabs and on a type-42 event.
 */
package com.gardarel.vr.ui.home3;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.google.android.material.appbar.AppBarLayout;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.gardarel.vr.activity.FocusListActivity;
import com.gardarel.vr.activity.LoginActivity;
import com.gardarel.vr.activity.MaterialBottomActivity;
import com.gardarel.vr.activity.MessageListActivity;
import com.gardarel.vr.activity.MyInfoActivity;
import com.gardarel.vr.activity.SettingActivity;
import com.gardarel.vr.bean.BaseResultBean;
import com.gardarel.vr.callback.MainViewModel;
import com.gardarel.vr.databinding.AnchorDetailBinding;
import com.gardarel.vr.fragment.WorkListFragment;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.activity.WebViewActivity;
import com.gardarel.vr.utils.ResourceUtils;
import com.gardarel.vr.view.TabPagerAdapter;
import com.gardarel.vr.widget.DebouncedClickListener;
import com.gardarel.vr.widget.MessageDialog;
import com.gardarel.vr.widget.OptionListDialog;
import com.gardarel.vr.widget.ShareDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jingbin.bymvvm.base.a_2;
import me.jingbin.web.c_2;

public class HomeFragment extends a_2<MainViewModel, AnchorDetailBinding> implements View.OnClickListener {
    /**
     * titles and fragments are parallel lists handed to TabPagerAdapter: index n of each belongs
     * to the same tab, so they must stay the same length.
     */
    private ArrayList<String> titles = new ArrayList<>(4);
    private ArrayList<Fragment> fragments = new ArrayList<>(4);
    private Anchor anchor;
    /**
     * Cleared at the end of the first full run of b(), so the setup there happens once.
     */
    private boolean firstLoad = true;
    /**
     * Id of the anchor whose detail and tabs are loaded; copied from the stored anchor and stays
     * null when AppPrefs holds none.
     */
    private String anchorId;
    /**
     * Created by the first anchor result that has data and null until then, which is why every
     * lifecycle callback checks it before use.
     */
    private c_2 backgroundView;
    /**
     * One of the three conditions b() checks before it does anything.
     */
    private boolean activityCreated;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        // Reads the stored anchor so anchorId is known before b() builds tabs and requests the
        // detail; anchorId is left unchanged when nothing is stored.
        Anchor bean = AppPrefs.getAnchor();
        if (bean != null) {
            anchorId = bean.getId();
        }
    }

    @Override
    public int f() {
        return 2131493136;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids not listed here do nothing.
        switch (view.getId()) {
            case 2131296853:
                ShareDialog dialog = new ShareDialog(i);
                dialog.setActivity(i);
                dialog.setCancelable(true);
                // The dialog gets the anchor field last set by anchorObserver, so it is null until
                // the first detail result arrives.
                dialog.setModel(anchor);
                dialog.show();
                break;

            case 2131296760:
            case 2131297616:
            case 2131297711:
                // This local shadows the anchor field; only the stored anchor is compared here.
                Anchor anchor = AppPrefs.getAnchor();
                // Opens MyInfoActivity only when the stored anchor's id equals anchorId;
                // otherwise, or when nothing is stored, the tap does nothing.
                if (anchor != null && anchor.getId().equals(anchorId)) {
                    k.startActivity(MyInfoActivity.class);
                }
                break;

            case 2131297000:
                // Without a valid stored anchor the user is sent to LoginActivity instead, and the
                // break inside the if skips opening the list.
                if (!AppPrefs.isAnchorValid()) {
                    k.startActivity(LoginActivity.class);
                    break;
                }
                // Concatenating with "" turns a null anchorId into the text "null".
                k.startActivityWithParam(FocusListActivity.class, anchorId + "");
                break;
            case 2131296997:
                if (!AppPrefs.isAnchorValid()) {
                    k.startActivity(LoginActivity.class);
                    break;
                }
                MessageListActivity.start(k, 10, anchorId);
                break;

            case 2131296852:
                k.startActivity(SettingActivity.class);
                break;
            case 2131296958:
                // Index 0 opens the background picker, index 1 asks to go back to the default
                // background, and any other position does nothing.
                new OptionListDialog(getContext(), Arrays.asList("更换个性背景", "使用默认背景"), new OptionListDialog.OptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int pos) {

                        if (pos == 0) {
                            MaterialBottomActivity.startActivity(k, 0, "menumy", null, true);
                        } else if (pos == 1) {
                            MessageDialog dialog = new MessageDialog(b.layoutOne.getContext());
                            dialog.setMessageText("确定用回默认背景吗?");
                            // The labels are swapped relative to the setter names: the confirm
                            // slot shows 取消 and only dismisses, while the cancel slot shows 确认 and
                            // performs the reset.
                            dialog.setConfirmText("取消");
                            dialog.setCancelText("确认");
                            dialog.setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    // Passes "0" as the fourth argument of the same request the
                                    // type-8 event uses; followObserver then toasts the reply and
                                    // reloads the detail.
                                    a.submitRequest(null, null, null, "0").observe(getViewLifecycleOwner(), followObserver);
                                }
                            });
                            dialog.show();
                        }
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // backgroundView is created only by anchorObserver, so this is skipped when no anchor
        // result ever arrived.
        if (backgroundView != null) {
            backgroundView.g();
        }
        super.onDestroy();
    }

    @Override
    public void onEvent(EventMessage event) {
        // After super.onEvent, only types 8 and 42 are handled here.
        super.onEvent(event);
        // A type-8 event must carry a Boolean payload; when the payload is false, nothing happens.
        if (event.getType() == 8
                && (Boolean) event.getPayload()) {
            JsonParser parser = new JsonParser();
            // The tag holds a JSON list; only the first entry's id is used, and a null or empty
            // list is ignored.
            List<BaseModel> models = parser.parseList(event.getTag(), BaseModel.class);
            if (models != null && models.size() > 0) {
                BaseModel anchor = models.get(0);
                a.submitRequest(null, null, null, anchor.getId()).observe(getViewLifecycleOwner(), followObserver);
            }
        } else if (event.getType() == 42) {
            // Rereads the stored anchor id before reloading, keeping the previous anchorId when
            // nothing is stored.
            Anchor bean = AppPrefs.getAnchor();
            if (bean != null) {
                anchorId = bean.getId();
            }
            a.loadAnchorDetail(anchorId).observe(getViewLifecycleOwner(), anchorObserver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (backgroundView != null) {
            // Pause goes to backgroundView through h(), and onResume calls i() as the counterpart.
            backgroundView.h();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (backgroundView != null) {
            backgroundView.i();
        }
    }

    private Observer<BaseResultBean<Anchor>> anchorObserver = new Observer<BaseResultBean<Anchor>>() {
        @Override
        public void onChanged(@Nullable BaseResultBean<Anchor> result) {
            // Results without data are dropped, leaving the previous anchor and views unchanged.
            if (result != null && result.getData() != null) {
                anchor = result.getData();
                b.setAnchor(result.getData());
                String backgroundUrl  = result.getData().background;
                // The first result builds backgroundView inside myLinearLayout, filling it, with a
                // colour from ResourceUtils and the result's background URL; later results only
                // pass the new URL to backgroundView.a.
                if (backgroundView == null) {
                    c_2.b_2 builder = me.jingbin.web.c_2.a(i);
                    builder.a(b.myLinearLayout,
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    builder.a(ResourceUtils.getColor(2131099737));
                    backgroundView = builder.a(backgroundUrl);
                    // 1500 ms after creation the layout's foreground is cleared;
                    // View.setForeground exists only from API 23, so older devices keep it.
                    b.myLinearLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= 23) {
                                b.myLinearLayout.setForeground(null);
                            }
                        }
                    }, 1500L);
                    // Attached once, together with the background view; a tap opens
                    // WebViewActivity with a fixed address.
                    b.myLinearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WebViewActivity.loadUrl(view.getContext(), "www.panorama.example", "WS");
                        }
                    });
                } else {
                    backgroundView.a(backgroundUrl);
                }
            }
        }
    };

    private Observer<BaseResultBean> followObserver = new Observer<BaseResultBean>() {
        @Override
        public void onChanged(@Nullable BaseResultBean result) {
            // A reply without info neither toasts nor reloads; with info, the detail is reloaded
            // only when anchorId is known.
            if (result != null && result.info != null) {
                k.showToast(result.info);
                if (null != anchorId) {
                    a.loadAnchorDetail(anchorId).observe(getViewLifecycleOwner(), anchorObserver);
                }
            }
        }
    };

    /**
     * Must run once: titles is cleared but fragments is only appended to, so a second call would
     * leave six fragments for three titles. b() ensures the single run through firstLoad.
     */
    private void initTabs() {
        Anchor anchor = AppPrefs.getAnchor();
        if (anchor != null) {
            anchorId = anchor.getId();
        }

        titles.clear();
        titles.add("作品");
        titles.add("喜欢");
        titles.add("收藏");

        // Each tab is a WorkListFragment for the same anchorId, with the index 0, 1 or 2 matching
        // its title's position.
        fragments.add(WorkListFragment.newInstance(0, anchorId));
        fragments.add(WorkListFragment.newInstance(1, anchorId));
        fragments.add(WorkListFragment.newInstance(2, anchorId));
    }

    private void observeTabEvents() {
        // Values 0, 1 and 2 received here switch the ViewPager to that tab; any other value is
        // ignored.
        a(me.jingbin.bymvvm.d.a_2.a().a(0, Integer.class)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (integer == 0) {
                            b.viewPager.setCurrentItem(0);
                        } else if (integer == 1) {
                            b.viewPager.setCurrentItem(1);
                        } else if (integer == 2) {
                            b.viewPager.setCurrentItem(2);
                        }
                    }
                }));
    }

    @Override
    protected void b() {
        // The body runs at most once: it needs activityCreated and c to be true and firstLoad to
        // still be true, and it clears firstLoad at the end.
        if (activityCreated && c && firstLoad) {
            i();
            b.textTen.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDoubleClick(View view) {
                    // A double tap on textTen moves the app bar back to offset 0, its fully
                    // expanded position, when the behavior is an AppBarLayout.Behavior that is
                    // scrolled away; it then calls k.sendCode(18).
                    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) b.appBarLayout.getLayoutParams()).getBehavior();
                    if (behavior instanceof AppBarLayout.Behavior) {
                        AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                        int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                        if (topAndBottomOffset != 0) {
                            appBarLayoutBehavior.setTopAndBottomOffset(0);
                        }
                    }
                    k.sendCode(18);
                }
            });
            // These eight views share onClick(View), which dispatches on their ids.
            b.imageThree.setOnClickListener(this);
            b.imageFour.setOnClickListener(this);
            b.layoutThree.setOnClickListener(this);
            b.layoutTwo.setOnClickListener(this);
            b.imageOne.setOnClickListener(this);
            b.textSeven.setOnClickListener(this);
            b.textOne.setOnClickListener(this);
            b.layoutOne.setOnClickListener(this);
            // initTabs fills both lists before the adapter reads them.
            initTabs();

            TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
            b.viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // A limit of 3 keeps all three tab pages alive while the user switches between them.
            b.viewPager.setOffscreenPageLimit(3);
            b.tabLayout.setupWithViewPager(b.viewPager);

            observeTabEvents();

            g();
            firstLoad = false;
            // showContent reveals the content views and issues the first detail request.
            showContent();
        }
    }

    void showContent() {
        b.button.setVisibility(View.GONE);
        b.layoutOne.setVisibility(View.VISIBLE);
        b.imageOne.setVisibility(View.VISIBLE);
        b.imageThree.setVisibility(View.VISIBLE);

        // The result goes to anchorObserver; anchorId may still be null here if no anchor was
        // stored.
        a.loadAnchorDetail(anchorId).observe(getViewLifecycleOwner(), anchorObserver);
    }
}
