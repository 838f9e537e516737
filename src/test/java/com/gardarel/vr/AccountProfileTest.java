package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardarel.vr.activity.AnchorInfoActivity;
import com.gardarel.vr.activity.FocusListActivity;
import com.gardarel.vr.activity.MaterialBottomActivity;
import com.gardarel.vr.activity.MessageListActivity;
import com.gardarel.vr.activity.MyInfoActivity;
import com.gardarel.vr.activity.SettingActivity;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.fragment.WorkListFragment;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.ui.MainActivity;
import com.gardarel.vr.view.TabPagerAdapter;
import com.gardarel.vr.widget.ShareDialog;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The own profile tab, editing one's info, the own works lists and their menus, and another user's profile. */
public class AccountProfileTest extends AccountBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The main screen on the profile tab, logged in as 1001, with the profile loaded. */
    private com.gardarel.vr.ui.home3.HomeFragment profileTab(MainActivity[] main) {
        logIn("1001");
        ParentApplication.app.init();
        main[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main[0].findViewById(R.id.time_text).performClick();
        idle();
        ViewPager pager = (ViewPager) main[0].findViewById(R.id.view_pager);
        assertEquals(3, pager.getCurrentItem());
        com.gardarel.vr.ui.home3.HomeFragment tab = (com.gardarel.vr.ui.home3.HomeFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(3);
        waitFor(() -> tab.getView() != null && "山野行者".equals(text(tab.getView(), R.id.home_view_550)));
        return tab;
    }

    @Test
    public void ownProfileTabShowsTheAnchorAndOpensItsScreens() {
        MainActivity[] main = new MainActivity[1];
        View tab = profileTab(main).getView();
        assertEquals("记录山川湖海的全景摄影师", text(tab, R.id.home_view_5af));
        assertEquals("2", text(tab, R.id.focus_count_text));
        assertEquals("3", text(tab, R.id.fans_count_text));

        int[] taps = {R.id.home_view_1f8, R.id.home_view_254, R.id.home_view_2e8, R.id.home_view_2e5};
        Class<?>[] screens = {MyInfoActivity.class, SettingActivity.class, FocusListActivity.class, MessageListActivity.class};
        for (int i = 0; i < taps.length; i++) {
            tab.findViewById(taps[i]).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        tab.findViewById(R.id.home_view_255).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    /** The rows' titles of a works list, laid out as on a phone screen. */
    private static List<String> titles(WorkListFragment list) {
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.recycler_view);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 6000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView title = row.findViewById(R.id.txtTitle) != null ? row.findViewById(R.id.txtTitle) : row.findViewById(R.id.subjectTitle);
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    /** The row of a works list with that title. */
    private static View row(WorkListFragment list, String title) {
        titles(list);
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(R.id.txtTitle);
            if (t != null && title.equals(t.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + titles(list));
    }

    /** Taps a view of a list row: the list drops a tap that comes within 1 s (wall clock) of the one before. */
    private static void tapRow(View view) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
        idle();
    }

    private static WorkListFragment worksTab(com.gardarel.vr.ui.home3.HomeFragment tab, int page) {
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.anchor_view_pager);
        return (WorkListFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(page);
    }

    private static void chooseOption(int index) {
        Dialog options = ShadowDialog.getLatestDialog();
        ((ViewGroup) options.findViewById(R.id.container)).getChildAt(index).performClick();
        idle();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        idle();
    }

    @Test
    public void ownWorksFilterByKindAndShowLikesAndFavourites() {
        com.gardarel.vr.ui.home3.HomeFragment tab = profileTab(new MainActivity[1]);
        WorkListFragment works = worksTab(tab, 0), likes = worksTab(tab, 1), favourites = worksTab(tab, 2);
        waitFor(() -> titles(works).equals(List.of("雷峰塔夕照", "西湖晨雾")));
        works.getView().findViewById(R.id.btn_two).performClick();
        waitFor(() -> titles(works).equals(List.of("长城秋色")));
        works.getView().findViewById(R.id.btn_three).performClick();
        waitFor(() -> titles(works).equals(List.of("我的书房")));
        works.getView().findViewById(R.id.btn_five).performClick();
        waitFor(() -> titles(works).equals(List.of("杭州三日游全景路线", "全景拍摄入门：三脚架与节点")));
        assertEquals(View.VISIBLE, works.getView().findViewById(R.id.btn_material).getVisibility());

        waitFor(() -> titles(likes).equals(List.of("宽窄巷子", "东海日出", "陆家嘴天际线", "钱塘江夜景")));
        waitFor(() -> titles(favourites).equals(List.of("古镇时光", "城市夜景")));
        favourites.getView().findViewById(R.id.btn_two).performClick();
        waitFor(() -> titles(favourites).equals(List.of("杭州")));
        RecyclerView place = (RecyclerView) ((RecyclerView) favourites.getView().findViewById(R.id.recycler_view)).getChildAt(1).findViewById(R.id.projectList);
        place.getChildAt(0).findViewById(R.id.iv).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(com.gardarel.vr.activity.PlayVRActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("2003", play.getStringExtra("KEY_PARAM1"));

        tapRow(row(works, "杭州三日游全景路线").findViewById(R.id.imgCover));
        Intent article = shadowOf(app).getNextStartedActivity();
        assertTrue(article.getStringExtra("KEY_PARAM1").endsWith("communitydetailforapp?id=3002"));
    }

    @Test
    public void manageOwnWorksSpacesAndArticles() {
        com.gardarel.vr.ui.home3.HomeFragment tab = profileTab(new MainActivity[1]);
        WorkListFragment works = worksTab(tab, 0);
        waitFor(() -> titles(works).contains("西湖晨雾"));

        tapRow(row(works, "西湖晨雾").findViewById(R.id.editBtn));
        chooseOption(1);
        confirm();
        waitFor(() -> titles(works).equals(List.of("雷峰塔夕照")));
        assertFalse(server.store().works.containsKey("2001"));
        assertEquals("删除成功", toast());

        works.getView().findViewById(R.id.btn_three).performClick();
        waitFor(() -> titles(works).equals(List.of("我的书房")));
        tapRow(row(works, "我的书房").findViewById(R.id.editBtn));
        chooseOption(0);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dialog_input)).setText("客厅");
        rename.findViewById(R.id.dialog_right_btn).performClick();
        waitFor(() -> titles(works).equals(List.of("客厅")));
        assertEquals("客厅", server.store().spaces.get("4001").name);
        tapRow(row(works, "客厅").findViewById(R.id.editBtn));
        chooseOption(1);
        confirm();
        waitFor(() -> titles(works).isEmpty());
        assertFalse(server.store().spaces.containsKey("4001"));

        works.getView().findViewById(R.id.btn_five).performClick();
        waitFor(() -> titles(works).size() == 2);
        tapRow(row(works, "杭州三日游全景路线").findViewById(R.id.editBtn));
        chooseOption(3);
        confirm();
        waitFor(() -> titles(works).equals(List.of("全景拍摄入门：三脚架与节点")));
        assertFalse(server.store().articles.containsKey("3002"));
    }

    @Test
    public void profileBackgroundFromTheLibraryOrTheDefault() {
        com.gardarel.vr.ui.home3.HomeFragment tab = profileTab(new MainActivity[1]);
        tab.getView().findViewById(R.id.home_view_2be).performClick();
        chooseOption(0);
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(MaterialBottomActivity.class.getName(), pick.getComponent().getClassName());

        // The library screen answers with event 8: true, and the chosen panoramas as JSON.
        EventMessage chosen = new EventMessage();
        chosen.setType(8);
        chosen.setPayload(true);
        String pano = server.store().materials.values().stream()
                .filter(m -> m.anchorId.equals("1001") && m.kind == stubserver.Store.MAT_PANO).findFirst().get().id;
        chosen.setTag("[{\"id\":\"" + pano + "\",\"name\":\"断桥残雪\"}]");
        EventBusHelper.post(chosen);
        waitFor(() -> pano.equals(server.store().anchors.get("1001").panoMediaId));
        waitFor(() -> "修改成功".equals(toast()));

        tab.getView().findViewById(R.id.home_view_2be).performClick();
        chooseOption(1);
        confirm();
        waitFor(() -> "0".equals(server.store().anchors.get("1001").panoMediaId));
        assertEquals(server.store().defaultBackground(), server.store().anchors.get("1001").background);
    }

    @Test
    public void myInfoUploadsTheAvatarAndSavesTheProfile() throws Exception {
        logIn("1001");
        MyInfoActivity info = open(MyInfoActivity.class);
        assertEquals("山野行者", ((EditText) info.findViewById(R.id.nickname)).getText().toString());
        tap(info, R.id.head_img);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(List.of(photo.getPath()))));
        ((EditText) info.findViewById(R.id.nickname)).setText("湖畔行者");
        ((EditText) info.findViewById(R.id.desc)).setText("只拍湖");
        AccountSettingsTest.Events events = new AccountSettingsTest.Events();
        org.greenrobot.eventbus.EventBus.getDefault().register(events);
        tap(info, R.id.ll_appbar_menu1);
        waitFor(info::isFinishing);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(events);

        stubserver.Store.Anchor me = server.store().anchors.get("1001");
        assertEquals("湖畔行者", me.nickname);
        assertEquals("只拍湖", me.desc);
        String uploaded = server.baseUrl() + "/oss/";
        assertTrue(me.headimgurl.startsWith(uploaded + "material/resource/1001/"));
        assertTrue(server.store().objects.containsKey(me.headimgurl.substring(uploaded.length())));
        assertEquals("湖畔行者", AppPrefs.getAnchor().getNickname());
        assertEquals(me.headimgurl, AppPrefs.getAnchor().getHeadimgurl());
        assertTrue(events.seen.stream().anyMatch(e -> e.getType() == 42));
    }

    @Test
    public void anotherUsersProfileFollowsAndShowsTheirWorks() {
        logIn("1004");
        AnchorInfoActivity other = open(AnchorInfoActivity.class, "1002");
        waitFor(() -> "城市天际线".equals(text(other.getWindow().getDecorView(), R.id.home_view_550)));
        Button follow = (Button) other.findViewById(R.id.anchor_follow_button);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        assertTrue(server.store().follows("1004", "1002"));
        assertEquals("3", text(other.getWindow().getDecorView(), R.id.fans_count_text));

        ViewPager pager = (ViewPager) other.findViewById(R.id.anchor_view_pager);
        WorkListFragment works = (WorkListFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        waitFor(() -> titles(works).equals(List.of("陆家嘴天际线", "钱塘江夜景")));
        assertEquals(View.GONE, works.getView().findViewById(R.id.btn_material).getVisibility());
        assertEquals(View.GONE, row(works, "钱塘江夜景").findViewById(R.id.editBtn).getVisibility());
    }
}
