/*
 * Shows a five-page material library in a ViewPager, each page a MaterialListFragment, with five
 * tab labels kept in step with the pager by highlightTab. initData builds the pages and wires the
 * pager. Depending on the intent parameters, it can open on the second page or launch a media
 * picker straight away. The select button toggles a selection mode and broadcasts it as event type
 * 43, event 44 opens the picker for the current page, and event 19 shows an upload-complete banner
 * for four seconds. Picker and capture results come back through onActivityResult and go to the
 * fragment of the matching page.
 */
package com.gardarel.vr.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lcw.library.imagepicker.a_2;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.ContentPagerAdapter;
import com.gardarel.vr.fragment.MaterialListFragment;
import com.gardarel.vr.fragment.BaseFragment;
import com.gardarel.vr.other.GlideLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.material_act)
public class MaterialActivity extends ParentActivity {

    @ViewInject(R.id.fl_upload_status)
    private View loadingView;

    @ViewInject(R.id.tv_upload_status)
    private TextView uploadStatusView;

    @ViewInject(R.id.vp_content)
    private ViewPager viewPager;

    @ViewInject(R.id.tv_pano_image)
    private TextView tabFirst;

    @ViewInject(R.id.tv_pano_video)
    private TextView tabSecond;

    @ViewInject(R.id.tv_image)
    private TextView tabThird;

    @ViewInject(R.id.tv_video)
    private TextView tabFourth;

    @ViewInject(R.id.tv_audio)
    private TextView tabFifth;

    @ViewInject(R.id.tv_select)
    private TextView selectButton;

    /**
     * Pager order: indexes 0 to 4 match the tabs tv_pano_image, tv_pano_video, tv_image, tv_video
     * and tv_audio, and onActivityResult looks pages up by these indexes.
     */
    private List<BaseFragment> pages = new ArrayList<>();
    private ArrayList<String> selectedImages;
    private String selectedImagePath;
    /**
     * Overwritten by the tag of each event 44.
     */
    private String currentSceneId = "0";

    /**
     * Builds the pages in pager order. The first three get their own index, 0, 1 and 2, as the
     * first argument. Index 3 is built with 4 and index 4 with 3, so for the last two the argument
     * does not equal the position.
     */
    private void initPresenter() {
        MaterialListFragment allFragment = MaterialListFragment.newInstance(0, false, null);
        pages.add(allFragment);

        MaterialListFragment first = MaterialListFragment.newInstance(1, false, null);
        pages.add(first);

        MaterialListFragment second = MaterialListFragment.newInstance(2, false, null);
        pages.add(second);

        MaterialListFragment six = MaterialListFragment.newInstance(4, false, null);
        pages.add(six);

        MaterialListFragment third = MaterialListFragment.newInstance(3, false, null);
        pages.add(third);
    }

