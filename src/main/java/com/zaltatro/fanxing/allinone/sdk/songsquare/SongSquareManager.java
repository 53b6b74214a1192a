package com.zaltatro.fanxing.allinone.sdk.songsquare;

import android.content.Context;

import com.zaltatro.fanxing.allinone.sdk.SdkServiceRegistry;

/** Opens the song square through the SongSquareEntry service, once one is registered. */
public final class SongSquareManager {
    private static final SongSquareManager INSTANCE = new SongSquareManager();

    public static SongSquareManager getInstance() {
        return INSTANCE;
    }

    public void open(Context context) {
        SongSquareEntry entry = SdkServiceRegistry.lookup(SongSquareEntry.class).get();
        if (entry != null) {
            entry.openSquare(context);
        }
    }
}
