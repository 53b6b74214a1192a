/*
 * RecordSongAdapter renders a star's recorded songs with a month header above the first song of
 * each month. Rows are built directly through getView into a detached parent. Clicking the play
 * control inside a row's song view makes the adapter ask the local StubServer for the recording
 * link, which it stores on the song as dataSource.
 */
package com.zaltatro.fanxing.allinone.user.music.song.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.FxSong;
import com.zaltatro.fanxing2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import server.StubServer;
import testsupport.Await;

import static org.junit.Assert.assertEquals;

/** A star's recorded songs: month headers, playing a recording by its link, a failed recording. */
@RunWith(RobolectricTestRunner.class)
public class RecordSongAdapterTest {
    private StubServer server;
    private List<FxSong> songs;
    private RecordSongAdapter adapter;
    private FrameLayout parent;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.add("songs", "{'hashValue':'r1','recordingFileLink':'http://media.example/r1.mp3'}");
        // Built from today's date, so the first two songs always fall in the current month,
        // whichever month the test runs in.
        String thisMonth = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
        // The third song is from March 2019 and has an empty hash, so it cannot be played.
        songs = Arrays.asList(song("r1", thisMonth + "-02 20:10:00"), song("r2", thisMonth + "-01 19:00:00"),
                song("", "2019-03-05 21:30:00"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new RecordSongAdapter(activity, songs, 0);
        parent = new FrameLayout(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static FxSong song(String hash, String time) {
        FxSong song = new FxSong();
        song.songName = "s";
        song.singerName = "小明";
        song.hashValue = hash;
        song.starKugouId = 20;
        song.songTime = time;
        return song;
    }

    private TextView header(int row) {
        return (TextView) adapter.getView(row, null, parent).findViewById(R.id.song_date_text);
    }

    private void play(int row) {
        // The play control is the first child of the first child of the song view.
        View songView = adapter.getView(row, null, parent).findViewById(R.id.song_view);
        ((ViewGroup) ((ViewGroup) songView).getChildAt(0)).getChildAt(0).performClick();
    }

    @Test
    public void monthHeadersAndPlayingARecording() {
        // Row 0 opens the current month, row 1 is in the same month so its header is hidden, and
        // row 2 starts a new month shown as year and month.
        assertEquals("本月", header(0).getText().toString());
        assertEquals(View.GONE, header(1).getVisibility());
        assertEquals("2019年3月", header(2).getText().toString());

        play(0);
        // The link seeded for hash r1 ends up on the song, and the request carries the song's
        // starKugouId, 20.
        Await.until(() -> "http://media.example/r1.mp3".equals(songs.get(0).dataSource));
        assertEquals("20", server.lastRequest("/fx/song/record_link").param("starKugouId"));

        play(2);
        // An empty hash only shows a toast.
        assertEquals("歌曲未录制成功，不能播放", ShadowToast.getTextOfLatestToast());
    }
}
