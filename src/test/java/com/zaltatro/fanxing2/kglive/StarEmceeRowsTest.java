/*
 * Tests the star-emcee list adapter with booking status fetched from StubServer. One order for
 * user 5 and concert 2 is seeded. ConcertStatusProtocol then fetches the booked map for concerts 2
 * and 3, and once its Reply reports done the map goes to a StarEmceeAdapter. The adapter holds
 * four concerts with statuses 0, 1, 1 and 2. Rows are built through getView, and the test checks
 * their labels, the replay time and limit badge, and which clicks reach the listener.
 */
package com.zaltatro.fanxing2.kglive;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.main.protocol.KugouLiveConcert;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.kglive.concert.ConcertStatusProtocol;
import com.zaltatro.fanxing2.kglive.staremcee.StarEmceeAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.StubServer;
import testsupport.Await;

/** Star-emcee rows: booked state from the status map, live and replay rows, clicks to the host. */
@RunWith(RobolectricTestRunner.class)
public class StarEmceeRowsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, which tearDown stops.
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Start time and videoLimit are fixed, so only the id and the status differ between rows.
     */
    private static KugouLiveConcert concert(long id, int status) {
        KugouLiveConcert c = new KugouLiveConcert();
        c.concertId = id;
        c.status = status;
        c.title = "Concert " + id;
        c.singer = "Singer";
        c.startTime = 1500000000000L;
        c.videoLimit = 1;
        return c;
    }

    @Test
    public void rowsShowBookedStateAndReportClicks() {
        server.add("concertOrders", "{\"kugouId\":5,\"concertId\":2}");
        ConcertTestSupport.Reply<Map<String, Boolean>> status = new ConcertTestSupport.Reply<>();
        // The protocol only needs a context, so this activity is built but never set up.
        new ConcertStatusProtocol(Robolectric.buildActivity(Activity.class).get()).fetch(5, Arrays.asList(2L, 3L), status);
        // fetch answers on another thread, so the test blocks until the reply flags done before it
        // uses the map.
        Await.until(() -> status.done);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StarEmceeAdapter adapter = new StarEmceeAdapter(activity);
        // The row with status 0 is the live row. The two status-1 rows differ only by the map,
        // where concert 2 is booked and concert 3 is not. The status-2 row is the replay row.
        adapter.setData(Arrays.asList(concert(1, 0), concert(2, 1), concert(3, 1), concert(4, 2)));
        adapter.setSubscribeMap(status.result);
        final List<Integer> clicks = new ArrayList<>();
        adapter.setOnItemClickListener((view, position) -> clicks.add(position));
        FrameLayout parent = new FrameLayout(activity);

        View live = adapter.getView(0, null, parent);
        assertEquals("进入现场", text(live, R.id.star_emcee_live_action_text));
        assertEquals("正在直播", text(live, R.id.star_emcee_live_time));
        assertEquals("已预约", text(adapter.getView(1, null, parent), R.id.star_emcee_live_action_text));
        View notBooked = adapter.getView(2, null, parent);
        assertEquals("预约直播", text(notBooked, R.id.star_emcee_live_action_text));
        View replay = adapter.getView(3, null, parent);
        // The expected time comes from the adapter's own formatTime with the same start time and
        // limit, so the check follows that format whatever it is.
        assertEquals(adapter.formatTime(1500000000000L, 1), text(replay, R.id.star_emcee_video_time));
        assertEquals(View.VISIBLE, replay.findViewById(R.id.star_emcee_video_limit).getVisibility());

        // The clicks should report exactly [2, 3]: one from the action text of the row that is not
        // booked, and one from the whole replay row.
        notBooked.findViewById(R.id.star_emcee_live_action_text).performClick();
        replay.performClick();
        assertEquals(Arrays.asList(2, 3), clicks);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
