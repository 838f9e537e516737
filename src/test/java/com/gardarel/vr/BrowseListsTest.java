package com.gardarel.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardarel.vr.activity.AnchorInfoActivity;
import com.gardarel.vr.activity.ChannelProjectActivity;
import com.gardarel.vr.activity.CityPickerActivity;
import com.gardarel.vr.activity.CitySkyActivity;
import com.gardarel.vr.activity.HistoryActivity;
import com.gardarel.vr.activity.LocationDetailActivity;
import com.gardarel.vr.activity.LoginActivity;
import com.gardarel.vr.activity.MessageListActivity;
import com.gardarel.vr.activity.PlayVRActivity;
import com.gardarel.vr.activity.PreSearchActivity;
import com.gardarel.vr.activity.TopicDetailActivity;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.fragment.ProjectListFragment;
import com.gardarel.vr.immerse.LiveActivity;
import com.gardarel.vr.immerse.VideoPlayerActivity;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.City;
import com.gardarel.vr.ui.MainActivity;
import com.gardarel.vr.ui.home.FeedFragment;
import com.gardarel.vr.ui.home.HomeFragment;
import com.gardarel.vr.ui.home.recommend.RecommendFragment;
import com.lib.tiny3rd.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Store;

/** Feeds and lists: channels, the followed feed, the community, the vertical feed, topics, places, cities, history, lives. */
public class BrowseListsTest extends BrowseBase {

