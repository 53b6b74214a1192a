/*
 * Registers the song-square and dance-reward endpoints on the given server, answering each one
 * from its named in-memory collections and writing changes back into those same records. A reward
 * order checks the caller's session, a price floor and an optional unused coupon, then charges the
 * caller's coin balance and appends a reward with status 0, numbered as the collection size plus
 * 1001. Choosing a live star moves that reward to status 1, the owner leaving sets status 4, and
 * the "my rewards" list keeps only statuses of 3 and above. The socket address route starts a
 * socket peer when none is recorded and issues a random soctoken, which is stored in
 * "songsquare_soctokens" where the peer checks it on enter.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The song square's API. Collections: "songsquare_tabs" (id, name, words, tabs, and rewardType, the
 * kind a tab lists, 0 = all), "songsquare_rewards" (RewardModel records), "songsquare_songs" (songName,
 * singerName, times, canSingOnLiveStars), "songsquare_headline"
 * (banner items), "songsquare_headline_config", "songsquare_config" (prices), "songsquare_coins"
 * (kugouId, coins: the balance a reward order spends), "songsquare_tickets" (userId, num, tips,
 * useTips), "songsquare_coupons" (the song tickets: couponNo, couponConfigId, coin, kugouId; an order
 * naming one pays its coin less and spends it), "songsquare_song_config" (the song reward's basePrice,
 * the floor of an order naming a song; the dance's is "songsquare_config"), "songsquare_socket" (host
 * "h:port" of the socket peer),
 * "songsquare_streams" (roomId, layout, streams: a room's stream addresses) and the soctokens handed
 * out. The scheduler starts a socket peer when the run has not started one.
 */
public final class SongSquareRoutes {
    private SongSquareRoutes() {
    }

    public static void install(StubServer server) {
        String base = "/rewardservice/";
        server.route(base + "getTabs", req -> {
            JsonObject data = new JsonObject();
            data.add("tabList", server.store("songsquare_tabs"));
            return StubServer.ok(data);
        });
        server.route(base + "getRewardList", req -> {
            int tabId = req.intParam("tabId", 0);
            int type = 0;
            for (JsonObject tab : server.where("songsquare_tabs", "id", tabId)) {
                type = tab.has("rewardType") ? tab.get("rewardType").getAsInt() : 0;
            }
            List<JsonObject> list = type > 0 ? server.where("songsquare_rewards", "rewardType", type) : all(server, "songsquare_rewards");
            return StubServer.ok(listData(newestFirst(list)));
        });
        server.route(base + "getMyReward", req -> {
            // the caller's ended rewards: 3 done, 4 cancelled
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject reward : newestFirst(server.where("songsquare_rewards", "kugouId", req.param("kugouId", "")))) {
                if (reward.get("status").getAsInt() >= 3) {
                    mine.add(reward);
                }
            }
            JsonObject data = listData(mine);
            data.addProperty("l", mine.size());
            return StubServer.ok(data);
        });
        server.route(base + "getReward", req -> {
            JsonObject reward = reward(server, req.param("rewardId", ""));
            return reward == null ? StubServer.error(1150100, "悬赏不存在") : StubServer.ok(reward);
        });
        server.route(base + "getSongList", req -> {
            String keyword = req.param("keyword", "");
            List<JsonObject> songs = new ArrayList<>();
            for (JsonObject song : all(server, "songsquare_songs")) {
                if (song.get("songName").getAsString().contains(keyword)
                        || (song.has("singerName") && song.get("singerName").getAsString().contains(keyword))) {
                    songs.add(song);
                }
            }
            Collections.sort(songs, (a, b) -> Integer.compare(b.get("times").getAsInt(), a.get("times").getAsInt()));
            JsonObject data = listData(songs);
            data.addProperty("total", songs.size());
            return StubServer.ok(data);
        });
        server.route(base + "getHeadline", req -> StubServer.ok(listData(all(server, "songsquare_headline"))));
        server.route(base + "getHeadlineConfig", req -> {
            List<JsonObject> config = all(server, "songsquare_headline_config");
            return config.isEmpty() ? StubServer.ok(new JsonObject()) : StubServer.ok(config.get(0));
        });

