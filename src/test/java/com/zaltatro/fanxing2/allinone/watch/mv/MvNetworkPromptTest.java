/*
 * On a mobile connection the MV page asks before playing, and these tests answer that dialog.
 * answer opens MV 14, waits for the dialog with the given title, checks that nothing plays yet and
 * taps a button, so each test then reads the player of the latest page. With no proxy the traffic
 * tip comes up; with the proxy on, the free-flow prompt does. The proxy, free-flow and HTTP-proxy
 * singletons keep their state across tests, so tearDown switches all three off before stopping the
 * server.
 */
package com.zaltatro.fanxing2.allinone.watch.mv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.common.network.http.FreeFlowManager;
import com.zaltatro.fanxing.allinone.common.network.http.HttpProxyManager;
import com.zaltatro.fanxing.allinone.common.network.http.ProxyManager;
import com.zaltatro.fanxing.allinone.common.player.VideoPlayer;
import com.zaltatro.fanxing.allinone.watch.liveroominone.event.ProxyChangeEvent;
import com.zaltatro.fanxing.allinone.watch.mv.widget.MvPlayerView;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.mv.ui.NewMvPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import testsupport.Await;

/**
 * Job 7: on a mobile network the page asks first (message 11 pauses): the traffic tip plays online
 * (10) or through free flow (8); the free-flow proxy prompt plays online when turned off (10) or
 * when the free traffic runs out (9).
 */
@RunWith(RobolectricTestRunner.class)
public class MvNetworkPromptTest {
    private StubServer server;
    /**
     * Replaced by every answer call; player() always reads the page opened last.
     */
    private NewMvPlayActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        MvTestSupport.reset();
        MvTestSupport.addMv(server, 14, 0, "http://v.example/14.mp4");
        // Must follow reset, which sets Wi-Fi.
        MvTestSupport.network(ConnectivityManager.TYPE_MOBILE);
    }

    @After
    public void tearDown() {
        ProxyManager.getInstance().setProxyEnabled(false);
        FreeFlowManager.getInstance().setEnabled(false, null);
        HttpProxyManager.getInstance().setState(false, false);
        server.stop();
    }

    @Test
    public void trafficTipPlaysOnlineOrThroughFreeFlow() {
        answer("流量提示", DialogInterface.BUTTON_POSITIVE);
        assertTrue(player().isPlaying());

        // With proxy and free flow on, the positive button of the same tip is expected to play and
        // toast download start.
        ProxyManager.getInstance().setProxyEnabled(true);
        FreeFlowManager.getInstance().setEnabled(true, null);
        answer("流量提示", DialogInterface.BUTTON_POSITIVE);
        assertTrue(player().isPlaying());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fx_mv_download_start),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freeFlowPromptPlaysOnlineWhenTurnedOffOrUsedUp() {
        ProxyManager.getInstance().setProxyEnabled(true);
        // The proxy alone brings the free-flow prompt; its negative button is expected to switch
        // the proxy off and play online.
        answer("免流提示", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(player().isPlaying());
        assertFalse(ProxyManager.getInstance().isProxyEnabled());

        ProxyManager.getInstance().setProxyEnabled(true);
        // Button 0 leaves this prompt open; the player is then expected to start on the proxy
        // change event alone.
        answer("免流提示", 0);
        HttpProxyManager.getInstance().setState(true, true);
        EventBus2.getInstance().post(new ProxyChangeEvent());
        // Runs the event's main-thread work before the player is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(player().isPlaying());
    }

    /** Opens the MV, checks the prompt and that nothing plays meanwhile, then taps the button (0: none). */
    private void answer(String title, int button) {
        activity = MvTestSupport.open(14, 0, 0).get();
        // String.valueOf turns a CharSequence title into a String, and a null title into "null",
        // so equals never throws.
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(player().isPlaying());
        // The DialogInterface button constants are all negative, so 0 never collides with one.
        if (button != 0) {
            dialog.getButton(button).performClick();
            ShadowLooper.idleMainLooper();
        }
        // Clears the latest-dialog record so the next answer waits for a new dialog instead of
        // matching this one.
        ShadowAlertDialog.reset();
    }

    private VideoPlayer player() {
        return ((MvPlayerView) activity.findViewById(R.id.mv_player_view)).getPlayer();
    }
}
