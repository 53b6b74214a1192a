package com.zaltatro.fanxing.allinone.core.player;

/** The stand-in live-stream player's callbacks. */
public interface PlayerListeners {
    interface OnCompletionListener {
        void onPlayComplete(PlayerEngine player);
    }

    interface OnErrorListener {
        void onPlayError(PlayerEngine player, int what, int extra);
    }

    interface OnInfoListener {
        void onPlayInfo(PlayerEngine player, int type, int arg, Object obj);

        void onPlayerIdle();
    }

    interface OnPreparedListener {
        void onPlayPrepared(PlayerEngine player, int width, int height);
    }
}