        String dance = "/danceservice/";
        server.route(dance + "getConfig", req -> StubServer.ok(config(server)));
        StubServer.Route chooseStar = req -> {
            JsonObject reward = reward(server, req.param("rewardId", ""));
            if (reward == null) {
                return StubServer.error(1150100, "悬赏不存在");
            }
            if (!isOwner(server, req, reward)) {
                return StubServer.error(1150111, "不是你的悬赏");
            }
            if (reward.get("status").getAsInt() != 0) {
                return StubServer.ok(false);
            }
            for (JsonElement e : reward.getAsJsonArray("stars")) {
                JsonObject star = e.getAsJsonObject();
                if (star.get("kugouId").getAsString().equals(req.param("starKugouId"))) {
                    if (!star.has("isLive") || star.get("isLive").getAsInt() == 0) {
                        return StubServer.error(1150109, "主播已下播");
                    }
                    star.addProperty("status", 1);
                    reward.addProperty("status", 1);
                    return StubServer.ok(true);
                }
            }
            return StubServer.error(1150110, "主播未抢单");
        };
        StubServer.Route bossLeave = req -> {
            JsonObject reward = reward(server, req.param("rewardId", ""));
            if (reward == null) {
                return StubServer.error(1150100, "悬赏不存在");
            }
            if (!isOwner(server, req, reward)) {
                return StubServer.error(1150111, "不是你的悬赏");
            }
            reward.addProperty("status", 4);
            return StubServer.ok(true);
        };
        server.route(dance + "chooseStar", chooseStar);
        server.route(dance + "bossLeave", bossLeave);
        server.route("/fx/song_square_choose_star", chooseStar);
        server.route("/fx/song_square_boss_leave", bossLeave);
        server.route(dance + "rewardOrder", req -> {
            JsonObject caller = server.caller(req);
            if (caller == null) {
                return StubServer.error(1100007, "请先登录");
            }
            String kugouId = caller.get("kugouId").getAsString();
            int amount = req.intParam("rewardAmount", 0);
            String remark = req.param("remark", "");
            // a song order (it names the song) keeps to the song reward's floor, a dance order to the dance config
            JsonObject floor = remark.isEmpty() ? config(server) : songConfig(server);
            if (amount < floor.get("basePrice").getAsInt()) {
                return StubServer.error(1150101, "悬赏金额过低");
            }
            JsonObject ticket = null;
            if (!req.param("couponNo", "").isEmpty()) {
                for (JsonObject t : server.where("songsquare_coupons", "couponNo", req.param("couponNo"))) {
                    if (t.get("kugouId").getAsString().equals(kugouId) && !t.has("used")
                            && t.get("couponConfigId").getAsString().equals(req.param("couponConfigId", ""))) {
                        ticket = t;
                    }
                }
                if (ticket == null) {
                    return StubServer.error(1150103, "点歌券不可用");
                }
            }
            long charge = Math.max(0, amount - (ticket == null ? 0 : ticket.get("coin").getAsLong()));
            List<JsonObject> wallet = server.where("songsquare_coins", "kugouId", kugouId);
            if (charge > 0 && (wallet.isEmpty() || wallet.get(0).get("coins").getAsLong() < charge)) {
                return StubServer.error(1150102, "星币不足");
            }
            if (charge > 0) {
                wallet.get(0).addProperty("coins", wallet.get(0).get("coins").getAsLong() - charge);
            }
            if (ticket != null) {
                ticket.addProperty("used", System.currentTimeMillis());
                for (JsonObject count : server.where("songsquare_tickets", "userId", caller.get("userId").getAsString())) {
                    count.addProperty("num", Math.max(0, count.get("num").getAsInt() - 1));
                }
            }
            JsonObject reward = new JsonObject();
            reward.addProperty("rewardId", server.store("songsquare_rewards").size() + 1001);
            reward.addProperty("rewardType", remark.isEmpty() ? 2 : 1);
            reward.addProperty("status", 0);
            reward.addProperty("rewardAmount", amount);
            reward.addProperty("kugouId", kugouId);
            reward.addProperty("createTime", System.currentTimeMillis());
            if (!remark.isEmpty()) {
                JsonObject oss = new JsonObject();
                oss.addProperty("songName", remark);
                reward.add("oss", oss);
            }
            reward.add("stars", new JsonArray());
            server.add("songsquare_rewards", reward);
            JsonObject data = new JsonObject();
            data.addProperty("rewardId", reward.get("rewardId").getAsString());
            return StubServer.ok(data);
        });

