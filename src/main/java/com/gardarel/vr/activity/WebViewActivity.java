package com.gardarel.vr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.fragment.BaseWebFragment;

import org.xutils.view.annotation.ContentView;

/**
 * Hosts a BaseWebFragment that loads the URL passed as the navigator's first parameter. The
 * second parameter is the title and a third parameter "false" hides the title bar (loadUrl).
 */
@ContentView(R.layout.activity_web_view)
public class WebViewActivity extends ParentActivity {

    private BaseWebFragment webViewFragment;

    /**
     * Opens url here under the given title; showTitle false hides the title bar. A URL without a
     * scheme gets "http://".
     */
    public static void loadUrl(Context context, String url, String title, boolean showTitle) {
        if (!TextUtils.isEmpty(url) && !url.contains("://")) {
            url = "http://" + url;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(ActivityNavigator.KEY_PARAM1, url);
        intent.putExtra(ActivityNavigator.KEY_PARAM2, title);
        intent.putExtra(ActivityNavigator.KEY_PARAM3, String.valueOf(showTitle));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void loadUrl(Context context, String url, String title) {
        loadUrl(context, url, title, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();

        webViewFragment = new BaseWebFragment();
        Bundle bundle = new Bundle();
        String url = ActivityNavigator.getParam1(getIntent());
        // A null or empty URL closes the screen before any fragment is added.
        if (TextUtils.isEmpty(url)) {
            showToast("参数错误");
            finish();
            return;
        }
        String title = ActivityNavigator.getParam2(getIntent());
        if (!TextUtils.isEmpty(title)) {
            setCustomTitle(title);
        }
        if ("false".equals(ActivityNavigator.getParam3(getIntent()))) {
            hideCustomTitle();
        }
        // The fragment reads its URL from this key.
        bundle.putString("KEY_WEB_VIEW_URL", url);
        webViewFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.llContainer, webViewFragment);
        fragmentTransaction.commit();
    }
}
