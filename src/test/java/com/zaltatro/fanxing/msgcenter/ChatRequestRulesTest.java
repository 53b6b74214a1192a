/*
 * Checks two batching rules in ChatApi against the stub server. deleteTagsBatched splits 45
 * message tags into delete requests of at most 20, and each request carries the user id and a
 * non-empty signature. fetchStatusBatched splits 25 ids into status requests of at most 10 and
 * reports one merged map through its callback. Batches may complete in any order, so the test
 * sorts batch sizes and only bounds the number of placeholders.
 */
package com.zaltatro.fanxing.msgcenter;

import android.util.Pair;

import com.google.gson.JsonParser;
import com.zaltatro.fanxing.allinone.watch.msgcenter.chat.ChatApi;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgCenterStatusEntity;
import com.zaltatro.fanxing.base.global.GlobalUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;
import testsupport.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 9 (message tags deleted in batches of 20) and the online-status batches of 10 and their merge. */
@RunWith(RobolectricTestRunner.class)
public class ChatRequestRulesTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Logs in as MsgTestSupport.ME, the user id each tag-delete request is expected to carry.
        MsgTestSupport.login();
    }

    @After
    public void tearDown() {
        GlobalUser.logout();
        server.stop();
    }

    /**
     * Filters everything the server received by exact path, keeping the order of arrival.
     */
    private List<StubServer.Request> requests(String path) {
        List<StubServer.Request> out = new ArrayList<>();
        for (StubServer.Request r : server.received()) {
            if (r.path.equals(path)) {
                out.add(r);
            }
        }
        return out;
    }

    @Test
    public void tagsAreDeletedInBatchesOfTwenty() {
        List<Pair<String, String>> pairs = new ArrayList<>();
        // All 45 tags share one conversation tag and have msgids 0 to 44, so only the batching
        // splits them.
        for (int i = 0; i < 45; i++) {
            server.add("msg_tags", "{\"tag\":\"fxchat:1_2\",\"msgid\":\"" + i + "\"}");
            pairs.add(new Pair<>("fxchat:1_2", String.valueOf(i)));
        }
        ChatApi.deleteTagsBatched(MsgTestSupport.ME, pairs);

        // Waits for both three requests and an empty store, so the deletions have actually been
        // applied and not just sent.
        Await.until(() -> requests("/fx/msg_tag_delete").size() == 3 && server.store("msg_tags").size() == 0);
        int[] sizes = new int[3];
        for (int i = 0; i < 3; i++) {
            StubServer.Request r = requests("/fx/msg_tag_delete").get(i);
            sizes[i] = JsonParser.parseString(r.body).getAsJsonObject().getAsJsonArray("tags").size();
            assertEquals(String.valueOf(MsgTestSupport.ME), r.param("userid"));
            assertFalse(r.param("signature").isEmpty());
        }
        // Sorting removes the dependence on arrival order: 45 splits as 20 + 20 + 5.
        java.util.Arrays.sort(sizes);
        assertEquals("[5, 20, 20]", java.util.Arrays.toString(sizes));
    }

    @Test
    public void statusIsFetchedInBatchesOfTenAndMerged() {
        List<String> ids = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            ids.add(String.valueOf(i));
            // Ids 3 and 25 get no status row; for the others onlineStatus is i % 2, so id 1 is
            // online and id 24 is offline.
            if (i != 3 && i != 25) {
                server.add("msg_status", "{\"kugouId\":" + i + ",\"onlineStatus\":" + (i % 2) + "}");
            }
        }
        final List<Map<String, MsgCenterStatusEntity>> results = new ArrayList<>();
        ChatApi.fetchStatusBatched(ids, (kugouIds, statuses) -> results.add(statuses));

        Await.until(() -> results.size() == 1);
        Map<String, MsgCenterStatusEntity> merged = results.get(0);
        assertEquals(1, merged.get("1").onlineStatus);
        assertEquals(0, merged.get("24").onlineStatus);
        // ids left out of a reply get an empty entity only when theirs was the batch that finished last
        int placeholders = (merged.containsKey("3") ? 1 : 0) + (merged.containsKey("25") ? 1 : 0);
        assertTrue(placeholders <= 1);
        // The 23 seeded statuses plus at most one placeholder make up the whole map.
        assertEquals(23 + placeholders, merged.size());
        List<StubServer.Request> batches = requests("/platform/im/chat/service/mobile/list/status");
        // 25 ids in batches of 10 give three requests (10, 10 and 5), and the id counts summed
        // below must reach exactly 25.
        assertEquals(3, batches.size());
        int total = 0;
        for (StubServer.Request r : batches) {
            total += r.param("kugouIds").split(",").length;
        }
        assertEquals(25, total);
    }
}
