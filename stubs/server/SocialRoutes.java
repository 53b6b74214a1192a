/*
 * Registers the social endpoints on the StubServer and answers them straight from its in-memory
 * collections: users, follows, mounts, shopMounts, songs and dynamics. The caller is found by the
 * request token. Several routes change those records in place, so later reads see the change: the
 * privacy and list-visibility flags, a follow's subscribe flag, remindState, which mount is in
 * use, and mount deletion. Sending a mount takes pricePerMonth times num from the sender's coin
 * and adds a copy of the shop mount to the user matched by nickName. List replies are cut into
 * pages with StubServer.page.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes of follows, fans, mounts, reminders and privacy. Collections: "users" (plus
 * isShowFollowList, isShowFansList, richProgressSwitch, coin), "mounts" (one user's mount: userId,
 * mountId, mountName, isUsing, usingMount, expireTime, validTime, ...), "shopMounts" (the mall's
 * mounts: mountId, mountName, pricePerMonth), "follows" {userId, followUserId} as the guest space
 * keeps them; a followed user with isStar 1 is an anchor, else a normal user. A caller with frozen
 * set is refused (10010) and one with restricted set (1100008). Live-start reminders: a follow's
 * subscribe flag per anchor (kugouId), the caller's remindState (1 by default) for all of them; an
 * anchor's room comes from its user record (roomId, status: 0 resting, 1 live). For other
 * modules: "songs" {userId, albumId, songName} and "dynamics" {userId, type, content}, 20 a page.
 */
public final class SocialRoutes {
    private SocialRoutes() {
    }

