package server;

import com.google.gson.JsonObject;

/**
 * Feedback and photo reports (FeedbackActivity through ReportRequest), kept in the collections
 * "feedback" and "photo_reports". Like the real server it refuses a report with a field missing or
 * one that repeats a stored report of the same contact.
 */
public final class FeedbackRoutes {
    private FeedbackRoutes() {
    }

    public static void install(StubServer server) {
        server.route("/fx/user/feedback", req -> store(server, req, "feedback", "content", "userId", "contact", "content", "roomId"));
        server.route("/fx/user/report_photo", req -> store(server, req, "photo_reports", "contents",
                "nickName", "starId", "starName", "roomId", "contact", "url", "contents"));
    }

    private static Object store(StubServer server, StubServer.Request req, String collection, String textField, String... fields) {
        JsonObject record = new JsonObject();
        for (String field : fields) {
            String value = req.param(field);
            if (value == null || value.trim().isEmpty()) {
                return StubServer.error(1100001, "缺少参数" + field);
            }
            record.addProperty(field, value);
        }
        for (JsonObject stored : server.where(collection, textField, record.get(textField).getAsString())) {
            if (stored.get("contact").getAsString().equals(record.get("contact").getAsString())) {
                return StubServer.error(1100002, "请勿重复提交");
            }
        }
        server.add(collection, record);
        return StubServer.ok(true);
    }
}
