/*
 * Registers a single shared SongSquareLauncher with SdkServiceRegistry under SongSquareEntry.
 * openSquare starts FragmentSwipeBackActivity with extras naming SongSquareIndexFragment as the
 * hosted page and requesting fullscreen.
 */
package com.zaltatro.fanxing.songsquare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.fanxing.allinone.sdk.SdkServiceRegistry;
import com.zaltatro.fanxing.allinone.sdk.songsquare.SongSquareEntry;
import com.zaltatro.fanxing.slide.FragmentSwipeBackActivity;

public class SongSquareLauncher implements SongSquareEntry {

    public static void register() {
        SdkServiceRegistry.register(
                SongSquareEntry.class,
                instance);
    }

    /**
     * Static initialisation runs before any static method executes, so register() always sees this
     * instance set.
     */
    private static SongSquareLauncher instance = new SongSquareLauncher();

    @Override
    public void openSquare(Context context) {
        // Non-Activity contexts are ignored, and no screen opens for them.
        if (!(context instanceof Activity)) {
            return;
        }
        Bundle extras = new Bundle();
        Intent intent = new Intent();
        intent.putExtras(extras);
        intent.putExtra("EXTRA_CLASS",
                SongSquareIndexFragment.class.getName());
        intent.putExtra("EXTRA_FROM_ACTIVITY",
                true);
        intent.putExtra("EXTRA_FLAG_FULLSCREEN",
                true);
        intent.setClass(context,
                FragmentSwipeBackActivity.class);
        context.startActivity(intent);
    }
}
