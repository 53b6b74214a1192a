package com.zaltatro.fanxing.allinone.base.fastream.agent;

/**
 * Stand-in for the live stream player SDK (not part of this module): the player keeps what it is
 * asked to play but renders nothing and never reports playing.
 */
public final class StreamAgent {
    private StreamAgent() {
    }

    public static final class Callbacks {
        private Callbacks() {
        }

        public interface StreamListener {
            void onBeginRetry(long roomId, int rtcId, int err, int detail);

            void onDetectNewLayout(long roomId, int rtcId, int err, int detail);

            void onStateChanged(long roomId, int rtcId, int err);

            void onExtraInfo(long roomId, int rtcId, int err, int detail, Object extra);

            void onPrepared(long roomId, int rtcId, int err, int detail);

            void onCompletion(long roomId, int rtcId);

            void onError(long roomId, int rtcId, int err, int detail, int extra);

            void onRenderFinish(long roomId, int rtcId);

            void onRendered(long roomId, int rtcId, int err);
        }
    }

    public static class Player {
        private static int sNextId;
        private final int mPlayerId = ++sNextId;
        private long mRoomId;
        private int mPlayMode;

        public int getPlayerId() {
            return mPlayerId;
        }

        public long getRoomId() {
            return mRoomId;
        }

        public int getPlayMode() {
            return mPlayMode;
        }

        public int getVideoWidth() {
            return 0;
        }

        public int getVideoHeight() {
            return 0;
        }

        public void setPlayMode(int mode) {
            mPlayMode = mode;
        }

        public void play(long roomId, int clarity) {
            mRoomId = roomId;
        }

        public boolean isPlaying() {
            return false;
        }

        public void stop() {
        }

        public void release() {
            mRoomId = 0;
        }
    }
}
