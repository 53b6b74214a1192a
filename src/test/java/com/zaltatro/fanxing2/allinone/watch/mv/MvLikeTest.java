/*
 * Checks the MV like button's gates in the order the page applies them, then that a like is
 * counted once. The first test taps a like delegate that has no MV loaded. It then opens MV 8 and
 * taps as a user with kugouId 0, as a valid user, again while that like is pending, after it
 * succeeded, and finally signed out, reading the toast after each tap. The second test marks an MV
 * with auditStatus 2 and expects like, share and the comment bar each to refuse with the same
 * toast.
 */
package com.zaltatro.fanxing2.allinone.watch.mv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.mv.ui.MvPlayActionDelegate;
import com.zaltatro.fanxing2.allinone.watch.mv.ui.NewMvPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import server.StubServer;
import testsupport.Await;

/** Job 3: liking the MV passes its checks in order, then counts the like once. */
@RunWith(RobolectricTestRunner.class)
public class MvLikeTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Clears the static play list, media sources, signed-in user and tap throttles left by
        // earlier tests.
        MvTestSupport.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void likesAfterTheChecks() throws Exception {
        MvTestSupport.addMv(server, 8, 0, "http://v.example/8.mp4");
        MvTestSupport.login(server, 1, 11);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View part = LayoutInflater.from(host).inflate(R.layout.fx_mv_play_fragment, null);
        // The delegate gets a bare Activity and a Recorder instead of the MV page, and no MV data,
        // so the tap can only reach the data-not-ready toast.
        new MvPlayActionDelegate(host, new MvPlayTest.Recorder(), false, false).attachView(part);
        part.findViewById(R.id.mv_play_action_like).performClick();
        assertEquals(text(R.string.fx_mv_play_praise_data_processing), ShadowToast.getTextOfLatestToast());

        NewMvPlayActivity activity = MvTestSupport.open(8, 0, 0).get();
        TextView count = (TextView) activity.findViewById(R.id.mv_play_action_like_count);
        View like = activity.findViewById(R.id.mv_play_action_like);
        // Like state comes from the praise-status request; the real-time sleep after it gives work
        // off the main thread time, which idling the looper would not.
        Await.until(() -> server.lastRequest("/fx/mv/praise/status") != null);
        Thread.sleep(200);

        // login replaces the server's row for token1, so the same user now has kugouId 0.
        MvTestSupport.login(server, 1, 0);
        click(like);
        assertEquals(text(R.string.fx_can_not_operate_cue), ShadowToast.getTextOfLatestToast());
        MvTestSupport.login(server, 1, 11);
        click(like);
        // Moves the clock past the tap throttle without idling the looper, so the first like's
        // reply is still unhandled and this tap must get the in-progress toast.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        like.performClick();
        assertEquals(text(R.string.fx_mv_play_praise_in_progress), ShadowToast.getTextOfLatestToast());
        Await.until(() -> "1".contentEquals(count.getText()));
        assertEquals(text(R.string.fx_mv_play_praise_success), ShadowToast.getTextOfLatestToast());
        click(like);
        assertEquals(text(R.string.fx_mv_play_praised), ShadowToast.getTextOfLatestToast());
        // One praise row for MV 8 after three taps by the signed-in user with kugouId 11.
        assertEquals(1, server.where("mvPraises", "mvId", 8).size());

        GlobalUser.logout();
        click(like);
        // A signed-out tap is expected to start the login activity instead of toasting.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KgUserLoginAndRegActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void failedReviewBlocksLikeShareAndComment() {
        MvTestSupport.addMv(server, 9, 0, "http://v.example/9.mp4").addProperty("auditStatus", 2);
        NewMvPlayActivity activity = MvTestSupport.open(9, 0, 0).get();
        Await.until(() -> server.lastRequest("/fx/mv/praise/status") != null);
        // The same failed-review toast is expected for like, share and the comment bar.
        for (int id : new int[]{R.id.mv_play_action_like, R.id.mv_play_action_share, R.id.mv_play_action_bar}) {
            click(activity.findViewById(id));
            assertEquals("该视频审核不通过，不支持此操作。", ShadowToast.getTextOfLatestToast());
        }
        // None of the three taps may start an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Runs main-looper work due in the next 600 ms first, which also moves the scheduler clock on,
     * so taps in a row are not swallowed by a tap throttle.
     */
    private static void click(View view) {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
