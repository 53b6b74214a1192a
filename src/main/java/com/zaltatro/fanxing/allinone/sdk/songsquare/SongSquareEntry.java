package com.zaltatro.fanxing.allinone.sdk.songsquare;

import android.content.Context;

/** The song square as a service of the SDK registry. */
public interface SongSquareEntry {
    void openSquare(Context context);
}
