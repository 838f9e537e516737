package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.gardarel.vr.activity.AnchorInfoActivity;
import com.gardarel.vr.activity.LoginActivity;
import com.gardarel.vr.activity.PlayVRActivity;
import com.gardarel.vr.activity.PreSearchActivity;
import com.gardarel.vr.fragment.SceneWebFragment;
import com.gardarel.vr.activity.SkyWebViewActivity;
import com.gardarel.vr.activity.WebViewActivity;
import com.gardarel.vr.jsbridge.WebJsBridge;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.ClosestDistrict;
import com.gardarel.vr.widget.ShareDialog;
import com.lib.core.DeviceUtil;
import com.lib.tiny3rd.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Web pages (the app's web screen, the in-app browser, the poster page) and the bridge their pages call. */
public class BrowseWebTest extends BrowseBase {

    private static WebJsBridge bridge(WebView web) {
        return (WebJsBridge) shadowOf(web).getJavascriptInterface("JsBridge");
    }

    private static String loaded(WebView web) {
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Hears the events the bridge posts for other screens. */
    public static class Events {
        final List<EventMessage> got = new ArrayList<>();

        @Subscribe
        public void onEvent(EventMessage m) {
            got.add(m);
        }

        EventMessage last(int type) {
            EventMessage found = null;
            for (EventMessage m : got) {
                found = m.getType() == type ? m : found;
            }
            return found;
        }
    }

    /** A work opened as an H5 page (ProjectWebFragment), its page loaded. */
    private PlayVRActivity h5Work() {
        logIn("1004");
        PlayVRActivity play = open(PlayVRActivity.class, "2002", "22001");
        loaded((WebView) play.findViewById(R.id.webViewX5));
        return play;
    }

    @Test
    public void bannerOpensItsPageInTheWebScreenWithTheBridge() {
        PreSearchActivity landing = open(PreSearchActivity.class);
        shown(landing, "故宫角楼");
        ViewPager banner = (ViewPager) ((android.view.ViewGroup) landing.findViewById(R.id.banner)).getChildAt(0);
        banner.getChildAt(0).performClick();
        Intent page = next();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("KEY_PARAM1");
        assertTrue(url.startsWith(server.baseUrl() + "/static/page/banner_"));

        WebViewActivity.loadUrl(landing, url, "春日活动", true);
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, next()).setup().get();
        shown(screen, "春日活动");
        WebView web = (WebView) screen.findViewById(R.id.web_view);
        assertTrue(loaded(web).startsWith(url + "?gardarelApp=1"));
        assertNotNull(bridge(web));
    }

    @Test
    public void linksOfAWorkPageOpenInTheBrowserWhichSharesAndLogsOut() {
        PlayVRActivity play = h5Work();
        WebView work = (WebView) play.findViewById(R.id.webViewX5);
        String link = server.baseUrl() + "/static/page/shop.html";
        assertTrue(shadowOf(work).getWebViewClient().shouldOverrideUrlLoading(work, link));
        Intent browse = next();
        assertEquals(SkyWebViewActivity.class.getName(), browse.getComponent().getClassName());
        assertTrue(browse.getStringExtra("KEY_PARAM2").contains("\"name\":\"雷峰塔夕照\""));

        SkyWebViewActivity browser = Robolectric.buildActivity(SkyWebViewActivity.class, browse).setup().get();
        WebView web = (WebView) browser.findViewById(R.id.web_view);
        assertEquals(link + "?gardarelApp=1&ua=VistourVRAndroid", loaded(web));
        tap(browser.findViewById(R.id.iv_share));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().dismiss();

        bridge(web).API_Auth_logout();
        waitFor(() -> AppPrefs.getAnchor() == null);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:API_Auth_cbOnLogoutResult('"));
        assertTrue(browser.isFinishing());
        assertTrue(server.store().sessions.values().stream().noneMatch(s -> "1004".equals(s.anchorId)));
    }

    @Test
    public void pageAsksForALoginOrGetsTheLoginCallback() {
        PlayVRActivity play = h5Work();
        WebView web = (WebView) play.findViewById(R.id.webViewX5);
        bridge(web).API_Auth_login("{\"url\":\"" + server.baseUrl() + "/static/page/vote.html\"}");
        idle();
        String callback = shadowOf(web).getLastLoadedUrl();
        assertTrue(callback.startsWith("javascript:API_Auth_cbOnLoginResult('"));
        assertTrue(callback.contains("/static/page/vote.html?gardarelApp=1','','1004','"));

        AppPrefs.setAnchor(null);
        bridge(web).API_Auth_login("{\"url\":\"x\"}");
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("2", login.getStringExtra("KEY_PARAM1"));
    }

    @Test
    public void pageDrivesTheTitleBarAndNavigation() {
        PlayVRActivity play = h5Work();
        WebView web = (WebView) play.findViewById(R.id.webViewX5);
        WebJsBridge page = bridge(web);
        View title = play.findViewById(R.id.activity_custom_title);

        page.API_UI_setTitle("投票活动");
        shown(play, "投票活动");
        page.API_UI_setSubTitle("上一页");
        shown(play, "上一页");
        page.API_UI_showNaviBar(false);
        waitFor(() -> title.getVisibility() == View.INVISIBLE);
        page.API_UI_showNaviBar(true);
        waitFor(() -> title.getVisibility() == View.VISIBLE);
        page.API_UI_showShareButton(true);
        waitFor(() -> play.findViewById(R.id.ll_app_bar_menu_1).getVisibility() == View.VISIBLE);

        page.API_UI_go2Url(server.baseUrl() + "/static/page/next.html");
        idle();
        assertEquals(server.baseUrl() + "/static/page/next.html", shadowOf(web).getLastLoadedUrl());
        page.API_UI_refresh();
        idle();
        assertEquals(1, shadowOf(web).getReloadInvocations());

        page.API_UI_setLeftBarType(1);
        idle();
        play.findViewById(R.id.ll_app_bar_back).performClick();
        assertTrue(play.isFinishing());
    }

    @Test
    public void pageTriggersAppEventsAndOpensProfiles() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        PlayVRActivity play = h5Work();
        WebJsBridge page = bridge((WebView) play.findViewById(R.id.webViewX5));

        page.API_Gardarel_CallBack("data:image/png;base64,AAAA");
        assertEquals("data:image/png;base64,AAAA", events.last(12).getTag());
        page.API_Gardarel_Front_CallBack("1", "{\"text\":\"已收藏\"}");
        assertEquals(1, events.last(20).getIndex());
        page.API_Openhotspot("{\"ssid\":\"cam\"}");
        assertEquals("{\"ssid\":\"cam\"}", events.last(13).getTag());
        page.showTagList("|103|");
        assertEquals(103, events.last(51).getIndex());
        assertEquals("js", events.last(51).getTag());
        page.delComment("{\"id\":9001}");
        assertEquals("9001", events.last(53).getTag());
        page.replyComment("{\"id\":9001}");
        assertEquals("{\"id\":9001}", events.last(54).getTag());
        page.API_Share_setParam("{\"title\":\"分享标题\",\"url\":\"u\",\"thumbUrl\":\"t\"}");
        assertEquals(24, events.last(24).getType());

        page.showHomePage("{\"userid\":\"1002\"}");
        Intent profile = next();
        assertEquals(AnchorInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1002", profile.getStringExtra("KEY_PARAM1"));
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void pageReadsDeviceStoreAndLocationAndPicksImages() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        WebViewActivity.loadUrl(app, server.baseUrl() + "/static/page/form.html", "表单", true);
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, next()).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.web_view);
        loaded(web);
        WebJsBridge page = bridge(web);

        assertEquals(DeviceUtil.getDeviceId(app), page.getDeviceId());
        page.setItem("draft", "西湖");
        assertEquals("西湖", page.getItem("draft"));

        ClosestDistrict hangzhou = new ClosestDistrict();
        hangzhou.setId("330100");
        hangzhou.setLatitude("30.274");
        hangzhou.setLongitude("120.155");
        AppPrefs.setClosestDistrict(hangzhou);
        page.API_Utils_getLocation();
        idle();
        assertEquals("javascript:API_Utils_cbOnGetLocation(30.274,120.155)", shadowOf(web).getLastLoadedUrl());

        page.chooseImgByGallary("山野行者", "head.png", "panorama");
        Intent pick = next();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        page.chooseImgByCamera("山野行者", "head.png", "panorama");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, next().getAction());
    }

    @Test
    public void posterPageSwitchesTemplatesAndReturnsItsScreenshot() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        // Hosted as SharePosterActivity hosts it: the poster URL as argument, in a container of an app screen.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(com.gardarel.vr.activity.ParentActivity.class).setup().get();
        android.widget.FrameLayout panel = new android.widget.FrameLayout(host);
        panel.setId(View.generateViewId());
        host.setContentView(panel);
        SceneWebFragment poster = new SceneWebFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("KEY_WEB_VIEW_URL", server.baseUrl() + "/static/page/videoxy_2001.html");
        poster.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().replace(panel.getId(), poster).commitNow();
        WebView web = poster.getWebView();
        assertTrue(loaded(web).startsWith(server.baseUrl() + "/static/page/videoxy_2001.html?gardarelApp=1"));

        poster.changePlacardView(5);
        assertEquals("javascript:_placardObj.changeView(5)", shadowOf(web).getLastLoadedUrl());
        poster.initWebSettings();
        assertEquals("javascript:screenModule.screenImg()", shadowOf(web).getLastLoadedUrl());
        bridge(web).API_Gardarel_CallBack("data:image/png;base64,iVBORw0KGgo=");
        assertEquals("data:image/png;base64,iVBORw0KGgo=", events.last(12).getTag());
        EventBus.getDefault().unregister(events);
    }
}
