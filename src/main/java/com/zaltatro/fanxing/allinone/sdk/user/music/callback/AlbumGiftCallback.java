package com.zaltatro.fanxing.allinone.sdk.user.music.callback;

import com.zaltatro.fanxing.pro.protocol.StreamError;

/** The answer to an album gift (purchase) request. */
public interface AlbumGiftCallback {
    void onResult(boolean success, String response);

    void onFail(int code, String msg, StreamError error);
}
