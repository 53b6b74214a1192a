/*
 * Tests the MV share flow on MV 12, with user 1 signed in and the page opened in setUp. openGrid
 * taps the share button and finds the grid among the shown dialogs; pick taps one cell by index.
 * The tests expect index 5 to copy a short link, 3 and 4 to report modes 3 and 4 once the QQ
 * package is installed, index 1 to report mode 1 after the WeChat reply activity runs, and 3, 0
 * and 2 to toast an install request when the client is missing. Reports land in the mvShares
 * store, which reported reads. The last test drives a ShareAction directly while the short-link
 * fetch fails.
 */
package com.zaltatro.fanxing2.allinone.watch.mv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.zaltatro.android.wxapi.WXEntryActivity;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.mv.entity.ShareEntity;
import com.zaltatro.fanxing2.allinone.watch.mv.share.entity.FailEntity;
import com.zaltatro.fanxing2.allinone.watch.mv.share.platform.ShareAction;
import com.zaltatro.fanxing2.allinone.watch.mv.share.platform.ShareHandlerFactory;
import com.zaltatro.fanxing2.allinone.watch.mv.ui.NewMvPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StubServer;
import testsupport.Await;

/**
 * Job 6: the share grid; each platform through its SDK stand-in; copy link; the server report of
 * a share (modes: moments 1, WeChat 2, QQ 3, QZone 4, Weibo 5; none for copy link).
 */
@RunWith(RobolectricTestRunner.class)
public class MvShareTest {
    private StubServer server;
    private NewMvPlayActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        MvTestSupport.reset();
        MvTestSupport.addMv(server, 12, 0, "http://v.example/12.mp4");
        MvTestSupport.login(server, 1, 11);
        activity = MvTestSupport.open(12, 0, 0).get();
        // Waits for the praise-status request so the page has loaded before the share taps.
        Await.until(() -> server.lastRequest("/fx/mv/praise/status") != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void copiesTheShortLinkWithoutReport() {
        GridView grid = openGrid();
        assertEquals(6, grid.getAdapter().getCount());
        pick(grid, 5);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy finishes after the short-link request, so the test waits for the clip.
        Await.until(() -> clipboard.hasPrimaryClip());
        String shortUrl = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(shortUrl.startsWith("https://t.example/"));
        // The long URL sent to the short-link endpoint carries MV id 12 and mvtype 1.
        assertTrue(server.lastRequest("/fx/share/short_url").param("url").contains("vid=12&mvtype=1"));
        // Copying a link records no share.
        assertEquals(0, server.store("mvShares").size());
    }

    @Test
    public void sharesThroughInstalledClientsAndReportsModes() {
        // Installed packages don't outlive a test; without them the same picks fail as in
        // missingClientsFailWithTheirText.
        install("com.tencent.mobileqq");
        install("com.tencent.mm");
        pick(openGrid(), 3);
        Await.until(() -> reported(3));
        pick(openGrid(), 4);
        Await.until(() -> reported(4));

        pick(openGrid(), 1);
        // The WeChat path starts WXEntryActivity; building that activity from the same intent
        // delivers the reply, after which mode 1 is expected to be reported.
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, reply).setup();
        Await.until(() -> reported(1));
    }

    @Test
    public void missingClientsFailWithTheirText() {
        pick(openGrid(), 3);
        Await.until(() -> "请先安装QQ".equals(ShadowToast.getTextOfLatestToast()));
        pick(openGrid(), 0);
        Await.until(() -> "请安装最新版本的微信".equals(ShadowToast.getTextOfLatestToast()));
        pick(openGrid(), 2);
        Await.until(() -> "请安装微博客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.store("mvShares").size());
    }

    @Test
    public void aFirstShareThroughAMissingWeChatTellsToInstallIt() {
        pick(openGrid(), 0);
        Await.until(() -> "请安装最新版本的微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aShortLinkThatCannotBeFetchedEndsTheShareAsFailed() {
        // Every short-link request now fails with HTTP 500.
        server.route("/fx/share/short_url", r -> StubServer.error(500, "busy"));
        ShareEntity entity = new ShareEntity(ShareEntity.ShareFrom.MV, "MV 12", "", "", 0, 1, 0, 0, 12);
        entity.setLongUrl("https://share.example/?vid=12&mvtype=1");
        ShareAction action = ShareHandlerFactory.create(activity, entity, 6);
        List<FailEntity> fails = new CopyOnWriteArrayList<>();
        // Subscribes to failures before share starts so none is missed.
        action.getFailObservable().subscribe(fails::add);
        // Errors on the share stream are swallowed; the test reads the failure only from the fail
        // observable.
        action.share().subscribe(o -> { }, e -> { });
        Await.until(() -> fails.size() == 1);
        // After the single failure the action no longer reports sharing.
        assertTrue(!action.isSharing());
    }

    private GridView openGrid() {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.mv_play_action_share).performClick();
        GridView grid = null;
        // Later dialogs overwrite earlier matches, so the last shown dialog holding a share grid
        // wins; the result is null if none has one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            grid = dialog.findViewById(R.id.share_grid) != null ? (GridView) dialog.findViewById(R.id.share_grid) : grid;
        }
        return grid;
    }

    private void pick(GridView grid, int index) {
        // getView builds a fresh cell; performClick fires only a click listener set on that cell,
        // not the grid's item listener.
        grid.getAdapter().getView(index, null, grid).performClick();
    }

    private boolean reported(int mode) {
        List<JsonObject> shares = server.where("mvShares", "mode", mode);
        // Exactly one record with this mode, and it is for MV 12.
        return shares.size() == 1 && shares.get(0).get("vid").getAsLong() == 12;
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
