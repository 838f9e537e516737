/*
 * Shows a project's web page in an embedded browser. When the activity is created, the fragment
 * asks the presenter for project info. Once a status-1 reply arrives, it configures the web view,
 * registers a JavaScript bridge and loads the project's click URL with app markers and optional
 * scene/object parameters. Link clicks are intercepted: tour pages reload inside the view, tel
 * links open the dialer and other links open in SkyWebViewActivity. Messages arriving through
 * onEvent mostly restyle the host activity's title bar, update share data or set flags that
 * onResume turns into a reload. The shared project field stays null until the reply is handled,
 * and most handlers read it.
 */
package com.gardarel.vr.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import androidx.annotation.Nullable;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.tencent.smtt.utils.TbsLog;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.ParentActivity;
import com.gardarel.vr.activity.SkyWebViewActivity;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.immerse.TourActivity;
import com.gardarel.vr.jsbridge.WebJsBridge;
import com.gardarel.vr.protocol.business.GetProjectInfoResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.H5CallBackData;
import com.gardarel.vr.protocol.model.NaviBarStyle;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.WxShare;
import com.gardarel.vr.util.DownloadUtils;
import com.gardarel.vr.widget.CommentListDialog;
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

@ContentView(R.layout.fragment_project_web)
public class ProjectWebFragment extends BaseWebFragment {

    /**
     * Injected from the layout; onDestroy sets it to null, so it is only usable while the fragment
     * is alive.
     */
    @ViewInject(R.id.webViewX5)
    private X5WebView webView5;

    private ValueCallback<Uri> fileCallback;
    /**
     * Callback from the page's file input, held between onShowFileChooser and the chooser result;
     * it is cleared after one answer so each request is answered once.
     */
    private ValueCallback<Uri[]> fileCallbacks;

    @ViewInject(R.id.commentMenu)
    private RelativeLayout commentMenuLayout;

    private WebJsBridge jsBridge;
    @ViewInject(R.id.ll_loading_web)
    private RelativeLayout loadingLayout;

    private String sourceName;
    private String sourceType;
    private String sourceUrl;
    /**
     * Set by event type 28 or setNeedReload and consumed by the next onResume, which reloads the
     * page.
     */
    private boolean pendingReload = false;
    /**
     * Set by event type 30; on the next onResume it clears the title, shows both loading
     * indicators and reloads, unless pendingReload is handled first.
     */
    private boolean pendingTitleReset = false;

    /**
     * Project from the info reply; null until onResponse handles a status-1 reply, and shared with
     * the share and comment dialogs and the link handler, which modify it in place.
     */
    private Project project;

    /**
     * Default scene and object values from the arguments, appended to the page URL by
     * appendProjectParams only when objId is non-null.
     */
    private String defSid;
    private String objId;
    private String objType;

    /**
     * Passes no scene or object values, so appendProjectParams leaves the page URL unchanged.
     */
    public static ProjectWebFragment newInstance(String projectId, String objType) {
        return newInstance(projectId, objType, null, null, null);

    }

    /**
     * objType and obj_type are stored under separate keys; only obj_type, def_sid and obj_id feed
     * the page URL.
     */
    public static ProjectWebFragment newInstance(String projectId, String objType,String defSid,String obj_type,String obj_id) {
        ProjectWebFragment fragment = new ProjectWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("projectId", projectId);
        bundle.putString("objType", objType);
        bundle.putString("def_sid", defSid);
        bundle.putString("obj_type", obj_type);
        bundle.putString("obj_id", obj_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            String projectId = getArguments().getString("projectId");
            getArguments().getString("objType");
             defSid = getArguments().getString("def_sid");
             this.objType = getArguments().getString("obj_type");
            objId = getArguments().getString("obj_id");

            // The web view is not set up here; setup waits for the reply handled in onResponse,
            // and the loading dialog shown next is dismissed when the page finishes.
            presenter2.getProjectInfoSimple(projectId);
            activity.showLoading(null);
        }
    }


