/*
 * Hosts a community article page in an X5 web view and wires native controls around it.
 * onActivityCreated reads the Project JSON and the page URL from the arguments and sets up the
 * author header and action button. initWebView then registers the JsBridge object and the clients
 * before loading the tagged URL. Every link the page follows is routed by shouldOverrideUrlLoading
 * to the dialer, a native player, an in-place load or an outside app. Bridge events arrive in
 * onEvent and presenter results in onResponse, and both update the shared project and the comment
 * counter; scrolling and page loads drive the title bar's fade.
 */
package com.gardarel.vr.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.barlibrary.ImmersionBar;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.image.ImageLoader2;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityStack;
import com.tencent.smtt.utils.TbsLog;
import com.gardarel.show.util.EncryptUtil;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.AnchorInfoActivity;
import com.gardarel.vr.activity.ArticleWebViewActivity;
import com.gardarel.vr.activity.CommunityEditActivity;
import com.gardarel.vr.activity.ParentActivity;
import com.gardarel.vr.activity.PlayVRActivity;
import com.gardarel.vr.activity.SkyWebViewActivity;
import com.gardarel.vr.community.CommunitySettingActivity;
import com.gardarel.vr.immerse.MD360PlayerActivity;
import com.gardarel.vr.immerse.VideoPlayerActivity;
import com.gardarel.vr.jsbridge.WebJsBridge;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.AddCommentRequest;
import com.gardarel.vr.protocol.business.AddCommentResponse;
import com.gardarel.vr.protocol.business.ArticleInfoResponse;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.WbShare;
import com.gardarel.vr.protocol.model.WxShare;
import com.gardarel.vr.util.BitmapUtil;
import com.gardarel.vr.util.DownloadUtils;
import com.gardarel.vr.util.Md5Formatter;
import com.gardarel.vr.widget.CommentInputDialog;
import com.gardarel.vr.widget.MessageDialog;
import com.gardarel.vr.widget.OptionListDialog;
import com.gardarel.vr.widget.ShareDialog;
import com.gardarel.vr.x5webview.X5WebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_webview_community)
public class CommunityDetailFragment extends BaseWebFragment {

    /**
     * Request code that ties openFileChooser's startActivityForResult call to the branch in
     * onActivityResult that answers the page's file input.
     */
    private static final int FILECHOOSER_RESULTCODE = 10000;

    @ViewInject(R.id.webview2)
    private X5WebView webView2;

    @ViewInject(R.id.actionButton)
    private TextView actionButton;
    @ViewInject(R.id.anchorName)
    private TextView anchorName;
    @ViewInject(R.id.anchorAvatar)
    private ImageView anchorAvatar;
    @ViewInject(R.id.backButton)
    private ImageView backButton;
    @ViewInject(R.id.titleBar)
    private FrameLayout titleBar;
    @ViewInject(R.id.titleBarMask)
    private View titleBarMask;

    @ViewInject(R.id.bottomBar)
    private View bottomBar;
    @ViewInject(R.id.footerBar)
    private View footerBar;

    @ViewInject(R.id.commentCountView)
    private TextView commentCountView;
    @ViewInject(R.id.saveImgButton)
    private View saveImgButton;
    @ViewInject(R.id.loadingLayout)
    private RelativeLayout loadingLayout;

    /**
     * Page URL from the arguments; loaded at start and also used as the extra accepted host in
     * isTrustedUrl.
     */
    private String webViewUrl;
    /**
     * Scroll distance over which the title bar fades in, 75 dp converted to pixels; see
     * updateTitleBar.
     */
    private int titleBarHeight = DensityUtil.dip2px(75);
    /**
     * Set through setNeedReload and checked in onResume to reload the page when the screen comes
     * back.
     */
    private boolean needReload2 = false;
    private WebJsBridge jsBridge;
    /**
     * Last vertical scroll offset, kept so that onPageFinished can restore the title bar state
     * after a load.
     */
    private int scrollY = 0;
    /**
     * Id of the stored user. It is compared with the author id and with "26" to decide whether the
     * action button shows.
     */
    private String currentUserId;
    /**
     * Model shared by sharing, commenting and deletion. It is built in onActivityCreated, and the
     * click handlers below assume it is non-null.
     */
    private Project project;

