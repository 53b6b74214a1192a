/*
 * Static helpers shared by the concert tests. concert builds a concert JSON object with a derived
 * title, singer and cover image and stores it under concerts. login stores a user and signs the
 * app in as that user. Reply records the outcome of a protocol callback so tests can poll it.
 */
package com.zaltatro.fanxing2.kglive;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.pro.protocol.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;

import server.StubServer;

/** The concert tests' data: concerts on the server stand-in, the signed-in user, a reply recorder. */
final class ConcertTestSupport {
    private ConcertTestSupport() {
    }

    /**
     * done turns true on either outcome, so a poller must check result or errCode to tell success
     * from failure. result stays null after a failure.
     */
    static class Reply<T> implements ProtocolCallback<T> {
        boolean done;
        T result;
        int errCode;

        @Override
        public void success(T r) {
            done = true;
            result = r;
        }

        @Override
        public void fail(int code, String msg, StreamError error) {
            done = true;
            errCode = code;
        }
    }

    /**
     * Returns the object from server.add so that callers can add fields such as roomId or
     * summaryContent.
     */
    static JsonObject concert(StubServer server, long id, int status, long startTime) {
        JsonObject c = new JsonObject();
        c.addProperty("concertId", id);
        c.addProperty("concertType", 1);
        c.addProperty("status", status);
        c.addProperty("title", "Concert " + id);
        c.addProperty("singer", "Singer " + id);
        c.addProperty("coverImg", "http://img.example/" + id + ".jpg");
        c.addProperty("startTime", startTime);
        return server.add("concerts", c);
    }

    static void login(StubServer server, long userId) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        // kugouId is userId plus 100, so the tests expect user 3 to be sent as 103 and user 4 as
        // 104.
        user.addProperty("kugouId", userId + 100);
        user.addProperty("token", "token" + userId);
        server.add("users", user);
        // Signs in directly through GlobalUser with the same token, without going through the
        // login activity.
        GlobalUser.login(new Gson().fromJson(user, FxUserInfoEntity.class), "token" + userId);
    }
}
