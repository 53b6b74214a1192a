/*
 * Tests MySongView on its own. Each view gets one song, the toast text for a missing hash, a
 * requester that records each call as "tag#index", and a play listener. Clicking the play button
 * either records a request tagged with the song's hash, sets that tag on the shared AudioPlayer
 * and marks the view current, or, when the hash is empty, only shows the toast.
 */
package com.zaltatro.fanxing.allinone.user.music.song.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.FxSong;
import com.zaltatro.fanxing.allinone.user.music.song.AudioPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySongViewTest {
    /**
     * JUnit makes a new test instance for each test, so these start empty every time.
     */
    private final List<String> requested = new ArrayList<>();
    /**
     * A one-element array, so the anonymous listener can set it.
     */
    private final boolean[] playRequested = new boolean[1];

    private MySongView view(String hash) {
        MySongView view = new MySongView(RuntimeEnvironment.getApplication());
        FxSong song = new FxSong();
        song.songName = "s";
        song.hashValue = hash;
        view.setSong(song);
        view.setHashValueEmptyToast("歌曲未录制成功，不能播放");
        view.setDataSourceRequester((tag, index) -> requested.add(tag + "#" + index));
        view.setOnSongPlay(new MySongView.SongPlayListener() {
            @Override
            public void onPlayRequested() {
                playRequested[0] = true;
            }
        });
        return view;
    }

    private static View playButton(MySongView view) {
        return ((ViewGroup) view.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void playAsksForTheAddressUnderTheSongsHash() {
        MySongView view = view("H1");
        playButton(view).performClick();
        assertEquals(1, requested.size());
        // Only the hash part of the tag is checked; the index is not.
        assertTrue(requested.get(0).startsWith("H1#"));
        assertEquals("H1", AudioPlayer.getInstance().getTag());
        assertTrue(playRequested[0]);
        assertTrue(view.isCurrent());
    }

    @Test
    public void songWithoutHashOnlyToasts() {
        playButton(view("")).performClick();
        // No request is recorded when the hash is empty.
        assertTrue(requested.isEmpty());
        assertEquals("歌曲未录制成功，不能播放", ShadowToast.getTextOfLatestToast());
    }
}
