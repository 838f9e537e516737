/*
 * Shows a fixed list of panorama cameras that is built locally, not fetched, so the user can
 * choose one. The launch parameter source controls the album menu and whether the extra entry
 * without an id is added; sourceId is passed on with the choice. Tapping an entry's check icon
 * opens CameraActivity with the camera id, or LiveActivity for the entry without an id. Tapping
 * the link view opens the entry's URL. Pull-to-refresh rebuilds the same list, and event type 34
 * closes the screen.
 */
package com.gardarel.vr.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.ActivityStack;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.SelectionAdapter;
import com.gardarel.vr.immerse.LiveActivity;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_live_camera)
public class RVListActivity extends ParentActivity {

    @Event(R.id.gallery)
    private void gallery(View view) {
        navigator.startActivity(GalleryActivity.class);
    }

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.refreshLayout)
    private SwipeRefreshLayout refreshLayout;

    private Integer pageIndex = 1;

    private SelectionAdapter adapter;

    private String source;
    private String sourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomTitle("选择相机");

        source = ActivityNavigator.getParam1(getIntent());
        if (!"gallery".equals(source)) {
            // The album menu appears only when this screen was not opened with source "gallery".
            setRightMenu("相册", 2131099707);
        }
        sourceId = ActivityNavigator.getParam2(getIntent());
        // initTitleBar must run first, because initPresenter and loadCameraList use the adapter it
        // creates and would fail on a null adapter.
        initTitleBar();
        initPresenter();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initPresenter();
            }
        });
    }

    @Override
    public void onResponse(int requestCode, Object result) {
        super.onResponse(requestCode, result);
        refreshLayout.setRefreshing(false);
        // Any status other than 1 shows the server's info text. Either way the refresh spinner has
        // already been stopped.
        BaseResponse response = (BaseResponse) result;
        if (!response.getStatus().equals(1)) {
            showToast(response.getInfo());
        }
    }

    @Override
    public void onEvent(EventMessage message) {
        super.onEvent(message);
        // Type 34 asks ActivityStack to finish this activity class.
        if (message.getType() == 34) {
            ActivityStack.getInstance().finishActivity(RVListActivity.class);
        }
    }

    private void initTitleBar() {
        adapter = new SelectionAdapter(new ArrayList(), 2);
        adapter.j(5);
        //初始化RecycleView等
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                // The entry is looked up by position in the adapter's current data, so the
                // position refers to the list last built by loadCameraList.
                BaseModel model = (BaseModel) RVListActivity.this.adapter.f().get(position);
                // The link view opens the entry's click URL in whatever app handles ACTION_VIEW.
                // Only three entries set such a URL.
                if (view.getId() == R.id.expend) {
                    Uri uri = Uri.parse(model.getClick_url());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else if (view.getId() == R.id.icon_check_img) {
                    // The entry is matched by its display name because it has no id, and it opens
                    // the live screen with sourceId, "push" and "4". All other entries pass
                    // source, sourceId and their own id to CameraActivity.
                    if (((BaseModel) RVListActivity.this.adapter.f().get(position)).getName().equals("其它全景相机")) {
                        navigator.startActivityWith3Params(LiveActivity.class, sourceId, "push", "4");
                    } else {
                        navigator.startActivityWith3Params(CameraActivity.class, source, sourceId,
                                model.getId());
                    }
                }
            }
        });
        adapter.a(new BaseQuickAdapter.i_2() {
            @Override
            public void a() {
                // This callback rebuilds the whole fixed list through loadCameraList rather than
                // fetching more entries.
                loadCameraList();
            }
        }, recyclerView);
    }

    private void initPresenter() {
        // Resets the page index to 1 and reloads. Pull-to-refresh calls this too, so a refresh
        // always returns the same entries.
        pageIndex = 1;
        adapter.f().clear();
        adapter.b(false);
        adapter.e();
        loadCameraList();
    }

    private void loadCameraList() {
        // Entries are added in the order of ids 4, 5, 2, 0, 1, 3, which differs from the order in
        // which the models are created.
        List<BaseModel> list = new ArrayList<>();

        BaseModel model6 = new BaseModel();
        model6.setId("4");
        model6.setPraise(R.drawable.theta_sc2);
        model6.setName("THETA SC2");
        model6.setDescription("8K全景图、8K全景视频\n8K全景直播\n一款内置智能操作系统的消费全景相机");
        list.add(model6);

        BaseModel model8 = new BaseModel();
        model8.setId("5");
        model8.setPraise(R.drawable.insta360);
        model8.setName("Insta360 ONE X");
        model8.setDescription("5.7K全景图、5.7K全景视频\n4K全景直播\n一款智能便携的发烧友全景相机");
        list.add(model8);

        BaseModel model5 = new BaseModel();
        model5.setId("0");
        model5.setPraise(R.drawable.pilot_era);
        model5.setName("圆周率 Pilot Era");
        model5.setDescription("8K全景图、8K全景视频\n8K全景直播\n一款内置智能操作系统的商业全景相机");
        model5.setClick_url("https://item.taobao.com/item.htm?ft=t&id=623502081336");

        BaseModel model1 = new BaseModel();
        model1.setId("1");
        model1.setPraise(R.drawable.pilot_one);
        model1.setName("圆周率 Pilot One");
        model1.setDescription("8K全景图、8K全景视频\n8K全景直播\n一款智能便携的发烧友全景相机");
        model1.setClick_url("https://item.taobao.com/item.htm?ft=t&id=624061639722");

        BaseModel model2 = new BaseModel();
        model2.setId("2");
        model2.setPraise(R.drawable.teche);
        model2.setName("泰科易 TECHE");
        model2.setDescription("8K全景图、8K全景视频\n8K全景直播\n一款专业版的8K机内拼接全景相机");
        model2.setClick_url("https://item.taobao.com/item.htm?ft=t&id=629989680171");

        BaseModel model3 = new BaseModel();
        model3.setId("3");
        model3.setPraise(R.drawable.linyun);
        model3.setName("临云镜");
        model3.setDescription("8K全景图、8K全景视频\n8K全景直播\n一款专业版的8K机内拼接全景相机");

        BaseModel model7 = new BaseModel();
        model7.setPraise(R.drawable.otherdevice);
        model7.setName("其它全景相机");
        model7.setDescription("点击右下方链接\n复制推流地址至全景相机即可直播");

        list.add(model2);
        list.add(model5);
        list.add(model1);
        list.add(model3);

        // The entry without an id is appended only when source is "10001", so such a launch shows
        // seven entries and any other launch shows six.
        if (source != null && source.equals("10001")) {
            list.add(model7);
        }
        adapter.a(list);
        adapter.u();
        adapter.b(true);
        // The spinner is stopped here as well, since building this local list makes no request and
        // no reply arrives.
        refreshLayout.setRefreshing(false);
    }

}
