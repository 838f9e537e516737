/*
 * Shows a web page with its own title bar, back and share buttons. It uses a second injected web
 * view and its own copies of the URL, share and reload fields, while reusing the base fragment's
 * ApiClient. onActivityCreated reads the URL and an optional JSON project from the arguments.
 * initWebView then sets up a long-press image saver, the JavaScript bridge and the view and chrome
 * clients before loading the URL with app parameters added. Link clicks go to a dialer, to
 * PlayVRActivity, or back into the same view. Page events arriving through onEvent update share
 * data or drive login and logout, and file picks from the page return through onActivityResult
 * under request code 10000.
 */
package com.gardarel.vr.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityStack;
import com.tencent.smtt.utils.TbsLog;
import com.gardarel.show.util.EncryptUtil;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.ParentActivity;
import com.gardarel.vr.activity.PlayVRActivity;
import com.gardarel.vr.activity.SkyWebViewActivity;
import com.gardarel.vr.jsbridge.WebJsBridge;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.WbShare;
import com.gardarel.vr.protocol.model.WxShare;
import com.gardarel.vr.util.BitmapUtil;
import com.gardarel.vr.util.DownloadUtils;
import com.gardarel.vr.widget.MessageDialog;
import com.gardarel.vr.widget.ShareDialog;
import com.gardarel.vr.x5webview.X5WebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_web_view)
public class WebViewFragment extends BaseWebFragment {
    /**
     * Reload flag read by onResume; this class overrides setNeedReload to write here, so the base
     * class's flag stays false.
     */
    private boolean needReload3 = false;
    @ViewInject(R.id.web_view)
    private X5WebView webView7;
    /**
     * URL from the arguments, loaded once by initWebView after appendAppParams.
     */
    private String initialUrl2;
    @ViewInject(R.id.web_title)
    private TextView titleView;
    private String shareTitle2;
    private String shareDesc2;
    private String shareLink2;

    /**
     * Created in initWebView and used by onEvent to answer login requests from the page.
     */
    private WebJsBridge jsBridge;

    /**
     * Share model for the share button: parsed from the projectStr argument, or a new one holding
     * empty WxShare and WbShare objects.
     */
    private Project project;

    @ViewInject(R.id.layout_loading)
    private RelativeLayout loadingLayout;

    /**
     * Steps back in the page history when possible; if the original URL then contains "?returnUrl"
     * the screen is left as well, and with no history the back press goes straight to the
     * activity.
     */
    @Event(R.id.iv_back)
    private void ivBack(View view) {
        if (webView7.canGoBack()) {
            webView7.goBack();
            if (webView7.getOriginalUrl().contains("?returnUrl")) {
                activity.onBackPressed();
            }
        } else activity.onBackPressed();
    }

    @Event(R.id.iv_share)
    private void ivShareOnClick(View view) {
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setActivity(activity);
        shareDialog.setCancelable(true);
        // When neither the arguments nor the page supplied share data, it is built from the
        // current page: its title, and its URL with the marker text cut out, so "p?gardarelApp=1"
        // is shared as "p?".
        if (project.getWxShare() == null) {
            WxShare wxShare = new WxShare();
            //title
            wxShare.setTitle(this.webView7.getTitle());
            //url
            wxShare.setClick_url(this.webView7.getUrl().replace("gardarelApp=1", ""));
            project.setWxShare(wxShare);
        }
        shareDialog.setModel(project);
        shareDialog.show();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no arguments neither the project nor the web view is set up.
        Bundle bundle = getArguments();
        if (bundle != null) {
            initialUrl2 = bundle.getString("KEY_WEB_VIEW_URL");
            String projectStr = bundle.getString("projectStr");
            if (projectStr != null) {
                // A project parsed from JSON gets type "1"; the fallback project does not have its
                // type set here.
                project = new JsonParser().fromJson(projectStr, Project.class);
                project.setType("1");
            } else {
                project = new Project();
                WxShare wxShare = new WxShare();
                project.setWxShare(wxShare);
                WbShare wbShare = new WbShare();
                project.setWbShare(wbShare);
            }
            // The title stays empty until onPageFinished fills it from the loaded page.
            titleView.setText(null);
            initWebView();
        }
    }

