/*
 * Drives the replay host activity under Robolectric. Each test registers a media outcome for one
 * URL in MediaSources, opens the host with that URL and a title, then advances the main looper by
 * fixed steps. It then checks playback, the controller overlay, the loading view, the error
 * overlay and headset broadcasts. setUp clears MediaSources so that a source or failure registered
 * by one test cannot reach the next. Every test registers its source before calling open(). The
 * views are looked up by id after setup and kept in fields that the tests share.
 */
package com.zaltatro.fanxing2.kglive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.common.filemanager.service.util.FileServiceUtil;
import com.zaltatro.fanxing.allinone.common.player.MediaSources;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.kglive.review.videoview.ReviewVideoControllerView;
import com.zaltatro.fanxing2.kglive.videoview.impl.CommonErrorControllerView;
import com.zaltatro.fanxing2.kglive.videoview.player.VideoController;
import com.zaltatro.framework.service.ipc.client.playback.util.PlaybackServiceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import start.ReplayHost;

/** Job 3: the replay player, opened in its example host with a URL, plays it under its controls. */
@RunWith(RobolectricTestRunner.class)
public class ReplayPlayerTest {
    /**
     * The same URL is the intent extra and the MediaSources key, so the two always match.
     */
    private static final String URL = "http://v.example/replay.mp4";
    /**
     * Kept so a test can drive the later lifecycle steps, such as pause, stop and destroy, after
     * setup.
     */
    private ActivityController<ReplayHost> host;
    private ReplayHost activity;
    private VideoController player;
    private ReviewVideoControllerView controls;
    private CommonErrorControllerView errorView;

    @Before
    public void setUp() {
        // MediaSources is static, so it would otherwise keep whatever the previous test put in it.
        MediaSources.clear();
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplayHost.class)
                .putExtra(ReplayHost.EXTRA_URL, URL).putExtra(ReplayHost.EXTRA_TITLE, "Replay");
        // setup() runs create, start and resume, so by the next line the host's layout exists and
        // its views can be found.
        host = Robolectric.buildActivity(ReplayHost.class, intent).setup();
        activity = host.get();
        player = activity.findViewById(R.id.video_view);
        controls = activity.findViewById(R.id.video_controller_view);
        errorView = activity.findViewById(R.id.video_error_view);
    }

    private void idle(long ms) {
        // Moves the looper clock forward by ms and runs every task that falls due, so delayed
        // posts fire only through this call.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void playsAndHidesTheMenuAfterFourSeconds() {
        MediaSources.put(URL, 1280, 720, 60000);
        open();
        idle(10);
        assertTrue(player.isPlaying());
        // These two global values are set while playback runs, and the end of the test checks that
        // destroy resets both to 0.
        assertEquals(5, PlaybackServiceUtil.getVideoMode());
        assertEquals(163840L, FileServiceUtil.getDownloadLimit());
        assertTrue(controls.isShowing());
        // After 3010 ms the menu still shows, and after 4110 ms it is gone, so the auto-hide delay
        // must fall between those two times.
        idle(3000);
        assertTrue(controls.isShowing());
        idle(1100);
        assertFalse(controls.isShowing());
        assertEquals(View.GONE, controls.findViewById(R.id.review_controller_menu).getVisibility());
        // A click on the hidden controller brings it back at once, with no looper step needed.
        controls.performClick();
        assertTrue(controls.isShowing());

        // Tearing the host down has to stop the player and put both globals back to zero.
        host.pause().stop().destroy();
        assertFalse(player.isPlaying());
        assertEquals(0, PlaybackServiceUtil.getVideoMode());
        assertEquals(0L, FileServiceUtil.getDownloadLimit());
    }

    @Test
    public void loadingFollowsInfo701And702() {
        MediaSources.put(URL, 1280, 720, 60000);
        open();
        // 800 ms passes before the loading view is read, so the checks below begin from settled
        // playback.
        idle(800);
        View loading = controls.findViewById(R.id.review_controller_loading);
        // The info codes are fed straight to the controller: 702 hides the loading view and 701
        // shows it. Starting with 702 shows that a 702 leaves the view hidden even when no 701
        // came before it.
        controls.onInfo(player, 702, 0);
        assertEquals(View.GONE, loading.getVisibility());
        controls.onInfo(player, 701, 0);
        assertEquals(View.VISIBLE, loading.getVisibility());
        controls.onInfo(player, 702, 0);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void errorOverlayAndRetry() {
        // Registers a failing source for the URL in place of a playable one.
        MediaSources.fail(URL, 3);
        open();
        idle(10);
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(activity.getString(R.string.concert_video_play_error), ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a tap on the overlay only toasts the offline message and the
        // overlay stays up.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(errorView);
        assertEquals(activity.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, errorView.getVisibility());

        // A connected Wi-Fi network, together with a playable source registered again, lets the
        // next tap retry and succeed.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MediaSources.put(URL, 1280, 720, 60000);
        tap(errorView);
        idle(10);
        assertEquals(View.GONE, errorView.getVisibility());
        assertTrue(player.isPlaying());
    }

    /**
     * Sends only an ACTION_DOWN at (1, 1) with no UP event, so the assertions depend on the error
     * view reacting to the down event alone.
     */
    private static void tap(View v) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void headsetCommandsPauseAndResume() {
        MediaSources.put(URL, 1280, 720, 60000);
        open();
        idle(10);
        Context app = RuntimeEnvironment.getApplication();
        // A second "pause" keeps the player paused, which shows that "pause" does not toggle.
        // After that, "togglepause" resumes playback.
        app.sendBroadcast(new Intent("com.zaltatro.android.action_headset_control").putExtra("command", "pause"));
        // Broadcasts reach their receivers through the main looper, so each one needs an idle step
        // before its effect can be checked.
        idle(10);
        assertFalse(player.isPlaying());
        app.sendBroadcast(new Intent("com.zaltatro.android.action_headset_control").putExtra("command", "pause"));
        idle(10);
        assertFalse(player.isPlaying());
        app.sendBroadcast(new Intent("com.zaltatro.android.action_headset_control").putExtra("command", "togglepause"));
        idle(10);
        assertTrue(player.isPlaying());
        // HEADSET_PLUG with state 0 means unplugged, and that pauses a playing video.
        app.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 0));
        idle(10);
        assertFalse(player.isPlaying());
    }
}
