/*
 * Shows one topic's details and its work list, and lets the user toggle whether the topic is
 * favorited. onCreate reads the topic id from the launching intent, asks the presenter for the
 * topic data and places a WorkListFragment for the same id. The presenter's replies come back
 * through onResponse: type 73 fills the header and type 42 flips the favorite button.
 * detailResponse holds the last topic reply, and the cover and favorite clicks do nothing until it
 * arrives. The favorite label text doubles as the current state: onFavClick reads it to choose the
 * request, and the type 42 handler reads it to choose the new look.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lib.tiny3rd.image.ImageLoader2;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.fragment.WorkListFragment;
import com.gardarel.vr.protocol.business.DoPraiseResponse;
import com.gardarel.vr.protocol.business.GetDataForTagResponse;
import com.gardarel.vr.widget.AddContentDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_topic_detail)
public class TopicDetailActivity extends ParentActivity {
    @ViewInject(R.id.ivProjectIcon)
    private ImageView coverImage;
    @ViewInject(R.id.idAppBarTitle)
    private TextView contentText;
    @ViewInject(R.id.tvProjectName)
    private TextView projectNameText;
    @ViewInject(R.id.tvDetail)
    private TextView detailText;
    @ViewInject(R.id.tvParticipants)
    private TextView participantsText;
    @ViewInject(R.id.tvWorksCount)
    private TextView worksCountText;
    @ViewInject(R.id.tvNickname)
    private TextView nicknameText;
    @ViewInject(R.id.ivFav)
    private ImageView favIcon;
    @ViewInject(R.id.tvFav)
    private TextView favText;

    /**
     * Topic id taken from the intent's first param and turned into text. It keys both the detail
     * request and the work list.
     */
    private String projectId;

    /**
     * Last topic detail reply. It stays null until a type 73 response is handled, and the click
     * handlers return early while it is null.
     */
    private GetDataForTagResponse detailResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        projectId = String.valueOf(ActivityNavigator.getParam1(getIntent()));

        // The header stays empty until this request's reply reaches onResponse as type 73.
        presenter.getDataForTag(projectId);

        // Work list for the same topic. The value 11 is passed through unchanged as the fragment's
        // first argument.
        WorkListFragment fragment = WorkListFragment.newInstance(11, projectId);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes any fragment already in the container, so after recreation the restored
        // copy is swapped for the new one instead of being stacked on it.
        ft.replace(R.id.fragmentLayout, fragment);
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onResponse(int type, Object data) {
        super.onResponse(type, data);
        // Topic detail reply. The title and the description both get the same content text, and
        // the counts get their labels. The favorite button follows the favorite flag: 1 shows the
        // favorited look, any other value the unfavorited one.
        if (type == 73) {
            detailResponse = (GetDataForTagResponse)data;
            contentText.setText(detailResponse.getData().getContent());
            detailText.setText(detailResponse.getData().getContent());
            projectNameText.setText(detailResponse.getData().getProject_name());
            participantsText.setText(detailResponse.getData().getAnchor_count() + "人参与");
            worksCountText.setText("作品 " + detailResponse.getData().getCount());
            nicknameText.setText(detailResponse.getData().getAnchorInfo().getNickname());

            if (detailResponse.getData().getFavorite() == 1) { //已收藏
                favIcon.setBackgroundResource(R.drawable.icon_fav);
                favText.setText("已收藏");
                favText.setTextColor(getResources().getColor(R.color.color_45a4e4));
            } else { //未收藏
                favIcon.setBackgroundResource(R.drawable.icon_unfav);
                favText.setText("收藏话题");
                favText.setTextColor(getResources().getColor(R.color.black4));
            }

            ImageLoader2.load(this, coverImage, detailResponse.getData().getCover_url(), R.drawable.shape_default);
        } else if (type == 42) {
            dismissLoading();
            DoPraiseResponse response = (DoPraiseResponse)data;
            if (response.getStatus() == 1) {
                if ("收藏话题".equals(favText.getText().toString())) {
                    favIcon.setBackgroundResource(R.drawable.icon_fav);
                    favText.setText("已收藏");
                    favText.setTextColor(getResources().getColor(R.color.color_45a4e4));
                } else {
                    favIcon.setBackgroundResource(R.drawable.icon_unfav);
                    favText.setText("收藏话题");
                    favText.setTextColor(getResources().getColor(R.color.black4));
                }
            }
            showToast(response.getInfo());
        }
    }

    @Event(R.id.ivBack)
    private void ivBack(View view) {
        onBackPressed();
    }

    @Event(R.id.ivProjectIcon)
    private void ivOnClick(View view) {
        if (detailResponse == null) {
            return;
        }
        // Appending "" turns the project id into the string param that the navigator passes on.
        navigator.startActivityWithParam(PlayVRActivity.class, detailResponse.getData().getProject_id()+"");
    }

    @Event(R.id.tvCreate)
    private void create(View view) {
        AddContentDialog addContentDialog = new AddContentDialog(this, true);
        addContentDialog.show();
    }

    @Event(R.id.llFav)
    private void onFavClick(View view) {
        // Nothing happens until the detail reply has been received, because the request needs the
        // topic id.
        if (detailResponse == null || detailResponse.getData() == null) {
            return;
        }
        showLoading("");
        // The label picks the action: 2 is sent when it reads as favorited, 1 otherwise. The
        // loading shown above is dismissed in the type 42 branch of onResponse.
        if ("已收藏".equals(favText.getText().toString())) { //取消收藏
            presenter.doPraise(detailResponse.getData().getId(), 23002, 2);
        } else {
            presenter.doPraise(detailResponse.getData().getId(), 23002, 1);
        }
    }
}
