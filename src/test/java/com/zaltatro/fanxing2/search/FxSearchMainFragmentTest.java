/*
 * Runs the search page end to end under Robolectric against StubServer. setUp resets ClickUtils'
 * static last-click time, starts the server, seeds a user and logs in through the login activity.
 * It then seeds hot words, category items, suggestions, stars, music and short videos. Each test
 * opens the page through PageRouter, types into the search box, taps search, and reads the visible
 * texts of the suggestion list or of a result panel chosen by its ViewPager tab. Replies arrive on
 * HttpTransport's worker pool and land through the main looper, so the tests pair Await with
 * looper idling. Some tests also hold the server's monitor or gate routes to force a particular
 * reply order.
 */
package com.zaltatro.fanxing2.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.core.common.http.HttpTransport;
import com.zaltatro.fanxing.delegate.FanxingModule;
import com.zaltatro.fanxing.modul.search.event.SearchEvent;
import com.zaltatro.fanxing.router.LiveRoomRouter;
import com.zaltatro.fanxing.router.PageRouter;
import com.zaltatro.fanxing.slide.FragmentSwipeBackActivity;
import com.zaltatro.fanxing.user.MainSdkProxy;
import com.zaltatro.fanxing.util.ClickUtils;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.search.holder.SearchResultAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import server.StubServer;
import testsupport.Await;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The search page (page 968285754) as a user runs it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FxSearchMainFragmentTest {
    /**
     * The key under which the page stores its history as a JSON array in the "fx_preferences"
     * preferences.
     */
    private static final String HISTORY_KEY = "FxSearchBarDelegate:SEARCH_HISTORY";
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // the clock starts again with each test, but the last tap's time is kept in a static
        Field lastClick = ClickUtils.class.getDeclaredField("sLastClickTime");
        // The field is private and static, so it is reached by reflection and set with a null
        // target. Setting it to 0 means a tap early in a test is measured against 0 rather than
        // against the previous test's last tap.
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        server = StubServer.start();
        server.add("users", "{\"userId\":7,\"kugouId\":70,\"nickName\":\"me\",\"token\":\"t7\"}");
        Robolectric.buildActivity(KgUserLoginAndRegActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KgUserLoginAndRegActivity.class).putExtra("userId", 7L)).setup();
        // The login activity finishes logging in asynchronously, so seeding and opening wait until
        // GlobalUser reports a login.
        Await.until(GlobalUser::isLogin);
        // These rows are shared by every test, and tests that need more add them before open().
        server.add("search_hot_words", "{\"title\":\"周杰伦\",\"value\":\"周杰伦\",\"redirectType\":8}");
        server.add("category_items", "{\"cid\":4003,\"uiType\":\"title\",\"data\":{\"title\":\"热门主播\",\"fontSize\":16}}");
        server.add("category_items", "{\"cid\":4003,\"uiType\":\"star\",\"data\":{\"nickName\":\"阿星\",\"roomId\":5,\"status\":1}}");
        server.add("search_words", "{\"word\":\"周杰伦的歌\"}");
        server.add("search_stars", "{\"nickname\":\"周深\",\"kugouId\":501,\"userId\":51,\"roomId\":1001,\"liveStatus\":1}");
        server.add("search_music", "{\"songName\":\"周末\",\"singerName\":\"歌手\",\"nickName\":\"阿唱\",\"userId\":\"61\",\"roomId\":\"1002\",\"playuuid\":\"u1\",\"liveStatus\":1}");
        server.add("search_music", "{\"songName\":\"周日\",\"singerName\":\"歌手\",\"nickName\":\"阿坏\",\"userId\":\"62\",\"roomId\":\"0\",\"playuuid\":\"u2\",\"liveStatus\":1}");
        server.add("short_videos", "{\"id\":\"v1\",\"title\":\"周末的舞\",\"nick_name\":\"舞者\"}");
    }

    @After
    public void tearDown() {
        // Logging out lets the next test's setUp log in from scratch.
        GlobalUser.logout();
        server.stop();
    }

    /** Job 1: the page shows its hint, the stored history newest first, hot words, hot anchors and rank tabs. */
    @Test
    public void openShowsHintHistoryHotWordsAnchorsAndRankTabs() {
        // Stored in the order it should show, so the check below fails if the page reverses or
        // sorts it.
        storeHistory("[\"新歌\",\"老歌\"]");
        // The config switch names two rank tabs for the page to show.
        ConfigManager.getInstance().set("fx.switch.get_search_rank_tabs", "recommend,hour_rank");
        server.add("hot_keywords", "{\"showKeywords\":\"夏日歌会\",\"redirectType\":\"search\"}");
        open();
        EditText box = (EditText) activity.findViewById(R.id.search_bar_edit);
        assertEquals("输入房间号、昵称和歌曲名", box.getHint().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.search_suggestion_list);
        waitFor(() -> texts(list).contains("阿星") && texts(list).contains("周杰伦"));
        List<String> shown = texts(list);
        assertTrue(shown.indexOf("新歌") < shown.indexOf("老歌"));
        assertTrue(shown.contains("热门主播"));
        // These seeds produce four adapter rows in all, so an extra or missing section changes
        // this count.
        assertEquals(4, list.getAdapter().getItemCount());
        // The rank tabs sit further down the list and only show once scrolled to.
        scrollTo(list, "热门榜");
        waitFor(() -> texts(list).contains("推荐") && texts(list).contains("夏日歌会"));
    }

    /** Job 2: typing shows star rows then word rows; a reply that comes after the box was cleared is dropped. */
    @Test
    public void typingShowsSuggestionsAndDropsLateReply() {
        open();
        EditText box = (EditText) activity.findViewById(R.id.search_bar_edit);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.search_suggestion_list);
        box.setText("周");
        // 150 ms of looper time passes after typing before the suggestion request is checked.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        waitFor(() -> texts(list).contains("周深") && texts(list).contains("周杰伦的歌"));
        assertTrue(texts(list).indexOf("周深") < texts(list).indexOf("周杰伦的歌"));
        // The request's keywords parameter is exactly the typed text.
        assertEquals("周", server.lastRequest("/pt_search/search/v1/getRecommendV2.json").param("keywords"));

        // The pool is captured before taking the lock, so the reflection runs outside it.
        ThreadPoolExecutor http = httpWorkers();
        // the stand-in answers under its own lock: holding it keeps the reply to "周杰" back until the
        // box is cleared and shows its default list, so the reply comes late
        synchronized (server) {
            box.setText("周杰");
            ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
            box.setText("");
            ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
            // Waiting inside the lock until the server has received "周杰" proves the request is
            // parked on the lock rather than not yet sent.
            Await.until(() -> "周杰".equals(server.lastRequest("/pt_search/search/v1/getRecommendV2.json").param("keywords")));
        }
        // the reply has reached the main looper once the client's worker that waited for it is done
        Await.until(() -> http.getActiveCount() == 0);
        // Runs the late reply's callback on the main looper; the word it carries must not show in
        // the cleared list.
        ShadowLooper.idleMainLooper();
        assertFalse(texts(list).contains("周杰伦的歌"));
    }

    /** A suggestion reply without a star section still shows its words. */
    @Test
    public void suggestionsWithoutStarSectionShowTheWords() {
        // Replaces the suggestion route with a reply that has a recommend section and no star
        // section.
        server.route("/pt_search/search/v1/getRecommendV2.json",
                r -> StubServer.ok(JsonParser.parseString("{\"recommend\":{\"docs\":[\"周杰伦的歌\"]}}")));
        open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.search_suggestion_list);
        ((EditText) activity.findViewById(R.id.search_bar_edit)).setText("周");
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        waitFor(() -> texts(list).contains("周杰伦的歌"));
    }

    /** With no result, the music tab recommends anchors: each card shows the name, with or without a song. */
    @Test
    public void recommendedAnchorsShowTheirNames() {
        // One seeded anchor has no song and the other has one, so a card must show the name either
        // way.
        server.add("category_items", "{\"cid\":4005,\"uiType\":\"star\",\"data\":{\"nickName\":\"阿甲\",\"roomId\":8}}");
        server.add("category_items", "{\"cid\":4005,\"uiType\":\"star\",\"data\":{\"nickName\":\"阿乙\",\"roomId\":9,\"songName\":\"小城\"}}");
        open();
        search("无人");
        // Tab 2 is the music panel, which is the same index the section-title tap leads to in
        // tapsEnterRoomsAndSwitchTabs.
        RecyclerView music = panelList(2, R.id.searchRecyclerView);
        waitFor(() -> texts(music).contains("阿乙") && texts(music).contains("小城"));
        assertTrue(texts(music).contains("阿甲"));
    }

    /** Live tab: a search with no match after one with a banner shows the recommended anchors, even when its search reply comes before its banner reply. */
    @Test
    public void noMatchAfterBannerShowsRecommendedAnchors() {
        server.add("category_items", "{\"cid\":4004,\"uiType\":\"star\",\"data\":{\"nickName\":\"晴天歌手\",\"roomId\":31,\"status\":1}}");
        server.add("category_items", "{\"cid\":4004,\"uiType\":\"star\",\"data\":{\"nickName\":\"稻香歌手\",\"roomId\":32,\"status\":1}}");
        server.add("search_banners", "{\"keyword\":\"周\",\"id\":3,\"title\":\"周末专场\"}");
        server.add("search_stars", "{\"nickname\":\"周笔畅\",\"roomId\":1003,\"liveStatus\":1}");
        // gate 0 holds the banner reply to "无人" and gate 1 the hot-star page, each until the test opens it
        boolean[] gates = new boolean[2];
        server.serveSideBySide();
        // Only the banner request for "无人" is held. Other keywords get their first matching
        // banner, or an empty object when none matches.
        server.route("/pt_search/search/v1/getSearchBanner.json", r -> {
            hold(gates, 0, "无人".equals(r.param("keyword")));
            List<JsonObject> banners = server.where("search_banners", "keyword", r.param("keyword"));
            return StubServer.ok(banners.isEmpty() ? new JsonObject() : banners.get(0));
        });
        // Only hot-star requests for cid 4004 are held, and the reply carries page 1 of up to 20
        // matching items.
        server.route("/fx/category_star_list", r -> {
            hold(gates, 1, "4004".equals(r.param("cid")));
            JsonObject data = new JsonObject();
            data.add("list", StubServer.page(server.where("category_items", "cid", r.param("cid")), 1, 20));
            return StubServer.ok(data);
        });
        open();
        search("周");
        RecyclerView live = panelList(1, R.id.searchRecyclerView);
        // The first search shows the banner, the star seeded in setUp and the star seeded here.
        waitFor(() -> texts(live).containsAll(Arrays.asList("周末专场", "周深", "周笔畅")));

        search("无人");
        // the search reply has come: its empty list asked for the hot-star page
        waitFor(() -> server.received().stream().anyMatch(q -> "4004".equals(q.param("cid"))));
        // Opening gate 0 only now makes the banner reply arrive after the search reply, which is
        // the order this test is about.
        release(gates, 0);
        // the banner reply has reached the main looper once only the held page's worker is busy
        ThreadPoolExecutor http = httpWorkers();
        Await.until(() -> http.getActiveCount() == 1);
        // Draining now handles the banner reply before the hot-star page is released.
        ShadowLooper.idleMainLooper();
        release(gates, 1);
        waitFor(() -> texts(live).containsAll(Arrays.asList("晴天歌手", "稻香歌手")));
        View panel = live;
        // Climbs from the list to the first ancestor that holds the loading layout, which must be
        // hidden once the recommended anchors show.
        while (panel.findViewById(R.id.loadingLayout) == null) {
            panel = (View) panel.getParent();
        }
        assertEquals(View.GONE, panel.findViewById(R.id.loadingLayout).getVisibility());
    }

    /** Run by a route under the server's lock: waits, letting other requests through, while the gate is shut. */
    private void hold(boolean[] gates, int gate, boolean applies) throws InterruptedException {
        // Must run holding the server's monitor, or wait throws IllegalMonitorStateException. The
        // loop re-checks the gate because notifyAll wakes every waiter and wait can return
        // spuriously.
        while (applies && !gates[gate]) {
            server.wait();
        }
    }

    private void release(boolean[] gates, int gate) {
        // The gate is set under the same monitor the holders wait on, so no waiter misses the
        // change.
        synchronized (server) {
            gates[gate] = true;
            server.notifyAll();
        }
    }

    /** Job 3: an empty box only warns; a search runs every tab and reports its counts with "99+" above 99. */
    @Test
    public void searchRunsEveryTabAndReportsCounts() {
        // 120 matching stars are added to the one from setUp, so the star count is above 99.
        for (int i = 0; i < 120; i++) {
            server.add("search_stars", "{\"nickname\":\"周星" + i + "\",\"roomId\":" + (2000 + i) + ",\"liveStatus\":1}");
        }
        open();
        // With an empty box, the tap only toasts, and no star request reaches the server.
        activity.findViewById(R.id.search_bar_btn).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/pt_search/search/v1/kgSearchStar.json"));

        search("周");
        // One search must reach all five endpoints, one for each tab plus the banner.
        for (String path : new String[]{"/pt_search/search/v1/searchAll.json", "/pt_search/search/v1/kgSearchStar.json",
                "/pt_search/search/v1/searchMusic.json", "/fx/short_video_search", "/pt_search/search/v1/getSearchBanner.json"}) {
            String p = path;
            Await.until(() -> server.lastRequest(p) != null);
        }
        RecyclerView live = panelList(1, R.id.searchRecyclerView);
        waitFor(() -> texts(live).contains("周深"));
        RecyclerView overview = panelList(0, R.id.searchList);
        waitFor(() -> texts(overview).contains("周星0"));
        // Fails if the music row "周末" never shows in the overview as it scrolls.
        scrollTo(overview, "周末");

        search("周杰");
        // record() returns the newest report line, which must carry the keyword and the capped
        // count "99+".
        Await.until(() -> record("fx_search_result_report") != null);
        assertTrue(record("fx_search_result_report"), record("fx_search_result_report").contains("#周杰#99+#2#1"));
    }

    /** Job 3: the live list asks for the next page when scrolled near its end. */
    @Test
    public void liveListPagesAtItsEnd() {
        // 30 stars plus setUp's one fill more than the first page, so scrolling to the end asks
        // for page 2.
        for (int i = 0; i < 30; i++) {
            server.add("search_stars", "{\"nickname\":\"周星" + i + "\",\"roomId\":" + (2000 + i) + ",\"liveStatus\":1}");
        }
        open();
        search("周");
        RecyclerView live = panelList(1, R.id.searchRecyclerView);
        waitFor(() -> live.getAdapter().getItemCount() > 10);
        live.smoothScrollToPosition(live.getAdapter().getItemCount() - 1);
        Await.until(() -> "2".equals(server.lastRequest("/pt_search/search/v1/kgSearchStar.json").param("page")));
    }

    /** Live tab: a full-match search whose second page holds one star still shows every star after that page. */
    @Test
    public void fullMatchListKeepsEveryStarAfterAShortPage() {
        List<String> names = new ArrayList<>();
        names.add("星光");
        // One full match plus 20 other stars, so the second page holds a single star, as in the
        // test's title.
        server.add("search_stars", "{\"nickname\":\"星光\",\"fullMatch\":1,\"roomId\":3000,\"liveStatus\":1}");
        for (int i = 0; i < 20; i++) {
            names.add("星友" + i);
            server.add("search_stars", "{\"nickname\":\"星友" + i + "\",\"roomId\":" + (3001 + i) + ",\"liveStatus\":1}");
        }
        open();
        search("星");
        RecyclerView live = panelList(1, R.id.searchRecyclerView);
        waitFor(() -> texts(live).contains("星友0"));
        live.smoothScrollToPosition(live.getAdapter().getItemCount() - 1);
        Await.until(() -> "2".equals(server.lastRequest("/pt_search/search/v1/kgSearchStar.json").param("page")));
        ThreadPoolExecutor http = httpWorkers();
        Await.until(() -> http.getActiveCount() == 0);
        // Lets the appended page lay out before the rows are walked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        // RecyclerView binds only the rows on screen, so the test scrolls through every position
        // and gathers texts to see all stars.
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < live.getAdapter().getItemCount(); i++) {
            live.scrollToPosition(i);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            seen.addAll(texts(live));
        }
        assertTrue(seen.toString(), seen.containsAll(names));
    }

    /** Live tab: a second full-match search, scrolled to its end, shows the hot stars again from their first page. */
    @Test
    public void newSearchShowsHotStarsAgainAtItsEnd() {
        server.add("search_stars", "{\"nickname\":\"晨光\",\"fullMatch\":1,\"roomId\":3000,\"liveStatus\":1}");
        for (int i = 0; i < 14; i++) {
            server.add("search_stars", "{\"nickname\":\"晨光友" + i + "\",\"roomId\":" + (3001 + i) + ",\"liveStatus\":1}");
        }
        server.add("category_items", "{\"cid\":4004,\"uiType\":\"star\",\"data\":{\"nickName\":\"晴天歌手\",\"roomId\":31,\"status\":1}}");
        open();
        // Each round's scroll to the end must send one more page-1 request for cid 4004. Reaching
        // 2 in round two shows the new search starts the hot stars from page 1 again.
        for (int round = 1; round <= 2; round++) {
            search("晨光");
            RecyclerView live = panelList(1, R.id.searchRecyclerView);
            waitFor(() -> texts(live).contains("晨光友0"));
            live.smoothScrollToPosition(live.getAdapter().getItemCount() - 1);
            long asked = round;
            Await.until(() -> server.received().stream()
                    .filter(q -> "4004".equals(q.param("cid")) && "1".equals(q.param("page"))).count() == asked);
            Await.until(() -> httpWorkers().getActiveCount() == 0);
            scrollTo(live, "晴天歌手");
            live.scrollToPosition(0);
        }
    }

    /** Live tab, no match: a recommended room's card shows its cover again after the card held a room whose cover could not load. */
    @Test
    public void roomCardShowsItsCoverAgainAfterAFailedOne() {
        server.route("/covers/a.png", r -> "picture");
        CategoryAnchorInfo sunny = new CategoryAnchorInfo();
        sunny.nickName = "晴天歌手";
        sunny.imgPath = server.baseUrl() + "/covers/a.png";
        CategoryAnchorInfo rice = new CategoryAnchorInfo();
        rice.nickName = "稻香歌手";
        // the server has no picture at this address
        rice.imgPath = server.baseUrl() + "/covers/b.png";
        CategoryAnchorInfo other = new CategoryAnchorInfo();
        other.nickName = "七里香歌手";
        open();
        search("无人");
        RecyclerView live = panelList(1, R.id.searchRecyclerView);
        // Waits for the tab's own recommendation request and its reply to be handled, so they
        // cannot later replace the rooms this test sets.
        waitFor(() -> server.lastRequest("/fx/category_star_list") != null);
        ThreadPoolExecutor http = httpWorkers();
        Await.until(() -> http.getActiveCount() == 0);
        ShadowLooper.idleMainLooper();
        // the first card's cover shows a loaded picture, not the placeholder
        Await.Condition showsPicture = () -> {
            // Position 2 is the card checked each time. When Glide cross-fades, the view holds a
            // TransitionDrawable whose layer 1 is the loaded image.
            Drawable shown = ((ImageView) live.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.search_room_card_cover)).getDrawable();
            if (shown instanceof TransitionDrawable) {
                shown = ((TransitionDrawable) shown).getDrawable(1);
            }
            return shown instanceof GlideBitmapDrawable;
        };
        // the live page shows the recommended rooms as its presenter hands them over
        SearchResultAdapter rooms = (SearchResultAdapter) live.getAdapter();
        rooms.setRecommendRooms(Arrays.asList(sunny, other));
        waitFor(() -> texts(live).contains("晴天歌手") && showsPicture.holds());

        rooms.setRecommendRooms(Arrays.asList(rice, other));
        // The failed cover must have been requested and must leave the same card without a loaded
        // picture.
        waitFor(() -> texts(live).contains("稻香歌手") && server.lastRequest("/covers/b.png") != null && !showsPicture.holds());

        // Handing back the first room checks that the card shows its picture again after the
        // failure.
        rooms.setRecommendRooms(Arrays.asList(sunny, other));
        waitFor(() -> texts(live).contains("晴天歌手") && showsPicture.holds());
    }

    /** A topic without content text still shows its row, in the overview and in the topic tab. */
    @Test
    public void topicWithoutContentShowsItsRow() {
        // The topic row has no content field.
        server.add("search_topics", "{\"id\":4,\"detail\":\"周末话题\",\"heat\":3}");
        open();
        search("周");
        RecyclerView overview = panelList(0, R.id.searchList);
        waitFor(() -> texts(overview).contains("周深"));
        scrollTo(overview, "周末话题");
        // Tab 4 is the topic panel.
        RecyclerView topics = panelList(4, R.id.searchRecyclerView);
        waitFor(() -> texts(topics).contains("周末话题"));
    }

    /** A live card's room cover is asked for at the card's size, after its own extension. */
    @Test
    public void roomCoverIsAskedForAtCardSize() {
        server.add("search_stars", "{\"nickname\":\"周笔畅\",\"roomId\":1003,\"liveStatus\":1,\"coverImage\":\""
                + server.baseUrl() + "/v2/fxroomcover/a.jpg\"}");
        open();
        search("周");
        RecyclerView live = panelList(1, R.id.searchRecyclerView);
        waitFor(() -> texts(live).contains("周笔畅"));
        Await.until(() -> server.received().stream().anyMatch(q -> q.path.startsWith("/v2/fxroomcover/")));
        String path = server.received().stream().filter(q -> q.path.startsWith("/v2/fxroomcover/")).findFirst().get().path;
        // The backreference \1 requires the same number for width and height after the original
        // extension, for example a.jpg_240x240.jpg.
        assertTrue(path, path.matches("/v2/fxroomcover/a\\.jpg_(\\d+)x\\1\\.jpg"));
    }

    /** Video tab: at the end of a one-page result the page is not asked for again, so no video shows twice. */
    @Test
    public void videoListEndOfOnePageAsksNoMore() {
        // The 12 videos added here and the one from setUp form a single page.
        for (int i = 0; i < 12; i++) {
            server.add("short_videos", "{\"id\":\"w" + i + "\",\"title\":\"周的舞" + i + "\",\"nick_name\":\"舞者\"}");
        }
        open();
        search("周");
        RecyclerView videos = panelList(3, R.id.result_list);
        waitFor(() -> texts(videos).contains("周末的舞"));
        int shown = videos.getAdapter().getItemCount();
        videos.smoothScrollToPosition(shown - 1);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ThreadPoolExecutor http = httpWorkers();
        Await.until(() -> http.getActiveCount() == 0);
        ShadowLooper.idleMainLooper();
        // The count after scrolling to the end and draining equals the count before, so no page
        // was appended again.
        assertEquals(shown, videos.getAdapter().getItemCount());
    }

    /** Job 4: an anchor enters its room; a song enters only with valid values; a section title switches the tab. */
    @Test
    public void tapsEnterRoomsAndSwitchTabs() {
        open();
        search("周");
        RecyclerView live = panelList(1, R.id.searchRecyclerView);
        waitFor(() -> texts(live).contains("周深"));
        clickRowWith(live, "周深");
        // The star from setUp carries room 1001, and the router receives exactly that one room id.
        assertArrayEquals(new long[]{1001}, LiveRoomRouter.lastIntent().getLongArrayExtra("roomIds"));

        RecyclerView music = panelList(2, R.id.searchRecyclerView);
        waitFor(() -> texts(music).contains("周末") && texts(music).contains("周日"));
        clickRowWith(music, "周末");
        Intent song = LiveRoomRouter.lastIntent();
        assertEquals("周末", song.getStringExtra("songName"));
        // This song has room "0", so tapping it starts nothing new and the router's last intent is
        // still the earlier one.
        clickRowWith(music, "周日");
        assertTrue(song == LiveRoomRouter.lastIntent());

        RecyclerView overview = panelList(0, R.id.searchList);
        waitFor(() -> texts(overview).contains("音乐"));
        scrollTo(overview, "周末的舞");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        clickRowWith(overview, "周末的舞");
        waitFor(() -> !FanxingModule.getStartedComponents().isEmpty());
        // The newest started component is the short-video player, and it carries the search
        // keyword.
        FanxingModule.StartedComponent player = FanxingModule.getStartedComponents().get(FanxingModule.getStartedComponents().size() - 1);
        assertEquals("短视频-播放页", player.name);
        assertEquals("周", player.args.getString("key.search.keyword"));
        overview.scrollToPosition(0);
        waitFor(() -> texts(overview).contains("音乐"));
        View musicTitle = findText(overview, "音乐");
        // Climbs to the row that is a direct child of the list, where the section's "more" control
        // lives.
        while (musicTitle.getParent() != overview) {
            musicTitle = (View) musicTitle.getParent();
        }
        musicTitle.findViewById(R.id.titleMore).performClick();
        // The music section's "more" leads to tab 2.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.search_result_pager)).getCurrentItem());
    }

    /** Type-6 hot words open pages of the larger app (recorded with their extras). */
    @Test
    public void functionHotWordsOpenTheLargerAppsPages() {
        server.add("search_hot_words", "{\"title\":\"玩法广场\",\"value\":\"playSquare\",\"redirectType\":6}");
        server.add("search_hot_words", "{\"title\":\"点歌广场\",\"value\":\"songSquare\",\"redirectType\":6}");
        server.add("search_hot_words", "{\"title\":\"选主播\",\"value\":\"chooseStar\",\"redirectType\":6}");
        open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.search_suggestion_list);
        waitFor(() -> texts(list).contains("选主播"));
        // Only pages opened after this count are checked, so pages recorded earlier in the run do
        // not count.
        int before = MainSdkProxy.getInstance().getOpenedPages().size();
        for (String word : new String[]{"玩法广场", "点歌广场", "选主播"}) {
            View tag = findText(list, word);
            // Each tag's text view may not be clickable itself, so the climb stops at the first
            // ancestor with a click listener.
            while (!tag.hasOnClickListeners()) {
                tag = (View) tag.getParent();
            }
            tag.performClick();
        }
        List<String> pages = MainSdkProxy.getInstance().getOpenedPages();
        assertEquals(Arrays.asList("page 648925488 {from_source=3}", "page 381176693 {}", "page 771460417 {from_source=15}"),
                pages.subList(before, pages.size()));
    }

    /** Job 6: history tags are removed one by one in edit mode, or all at once after the dialog. */
    @Test
    public void historyEditRemovesOneOrAll() {
        storeHistory("[\"新歌\",\"老歌\",\"情歌\"]");
        open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.search_suggestion_list);
        waitFor(() -> texts(list).contains("情歌"));
        list.findViewById(R.id.search_history_edit).performClick();
        View tag = findText(list, "老歌");
        ((ViewGroup) tag.getParent()).getChildAt(1).performClick();
        assertEquals("[\"新歌\",\"情歌\"]", storedHistory());

        list.findViewById(R.id.search_history_clear_all).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(storedHistory());
    }

    /** History is newest first, a repeat moves to the front, and it keeps at most 20 words. */
    @Test
    public void historyOrderAndLimit() {
        open();
        // Words w0 to w21 go in, then w5 again. The limit of 20 drops w0 and w1, and the repeat of
        // w5 moves it to the front: w5, w21, w20, down to w6, then w4, w3, w2.
        for (int i = 0; i < 22; i++) {
            EventBus.getDefault().post(new com.zaltatro.fanxing2.allinone.watch.search.event.SearchFinishEvent(0, "w" + i));
        }
        EventBus.getDefault().post(new com.zaltatro.fanxing2.allinone.watch.search.event.SearchFinishEvent(0, "w5"));
        String stored = storedHistory();
        assertTrue(stored, stored.startsWith("[\"w5\",\"w21\",\"w20\""));
        assertEquals(20, stored.split(",").length);
        assertFalse(stored.contains("\"w1\""));
    }

    /** A hot-rank search event switches to the tab its type names. */
    @Test
    public void searchEventSwitchesTabByType() {
        open();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.search_result_pager);
        // Type 6 switches by name: "video" goes to tab 3, "music" to 2 and "live" to 1. A null
        // type leaves the current tab unchanged.
        EventBus.getDefault().post(new SearchEvent("周", 6, "video"));
        assertEquals(3, pager.getCurrentItem());
        EventBus.getDefault().post(new SearchEvent("周", 6, "music"));
        assertEquals(2, pager.getCurrentItem());
        EventBus.getDefault().post(new SearchEvent("周", 6, "live"));
        assertEquals(1, pager.getCurrentItem());
        EventBus.getDefault().post(new SearchEvent("周", 6, null));
        assertEquals(1, pager.getCurrentItem());
        // the searches' replies land here, not in the next test's start
        ThreadPoolExecutor http = httpWorkers();
        Await.until(() -> http.getActiveCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    private void open() {
        // PageRouter turns the page id into an intent for FragmentSwipeBackActivity, which hosts
        // the search fragment.
        Intent intent = PageRouter.getInstance().buildIntent(RuntimeEnvironment.getApplication(), 968285754, new Bundle());
        activity = Robolectric.buildActivity(FragmentSwipeBackActivity.class, intent).setup().get();
        // as on a phone: touch mode, where clearing the box's focus leaves nothing focused
        View decor = activity.getWindow().getDecorView();
        try {
            // getViewRootImpl and ensureTouchModeLocally are hidden platform methods, so they can
            // only be reached by reflection.
            Object root = View.class.getMethod("getViewRootImpl").invoke(decor);
            Method touchMode = root.getClass().getDeclaredMethod("ensureTouchModeLocally", boolean.class);
            touchMode.setAccessible(true);
            touchMode.invoke(root, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Gives the first layout and the requests sent on open 200 ms of looper time.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    private void search(String keyword) {
        ((EditText) activity.findViewById(R.id.search_bar_edit)).setText(keyword);
        // The clock moves 1100 ms between typing and tapping search.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.search_bar_btn).performClick();
    }

    private RecyclerView panelList(int tab, int listId) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.search_result_pager);
        // Switches tab without animation, and the idle lays the page out. A zero pager width would
        // make the left-edge match below meaningless.
        pager.setCurrentItem(tab, false);
        ShadowLooper.idleMainLooper();
        assertTrue(pager.getWidth() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View panel = pager.getChildAt(i);
            // The pager keeps several pages as children, and the current one starts at scrollX.
            // With a width of 480 and no margin, tab 2 sits at 960.
            if (panel.getLeft() == pager.getScrollX()) {
                return (RecyclerView) panel.findViewById(listId);
            }
        }
        throw new AssertionError("no panel " + tab);
    }

    /** Scrolls the list down until the text shows. */
    private static void scrollTo(RecyclerView list, String text) {
        // Stops when the text shows or when every position has been tried, so a missing text fails
        // the assertion rather than looping forever.
        for (int i = 0; i < list.getAdapter().getItemCount() && !texts(list).contains(text); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(text, texts(list).contains(text));
    }

    /** Waits while the clock runs, so that layout passes happen as on a device. */
    private static void waitFor(Await.Condition condition) {
        Await.until(() -> {
            // Each poll advances the clock 20 ms before checking, so delayed posts and layout
            // passes can run between checks.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return condition.holds();
        });
    }

    /** The HTTP client's worker threads (HttpTransport's executor). */
    private static ThreadPoolExecutor httpWorkers() {
        try {
            // EXECUTOR is private and static, so it is read by reflection with a null target.
            Field workers = HttpTransport.class.getDeclaredField("EXECUTOR");
            workers.setAccessible(true);
            return (ThreadPoolExecutor) workers.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void storeHistory(String json) {
        // commit() writes synchronously, so the history is in place before the page opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("fx_preferences", 0).edit().putString(HISTORY_KEY, json).commit();
    }

    private String storedHistory() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("fx_preferences", 0).getString(HISTORY_KEY, null);
    }

    private static String record(String key) {
        List<String> records = StatisticsReporter.getRecords();
        // Reversed so the newest line comes first, and the first line that starts with key is
        // returned, or null when none does.
        Collections.reverse(records);
        for (String line : records) {
            if (line.startsWith(key)) {
                return line;
            }
        }
        return null;
    }

    private static void clickRowWith(RecyclerView list, String text) {
        View view = findText(list, text);
        // Climbs to the item view that is a direct child of the list, so the row's own click
        // handler runs. The looper is then drained so its effects show.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View findText(View root, String text) {
        // A depth-first search that returns the first exact match and, unlike texts(), also looks
        // inside hidden views.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden rows
        // and texts never count as shown.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
