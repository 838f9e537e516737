/*
 * Hosts a scene page in a standard WebView. onActivityCreated reads the URL from the
 * KEY_WEB_VIEW_URL argument, appends gardarelApp=1, configures the view and loads the page. Public
 * methods let the host drive the page by calling its script functions for the placard view, video
 * switching and screenshots. onDestroy tears the view down and nulls it, so these calls only work
 * while the fragment is alive.
 */
package com.gardarel.vr.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.lib.ui.widget.ProgressView;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.utils.TbsLog;
import com.gardarel.vr.R;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_scene_web)
public class SceneWebFragment extends BaseWebFragment implements ApiRequest.RequestStateListener, ApiRequest.ResponseListener {

    /**
     * Injected from the layout; non-null from onActivityCreated until onDestroy.
     */
    @ViewInject(R.id.web_view)
    private WebView webView6;
    private String url;
    private String sourceName;
    private String sourceType;
    private String sourceUrl;
    private ProgressView progressView;
    private boolean pendingReload = false;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must be set; without the key the view is configured but nothing is
        // loaded. Example: a/b becomes a/b?gardarelApp=1, and a/b?x=1 becomes
        // a/b?x=1&gardarelApp=1.
        if (getArguments().containsKey("KEY_WEB_VIEW_URL")) {
            url = getArguments().getString("KEY_WEB_VIEW_URL");
            url = url + (url.contains("?") ? "&gardarelApp=1" : "?gardarelApp=1");
        }
        progressView=new ProgressView(getContext());
        // Added as a child of the web view with a height of 0 dp and a starting progress of 10.
        progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(0.0F)));
        progressView.setColor(Color.parseColor("#f85444"));
        progressView.setProgress(10);
        webView6.addView(progressView);
        webView6.getSettings().setJavaScriptEnabled(true);
        webView6.getSettings().setDomStorageEnabled(true);
        webView6.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView6.setDrawingCacheEnabled(true);
        // Consumes every long press, so no context menu or selection starts.
        webView6.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        initWebView();
        if (url != null) {
            webView6.loadUrl(url);
        }
    }

    private void initWebView() {
        WebSettings settings = webView6.getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        long timeM1 = System.currentTimeMillis();
        long timeM2 = System.currentTimeMillis();
        TbsLog.d("time-cost", "cost time: " + (timeM2 - timeM1));
        CookieSyncManager.createInstance(activity);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void initRequest() {
        activity.closeSwipeBackLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registers this fragment as both the request-state and the response listener; every one
        // of those callbacks is empty here.
        new ApiClient(activity, this, this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRequestBegin() {

    }

    @Override
    public void onRequestComplete() {

    }

    @Override
    public void onError(int serviceCode) {

    }

    /**
     * 更改场景页
     */
    public void changePlacardView(int flag) {
        // flag is inserted as a number literal into the call on the page's placard object.
        webView6.loadUrl("javascript:_placardObj.changeView(" + flag + ")");
    }

    @Override
    public WebView getWebView() {
        webView6.refreshDrawableState();
        webView6.requestLayout();
        webView6.requestFocus();
        webView6.onResume();
        return webView6;
    }

    public void initWebSettings() {
        webView6.loadUrl("javascript:screenModule.screenImg()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (webView6 != null) {
                webView6.stopLoading();
                webView6.removeAllViewsInLayout();
                webView6.setWebViewClient(null);
                CookieSyncManager.getInstance().stopSync();
                ViewParent parent = webView6.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView6);
                }
                webView6.removeAllViews();
                webView6.destroy();
                webView6 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is not cleared here, so once set, the page reloads on every resume until
        // setNeedReload(false).
        if (pendingReload)
            webView6.reload();
    }

    @Override
    public void onResponse(int serviceCode, Object responseData) {

    }

    @Override
    public void setNeedReload(boolean pendingReload) {
        this.pendingReload = pendingReload;
    }

    @Override
    public void setShareInfo(String sourceName, String sourceUrl, String sourceType) {
        this.sourceName = sourceName;
        this.sourceUrl = sourceUrl;
        this.sourceType = sourceType;
    }

    /**
     * 切换场景（视频）
     */
    public void changeVideo(int id) {
        // Same script call as changeVideoQuality with level 1.
        webView6.loadUrl("javascript:_videoxyObj.changeVideo(" + id + ",1)");
    }

    /**
     * 切换场景（视频）
     */
    public void changeVideoQuality(int id, int level) {
        webView6.loadUrl("javascript:_videoxyObj.changeVideo(" + id + "," + level + ")");
    }
}