    /** The main screen on its home tab, where the channel grid is the first page. */
    private MainActivity home() {
        ParentApplication.app.init();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.subtitle_text).performClick();
        idle();
        return main;
    }

    private static void page(MainActivity main, int index) {
        ViewPager pager = fragment(main, HomeFragment.class).getView().findViewById(R.id.viewPager);
        pager.setCurrentItem(index);
        idle();
    }

    @Test
    public void channelGridOpensAChannelOrTheLiveList() {
        MainActivity main = home();
        View grid = fragment(main, FeedFragment.class).getView();
        assertTrue(showing(row(grid, "航拍中国"), "个作品 (2)"));

        inRow(grid, "航拍中国", R.id.iconView).performClick();
        Intent channel = next();
        assertEquals(ChannelProjectActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("2", channel.getStringExtra("KEY_PARAM1"));

        ((androidx.recyclerview.widget.RecyclerView) grid.findViewById(R.id.recyclerView)).scrollToPosition(4);
        inRow(grid, "精彩直播", R.id.iconView).performClick();
        Intent lives = next();
        assertEquals(HistoryActivity.class.getName(), lives.getComponent().getClassName());
        assertEquals("14", lives.getStringExtra("KEY_PARAM1"));
    }

    @Test
    public void followedFeedShowsTheWorksOfFollowedAuthors() {
        logIn("1004");
        MainActivity main = home();
        page(main, 2);
        View focus = null;
        for (androidx.fragment.app.Fragment f : fragment(main, HomeFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof FeedFragment && "focus".equals(f.getArguments().getString("mType"))) {
                focus = f.getView();
            }
        }
        shown(focus, "长城秋色");
        assertFalse(showing(focus, "故宫角楼"));

        inRow(focus, "西湖晨雾", R.id.iconView).performClick();
        Intent play = next();
        assertEquals(PlayVRActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("2001", play.getStringExtra("KEY_PARAM1"));
        assertEquals("121", play.getStringExtra("KEY_PARAM2"));
    }

    @Test
    public void communityFiltersArticlesByTagChip() throws InterruptedException {
        MainActivity main = home();
        page(main, 1);
        View community = fragment(main, RecommendFragment.class).getView();
        shown(community, "无人机航拍城市夜景的参数设置");
        // the first load asks for the list twice; the second answer lands before a chip is tapped
        Thread.sleep(1000);
        idle();

        shown(community, "后期修图").performClick();
        shown(community, "全景照片的后期拼接技巧");
        assertFalse(showing(community, "无人机航拍城市夜景的参数设置"));

        shown(community, "热门推荐").performClick();
        shown(community, "无人机航拍城市夜景的参数设置");
        assertFalse(showing(community, "全景照片的后期拼接技巧"));
    }

    @Test
    public void articleListShowsItsArticlesAndOpensTheAuthor() {
        View list = open(MessageListActivity.class, "13", "").getWindow().getDecorView();
        View article = row(list, "无人机航拍城市夜景的参数设置");
        assertTrue(showing(article, "城市天际线"));
        assertTrue(showing(article, "摄影技巧"));

        tap(article.findViewById(R.id.tv_anchor_name));
        Intent author = next();
        assertEquals(AnchorInfoActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("1002", author.getStringExtra("KEY_PARAM1"));
    }

    @Test
    public void recommendedFeedOpensTopicsAndLikes() {
        logIn("1003");
        ParentApplication.app.init();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View feed = main.findViewById(R.id.view_pager);
        View first = row(feed, "故宫角楼  ");
        assertTrue(showing(first, "古镇时光"));

        first.findViewById(R.id.tag_view1).performClick();
        Intent topic = next();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("203", topic.getStringExtra("KEY_PARAM1"));

        first.findViewById(R.id.praise_anim).performClick();
        waitFor(() -> server.store().liked("1003", "2010"));
        shown(first, "151");
    }

    @Test
    public void recommendedFeedKeepsItsWorksAfterItsLastPage() {
        logIn("1003");
        ParentApplication.app.init();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View feed = main.findViewById(R.id.view_pager);
        row(feed, "故宫角楼  ");
        ProjectListFragment list = fragment(main, ProjectListFragment.class);
        RecyclerView rows = list.getView().findViewById(R.id.viewPager);
        int works = server.store().worksWhere(w -> w.open && w.objType != Store.LIVE).size();

        // The user flings on to the last row until every work is listed, then once more, which
        // asks for the empty page past the last.
        BooleanSupplier flingToEnd = () -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            rows.fling(0, 8000);
            return rows.getAdapter().getItemCount() == works;
        };
        waitFor(flingToEnd);
        flingToEnd.getAsBoolean();
        long until = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(works, rows.getAdapter().getItemCount());
        assertTrue(rows.isShown());
        assertFalse(showing(list.getView(), "加载失败，点击重试"));
    }

    @Test
    public void channelPageShowsItsWorksAndOpensSearch() {
        ChannelProjectActivity channel = open(ChannelProjectActivity.class, "2");
        shown(channel, "长城秋色  ");
        assertFalse(showing(channel.getWindow().getDecorView(), "西湖晨雾  "));
        channel.findViewById(R.id.iv_search).performClick();
        assertEquals(PreSearchActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void topicPageShowsItsHeaderWorksAndFavourite() throws Exception {
        logIn("1003");
        TopicDetailActivity topic = open(TopicDetailActivity.class, "202");
        shown(topic, "2人参与");
        assertTrue(showing(topic.getWindow().getDecorView(), "作品 4"));
        assertTrue(showing(topic.getWindow().getDecorView(), "锦里夜色"));

        topic.findViewById(R.id.llFav).performClick();
        shown(topic, "已收藏");
        assertTrue(server.store().favourites.get("1003").contains("23002:202"));

        Thread.sleep(1000);
        inRow(topic.getWindow().getDecorView(), "外滩航拍", R.id.imgCover).performClick();
        assertEquals(VideoPlayerActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void citySkyListsChannelsAndOpensOne() throws Exception {
        CitySkyActivity sky = open(CitySkyActivity.class);
        View list = sky.getWindow().getDecorView();
        assertTrue(showing(row(list, "城市天空"), "个作品 (2)"));
        Thread.sleep(1000);
        inRow(list, "城市天空", R.id.imgCover).performClick();
        Intent channel = next();
        assertEquals(ChannelProjectActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("1", channel.getStringExtra("KEY_PARAM1"));
    }

    @Test
    public void districtListsShowToursOrScenicWorks() throws Exception {
        HistoryActivity tours = open(HistoryActivity.class, "12", "上海", "310100");
        shown(tours, "上海天空之城");
        shown(tours, "东海日出");
        assertTrue(showing(tours.getWindow().getDecorView(), "外滩航拍"));

        HistoryActivity scenic = open(HistoryActivity.class, "13", "上海", "310100");
        shown(scenic, "上海智慧景区");
        shown(scenic, "沙滩漫步");
        assertFalse(showing(scenic.getWindow().getDecorView(), "外滩航拍"));
        Thread.sleep(1000);
        inRow(scenic.getWindow().getDecorView(), "东海日出", R.id.imgCover).performClick();
        Intent play = next();
        assertEquals(PlayVRActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("2006", play.getStringExtra("KEY_PARAM1"));
    }

    @Test
    public void placePageFollowsThePickedCityAndLikes() throws Exception {
        logIn("1004");
        LocationDetailActivity place = open(LocationDetailActivity.class, "杭州", "330100");
        View screen = place.getWindow().getDecorView();
        shown(screen, "钱塘江夜景");

        EventMessage picked = new EventMessage();
        picked.setType(40);
        picked.setPayload("成都");
        picked.setTag("510100");
        EventBus.getDefault().post(picked);
        shown(screen, "锦里夜色");
        assertTrue(showing(screen, "成都"));
        assertFalse(showing(screen, "钱塘江夜景"));

        Thread.sleep(1000);
        inRow(screen, "锦里夜色", R.id.like).performClick();
        waitFor(() -> server.store().liked("1004", "2009"));
        waitFor(() -> showing(screen, "52"));

        place.findViewById(R.id.btnCitySky).performClick();
        assertEquals(CitySkyActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Receives the city a picker posts (event 40). */
    public static class Picks {
        final List<EventMessage> got = new ArrayList<>();

        @Subscribe
        public void onEvent(EventMessage m) {
            got.add(m);
        }
    }

    @Test
    public void cityPickerListsCitiesAndPostsThePick() {
        Picks picks = new Picks();
        EventBus.getDefault().register(picks);
        CityPickerActivity picker = open(CityPickerActivity.class);
        shown(picker, "B");
        row(picker.getWindow().getDecorView(), "杭州").performClick();

        assertTrue(picker.isFinishing());
        EventMessage pick = picks.got.stream().filter(m -> m.getType() == 40).findFirst().get();
        assertEquals("杭州", pick.getPayload());
        assertEquals("330100", pick.getTag());
        List<City> history = AppPrefs.getCityHistory();
        assertEquals("330100", history.get(0).getId());
        EventBus.getDefault().unregister(picks);
    }

    @Test
    public void watchHistoryListsViewedWorksAndOpensOne() throws Exception {
        logIn("1001");
        HistoryActivity history = open(HistoryActivity.class, "9");
        shown(history, "观看历史");
        View screen = history.getWindow().getDecorView();
        shown(screen, "陆家嘴天际线");
        assertTrue(showing(screen, "钱塘江夜景"));
        Thread.sleep(1000);
        inRow(screen, "宽窄巷子", R.id.imgCover).performClick();
        Intent play = next();
        assertEquals(PlayVRActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("2008", play.getStringExtra("KEY_PARAM1"));
    }

    @Test
    public void liveListOpensALive() throws Exception {
        HistoryActivity lives = open(HistoryActivity.class, "14");
        shown(lives, "VR直播");
        View screen = lives.getWindow().getDecorView();
        assertTrue(showing(row(screen, "太古里直播回放"), "待直播"));
        Thread.sleep(1000);
        inRow(screen, "太古里直播回放", R.id.imgCover).performClick();
        Intent live = next();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
    }

    @Test
    public void guestsAreSentToLoginFromTheFollowedFeed() {
        MainActivity main = home();
        page(main, 2);
        List<String> started = new ArrayList<>();
        for (Intent i = next(); i != null; i = next()) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(LoginActivity.class.getName()));
    }
}
