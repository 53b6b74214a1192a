/*
 * Calls each concert protocol class directly against a StubServer, checking both the parameters it
 * sends and the parsed result passed to its callback. Tests seed data through ConcertTestSupport,
 * start a request, then block with Await until the callback fires. Most use a Reply recorder
 * through the await helper, while fetchConcerts and the playbill test use inline callbacks. Some
 * tests override a route to return an empty, malformed or failing reply. lastRequest reads back
 * what the latest call to an endpoint sent.
 */
package com.zaltatro.fanxing2.kglive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.kugoulive.entity.KugouLivePlaybillEntity;
import com.zaltatro.fanxing.main.protocol.KugouLiveConcert;
import com.zaltatro.fanxing.pro.base.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing2.kglive.concert.ConcertDetailProtocol;
import com.zaltatro.fanxing2.kglive.concert.ConcertListProtocol;
import com.zaltatro.fanxing2.kglive.concert.ConcertMvListProtocol;
import com.zaltatro.fanxing2.kglive.concert.ConcertProtocol;
import com.zaltatro.fanxing2.kglive.concert.ConcertStatusProtocol;
import com.zaltatro.fanxing2.kglive.concert.PlaybillProtocol;
import com.zaltatro.fanxing2.kglive.concert.PlaybillReviewProtocol;
import com.zaltatro.fanxing2.kglive.concert.VipCheckProtocol;
import com.zaltatro.fanxing2.kglive.entity.KugouLiveConcertList;
import com.zaltatro.fanxing2.kglive.entity.KugouLiveMvListEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.StubServer;
import testsupport.Await;

