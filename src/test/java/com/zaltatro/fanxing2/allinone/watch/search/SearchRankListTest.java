/*
 * Exercises the search page's rank lists against the stub server. setUp stores user 7, signs in
 * through the login activity and registers the test on EventBus; onEvent keeps every posted event
 * in order, and last finds the newest of a type. openRankPage adds a SearchRankListFragment of a
 * given type to a bare activity and waits for rows, and the tests then read row text, tap rows or
 * drive the loaders directly with a Recorder of their callbacks. SearchNavigator is called
 * directly to check each redirect type. tearDown unregisters, signs out and stops the server.
 */
package com.zaltatro.fanxing2.allinone.watch.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.event.FxChangeTabEventByCid;
import com.zaltatro.fanxing.modul.search.event.SearchEvent;
import com.zaltatro.fanxing.router.LiveRoomRouter;
import com.zaltatro.fanxing.user.MainSdkProxy;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.search.adapter.SearchRankListClassifyAdapter;
import com.zaltatro.fanxing2.allinone.watch.search.callback.SearchCallbacks;
import com.zaltatro.fanxing2.allinone.watch.search.event.CloseSearchEvent;
import com.zaltatro.fanxing2.allinone.watch.search.helper.SearchNavigator;
import com.zaltatro.fanxing2.allinone.watch.search.loader.BaseSearchLoader;
import com.zaltatro.fanxing2.allinone.watch.search.loader.HotSearchLoader;
import com.zaltatro.fanxing2.allinone.watch.search.loader.HourRankLoader;
import com.zaltatro.fanxing2.allinone.watch.search.loader.LiveHourRankLoader;
import com.zaltatro.fanxing2.allinone.watch.search.loader.TopVideoLoader;
import com.zaltatro.fanxing2.allinone.watch.search.ui.SearchRankListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.StubServer;
import testsupport.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rank lists of the search page: their pages, loaders and taps. */
@RunWith(RobolectricTestRunner.class)
public class SearchRankListTest {
    private StubServer server;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.add("users", "{\"userId\":7,\"kugouId\":70,\"nickName\":\"me\",\"token\":\"t7\"}");
        // Building the login activity with userId 7 signs that user in; the wait below holds until
        // it has.
        Robolectric.buildActivity(KgUserLoginAndRegActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KgUserLoginAndRegActivity.class).putExtra("userId", 7L)).setup();
        Await.until(GlobalUser::isLogin);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        GlobalUser.logout();
        server.stop();
    }

    /**
     * The Object parameter lets EventBus's event inheritance deliver every posted event here.
     */
    public void onEvent(Object event) {
        events.add(event);
    }

    /** Job 5: every rank tab shows the list its type names. */
    @Test
    public void eachRankTabShowsItsList() {
        server.add("hot_keywords", "{\"showKeywords\":\"夏日歌会\",\"redirectType\":\"search\",\"searchKeywords\":\"夏日\",\"tabType\":\"live\"}");
        server.add("hour_rank", "{\"nickName\":\"小鹿\",\"roomId\":11,\"status\":1,\"cost\":5}");
        server.add("hot_topics", "{\"id\":3,\"content\":\"#毕业季\",\"heat\":20}");
        server.add("category_items", "{\"cid\":1001,\"uiType\":\"star\",\"data\":{\"nickName\":\"竖屏阿星\",\"roomId\":12,\"status\":1}}");
        server.add("top_videos", "{\"title\":\"热门视频一\",\"nickName\":\"阿花\",\"dynamicId\":\"d1\"}");
        // Each type is expected to show the first row of its own data: 0 keywords, 1 hour rank, 3
        // topics, 4 category items, 5 top videos; type 2 is not opened here.
        assertEquals("夏日歌会", firstRowText(0, R.id.tv_hot_keyword));
        assertEquals("小鹿", firstRowText(1, R.id.search_hour_rank_nick_name));
        assertEquals("#毕业季", firstRowText(3, R.id.search_topic_content));
        assertEquals("竖屏阿星", firstRowText(4, R.id.search_anchor_name));
        assertEquals("热门视频一", firstRowText(5, R.id.video_title));
    }

    /** The configured new-star key gives its tab, which opens the list of type 2. */
    @Test
    public void newStarKeyGivesItsTab() {
        // Two configured keys give two tabs, the second titled 新星榜 and typed 2.
        ConfigManager.getInstance().set("fx.switch.get_search_rank_tabs", "hour_rank,new_star");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchRankListClassifyAdapter adapter = new SearchRankListClassifyAdapter(activity, activity.getSupportFragmentManager(), 3);
        assertEquals(2, adapter.getCount());
        assertEquals("新星榜", adapter.getPageTitle(1));
        assertEquals(2, adapter.getItem(1).getArguments().getInt(SearchRankListFragment.KEY_TYPE));
    }

    /** A topic row opens the larger app's topic page (482876843), recorded with the topic and its source. */
    @Test
    public void topicRowOpensTheTopicPage() {
        server.add("hot_topics", "{\"id\":3,\"content\":\"#毕业季\",\"heat\":20}");
        openRankPage(3).getChildAt(0).performClick();
        List<String> pages = MainSdkProxy.getInstance().getOpenedPages();
        // The last opened page records the topic content and source 5.
        assertEquals("page 482876843 {key_dynamic_topic_content=#毕业季, key_dynamic_topic_source=5}", pages.get(pages.size() - 1));
    }

    /** A loader reports onStart, then onResult, onEmpty or onError; a second load waits for the first. */
    @Test
    public void loaderReportsStartThenOneOutcome() {
        Recorder recorder = new Recorder();
        BaseSearchLoader loader = new HourRankLoader(recorder, FragmentActivity.class);
        // Two loads in a row on an empty hour rank; only one start and one empty are expected.
        loader.load();
        loader.load();
        Await.until(() -> recorder.calls.size() == 2);
        assertEquals("[start, empty]", recorder.calls.toString());

        server.add("hour_rank", "{\"nickName\":\"下播了\",\"roomId\":21,\"status\":0}");
        server.add("hour_rank", "{\"nickName\":\"在播\",\"roomId\":22,\"status\":2}");
        Recorder live = new Recorder();
        new LiveHourRankLoader(live, FragmentActivity.class).load();
        Await.until(() -> live.calls.size() == 2);
        // Of two rows with status 0 and 2, the live loader is expected to pass one.
        assertEquals("[start, result 1]", live.calls.toString());

        // A 500 on the top-video path must end in onError after onStart.
        server.route("/gamelive/history/topVideoList", r -> StubServer.error(500, "busy"));
        Recorder failed = new Recorder();
        new TopVideoLoader(failed, FragmentActivity.class).load();
        Await.until(() -> failed.calls.size() == 2);
        assertEquals("[start, error]", failed.calls.toString());
    }

    /** A hot-search reply without data reports empty, not silence. */
    @Test
    public void hotSearchWithoutDataReportsEmpty() {
        // The reply carries null data.
        server.route("/pt_search/search/v1/getHotSearchInfoV2.json", r -> StubServer.ok(JsonNull.INSTANCE));
        Recorder recorder = new Recorder();
        new HotSearchLoader(recorder, FragmentActivity.class).load();
        Await.until(() -> recorder.calls.size() == 2);
        assertEquals("[start, empty]", recorder.calls.toString());
    }

    /** Hot keyword rows act by their redirect type. */
    @Test
    public void hotKeywordTapActsByRedirectType() {
        server.add("hot_keywords", "{\"showKeywords\":\"搜这个\",\"redirectType\":\"search\",\"searchKeywords\":\"夏日\",\"tabType\":\"music\"}");
        server.add("hot_keywords", "{\"showKeywords\":\"进房\",\"redirectType\":\"liveRoom\",\"roomId\":88}");
        server.add("hot_keywords", "{\"showKeywords\":\"分类\",\"redirectType\":\"liveCategory\",\"categoryId\":5}");
        RecyclerView list = openRankPage(0);
        list.getChildAt(0).performClick();
        // The search row posts its searchKeywords, not its showKeywords, with source 6 and its
        // tabType.
        SearchEvent search = last(SearchEvent.class);
        assertEquals("夏日", search.keyword);
        assertEquals(6, search.src);
        assertEquals("music", search.tabType);

        list.getChildAt(1).performClick();
        // The room row opens the live room with the rank-list source.
        assertEquals(Source.FA_SEARCH_RANK_LIST.toString(), LiveRoomRouter.lastIntent().getStringExtra("source"));

        list.getChildAt(2).performClick();
        // A category row posts CloseSearchEvent just before the tab change, which carries
        // categoryId 5 as cid.
        assertTrue(events.get(events.size() - 2) instanceof CloseSearchEvent);
        assertEquals(5, last(FxChangeTabEventByCid.class).cid);
    }

    /** SearchNavigator acts by redirect type; an unknown type does nothing. */
    @Test
    public void dispatchActsByRedirectType() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Type 1 opens room 66 through LiveRoomRouter with pageType 901.
        SearchNavigator.dispatchSearchAction(app, 1, "房间", "66", Source.FA_HOT_SEARCH, 0, 7);
        assertEquals(901, LiveRoomRouter.lastIntent().getIntExtra("pageType", 0));

        // Type 2 starts an activity whose data is the URL.
        SearchNavigator.dispatchSearchAction(app, 2, "网页", "https://h5.example/a", Source.FA_HOT_SEARCH, 0, 7);
        Intent web = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("https://h5.example/a", web.getDataString());

        // Type 8 posts a search for the keyword, with src taken from the last argument, 7.
        SearchNavigator.dispatchSearchAction(app, 8, "词", "周深", Source.FA_HOT_SEARCH, 0, 7);
        assertEquals("周深", last(SearchEvent.class).keyword);
        assertEquals(7, last(SearchEvent.class).src);

        // An unknown type 9 posts no event and starts nothing; getNextStartedActivity already took
        // the web intent, so null below means nothing new.
        int before = events.size();
        SearchNavigator.dispatchSearchAction(app, 9, "无", "1", Source.FA_HOT_SEARCH, 0, 7);
        assertEquals(before, events.size());
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    private String firstRowText(int type, int textId) {
        RecyclerView list = openRankPage(type);
        return ((TextView) list.getChildAt(0).findViewById(textId)).getText().toString();
    }

    /**
     * Source 3 and a fixed title; only the type varies between tests.
     */
    private RecyclerView openRankPage(int type) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt(SearchRankListFragment.KEY_TYPE, type);
        args.putString(SearchRankListFragment.KEY_TITLE, "榜");
        args.putInt(SearchRankListFragment.KEY_FROM_SOURCE, 3);
        SearchRankListFragment fragment = new SearchRankListFragment();
        fragment.setArguments(args);
        // commitNow creates the fragment view at once, so getView below is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.search_rank_list);
        // Waits for the loader's rows; a list that stays empty keeps this waiting.
        Await.until(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        return list;
    }

    /**
     * Scans from the newest event back; throws an AssertionError when none has the type.
     */
    private <T> T last(Class<T> type) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (type.isInstance(events.get(i))) {
                return type.cast(events.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Records the loader callbacks as strings in call order, with the row count for results.
     */
    private static class Recorder implements SearchCallbacks.ResultListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onResult(List<?> data) {
            calls.add("result " + data.size());
        }

        @Override
        public void onError() {
            calls.add("error");
        }

        @Override
        public void onEmpty() {
            calls.add("empty");
        }
    }
}
