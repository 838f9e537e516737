package com.gardarel.vr.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardarel.vr.R;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.AdvInfo;
import com.gardarel.vr.ui.MainActivity;
import com.gardarel.vr.util.UrlOpener;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Launch advert: shows the stored advert image full screen for a few seconds, then opens the main
 * screen. "跳过" opens it at once; a tap on the image opens the main screen and then the advert's
 * link.
 */
@ContentView(R.layout.activity_adv)
public class AdvActivity extends ParentActivity {

    private static final int SECONDS = 3;

    @ViewInject(R.id.iv_adv)
    private ImageView ivAdv;

    @ViewInject(R.id.tv_skip)
    private TextView tvSkip;

    private AdvInfo advInfo;
    private int remaining = SECONDS;
    private boolean left;

    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            remaining--;
            if (remaining <= 0) {
                openMain(null);
            } else {
                tvSkip.setText("跳过 " + remaining);
                x.task().postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeSwipeBackLayout();
        advInfo = AppPrefs.getAdvInfo();
        if (advInfo == null || TextUtils.isEmpty(advInfo.getImage_url())) {
            openMain(null);
            return;
        }
        // The tall image suits long screens, the middle one ordinary ones; image_url is the fallback.
        float ratio = (float) getResources().getDisplayMetrics().heightPixels / getResources().getDisplayMetrics().widthPixels;
        String imageUrl = ratio > 1.9f ? advInfo.getBig_image_url() : advInfo.getMid_image_url();
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = advInfo.getImage_url();
        }
        Glide.with(this).load(imageUrl).into(ivAdv);
        tvSkip.setText("跳过 " + remaining);
        x.task().postDelayed(countdown, 1000);
    }

    @Event(R.id.tv_skip)
    private void onSkip(View view) {
        openMain(null);
    }

    @Event(R.id.iv_adv)
    private void onAdvert(View view) {
        if (advInfo != null && !TextUtils.isEmpty(advInfo.getUrl())) {
            openMain(advInfo.getUrl());
        }
    }

    private void openMain(String url) {
        if (left) {
            return;
        }
        left = true;
        x.task().removeCallbacks(countdown);
        navigator.startActivity(MainActivity.class);
        if (url != null) {
            UrlOpener.open(this, url, false);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back skips the advert like "跳过", so it never leaves the app before the main screen.
        openMain(null);
    }

    @Override
    protected void onDestroy() {
        x.task().removeCallbacks(countdown);
        super.onDestroy();
    }
}