/** Job 1: each concert request sends its parameters and hands the parsed reply to its callback. */
@RunWith(RobolectricTestRunner.class)
public class ConcertProtocolsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Each test starts signed out; vipCheck signs in on its own.
        GlobalUser.logout();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reply sets result only on success, so this returns null after a failure. The assertNull
     * checks rely on that.
     */
    private <T> T await(ConcertTestSupport.Reply<T> reply) {
        Await.until(() -> reply.done);
        return reply.result;
    }

    @Test
    public void concertListPagedAndNot() {
        // Five concerts whose statuses cycle 1, 2, 0, 1, 2, with start times 1 to 5.
        for (int i = 1; i <= 5; i++) {
            ConcertTestSupport.concert(server, i, i % 3, i);
        }
        ConcertTestSupport.Reply<KugouLiveConcertList> all = new ConcertTestSupport.Reply<>();
        // These arguments are expected to hit the unpaged list endpoint, send kugouId 7 with no
        // offset, and return all five concerts.
        new ConcertListProtocol(RuntimeEnvironment.getApplication()).fetch(7, 0, 1, 2, all);
        assertEquals(5, await(all).list.size());
        assertEquals("7", server.lastRequest("/fx/concert/list").param("kugouId"));
        assertNull(server.lastRequest("/fx/concert/list").param("offset"));

        ConcertTestSupport.Reply<KugouLiveConcertList> paged = new ConcertTestSupport.Reply<>();
        // These arguments are expected to hit the paged endpoint instead, send no kugouId, and
        // return two of the five.
        new ConcertListProtocol(RuntimeEnvironment.getApplication()).fetch(0, 1, 3, 2, paged);
        assertEquals(2, await(paged).list.size());
        assertNull(server.lastRequest("/fx/concert/list_paged").param("kugouId"));
    }

    @Test
    public void pagingDefaultsAndEmptyReply() {
        ConcertTestSupport.Reply<KugouLiveConcertList> reply = new ConcertTestSupport.Reply<>();
        // A negative offset and size are expected to go out as offset 0 and size 20.
        new ConcertListProtocol(RuntimeEnvironment.getApplication()).fetch(0, 1, -5, -1, reply);
        await(reply);
        StubServer.Request sent = server.lastRequest("/fx/concert/list_paged");
        assertEquals("0", sent.param("offset"));
        assertEquals("20", sent.param("size"));
        // No concerts are seeded, so the parsed list is expected to be empty rather than null.
        assertTrue(reply.result.list.isEmpty());

        // With an empty body, await returns null whether the callback gets success with null or a
        // failure.
        server.route("/fx/concert/list_paged", r -> StubServer.ok(""));
        ConcertTestSupport.Reply<KugouLiveConcertList> empty = new ConcertTestSupport.Reply<>();
        new ConcertListProtocol(RuntimeEnvironment.getApplication()).fetch(0, 1, 0, 0, empty);
        assertNull(await(empty));
    }

    /**
     * Uses an inline callback because ConcertProtocol takes the ProtocolCallback from the pro.base
     * package, not the one Reply implements. A failure leaves out[0] null, so this returns null.
     */
    private List<KugouLiveConcert> fetchConcerts(int pageOffset, int offset, int size) {
        // Single-element arrays let the anonymous callback store values that this method then
        // reads.
        final Object[] out = new Object[1];
        final boolean[] done = new boolean[1];
        new ConcertProtocol(RuntimeEnvironment.getApplication(), pageOffset).fetchConcerts(0, 1, offset, size,
                new ProtocolCallback<List<KugouLiveConcert>>() {
                    @Override
                    public void success(List<KugouLiveConcert> result) {
                        out[0] = result;
                        done[0] = true;
                    }

                    @Override
                    public void fail(int code, String msg, StreamError error) {
                        done[0] = true;
                    }
                });
        Await.until(() -> done[0]);
        @SuppressWarnings("unchecked")
        List<KugouLiveConcert> list = (List<KugouLiveConcert>) out[0];
        return list;
    }

    @Test
    public void concertsToppedUpWithEndedOnes() {
        // One concert with status 0, one with status 1, and four with status 2.
        ConcertTestSupport.concert(server, 1, 0, 1);
        ConcertTestSupport.concert(server, 2, 1, 2);
        for (int i = 3; i <= 6; i++) {
            ConcertTestSupport.concert(server, i, 2, i);
        }
        // Asks for 4 when only two concerts are not ended, so the protocol is expected to top up
        // with a second request.
        List<KugouLiveConcert> list = fetchConcerts(0, 0, 4);
        assertEquals(4, list.size());
        assertEquals(1, list.get(0).concertId);
        assertEquals(3, list.get(2).concertId);
        // The last list request is the top-up: status 2, size 2 (4 asked minus 2 found) and offset
        // 0. That is why ids 1 and 2 come first and 3 is third.
        StubServer.Request second = server.lastRequest("/fx/concert/list");
        assertEquals("2", second.param("status"));
        assertEquals("2", second.param("size"));
        assertEquals("0", second.param("offset"));
    }

    @Test
    public void mergeRules() {
        for (int i = 1; i <= 6; i++) {
            ConcertTestSupport.concert(server, i, 2, i);
        }
        // Nothing live: the ended ones page on from pageOffset.
        List<KugouLiveConcert> page = fetchConcerts(2, 4, 3);
        // The three ended concerts starting from the third stored one.
        assertEquals(Arrays.asList(3L, 4L, 5L), ids(page));
        // The first request fails: the second one serves the whole page.
        ConcertTestSupport.concert(server, 7, 0, 7);
        // Status 2 requests get the first two stored ended concerts; all other requests get a 500.
        server.route("/fx/concert/list", r -> "2".equals(r.param("status"))
                ? StubServer.ok(server.where("concerts", "status", 2).subList(0, 2)) : StubServer.error(500, "busy"));
        assertEquals(Arrays.asList(1L, 2L), ids(fetchConcerts(0, 0, 2)));
    }

    private static List<Long> ids(List<KugouLiveConcert> list) {
        Long[] out = new Long[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i).concertId;
        }
        return Arrays.asList(out);
    }

    @Test
    public void concertDetailAndMvList() {
        // The detail reply must carry this added summaryContent along with the cover image and
        // start time set by concert().
        ConcertTestSupport.concert(server, 9, 1, 1000).addProperty("summaryContent", "About");
        ConcertTestSupport.Reply<KugouLiveConcert> detail = new ConcertTestSupport.Reply<>();
        new ConcertDetailProtocol(RuntimeEnvironment.getApplication()).fetch(9, detail);
        KugouLiveConcert c = await(detail);
        assertEquals(9, c.concertId);
        assertEquals("http://img.example/9.jpg", c.coverImg);
        assertEquals("About", c.summaryContent);
        assertEquals(1000, c.startTime);

        // Two MVs for different concerts, so a fetch for concert 9 must yield only mvId 31.
        server.add("concertMvs", "{\"concertId\":9,\"mvId\":31,\"title\":\"Song\"}");
        server.add("concertMvs", "{\"concertId\":8,\"mvId\":32,\"title\":\"Other\"}");
        ConcertTestSupport.Reply<KugouLiveMvListEntity> mvs = new ConcertTestSupport.Reply<>();
        new ConcertMvListProtocol(RuntimeEnvironment.getApplication()).fetch(9, mvs);
        assertEquals(1, await(mvs).list.size());
        assertEquals(31, mvs.result.list.get(0).mvId);
    }

    @Test
    public void mvListReplyThatIsNoListGivesNull() {
        // An empty JSON object where a list is expected must reach the caller as no result.
        server.route("/fx/concert/mv_list", r -> StubServer.ok(new JsonObject()));
        ConcertTestSupport.Reply<KugouLiveMvListEntity> mvs = new ConcertTestSupport.Reply<>();
        new ConcertMvListProtocol(RuntimeEnvironment.getApplication()).fetch(9, mvs);
        assertNull(await(mvs));
    }

    @Test
    public void bookedStatusMap() {
        // Only concert 2 is booked, by kugouId 5.
        server.add("concertOrders", "{\"kugouId\":5,\"concertId\":2}");
        ConcertTestSupport.Reply<Map<String, Boolean>> reply = new ConcertTestSupport.Reply<>();
        // The result map is keyed by concert id as a string. An unbooked id maps to false rather
        // than being absent.
        new ConcertStatusProtocol(RuntimeEnvironment.getApplication()).fetch(5, Arrays.asList(1L, 2L), reply);
        Map<String, Boolean> map = await(reply);
        assertEquals(Boolean.FALSE, map.get("1"));
        assertEquals(Boolean.TRUE, map.get("2"));
        assertEquals("GET", server.lastRequest("/fx/concert/status").method);

        // An unparseable body must give a non-null empty map; a null result would make isEmpty
        // throw.
        server.route("/fx/concert/status", r -> StubServer.ok("not json"));
        ConcertTestSupport.Reply<Map<String, Boolean>> bad = new ConcertTestSupport.Reply<>();
        new ConcertStatusProtocol(RuntimeEnvironment.getApplication()).fetch(5, Arrays.asList(1L), bad);
        assertTrue(await(bad).isEmpty());
    }

    @Test
    public void vipCheck() {
        // Signs in user 3, whose kugouId is 103. fetch takes no id, so the protocol reads it from
        // the signed-in user.
        ConcertTestSupport.login(server, 3);
        server.add("concertVips", "{\"kugouId\":103}");
        ConcertTestSupport.Reply<Boolean> vip = new ConcertTestSupport.Reply<>();
        new VipCheckProtocol(RuntimeEnvironment.getApplication()).fetch(vip);
        assertTrue(await(vip));
        assertEquals("103", server.lastRequest("/fx/concert/vip_check").param("kugouId"));

        // A reply without a VIP answer is expected to count as false rather than fail.
        server.route("/fx/concert/vip_check", r -> StubServer.ok("{}"));
        ConcertTestSupport.Reply<Boolean> bad = new ConcertTestSupport.Reply<>();
        new VipCheckProtocol(RuntimeEnvironment.getApplication()).fetch(bad);
        assertFalse(await(bad));
    }

    /**
     * Builds a show row with type 1. PlaybillBookingTest uses type 0 for the header entity placed
     * before rows.
     */
    private static String playbill(long concertId, int status, long startTime) {
        return "{\"concertId\":" + concertId + ",\"concertType\":1,\"type\":1,\"status\":" + status + ",\"startTime\":" + startTime + "}";
    }

    @Test
    public void playbillWithSecondPageAndHistory() {
        for (int i = 1; i <= 5; i++) {
            // Ids 1 to 3 get status 2 and ids 4 and 5 get status 1, with start times 1 ms apart so
            // all share one year key.
            server.add("playbill", playbill(i, i > 3 ? 1 : 2, 1500000000000L + i));
        }
        final boolean[] started = new boolean[1];
        final Object[] out = new Object[1];
        // PlaybillCallback adds onStart to success and fail, and the test checks that it was
        // called.
        new PlaybillProtocol(RuntimeEnvironment.getApplication()).fetch(new PlaybillProtocol.PlaybillCallback<Map<String, List<KugouLivePlaybillEntity>>>() {
            @Override
            public void onStart() {
                started[0] = true;
            }

            @Override
            public void success(Map<String, List<KugouLivePlaybillEntity>> result) {
                out[0] = result;
            }

            @Override
            public void fail(int code, String msg, StreamError error) {
            }
        }, 1, 3);
        Await.until(() -> out[0] != null);
        assertTrue(started[0]);
        @SuppressWarnings("unchecked")
        List<KugouLivePlaybillEntity> rows = ((Map<String, List<KugouLivePlaybillEntity>>) out[0]).get("2017");
        // Status 2 rows come first, latest start first, followed by status 1 rows in start order:
        // 3, 2, 1, 4, 5.
        assertEquals(Arrays.asList(3L, 2L, 1L, 4L, 5L), playbillIds(rows));
        assertEquals("1", server.lastRequest("/fx/concert/playbill").param("page"));

        ConcertTestSupport.Reply<Map<String, List<KugouLivePlaybillEntity>>> history = new ConcertTestSupport.Reply<>();
        // Asks for history before concert 2's start time, so only concert 1 comes back. That time
        // is sent as the times parameter.
        new PlaybillReviewProtocol(RuntimeEnvironment.getApplication()).fetch(history, 1, 0, 5, 1500000000000L + 2);
        assertEquals(Arrays.asList(1L), playbillIds(await(history).get("2017")));
        assertEquals("1500000000002", server.lastRequest("/fx/concert/playbill").param("times"));
    }

    private static List<Long> playbillIds(List<KugouLivePlaybillEntity> rows) {
        Long[] out = new Long[rows.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = rows.get(i).getConcertId();
        }
        return Arrays.asList(out);
    }
}