    private void initViewPager() {
        // A limit equal to the page count (5) keeps every page's fragment alive while switching.
        viewPager.setOffscreenPageLimit(pages.size());

        ContentPagerAdapter adapter = new ContentPagerAdapter(getSupportFragmentManager());
        adapter.setData(pages, null);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
                // The cast holds because initPresenter adds only MaterialListFragment pages; the
                // selected page reloads through initRequest each time it is selected.
                MaterialListFragment fragment = (MaterialListFragment) pages.get(position);
                fragment.initRequest();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Event(R.id.tv_select)
    private void flSel(View v) {
        // The label is the state. Tapping while it reads "选择" switches it to "取消" with a
        // transparent background; tapping again restores "选择" and the themed background.
        if (selectButton.getText().toString().equals("选择")) {
            selectButton.setText("取消");
            selectButton.setBackgroundColor(0);
        } else {
            selectButton.setText("选择");
            selectButton.setBackgroundResource(R.drawable.theme_rec_sharp);
        }

        EventMessage message = new EventMessage();
        message.setType(43);
        // The index is read after the toggle, so entering selection mode posts 1 and leaving it
        // posts 0.
        int flag = selectButton.getText().toString().equals("选择") ? 0 : 1;
        message.setIndex(flag);
        navigator.postEvent(message);
    }

    @Event(R.id.iv_upload_list)
    private void iv_upload_list(View view) {
        navigator.startActivity(MaterialUploadActivity.class);
    }

    @Event(R.id.backBtn)
    private void onBack(View view) {
        onBackPressed();
    }

    @Event({R.id.tv_pano_image, R.id.tv_pano_video, R.id.tv_image, R.id.tv_video, R.id.tv_audio})
    private void tabOnClick(View view) {
        // setCurrentItem fires onPageSelected only when the page actually changes, so highlightTab
        // is also called here directly. Tapping the tab already showing rehighlights it without
        // reloading.
        switch (view.getId()) {
            case R.id.tv_pano_image:
                viewPager.setCurrentItem(0);
                highlightTab(0);
                break;
            case R.id.tv_pano_video:
                viewPager.setCurrentItem(1);
                highlightTab(1);
                break;
            case R.id.tv_image:
                viewPager.setCurrentItem(2);
                highlightTab(2);
                break;
            case R.id.tv_video:
                viewPager.setCurrentItem(3);
                highlightTab(3);
                break;
            case R.id.tv_audio:
                viewPager.setCurrentItem(4);
                highlightTab(4);
                break;
        }
    }

    // Opens the media picker for the current page; the result comes back with request code 1 or 2
    void initTitleBar() {
        // Only pages 0 and 1 open a picker, an image picker and a panorama-video picker
        // respectively; on pages 2 to 4 this does nothing.
        if (viewPager.getCurrentItem() == 0) {
            a_2.a()
                    .a("选择图片")
                    .c(false)
                    .d(true)
                    .e(false)
                    .a(false)
                    .a(1)
                    .b(true)
                    .a(new GlideLoader())
                    .a(this, 1);
        } else if (viewPager.getCurrentItem() == 1) {
            a_2.a()
                    .a("选择全景视频")
                    .c(false)
                    .d(false)
                    .e(true)
                    .a(false)
                    .a(1)
                    .b(true)
                    .a(new GlideLoader())
                    .a(this, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1002 is handled without calling super and goes to the page at index 3, whichever
        // page is showing.
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                MaterialListFragment fragment = (MaterialListFragment) pages.get(3);
                fragment.uploadCapturedVideo();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // For code 1, only the first selected path is used, so the list must hold at least one
            // entry. The page showing when the result arrives decides the target: index 0 checks
            // the path as a panorama image, index 2 uploads it, and other pages drop it.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> selectPathList = data.getStringArrayListExtra("selectItems");
                selectedImagePath = selectPathList.get(0);
                if (viewPager.getCurrentItem() == 0) {
                    MaterialListFragment fragment = (MaterialListFragment) pages.get(0);
                    fragment.checkPanoImage(selectedImagePath);
                } else if (viewPager.getCurrentItem() == 2) {
                    MaterialListFragment fragment = (MaterialListFragment) pages.get(2);
                    fragment.uploadPickedImage(selectedImagePath);
                }
            } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
                // For code 2, the whole list is kept: index 1 receives every path, index 3 uploads
                // only the first, and other pages drop them.
                selectedImages = data.getStringArrayListExtra("selectItems");
                if (viewPager.getCurrentItem() == 1) {
                    MaterialListFragment fragment = (MaterialListFragment) pages.get(1);
                    fragment.onVideoPathsPicked(selectedImages);
                } else if (viewPager.getCurrentItem() == 3) {
                    MaterialListFragment fragment = (MaterialListFragment) pages.get(3);
                    fragment.uploadPickedVideo(selectedImages.get(0));
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        // Event 44 records its tag as the scene id and opens the picker for whichever page is
        // current.
        if (message.getType() == 44) {
            currentSceneId = message.getTag();
            initTitleBar();
        } else if (message.getType() == 19 && message.getTag() != null) {
            loadingView.setVisibility(View.VISIBLE);
            uploadStatusView.setText(message.getTag() + "上传完成");
            // Removing the pending hide before posting it again restarts the 4000 ms timer. A
            // second completion within four seconds keeps the banner up for a full four seconds
            // from that one.
            x.task().removeCallbacks(hideUploadTip);
            x.task().postDelayed(hideUploadTip, 4000);
        }
    }

    /**
     * Posted with a delay by event 19; hides the upload banner.
     */
    Runnable hideUploadTip = new Runnable() {
        @Override
        public void run() {
            loadingView.setVisibility(View.GONE);
        }
    };

    @Override
    protected void initData() {
        super.initData();
        // Pages must exist before initViewPager, which sizes the offscreen limit and fills the
        // adapter from them.
        initPresenter();
        initViewPager();

        // A first parameter of exactly "pano_video" opens the pager at index 1.
        if ("pano_video".equals(ActivityNavigator.getParam1(getIntent()))) {
            viewPager.setCurrentItem(1);
        }
        String p2 = ActivityNavigator.getParam2(getIntent());
        // Runs after the page is chosen, so the picker matches it: with "pano_video" the video
        // picker opens, otherwise page 0's image picker.
        if (p2 != null && p2.contains("upload")) {
            initTitleBar();
        }
    }

    /**
     * Resets all five tabs to the dimmed colour, a transparent background and the middle text
     * size, then gives the selected one the theme colour and tab background. selected must be 0 to
     * 4, or tabs.get throws.
     */
    private void highlightTab(int selected) {
        List<TextView> tabs = Arrays.asList(tabFirst, tabSecond, tabThird, tabFourth, tabFifth);
        for (TextView tabView : tabs) {
            tabView.setTextColor(getResources().getColor(R.color.pure_white_50));
            float size = getResources().getDimension(R.dimen.text_size_middle);
            // TypedValue.TYPE_NULL is 0, the same value as COMPLEX_UNIT_PX, so getDimension's
            // pixel size is applied as pixels.
            tabView.setTextSize(TypedValue.TYPE_NULL, size);
            tabView.setBackgroundColor(Color.TRANSPARENT);
        }

        tabs.get(selected).setTextColor(getResources().getColor(R.color.theme_color));
        float size = getResources().getDimension(R.dimen.text_size_middle);
        tabs.get(selected).setTextSize(TypedValue.TYPE_NULL, size);
        tabs.get(selected).setBackgroundResource(R.drawable.media_tab_bg);
    }

}
