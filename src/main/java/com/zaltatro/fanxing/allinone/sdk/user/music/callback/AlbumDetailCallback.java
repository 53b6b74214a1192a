package com.zaltatro.fanxing.allinone.sdk.user.music.callback;

import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.AlbumDetailEntity;

import java.util.List;

/**
 * Gets the details of the albums asked for, or the failure's code and message.
 */
public interface AlbumDetailCallback {
    void onSuccess(List<AlbumDetailEntity> list);

    void onFail(int code, String message);
}
