package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The music endpoints: album details, album purchase, a song's download parameters and a
 * recorded song's link, and the caller's coin balance. Collections: "albumDetails" (album_id,
 * album_name, author_name, intro, sizable_cover, price), "albumOrders" (albumId, kugouId, giftNum,
 * toUserId, kidIfNeeded), "songs" (hashValue, songName, albumId, albumName, newPayType, hashHigh,
 * hashLossless, sizeSmooth, sizeStandard, sizeHigh, sizeLossless, recordingFileLink). The buyer is
 * the "users" record of the request's token; its "coin" is the balance a purchase spends.
 * "privateAlbums" (consumer, albumId, name, singerName, cover, authors[kugouId, userId]) are a
 * user's own albums; an "albumDetails" record with a kugouId is an album that star issued, its
 * sales counted from the orders.
 */
final class MusicRoutes {
    static final int NO_COIN = 1119001;
    static final int ALBUM_NOT_BOUGHT = 10010;
    static final int NO_ISSUED_ALBUM = 11002001;

    private MusicRoutes() {
    }

    static void install(final StubServer s) {
        s.route("/fx/album/detail", r -> {
            JsonArray list = new JsonArray();
            for (String id : r.param("albumIds", "").split(",")) {
                for (JsonObject album : s.where("albumDetails", "album_id", id.trim())) {
                    list.add(album);
                }
            }
            return StubServer.ok(list);
        });
        s.route("/fx/album/gift", r -> {
            JsonObject buyer = s.caller(r);
            JsonObject album = first(s.where("albumDetails", "album_id", r.param("albumId", "")));
            long num = r.longParam("giftNum", 0);
            if (buyer == null) {
                return StubServer.error(401, "请先登录");
            } else if (album == null) {
                return StubServer.error(404, "专辑不存在");
            } else if (num <= 0) {
                return StubServer.error(400, "购买数量有误");
            } else if (r.longParam("toUserId", 0) <= 0 && r.longParam("kidIfNeeded", 0) <= 0) {
                return StubServer.error(400, "主播id异常");
            }
            double cost = album.get("price").getAsDouble() * num;
            double coin = buyer.has("coin") ? buyer.get("coin").getAsDouble() : 0;
            if (coin < cost) {
                return StubServer.error(NO_COIN, "星币不足");
            }
            buyer.addProperty("coin", coin - cost);
            JsonObject order = new JsonObject();
            order.addProperty("albumId", album.get("album_id").getAsLong());
            order.addProperty("kugouId", buyer.get("kugouId").getAsLong());
            order.addProperty("giftNum", num);
            order.addProperty("toUserId", r.longParam("toUserId", 0));
            order.addProperty("kidIfNeeded", r.longParam("kidIfNeeded", 0));
            s.add("albumOrders", order);
            return StubServer.ok("");
        });
        s.route("/fx/song/download_params", r -> {
            JsonObject song = first(s.where("songs", "hashValue", r.param("hash", "")));
            if (song == null) {
                return StubServer.error(404, "歌曲不存在");
            }
            JsonObject buyer = s.caller(r);
            if (song.has("newPayType") && song.get("newPayType").getAsInt() == 2 && !bought(s, buyer, song)) {
                return StubServer.error(ALBUM_NOT_BOUGHT, "请先购买专辑");
            }
            return StubServer.ok(song);
        });
        s.route("/fx/song/record_link", r -> {
            JsonObject song = first(s.where("songs", "hashValue", r.param("hash", "")));
            if (song == null) {
                return StubServer.error(404, "歌曲未录制");
            }
            JsonObject data = new JsonObject();
            data.addProperty("recordingSongHash", song.get("hashValue").getAsString());
            data.add("recordingFileLink", song.get("recordingFileLink"));
            return StubServer.ok(data);
        });
        s.route("/fx/album/private_list", r -> {
            List<JsonObject> all = s.where("privateAlbums", "consumer", r.param("consumer", ""));
            int page = r.intParam("page", 1);
            int size = r.intParam("size", 10);
            JsonObject data = new JsonObject();
            data.addProperty("total", all.size());
            data.addProperty("hasMore", page * size < all.size());
            data.add("album", StubServer.page(all, page, size));
            return StubServer.ok(data);
        });
        s.route("/soa/digital/album/unify/all/albums", r -> {
            List<JsonObject> all = s.where("albumDetails", "kugouId", r.param("kugouId", ""));
            if (all.isEmpty()) {
                return StubServer.error(NO_ISSUED_ALBUM, "暂无发行专辑");
            }
            JsonArray list = StubServer.page(all, r.intParam("page", 1), r.intParam("pageSize", 10));
            for (int i = 0; i < list.size(); i++) {
                JsonObject album = list.get(i).getAsJsonObject().deepCopy();
                int sold = 0;
                for (JsonObject order : s.where("albumOrders", "albumId", album.get("album_id").getAsLong())) {
                    sold += order.get("giftNum").getAsInt();
                }
                album.addProperty("buyCount", sold);
                list.set(i, album);
            }
            JsonObject data = new JsonObject();
            data.addProperty("kugouId", r.longParam("kugouId", 0));
            data.addProperty("total", all.size());
            data.add("listAlbumAuthorVO", list);
            return StubServer.ok(data);
        });
        s.route("/fx/user/coin_balance", r -> {
            JsonObject user = s.caller(r);
            if (user == null) {
                return StubServer.error(401, "请先登录");
            }
            JsonObject data = new JsonObject();
            data.addProperty("coin", user.has("coin") ? user.get("coin").getAsDouble() : 0);
            return StubServer.ok(data);
        });
    }

    private static boolean bought(StubServer s, JsonObject buyer, JsonObject song) {
        if (buyer == null) {
            return false;
        }
        for (JsonObject order : s.where("albumOrders", "kugouId", buyer.get("kugouId").getAsLong())) {
            if (order.get("albumId").getAsLong() == song.get("albumId").getAsLong()) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject first(List<JsonObject> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