    /**
     * Opens the share dialog. When no WeChat share data is present, a default is built from the
     * title, the cover and the article id. Share data is absent if the page never sent it through
     * event 24, or if a navigation cleared it.
     */
    @Event(R.id.iv_share)
    private void ivShareOnClick(View view) {
        final ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setCancelable(true);

        if (project.getWxShare() == null) {
            // 默认文案
            WxShare share = new WxShare();
            share.setTitle(project.getTitle());
            share.setThumburl(project.getCover_url());
            webView2.getUrl().replace("gardarelApp=1", "");
            // The default link uses the communitydetail path with the project id, not the URL
            // currently shown in the view.
            share.setClick_url("https://www.orvex.example/Orvex/VRHome/communitydetail?id=" + project.getId());
            project.setWxShare(share);
        }

        shareDialog.setModel(project);
        shareDialog.show();
    }

    /**
     * Steps back in web history when possible. If the original URL after going back holds
     * "?returnUrl", the screen is also left through onBackPressed.
     */
    @Event(R.id.backButton)
    private void ivBack(View view) {
        if (webView2.canGoBack()) {
            webView2.goBack();
            String originalUrl = webView2.getOriginalUrl();
            if (originalUrl.contains("?returnUrl")) activity.onBackPressed();
        } else {
            activity.onBackPressed();
        }
    }

    @Event({R.id.anchorAvatar, R.id.anchorName})
    private void anchor(View view) {
        presenter.startActivityWithParam(AnchorInfoActivity.class, project.getAnchor_id());
    }

