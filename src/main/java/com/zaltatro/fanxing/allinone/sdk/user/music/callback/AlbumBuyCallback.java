/*
 * Turns AlbumGiftCallback calls into onSuccess and onFailure. onResult passes its success flag as
 * hasDetail and its response as starInfo, and onFail passes code, message and error unchanged.
 */
package com.zaltatro.fanxing.allinone.sdk.user.music.callback;

import com.zaltatro.fanxing.pro.protocol.StreamError;

/** The buyer's side of an AlbumGiftCallback: onSuccess and onFailure. */
public abstract class AlbumBuyCallback implements AlbumGiftCallback {
    public abstract void onSuccess(boolean hasDetail, String starInfo);

    public abstract void onFailure(int code, String streamErr, StreamError error);

    @Override
    public void onResult(boolean success, String response) {
        onSuccess(success, response);
    }

    @Override
    public void onFail(int code, String msg, StreamError error) {
        onFailure(code, msg, error);
    }
}
