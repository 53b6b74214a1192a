/*
 * Names the song view and song date text ids; the private constructor prevents instances.
 */
package com.zaltatro.fanxing2.resources;

import com.zaltatro.fanxing2.R;

public final class IdResources {
    public static final int song_view = R.id.song_view;

    private IdResources() {
    }
    public static final int song_date_text = R.id.song_date_text;
}
