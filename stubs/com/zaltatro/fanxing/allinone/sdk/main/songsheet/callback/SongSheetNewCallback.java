package com.zaltatro.fanxing.allinone.sdk.main.songsheet.callback;

/**
 * The answer to MainSdkProxy.checkSongSheetNew.
 */
public interface SongSheetNewCallback {
    void onResult(boolean hasNew);

    void onFail();
}
