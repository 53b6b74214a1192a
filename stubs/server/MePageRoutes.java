/*
 * Registers the me-page handlers; most resolve the caller with s.caller and answer error 1100008
 * without one, and privateInfo and updateUserInfo also need the userId parameter to equal the
 * caller's id. updateUserInfo copies only the text fields sent and sets sex on every call, to 0
 * when it is absent. Upload names the file after the bucket and the pictures count plus one.
 * starFollowList tallies the followed users' live status before paging, so its counts cover all
 * pages.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes of the "me" page. Collections: "users" (userId, kugouId, nickName, roomId, status: 0
 * offline, 1 live on PC, 2 live on mobile; sex, location, userLogo, phone, signature) and "follows"
 * {userId, followUserId}; uploads are kept in "pictures" {userId, bucket, filename, size}; room admins
 * in "roomAdmins" {starKugouId, adminKugouId}.
 */
public final class MePageRoutes {
    private MePageRoutes() {
    }

    public static void install(final StubServer s) {
        s.route("/fx/roomadmin/managerCount", r -> {
            JsonObject me = s.caller(r);
            if (me == null) {
                return StubServer.error(1100008, "登录已失效");
            }
            long kugouId = me.get("kugouId").getAsLong();
            JsonObject data = new JsonObject();
            data.addProperty("managerCount", s.where("roomAdmins", "starKugouId", kugouId).size());
            data.addProperty("manageRoomCount", s.where("roomAdmins", "adminKugouId", kugouId).size());
            return StubServer.ok(data);
        });
        s.route("/fx/user/privateInfo", r -> {
            JsonObject me = s.caller(r);
            if (me == null || !String.valueOf(s.callerId(r)).equals(r.param("userId"))) {
                return StubServer.error(1100008, "登录已失效");
            }
            JsonObject data = new JsonObject();
            data.addProperty("phone", me.has("phone") ? me.get("phone").getAsString() : "");
            data.addProperty("signature", me.has("signature") ? me.get("signature").getAsString() : "");
            return StubServer.ok(data);
        });
        s.route("/fx/user/updateUserInfo", r -> {
            JsonObject me = s.caller(r);
            if (me == null || !String.valueOf(s.callerId(r)).equals(r.param("userId"))) {
                return StubServer.error(1100008, "登录已失效");
            }
            for (String field : new String[]{"nickName", "userLogo", "location"}) {
                if (r.param(field) != null) {
                    me.addProperty(field, r.param(field));
                }
            }
            me.addProperty("sex", r.intParam("sex", 0));
            return StubServer.ok(true);
        });
        s.route("/fx/picture/upload", r -> {
            JsonObject me = s.caller(r);
            String image = r.param("image", "");
            if (me == null || image.isEmpty()) {
                return StubServer.error(me == null ? 1100008 : 1001, me == null ? "登录已失效" : "没有图片");
            }
            JsonObject picture = new JsonObject();
            picture.addProperty("userId", me.get("userId").getAsLong());
            picture.addProperty("bucket", r.param("bucket"));
            picture.addProperty("filename", r.param("bucket") + "/" + (s.store("pictures").size() + 1) + ".jpg");
            picture.addProperty("size", image.length());
            s.add("pictures", picture);
            JsonObject data = new JsonObject();
            data.addProperty("filename", picture.get("filename").getAsString());
            data.addProperty("offset", 0);
            return StubServer.ok(data);
        });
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
