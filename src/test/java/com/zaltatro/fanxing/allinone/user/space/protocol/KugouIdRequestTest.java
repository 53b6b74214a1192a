/*
 * Checks that KugouIdRequest looks up a user by kugouId with a GET and passes the reply's data on
 * as a raw JSON string. It also checks that an id the server does not know reaches fail with error
 * code 1001. The server holds only user 9, whose kugouId is 90.
 */
package com.zaltatro.fanxing.allinone.user.space.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltatro.fanxing.pro.network.TypedCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class KugouIdRequestTest {
    private StubServer server;
    /**
     * Holds the result for both callbacks to write. It is reset to null on each query, so each
     * wait ends only on that call's own reply.
     */
    private final String[] reply = new String[1];

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.add("users", "{\"userId\":9,\"kugouId\":90,\"nickName\":\"bo\"}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void query(long kugouId) {
        reply[0] = null;
        new KugouIdRequest(RuntimeEnvironment.getApplication()).request(kugouId, new TypedCallback<String>(String.class) {
            @Override
            public void success(Object response, long time) {
                // On success the callback type is String, so the user object arrives as JSON text,
                // which the test parses itself.
                reply[0] = (String) response;
            }

            @Override
            public void fail(int errCode, String errMsg, StreamError error) {
                // The failure is flattened to "code message" so the assertion can check the code
                // prefix.
                reply[0] = errCode + " " + errMsg;
            }
        });
        Await.until(() -> reply[0] != null);
    }

    @Test
    public void getByKugouIdHandsTheRawReplyOn() {
        query(90);
        assertEquals("GET", server.lastRequest("/fx/user/query_by_kugou_id").method);
        JsonObject user = JsonParser.parseString(reply[0]).getAsJsonObject();
        assertEquals("bo", user.get("nickName").getAsString());
        // No user has kugouId 91, so this takes the fail path.
        query(91);
        assertTrue(reply[0], reply[0].startsWith("1001 "));
    }
}
