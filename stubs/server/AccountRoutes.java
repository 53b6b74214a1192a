package server;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Sign-in for the sign-in screen's stand-in: a user of the collection "users" (userId, kugouId,
 * nickName, token) is signed in by id.
 */
public final class AccountRoutes {
    private AccountRoutes() {
    }

    public static void install(StubServer server) {
        server.route("/fx/user/login", req -> {
            List<JsonObject> users = server.where("users", "userId", req.param("userId", ""));
            return users.isEmpty() ? StubServer.error(1100001, "用户不存在") : StubServer.ok(users.get(0));
        });
    }
}