    public static void install(final StubServer s) {
        s.route("/mfx-user/user/getPrivacySetting", r -> {
            JsonObject me = s.caller(r);
            if (me == null) {
                return StubServer.error(1001, "用户不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("richProgressSwitch", !me.has("richProgressSwitch") || me.get("richProgressSwitch").getAsBoolean());
            return StubServer.ok(data);
        });
        s.route("/mfx-user/user/setPrivacySetting", r -> {
            JsonObject me = s.caller(r);
            if (me == null) {
                return StubServer.error(1001, "用户不存在");
            }
            me.addProperty("richProgressSwitch", Boolean.parseBoolean(r.param("richProgress")));
            return StubServer.ok(new JsonObject());
        });
        s.route("/show-focus/json/v2/focus/switchShowMyFollowListStatus", r -> setShowStatus(s, r.json().get("pid").getAsLong(),
                "isShowFollowList", r.json().get("showStatus").getAsInt()));
        s.route("/show-focus/json/v2/focus/switchShowMyFansListStatus", r -> setShowStatus(s, r.longParam("pid", 0),
                "isShowFansList", r.intParam("showStatus", 1)));
        installMounts(s);
        installReminders(s);
        s.route("/show-focus/json/v2/focus/cdn/fansList", r -> {
            List<JsonObject> fans = new ArrayList<>();
            List<JsonObject> star = s.where("users", "kugouId", r.param("kugouId"));
            for (JsonObject f : star.isEmpty() ? new ArrayList<JsonObject>() : s.where("follows", "followUserId", star.get(0).get("userId").getAsLong())) {
                fans.addAll(s.where("users", "userId", f.get("userId").getAsLong()));
            }
            JsonObject data = new JsonObject();
            data.add("list", StubServer.page(fans, r.intParam("page", 1), r.intParam("pageSize", 20)));
            return StubServer.ok(data);
        });
        s.route("/fx/user/song_list", r -> {
            List<JsonObject> songs = new ArrayList<>();
            for (JsonObject song : s.where("songs", "userId", r.param("userId"))) {
                String album = r.param("albumId", "");
                if ((album.isEmpty() || album.equals(song.get("albumId").getAsString()))
                        && song.get("songName").getAsString().contains(r.param("keyword", ""))) {
                    songs.add(song);
                }
            }
            return pageOf(songs, r.intParam("page", 1), 20);
        });
        s.route("/fx/user/dynamics", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject d : s.where("dynamics", "userId", r.param("userId"))) {
                if (d.get("type").getAsInt() == r.intParam("type", 0)) {
                    found.add(d);
                }
            }
            return pageOf(found, r.intParam("page", 1), r.intParam("pageSize", 20));
        });
        s.route("/show-focus/json/v2/focus/normalFollowList", r -> {
            JsonObject me = s.caller(r);
            JsonObject refused = refusal(me);
            if (refused != null) {
                return refused;
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : s.where("follows", "userId", r.longParam("userId", 0))) {
                List<JsonObject> users = s.where("users", "userId", f.get("followUserId").getAsLong());
                if (!users.isEmpty() && !users.get(0).has("isStar")) {
                    JsonObject row = users.get(0).deepCopy();
                    row.remove("token");
                    row.addProperty("followUserId", row.get("userId").getAsLong());
                    rows.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", rows.size());
            data.add("list", StubServer.page(rows, r.intParam("page", 1), r.intParam("pageSize", 20)));
            return StubServer.ok(data);
        });
    }

    private static void installReminders(final StubServer s) {
        s.route("/fx/subscribe/roomAboutMe", r -> {
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject f : s.where("follows", "userId", s.callerId(r))) {
                List<JsonObject> users = s.where("users", "userId", f.get("followUserId").getAsLong());
                if (!users.isEmpty() && users.get(0).has("isStar")) {
                    JsonObject room = users.get(0).deepCopy();
                    room.remove("token");
                    rooms.add(room);
                }
            }
            int page = r.intParam("page", 1);
            int size = r.intParam("pageSize", 80);
            JsonObject data = new JsonObject();
            data.add("roomInfoList", StubServer.page(rooms, page, size));
            data.addProperty("hasNextPage", rooms.size() > page * size ? 1 : 0);
            return StubServer.ok(data);
        });
        s.route("/fx/subscribe/states", r -> {
            JsonArray states = new JsonArray();
            for (String kugouId : r.param("kugouIds", "").split(",")) {
                JsonObject follow = followOf(s, s.callerId(r), kugouId);
                JsonObject state = new JsonObject();
                state.addProperty("kugouId", Long.parseLong(kugouId));
                state.addProperty("isSubscribe", follow != null && follow.has("subscribe") ? follow.get("subscribe").getAsInt() : 0);
                states.add(state);
            }
            return StubServer.ok(states);
        });
        s.route("/fx/subscribe/toggle", r -> {
            JsonObject follow = followOf(s, s.callerId(r), r.param("kugouId"));
            if (follow == null) {
                return StubServer.error(1002, "未关注该主播");
            }
            follow.addProperty("subscribe", r.intParam("subscribe", 0));
            JsonObject data = new JsonObject();
            data.addProperty("isSubscribe", r.intParam("subscribe", 0));
            data.addProperty("kugouId", r.longParam("kugouId", 0));
            return StubServer.ok(data);
        });
        s.route("/fx/subscribe/remindState", r -> remindState(s.caller(r)));
        s.route("/fx/subscribe/setRemindState", r -> {
            JsonObject me = s.caller(r);
            if (me != null) {
                me.addProperty("remindState", r.intParam("state", 1));
            }
            return remindState(me);
        });
    }

    private static JsonObject remindState(JsonObject caller) {
        if (caller == null) {
            return StubServer.error(1001, "请先登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("state", caller.has("remindState") ? caller.get("remindState").getAsInt() : 1);
        return StubServer.ok(data);
    }

    /** The caller's follow of the user with this kugouId, or null. */
    private static JsonObject followOf(StubServer s, long userId, String kugouId) {
        List<JsonObject> users = s.where("users", "kugouId", kugouId);
        if (users.isEmpty()) {
            return null;
        }
        for (JsonObject f : s.where("follows", "userId", userId)) {
            if (f.get("followUserId").getAsLong() == users.get(0).get("userId").getAsLong()) {
                return f;
            }
        }
        return null;
    }

    private static JsonObject pageOf(List<JsonObject> all, int page, int size) {
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.add("list", StubServer.page(all, page, size));
        return StubServer.ok(data);
    }

    /** The error a frozen (10010) or restricted (1100008) caller gets, or null. */
    private static JsonObject refusal(JsonObject caller) {
        if (caller == null) {
            return StubServer.error(1001, "请先登录");
        } else if (caller.has("frozen")) {
            return StubServer.error(10010, "账号已被冻结");
        } else if (caller.has("restricted")) {
            return StubServer.error(1100008, "账号受限");
        }
        return null;
    }

    private static void installMounts(final StubServer s) {
        s.route("/fx/mount/my_list", r -> {
            JsonObject refused = refusal(s.caller(r));
            if (refused != null) {
                return refused;
            }
            JsonObject data = new JsonObject();
            data.add("mountList", StubServer.page(s.where("mounts", "userId", s.callerId(r)), 1, Integer.MAX_VALUE));
            return StubServer.ok(data);
        });
        s.route("/fx/mount/use", r -> {
            JsonObject mount = myMount(s, r);
            if (mount == null || mount.get("isUsing").getAsInt() == 1 && mount.get("expireTime").getAsInt() == 0) {
                return StubServer.error(1002, "座驾不存在或已过期");
            }
            for (JsonObject m : s.where("mounts", "userId", s.callerId(r))) {
                m.addProperty("usingMount", 0);
            }
            mount.addProperty("isUsing", 1);
            mount.addProperty("usingMount", 1);
            if (mount.get("expireTime").getAsInt() == 0) {
                mount.addProperty("expireTime", mount.get("validTime").getAsInt());
            }
            return StubServer.ok("");
        });
        s.route("/fx/mount/cancel", r -> {
            JsonObject mount = myMount(s, r);
            if (mount == null) {
                return StubServer.error(1002, "座驾不存在");
            }
            mount.addProperty("usingMount", 0);
            return StubServer.ok("");
        });
        s.route("/fx/mount/delete", r -> {
            JsonObject mount = myMount(s, r);
            if (mount == null) {
                return StubServer.error(1002, "座驾不存在");
            }
            s.store("mounts").remove(mount);
            return StubServer.ok("");
        });
        s.route("/fx/mount/send", r -> {
            JsonObject me = s.caller(r);
            List<JsonObject> shop = s.where("shopMounts", "mountId", r.param("mountId"));
            List<JsonObject> to = s.where("users", "nickName", r.param("toUserName"));
            if (me == null || shop.isEmpty() || to.isEmpty()) {
                return StubServer.error(1001, "用户或座驾不存在");
            }
            int months = r.intParam("num", 0);
            int cost = shop.get(0).get("pricePerMonth").getAsInt() * months;
            int coin = me.has("coin") ? me.get("coin").getAsInt() : 0;
            if (coin < cost) {
                return StubServer.error(1119001, "星币不足");
            }
            me.addProperty("coin", coin - cost);
            JsonObject gift = shop.get(0).deepCopy();
            gift.addProperty("userId", to.get(0).get("userId").getAsLong());
            gift.addProperty("isUsing", 0);
            gift.addProperty("usingMount", 0);
            gift.addProperty("expireTime", 0);
            gift.addProperty("validTime", months * 30 * 86400);
            s.add("mounts", gift);
            return StubServer.ok("");
        });
    }

    private static JsonObject myMount(StubServer s, StubServer.Request r) {
        for (JsonObject m : s.where("mounts", "userId", s.callerId(r))) {
            if (m.get("mountId").getAsString().equals(r.param("mountId"))) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject setShowStatus(StubServer s, long kugouId, String field, int status) {
        List<JsonObject> users = s.where("users", "kugouId", kugouId);
        if (users.isEmpty()) {
            return StubServer.error(1001, "用户不存在");
        }
        users.get(0).addProperty(field, status);
        return StubServer.ok(new JsonObject());
    }
}
