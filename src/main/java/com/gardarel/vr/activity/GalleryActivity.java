/*
 * Hosts a two-page gallery pager and a title bar that switches between browsing and multi-select
 * mode. initData reads an optional numeric source id from the intent, builds both GalleryFragment
 * pages with it and wires the pager; it may also send a heartbeat request whose "done" answer
 * starts CameraService. Tapping the select label flips the bar and posts an event of type 37
 * carrying the new mode. Events of type 3701 reset the bar, and events of type 3702 update the
 * select-all control and the selected count. selectTab keeps the tab labels and indicator icons in
 * step with the pager position.
 */
package com.gardarel.vr.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.ContentPagerAdapter;
import com.gardarel.vr.fragment.BaseFragment;
import com.gardarel.vr.fragment.GalleryFragment;
import com.gardarel.vr.protocol.business.GetHeartResponse;
import com.gardarel.vr.service.CameraService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_skyview_gallery)
public class GalleryActivity extends ParentActivity {

    @ViewInject(R.id.tvSelect)
    private TextView tvSelect;

    @ViewInject(R.id.tvTabLeft)
    private TextView tvTabLeft;
    @ViewInject(R.id.tvTabRight)
    private TextView tvTabRight;

    @ViewInject(R.id.ivTabLeft)
    private ImageView ivTabLeft;
    @ViewInject(R.id.ivTabRight)
    private ImageView ivTabRight;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    @ViewInject(R.id.llSelectAll)
    private LinearLayout llSelectAll;

    @ViewInject(R.id.llNormalBar)
    private LinearLayout llNormalBar;

    @ViewInject(R.id.tvSelectedCount)
    private TextView tvSelectedCount;

    @ViewInject(R.id.ivBack)
    private ImageView ivBack;

    @ViewInject(R.id.ivSelectAll)
    private ImageView ivSelectAll;

    @ViewInject(R.id.tvSelectAll)
    private TextView tvSelectAll;

    /**
     * Kept alongside the list so selAll can reach the page at position 0 or 1 directly; they are
     * the same objects as fragments.get(0) and fragments.get(1).
     */
    private GalleryFragment firstFragment;
    private GalleryFragment secondFragment;

    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Default source id, replaced in initData by the intent's first parameter when one is present;
     * it must be settled before initTitleBar passes it to both fragments.
     */
    private Integer sourceId = 121;

    /**
     * Creates the page for index 0 and then index 1, which is the order the adapter shows them in,
     * so pager position 0 is firstFragment.
     */
    private void initTitleBar() {
        firstFragment = GalleryFragment.newInstance(0, sourceId);
        fragments.add(firstFragment);

        secondFragment = GalleryFragment.newInstance(1, sourceId);
        fragments.add(secondFragment);
    }

