package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The search area's endpoints: suggestions, hot words, the tab searches, banners, recommended
 * anchors, rank lists and topics, computed from the server's stored collections.
 */
public final class SearchRoutes {
    static final int PAGE_SIZE = 20;

    private SearchRoutes() {
    }

    public static void install(final StubServer s) {
        s.route("/pt_search/search/v1/getHotSearchWord.json", r -> StubServer.ok(s.store("search_hot_words")));
        s.route("/pt_search/search/v1/getRecommendV2.json", r -> {
            String kw = arg(r, "keywords");
            JsonObject recommend = new JsonObject();
            JsonArray docs = new JsonArray();
            for (JsonObject w : matching(s, "search_words", kw)) {
                docs.add(w.get("word"));
            }
            recommend.add("docs", docs);
            JsonObject search = new JsonObject();
            search.add("starList", array(matching(s, "search_stars", kw)));
            JsonObject data = new JsonObject();
            data.add("recommend", recommend);
            data.add("search", search);
            return StubServer.ok(data);
        });
        s.route("/pt_search/search/v1/searchAll.json", r -> {
            String kw = arg(r, "keywords");
            JsonObject star = new JsonObject();
            star.add("starList", StubServer.page(matching(s, "search_stars", kw), 1, PAGE_SIZE));
            star.add("moreList", new JsonArray());
            JsonObject music = new JsonObject();
            music.add("musicList", StubServer.page(matching(s, "search_music", kw), 1, PAGE_SIZE));
            JsonObject data = new JsonObject();
            data.add("starSearchData", star);
            data.add("musicSearchData", music);
            return StubServer.ok(data);
        });
        s.route("/pt_search/search/v1/kgSearchStar.json", r -> paged(r, matching(s, "search_stars", arg(r, "keywords")), "starList", "total"));
        s.route("/pt_search/search/v1/searchMusic.json", r -> paged(r, matching(s, "search_music", arg(r, "keywords")), "musicList", "total"));
        s.route("/fxservice/offline_content/topic/search/query", r -> paged(r, matching(s, "search_topics", arg(r, "keyword")), "list", "count"));
        s.route("/fxservice/offline_content/topic/hot/detail", r -> StubServer.ok(listOf(s.store("hot_topics"))));
        s.route("/pt_search/search/v1/getSearchBanner.json", r -> {
            List<JsonObject> banners = s.where("search_banners", "keyword", arg(r, "keyword"));
            return StubServer.ok(banners.isEmpty() ? new JsonObject() : banners.get(0));
        });
        s.route("/pt_search/search/v1/getHotSearchInfoV2.json", r -> {
            List<JsonObject> all = all(s, "hot_keywords");
            JsonObject data = new JsonObject();
            data.add("hotKeywordsList", StubServer.page(all, intArg(r, "page", 1), intArg(r, "pageSize", PAGE_SIZE)));
            data.addProperty("total", all.size());
            return StubServer.ok(data);
        });
        s.route("/gamelive/history/topVideoList", r -> StubServer.ok(listOf(s.store("top_videos"))));
        s.route("/platform_business_service/star_dynamic/v2/getDynamicDetail", r -> {
            List<JsonObject> found = s.where("dynamics", "id", arg(r, "dynamicId"));
            return found.isEmpty() ? StubServer.error(404, "no such post") : StubServer.ok(found.get(0));
        });
        s.route("/fx/category_star_list", r -> category(s, r));
        s.route("/fx/category_list", r -> category(s, r));
        s.route("/fx/hour_rank", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : all(s, "hour_rank")) {
                int status = o.has("status") ? o.get("status").getAsInt() : 0;
                if (!"1".equals(arg(r, "liveOnly")) || status == 1 || status == 2) {
                    list.add(o);
                }
            }
            JsonObject data = new JsonObject();
            data.add("thisHourRankList", list);
            return StubServer.ok(data);
        });
        s.route("/fx/room_songs", r -> {
            JsonArray list = new JsonArray();
            for (String id : String.valueOf(arg(r, "roomIds")).split(",")) {
                for (JsonObject o : s.where("room_songs", "roomId", id)) {
                    list.add(o);
                }
            }
            return StubServer.ok(list);
        });
        s.route("/fx/short_video_search", r -> paged(r, matching(s, "short_videos", arg(r, "keyword")), "list", "count"));
        s.route("/fx/short_video_recommend", r -> paged(r, all(s, "recommend_videos"), "list", "count"));
    }

    /** One page of a category's items ({uiType, data}) by cid. */
    static JsonObject category(StubServer s, StubServer.Request r) {
        JsonObject data = new JsonObject();
        data.add("list", StubServer.page(s.where("category_items", "cid", arg(r, "cid")), intArg(r, "page", 1), intArg(r, "pageSize", PAGE_SIZE)));
        return StubServer.ok(data);
    }

    /** Records of a collection with any text field containing the keyword (case-insensitive). */
    static List<JsonObject> matching(StubServer s, String collection, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        if (keyword == null || keyword.isEmpty()) {
            return out;
        }
        String kw = keyword.toLowerCase();
        for (JsonObject o : all(s, collection)) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().toLowerCase().contains(kw)) {
                    out.add(o);
                    break;
                }
            }
        }
        return out;
    }

    static List<JsonObject> all(StubServer s, String collection) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.store(collection)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static JsonObject paged(StubServer.Request r, List<JsonObject> list, String listKey, String countKey) {
        int page = intArg(r, "page", 1);
        int size = intArg(r, "pageSize", PAGE_SIZE);
        JsonObject data = new JsonObject();
        data.add(listKey, StubServer.page(list, page, size));
        data.addProperty(countKey, list.size());
        data.addProperty("hasNext", page * size < list.size());
        return StubServer.ok(data);
    }

    static JsonObject listOf(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    /** A request argument from the query or form, else from a JSON body. */
    static String arg(StubServer.Request r, String name) {
        String v = r.param(name);
        if (v == null) {
            JsonObject json = r.json();
            v = json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
        }
        return v;
    }

    static int intArg(StubServer.Request r, String name, int def) {
        try {
            return Integer.parseInt(arg(r, name));
        } catch (Exception e) {
            return def;
        }
    }
}
