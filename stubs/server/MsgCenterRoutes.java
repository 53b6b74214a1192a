/*
 * Registers the message-center handlers, most answering the first or all records of a collection
 * that match a parameter; first turns a record carrying errorCode into that error. The send
 * handler refuses a sender found on the receiver's msg_blacklist with 100035001; otherwise it
 * stores every request parameter as text, with msgid 1000 plus the stored message count and
 * addtime in seconds, and answers that record. sendIntimacyGift with pay "true" takes giftCoin
 * from the caller's coin, failing with 1119001 when short, and records the gift with a msgId
 * numbered the same way. Tag deletion rebuilds the msg_tags array in place without the matching
 * tag and msgid pairs. Listing visitors marks all of the owner's visitors read, not only the page
 * returned, so the statistic count then drops to zero.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The message center's endpoints: contact lists, online status, chat switches and cards, the
 * intimacy and level-lack dialogs, message tags, recent visitors, blacklist, and the IPC stand-in's
 * send path (/msgcenter/send). Collections: msg_follows / msg_fans (ownerId + contact fields),
 * msg_status (kugouId + status), msg_users, msg_chat_cards (targetKugouId), msg_chat_switch
 * (toKugouId), msg_level_lack / msg_high_level_lack (toKugouId, or errorCode + msg; the giftInfo of
 * msg_level_lack is the gift sendIntimacyGift sends: its name, and with pay=true its giftCoin off the
 * caller's "users" coin, else 1119001),
 * msg_tags (tag, msgid), msg_visitors (ownerId, read), msg_visitor_config (timeInterval),
 * msg_blacklist (ownerId, kugouId), follows (the user space's: userId, followUserId), msg_messages (what was sent), msg_voice_files (cloudFileName).
 */
public final class MsgCenterRoutes {
    static final String API1 = "/platform/im/chat/service/mobile";

    private MsgCenterRoutes() {
    }

