/*
 * Exposes methods that JavaScript in the WebView can call, and turns each call into one of three
 * actions. It can post an EventMessage through the ActivityNavigator, call the host ParentActivity
 * or BaseWebFragment directly, or load a javascript: URL back into the same WebView to return a
 * result. JavaScript-interface methods run on a background thread, so most calls that touch the
 * WebView or the activity are posted through webView.post or x.task().post. Both login entry
 * points first check the anchor stored in AppPrefs and open LoginActivity when it is missing or
 * invalid. Image picking builds a timestamped file path and hands it to the fragment's TakePhoto
 * helper with crop options.
 */
package com.gardarel.vr.jsbridge;

import android.net.Uri;
import android.os.Environment;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.gyf.barlibrary.ImmersionBar;
import com.lib.core.CoreContextHelper;
import com.lib.core.DeviceUtil;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.ActivityStack;
import com.lib.ui.util.KeyboardHeightAdjuster;
import com.gardarel.show.util.EncryptUtil;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.AnchorInfoActivity;
import com.gardarel.vr.activity.ArticleWebViewActivity;
import com.gardarel.vr.activity.LoginActivity;
import com.gardarel.vr.activity.ParentActivity;
import com.gardarel.vr.fragment.BaseWebFragment;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.protocol.model.BaseModel;

import java.io.File;

import org.xutils.x;

public class WebJsBridge {
    private ParentActivity activity;
    /**
     * Host fragment that supplies photo picking, crop options, the reload-on-resume flag and
     * initRequest.
     */
    private BaseWebFragment imagePicker;
    private WebView webView;
    /**
     * Built in the constructor from the activity; used to post events, start activities and show
     * toasts.
     */
    private ActivityNavigator messageSender;

    public WebJsBridge(ParentActivity activity, BaseWebFragment imagePicker, WebView webView) {
        this.activity = activity;
        this.imagePicker = imagePicker;
        this.webView = webView;
        this.messageSender = new ActivityNavigator(activity);
    }

    @JavascriptInterface
    public void API_Pay_go2pay(String productId, Double productPrice, String productTitle) {
    }

