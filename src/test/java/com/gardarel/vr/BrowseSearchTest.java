package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardarel.vr.activity.AnchorInfoActivity;
import com.gardarel.vr.activity.ChooseFriendActivity;
import com.gardarel.vr.activity.FocusListActivity;
import com.gardarel.vr.activity.HotAuthorListActivity;
import com.gardarel.vr.activity.MessageListActivity;
import com.gardarel.vr.activity.PlayVRActivity;
import com.gardarel.vr.activity.PreSearchActivity;
import com.gardarel.vr.activity.SearchActivity;
import com.gardarel.vr.activity.TopicDetailActivity;
import com.gardarel.vr.activity.WebViewActivity;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.fragment.FragmentCreator;
import com.gardarel.vr.fragment.FriendListFragment;
import com.gardarel.vr.fragment.LiveListFragment;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.ui.MainActivity;
import com.gardarel.vr.ui.home.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.Store;


/** Search, top authors, follows and fans, messages, friends from the contacts, rankings of a live. */
public class BrowseSearchTest extends BrowseBase {

    @Test
    public void searchLandingOpensWorksTopicsAuthorsAndTheSearch() throws Exception {
        PreSearchActivity landing = open(PreSearchActivity.class);
        View screen = landing.getWindow().getDecorView();
        row(screen, "故宫角楼").performClick();
        Intent play = next();
        assertEquals(PlayVRActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("2010", play.getStringExtra("KEY_PARAM1"));

        row(screen, "城市天际线").performClick();
        assertEquals("1002", next().getStringExtra("KEY_PARAM1"));

        Thread.sleep(1000);
        inRow(screen, "城市夜景", R.id.imgCover).performClick();
        Intent topic = next();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("202", topic.getStringExtra("KEY_PARAM1"));

        tap(landing.findViewById(R.id.tv_more_anthor));
        assertEquals(HotAuthorListActivity.class.getName(), next().getComponent().getClassName());

        tap(landing.findViewById(R.id.ll_search));
        Intent search = next();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getStringExtra("KEY_PARAM1").contains("\"search_type\""));
    }

    @Test
    public void searchShowsGroupsFollowsUsersAndOpensResults() throws Exception {
        logIn("1004");
        PreSearchActivity landing = open(PreSearchActivity.class);
        shown(landing, "故宫角楼");
        landing.findViewById(R.id.ll_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next()).setup().get();
        View screen = search.getWindow().getDecorView();
        shown(screen, "VR直播");

        ((EditText) search.findViewById(R.id.et_search)).setText("夜景");
        shown(screen, "锦里夜色");
        assertTrue(showing(screen, "VR漫游"));
        assertTrue(showing(screen, "无人机航拍城市夜景的参数设置"));
        row(screen, "城市夜景").performClick();
        assertEquals(TopicDetailActivity.class.getName(), next().getComponent().getClassName());

        ((EditText) search.findViewById(R.id.et_search)).setText("海岸");
        waitFor(() -> search.findViewById(R.id.btn_follow) != null);
        android.widget.Button follow = (android.widget.Button) search.findViewById(R.id.btn_follow);
        assertEquals("+关注", follow.getText().toString());
        follow.performClick();
        assertEquals("已关注", follow.getText().toString());
        waitFor(() -> server.store().follows("1004", "1003"));

        ((EditText) search.findViewById(R.id.et_search)).setText("不存在的词");
        waitFor(() -> search.findViewById(R.id.v_list_empty).getVisibility() == View.VISIBLE);
        assertFalse(showing(screen, "海岸线"));

        // the input is cleared while a search is out: its answer, come late, shows nothing
        ((EditText) search.findViewById(R.id.et_search)).setText("夜景");
        ((EditText) search.findViewById(R.id.et_search)).setText("");
        Thread.sleep(1000);
        idle();
        assertEquals(View.GONE, search.findViewById(R.id.sv_search).getVisibility());
        assertFalse(showing(screen, "锦里夜色"));
    }