        server.route("/songticket/getTicketInfo", req -> {
            List<JsonObject> tickets = server.where("songsquare_tickets", "userId", req.param("userId", ""));
            return tickets.isEmpty() ? StubServer.ok(new JsonObject()) : StubServer.ok(tickets.get(0));
        });

        server.route("/fx/stream/get", req -> {
            List<JsonObject> streams = server.where("songsquare_streams", "roomId", req.param("roomId", ""));
            return streams.isEmpty() ? StubServer.error(1150200, "房间无直播流") : StubServer.ok(streams.get(0));
        });

        server.route("/socket_scheduler/mo/binary/v1/address.json", req -> {
            if (server.store("songsquare_socket").size() == 0) {
                SongSquareSocketPeer.start(server);
            }
            JsonObject info = new JsonObject();
            JsonArray addrs = new JsonArray();
            for (JsonObject peer : all(server, "songsquare_socket")) {
                JsonObject a = new JsonObject();
                a.addProperty("host", peer.get("host").getAsString());
                addrs.add(a);
            }
            String token = UUID.randomUUID().toString();
            JsonObject issued = new JsonObject();
            issued.addProperty("soctoken", token);
            issued.addProperty("kid", req.json().has("kid") ? req.json().get("kid").getAsString() : "0");
            server.add("songsquare_soctokens", issued);
            info.addProperty("pv", 20210601);
            info.addProperty("age", 3600000);
            info.addProperty("soctoken", token);
            info.add("addrs", addrs);
            info.addProperty("socketype", 1);
            info.addProperty("protocoltype", 0);
            return StubServer.ok(info);
        });
    }

    private static JsonObject config(StubServer server) {
        List<JsonObject> config = all(server, "songsquare_config");
        if (!config.isEmpty()) {
            return config.get(0);
        }
        JsonObject def = new JsonObject();
        def.addProperty("basePrice", 1000);
        def.addProperty("secondPrice", 5000);
        def.addProperty("thirdPrice", 10000);
        def.addProperty("allowStarCount", 10);
        return def;
    }

    /** The song reward's prices ("songsquare_song_config"), else a floor of 1000, as the app's own song config. */
    private static JsonObject songConfig(StubServer server) {
        List<JsonObject> config = all(server, "songsquare_song_config");
        if (!config.isEmpty()) {
            return config.get(0);
        }
        JsonObject def = new JsonObject();
        def.addProperty("basePrice", 1000);
        return def;
    }

    private static boolean isOwner(StubServer server, StubServer.Request req, JsonObject reward) {
        JsonObject caller = server.caller(req);
        return caller != null && caller.get("kugouId").getAsString().equals(reward.get("kugouId").getAsString());
    }

    private static JsonObject reward(StubServer server, String rewardId) {
        List<JsonObject> found = server.where("songsquare_rewards", "rewardId", rewardId);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JsonObject> all(StubServer server, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.store(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        Collections.sort(out, (a, b) -> Long.compare(time(b), time(a)));
        return out;
    }

    private static long time(JsonObject o) {
        return o.has("createTime") ? o.get("createTime").getAsLong() : 0;
    }

    private static JsonObject listData(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject o : list) {
            array.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", array);
        return data;
    }
}
