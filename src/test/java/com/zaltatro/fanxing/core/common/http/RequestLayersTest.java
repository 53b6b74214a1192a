/*
 * Checks how the HTTP request layers turn replies into callbacks, using KugouIdRequest and
 * FxHttpClient against a stub server. A code-0 envelope delivers its data in the callback's type.
 * Any other code becomes a server error carrying the server's code and message. An unparseable
 * reply or an unreachable server becomes a network error. tearDown resets a config key and the
 * transport's base URL because both are static and would affect later tests.
 */
package com.zaltatro.fanxing.core.common.http;

import static org.junit.Assert.assertEquals;

import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.allinone.network.callback.ListCallback;
import com.zaltatro.fanxing.allinone.network.callback.ObjectCallback;
import com.zaltatro.fanxing.allinone.user.space.protocol.KugouIdRequest;
import com.zaltatro.fanxing.config.FxConfigKeys;
import com.zaltatro.fanxing.pro.network.TypedCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import testsupport.Await;

/** How the request layers map replies and failures to their callbacks. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayersTest {
    private static final String KUGOU_ID_PATH = "/fx/user/query_by_kugou_id";
    private StubServer server;
    /**
     * Collects each callback's outcome in the order it arrives; tests wait on its size.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        // stopServer sets server to null, so tearDown must not stop it a second time.
        if (server != null) {
            server.stop();
        }
        ConfigManager.getInstance().set(FxConfigKeys.KEY_QUERY_BY_KUGOU_ID, null);
        HttpTransport.setBaseUrl(null);
    }

    /** The server goes away; requests still go to its (now closed) address, never out. */
    private void stopServer() {
        // The address is read before stopping so that HttpTransport can be pinned to it; requests
        // then fail to connect instead of going anywhere else.
        String base = server.baseUrl();
        server.stop();
        server = null;
        HttpTransport.setBaseUrl(base);
    }

    private void queryKugouId(long id) {
        new KugouIdRequest(RuntimeEnvironment.getApplication()).request(id, new TypedCallback<String>(String.class) {
            @Override
            public void success(Object response, long requestId) {
                results.add(response);
            }

            @Override
            public void fail(int errCode, String errMsg, StreamError error) {
                results.add(errCode + " " + errMsg + " " + error);
            }
        });
        Await.until(() -> !results.isEmpty());
    }

    @Test
    public void codeZeroGivesTheDataInTheCallbacksType() {
        // Replaces the default handler: the user is looked up by the kugouId query parameter and
        // wrapped in a success envelope by StubServer.ok.
        server.route(KUGOU_ID_PATH, req -> StubServer.ok(server.where("users", "kugouId", req.param("kugouId")).get(0)));
        server.add("users", "{\"userId\":7,\"kugouId\":70}");
        queryKugouId(70);
        // Because the callback type is String, the data object arrives as its JSON text.
        assertEquals("{\"userId\":7,\"kugouId\":70}", results.get(0));
        assertEquals("GET", server.lastRequest(KUGOU_ID_PATH).method);
    }

    @Test
    public void aNullServerTimeStillGivesTheData() {
        // A null servertime in the envelope does not stop the data from being delivered.
        server.route(KUGOU_ID_PATH, req -> "{\"code\":0,\"msg\":\"\",\"data\":\"ann\",\"servertime\":null}");
        queryKugouId(70);
        assertEquals("ann", results.get(0));
    }

    @Test
    public void anotherCodeIsAServerErrorWithTheServersMessage() {
        server.route(KUGOU_ID_PATH, req -> StubServer.error(1100008, "禁止提交"));
        queryKugouId(70);
        // The failure keeps the server's own code and message and is classed as SERVER_ERROR.
        assertEquals("1100008 禁止提交 SERVER_ERROR", results.get(0));
    }

    @Test
    public void unreadableReplyAndNoServerAreNetworkErrors() {
        server.route(KUGOU_ID_PATH, req -> "<html>busy</html>");
        queryKugouId(70);
        // A non-JSON body is reported with code 0, the message "unreadable reply" and
        // NETWORK_ERROR, even though the server answered.
        assertEquals("0 unreadable reply NETWORK_ERROR", results.get(0));
        stopServer();
        results.clear();
        queryKugouId(70);
        // Only the error kind is checked, since the message for a refused connection is not fixed.
        assertEquals(true, ((String) results.get(0)).endsWith("NETWORK_ERROR"));
    }

    /**
     * Public and static so that Gson can create instances while parsing list items and objects.
     */
    public static class Medal {
        public String name;
    }

    @Test
    public void allinoneCallbacksGetObjectsListsAndFailures() {
        // Setting the config key makes the request go to the stub's /configured/medals instead of
        // the built-in URL passed to url().
        ConfigManager.getInstance().set(FxConfigKeys.KEY_QUERY_BY_KUGOU_ID, server.baseUrl() + "/configured/medals");
        server.route("/configured/medals", req -> StubServer.ok(com.google.gson.JsonParser.parseString(
                "{\"total\":9,\"list\":[{\"name\":\"" + req.param("user") + "\"}]}")));
        FxHttpClient.newRequest().url("https://api.example/builtin").configKey(FxConfigKeys.KEY_QUERY_BY_KUGOU_ID)
                .param("user", "ann").execute(new ListCallback<Medal>("total", "list") {
                    @Override
                    public void onSuccess(int total, List<Medal> list) {
                        results.add(total + " " + list.get(0).name);
                    }

                    @Override
                    public void onFail(Integer code, String msg) {
                        results.add(code);
                    }
                });
        Await.until(() -> results.size() == 1);
        assertEquals("9 ann", results.get(0));

        server.route("/builtin", req -> StubServer.error(404001, "没有勋章"));
        // With the key cleared, the built-in URL is used, and the stub answers its /builtin path
        // with an error envelope.
        ConfigManager.getInstance().set(FxConfigKeys.KEY_QUERY_BY_KUGOU_ID, null);
        ObjectCallback<Medal> callback = new ObjectCallback<Medal>() {
            @Override
            public void onSuccess(Medal data) {
                results.add(data);
            }

            @Override
            public void onFail(Integer code, String msg) {
                results.add(code + " " + msg);
            }

            @Override
            public void onNetworkError() {
                results.add("network");
            }
        };
        FxHttpClient.newRequest().url("https://api.example/builtin").configKey(FxConfigKeys.KEY_QUERY_BY_KUGOU_ID).execute(callback);
        Await.until(() -> results.size() == 2);
        // ObjectCallback receives the server's code and message in onFail.
        assertEquals("404001 没有勋章", results.get(1));
        stopServer();
        // With the server stopped and no config key set, the connection fails and only
        // onNetworkError is called.
        FxHttpClient.newRequest().url("https://api.example/builtin").execute(callback);
        Await.until(() -> results.size() == 3);
        assertEquals("network", results.get(2));
    }
}