    /**
     * Two-argument login: param1 selects the token inputs and param2 is echoed back to JavaScript
     * unchanged.
     */
    @JavascriptInterface
    public void API_Auth_login(final String param1, final String param2) {
        LogUtils.logError("Peter API_Auth_login=" + param1 + "," + param2);
        // With no stored anchor, or with param1 "0" and an anchor that is not valid, LoginActivity
        // gets "1" plus both arguments and nothing is sent back to the page.
        if (!AppPrefs.hasAnchor()) {
            messageSender.startActivityWith3Params(LoginActivity.class, "1", param1, param2);
            return;
        } else {
            if ("0".equals(param1)) {
                if (!AppPrefs.isAnchorValid()) {
                    messageSender.startActivityWith3Params(LoginActivity.class, "1", param1, param2);
                    return;
                }
            }
        }
        // Defaults apply to any param1 other than "0" or "1": palm "21017" and an empty auth_id.
        // "0" uses the anchor id. "1" switches palm to "21018" and uses the auth-info auth_id, for
        // example 7 becomes "7", or an empty string when there is no auth info.
        String palm = "21017";
        String auth_id = "";
        if ("0".equals(param1)) {
            auth_id = "" + AppPrefs.getAnchor().getId();
        } else if ("1".equals(param1)) {
            Anchor anchor = AppPrefs.getAnchor();
            auth_id = anchor.getAuthInfo() == null ? "" : "" + anchor.getAuthInfo().auth_id;
            palm = "21018";
        }
        // The token also takes the current time in milliseconds, so repeated calls produce
        // different tokens.
        final String token = EncryptUtil.getH5LoginGardarelToken(activity, System.currentTimeMillis(),
                palm, auth_id);
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(
                        "javascript:API_Auth_cbOnLoginResult('" + token + "','" + param2 + "')");
            }
        });
        // Event type 28 is posted one second later. It is independent of the JavaScript callback
        // above and is not ordered against it.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventMessage eventMsg = new EventMessage();
                eventMsg.setType(28);
                messageSender.postEvent(eventMsg);
                LogUtils.logError("Peter API_Auth_cbOnLoginResult 2");
            }
        }, 1000);
    }

    /**
     * One-argument login: param is JSON parsed into a BaseModel whose URL is returned to the page.
     * If the anchor is not valid, LoginActivity gets "2" and the raw param instead.
     */
    @JavascriptInterface
    public void API_Auth_login(String param) {
        LogUtils.logError("Peter API_Auth_login " + param);
        if (!AppPrefs.isAnchorValid()) {
            messageSender.startActivityWith2Params(LoginActivity.class, "2", param);
            return;
        }
        // Copied into a final local so the anonymous Runnable can read it.
        final String getParam = param;
        webView.post(new Runnable() {
            @Override
            public void run() {
                BaseModel baseModel = new JsonParser().fromJson(getParam, BaseModel.class);
                Anchor anchor = AppPrefs.getAnchor();
                String authId = anchor == null || anchor.getAuthInfo() == null ? ""
                        : anchor.getAuthInfo().auth_id;
                // Adds gardarelApp=1 with the right separator, for example "page/a" becomes
                // "page/a?gardarelApp=1" and "page/a?b=1" becomes "page/a?b=1&gardarelApp=1".
                String url = baseModel.getUrl() + (baseModel.getUrl().contains("?") ? "&gardarelApp=1"
                        : "?gardarelApp=1");
                // Callback arguments in order: token, 0, url, authId, anchor id, head image URL,
                // nickname, '0'.
                webView.loadUrl(
                        "javascript:API_Auth_cbOnLoginResult('" + EncryptUtil.getH5LoginGardarelToken(
                                activity) + "',0,'" + url + "','" + authId + "','" + anchor.getId()
                                + "','" + anchor.getHeadimgurl() + "','" + anchor.getNickname()
                                + "','" + '0' + "')");
            }
        });
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventMessage eventMsg = new EventMessage();
                eventMsg.setType(28);
                messageSender.postEvent(eventMsg);
                LogUtils.logError("Peter API_Auth_cbOnLoginResult 2");
            }
        }, 1000);
    }

    /**
     * Logout only posts event type 25; no stored state is changed here.
     */
    @JavascriptInterface
    public void API_Auth_logout() {
        EventMessage eventMsg = new EventMessage();
        eventMsg.setType(25);
        messageSender.postEvent(eventMsg);
        LogUtils.logError("Peter API_Auth_logout");
    }

    @JavascriptInterface
    public void API_Event_onViewDidLoaded(final String param, int status) {
        LogUtils.logError("Peter API_Event_onViewDidLoaded " + param);
    }

    @JavascriptInterface
    public void API_Event_onCloseBtnSelected() {
    }

    @JavascriptInterface
    public void API_Event_onPageDidLoaded() {
        LogUtils.logError("Peter API_Event_onPageDidLoaded ");
    }

    @JavascriptInterface
    public void API_Event_onViewDidDisappear() {
    }

    /**
     * Event type 23 carries several UI toggles told apart by index: 2 here for the share button, 3
     * for the navigation bar and 4 for the left bar type.
     */
    @JavascriptInterface
    public void API_UI_showShareButton(final boolean show) {
        EventMessage eventMsg = new EventMessage();
        eventMsg.setType(23);
        eventMsg.setIndex(2);
        eventMsg.setPayload(show);
        messageSender.postEvent(eventMsg);
        LogUtils.logError("Peter API_UI_showShareButton(%s)", show + "");
    }

    @JavascriptInterface
    public void API_UI_setShareType(int type) {
        LogUtils.logError("Peter API_UI_setShareType " + type);
    }

    @JavascriptInterface
    public void API_UI_refresh() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        });
    }

    /**
     * Always replies with a fixed height of 65, regardless of the real bar.
     */
    @JavascriptInterface
    public void API_UI_getNaviBarHeight() {
        x.task().post(new Runnable() {
            @Override
            public void run() {
                int height = 65;
                webView.loadUrl("javascript:API_UI_cbGetNaviBarHeight(" + height + ")");
                LogUtils.logError("Peter API_UI_getNaviBarHeight(%d)", height);
            }
        });
    }

    /**
     * Loads the URL exactly as given, on the WebView's thread.
     */
    @JavascriptInterface
    public void API_UI_go2Url(String url) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    @JavascriptInterface
    public void API_UI_go2MobileLogin() {
        LogUtils.logError("Peter API_UI_go2MobileLogin ");
    }

    /**
     * Unlike setTitle, this calls setBackView on the calling thread without posting.
     */
    @JavascriptInterface
    public void API_UI_setSubTitle(String msg) {
        activity.setBackView(msg);
        LogUtils.logError("Peter API_UI_setSubTitle(%s)", msg);
    }

    @JavascriptInterface
    public void API_UI_setTitle(String msg) {
        final String title = msg;
        x.task().post(new Runnable() {
            @Override
            public void run() {
                activity.setCustomTitle(title);
            }
        });
        LogUtils.logError("Peter API_UI_setTitle(%s)", msg);
    }

    @JavascriptInterface
    public void API_UI_showNaviBar(final boolean show) {
        EventMessage eventMsg = new EventMessage();
        eventMsg.setType(23);
        eventMsg.setIndex(3);
        eventMsg.setPayload(show);
        messageSender.postEvent(eventMsg);
        LogUtils.logError("Peter API_UI_showNaviBar(%s)", show + "");
    }

    @JavascriptInterface
    public void API_UI_showTitle(final boolean show) {
        x.task().post(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    activity.showTitleText();
                } else {
                    activity.hideTitleText();
                }
            }
        });
        LogUtils.logError("Peter API_UI_showTitle(%s)", show + "");
    }

    /**
     * Style 1 selects light status-bar text and any other value selects dark text; both use a
     * transparent bar color.
     */
    @JavascriptInterface
    public void API_UI_setStatusBarStyle(final int style) {
        x.task().post(new Runnable() {
            @Override
            public void run() {
                if (style == 1) {
                    ImmersionBar.with(activity)
                            .statusBarColor(R.color.color_transparent)
                            .statusBarDarkFont(false)
                            .init();
                } else {
                    ImmersionBar.with(activity)
                            .statusBarColor(R.color.color_transparent)
                            .statusBarDarkFont(true)
                            .init();
                }
            }
        });
        LogUtils.logError("Peter API_UI_setStatusBarStyle(%d)", style);
    }

    @JavascriptInterface
    public void API_UI_showStatusBar(final boolean show) {
        LogUtils.logError("Peter API_UI_showStatusBar(%s)", show + "");
    }

    /**
     * Replies by calling API_UI_cbIsInAPP with no arguments; the page learns the answer only from
     * the callback arriving.
     */
    @JavascriptInterface
    public void API_UI_getIsInAPP() {
        x.task().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:API_UI_cbIsInAPP()");
            }
        });
        LogUtils.logError("Peter API_UI_getIsInAPP");
    }

    @JavascriptInterface
    public void API_UI_setLeftBarType(int type) {
        EventMessage eventMsg = new EventMessage();
        eventMsg.setType(23);
        eventMsg.setIndex(4);
        eventMsg.setPayload(type);
        messageSender.postEvent(eventMsg);
        LogUtils.logError("Peter API_UI_setLeftBarType(%d)", type);
    }

    @JavascriptInterface
    public void API_UI_go2CitySearch() {
        LogUtils.logError("Peter API_UI_go2CitySearch");
    }

    /**
     * Replies only when a closest district is stored; if none is stored, no callback reaches the
     * page.
     */
    @JavascriptInterface
    public void API_Utils_getLocation() {
        x.task().post(new Runnable() {
            @Override
            public void run() {
                BaseModel districtModel = AppPrefs.getClosestDistrict();
                if (districtModel != null) {
                    webView.loadUrl("javascript:API_Utils_cbOnGetLocation(" + districtModel.getLatitude()
                            + "," + districtModel.getLongitude() + ")");
                    LogUtils.logError("Peter API_Utils_getLocation(%s, %s)", districtModel.getLatitude(),
                            districtModel.getLongitude());
                }
            }
        });
    }

    /**
     * Forwards the raw string as the tag of event type 13.
     */
    @JavascriptInterface
    public void API_Openhotspot(String param) {
        LogUtils.logError("Peter API_Openhotspot=" + param);
        EventMessage eventMsg = new EventMessage();
        eventMsg.setType(13);
        eventMsg.setTag(param);
        messageSender.postEvent(eventMsg);
    }

    @JavascriptInterface
    public void API_Share_setParam(String param) {
        EventMessage eventMsg = new EventMessage();
        eventMsg.setType(24);
        eventMsg.setTag(param);
        messageSender.postEvent(eventMsg);
        LogUtils.logError("Peter API_Share_setParam " + param);
    }

    /**
     * Single-argument variant: event type 12 with the tag only and no index set.
     */
    @JavascriptInterface
    public void API_Gardarel_CallBack(String transmitInfo) {
        LogUtils.logError("Peter screenImg API_Gardarel_CallBack");
        EventMessage eventMsg = new EventMessage();
        eventMsg.setType(12);
        eventMsg.setTag(transmitInfo);
        messageSender.postEvent(eventMsg);
    }

    /**
     * Same event type as above, but param1 becomes the index. Integer.valueOf throws
     * NumberFormatException when param1 is not an integer, and then no event is posted.
     */
    @JavascriptInterface
    public void API_Gardarel_CallBack(String param1, String param2) {
        LogUtils.logError("Peter param1 = " + param1 + ", param2 = " + param2);
        EventMessage eventMsg = new EventMessage();
        eventMsg.setType(12);
        eventMsg.setIndex(Integer.valueOf(param1));
        eventMsg.setTag(param2);
        messageSender.postEvent(eventMsg);
    }

    /**
     * Same shape as the two-argument callback above, but posts event type 20.
     */
    @JavascriptInterface
    public void API_Gardarel_Front_CallBack(String param1, String param2) {
        LogUtils.logError("Peter param1 = " + param1 + ", param2 = " + param2);
        EventMessage eventMsg = new EventMessage();
        eventMsg.setType(20);
        eventMsg.setIndex(Integer.valueOf(param1));
        eventMsg.setTag(param2);
        messageSender.postEvent(eventMsg);
    }

    @JavascriptInterface
    public void API_VR() {
        LogUtils.logError("Peter API_VR()");
        EventMessage eventMsg = new EventMessage();
        eventMsg.setType(29);
        messageSender.postEvent(eventMsg);
    }

    /**
     * Reads from the shared key-value store in CoreContextHelper; the value is returned to
     * JavaScript directly rather than through a callback.
     */
    @JavascriptInterface
    public String getItem(String key) {
        return CoreContextHelper.getInstance().getString(key);
    }

    /**
     * Writes to the same store that getItem reads.
     */
    @JavascriptInterface
    public void setItem(String key, String value) {
        CoreContextHelper.getInstance().putString(key, value);
    }

    @JavascriptInterface
    public void fixKeyboardBug() {
        KeyboardHeightAdjuster.attach(activity);
    }

    @JavascriptInterface
    public void finishAllPage() {
        ActivityStack.getInstance().finishAll();
    }

    /**
     * Delegates to the fragment's initRequest.
     */
    @JavascriptInterface
    public void closeSwipeBack() {
        imagePicker.initRequest();
    }

    @JavascriptInterface
    public void closePage() {
        activity.finish();
    }

    /**
     * Sets the fragment flag that decides whether the page reloads on resume.
     */
    @JavascriptInterface
    public void setIfReloadOnResume(boolean ifReload) {
        imagePicker.setNeedReload(ifReload);
    }

    /**
     * Only shows a toast with both arguments; nothing else happens.
     */
    @JavascriptInterface
    public void openHotspot(String ssid, String pwd) {
        messageSender.showNonEmptyToast("openHotspot=" + ssid + "," + pwd);
    }

    @JavascriptInterface
    public void pay(String productId, String productPrice, String productTitle) {
    }

    @JavascriptInterface
    public void resultGround(final String param1, final String param2) {
        messageSender.showNonEmptyToast("resultGround=" + param1 + "," + param2);
    }

    /**
     * Creates a parent directory if it is missing and stores the share info on the fragment before
     * the gallery-with-crop picker starts. The crop result is written to the new file URI.
     */
    @JavascriptInterface
    public void chooseImgByGallary(final String userName, final String userHead,
                                   final String gardarelName) {
        File file = new File(buildImagePath());
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        imagePicker.setShareInfo(userName, userHead, gardarelName);
        imagePicker.getTakePhoto()
                .onPickFromGalleryWithCrop(imageUri, imagePicker.createCropOptions());
    }

    /**
     * Same as the gallery path above, but starts camera capture with crop.
     */
    @JavascriptInterface
    public void chooseImgByCamera(final String userName, final String userHead,
                                  final String gardarelName) {
        File file = new File(buildImagePath());
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        imagePicker.setShareInfo(userName, userHead, gardarelName);
        imagePicker.getTakePhoto()
                .onPickFromCaptureWithCrop(imageUri, imagePicker.createCropOptions());
    }

    /**
     * Path is external storage plus /xs/tmp/images/<millis>.jpg, for example
     * .../xs/tmp/images/1700000000000.jpg. Two calls within the same millisecond get the same
     * path.
     */
    private String buildImagePath() {
        return Environment.getExternalStorageDirectory().toString() + "/xs/tmp/images/" +
                System.currentTimeMillis() + ".jpg";
    }

    @JavascriptInterface
    public String getDeviceId() {
        return DeviceUtil.getDeviceId(activity);
    }

    @JavascriptInterface
    public void openMenubar() {
        messageSender.showNonEmptyToast("openMenubar");
    }

    /**
     * Closes any ArticleWebViewActivity first, then posts event type 51 tagged "js".
     */
    @JavascriptInterface
    public void showTagList(String vidid) {
        ActivityStack.getInstance().finishActivity(ArticleWebViewActivity.class);
        EventMessage eventMsg = new EventMessage();
        eventMsg.setType(51);
        // Keeps the text between the first and last '|', for example "a|42|b" gives "42" and index
        // 42. Without any '|' the call is substring(0, -1), which throws
        // StringIndexOutOfBoundsException.
        vidid = vidid.substring(vidid.indexOf("|") + 1, vidid.lastIndexOf("|"));
        eventMsg.setIndex(Integer.valueOf(vidid));
        eventMsg.setTag("js");
        messageSender.postEvent(eventMsg);
    }

    @JavascriptInterface
    public void showHomePage(String userid) {
        // Starts two characters after the first ':' to skip the opening quote, and ends at the
        // last "\"}". For example {"id":"15"} gives positions 7 to 9, which is "15".
        userid = userid.substring(userid.indexOf(":") + 2, userid.lastIndexOf("\"}"));
        messageSender.startActivityWithParam(AnchorInfoActivity.class, userid);
    }

    @JavascriptInterface
    public void showCommentAnchor(String json) {
        // Keeps everything after the first ':' up to the last '}', for example {"id":15} gives
        // "15"; a quoted value keeps its quotes.
        json = json.substring(json.indexOf(":") + 1, json.lastIndexOf("}"));
        messageSender.startActivityWithParam(AnchorInfoActivity.class, json);
    }

    @JavascriptInterface
    public void delComment(String param) {
        // Same slicing as showCommentAnchor; the result becomes the tag of event type 53.
        param = param.substring(param.indexOf(":") + 1, param.lastIndexOf("}"));
        EventMessage eventMsg = new EventMessage();
        eventMsg.setType(53);
        eventMsg.setTag(param);
        messageSender.postEvent(eventMsg);
    }

    /**
     * Unlike delComment, the parameter is passed through unsliced as the tag of event type 54.
     */
    @JavascriptInterface
    public void replyComment(String param) {
        EventMessage eventMsg = new EventMessage();
        eventMsg.setType(54);
        eventMsg.setTag(param);
        messageSender.postEvent(eventMsg);
    }
}
