/*
 * Covers the MV player through the page and through MvPlayVideoDelegate alone. The page tests open
 * MV 7 or 16 and drive time with the main looper, whose clock also moves the player. The delegate
 * tests attach it to a bare player view and a Recorder, feed URLs with setPlayData, make sources
 * fail with MediaSources.fail, count the "error:<code>" statistics events and read the last
 * message the delegate sent. Statistics are not cleared between cases, so each case fails with its
 * own code.
 */
package com.zaltatro.fanxing2.allinone.watch.mv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;

import com.zaltatro.fanxing.allinone.common.player.MediaSources;
import com.zaltatro.fanxing.allinone.common.player.VideoPlayer;
import com.zaltatro.fanxing.allinone.watch.liveroominone.state.FailureState;
import com.zaltatro.fanxing.allinone.watch.mv.core.MvDelegateManager;
import com.zaltatro.fanxing.allinone.watch.mv.entity.LiveMvDetailsInfo;
import com.zaltatro.fanxing.allinone.watch.mv.entity.MvInfo;
import com.zaltatro.fanxing.allinone.watch.mv.widget.MvPlayerView;
import com.zaltatro.fanxing.router.RoomRouter;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.mv.statistics.MvStatistics;
import com.zaltatro.fanxing2.allinone.watch.mv.ui.MvPlayVideoDelegate;
import com.zaltatro.fanxing2.allinone.watch.mv.ui.NewMvPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.StubServer;
import testsupport.Await;

/** Job 2: an MV plays its URLs in order, retries by error code, replays, and counts one play. */
@RunWith(RobolectricTestRunner.class)
public class MvPlayTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        MvTestSupport.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void playsInOrderWithControlBarAndCountsOnePlay() {
        // Two URLs, each 10000 ms long from addMv.
        MvTestSupport.addMv(server, 7, 0, "http://v.example/a.mp4", "http://v.example/b.mp4");
        NewMvPlayActivity activity = MvTestSupport.open(7, 0, 0).get();
        MvPlayerView playerView = (MvPlayerView) activity.findViewById(R.id.mv_player_view);
        Await.until(() -> playerView.getPlayer() != null && playerView.getPlayer().isPlaying());
        VideoPlayer player = playerView.getPlayer();

        // Six seconds in, the page is expected to report one play of MV 7.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Await.until(() -> server.lastRequest("/fx/mv/play/report") != null);
        assertEquals("7", server.lastRequest("/fx/mv/play/report").param("mvId"));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(player.isPlaying());
        // Eleven seconds in, past the first 10 s URL, a position under 2000 ms shows the second
        // URL playing from its start.
        assertTrue(player.getCurrentPosition() < 2000);

