package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes of the "me" page. Collections: "users" (userId, kugouId, nickName, roomId, status: 0
 * offline, 1 live on PC, 2 live on mobile) and "follows" {userId, followUserId}.
 */
public final class MePageRoutes {
    private MePageRoutes() {
    }

    public static void install(final StubServer s) {
        s.route("/fx/user/query_by_kugou_id", r -> {
            List<JsonObject> found = s.where("users", "kugouId", r.param("kugouId"));
            return found.isEmpty() ? StubServer.error(1001, "用户不存在") : StubServer.ok(found.get(0));
        });
        s.route("/show-focus/json/v2/focus/starFollowList", r -> {
            List<JsonObject> me = s.where("users", "kugouId", r.param("kugouId"));
            List<JsonObject> stars = new ArrayList<>();
            int mobile = 0;
            int pc = 0;
            if (!me.isEmpty()) {
                for (JsonObject f : s.where("follows", "userId", me.get(0).get("userId").getAsString())) {
                    for (JsonObject star : s.where("users", "userId", f.get("followUserId").getAsString())) {
                        int status = star.has("status") ? star.get("status").getAsInt() : 0;
                        mobile += status == 2 ? 1 : 0;
                        pc += status == 1 ? 1 : 0;
                        stars.add(star);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", stars.size());
            data.addProperty("mobileLiveCount", mobile);
            data.addProperty("pcLiveCount", pc);
            data.addProperty("totalLiveCount", mobile + pc);
            data.add("list", StubServer.page(stars, r.intParam("page", 1), r.intParam("pageSize", 20)));
            return StubServer.ok(data);
        });
    }
}