    /**
     * Alert and confirm keep their default behaviour; only file chooser requests are routed into
     * this fragment.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView arg0, String arg1, String arg2,
                                 JsResult arg3) {
            return super.onJsAlert(arg0, arg1, arg2, arg3);
        }

        @Override
        public boolean onJsConfirm(WebView arg0, String arg1, String arg2,
                                   JsResult arg3) {
            return super.onJsConfirm(arg0, arg1, arg2, arg3);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView the callback will be answered later, from
            // onActivityResult via handleFileChooserResult.
            fileCallbacks = filePathCallback;
            ProjectWebFragment.this.openFileChooser();
            return true;
        }

    }

    /**
     * Request code 10000 is what onActivityResult matches to route the pick back; only openable
     * image content is offered.
     */
    private void openFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 10000);
    }

    private void setupWebClients() {
        webView5.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                LogUtils.logInfo("Brandt onPageFinished(%s, %s)", view.getTitle(), url);
                ((ParentActivity)activity).setCustomTitle(view.getTitle());
                  webView5.loadUrl("javascript:API_UI_cbGetNaviBarHeight(65)");
                webView5.loadUrl("javascript:API_Event_onViewDidLoaded()");
                webView5.loadUrl("javascript:API_Event_onPageDidLoaded()");
                loadingLayout.setVisibility(View.GONE);
                activity.dismissLoading();


            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.logInfo("Brandt shouldOverrideUrlLoading(%s, %s)", view.getTitle(), url);
                if(url != null){

                    // Only all-lowercase and all-uppercase tel prefixes match; a mixed-case scheme
                    // falls through to the last branch.
                    if (url.startsWith("tel:") ||
                            url.startsWith("TEL:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                    } else if (isTourUrl(url, "/c/", "/s/")) {
                        webView5.loadUrl(buildAppUrl(url));
                    } else if (isTourUrl(url, "/wt/")) {
                        webView5.loadUrl(buildAppUrl(url));
                    } else {
                        // These setters change the shared project, so the share and comment
                        // dialogs later also see scene data and more-project lists as null;
                        // project must already be loaded.
                        project.setScene_data(null);
                        project.setMore_project(null);
                        presenter.startActivityWith2Params(SkyWebViewActivity.class, url, new JsonParser().toJson(project));
                    }
                }
                return true;
            }
        });

        webView5.setWebChromeClient(new MyWebChromeClient());
        // Applied after initWebView's own settings, so where both set the same option (JavaScript,
        // DOM storage) these calls are the last ones.
        WebSettings settings = webView5.getSettings();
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
        // The cookie manager is created for the activity and flushed once; onDestroy stops its
        // syncing.
        CookieSyncManager.createInstance(activity);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Accepts only http or https URLs whose host, compared case-insensitively, is the tour domain
     * itself or a dot-separated subdomain of it, and whose path starts with one of the given
     * prefixes. A host that merely ends with the domain name without a preceding dot is rejected,
     * as is a URL lacking scheme, host or path.
     */
    private static boolean isTourUrl(String url, String... pathPrefixes) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        if (scheme == null || host == null || path == null) {
            return false;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        if (!host.equals("vrtour.example") && !host.endsWith(".vrtour.example")) {
            return false;
        }
        for (String prefix : pathPrefixes) {
            if (path.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 为链接追加App标识参数
     */
    public String buildAppUrl(String url) {
        // Example: "/p" becomes "/p?gardarelApp=1&ua=VrTourAndroid"; "/p?x=1" becomes
        // "/p?x=1&gardarelApp=1&ua=VrTourAndroid". Existing markers are not added twice.
        if (!url.contains("gardarelApp")) {
            String token = "?";
            if (url.contains("?")) {
                token = "&";
            }
            url = url + token + "gardarelApp=1";
        }
        // Checked on its own, so a URL already carrying gardarelApp but not the user-agent marker
        // still gets it; the ampersand assumes a query string exists, which the previous step
        // ensures when it adds its marker.
        if (!url.contains("VrTourAndroid")) {
            url = url + "&ua=VrTourAndroid";
        }
        return url;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the chooser's request code is handled, and nothing happens when no callback is
        // waiting.
        if (requestCode == 10000) {
            if (fileCallback == null && fileCallbacks == null)
                return;
            // A cancelled pick or missing intent yields null, which the callback receives as no
            // file.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();

            // The array callback takes precedence and receives every picked URI; the single-URI
            // callback gets only the intent's data.
            if(fileCallbacks != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (fileCallback != null) {
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loading is stopped and the client detached before the view is removed from its parent
        // and destroyed; nulling the field lets other methods see the view is gone. Any exception
        // is printed and swallowed so destruction still completes.
        try {
            if (webView5 != null) {
                webView5.stopLoading();
                webView5.removeAllViewsInLayout();
                webView5.setWebViewClient(null);
                CookieSyncManager.getInstance().stopSync();
                ViewParent parent = webView5.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView5);
                }
                webView5.removeAllViews();
                webView5.destroy();
                webView5 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the message type. Types 20 and 23 post their work with x.task().post because
     * they touch the activity's title views; the other types act directly. Types 29 and 24 and
     * some type 23 cases read project, so they need the info reply to have arrived.
     */
    @Override
    @Subscribe
    public void onEvent(EventMessage message) {
        if (message.getType() == 29) {
            presenter.startActivityWithParam(TourActivity.class, project.getId());
        } else if (message.getType() == 20) {
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    // The tag holds JSON for H5CallBackData; a null or empty tag skips parsing,
                    // and only the index check runs.
                    String model = message.getTag();
                    H5CallBackData data = null;
                    if (model != null && !model.equals("")) {
                        data = new JsonParser().fromJson(model, H5CallBackData.class);
                    }
                    if (data != null) {
                        if (data.getText() != null && data.getText().length() > 0)
                            presenter.showNonEmptyToast(data.getText());
                    }
                    if (message.getIndex() == 1) {
                        ((ParentActivity) activity).customTitle.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else if (message.getType() == 24) {
            // The share JSON carries url and thumbUrl; they are copied into click_url and
            // thumburl, then stored on project, which the share dialog later receives.
            WxShare share = new JsonParser().fromJson(message.getTag(), WxShare.class);
            share.setClick_url(share.url);
            share.setThumburl(share.thumbUrl);
            project.setWxShare(share);
        } else if (message.getType() == 27) {
            String tag = message.getTag();
            // Forwards the tag unchanged to the bridge's login callback; jsBridge exists only
            // after initWebView ran.
            jsBridge.API_Auth_login(tag);
        } else if (message.getType() == 28) {
            // Not acted on now; onResume reloads the page when the fragment returns to the
            // foreground.
            pendingReload = true;
        } else if (message.getType() == 30) {
            pendingTitleReset = true;
        } else if (message.getType() == 23) {
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    ((ParentActivity) activity).customTitle.setVisibility(View.VISIBLE);
                    // The index selects which title-bar change the page asked for; the payload is
                    // Boolean for indices 2, 3 and 5 and Integer for 4.
                    if (message.getIndex() == 1) {
                        NaviBarStyle style = new JsonParser().fromJson(message.getTag(), NaviBarStyle.class);
                        // With alpha 0 the colour gets a zero alpha byte, e.g. #ff8800 becomes
                        // #00ff8800, which Color.parseColor reads as fully transparent ARGB; any
                        // other alpha keeps the colour as given.
                        style.nav_color=style.nav_alpha==0?style.nav_color.replace("#","#00"):style.nav_color;
                        ((ParentActivity) activity).API_UI_setNaviBarColor(style.title_color, null, style.nav_alpha, style.subtitle_color);
                        ((ParentActivity) activity).customTitle.setBackgroundColor(Color.parseColor(style.nav_color));
                    } else if (message.getIndex() == 2) {
                        // True adds a share button that opens the share dialog; false leaves the
                        // right menu unchanged.
                        if (((Boolean) message.getPayload())) {
                            ((ParentActivity) activity).setRightMenu(R.drawable.share, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    ivShareOnClick(v);
                                }
                            });
                        }
                    } else if (message.getIndex() == 3) {
                        if (((Boolean) message.getPayload())) {
                            ((ParentActivity) activity).customTitle.setVisibility(View.VISIBLE);
                        } else {
                            // False hides the title bar and the comment menu through
                            // initWebSettings.
                            initWebSettings();
                        }
                    } else if (message.getIndex() == 4) {
                        // Payload 1 shows a close icon and a share menu; any other value shows a
                        // back arrow and a more menu.
                        if (((Integer) message.getPayload()) == 1) {
                            ((ParentActivity) activity).customTitle.setBackView(ParentApplication.applicationContext.getResources().getDrawable(R.drawable.close));
                            ((ParentActivity) activity).setRightMenu(R.drawable.share);
                        } else {
                            ((ParentActivity) activity).customTitle.setBackView(ParentApplication.applicationContext.getResources().getDrawable(R.drawable.x_back));
                            ((ParentActivity) activity).setRightMenu(R.drawable.more);
                        }
                        ((ParentActivity) activity).customTitle.setBackView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The payload is read again at click time: 1 leaves the screen,
                                // otherwise the page's close handler is called.
                                if (((Integer) message.getPayload()) == 1) {
                                    activity.onBackPressed();
                                } else {
                                    webView5.loadUrl("javascript:API_Event_onCloseBtnSelected()");
                                }
                            }
                        });
                    } else if (message.getIndex() == 5) {
                        if (((Boolean) message.getPayload())) {
                            ((ParentActivity) activity).showBackView();
                        } else {
                            ((ParentActivity) activity).hideBackView();
                        }
                        // Only projects with obj_type 22001 get the share button here; the first
                        // call sets the icon, the second attaches the click handler.
                        if (project.obj_type == 22001) {
                            ((ParentActivity) activity).setRightMenu(R.drawable.share);
                            ((ParentActivity) activity).setRightMenu(R.drawable.share, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ivShareOnClick(v);
                                }
                            });
                        }
                    }
                }
            });
        }

    }

    @Override
    public void onResponse(int serviceCode, Object responseData) {
        super.onResponse(serviceCode, responseData);
        // Code 52 is handled as the project-info reply: status 1 stores the project and builds the
        // web view, and any other status shows the server's info text.
        if (serviceCode == 52) {
            GetProjectInfoResponse response = (GetProjectInfoResponse) responseData;
            if (response.getStatus() == 1) {
                project = response.getData();
                // Scene data is dropped as soon as the project arrives, so nothing later in this
                // fragment sees it.
                project.setScene_data(null);
                initWebView();
            } else {
                presenter.showNonEmptyToast(response.getInfo());
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only one flag is handled per resume; if both are set, the reload runs and the title
        // reset waits for the next resume.
        if (pendingReload) {
            pendingReload = false;
            webView5.reload();
        } else if (pendingTitleReset) {
            pendingTitleReset = false;
            ((ParentActivity) activity).setCustomTitle(null);
            activity.showLoading(null);
            loadingLayout.setVisibility(View.VISIBLE);
            webView5.reload();
        }
    }

    private void initWebView() {
        ((ParentActivity) activity).setCustomTitle(project.getName());
        if (webView5 == null) return;
            webView5.getSettings().setJavaScriptEnabled(true);
            webView5.getSettings().setDomStorageEnabled(true);
            // Pages are always fetched fresh instead of from the HTTP cache.
            webView5.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView5.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    final WebView.HitTestResult hitTestResult = webView5.getHitTestResult();
                    if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                            hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        final MessageDialog dialog = new MessageDialog(activity);
                        dialog.setMessageText("保存图片到本地");
                        dialog.setConfirmText("取消");
                        dialog.setConfirmListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                        // The button labelled with the confirm text is wired through
                        // setCancelListener and performs the save; the other button only closes
                        // the dialog.
                        dialog.setCancelText("确认");
                        dialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Download and file write run off the UI thread, while the media
                                // scan and toast are posted back to it; if no bitmap is fetched,
                                // nothing is saved and no message appears.
                                x.task().run(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap bitmap = DownloadUtils.fetchBitmap(hitTestResult.getExtra());
                                        if (bitmap != null) {
                                            // Saved under the public DCIM directory with a
                                            // 14-digit local timestamp in the name, so two saves
                                            // within the same second get the same file name.
                                            final File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                                                    "vrtour_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg");
                                            DownloadUtils.saveBitmap(bitmap, f);
                                            x.task().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The scan broadcast makes the new file visible to
                                                    // gallery apps.
                                                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
                                                    presenter.showToast("保存成功");
                                                }
                                            });
                                        }
                                    }
                                });
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                    }
                    return true;
                }
            });
            // The bridge is registered as JsBridge before the clients are set and the page is
            // loaded, so the first page can already reach it.
            jsBridge = new WebJsBridge((ParentActivity) activity, this, webView5);
            webView5.addJavascriptInterface(jsBridge, "JsBridge");
            setupWebClients();

        // Requires project to be non-null; the click URL is extended by loadPageUrl and
        // appendProjectParams.
        loadPageUrl(project.getClick_url());

         }

    public void loadPageUrl(String url){
        // Always appends gardarelApp=1. A null URL throws here.
        url = url + (url.contains("?") ? "&gardarelApp=1" : "?gardarelApp=1");
        webView5.loadUrl(appendProjectParams(url));

    }

    /**
     * 追加默认场景及对象参数
     */
    String appendProjectParams(String url){
        // Only when an object id was passed and the URL lacks one; the leading & relies on
        // loadPageUrl having added a query. Example: objId 7, defSid 3 and objType 5 turn
        // p?gardarelApp=1 into p?gardarelApp=1&def_sid=3&obj_type=5&obj_id=7; a null defSid or
        // objType is written as the text null.
        if(objId != null) {
            if(!url.contains("obj_id")) {
                url += String.format("&def_sid=%s&obj_type=%s&obj_id=%s", defSid, objType, objId);
            }
        }
        return url;

    }

    /**
     * Hides the activity's title bar and the comment menu; reached from the type 23 index 3 false
     * case and before adding a comment.
     */
    private void initWebSettings() {
        ((ParentActivity) activity).customTitle.setVisibility(View.INVISIBLE);
        commentMenuLayout.setVisibility(View.GONE);
    }

    @Event(R.id.wvBack)
    private void ivBack(View v) {
        activity.onBackPressed();
    }

    @Event(value = R.id.commentMenu)
    private void rlCommentMenu(View v) {
        commentMenuLayout.setVisibility(View.GONE);
    }

    @Override
    public void initRequest() {
        // Only turns off the activity's swipe-back layout; no network request is made here.
        activity.closeSwipeBackLayout();
    }

    @Event(R.id.wvComment)
    private void ivComment(View view) {
        commentMenuLayout.setVisibility(View.GONE);
        CommentListDialog dialog = new CommentListDialog(activity);
        // Requires project to be loaded; the dialog receives the project object itself.
        dialog.setModel(project);
        dialog.show();
    }

    @Event(R.id.wvShare)
    private void ivShareOnClick(View v) {
        ShareDialog dialog = new ShareDialog(activity);
        dialog.setActivity(activity);
        dialog.setCancelable(true);
        // model is the same object as project, so setting count changes the shared project as
        // well.
        BaseModel model = project;
        model.count = 10000;
        dialog.setModel(model);
        dialog.show();

    }

    @Event(R.id.wvCommentAdd)
    private void ivShuoYiShuo(View view) {
        initWebSettings();
        // Hides the title and comment menu first, then asks the page script to open its comment
        // input.
        webView5.loadUrl("javascript:_gardarelVRObj__isApp.addComment(1)");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode,
                                         Intent paramIntent) {
        // Repeats onActivityResult's checks so the method also holds up when called on its own.
        if (requestCode != 10000 || fileCallbacks == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && paramIntent != null) {
            String dataString = paramIntent.getDataString();
            ClipData clipData = paramIntent.getClipData();
            // Multiple picks arrive as clip data, but a data string, when present, replaces that
            // array; three clip items plus a data string yield one URI.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        // Null on cancel; clearing the field afterwards means each request is answered exactly
        // once.
        fileCallbacks.onReceiveValue(results);
        fileCallbacks = null;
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
}