    private void initPresenter() {

        // A limit equal to the page count (2) keeps both pages alive while the other is shown; it
        // depends on initTitleBar having filled the list first, since an empty list would give 0.
        viewPager.setOffscreenPageLimit(fragments.size());
        ContentPagerAdapter contentPagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        contentPagerAdapter.setData(fragments, null);
        viewPager.setAdapter(contentPagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Event(R.id.tvSelect)
    private void flSel(View view) {
        // The label text itself is the mode flag: "选择" means browsing, so a tap enters select mode
        // and the label becomes "取消"; any other text leaves select mode.
        if (tvSelect.getText().toString().equals("选择")) {
            tvSelect.setText("取消");
            tvSelect.setBackgroundColor(Color.TRANSPARENT);
            ivBack.setVisibility(View.INVISIBLE);
            llSelectAll.setVisibility(View.VISIBLE);
            llNormalBar.setVisibility(View.INVISIBLE);

            tvSelectedCount.setVisibility(View.VISIBLE);
            // The count starts at zero on entering select mode; type 3702 events rewrite it later.
            tvSelectedCount.setText("已选择0个文件");
        } else {
            tvSelect.setText("选择");
            tvSelect.setBackgroundResource(R.drawable.skyview_netwrok_transparent_selector);
            ivBack.setVisibility(View.VISIBLE);
            llSelectAll.setVisibility(View.INVISIBLE);
            llNormalBar.setVisibility(View.VISIBLE);

            tvSelectedCount.setVisibility(View.INVISIBLE);
        }

        EventMessage eventMessage = new EventMessage();
        eventMessage.setType(37);
        // The index is read after the label has changed, so it reports the new mode: entering
        // select mode (label now "取消") sends 1, and leaving it sends 0.
        eventMessage.setIndex(tvSelect.getText().toString().equals("选择") ? 0 : 1);
        navigator.postEvent(eventMessage);

    }

    @Event(R.id.ivBack)
    private void onBack(View view) {
        onBackPressed();
    }

    @Event(R.id.llSelectAll)
    private void selAll(View view) {
        // Only the page currently shown gets the toggle; any position other than 0 goes to
        // secondFragment.
        if (viewPager.getCurrentItem() == 0) {
            firstFragment.toggleSelectAll();
        } else {
            secondFragment.toggleSelectAll();
        }
    }

    @Event({R.id.flTabLeft, R.id.flTabRight})
    private void tabOnClick(View view) {
        switch (view.getId()) {
            case R.id.flTabLeft:
                viewPager.setCurrentItem(0);
                // selectTab is also called directly because the pager reports onPageSelected only
                // when the page actually changes, so tapping the tab already shown still refreshes
                // the tab look.
                selectTab(0);
                break;
            case R.id.flTabRight:
                viewPager.setCurrentItem(1);
                selectTab(1);
                break;
        }
    }

    @Override
    public void onEvent(EventMessage eventMessage) {
        super.onEvent(eventMessage);
        // Type 3701 puts the bar back in browsing mode without posting type 37 again, and also
        // resets the select-all control to its unselected look.
        if (eventMessage.getType() == 3701) {
            tvSelect.setText("选择");
            tvSelect.setBackgroundResource(R.drawable.skyview_netwrok_transparent_selector);

            ivSelectAll.setBackgroundResource(R.drawable.tb_icon_select_un);
            tvSelectAll.setText("全选");

            ivBack.setVisibility(View.VISIBLE);
            llSelectAll.setVisibility(View.INVISIBLE);
            llNormalBar.setVisibility(View.VISIBLE);

            tvSelectedCount.setVisibility(View.INVISIBLE);

        } else if (eventMessage.getType() == 3702) {
            // The payload must be a Boolean, and a null payload fails when it is unboxed in the
            // if. The index carries the number of selected files: an index of 3 shows "已选择3个文件".
            Boolean selected = (Boolean) eventMessage.getPayload();
            if (selected) {
                ivSelectAll.setBackgroundResource(R.drawable.tb_icon_select_all);
                tvSelectAll.setText("全不选");
            } else {
                ivSelectAll.setBackgroundResource(R.drawable.tb_icon_select_un);
                tvSelectAll.setText("全选");
            }
            tvSelectedCount.setText(String.format("已选择%d个文件", eventMessage.getIndex()));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // A non-null parameter must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException. Its presence also makes the activity open on the second page
        // below.
        String param = ActivityNavigator.getParam1(getIntent());
        if (param != null) {
            sourceId = Integer.valueOf(param);
        }
        // The fragments are built before initPresenter because the pager's offscreen limit and the
        // adapter data both come from the filled list.
        initTitleBar();
        initPresenter();

        // The heartbeat is sent only when CameraActivity.uri is set and contains the
        // command-execute path; request code 10001 is what onResponse matches.
        if (CameraActivity.uri != null && CameraActivity.uri.contains("osc/commands/execute")) {
            presenter.postRawRequestWithMap(10001, GetHeartResponse.class, CameraActivity.uri,
                    "4.7", "camera._getHeart", null);
        }
        if (param != null) {
            viewPager.setCurrentItem(1);
            selectTab(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResponse(int requestCode, Object response) {
        super.onResponse(requestCode, response);
        if (requestCode == 10001) {
            GetHeartResponse getHeartResponse = (GetHeartResponse) response;
            // Only a state of exactly "done" starts CameraService, which is handed the same uri;
            // any other state does nothing.
            if ("done".equals(getHeartResponse.getState())) {
                Intent intent = new Intent(this, CameraService.class);
                intent.putExtra("uri", CameraActivity.uri);
                startService(intent);
            }
        }
    }

    /**
     * Every label gets the base size and every icon is hidden first, then the chosen index gets
     * the label size and its icon is shown, so exactly one icon is visible. index must be 0 or 1,
     * because any other value throws from List.get.
     */
    private void selectTab(int index) {
        List<TextView> tabs = Arrays.asList(tvTabLeft, tvTabRight);
        List<ImageView> icons = Arrays.asList(ivTabLeft, ivTabRight);

        for (TextView tab : tabs) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.label_font_size));
        }

        for (ImageView imageView : icons) {
            imageView.setVisibility(View.INVISIBLE);
        }

        tabs.get(index).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.label_font_size));
        icons.get(index).setVisibility(View.VISIBLE);
    }
}