    @Test
    public void topAuthorsCanBeFollowedAndOpened() {
        logIn("1004");
        HotAuthorListActivity authors = open(HotAuthorListActivity.class);
        View screen = authors.getWindow().getDecorView();
        View attention = inRow(screen, "城市天际线", R.id.tv_attention);
        assertEquals("+关注", ((android.widget.TextView) attention).getText().toString());
        attention.performClick();
        waitFor(() -> server.store().follows("1004", "1002"));
        waitFor(() -> "已关注".contentEquals(((android.widget.TextView) inRow(screen, "城市天际线", R.id.tv_attention)).getText()));

        inRow(screen, "城市天际线", R.id.layout_author).performClick();
        Intent profile = next();
        assertEquals(AnchorInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1002", profile.getStringExtra("KEY_PARAM1"));
    }

    @Test
    public void followListUnfollowsAndOpensProfiles() throws Exception {
        logIn("1001");
        FocusListActivity follows = open(FocusListActivity.class, "1001");
        View screen = follows.getWindow().getDecorView();
        shown(screen, "我的关注");
        assertTrue(showing(row(screen, "海岸线"), "已关注"));

        Thread.sleep(1000);
        inRow(screen, "海岸线", R.id.feed_opt).performClick();
        waitFor(() -> !server.store().follows("1001", "1003"));
        waitFor(() -> showing(row(screen, "海岸线"), "+关注"));

        Thread.sleep(1000);
        inRow(screen, "城市天际线", R.id.split_line).performClick();
        assertEquals("1002", next().getStringExtra("KEY_PARAM1"));
    }

    @Test
    public void messageListsShowFansPraisesAndOpenTheWork() throws Exception {
        logIn("1001");
        MessageListActivity fans = open(MessageListActivity.class, "10", "1001");
        View screen = fans.getWindow().getDecorView();
        shown(screen, "我的粉丝");
        assertTrue(showing(row(screen, "老街记忆"), "+关注"));
        assertTrue(showing(row(screen, "城市天际线"), "作品：4    粉丝：2"));

        MessageListActivity praises = open(MessageListActivity.class, "3", "1001");
        View praised = praises.getWindow().getDecorView();
        shown(praised, "获赞");
        assertTrue(showing(row(praised, "海岸线"), "赞了你的作品"));
        Thread.sleep(1000);
        inRow(praised, "海岸线", R.id.split_line).performClick();
        Intent play = next();
        assertEquals(PlayVRActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("2001", play.getStringExtra("KEY_PARAM1"));
    }

    @Test
    public void reminderListShowsTheMessages() {
        logIn("1001");
        ChooseFriendActivity messages = open(ChooseFriendActivity.class);
        shown(messages, "消息");
        shown(messages, "城市天际线 评论了你的作品《雷峰塔夕照》：光线太美了");
        assertTrue(showing(messages.getWindow().getDecorView(), "海岸线 赞了你的作品《西湖晨雾》"));
    }

    /** The phone's contacts, as the contacts provider of a device answers a phone-number query. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"display_name", "data1"});
            c.addRow(new Object[]{"老街", "138 0000 0004"});
            c.addRow(new Object[]{"外卖", "400 800 1234"});
            c.addRow(new Object[]{"海岸", "13800000003"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void friendsComeFromThePhoneContactsAndCanBeFollowed() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        logIn("1002");
        ParentApplication.app.init();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.subtitle_text).performClick();
        idle();
        ViewPager pager = fragment(main, HomeFragment.class).getView().findViewById(R.id.viewPager);
        pager.setCurrentItem(3);
        idle();
        View friends = fragment(main, FriendListFragment.class).getView();
        waitFor(() -> friends.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);

        friends.findViewById(R.id.big_sync_txl).performClick();
        shown(friends, "海岸线");
        assertTrue(showing(friends, "老街记忆"));
        assertTrue(showing(row(friends, "老街记忆"), "+ 关注"));

        inRow(friends, "老街记忆", R.id.follow).performClick();
        waitFor(() -> server.store().follows("1002", "1004"));
        waitFor(() -> showing(row(friends, "老街记忆"), "已关注"));
        started();
        inRow(friends, "海岸线", R.id.icon).performClick();
        Intent profile = next();
        assertEquals(AnchorInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1003", profile.getStringExtra("KEY_PARAM1"));
    }

    /** The rankings of live 2012, as the live room shows them in a panel of its own. */
    private static androidx.fragment.app.FragmentActivity rankingOfLive2012() {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        android.widget.FrameLayout panel = new android.widget.FrameLayout(host);
        panel.setId(View.generateViewId());
        host.setContentView(panel);
        host.getSupportFragmentManager().beginTransaction().replace(panel.getId(), FragmentCreator.newInstance("2012")).commitNow();
        return host;
    }

    @Test
    public void rankingOfALiveListsGiftSendersAndInvitedAnchors() {
        androidx.fragment.app.FragmentActivity host = rankingOfLive2012();
        View screen = host.getWindow().getDecorView();
        View top = row(screen, "山野行者");
        assertTrue(showing(top, "48元"));
        assertTrue(showing(top, "1"));
        assertTrue(showing(row(screen, "海岸线"), "12元"));

        shown(screen, "邀请榜");
        ((View) shown(screen, "邀请榜").getParent()).performClick();
        idle();
        shown(screen, "老街记忆");
    }

    /** A live with more gift senders than a page: scrolled to its end, the list shows the rest, each sender once. */
    @Test
    public void rankingOfALivePagesItsGiftSenders() throws Exception {
        for (int i = 0; i < 11; i++) {
            Store.Anchor viewer = new Store.Anchor();
            viewer.id = String.valueOf(1100 + i);
            viewer.nickname = "观众" + i;
            server.store().anchors.put(viewer.id, viewer);
            server.store().logIn("viewer" + i, viewer.id);
            new java.net.URL(server.baseUrl() + "/Gardarel/Home/doSendPresent?live_id=2012&present_id=1&device_id=viewer" + i).openStream().close();
        }
        androidx.fragment.app.FragmentActivity host = rankingOfLive2012();
        shown(host.getWindow().getDecorView(), "山野行者");
        RecyclerView rows = fragment(host, LiveListFragment.class).getView().findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> givers = (BaseQuickAdapter<?, ?>) rows.getAdapter();

        // the user flings to the last row until all 13 senders are listed, then once more
        BooleanSupplier flingToEnd = () -> {
            rows.fling(0, 8000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return givers.f().size() >= 13;
        };
        waitFor(flingToEnd);
        flingToEnd.getAsBoolean();
        Thread.sleep(2000);
        idle();
        Set<String> ids = new HashSet<>();
        for (Object giver : givers.f()) {
            ids.add(((BaseModel) giver).getId());
        }
        assertEquals(13, givers.f().size());
        assertEquals(13, ids.size());
    }

    @Test
    public void guestsAreSentToLoginAndEmptySearchesAreRefused() {
        HotAuthorListActivity authors = open(HotAuthorListActivity.class);
        inRow(authors.getWindow().getDecorView(), "城市天际线", R.id.tv_attention).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(com.gardarel.vr.activity.LoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(2, server.store().fansOf("1002"));

        SearchActivity search = open(SearchActivity.class);
        EditText box = (EditText) search.findViewById(R.id.et_search);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入后再搜索", toast());
        assertEquals(View.GONE, search.findViewById(R.id.sv_search).getVisibility());
    }
}
