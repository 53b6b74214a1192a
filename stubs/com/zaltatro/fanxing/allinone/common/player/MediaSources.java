package com.zaltatro.fanxing.allinone.common.player;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The media that the stand-in players (VideoPlayer, StreamPlayer) can open, given by a run or a
 * test: a path with its size and duration, or a path that fails with an error code. A path not
 * given fails with code 1.
 */
public final class MediaSources {
    public static final class Media {
        public final int width;
        public final int height;
        public final long duration;
        public final int error;

        Media(int width, int height, long duration, int error) {
            this.width = width;
            this.height = height;
            this.duration = duration;
            this.error = error;
        }
    }

    /** A run's media: -Dfanxing.media=<path>=<width>x<height>x<duration ms>;... */
    public static final String MEDIA_SETTING = "fanxing.media";
    private static final Map<String, Media> MEDIA = new ConcurrentHashMap<>();

    static {
        for (String item : System.getProperty(MEDIA_SETTING, "").split(";")) {
            if (item.lastIndexOf('=') > 0) {
                String[] size = item.substring(item.lastIndexOf('=') + 1).trim().split("x");
                put(item.substring(0, item.lastIndexOf('=')).trim(), Integer.parseInt(size[0]), Integer.parseInt(size[1]), Long.parseLong(size[2]));
            }
        }
    }

    private MediaSources() {
    }

    public static void put(String path, int width, int height, long duration) {
        MEDIA.put(path, new Media(width, height, duration, 0));
    }

    public static void fail(String path, int errorCode) {
        MEDIA.put(path, new Media(0, 0, 0, errorCode));
    }

    public static void clear() {
        MEDIA.clear();
    }

    static Media open(String path) {
        Media media = path == null ? null : MEDIA.get(path);
        return media != null ? media : new Media(0, 0, 0, 1);
    }
}
