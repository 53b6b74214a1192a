package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The MV endpoints. Collections: "mvs" and "liveMvs" (one record per MV: mvId, fanxingId,
 * actorKugouId, actorUserId, actorName, title, likeCnt, commentCnt, playCnt, playUrls, ...; a live
 * MV also has contentType), "mvReviews" (reviewId, actorKugouId), "mvComments" (commentId, mvId,
 * live, content, kugouId, nickName, supportNum, commentTime), "mvPraises" and "commentSupports"
 * (who liked what), "mvShares" (share reports), "shortUrls", "streams" (roomId, liveStatus,
 * vertical, streams[url, quality, protocol]). The caller is the "users" record of the request's
 * session token (userId, kugouId, nickName).
 */
public final class MvRoutes {
    private MvRoutes() {
    }

    public static void install(final StubServer s) {
        s.route("/fx/mv/detail", r -> {
            JsonObject mv = first(s.where("mvs", "mvId", r.longParam("mvId", 0)));
            return mv == null ? StubServer.error(404, "MV不存在") : StubServer.ok(mv);
        });
        s.route("/fx/mv/list", r -> {
            List<JsonObject> all = s.where("mvs", "fanxingId", r.longParam("fanxingId", 0));
            return listPage(all, r, "mvList");
        });
        s.route("/fx/mv/review/list", r -> {
            List<JsonObject> all = s.where("mvReviews", "actorKugouId", r.longParam("kugouId", 0));
            return listPage(all, r, "reviewList");
        });
        s.route("/fx/mv/live/list", r -> {
            List<JsonObject> all = s.where("liveMvs", "fanxingId", r.longParam("fanxingId", 0));
            int page = r.intParam("page", 1);
            int size = r.intParam("pageSize", 20);
            JsonArray list = new JsonArray();
            for (JsonElement e : StubServer.page(all, page, size)) {
                JsonObject item = new JsonObject();
                item.addProperty("contentId", e.getAsJsonObject().get("mvId").getAsString());
                item.add("contentType", e.getAsJsonObject().get("contentType"));
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("hasNext", page * size < all.size());
            data.add("list", list);
            return StubServer.ok(data);
        });

        s.route("/fx/mv/praise/status", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("praiseStatus", praised(s, r.longParam("mvId", 0), false, r) ? 1 : 0);
            return StubServer.ok(data);
        });
        s.route("/fx/mv/praise", r -> praise(s, r, "mvs", false));
        s.route("/fx/mv/live/praise", r -> praise(s, r, "liveMvs", true));
        s.route("/fx/mv/live/detail", r -> {
            long mvId = r.longParam("mvId", 0);
            JsonObject mv = first(s.where("liveMvs", "mvId", mvId));
            if (mv == null) {
                return StubServer.error(404, "MV不存在");
            }
            JsonObject data = mv.deepCopy();
            data.addProperty("isSupported", praised(s, mvId, true, r) ? 1 : 0);
            data.add("likeCount", mv.get("likeCnt"));
            data.add("commentCount", mv.get("commentCnt"));
            return StubServer.ok(data);
        });

        s.route("/fx/mv/comment/list", r -> comments(s, r, false));
        s.route("/fx/mv/live/comment/list", r -> comments(s, r, true));
        s.route("/fx/mv/comment/send", r -> sendComment(s, r, false));
        s.route("/fx/mv/live/comment/send", r -> sendComment(s, r, true));
        s.route("/fx/mv/comment/support", r -> supportComment(s, r));
        s.route("/fx/mv/live/comment/support", r -> supportComment(s, r));
        s.route("/fx/mv/comment/support_state", r -> {
            JsonObject data = new JsonObject();
            long kugouId = r.longParam("kugouId", 0);
            for (String id : r.param("commentIds", "").split(",")) {
                if (!id.isEmpty()) {
                    for (JsonObject o : s.where("commentSupports", "commentId", id)) {
                        if (o.get("kugouId").getAsLong() == kugouId) {
                            data.addProperty(id, 1);
                        }
                    }
                }
            }
            return StubServer.ok(data);
        });

        s.route("/fx/mv/play/report", r -> {
            JsonObject mv = first(s.where("mvs", "mvId", r.param("mvId")));
            if (mv == null) {
                return StubServer.error(404, "MV不存在");
            }
            mv.addProperty("playCnt", mv.get("playCnt") == null ? 1 : mv.get("playCnt").getAsInt() + 1);
            return StubServer.ok(new JsonObject());
        });
        s.route("/fx/mv/share/report", r -> {
            long kugouId = callerKugouId(s, r);
            if (kugouId <= 0) {
                return StubServer.error(401, "请先登录");
            }
            JsonObject share = new JsonObject();
            share.addProperty("vid", r.longParam("vid", 0));
            share.addProperty("mode", r.intParam("mode", 0));
            share.addProperty("kugouId", kugouId);
            s.add("mvShares", share);
            return StubServer.ok(new JsonObject());
        });
        s.route("/fx/share/short_url", r -> {
            String url = r.param("url", "");
            JsonObject known = first(s.where("shortUrls", "url", url));
            if (known == null) {
                known = new JsonObject();
                known.addProperty("url", url);
                known.addProperty("shortUrl", "https://t.example/" + Integer.toHexString(url.hashCode()));
                s.add("shortUrls", known);
            }
            JsonObject data = new JsonObject();
            data.add("shortUrl", known.get("shortUrl"));
            return StubServer.ok(data);
        });
        s.route("/fx/live/stream", r -> {
            JsonObject stream = first(s.where("streams", "roomId", r.longParam("roomId", 0)));
            return stream == null ? StubServer.error(404, "房间不存在") : StubServer.ok(stream);
        });
    }

