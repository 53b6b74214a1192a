package com.zaltatro.fanxing2.allinone.watch.mv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.zaltatro.fanxing.allinone.common.network.http.ProxyManager;
import com.zaltatro.fanxing.allinone.watch.mv.widget.MvPlayerView;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.mv.ui.NewMvPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;
import testsupport.Await;

/** Job 7: on a mobile network the page asks first (traffic tip, or free-flow prompt), then plays. */
@RunWith(RobolectricTestRunner.class)
public class MvNetworkPromptTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        MvTestSupport.reset();
        MvTestSupport.addMv(server, 14, 0, "http://v.example/14.mp4");
        MvTestSupport.network(ConnectivityManager.TYPE_MOBILE);
    }

    @After
    public void tearDown() {
        ProxyManager.getInstance().setProxyEnabled(false);
        server.stop();
    }

    @Test
    public void trafficTipThenPlaysOnline() {
        assertPlaysAfter(DialogInterface.BUTTON_POSITIVE, "流量提示");
    }

    @Test
    public void freeFlowPromptTurnedOffThenPlaysOnline() {
        ProxyManager.getInstance().setProxyEnabled(true);
        assertPlaysAfter(DialogInterface.BUTTON_NEGATIVE, "免流提示");
        assertFalse(ProxyManager.getInstance().isProxyEnabled());
    }

    private void assertPlaysAfter(int button, String title) {
        NewMvPlayActivity activity = MvTestSupport.open(14, 0, 0).get();
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowTitle(dialog).equals(title));
        MvPlayerView playerView = (MvPlayerView) activity.findViewById(R.id.mv_player_view);
        assertFalse(playerView.getPlayer().isPlaying());
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(playerView.getPlayer().isPlaying());
    }

    private static String shadowTitle(AlertDialog dialog) {
        return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getTitle());
    }
}
