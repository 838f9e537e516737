/*
 * Search landing page. onCreate places a WorkListFragment and requests the search page data. When
 * a response with code 67 and status 1 arrives, it fills the top projects, top anchors and banner;
 * any other status shows the info as a toast. Taps open a banner URL, an anchor's info page, the
 * 360 player or PlayVRActivity. The search bar forwards only search_type to SearchActivity. Banner
 * auto-play follows onStart and onStop.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.lib.tiny3rd.image.ImageLoader2;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.ui.activity.ActivityStack;
import com.gardarel.vr.R;
import com.gardarel.vr.fragment.WorkListFragment;
import com.gardarel.vr.immerse.MD360PlayerActivity;
import com.gardarel.vr.other.GlideImageLoader;
import com.gardarel.vr.protocol.business.GetDataForSearchPageResponse;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.SearchPageData;
import com.gardarel.vr.util.UrlOpener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pre_search)
public class PreSearchActivity extends ParentActivity {
    @ViewInject(R.id.banner)
    private Banner banner;
    @ViewInject(R.id.activity_pre_search_project_container)
    private LinearLayout projectContainer;
    @ViewInject(R.id.activity_pre_search_anchor_container)
    private LinearLayout anchorContainer;
    private GetDataForSearchPageResponse searchResponse;

    private void bindBanner() {
        // Final so the click listener can index it; picUrls is built in the same order, so banner
        // position i maps to bannerList.get(i).
        final List<com.gardarel.vr.protocol.model.Banner> bannerList = searchResponse.getData().getBannerList();
        // A null or empty list hides the banner and skips its setup.
        if (bannerList == null || bannerList.size() == 0) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                UrlOpener.open(PreSearchActivity.this, bannerList.get(position).getUrl());
            }
        });

        List<String> picUrls = new ArrayList<String>();
        for (int i = 0; i < bannerList.size(); i++) {
            picUrls.add(bannerList.get(i).getImage_url());
        }
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片网址或地址的集合
        banner.setImages(picUrls);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    private void bindAnchors() {
        // One row is inflated per anchor and appended to the container in list order.
        for (final Anchor anchor: searchResponse.getData().getTop_anchor()) {
            View view = View.inflate(this, R.layout.item_top_anchor, null);
            TextView anchorName = (TextView) view.findViewById(R.id.name);
            TextView pv = (TextView) view.findViewById(R.id.pv);
            ImageView headImage = (ImageView) view.findViewById(R.id.image);
            ImageLoader2.loadCircleImage(this, headImage, anchor.getHeadimgurl(), R.drawable.default_pic_1);
            anchorName.setText(anchor.getNickname());
            // Prefixing "" makes the count a string; setText with an int would treat it as a
            // resource id.
            pv.setText("" + anchor.getPv());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The anchor id is passed to AnchorInfoActivity as a single string parameter.
                    navigator.startActivityWithParam(AnchorInfoActivity.class, anchor.getId() + "");
                }
            });
            anchorContainer.addView(view);
        }
    }

    private void bindProjects() {
        for (final Project project: searchResponse.getData().getTop_project()) {
            View view = View.inflate(this, R.layout.item_top_project, null);
            ImageView projectImage = (ImageView) view.findViewById(R.id.image);
            TextView projectName = (TextView) view.findViewById(R.id.name);
            ImageLoader2.loadRoundedImage(this, projectImage, project.getThumburl(), R.drawable.default_pic_5);
            projectName.setText(project.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Object types 130 and 10001 open the 360 player directly. Any other type goes
                    // to PlayVRActivity with the id and the type as a string, so type 121, for
                    // example, would show the detail fragment there.
                    if (project.getObj_type() == 130 || project.getObj_type() == 10001) {
                        MD360PlayerActivity.play(PreSearchActivity.this, project.getObj_type(), project.getId());
                    } else {
                        navigator.startActivityWith2Params(PlayVRActivity.class, project.getId(), project.getObj_type() + "");
                    }
                }
            });
            projectContainer.addView(view);
        }
    }

    @Event(R.id.ll_back)
    private void ivBackOnCilck(View view) {
        ActivityStack.getInstance().finishActivity(PreSearchActivity.class);
    }


    @Event(R.id.ll_search)
    private void llSearchOnClick(View view) {
        // With data loaded, a new response carrying only search_type is serialised to JSON and
        // passed on; otherwise SearchActivity opens with no parameter.
        if (searchResponse != null && searchResponse.getData() != null) {
            GetDataForSearchPageResponse search = new GetDataForSearchPageResponse();
            SearchPageData data = new SearchPageData();
            data.setSearch_type(searchResponse.getData().getSearch_type());
            search.setData(data);
            navigator.startActivityWithParam(SearchActivity.class, new JsonParser().toJson(search));
        } else {
            navigator.startActivity(SearchActivity.class);
        }
    }

    @Event(R.id.tv_more_anthor)
    private void moreAuthorOnClick(View view) {
        navigator.startActivity(HotAuthorListActivity.class);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WorkListFragment workListFragment = WorkListFragment.newInstance(10);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, workListFragment);
        ft.commit();
        // Safe to call here because super.onCreate has already created the presenter; the result
        // arrives in onResponse with code 67.
        presenter.getDataForSearchPage();
    }

    @Override
    public void onResponse(int code, Object result) {
        super.onResponse(code, result);
        // 67: search page data request
        if (code == 67) {
            // The cast relies on code 67 always delivering a GetDataForSearchPageResponse.
            searchResponse = (GetDataForSearchPageResponse) result;
            if (searchResponse.getStatus() == 1) {
                // Each bind method reads searchResponse, so it must be assigned before these
                // calls.
                bindProjects();
                bindAnchors();
                bindBanner();
            } else {
                showToast(searchResponse.getInfo());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }
}
