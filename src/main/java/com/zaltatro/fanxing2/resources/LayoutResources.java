/*
 * Names the item layouts of the my_song_list and record_song_list rows.
 */
package com.zaltatro.fanxing2.resources;

import com.zaltatro.fanxing2.R;

public final class LayoutResources {
    public static final int my_song_list_item = R.layout.my_song_list_item;

    private LayoutResources() {
    }
    public static final int record_song_list_item = R.layout.record_song_list_item;
}
