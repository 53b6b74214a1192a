package server;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Routes of follows, fans, mounts, reminders and privacy. Collections: "users" (plus
 * isShowFollowList, isShowFansList, richProgressSwitch, coin, restricted: its reads are refused), "mounts" (one user's mount: userId,
 * mountId, mountName, isUsing, usingMount, expireTime, validTime, ...), "shopMounts" (the mall's
 * mounts: mountId, mountName, pricePerMonth).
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
    }

    private static void installMounts(final StubServer s) {
        s.route("/fx/mount/my_list", r -> {
            if (s.caller(r) == null) {
                return StubServer.error(1001, "请先登录");
            } else if (s.caller(r).has("restricted")) {
                return StubServer.error(1100008, "账号受限");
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
