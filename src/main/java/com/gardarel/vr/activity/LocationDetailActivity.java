/*
 * Shows a message passed in the intent above a DetailFragment for a location id, and replaces the
 * message with a location name when a type 40 event arrives.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.ui.home.detail.DetailFragment;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_locations_detail)
public class LocationDetailActivity extends ParentActivity {

    @ViewInject(R.id.tvContent)
    private TextView tvContent;


    @Event(R.id.btnCitySky)
    private void btnCitySkyOnClick(View view) {
        navigator.startActivity(CitySkyActivity.class);
    }

    @Event(R.id.ivLocationBack)
    private void ivBack(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCustomTitle("消息");

        // The first parameter is the text shown, and the second is the location id handed to
        // DetailFragment.
        String msg = ActivityNavigator.getParam1(getIntent());
        String locationId = ActivityNavigator.getParam2(getIntent());
        tvContent.setText(msg);
        DetailFragment detailFragment = DetailFragment.newInstance(locationId);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.llContent, detailFragment);
        transaction.commit();
    }

    @Subscribe
    @Override
    public void onEvent(EventMessage eventMessage) {
        // super.onEvent is not called here, so only type 40 events have any effect in this
        // activity, and their payload must be a String.
        if (eventMessage.getType() == 40) {
            String locationName = (String) eventMessage.getPayload();
            tvContent.setText(locationName);
        }
    }
}
