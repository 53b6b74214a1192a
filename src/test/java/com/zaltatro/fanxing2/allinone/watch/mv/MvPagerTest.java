/*
 * Opens MV 101 of performer 9 among 25 stored MVs and follows the list paging: the first
 * /fx/mv/list request asks page 1 with pageSize 20, reaching item 19 fetches page 2 with the other
 * 5, and reaching item 24 fetches nothing more. Back then needs two presses. The second test
 * checks that type 2 pages from the live list and type 1 from the review list. MvPlayList is
 * static, so values carry over within a test and reset clears them before each one.
 */
package com.zaltatro.fanxing2.allinone.watch.mv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaltatro.fanxing.allinone.watch.mv.helper.MvPlayList;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.mv.ui.NewMvPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;
import testsupport.Await;

/** Job 1: the swipe-through MV screen pages through the performer's list, 20 ids a request. */
@RunWith(RobolectricTestRunner.class)
public class MvPagerTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        MvTestSupport.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pagesThroughTheListAndHintsOnFirstBack() {
        // Stores MVs 101 to 125, 25 in all: one full page of 20 and a second page of 5.
        for (int i = 1; i <= 25; i++) {
            MvTestSupport.addMv(server, 100 + i, 9, "http://v.example/" + i + ".mp4");
        }
        NewMvPlayActivity activity = MvTestSupport.open(101, 0, 9).get();
        Await.until(() -> MvPlayList.mvIds.size() == 20);
        StubServer.Request first = server.lastRequest("/fx/mv/list");
        assertEquals("1", first.param("page"));
        assertEquals("20", first.param("pageSize"));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mv_view_pager);
        assertEquals(20, pager.getAdapter().getCount());

        pager.setCurrentItem(19);
        Await.until(() -> MvPlayList.mvIds.size() == 25);
        assertEquals("2", server.lastRequest("/fx/mv/list").param("page"));
        pager.setCurrentItem(24);
        // Page 2 brought 5 rows, fewer than 20, so the test expects no page 3 request.
        assertEquals(0, pageRequests("3"));

        // The first back press only shows the exit hint; the second finishes the page.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        TextView hint = (TextView) activity.findViewById(R.id.mv_exit_hint_text);
        assertTrue(hint.getText().toString().startsWith("真的要离开吗"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void liveAndReviewTypesPageFromTheirOwnLists() {
        for (int i = 1; i <= 3; i++) {
            JsonObject live = MvTestSupport.addMv(server, 200 + i, 9, "http://v.example/l" + i + ".mp4");
            // contentType 1, 2, 1 for MVs 201 to 203; the type list below shows 2 turning into 1
            // and 1 into 0.
            live.addProperty("contentType", i == 2 ? 2 : 1);
            server.add("liveMvs", live);
            JsonObject review = new JsonObject();
            review.addProperty("reviewId", 300 + i);
            review.addProperty("actorKugouId", 500);
            server.add("mvReviews", review);
        }
        MvTestSupport.open(201, 2, 9);
        Await.until(() -> MvPlayList.mvIds.size() == 3);
        assertEquals("[0, 1, 0]", MvPlayList.mvTypes.toString());

        MvTestSupport.open(201, 1, 9);
        // The list is not cleared between the two opens, so the wait is on its size moving from 3
        // to 4.
        Await.until(() -> MvPlayList.mvIds.size() == 4);
        // 500 is the actorKugouId that every MV from addMv and every review here carries.
        assertEquals("500", server.lastRequest("/fx/mv/review/list").param("kugouId"));
    }

    /**
     * Counts every list request received for the given page.
     */
    private int pageRequests(String page) {
        int n = 0;
        for (StubServer.Request r : server.received()) {
            n += r.path.equals("/fx/mv/list") && page.equals(r.param("page")) ? 1 : 0;
        }
        return n;
    }
}
