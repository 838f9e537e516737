/*
 * Hosts a web page in a fragment. It reads a URL from the fragment arguments and tags it with an
 * app marker query parameter. It then sets up the web view with a progress bar, a JavaScript
 * bridge and broad settings, and loads the page. An ApiClient built in onCreateView reports back
 * through the request and response listener methods, which are empty here so subclasses can fill
 * them. The web view is torn down in onDestroy and reloaded on resume while the reload flag is
 * set.
 */
package com.gardarel.vr.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.lib.ui.widget.ProgressView;
import com.tencent.smtt.utils.TbsLog;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.ParentActivity;
import com.gardarel.vr.jsbridge.WebJsBridge;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_base_web_view)
public class BaseWebFragment extends BaseFragment implements ApiRequest.RequestStateListener, ApiRequest.ResponseListener {

    /**
     * Created in onCreateView with this fragment as both its state and response listener, so its
     * callbacks land in the four listener methods at the end of the class.
     */
    protected ApiClient presenter2;

    @ViewInject(R.id.web_view)
    private WebView webView;

    private String initialUrl;

    private String shareTitle;
    private String shareDesc;
    private String shareLink;

    private ProgressView progressBar;
    private boolean needReload = false;

    /**
     * Applies the shared browsing settings (file access, zoom, wide viewport, DOM storage,
     * JavaScript, geolocation) and starts cookie syncing; onActivityCreated calls it after the
     * bridge is attached and before the first load.
     */
    private void initWebSettings() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        long time = System.currentTimeMillis();

        TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - time));

        // CookieSyncManager needs createInstance before getInstance can be used, so these two
        // calls must stay in this order.
        CookieSyncManager.createInstance(activity);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Sets whether the page is reloaded when the fragment resumes.
     *
     * @param isNeedReload
     */
    public void setNeedReload(boolean isNeedReload) {
        this.needReload = isNeedReload;
    }

    public void initRequest() {
      activity.closeSwipeBackLayout();
    }

    /**
     * Asks the view to redraw, lay out again, take focus and resume before handing it out, so a
     * caller gets a live view rather than a paused one.
     */
    public WebView getWebView() {
        webView.refreshDrawableState();
        webView.requestLayout();
        webView.requestFocus();
        webView.onResume();
        return webView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The separator depends on whether a query already exists: "page" becomes
        // "page?gardarelApp=1" and "page?id=3" becomes "page?id=3&gardarelApp=1".
        if (getArguments().containsKey("KEY_WEB_VIEW_URL")) {
            initialUrl = getArguments().getString("KEY_WEB_VIEW_URL");
            if (initialUrl.contains("?")) {
                initialUrl = initialUrl + "&gardarelApp=1";
            } else {
                initialUrl = initialUrl + "?gardarelApp=1";
            }
        }
        // A zero-dip height gives the progress bar no height in the layout; it starts at 10 and is
        // attached only if the web view was injected.
        progressBar = new ProgressView(getContext());
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(0)));
        progressBar.setColor(Color.parseColor("#f85444"));
        progressBar.setProgress(10);
        // Without an injected web view the rest of the setup is skipped and nothing is loaded.
        if (webView == null) {
            return;
        }
        webView.addView(progressBar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setDrawingCacheEnabled(true);
        // Returning true consumes every long press, so the web view's default long-press handling
        // never runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Page scripts reach the bridge under the name JsBridge; it is added before loadUrl so the
        // first page can already call it.
        WebJsBridge jsBridge = new WebJsBridge((ParentActivity) activity, this, webView);
        webView.addJavascriptInterface(jsBridge, "JsBridge");

        initWebSettings();

        if (initialUrl == null) return;
        // A URL taken from the arguments already carries the marker from the step above, so this
        // branch keeps it from being added twice.
        if (initialUrl.contains("gardarelApp=1")) {
            // The app marker is already in place.
        } else if (initialUrl.contains("?")) {
            initialUrl = initialUrl + "&gardarelApp=1";
        } else {
            initialUrl = initialUrl + "?gardarelApp=1";
        }
        webView.loadUrl(initialUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Built before the base view is inflated, so the client exists by the time
        // onActivityCreated runs.
        presenter2 = new ApiClient(activity, this, this);

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {

            // Stops loading and drops child views such as the progress bar, then detaches the view
            // from its parent before destroy and clears the field.
            if (webView != null) {
                webView.stopLoading();
                webView.removeAllViewsInLayout();
                webView.setWebViewClient(null);
                CookieSyncManager.getInstance().stopSync();
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is written only through setNeedReload; while it is true the page reloads on
        // every resume.
        if (needReload) {
            webView.reload();
        }
    }

    public void setShareInfo(String shareTitle, String shareDesc, String shareLink) {
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareLink = shareLink;
    }

    @Override
    public void onError(int reqId) {

    }

    @Override
    public void onResponse(int reqId, Object response) {

    }

    @Override
    public void onRequestBegin() {

    }

    @Override
    public void onRequestComplete() {

    }
}