    public static void install(final StubServer s) {
        s.route(API1 + "/user/imFollowList", r -> contacts(s, "msg_follows", r));
        s.route(API1 + "/user/imFansList", r -> contacts(s, "msg_fans", r));
        s.route(API1 + "/list/status", r -> {
            JsonObject out = new JsonObject();
            for (String id : r.param("kugouIds", "").split(",")) {
                for (JsonObject o : s.where("msg_status", "kugouId", id)) {
                    out.add(id, o);
                }
            }
            return StubServer.ok(out);
        });
        s.route("/mfx-user/user/getUserInfos", r -> {
            JsonArray out = new JsonArray();
            for (String id : r.param("kugouIds", "").split(",")) {
                for (JsonObject o : s.where("msg_users", "kugouId", id)) {
                    out.add(o);
                }
            }
            return StubServer.ok(out);
        });
        s.route(API1 + "/user/chatcard", r -> first(s, "msg_chat_cards", "targetKugouId", r.param("toKugouId")));
        s.route(API1 + "/chatSwitch", r -> {
            List<JsonObject> found = s.where("msg_chat_switch", "toKugouId", r.param("toKugouId"));
            return StubServer.ok(found.isEmpty() ? new JsonObject() : found.get(0));
        });
        s.route(API1 + "/query/chatUserInfo", r -> {
            JsonObject info = new JsonObject();
            int follow = 0;
            for (JsonObject f : s.where("follows", "userId", r.param("kugouId"))) {
                follow |= f.get("followUserId").getAsString().equals(r.param("toKugouId")) ? 1 : 0;
            }
            info.addProperty("isFollow", follow);
            return StubServer.ok(info);
        });
        s.route(API1 + "/intimacyLevel/levelLack", r -> first(s, "msg_level_lack", "toKugouId", r.param("toKugouId")));
        s.route(API1 + "/intimacyLevel/highLevelLack", r -> first(s, "msg_high_level_lack", "toKugouId", r.param("toKugouId")));
        s.route(API1 + "/intimacyLevel/sendIntimacyGift", r -> {
            List<JsonObject> lack = s.where("msg_level_lack", "toKugouId", r.param("toKugouId"));
            JsonObject info = lack.isEmpty() || !lack.get(0).has("giftInfo") ? null : lack.get(0).getAsJsonObject("giftInfo");
            if (info == null) {
                return StubServer.error(404, "礼物不存在");
            }
            if ("true".equals(r.param("pay"))) {
                JsonObject me = s.caller(r);
                if (me == null) {
                    return StubServer.error(401, "请先登录");
                }
                double coin = me.has("coin") ? me.get("coin").getAsDouble() : 0;
                double cost = info.get("giftCoin").getAsDouble();
                if (coin < cost) {
                    return StubServer.error(1119001, "星币不足");
                }
                me.addProperty("coin", coin - cost);
            }
            JsonObject gift = new JsonObject();
            gift.addProperty("giftName", info.get("giftName").getAsString());
            gift.addProperty("toKugouId", r.param("toKugouId"));
            gift.addProperty("requestId", r.param("requestId"));
            gift.addProperty("pay", r.param("pay"));
            gift.addProperty("msgId", 1000 + s.store("msg_intimacy_gifts").size());
            s.add("msg_intimacy_gifts", gift);
            return StubServer.ok(gift);
        });
        s.route("/fx/msg_tag_delete", r -> {
            JsonArray tags = r.json().has("tags") ? r.json().getAsJsonArray("tags") : new JsonArray();
            for (JsonElement e : tags) {
                JsonObject t = e.getAsJsonObject();
                remove(s, "msg_tags", t.get("tag").getAsString(), t.get("msgid").getAsString());
                s.add("msg_tag_deletes", t);
            }
            return StubServer.ok(new JsonObject());
        });
        s.route("/fx/msg_tag_delete_message", r -> {
            JsonObject body = r.json();
            for (JsonElement id : body.getAsJsonArray("msgids")) {
                remove(s, "msg_tags", body.get("tag").getAsString(), id.getAsString());
            }
            return StubServer.ok(new JsonObject());
        });
        s.route("/fxservice/userspace/recent/vistors/statistic", r -> {
            int count = 0;
            for (JsonObject v : s.where("msg_visitors", "ownerId", r.param("pid"))) {
                count += v.has("read") && v.get("read").getAsBoolean() ? 0 : 1;
            }
            JsonObject out = new JsonObject();
            out.addProperty("count", count);
            JsonArray config = s.store("msg_visitor_config");
            out.addProperty("timeInterval", config.size() == 0 ? 0
                    : config.get(0).getAsJsonObject().get("timeInterval").getAsLong());
            return StubServer.ok(out);
        });
        s.route("/fxservice/userspace/recent/vistors/list", r -> {
            List<JsonObject> mine = s.where("msg_visitors", "ownerId", r.param("pid"));
            for (JsonObject v : mine) {
                v.addProperty("read", true);
            }
            return StubServer.ok(StubServer.page(mine, r.intParam("page", 1), r.intParam("pageSize", 20)));
        });
        s.route("/platform/user/blacklist/add", r -> {
            String owner = r.param("kugouId");
            String target = r.param("blackKugouId");
            for (JsonObject b : s.where("msg_blacklist", "ownerId", owner)) {
                if (b.get("kugouId").getAsString().equals(target)) {
                    return StubServer.error(31704, "已在黑名单中");
                }
            }
            JsonObject b = new JsonObject();
            b.addProperty("ownerId", owner);
            b.addProperty("kugouId", target);
            s.add("msg_blacklist", b);
            return StubServer.ok("");
        });
        s.route("/msgcenter/send", r -> {
            for (JsonObject b : s.where("msg_blacklist", "ownerId", r.param("toKugouId"))) {
                if (b.get("kugouId").getAsString().equals(r.param("fromKugouId"))) {
                    return StubServer.error(100035001, "对方已将你拉黑");
                }
            }
            JsonObject m = new JsonObject();
            for (String k : r.params.keySet()) {
                m.addProperty(k, r.param(k));
            }
            m.addProperty("msgid", 1000 + s.store("msg_messages").size());
            m.addProperty("addtime", System.currentTimeMillis() / 1000);
            s.add("msg_messages", m);
            return StubServer.ok(m);
        });
        s.route(API1 + "/voice/auth", r -> first(s, "msg_voice_files", "cloudFileName", r.param("cloudFileName")));
    }

    private static Object contacts(StubServer s, String collection, StubServer.Request r) {
        JsonObject out = new JsonObject();
        out.add("ffList", StubServer.page(s.where(collection, "ownerId", r.param("kugouId")),
                r.intParam("page", 1), r.intParam("pageSize", 20)));
        return StubServer.ok(out);
    }

    /** The first record whose field matches; a record with errorCode answers that error. */
    private static Object first(StubServer s, String collection, String field, String value) {
        List<JsonObject> found = s.where(collection, field, value);
        if (found.isEmpty()) {
            return StubServer.error(404, "not found");
        }
        JsonObject o = found.get(0);
        if (o.has("errorCode")) {
            return StubServer.error(o.get("errorCode").getAsInt(), o.has("msg") ? o.get("msg").getAsString() : "");
        }
        return StubServer.ok(o);
    }

    private static void remove(StubServer s, String collection, String tag, String msgid) {
        JsonArray all = s.store(collection);
        List<JsonElement> keep = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (!(o.get("tag").getAsString().equals(tag) && o.get("msgid").getAsString().equals(msgid))) {
                keep.add(e);
            }
        }
        while (all.size() > 0) {
            all.remove(0);
        }
        for (JsonElement e : keep) {
            all.add(e);
        }
    }
}
