/*
 * Answers the first song matching the hash parameter, filling absent play fields with empty or
 * zero.
 */
package server;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Routes of the shared domain requests. "songs" records {hashValue, playUrl, timeLength,
 * quality} answer where a song plays from.
 */
final class DomainRoutes {
    private DomainRoutes() {
    }

    static void install(final StubServer s) {
        s.route("/fx/song/play_source", r -> {
            String hash = r.param("hash", "");
            List<JsonObject> songs = s.where("songs", "hashValue", hash);
            if (songs.isEmpty()) {
                return StubServer.error(404, "歌曲不存在");
            }
            JsonObject song = songs.get(0);
            JsonObject data = new JsonObject();
            data.addProperty("songHash", hash);
            data.addProperty("playUrl", song.has("playUrl") ? song.get("playUrl").getAsString() : "");
            data.addProperty("timeLength", song.has("timeLength") ? song.get("timeLength").getAsInt() : 0);
            data.addProperty("quality", song.has("quality") ? song.get("quality").getAsInt() : 0);
            return StubServer.ok(data);
        });
    }
}