    /**
     * The button text set in onActivityCreated selects the behaviour. "设置" and "下一步" go straight
     * to the settings screen; any other text offers a list of edit, settings and delete.
     */
    @Event(R.id.actionButton)
    private void tv_update(View view) {
        if (actionButton.getText().toString().equals("设置") || actionButton.getText().toString().equals("下一步")) {
             presenter.startActivityWith2Params(CommunitySettingActivity.class, null, project.getId());
        } else {
            List<String> operatorTitles = Arrays.asList("修改文章", "文章设置","删除");
            OptionListDialog dialog = new OptionListDialog(activity, operatorTitles, new OptionListDialog.OptionSelectedListener() {
                @Override
                public void onOptionSelected(int position) {
                    // Positions follow operatorTitles: 0 edits, 1 opens settings, 2 deletes.
                    if (position == 0) {
                        presenter.startActivityWithParam(CommunityEditActivity.class, project.getId());
                    } else if (position == 1) {
                        presenter.startActivityWith2Params(CommunitySettingActivity.class, null, project.getId());
                    } else if (position == 2) {
                        MessageDialog dialog = new MessageDialog(getContext());
                        dialog.setMessageText("确定要删除吗?");
                        // The labels are assigned crosswise. The button given the cancel listener
                        // reads "确认", and that cancel listener runs the deletion; the confirm
                        // listener only dismisses.
                        dialog.setCancelText("确认");
                        dialog.setConfirmText("取消");
                        dialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The response to this request is handled in onResponse.
                                presenter2.doDelArticle(project.getId(), 0);
                            }
                        });
                        dialog.show();
                    }
                }
            });
            dialog.show();
        }
    }

    //webview 长按保存图片
    @Event(R.id.saveImgButton)
    private void saveImg(View view) {
        // Called both by the save button and by the long-press listener from initWebView. The hit
        // test reflects the last touch, and only hits on an image or an image inside a link
        // continue; for those, getExtra holds the image URL.
        final WebView.HitTestResult hitTestResult = webView2.getHitTestResult();
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // 点中图片 url-> hitTestResult.getExtra()
            final MessageDialog dialog = new MessageDialog(activity);
            dialog.setMessageText("保存图片到本地");

            dialog.setCancelText("确认");
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm-side button, labelled "取消", only closes the dialog.
                    dialog.cancel();
                }
            });
            dialog.setConfirmText("取消");
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The download and the file write run on a background task, so network and
                    // disk I/O stay off the UI thread.
                    x.task().run(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.logDebug("Dana " + hitTestResult.getExtra());
                            Bitmap bitmap = DownloadUtils.fetchBitmap(hitTestResult.getExtra());
                            if (bitmap == null) {
                                // Fallback when the download returns null. The web view capture
                                // must run on the main thread, so it is posted there as a
                                // FutureTask while this background thread blocks on get(); if that
                                // fails, nothing is saved.
                                FutureTask<Bitmap> capture = new FutureTask<>(new Callable<Bitmap>() {
                                    @Override
                                    public Bitmap call() {
                                        return BitmapUtil.captureWebView(webView2);
                                    }
                                });
                                x.task().post(capture);
                                try {
                                    bitmap = capture.get();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }

                            // The image goes to the public DCIM folder, named with the current
                            // local time to the second in yyyyMMddHHmmss form.
                            final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "orvex_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg");
                            DownloadUtils.saveBitmap(bitmap, file);
                            // Recycled once written, because the bitmap is not used again.
                            bitmap.recycle();

                            // Back on the main thread. The media-scanner broadcast makes the new
                            // file visible to gallery apps, then a toast confirms the save.
                            x.task().post(new Runnable() {
                                @Override
                                public void run() {
                                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                    presenter.showToast("保存成功");
                                }
                            });
                        }
                    });
                    dialog.cancel();
                }
            });
            dialog.show();
        }
    }


    @Event(R.id.addComment)
    private void addComment(View view) {
        // A discuss_status of 0 blocks commenting before any dialog opens.
        if(project.discuss_status==0){
            showToast("文章禁止评论");
            return;
        }
        CommentInputDialog commentDialog = new CommentInputDialog(getContext(), new CommentInputDialog.CommentSubmitListener() {
            @Override
            public void onSubmit(String content) {
                // The text is sent as a top-level comment on this project with object type 23011,
                // the same type set on the project in onActivityCreated.
                presenter2.addCommentDefault(project.getId(), 23011, content);
            }
        });
        commentDialog.setModel(project);
        commentDialog.show();
    }

    /**
     * Asks the page's own script to load the comment list; no native request is made.
     */
    @Event(R.id.flComment)
    private void flComment(View view) {
        // 加载评论
        webView2.loadUrl("javascript:bridge.getCommentList()");
    }

    /**
     * Intentionally empty: share data reaches this screen through onEvent and ivShareOnClick.
     */
    @Override
    public void setShareInfo(String title, String link, String description) { }

    @Override
    public WebView getWebView() {
        return webView2;
    }

    @Override
    public void setNeedReload(boolean needRefresh) {
        needReload2 = needRefresh;
    }

    /**
     * Only turns off the host activity's swipe-back layout; no request is made here.
     */
    @Override
    public void initRequest() {
        activity.closeSwipeBackLayout();
    }

    /**
     * Without arguments the method returns before initWebView. The web view then stays unloaded,
     * and jsBridge and project stay null.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() == null) {
            return;
        }

        // The loading indicator stays up until onPageFinished dismisses it.
        activity.showLoading(null);
        webViewUrl = getArguments().getString("KEY_WEB_VIEW_URL");

        String projectStr = getArguments().getString("projectStr");
        if (projectStr != null) {
            LogUtils.logInfo("Dana projectStr " + projectStr);
            // The parsed project is forced to type "1" and object type 23011.
            project = new JsonParser().fromJson(projectStr, Project.class);
            project.setType("1");
            project.setObj_type(23011);

            Anchor anchorInfo = project.anchorInfo;
            if (anchorInfo != null) {
                anchorName.setText(anchorInfo.getNickname());
                ImageLoader2.loadCircleImage(getContext(), anchorAvatar,
                        project.anchorInfo.getHeadimgurl(), R.drawable.default_photo_circle);

                String anchorId = project.getAnchor_id();
                Anchor anchor = AppPrefs.getAnchor();
                // With no stored user, the action button is hidden. User id "26" gets "设置". The
                // article's own author gets "修改", and the project's focus is set to -1. Anyone
                // else sees no button.
                if (anchor == null) {
                    actionButton.setVisibility(View.INVISIBLE);
                } else {
                    currentUserId = anchor.getId();
                    if ("26".equals(currentUserId)) {
                        actionButton.setText("设置");
                    } else if (anchorId != null && anchorId.equals(currentUserId)) {
                        actionButton.setText("修改");
                        project.setFocus(-1);
                    } else {
                        actionButton.setVisibility(View.INVISIBLE);
                    }
                }

                int count = project.discuss_count;
                // When the count is 0, the counter keeps the text from the layout.
                if (count != 0) commentCountView.setText(Md5Formatter.formatCount(count));
            } else {
                // Without author info, the header is hidden, the button reads "下一步" (which opens
                // settings in tv_update), and both bottom bars are removed.
                anchorAvatar.setVisibility(View.INVISIBLE);
                anchorName.setVisibility(View.INVISIBLE);
                actionButton.setText("下一步");
                footerBar.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
            }
        } else {
            // Without project JSON, an empty project with blank share objects is used, so the
            // share code always has an object to work on.
            project = new Project();

            WxShare wxShare = new WxShare();
            project.setWxShare(wxShare);

            WbShare wbShare = new WbShare();
            project.setWbShare(wbShare);

            anchorAvatar.setVisibility(View.INVISIBLE);
            anchorName.setVisibility(View.INVISIBLE);
        }

        initWebView();
    }

    /**
     * Dispatches on the message type. Types 25, 53 and 54 post their work to the main thread;
     * types 24, 26 and 27 act on the calling thread.
     */
    @Override
    @Subscribe
    public void onEvent(EventMessage message) {
        if (message.getType() == 24) {
            // The page sends url and thumbUrl. They are copied into click_url and thumburl, the
            // fields that the default share in ivShareOnClick fills.
            WxShare share = new JsonParser().fromJson(message.getTag(), WxShare.class);
            share.setClick_url(share.url);
            share.setThumburl(share.thumbUrl);
            project.setWxShare(share);
        } else if (message.getType() == 25) {
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    presenter2.logout();
                }
            });
        } else if (message.getType() == 26) {
            // The payload carries the account name and the tag carries the password, and both are
            // forwarded to the bridge's login. jsBridge exists only after initWebView has run.
            String admin = (String) message.getPayload();
            String pwd = message.getTag();
            jsBridge.API_Auth_login(admin, pwd);
        } else if (message.getType() == 27) {
            String result = message.getTag();
            jsBridge.API_Auth_login(result);
        } else if (message.getType() == 53) {
            // Comment deletion goes through the confirmation dialog of DeleteConfirmTask, which
            // passes this message's tag to delComment.
            x.task().post(new DeleteConfirmTask(this, message));
        } else if (message.getType() == 54) {
            // 回复评论
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    CommentInputDialog commentDialog = new CommentInputDialog(getContext(), new CommentInputDialog.CommentSubmitListener() {
                        @Override
                        public void onSubmit(String content) {
                            // The tag is parsed only when the reply is submitted. Its obj_id and
                            // pid are sent along with the text.
                            AddCommentRequest model = new JsonParser().fromJson(message.getTag(), AddCommentRequest.class);
                            presenter2.addComment(model.getObj_id(), 23011, content, model.getPid());
                        }
                    });
                    commentDialog.setModel(project);
                    commentDialog.show();
                    // The hint is set after show() and replaces the dialog's default hint.
                    commentDialog.setHint("请输入回复内容");
                }
            });
        }
    }

    @Override
    public void onResponse(int requestCode, Object response) {
        super.onResponse(requestCode, response);

        // Code 122 with status 1 tells the page about the logout through a JS callback carrying a
        // fresh token. It then posts event 28, clears the stored user and finishes
        // SkyWebViewActivity.
        if (requestCode == 122) {
            BaseResponse response1 = (BaseResponse)response;
            if (response1.getStatus() == 1) {
                webView2.loadUrl("javascript:API_Auth_cbOnLogoutResult('" + EncryptUtil.getH5LoginGardarelToken(activity) + "')");
                initWebSettings();
                showToast(response1.getInfo());
                AppPrefs.setAnchor(null);

                ActivityStack.getInstance().finishActivity(SkyWebViewActivity.class);
            }
        } else if (requestCode == 44) {
            AddCommentResponse response1 = (AddCommentResponse)response;
            presenter.showToast(response1.getInfo());

            // On success the page reloads its comments, and the local count is incremented before
            // formatting, so a count of 9 is shown as the formatted 10.
            if (response1.getStatus() == 1) {
                webView2.loadUrl("javascript:bridge.getCommentList()");
                commentCountView.setText(Md5Formatter.formatCount(++project.discuss_count));
            }
        } else if (requestCode == 148) {
            showAlert("删除成功");
            ActivityStack.getInstance().finishActivity(ArticleWebViewActivity.class);
        } else if(requestCode == 4400) {
            showToast("删除成功");
            webView2.loadUrl("javascript:bridge.getCurrentList()");
            presenter2.getArticleInfo(project.getId());
        }else if (requestCode == 150) {
            ArticleInfoResponse response1 = (ArticleInfoResponse)response;
            commentCountView.setText(Md5Formatter.formatCount(response1.data.getDiscuss_count()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is not reset here, so every resume reloads the page while the flag stays true.
        if (needReload2) webView2.reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order: stop loading and detach the client, stop cookie sync, remove the view
        // from its parent, then destroy it and drop the reference. Any exception is only logged.
        try {
            if (webView2 != null) {
                webView2.stopLoading();
                webView2.removeAllViewsInLayout();
                webView2.setWebViewClient(null);

                CookieSyncManager.getInstance().stopSync();

                ViewParent parent = webView2.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView2);
                }
                webView2.removeAllViews();
                webView2.destroy();
                webView2 = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only the file-chooser request continues, and only while a callback is waiting. The array
     * callback from onShowFileChooser takes precedence. The single-URI callback receives the
     * picked data URI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != FILECHOOSER_RESULTCODE) {
            return;
        }

        if (fileCallback == null && fileCallbacks == null) {
            return;
        }

        // Null when the picker was cancelled or returned no intent.
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        if (fileCallbacks != null) {
            handleFileChooserResult(requestCode, resultCode, data);
        } else if (fileCallback != null) {
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }
    }

    /**
     * The bridge is registered and the clients are installed before the first loadUrl, so the
     * initial page can reach JsBridge and its links are routed. setupWebClients overrides some of
     * these settings; for example, the layout becomes NARROW_COLUMNS.
     */
    private void initWebView() {
        webView2.getSettings().setJavaScriptEnabled(true);                      //必须开启js
        webView2.getSettings().setDomStorageEnabled(true);                      //设置h5页面缓存
        webView2.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);         //设置不加载缓存
        webView2.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView2.getSettings().setLoadWithOverviewMode(true);

        // A long press anywhere in the page runs saveImg, which ignores hits that are not images.
        // Returning true consumes the press.
        webView2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveImg(v);
                return true;
            }
        });

        //加入对象，供api跟js交互
        jsBridge = new WebJsBridge((ParentActivity) this.activity, this, webView2);
        // Exposed to page scripts under the name JsBridge.
        webView2.addJavascriptInterface(jsBridge, "JsBridge");

        setupWebClients();
        webView2.loadUrl(buildWebUrl(webViewUrl));

        // The title bar starts fully transparent; scrolling raises its alpha.
        titleBar.setAlpha(0);
        // The scroll listener needs API 23. On older devices the title bar changes only through
        // onPageFinished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {           // M
            webView2.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    CommunityDetailFragment.this.scrollY = scrollY;
                    updateTitleBar(scrollY);
                }
            });
        }
    }

    private void setupWebClients() {
        webView2.setWebViewClient(new WebViewClient() {
            // Always returns true, so the view never navigates on its own. Each link either opens
            // something native, goes to an outside app, or is loaded here through buildWebUrl. The
            // branches are tested in order, and the first match wins.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.logInfo("Dana shouldOverrideUrlLoading2(" + "%s, %s)", view.getTitle(), buildWebUrl(url));

                if (url != null) {
                    // Phone links open the dialer with the number filled in.
                    if (url.startsWith("tel:") || url.startsWith("TEL:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL , Uri.parse(url));
                        startActivity(intent);
                    } else if (url.contains("orvex.example/c/") || url.contains("orvex.example/s/")) {
                        // Links containing /c/ or /s/ close this screen, open PlayVRActivity with
                        // the URL and "21004", and post event 30.
                        activity.onBackPressed();
                        presenter.startActivityWith2Params(PlayVRActivity.class, url, "21004");

                        EventMessage eventMessage = new EventMessage();
                        eventMessage.setType(30);
                        presenter.postEvent(eventMessage);
                    } else if (url.contains("orvex.example/wt/")) {
                        // For example, ".../wt/abc?x=1" puts pos just after "/wt/" and slash at
                        // the '?', so vrUrl is "abc". Without a '?', indexOf returns -1 and
                        // nothing opens.
                        int pos = url.indexOf("/wt/") + 4;
                        int slash = url.indexOf("?");
                        if (pos > 0 && slash > 0 && pos < url.length() && slash < url.length()) {
                            String vrUrl = url.substring(pos, slash);
                            presenter.startActivityWith3Params(PlayVRActivity.class, null, "121", vrUrl);
                        }
                    } else if (url.contains("orvex.example/wv/")) {
                        Intent intent = new Intent(activity, VideoPlayerActivity.class);
                        // Everything after "/wv/", including any query, becomes the video id.
                        int pos = url.indexOf("/wv/") + 4;
                        String vid = url.substring(pos);
                        intent.putExtra("KEY_PARAM4", vid);
                        intent.putExtra("KEY_PARAM3", "2");
                        startActivity(intent);
                    } else if (url.contains("live?id=")) {
                        // The id is the rest of the URL after "?id=", so any later parameters stay
                        // attached. 10001 is passed unchanged to MD360PlayerActivity.play.
                        int pos = url.indexOf("?id=") + 4;
                        String id = url.substring(pos);
                        MD360PlayerActivity.play(activity, 10001, id);
                    } else if (url.contains("Orvex/VRHome/communitydetail?id=") && isTrustedUrl(url)) {
                        // Detail links on an accepted host are switched to the
                        // communitydetailforapp page and loaded in place.
                        url = url.replace("communitydetail?id=", "communitydetailforapp?id=");
                        webView2.loadUrl(buildWebUrl(url));
                    } else if (!isTrustedUrl(url)) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Other accepted links load in place. Clearing the share data makes
                        // ivShareOnClick build a default again, unless the new page sends its own
                        // data.
                        project.setWxShare(null);
                        webView2.loadUrl(buildWebUrl(url));
                    }
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.logInfo("Dana onPageFinished2(%s, %s)", view.getTitle(), url);

                // Hides both the inline loading layout and the activity's loading indicator shown
                // in onActivityCreated.
                loadingLayout.setVisibility(View.GONE);

                activity.dismissLoading();

                // A URL containing "#&gid=null&pid=" gets the top-of-page title bar and the save
                // button, and the action button is hidden. Any other URL restores the bar from the
                // last scroll offset and shows the action button again, using the same owner rule
                // as onActivityCreated.
                if (url.contains("#&gid=null&pid=")) {
                    CommunityDetailFragment.this.updateTitleBar(0);

                    saveImgButton.setVisibility(View.VISIBLE);
                    actionButton.setVisibility(View.INVISIBLE);
                } else {
                    CommunityDetailFragment.this.updateTitleBar(scrollY);

                    saveImgButton.setVisibility(View.INVISIBLE);
                    if ("26".equals(currentUserId)
                            || (project.getAnchor_id() != null && project.getAnchor_id().equals(currentUserId))) {
                        actionButton.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        webView2.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            // For Android >= 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Holds the callback until onActivityResult delivers the picked URIs. Returning
                // true means the view expects this callback to be answered, even with null.
                fileCallbacks = filePathCallback;
                CommunityDetailFragment.this.openFileChooser();
                return true;
            }
        });

        // These settings run after the ones in initWebView and win where they overlap.
        WebSettings settings = webView2.getSettings();

        // 允许浏览本地文件
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 混合内容按兼容模式处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        long klast=System.currentTimeMillis();
        TbsLog.d("time-cost","cost time: "+(System.currentTimeMillis()-klast));
        // createInstance must come before getInstance; onDestroy later stops this sync.
        CookieSyncManager.createInstance(activity);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Single-URI callback, used by onActivityResult when no array callback is pending.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Set in onShowFileChooser and cleared once the result has been delivered.
     */
    private ValueCallback<Uri[]> fileCallbacks;
    /**
     * Uses ACTION_GET_CONTENT with CATEGORY_OPENABLE, limited to images and wrapped in a chooser.
     * The answer arrives in onActivityResult.
     */
    private void openFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);
    }

    /**
     * 统一url的相关样式：如添加waseeApp等
     */
    public String buildWebUrl(String url) {
        // Appends gardarelApp=1 and the ua tag only when they are absent, so repeated calls do not
        // stack them. For example, "page" becomes "page?gardarelApp=1&ua=OrvexVRAndroid", and
        // "page?id=5" becomes "page?id=5&gardarelApp=1&ua=OrvexVRAndroid".
        String uaTag = "OrvexVRAndroid";
        if (!url.contains("gardarelApp")) {
            url = url + (url.contains("?") ? "&gardarelApp=1" : "?gardarelApp=1");
        }
        if (!url.contains(uaTag)) {
            url = url + "&ua=" + uaTag;
        }
        return url;
    }

    private boolean isTrustedUrl(String url) {
        // Accepts the fixed site host, any of its subdomains, or the host of the initial page
        // (compared case-insensitively). A URL without a host, such as tel: or a relative form, is
        // rejected.
        String host = Uri.parse(url).getHost();
        String pageHost = webViewUrl == null ? null : Uri.parse(webViewUrl).getHost();
        return host != null && (host.equals("orvex.example") || host.endsWith(".orvex.example") || host.equalsIgnoreCase(pageHost));
    }

    /**
     * Posts an event of type 28 through the presenter; called after a successful logout.
     */
    void initWebSettings() {
        EventMessage eventMsg = new EventMessage();
        eventMsg.setType(28);
        presenter.postEvent(eventMsg);
    }

    private void updateTitleBar(int scrollY) {
        // Negative overscroll offsets count as 0. For example, with titleBarHeight at 150 px, a
        // scrollY of 75 gives alpha 0.5 with the outline back icon and light status-bar text.
        // Above 150 px the bar is opaque, the mask shows and the status-bar icons are dark.
        if (scrollY < 0) scrollY = 0;
        float ratio = 1.0f * scrollY / titleBarHeight;

        if (scrollY <= titleBarHeight) {
            titleBar.setAlpha(ratio);
            backButton.setBackgroundResource(R.drawable.back_outline);
            titleBarMask.setVisibility(View.INVISIBLE);
            ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(false).init();
        } else {
            titleBar.setAlpha(1);
            backButton.setBackgroundResource(R.drawable.arrow_left);
            titleBarMask.setVisibility(View.VISIBLE);
            ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(true).init();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        // Leaves the callback unanswered if the call is for another request or no callback is
        // pending.
        if (requestCode != FILECHOOSER_RESULTCODE || fileCallbacks == null) {
            return;
        }

        Uri[] results = null;
        // A clip with several items fills the array, but a data string, when present, replaces it
        // with a single URI. A cancel or a missing intent passes null.
        if (resultCode == Activity.RESULT_OK && intent != null) {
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

        fileCallbacks.onReceiveValue(results);
        // Cleared so that a later chooser request starts fresh.
        fileCallbacks = null;
    }

}
