/*
 * Drives the concert list host activity under Robolectric against a StubServer. setUp signs in
 * user 8 through the login activity, then seeds four concerts, one MV for concert 3, and a
 * playbill of one upcoming and 25 ended shows. Each test calls open to build the host and take its
 * two ListViews from the content root's first child, waiting until both have loaded. The row
 * helper scrolls so a position is laid out before its view is read, and text reads a TextView
 * inside that row. Tests check row text, booking from either list, and the intents started by
 * tapping rows.
 */
package com.zaltatro.fanxing2.kglive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.router.LiveRoomRouter;
import com.zaltatro.fanxing2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;
import start.ConcertListHost;
import start.ReplayHost;
import testsupport.Await;

/** The concert lists in their example host: both lists show, the playbill history pages, book, enter, replay. */
@RunWith(RobolectricTestRunner.class)
public class ConcertListsTest {
    /**
     * Milliseconds in one day, used to space concert start times a day apart.
     */
    private static final long DAY = 86400000L;
    private StubServer server;
    private ConcertListHost host;
    private ListView playbill;
    private ListView starEmcee;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Seeds user 8 with kugouId 808. The wait below holds until GlobalUser reports that
        // kugouId, and the booking test later counts orders by it.
        server.add("users", "{\"userId\":8,\"kugouId\":808,\"nickName\":\"bo\",\"token\":\"t8\"}");
        // Launches the login activity with userId 8 so the app signs in. The next line blocks
        // until GlobalUser shows the matching kugouId.
        Robolectric.buildActivity(KgUserLoginAndRegActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KgUserLoginAndRegActivity.class).putExtra("userId", 8L)).setup();
        Await.until(() -> GlobalUser.getKugouId() == 808);
        long now = 1781000000000L; // June 2026: the playbill's rows stay in one year
        // Concerts 1 to 4 get statuses 0, 1, 2 and 1. Only concert 1 gets a roomId, and the entry
        // test expects it in the live room intent.
        ConcertTestSupport.concert(server, 1, 0, now).addProperty("roomId", 5001);
        ConcertTestSupport.concert(server, 2, 1, now + DAY);
        ConcertTestSupport.concert(server, 3, 2, now - DAY);
        ConcertTestSupport.concert(server, 4, 1, now + 2 * DAY);
        // Gives concert 3 an MV with a play URL, which the replay test expects in the replay
        // intent.
        server.add("concertMvs", "{\"concertId\":3,\"mvId\":31,\"playUrls\":[\"http://v.example/c3.mp4\"]}");
        server.add("playbill", "{\"concertId\":2,\"type\":1,\"status\":1,\"concertType\":1,\"title\":\"Coming\",\"singer\":\"S\",\"startTime\":" + (now + DAY) + "}");
        // Adds 25 ended playbill rows, each a day earlier than the last. The test first reads
        // Ended 20 and Coming at rows 20 and 21, and sees Ended 21 to 25 only after the history
        // has paged in.
        for (int i = 1; i <= 25; i++) {
            server.add("playbill", "{\"concertId\":" + (100 + i) + ",\"type\":1,\"status\":2,\"concertType\":1,\"title\":\"Ended " + i
                    + "\",\"singer\":\"S\",\"startTime\":" + (now - i * DAY) + "}");
        }
    }

    @After
    public void tearDown() {
        // Logging out here means the next test does not inherit this test's signed-in user.
        server.stop();
        GlobalUser.logout();
    }

    /**
     * Builds a new host on every call, so the second call in the booking test reloads both lists
     * from the server.
     */
    private void open() {
        host = Robolectric.buildActivity(ConcertListHost.class).setup().get();
        // The casts assume the content's first child is a container holding the playbill list
        // first and the star emcee list second.
        ViewGroup lists = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        playbill = (ListView) lists.getChildAt(0);
        starEmcee = (ListView) lists.getChildAt(1);
        // Loading is asynchronous, so this waits for both adapters to fill. The star emcee list
        // must show exactly one row per seeded concert.
        Await.until(() -> playbill.getCount() > 0 && starEmcee.getCount() == 4);
    }

    /** Scrolls the list to the row and gives the row's view. */
    private static View row(ListView list, int position) {
        // setSelection only takes effect after a layout pass, so the main looper is idled before
        // the child is read.
        list.setSelection(position);
        ShadowLooper.idleMainLooper();
        // ListView children cover only the visible rows, so the position is offset by the first
        // visible one. For example, position 21 with rows 15 onward visible reads child 6.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bothListsShowAndThePlaybillHistoryPages() {
        open();
        // Row 0 is read through the live title view and row 3 through the video title view. So
        // concert 1 must come first, and concert 3, the one with an MV, last.
        assertEquals("Concert 1", text(row(starEmcee, 0), R.id.star_emcee_live_title));
        assertEquals("Concert 3", text(row(starEmcee, 3), R.id.star_emcee_video_title));
        assertEquals("2026年", text(row(playbill, 0), R.id.playbill_year));
        assertEquals("Ended 20", text(row(playbill, 20), R.id.playbill_title));
        assertEquals("Coming", text(row(playbill, 21), R.id.playbill_title));
        // The count reaches 27 once the history page has loaded: one year header, the upcoming
        // show and all 25 ended shows.
        Await.until(() -> playbill.getCount() == 27);
        assertEquals("Ended 25", text(row(playbill, 26), R.id.playbill_title));
    }

    @Test
    public void bookedAsTheSignedInUserTheStarEmceeListShowsItBooked() {
        open();
        // Row 21 is the upcoming show, concert 2, which is booked here as the signed-in user.
        TextView reserve = row(playbill, 21).findViewById(R.id.playbill_reserve_button);
        reserve.performClick();
        Await.until(() -> "已预约".equals(reserve.getText().toString()));
        // Exactly one order for kugouId 808 shows that the click reached the server once.
        assertEquals(1, server.where("concertOrders", "kugouId", 808).size());
        // Reopening reloads both lists, so row 1 of the star emcee list is expected to show the
        // booking made from the playbill.
        open();
        Await.until(() -> "已预约".equals(text(row(starEmcee, 1), R.id.star_emcee_live_action_text)));
        // Booking row 2 from the star emcee list adds the second order counted below.
        row(starEmcee, 2).findViewById(R.id.star_emcee_live_action_text).performClick();
        Await.until(() -> "已预约".equals(text(row(starEmcee, 2), R.id.star_emcee_live_action_text)));
        assertEquals(2, server.where("concertOrders", "kugouId", 808).size());
    }

    @Test
    public void entersTheLiveRoomAndOpensTheReplay() {
        open();
        // Concert 1 carries roomId 5001. The click routes to the live room, and the router's last
        // intent holds the id as a string.
        row(starEmcee, 0).findViewById(R.id.star_emcee_live_action_text).performClick();
        assertEquals("5001", LiveRoomRouter.lastIntent().getStringExtra("roomId"));
        // Starting the replay need not happen at once, so the test waits until an activity has
        // been started before reading it.
        row(starEmcee, 3).performClick();
        Await.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent replay = shadowOf(host).getNextStartedActivity();
        assertEquals(ReplayHost.class.getName(), replay.getComponent().getClassName());
        assertEquals("http://v.example/c3.mp4", replay.getStringExtra(ReplayHost.EXTRA_URL));
    }
}
