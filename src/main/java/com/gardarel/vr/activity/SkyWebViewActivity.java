/*
 * Shows a web page in a WebViewFragment inside rl_web_container, using the URL from the launching
 * intent's first parameter and passing the second on as projectStr. The back key walks the page
 * history before closing the activity. Public methods let other code reopen the current page in an
 * external viewer or reload it.
 */
package com.gardarel.vr.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.fragment.WebViewFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(2131492957)
public class SkyWebViewActivity extends ParentActivity {
    private WebViewFragment webFragment;

    @Override
    protected void initData() {
        // Runs before the fragment is attached; an empty first parameter shows an error toast and
        // finishes without attaching anything.
        super.initData();
        this.webFragment = new WebViewFragment();
        this.customTitle.setVisibility(View.INVISIBLE);
        Bundle bundle = new Bundle();
        String string = ActivityNavigator.getParam1(getIntent());
        String projectStr = ActivityNavigator.getParam2(getIntent());
        if (TextUtils.isEmpty(string)) {
            this.showToast("参数错误");
            finish();
            return;
        }
        bundle.putString("KEY_WEB_VIEW_URL", getUrl(string));
        bundle.putString("projectStr", projectStr);
        this.webFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.rl_web_container, this.webFragment);
        fragmentTransaction.commit();
    }

    /**
     * Appends the app flag using the correct separator. "a?b=1" becomes "a?b=1&gardarelApp=1", and
     * "a" becomes "a?gardarelApp=1".
     */
    public String getUrl(String string) {
        if (string.contains("?")) {
            return string + "&gardarelApp=1";
        }
        return string + "?gardarelApp=1";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionBar.statusBarColor(2131099740).statusBarDarkFont(true).init();
    }

    /**
     * Key code 4 is the back key. With no page history the activity handles it normally. Otherwise
     * the WebView goes back, and if its original URL, read right after that request, contains
     * "?returnUrl", the default back handling runs too.
     */
    @Override
    public boolean onKeyDown(int n, KeyEvent keyEvent) {
        if (n == 4 && this.webFragment != null) {
            if (!this.webFragment.getWebView().canGoBack()) {
                return super.onKeyDown(n, keyEvent);
            }
            this.webFragment.getWebView().goBack();
            if (this.webFragment.getWebView().getOriginalUrl().contains("?returnUrl")) {
                return super.onKeyDown(n, keyEvent);
            }
            return true;
        }
        return super.onKeyDown(n, keyEvent);
    }

    /**
     * ACTION_VIEW lets the system pick an app for the URL; nothing happens before the fragment
     * exists.
     */
    public void openInYlq() {
        if (this.webFragment != null) {
            // Only the "gardarelApp=1" text is removed, so its "?" or "&" stays in the URL.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.webFragment.getWebView().getUrl().replace("gardarelApp=1", "")));
            this.startActivity(intent);
        }
    }

    /**
     * Does nothing before initData has created the fragment.
     */
    public void webViewReload() {
        if (this.webFragment != null) {
            this.webFragment.getWebView().reload();
        }
    }
}
