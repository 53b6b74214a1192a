/*
 * Registers the space-page handlers on a StubServer; each reads parameters, queries collections
 * with where, and wraps its reply in ok or error. The package-private findUser, which most
 * handlers use, looks a user up by userId when that is positive, else by its second argument. The
 * user-info reply counts fans and follows from "follows" at request time and adds them to a deep
 * copy, so the stored profile is not changed. Follow change adds a follow only when the pair is
 * absent and the follower has fewer follows than their followLimit (2000 by default), and unfollow
 * removes the stored record by identity; unfollowing an absent pair does nothing. pageReply and
 * the list handlers leave paging to StubServer.page, with page 1 and pageSize 20 as defaults.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Routes of another user's space page. Collections: "users" (profiles, as the user-info reply
 * reads them, plus blocked, giftNum, isShowFollowList, isShowFansList, followLimit), "follows"
 * {userId, followUserId}, "blacklist" {userId, blackId}, "medals" {userId, kind star|user,
 * medalId, medallight}, "forecasts" {kugouId, ...}, "brands" {kugouId, bandName}, "fansGroups"
 * {kugouId, starKugouId, ...}, "subscribes" {kugouId, ...}, "honours" {userId, ...}, "photos"
 * {kugouId, url, dynamicId}; the music tab's "songs", "albums", "liveMvs", "songSheets" {kugouId, ...} and
 * "mvs" {userId, ...}. The follow-state request names only the followed user; the viewer is the
 * caller, known by its session token.
 */
public final class GuestSpaceRoutes {
    private static final int DEFAULT_FOLLOW_LIMIT = 2000;

    private GuestSpaceRoutes() {
    }

