/*
 * Registers concert handlers on the given StubServer; each reads request parameters, answers from
 * the server's in-memory collections through where or store, and wraps the result with ok or
 * error. The order handler is the one that writes: it needs a nonzero caller id, accepts a concert
 * id found in either concerts or playbill, adds at most one order per user and concert (booked
 * checks for a duplicate), and answers that concert's order count; status reads those orders back
 * through booked. Playbill rows are filtered, sorted by startTime, paged, and grouped into arrays
 * keyed by the calendar year of startTime in the JVM's default time zone. Detail renames coverImg
 * to coverUrl on a deep copy, so the stored record keeps coverImg.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The concert endpoints. Collections: "concerts" (concertId, concertType, status 0 live / 1
 * booking / 2 ended, title, singer, coverImg, startTime, starNum, summaryContent, vipSwitch ...),
 * "concertMvs" (concertId, mvId, title ...), "playbill" (concertId, concertType, type 0 year / 1 row / 2 live,
 * status 0 live / 1 reservable / 2 ended, startTime, ...: replies group them by year), "concertOrders" (kugouId, concertId: bookings written by the order endpoint),
 * "concertVips" (kugouId). Lists are bare arrays; offset/size and page/pageSize are applied.
 */
public final class ConcertRoutes {
    private ConcertRoutes() {
    }

    public static void install(final StubServer s) {
        s.route("/fx/concert/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            int status = r.intParam("status", Integer.MIN_VALUE);
            for (JsonElement e : s.store("concerts")) {
                JsonObject c = e.getAsJsonObject();
                int cs = c.get("status").getAsInt();
                boolean statusOk = status == Integer.MIN_VALUE || (status == -1 ? cs != 2 : cs == status);
                if (statusOk && (r.param("concertType") == null || r.param("concertType").equals(c.get("concertType").getAsString()))) {
                    out.add(c);
                }
            }
            return StubServer.ok(r.param("size") == null ? toArray(out) : slice(out, r.intParam("offset", 0), r.intParam("size", 20)));
        });
        s.route("/fx/concert/list_paged", r -> {
            List<JsonObject> all = s.where("concerts", "status", 0);
            all.addAll(s.where("concerts", "status", 1));
            all.addAll(s.where("concerts", "status", 2));
            return StubServer.ok(slice(all, r.intParam("offset", 0), r.intParam("size", 20)));
        });
        s.route("/fx/concert/detail", r -> {
            List<JsonObject> found = s.where("concerts", "concertId", r.longParam("concertId", 0));
            if (found.isEmpty()) {
                return StubServer.error(404, "演唱会不存在");
            }
            JsonObject c = found.get(0).deepCopy();
            c.add("coverUrl", c.remove("coverImg"));
            return StubServer.ok(c);
        });
        s.route("/fx/concert/mv_list", r -> StubServer.ok(toArray(s.where("concertMvs", "concertId", r.longParam("concertId", 0)))));
        s.route("/fx/concert/order", r -> {
            if (s.callerId(r) == 0) {
                return StubServer.error(1100008, "请先登录");
            }
            long concertId = r.longParam("concertId", 0);
            if (s.where("concerts", "concertId", concertId).isEmpty() && s.where("playbill", "concertId", concertId).isEmpty()) {
                return StubServer.error(404, "演唱会不存在");
            }
            if (!booked(s, r.longParam("kugouId", 0), concertId)) {
                JsonObject order = new JsonObject();
                order.addProperty("kugouId", r.longParam("kugouId", 0));
                order.addProperty("concertId", concertId);
                order.addProperty("type", r.intParam("type", 1));
                s.add("concertOrders", order);
            }
            return StubServer.ok(s.where("concertOrders", "concertId", concertId).size());
        });
        s.route("/fx/concert/status", r -> {
            JsonObject map = new JsonObject();
            for (String id : Arrays.asList(r.param("concertIds", "").split(","))) {
                if (!id.isEmpty()) {
                    map.addProperty(id, booked(s, r.longParam("kugouId", 0), Long.parseLong(id)));
                }
            }
            return StubServer.ok(map);
        });
        s.route("/fx/concert/playbill", r -> {
            // Without times: live and reservable rows by page (from 0). With times: ended rows
            // before that time (0 = any), newest first, one page from there.
            boolean history = r.param("times") != null;
            long before = r.longParam("times", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : s.where("playbill", "concertType", r.intParam("concertType", 0))) {
                int status = p.get("status").getAsInt();
                long start = p.get("startTime").getAsLong();
                if (history ? status != 0 && status != 1 && (before <= 0 || start < before) : status == 0 || status == 1) {
                    rows.add(p);
                }
            }
            Comparator<JsonObject> byTime = Comparator.comparingLong(p -> p.get("startTime").getAsLong());
            rows.sort(history ? byTime.reversed() : byTime);
            int page = history ? 1 : r.intParam("page", 0) + 1;
            Map<String, JsonArray> byYear = new LinkedHashMap<>();
            Calendar cal = Calendar.getInstance();
            for (JsonElement e : StubServer.page(rows, page, r.intParam("pageSize", 20))) {
                cal.setTimeInMillis(e.getAsJsonObject().get("startTime").getAsLong());
                byYear.computeIfAbsent(String.valueOf(cal.get(Calendar.YEAR)), k -> new JsonArray()).add(e);
            }
            JsonObject data = new JsonObject();
            for (Map.Entry<String, JsonArray> e : byYear.entrySet()) {
                data.add(e.getKey(), e.getValue());
            }
            return StubServer.ok(data);
        });
        s.route("/fx/concert/vip_check", r -> {
            JsonObject data = new JsonObject();
            long kugouId = r.longParam("kugouId", 0);
            data.addProperty("whetherTrue", kugouId > 0 && !s.where("concertVips", "kugouId", kugouId).isEmpty());
            return StubServer.ok(data);
        });
    }

    private static boolean booked(StubServer s, long kugouId, long concertId) {
        for (JsonObject o : s.where("concertOrders", "concertId", concertId)) {
            if (o.get("kugouId").getAsLong() == kugouId) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray slice(List<JsonObject> list, int offset, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, offset); i < list.size() && i < offset + size; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            out.add(o);
        }
        return out;
    }
}