        activity.findViewById(R.id.mv_play_button).performClick();
        assertTrue(player.isPausing());
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.mv_seek_bar);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(seekBar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(seekBar);
        // Half of the seek bar's max maps to half of the 10000 ms source, hence 5000 below.
        seek.onProgressChanged(seekBar, seekBar.getMax() / 2, true);
        seek.onStopTrackingTouch(seekBar);
        assertEquals(5000, player.getCurrentPosition());
    }

    @Test
    public void showsThePerformersLiveRoomAndEntersIt() {
        MvTestSupport.addMv(server, 16, 0, "http://v.example/16.mp4").addProperty("roomId", 77);
        // Gives the performer's room stream a 640x360 source of length 0.
        MediaSources.put("rtmp://live.example/77", 640, 360, 0);
        server.add("streams", "{\"roomId\": 77, \"liveStatus\": 1, \"streams\": [{\"url\": \"rtmp://live.example/77\"}]}");
        NewMvPlayActivity activity = MvTestSupport.open(16, 0, 0).get();
        View preview = activity.findViewById(R.id.mv_preview_container);
        Await.until(() -> preview != null && preview.getVisibility() == View.VISIBLE);
        // Waits out the tap throttle before tapping the preview.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        preview.performClick();
        assertEquals("77", RoomRouter.getLastEntered().getRoomId());
        activity.findViewById(R.id.mv_preview_close).performClick();
        assertEquals(View.GONE, preview.getVisibility());
        // previewClosed is static; reset clears it for the next test.
        assertTrue(NewMvPlayActivity.previewClosed);
    }

    @Test
    public void retriesByErrorCode() {
        Recorder page = new Recorder();
        MvPlayVideoDelegate delegate = delegate(page);
        MediaSources.fail("http://v.example/x.mp4", 20);
        delegate.setPlayData(list("http://v.example/x.mp4"), null, 0, 0, "", "");
        ShadowLooper.idleMainLooper();
        // With no backup URL, code 20 is expected to be counted six times before the delegate's
        // last message is 3.
        assertEquals(6, errors(20));
        assertEquals(3, page.last());

        page = new Recorder();
        delegate = delegate(page);
        MediaSources.fail("http://v.example/y.mp4", 3);
        MediaSources.put("http://v.example/backup.mp4", 640, 360, 10000);
        // Code 3 with a backup URL: one error is expected, then 2 as the last message.
        delegate.setPlayData(list("http://v.example/y.mp4"), list("http://v.example/backup.mp4"), 0, 0, "", "");
        ShadowLooper.idleMainLooper();
        assertEquals(1, errors(3));
        assertEquals(2, page.last());

        // Keeps the second Recorder; only error counts are checked from here.
        delegate = delegate(page);
        MediaSources.fail("http://v.example/z.mp4", 7);
        delegate.setPlayData(list("http://v.example/z.mp4"), null, 0, 0, "", "");
        ShadowLooper.idleMainLooper();
        assertEquals(1, errors(7));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Code 7 is expected to be retried after a delay: one error at once and a second within 3
        // s.
        assertEquals(2, errors(7));
    }

    @Test
    public void replaysAtTheEnd() {
        Recorder page = new Recorder();
        MvPlayVideoDelegate delegate = delegate(page);
        MediaSources.put("http://v.example/one.mp4", 640, 360, 1000);
        delegate.setPlayData(list("http://v.example/one.mp4"), null, 0, 0, "", "");
        ShadowLooper.idleMainLooper();
        // Advances exactly the 1000 ms length of the source, so playback reaches its end.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Message 1 is expected at the end, followed by 2, with statistics recorded.
        assertTrue(page.messages.contains(1));
        assertEquals(2, page.last());
        assertFalse(MvStatistics.events().isEmpty());
    }

    /**
     * A delegate on a bare Activity with a new player view, independent of the MV page and the
     * server.
     */
    private MvPlayVideoDelegate delegate(Recorder page) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MvPlayVideoDelegate delegate = new MvPlayVideoDelegate(activity, page);
        delegate.attachView(new MvPlayerView(activity, null));
        return delegate;
    }

    /**
     * A mutable ArrayList, unlike the fixed-size view Arrays.asList returns.
     */
    private static List<String> list(String... urls) {
        return new ArrayList<>(Arrays.asList(urls));
    }

    private static int errors(int code) {
        return Collections.frequency(MvStatistics.events(), "error:" + code);
    }

    /** The page as the player part sees it: the messages it was sent. */
    static class Recorder implements MvDelegateManager {
        /**
         * Each message's what, in the order handleMessage received them.
         */
        final List<Integer> messages = new ArrayList<>();
        /**
         * Each Recorder owns its own FailureState, which getFailureState returns.
         */
        private final FailureState failureState = new FailureState(3, "0");

        /**
         * Throws IndexOutOfBoundsException when no message arrived.
         */
        int last() {
            return messages.get(messages.size() - 1);
        }

        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }

        @Override
        public int getMode() {
            return 0;
        }

        @Override
        public MvInfo getMvInfo() {
            return null;
        }

        @Override
        public LiveMvDetailsInfo getLiveMvDetailsInfo() {
            return null;
        }

        @Override
        public long getPlayPosition() {
            return 0;
        }

        @Override
        public long getDuration() {
            return 0;
        }

        @Override
        public FailureState getFailureState() {
            return failureState;
        }

        @Override
        public void recordShare(int platformId) {
        }
    }
}
