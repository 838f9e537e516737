/*
 * Shows a web page inside a CommunityDetailFragment. loadUrl starts this screen with the url and a
 * source string as its first two intent parameters. initData adds the app marker to the url and
 * hands both values to the fragment. The back key walks the page's history first, and openInYlq
 * and webViewReload act on the fragment's web view once it exists.
 */
package com.gardarel.vr.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.fragment.CommunityDetailFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_community_detail)
public class ArticleWebViewActivity extends ParentActivity {

    private CommunityDetailFragment webFragment;

    public static void loadUrl(Context context, String url, String from) {
        // An empty or null url starts nothing.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, ArticleWebViewActivity.class);
            intent.putExtra("KEY_PARAM1", url);
            intent.putExtra("KEY_PARAM2", from);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionBar.statusBarColor(R.color.scene_navbg).statusBarDarkFont(false).init();
    }

    @Override
    protected void initData() {
        super.initData();

        webFragment = new CommunityDetailFragment();
        customTitle.setVisibility(View.INVISIBLE);
        Bundle bundle = new Bundle();

        String val1 = ActivityNavigator.getParam1(getIntent());
        String val2 = ActivityNavigator.getParam2(getIntent());

        // Without a url there is nothing to load, so the screen closes at once.
        if (TextUtils.isEmpty(val1)) {
            showToast("参数错误");
            finish();
            return;
        }

        bundle.putString("KEY_WEB_VIEW_URL", getUrl(val1));
        // The source string from the second parameter reaches the fragment under the "projectStr"
        // key and may be null.
        bundle.putString("projectStr", val2);
        webFragment.setArguments(bundle);
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragmentManager.replace(R.id.fragment_container, webFragment);
        fragmentManager.commit();
    }

    /**
     * 在地址后追加App标识参数
     *
     * @param url 原地址
     * @return 追加参数后的地址
     */
    public String getUrl(String url) {
        // For example, "a.html" becomes "a.html?gardarelApp=1", and "a.html?x=2" becomes
        // "a.html?x=2&gardarelApp=1".
        boolean b = url.contains("?");
        StringBuilder stringBuilder = new StringBuilder(url);

        if (b) {
            stringBuilder.append("&");
        } else {
            stringBuilder.append("?");
        }

        stringBuilder.append("gardarelApp=1");
        return stringBuilder.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page has history, back navigates within it and consumes the key, instead of
        // leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webFragment != null && webFragment.getWebView().canGoBack()) {
            webFragment.getWebView().goBack();

            // When the web view's original url contains "?returnUrl", the key is also passed on to
            // the default handling after going back.
            if (webFragment.getWebView().getOriginalUrl().contains("?returnUrl")) {
                return super.onKeyDown(keyCode, event);
            }
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }


    public void openInYlq() {
        if (webFragment != null) {
            // Hands the current page to whatever app handles ACTION_VIEW for that url.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Only the marker is removed and its separator stays, so "a?gardarelApp=1" opens as "a?".
            String url = webFragment.getWebView().getUrl().replace("gardarelApp=1", "");
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    public void webViewReload() {
        if (webFragment != null) {
            webFragment.getWebView().reload();
        }
    }
}