    public static void install(final StubServer s) {
        s.route("/fxservice/userspace/getUserInfo", r -> {
            JsonObject user = findUser(s, r.longParam("userId", 0), r.longParam("kugouId", 0));
            if (user == null) {
                return StubServer.error(1001, "用户不存在");
            }
            JsonObject reply = user.deepCopy();
            reply.addProperty("fansCount", s.where("follows", "followUserId", user.get("userId").getAsLong()).size());
            reply.addProperty("followCount", s.where("follows", "userId", user.get("userId").getAsLong()).size());
            return StubServer.ok(reply);
        });
        s.route("/fxservice/userspace/blockStatus", r -> {
            JsonObject user = findUser(s, 0, r.longParam("kugouId", 0));
            JsonObject data = new JsonObject();
            data.addProperty("blocked", user != null && user.has("blocked") ? user.get("blocked").getAsInt() : 0);
            return StubServer.ok(data);
        });
        s.route("/fxservice/userspace/getMedalCount", r -> {
            JsonObject data = new JsonObject();
            data.add("starMedalList", medals(s, r.param("userId"), "star"));
            data.add("userMedalList", medals(s, r.param("userId"), "user"));
            return StubServer.ok(data);
        });
        s.route("/fxservice/userspace/getMedalList", r -> {
            JsonArray all = medals(s, r.param("userId"), "star");
            all.addAll(medals(s, r.param("userId"), "user"));
            return StubServer.ok(all);
        });
        s.route("/fxservice/liveforecast/get", r -> {
            List<JsonObject> found = s.where("forecasts", "kugouId", r.param("kugouId"));
            return StubServer.ok(found.isEmpty() ? new JsonObject() : found.get(0));
        });
        s.route("/fxservice/blueenterprise/info", r -> {
            List<JsonObject> found = s.where("brands", "kugouId", r.param("kugouId"));
            return found.isEmpty() ? StubServer.error(1002, "不是蓝V企业") : StubServer.ok(found.get(0));
        });
        s.route("/show-focus/json/v2/focus/getShowMyFollowListStatus", r -> {
            JsonObject user = findUser(s, 0, r.json().has("kugouId") ? r.json().get("kugouId").getAsLong() : r.longParam("kugouId", 0));
            if (user == null) {
                return StubServer.error(1001, "用户不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("isShowFollowList", intField(user, "isShowFollowList", 1));
            data.addProperty("isShowFansList", intField(user, "isShowFansList", 1));
            return StubServer.ok(data);
        });
        s.route("/fxservice/follow/change", r -> {
            long userId = r.longParam("userId", 0);
            long target = r.longParam("followUserId", 0);
            List<JsonObject> mine = s.where("follows", "userId", userId);
            JsonObject existing = findFollow(s, userId, target);
            if (r.intParam("state", 0) == 1) {
                JsonObject me = findUser(s, userId, 0);
                if (existing == null && mine.size() >= (me == null ? DEFAULT_FOLLOW_LIMIT : intField(me, "followLimit", DEFAULT_FOLLOW_LIMIT))) {
                    return StubServer.error(1100008, "关注人数已达上限");
                }
                if (existing == null) {
                    JsonObject f = new JsonObject();
                    f.addProperty("userId", userId);
                    f.addProperty("followUserId", target);
                    f.addProperty("subscribe", r.intParam("subscribe", 0));
                    s.add("follows", f);
                }
            } else if (existing != null) {
                remove(s.store("follows"), existing);
            }
            return StubServer.ok(new JsonObject());
        });
        s.route("/fx/follow/state", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("isFollow", findFollow(s, s.callerId(r), r.longParam("userId", 0)) != null ? 1 : 0);
            return StubServer.ok(data);
        });
        s.route("/fxservice/fansgroup/info", r -> {
            for (JsonObject g : s.where("fansGroups", "kugouId", r.param("kugouId"))) {
                if (g.get("starKugouId").getAsString().equals(r.param("starKugouId"))) {
                    return StubServer.ok(g);
                }
            }
            return StubServer.ok(new JsonObject());
        });
        s.route("/fxservice/subscribe/info", r -> {
            List<JsonObject> found = s.where("subscribes", "kugouId", r.param("kugouId"));
            return StubServer.ok(found.isEmpty() ? new JsonObject() : found.get(0));
        });
        s.route("/blacklist/add", r -> {
            for (JsonObject b : s.where("blacklist", "userId", r.param("userId"))) {
                if (b.get("blackId").getAsString().equals(r.param("blackId"))) {
                    return StubServer.error(31704, "已在黑名单中");
                }
            }
            JsonObject b = new JsonObject();
            b.addProperty("userId", r.longParam("userId", 0));
            b.addProperty("blackId", r.longParam("blackId", 0));
            s.add("blacklist", b);
            JsonObject data = new JsonObject();
            data.addProperty("status", 1);
            return StubServer.ok(data);
        });
        s.route("/fxservice/userspace/celebrationHonour", r -> StubServer.ok(toArray(s.where("honours", "userId", r.param("userId")))));
        s.route("/fxservice/userspace/album", r -> {
            JsonObject data = new JsonObject();
            data.add("photos", toArray(s.where("photos", "kugouId", r.param("kugouId"))));
            return StubServer.ok(data);
        });
        s.route("/show-focus/json/v2/focus/fansList", r -> {
            JsonObject user = findUser(s, 0, r.longParam("userId", 0));
            List<JsonObject> fans = new ArrayList<>();
            if (user != null) {
                for (JsonObject f : s.where("follows", "followUserId", user.get("userId").getAsLong())) {
                    JsonObject fan = findUser(s, f.get("userId").getAsLong(), 0);
                    if (fan != null && fan.get("nickName").getAsString().contains(r.param("keyword", ""))) {
                        fans.add(fan);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", fans.size());
            data.add("list", StubServer.page(fans, r.intParam("page", 1), r.intParam("pageSize", 20)));
            return StubServer.ok(data);
        });
        s.route("/show-focus/json/v2/focus/cdn/allFollowList", r -> {
            JsonObject user = findUser(s, 0, r.longParam("kugouId", 0));
            List<JsonObject> followed = new ArrayList<>();
            if (user != null) {
                for (JsonObject f : s.where("follows", "userId", user.get("userId").getAsLong())) {
                    JsonObject star = findUser(s, f.get("followUserId").getAsLong(), 0);
                    if (star != null) {
                        followed.add(star);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", StubServer.page(followed, r.intParam("page", 1), r.intParam("pageSize", 20)));
            return StubServer.ok(data);
        });
        s.route("/fxservice/music/songList", r -> pageReply(s, "songs", "kugouId", r, "list"));
        s.route("/fx/album/list", r -> pageReply(s, "albums", "kugouId", r, "list"));
        s.route("/fxservice/music/mvList", r -> pageReply(s, "mvs", "userId", r, "mvList"));
        s.route("/fxservice/music/liveMvList", r -> pageReply(s, "liveMvs", "kugouId", r, "reviewList"));
        s.route("/fxservice/music/songSheetList", r -> pageReply(s, "songSheets", "kugouId", r, "list"));
        s.route("/fxservice/gift/collectionCount", r -> {
            JsonObject user = findUser(s, 0, r.longParam("kugouId", 0));
            JsonObject data = new JsonObject();
            data.addProperty("num", user == null ? 0 : intField(user, "giftNum", 0));
            return StubServer.ok(data);
        });
    }

    /** One page of the owner's records of a collection, with their total. */
    private static JsonObject pageReply(StubServer s, String collection, String ownerField, StubServer.Request r, String listName) {
        List<JsonObject> all = s.where(collection, ownerField, r.param(ownerField));
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.add(listName, StubServer.page(all, r.intParam("page", 1), r.intParam("pageSize", 20)));
        return StubServer.ok(data);
    }

    static JsonObject findUser(StubServer s, long userId, long kugouId) {
        List<JsonObject> found = userId > 0 ? s.where("users", "userId", userId) : s.where("users", "kugouId", kugouId);
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject findFollow(StubServer s, long userId, long target) {
        for (JsonObject f : s.where("follows", "userId", userId)) {
            if (f.get("followUserId").getAsLong() == target) {
                return f;
            }
        }
        return null;
    }

    private static JsonArray medals(StubServer s, String userId, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : s.where("medals", "userId", userId)) {
            if (kind.equals(m.get("kind").getAsString())) {
                out.add(m);
            }
        }
        return toArray(out);
    }

    private static int intField(JsonObject o, String field, int def) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : def;
    }

    static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    private static void remove(JsonArray array, JsonObject record) {
        Iterator<JsonElement> it = array.iterator();
        while (it.hasNext()) {
            if (it.next() == record) {
                it.remove();
            }
        }
    }
}