    private static JsonObject first(List<JsonObject> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    private static JsonObject listPage(List<JsonObject> all, StubServer.Request r, String key) {
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.add(key, StubServer.page(all, r.intParam("page", 1), r.intParam("pageSize", 20)));
        return StubServer.ok(data);
    }

    private static long callerKugouId(StubServer s, StubServer.Request r) {
        JsonObject user = s.caller(r);
        return user != null && user.has("kugouId") ? user.get("kugouId").getAsLong() : 0;
    }

    private static boolean praised(StubServer s, long mvId, boolean live, StubServer.Request r) {
        long kugouId = callerKugouId(s, r);
        for (JsonObject p : s.where("mvPraises", "mvId", mvId)) {
            if (p.get("kugouId").getAsLong() == kugouId && p.get("live").getAsBoolean() == live) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject praise(StubServer s, StubServer.Request r, String collection, boolean live) {
        long kugouId = callerKugouId(s, r);
        long mvId = r.longParam("mvId", 0);
        JsonObject mv = first(s.where(collection, "mvId", mvId));
        if (kugouId <= 0) {
            return StubServer.error(401, "请先登录");
        }
        if (mv == null) {
            return StubServer.error(404, "MV不存在");
        }
        if (praised(s, mvId, live, r)) {
            return StubServer.error(1001, "已经赞过了");
        }
        JsonObject p = new JsonObject();
        p.addProperty("mvId", mvId);
        p.addProperty("kugouId", kugouId);
        p.addProperty("live", live);
        s.add("mvPraises", p);
        mv.addProperty("likeCnt", mv.get("likeCnt") == null ? 1 : mv.get("likeCnt").getAsInt() + 1);
        return StubServer.ok(new JsonObject());
    }

    private static List<JsonObject> commentsOf(StubServer s, long mvId, boolean live) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.where("mvComments", "mvId", mvId)) {
            if ((c.has("live") && c.get("live").getAsBoolean()) == live) {
                out.add(c);
            }
        }
        Collections.sort(out, (a, b) -> Long.compare(b.get("commentTime").getAsLong(), a.get("commentTime").getAsLong()));
        return out;
    }

    private static JsonObject comments(StubServer s, StubServer.Request r, boolean live) {
        return listPage(commentsOf(s, r.longParam("mvId", 0), live), r, "commentList");
    }

    private static JsonObject sendComment(StubServer s, StubServer.Request r, boolean live) {
        JsonObject user = s.caller(r);
        long kugouId = callerKugouId(s, r);
        String content = r.param("content", "").trim();
        if (kugouId <= 0) {
            return StubServer.error(401, "请先登录");
        }
        if (content.isEmpty()) {
            return StubServer.error(1002, "评论内容不能为空");
        }
        long mvId = r.longParam("mvId", 0);
        long commentId = 1;
        for (JsonElement e : s.store("mvComments")) {
            commentId = Math.max(commentId, e.getAsJsonObject().get("commentId").getAsLong() + 1);
        }
        JsonObject c = new JsonObject();
        c.addProperty("commentId", commentId);
        c.addProperty("mvId", mvId);
        c.addProperty("live", live);
        c.addProperty("content", content);
        c.addProperty("kugouId", kugouId);
        c.addProperty("userId", user.get("userId").getAsLong());
        c.add("nickName", user.get("nickName"));
        c.addProperty("supportNum", 0);
        c.addProperty("commentTime", System.currentTimeMillis());
        s.add("mvComments", c);
        JsonObject mv = first(s.where(live ? "liveMvs" : "mvs", "mvId", mvId));
        if (mv != null) {
            mv.addProperty("commentCnt", mv.get("commentCnt") == null ? 1 : mv.get("commentCnt").getAsInt() + 1);
        }
        JsonObject data = new JsonObject();
        data.addProperty("commentId", commentId);
        return StubServer.ok(data);
    }

    private static JsonObject supportComment(StubServer s, StubServer.Request r) {
        long kugouId = callerKugouId(s, r);
        long commentId = r.longParam("commentId", 0);
        JsonObject c = first(s.where("mvComments", "commentId", commentId));
        if (kugouId <= 0) {
            return StubServer.error(401, "请先登录");
        }
        if (c == null) {
            return StubServer.error(404, "评论不存在");
        }
        for (JsonObject o : s.where("commentSupports", "commentId", commentId)) {
            if (o.get("kugouId").getAsLong() == kugouId) {
                return StubServer.error(1003, "已经赞过这条评论");
            }
        }
        JsonObject support = new JsonObject();
        support.addProperty("commentId", commentId);
        support.addProperty("kugouId", kugouId);
        s.add("commentSupports", support);
        c.addProperty("supportNum", c.get("supportNum").getAsInt() + 1);
        return StubServer.ok(new JsonObject());
    }
}
