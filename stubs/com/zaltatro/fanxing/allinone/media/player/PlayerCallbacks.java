package com.zaltatro.fanxing.allinone.media.player;

/** The stand-in video player's callbacks. */
public interface PlayerCallbacks {
    interface OnPreparedListener {
        void onPrepared(BasePlayer player, int width, int height);
    }

    interface OnCompletionListener {
        void onCompletion(BasePlayer player);
    }

    interface OnErrorListener {
        void onError(BasePlayer player, int what, int extra);
    }

    interface OnInfoListener {
        void onInfo(BasePlayer player, int what, int extra, Object obj);
    }

    interface OnRenderListener {
        void onRendered(int value);
    }

    interface OnStopListener {
        void onPlayerStop();
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(BasePlayer player, int percent);
    }
}