    @Override
    public void setShareInfo(String shareTitle, String shareDesc, String shareLink) {
        this.shareTitle2 = shareTitle;
        this.shareDesc2 = shareDesc;
        this.shareLink2 = shareLink;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 10000 is the request code openFileChooser uses; other results are only passed to the
        // base class.
        if (requestCode == 10000) {
            if (fileCallback == null && filePathCallback == null) {
                return;
            }
            Uri uri = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                uri = intent.getData();
            }

            // The array callback takes priority and gets the full result through handleFileResult;
            // otherwise the single-Uri callback gets the picked Uri, or null when the pick was
            // cancelled or returned no intent, and is cleared so it fires only once.
            if (filePathCallback != null) {
                handleFileResult(requestCode, resultCode, intent);
                return;
            } else if (fileCallback != null) {
                fileCallback.onReceiveValue(uri);
                fileCallback = null;
            }
        }
    }

    @Override
    public void initRequest() {
      activity.closeSwipeBackLayout();
    }

    @Override
    public void onDestroy() {
        // Runs the base teardown first, then stops, detaches and destroys this class's own web
        // view in the same order, printing rather than throwing any error.
        super.onDestroy();
        try {

            if (webView7 != null) {
                webView7.stopLoading();
                webView7.removeAllViewsInLayout();
                webView7.setWebViewClient(null);
                CookieSyncManager.getInstance().stopSync();
                ViewParent parent = webView7.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView7);
                }
                webView7.removeAllViews();
                webView7.destroy();
                webView7 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    @Subscribe
    public void onEvent(EventMessage message) {
        // Type 24 replaces the share model with one parsed from the message tag, copying its url
        // and thumbUrl fields through the click URL and thumbnail setters.
        if (message.getType() == 24) {
            // share info sent by the page
            WxShare anchorShare = new JsonParser().fromJson(message.getTag(), WxShare.class);
            anchorShare.setClick_url(anchorShare.url);
            anchorShare.setThumburl(anchorShare.thumbUrl);
            this.project.setWxShare(anchorShare);
        } else if (message.getType() == 25) {
            // logout request from the page
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    // The logout call is posted through x.task() rather than run inline; its reply
                    // arrives through onResponse.
                    presenter2.logout();
                }
            });
        } else if (message.getType() == 26) {
            // Type 26 passes a string payload and a callback id from the tag to the bridge's login
            // method; type 27 uses the overload that takes only the callback id.
            String tt = (String) message.getPayload();
            String callBackId = message.getTag();
            jsBridge.API_Auth_login(tt, callBackId);
        }else if (message.getType() == 27) {
            String callBackId = message.getTag();
            jsBridge.API_Auth_login(callBackId);
        }
    }

    @Override
    public void setNeedReload(boolean isNeedReload) {
        this.needReload3 = isNeedReload;
    }

    @Override
    public void onResponse(int reqId, Object response) {
        super.onResponse(reqId, response);
        // Only reqId 122 with status 1 is acted on: the page is told the logout result, a type 28
        // event is posted, a toast shows the server's info, the stored anchor is cleared and
        // SkyWebViewActivity is finished; any other reply is ignored.
        if (reqId == 122) {
            BaseResponse result = (BaseResponse) response;
            if (result.getStatus() == 1) {
                // The token is placed between single quotes in a javascript: URL, so the page
                // function receives it as a string argument.
                webView7.loadUrl("javascript:API_Auth_cbOnLogoutResult(" + "'"+ EncryptUtil.getH5LoginGardarelToken(activity)+"'" + ")");
                postLogoutEvent();
                showToast(result.getInfo());
                AppPrefs.setAnchor((Anchor) null);
                ActivityStack.getInstance().finishActivity(SkyWebViewActivity.class);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The view reloads on every resume while the flag is set, not just once.
        if (needReload3) {
            webView7.reload();
        }
    }

    // Init
    private void initWebView() {
        WebSettings webSettings = webView7.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView7.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // Only long presses on an image open the save dialog, but the listener returns true in
        // every case, so the default long-press handling never runs.
        webView7.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult hitTestResult = webView7.getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    final MessageDialog dialog = new MessageDialog(activity);
                    dialog.setMessageText("保存图片到本地");
                    dialog.setConfirmText("取消");
                    // This confirm listener only closes the dialog; the save runs from the cancel
                    // listener below, whose button is given the other label.
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    dialog.setCancelText("确认");
                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The fetch and save go through x.task().run, and the media scan and
                            // toast are sent back through x.task().post.
                            x.task().run(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtils.logDebug("Morgan " + hitTestResult.getExtra());
                                    Bitmap bitmap = DownloadUtils.fetchBitmap(hitTestResult.getExtra());
                                    // If the image URL cannot be fetched, a capture of the whole
                                    // web view is saved instead.
                                    if (bitmap == null) {
                                        bitmap = BitmapUtil.captureView(webView7);
                                    }
                                    // The file goes to the public DCIM folder, named "vistour_"
                                    // plus a 14-digit local timestamp to the second and ".jpg".
                                    final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "vistour_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg");
                                    DownloadUtils.saveBitmap(bitmap, file);
                                    bitmap.recycle();
                                    x.task().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The scan broadcast asks the media scanner to add the
                                            // new file so gallery apps can list it.
                                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                            presenter.showToast("保存成功");
                                        }
                                    });
                                }
                            });
                            // The dialog closes right away; the save carries on after it is gone.
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
                return true;
            }
        });

        // The bridge and clients are attached before loadUrl, so the first page can call JsBridge
        // and its links are routed through the client.
        jsBridge = new WebJsBridge((ParentActivity) activity, this, webView7);
        webView7.addJavascriptInterface(jsBridge, "JsBridge");

        initWebClients();
        webView7.loadUrl(appendAppParams(initialUrl2));
    }

    /**
     * Adds the marker only if the text gardarelApp is absent, and the ua parameter only if
     * VistourVRAndroid is absent: "h/p" becomes "h/p?gardarelApp=1&ua=VistourVRAndroid", while a
     * URL already holding both comes back unchanged.
     */
    public String appendAppParams(String url) {

        if (!url.contains("gardarelApp")) {
            if (url.contains("?"))
                url = url + "&gardarelApp=1";
            else
                url = url + "?gardarelApp=1";
        }

        if (!url.contains("VistourVRAndroid")) {
            url = url + "&ua=VistourVRAndroid";
        }

        return url;
    }

    private void initWebClients() {
        final WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                LogUtils.logInfo("Morgan onPageFinished2(%s, %s)", webView.getTitle(), url);
                titleView.setText(webView.getTitle());
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.logInfo("Morgan shouldOverrideUrlLoading2(%s, %s)", view.getTitle(), appendAppParams(url));

                // Every link returns true, so the web view never navigates on its own: phone links
                // open the dialer, the content link patterns leave this screen and open
                // PlayVRActivity with a code, and anything else is loaded here through
                // appendAppParams.
                if (url != null) {
                    if (url.startsWith("tel:") || url.startsWith("TEL:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                    } else if (url.contains("vistour.example/c/") || url.contains("vistour.example/s/")) {
                        // The /c/ and /s/ links pass code 21004 and also post a type 30 event;
                        // /wt/ links pass 121 and post nothing.
                        activity.onBackPressed();
                        presenter.startActivityWith2Params(PlayVRActivity.class, url, "21004");

                        // notify that the page was opened from a link
                        EventMessage message = new EventMessage();
                        message.setType(30);
                        presenter.postEvent(message);

                    } else if (url.contains("vistour.example/wt/")) {
                        activity.onBackPressed();
                        presenter.startActivityWith2Params(PlayVRActivity.class, url, "121");

                    } else {
                        // Clearing the share model makes the share button rebuild it from the new
                        // page's title and URL.
                        project.setWxShare(null);
                        webView7.loadUrl(appendAppParams(url));
                    }
                }
                return true;
            }
        };

        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(webView, url, message, jsResult);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            // For Android 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> paramValueCallback, FileChooserParams paramFileChooserParams) {
                // Keeping the callback and returning true means the app answers it later, from
                // onActivityResult; the chooser parameters are not read, so every request gets the
                // same image picker.
                filePathCallback = paramValueCallback;
                WebViewFragment.this.openFileChooser();
                return true;
            }
        };

        webView7.setWebViewClient(webViewClient);
        webView7.setWebChromeClient(webChromeClient);

        WebSettings webSetting = webView7.getSettings();
        webSetting.setAllowFileAccess(true);
        // These settings run after initWebView's own, so NARROW_COLUMNS here replaces
        // SINGLE_COLUMN, and zoom and app cache are turned on.
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        long time = System.currentTimeMillis();

        TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - time));

        CookieSyncManager.createInstance(activity);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Pending answers for a page's file request; each is cleared after use so a result is
     * delivered only once.
     */
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> filePathCallback;

    private void openFileChooser() {
        // Opens a chooser for any openable image; the result returns to onActivityResult under
        // request code 10000.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 10000);
    }

    void postLogoutEvent() {
        EventMessage eventMessage = new EventMessage();
        // Posted after a successful logout in onResponse.
        eventMessage.setType(28);
        presenter.postEvent(eventMessage);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileResult(int requestCode, int resultCode, Intent intent) {
        // Builds the Uri array from the intent: a ClipData with 3 items gives 3 Uris, but a data
        // string, when present, replaces that array with a single Uri; a cancelled pick or missing
        // intent sends null, and the callback is then cleared.
        if (requestCode == 10000) {
            if (filePathCallback != null) {
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        String dataString = intent.getDataString();
                        ClipData clipData = intent.getClipData();

                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }

                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            }
        }
    }
}
