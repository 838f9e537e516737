package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardarel.vr.activity.CreateVrManYouActivity;
import com.gardarel.vr.activity.MarkLocationActivity;
import com.gardarel.vr.activity.MaterialActivity;
import com.gardarel.vr.activity.MaterialBottomActivity;
import com.gardarel.vr.activity.MaterialGroupActivity;
import com.gardarel.vr.activity.PicMaterialActivity;
import com.gardarel.vr.activity.WebViewActivity;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.ui.AudioPlayerActivity;
import com.lib.core.DeviceUtil;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.activity.ActivityNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** The material library: tabs, folders, items, pickers, moves, places. */
public class MaterialLibraryTest extends AppTest {

    /** Collects the app's EventBus messages while registered. */
    public static class Events {
        final List<EventMessage> got = new ArrayList<>();

        @Subscribe
        public void on(EventMessage m) {
            got.add(m);
        }

        EventMessage last(int type) {
            EventMessage found = null;
            for (EventMessage m : got) {
                if (m.getType() == type) {
                    found = m;
                }
            }
            return found;
        }
    }

    static void logIn(AppTest t, String id) {
        t.server.store().logIn(DeviceUtil.getDeviceId(t.app), id);
        Anchor a = new Anchor();
        a.setId(id);
        a.setVkey(Integer.valueOf(id));
        AppPrefs.setAnchor(a);
    }

