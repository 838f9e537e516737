// Stand-in for the ByWebView web view wrapper (not served here): only the members this app calls.
package me.jingbin.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress line on top, placed into a given parent. Built with
 * {@link #a(Activity)}; forward the host's lifecycle with {@link #h()}, {@link #i()} and {@link #g()}.
 */
public class c_2 {
    private final WebView webView;
    private final ProgressBar progressBar;
    private final FrameLayout container;

    private c_2(b_2 builder) {
        Activity activity = builder.activity;
        container = new FrameLayout(activity);
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(ProgressBar.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(ProgressBar.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? ProgressBar.GONE : ProgressBar.VISIBLE);
            }
        });
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        if (builder.indicatorColor != 0) {
            progressBar.setProgressTintList(android.content.res.ColorStateList.valueOf(builder.indicatorColor));
        }
        int height = Math.max(1, (int) (2 * activity.getResources().getDisplayMetrics().density));
        container.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height,
                Gravity.TOP));

        if (builder.parent != null) {
            if (builder.layoutParams != null) {
                builder.parent.addView(container, builder.layoutParams);
            } else {
                builder.parent.addView(container);
            }
        }
    }

    /** Starts building a web view for the activity. */
    public static b_2 a(Activity activity) {
        return new b_2(activity);
    }

    /** Loads a page. */
    public void a(String url) {
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /** Host paused. */
    public void h() {
        webView.onPause();
    }

    /** Host resumed. */
    public void i() {
        webView.onResume();
    }

    /** Host destroyed: removes and releases the web view. */
    public void g() {
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.destroy();
    }

    /** Builder of the web view. */
    public static class b_2 {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor;

        b_2(Activity activity) {
            this.activity = activity;
        }

        /** The parent the web view is added to, with its layout params. */
        public b_2 a(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** Colour of the progress line. */
        public b_2 a(int color) {
            this.indicatorColor = color;
            return this;
        }

        /** Builds the web view and loads url. */
        public c_2 a(String url) {
            c_2 view = new c_2(this);
            view.a(url);
            return view;
        }
    }
}