    /** Screens a test opened; closed after it, so none stays subscribed to the app's events. */
    static final List<ActivityController<?>> OPENED = new ArrayList<>();

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        OPENED.add(c);
        return c.get();
    }

    @After
    public void closeScreens() {
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<?> c : OPENED) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed by the app
            }
        }
        OPENED.clear();
    }

    /** The next screen the app started (null if none), as an intent to open it with. */
    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    static RecyclerView page(MaterialActivity act, int index) {
        ViewPager pager = (ViewPager) act.findViewById(R.id.vp_content);
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.rvList);
    }

    /** The texts of the rows a list shows, each row's texts joined by spaces. */
    static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String t = text(list.getChildAt(i));
            if (!t.isEmpty()) {
                out.add(t);
            }
        }
        return out;
    }

    static String text(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = text(((ViewGroup) v).getChildAt(i));
                if (!t.isEmpty()) {
                    b.append(b.length() == 0 ? "" : " ").append(t);
                }
            }
        }
        return b.toString();
    }

    /** Taps a view of the row whose text starts with name (the row itself for 0). */
    static void tap(RecyclerView list, String name, int viewId) {
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text(row).startsWith(name)) {
                (viewId == 0 ? row : row.findViewById(viewId)).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name + " in " + rows(list));
    }

    static void waitRows(RecyclerView list, String... expected) {
        try {
            waitFor(() -> rows(list).equals(List.of(expected)));
        } catch (AssertionError e) {
            throw new AssertionError("rows " + rows(list) + ", expected " + List.of(expected));
        }
    }

    /** Taps the text in a dialog (or its clickable parent), as a user taps an option or button. */
    static void tapText(Dialog dialog, String label) {
        View v = find(dialog.getWindow().getDecorView(), label);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Types into the latest input dialog and taps its 确定. */
    static void input(String value) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_input)).setText(value);
        d.findViewById(R.id.dialog_right_btn).performClick();
        idle();
    }

    /** The text of the latest toast: its own view's (the app's toasts set one), or a plain toast's text. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : t.getView() != null ? text(t.getView()) : ShadowToast.getTextOfLatestToast();
    }

    Store.Folder folder(String name) {
        synchronized (server.store()) {
            return server.store().folders.values().stream().filter(f -> f.name.equals(name)).findFirst().orElse(null);
        }
    }

    Store.Material item(String name) {
        synchronized (server.store()) {
            return server.store().materials.values().stream().filter(m -> m.name.equals(name)).findFirst().orElse(null);
        }
    }

    @Test
    public void libraryShowsFiveKindsInTabsAndSelectModeOffersActions() {
        logIn(this, "1001");
        MaterialActivity act = open(MaterialActivity.class, new Intent(app, MaterialActivity.class));
        RecyclerView panos = page(act, 0);
        waitRows(panos, "未分组 1", "西湖 1");

        tap(act.findViewById(R.id.tv_audio));
        RecyclerView music = page(act, 4);
        waitRows(music, "平湖秋月 时长0");
        tap(act.findViewById(R.id.tv_image));
        waitRows(page(act, 2), "游船");

        tap(act.findViewById(R.id.tv_pano_image));
        tap(act.findViewById(R.id.tv_select));
        idle();
        assertEquals("取消", ((TextView) act.findViewById(R.id.tv_select)).getText().toString());
        tap(panos, "西湖", R.id.checkbox_image);
        View bar = ((View) panos.getParent()).findViewById(R.id.vItemContainer);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("重命名 移动至 删除", text(bar));
    }

    @Test
    public void folderOpensInItsOwnScreenWithSubfoldersAndBackGoesUp() {
        logIn(this, "1001");
        MaterialActivity act = open(MaterialActivity.class, new Intent(app, MaterialActivity.class));
        waitFor(() -> rows(page(act, 0)).size() == 2);
        tap(page(act, 0), "西湖", R.id.iv);
        Intent intent = next();
        assertEquals(MaterialGroupActivity.class.getName(), intent.getComponent().getClassName());

        MaterialGroupActivity group = open(MaterialGroupActivity.class, intent);
        RecyclerView list = (RecyclerView) group.findViewById(R.id.rvList);
        waitRows(list, "断桥残雪 杭州");
        tap(group.findViewById(R.id.add_cotent));
        tapText(ShadowDialog.getLatestDialog(), "创建分组");
        input("夜景");
        waitRows(list, "夜景 0", "断桥残雪 杭州");
        assertEquals(folder("西湖").id, folder("夜景").parentId);

        tap(list, "夜景", R.id.iv);
        waitFor(() -> group.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertTrue(rows(list).isEmpty());
        assertEquals("夜景", ((TextView) group.findViewById(R.id.title_tv)).getText().toString());
        tap(group.findViewById(R.id.left_btn));
        waitFor(() -> rows(list).size() == 2);
        assertEquals("西湖", ((TextView) group.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void foldersAndItemsAreRenamedAndDeletedFromTheirMenu() {
        logIn(this, "1001");
        MaterialActivity act = open(MaterialActivity.class, new Intent(app, MaterialActivity.class));
        RecyclerView panos = page(act, 0);
        waitFor(() -> rows(panos).size() == 2);

        tap(panos, "西湖", R.id.ivPlaying);
        tapText(ShadowDialog.getLatestDialog(), "重命名");
        input("西湖十景");
        waitFor(() -> rows(panos).contains("西湖十景 1"));
        assertEquals("西湖十景", folder("西湖十景").name);

        tap(panos, "西湖十景", R.id.ivPlaying);
        tapText(ShadowDialog.getLatestDialog(), "删除分组");
        tapText(ShadowDialog.getLatestDialog(), "确认");
        waitRows(panos, "苏堤春晓 未标注", "断桥残雪 杭州");
        assertNull(folder("西湖十景"));
        assertEquals("0", item("断桥残雪").folderId);

        tap(act.findViewById(R.id.tv_image));
        RecyclerView images = page(act, 2);
        waitFor(() -> rows(images).size() == 1);
        tap(images, "游船", R.id.ivPlaying);
        tapText(ShadowDialog.getLatestDialog(), "删除素材");
        tapText(ShadowDialog.getLatestDialog(), "确认");
        waitRows(images);
        assertNull(item("游船"));
    }

    @Test
    public void groupNamesOverTenCharactersAreRefusedBeforeSending() {
        logIn(this, "1001");
        MaterialActivity act = open(MaterialActivity.class, new Intent(app, MaterialActivity.class));
        waitFor(() -> rows(page(act, 0)).size() == 2);
        tap(act.findViewById(R.id.add_cotent));
        tapText(ShadowDialog.getLatestDialog(), "创建分组");
        input("一二三四五六七八九十一");
        assertEquals("分组名称不能大于10个字符", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(folder("一二三四五六七八九十一"));
    }

    @Test
    public void itemsMoveIntoAFolderPickedInTheMoveScreen() {
        logIn(this, "1001");
        MaterialActivity act = open(MaterialActivity.class, new Intent(app, MaterialActivity.class));
        waitFor(() -> rows(page(act, 0)).size() == 2);
        tap(page(act, 0), "未分组", R.id.iv);
        MaterialGroupActivity group = open(MaterialGroupActivity.class, next());
        RecyclerView list = (RecyclerView) group.findViewById(R.id.rvList);
        waitRows(list, "苏堤春晓 未标注");

        tap(list, "苏堤春晓", R.id.ivPlaying);
        tapText(ShadowDialog.getLatestDialog(), "移动至");
        MaterialBottomActivity move = open(MaterialBottomActivity.class, next());
        assertEquals("请选择移动到", ((TextView) move.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView folders = (RecyclerView) move.findViewById(R.id.rvList);
        waitRows(folders, "未分组", "西湖");
        tap(folders, "西湖", 0);
        waitFor(() -> "西湖".equals(((TextView) move.findViewById(R.id.tvTitle)).getText().toString()));
        tap(move.findViewById(R.id.btnRight));
        tapText(ShadowDialog.getLatestDialog(), "确认");
        waitFor(move::isFinishing);
        assertEquals(folder("西湖").id, item("苏堤春晓").folderId);
        waitRows(list);
    }

    @Test
    public void aFolderCannotMoveIntoItself() {
        logIn(this, "1001");
        MaterialActivity act = open(MaterialActivity.class, new Intent(app, MaterialActivity.class));
        waitFor(() -> rows(page(act, 0)).size() == 2);
        tap(page(act, 0), "西湖", R.id.ivPlaying);
        tapText(ShadowDialog.getLatestDialog(), "移动至");
        MaterialBottomActivity move = open(MaterialBottomActivity.class, next());
        RecyclerView folders = (RecyclerView) move.findViewById(R.id.rvList);
        waitFor(() -> rows(folders).size() == 2);
        tap(folders, "西湖", 0);
        waitFor(() -> "西湖".equals(((TextView) move.findViewById(R.id.tvTitle)).getText().toString()));
        tap(move.findViewById(R.id.btnRight));
        tapText(ShadowDialog.getLatestDialog(), "确认");
        waitFor(() -> "不能移动到自身或其子分组".equals(toast()));
        assertFalse(move.isFinishing());
        assertEquals("0", folder("西湖").parentId);
    }

    @Test
    public void pickingPanosForAWorkOpensTheCreateScreenWithThem() {
        logIn(this, "1001");
        Intent intent = new Intent(app, MaterialBottomActivity.class).putExtra("KEY_PARAM1", "0").putExtra("KEY_PARAM2", "0")
                .putExtra("KEY_PARAM3", "请选择全景素材").putExtra("KEY_PARAM4", "work").putExtra("KEY_PARAM5", (String) null);
        MaterialBottomActivity pick = open(MaterialBottomActivity.class, intent);
        assertEquals("请选择全景素材", ((TextView) pick.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView list = (RecyclerView) pick.findViewById(R.id.rvList);
        waitRows(list, "未分组", "西湖");
        tap(list, "西湖", 0);
        waitRows(list, "断桥残雪");
        tap(list, "断桥残雪", 0);
        tap(pick.findViewById(R.id.btnRight));

        Intent create = next();
        assertEquals(CreateVrManYouActivity.class.getName(), create.getComponent().getClassName());
        assertTrue(ActivityNavigator.getParam1(create).contains("\"id\":\"" + item("断桥残雪").id + "\""));
        assertTrue(pick.isFinishing());
    }

    @Test
    public void pickingOneImagePostsItAndCloses() {
        logIn(this, "1001");
        Events events = new Events();
        EventBusHelper.register2(events);
        PicMaterialActivity pick = open(PicMaterialActivity.class, new Intent(app, PicMaterialActivity.class));
        RecyclerView list = (RecyclerView) pick.findViewById(R.id.rvList);
        waitRows(list, "游船");
        tap(list, "游船", 0);
        tap(pick.findViewById(R.id.activity_pic_material_rightButton));
        EventBusHelper.unregister2(events);

        EventMessage picked = events.last(10);
        assertTrue(picked.getTag().contains("\"name\":\"游船\""));
        assertTrue(pick.isFinishing());
    }

    @Test
    public void itemsGetAPlaceAndMakeAWorkAndPlay() throws java.io.IOException {
        logIn(this, "1001");
        MaterialActivity act = open(MaterialActivity.class, new Intent(app, MaterialActivity.class));
        tap(act.findViewById(R.id.tv_audio));
        waitFor(() -> rows(page(act, 4)).size() == 1);
        tap(page(act, 4), "平湖秋月", R.id.iv);
        Intent play = next();
        assertEquals(AudioPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/static/file/material_music_1.mp3", ActivityNavigator.getParam1(play));

        tap(page(act, 0), "未分组", R.id.iv);
        MaterialGroupActivity group = open(MaterialGroupActivity.class, next());
        RecyclerView list = (RecyclerView) group.findViewById(R.id.rvList);
        waitRows(list, "苏堤春晓 未标注");

        tap(list, "苏堤春晓", R.id.layout_time);
        Intent mark = next();
        assertEquals(MarkLocationActivity.class.getName(), mark.getComponent().getClassName());
        BaseModel place = new BaseModel();
        place.setLatitude("31.23");
        place.setLongitude("121.47");
        place.setName("上海");
        EventMessage located = new EventMessage();
        located.setType(5);
        located.setTag(item("苏堤春晓").id);
        located.setPayload(place);
        EventBusHelper.post(located);
        waitRows(list, "苏堤春晓 上海");
        assertEquals("上海", item("苏堤春晓").districtName);

        tap(list, "苏堤春晓", R.id.iv);
        Intent view = next();
        assertEquals(WebViewActivity.class.getName(), view.getComponent().getClassName());
        String page = ActivityNavigator.getParam1(view);
        assertEquals(server.baseUrl() + "/index.php?g=think720&m=home&a=panoview&vkey=1001&id=" + item("苏堤春晓").id, page);
        try (java.io.InputStream in = new java.net.URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<title>苏堤春晓</title>"));
        }

        tap(group.findViewById(R.id.menu_btn));
        idle();
        tap(list, "苏堤春晓", R.id.checkbox_image);
        tap(group.findViewById(R.id.product_vr_create));
        Intent create = next();
        assertEquals(CreateVrManYouActivity.class.getName(), create.getComponent().getClassName());
        assertTrue(ActivityNavigator.getParam1(create).contains("\"latitude\":\"31.23\""));

    }
}
