/*
 * Tests the level-lack dialogs against a StubServer. Each test seeds a level-lack record for
 * target 2002 and has the dialog helper request it. It waits for the dialog that appears, clicks
 * through to the gift step, and checks the gift request's parameters or the callbacks received.
 * The test class is the LevelLackCallback, logging each callback as a string in calls so tests can
 * wait on it. Dialogs are found as the latest one shown, so each lookup sees whichever dialog
 * opened last.
 */
package com.zaltatro.fanxing.msgcenter;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.LevelLackCallback;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.LevelLackDialog;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.msgcenter.db.MsgCenterDb;
import com.zaltatro.fanxing2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import testsupport.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 7: the level-lack and upgrade-task dialogs, the intimacy gift and its coin check. */
@RunWith(RobolectricTestRunner.class)
public class LevelLackTest implements LevelLackCallback {
    /**
     * The server records requests by path; a null lastRequest for GIFT means no gift was sent.
     */
    private static final String LACK = "/platform/im/chat/service/mobile/intimacyLevel/levelLack";
    private static final String GIFT = "/platform/im/chat/service/mobile/intimacyLevel/sendIntimacyGift";
    private StubServer server;
    private LevelLackDialog dialogs;
    /**
     * Callback log, with entries such as satisfied, restricted or gift true.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        MsgTestSupport.login();
        MsgTestSupport.resetClickThrottle();
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Built on a started activity so its dialogs have a window; one helper serves every
        // request in a test.
        dialogs = new LevelLackDialog(activity, this, 1);
    }

    @After
    public void tearDown() throws Exception {
        MsgTestSupport.resetClickThrottle();
        MsgCenterDb.reset();
        GlobalUser.logout();
        server.stop();
    }

    /**
     * The most recently shown dialog, so after a click opens a new dialog this returns the new
     * one.
     */
    private Dialog shown() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void levelDialogSendsTheFreeGift() {
        // type 1 gives the level dialog with its free-gift button.
        server.add("msg_level_lack", "{\"toKugouId\":2002,\"type\":1,\"description\":\"再聊聊就能升级\",\"giftInfo\":{\"giftName\":\"花\",\"giftCoin\":50}}");
        dialogs.requestLevelLack(2002, "chat");
        // Both conditions are needed because the response arrives asynchronously: the button must
        // exist and the dialog must be showing.
        Await.until(() -> shown().findViewById(R.id.fx_level_lack_send_gift_text) != null && shown().isShowing());
        shown().findViewById(R.id.fx_level_lack_send_gift_text).performClick();
        Await.until(() -> server.lastRequest(GIFT) != null);
        // The free gift goes out with pay=false, and the requestId passed to requestLevelLack
        // ("chat") comes back as the request's requestId.
        assertEquals("false", server.lastRequest(GIFT).param("pay"));
        assertEquals("chat", server.lastRequest(GIFT).param("requestId"));
    }

    @Test
    public void taskDialogPaysOnlyWithEnoughCoins() {
        // type 3 gives the task dialog. At 500 coins the gift must not be sent, as the assertion
        // below requires.
        server.add("msg_level_lack", "{\"toKugouId\":2002,\"type\":3,\"description\":\"做任务\",\"giftInfo\":{\"giftName\":\"跑车\",\"giftCoin\":500}}");
        dialogs.requestLevelLack(2002, "chat");
        Await.until(() -> shown().findViewById(R.id.fx_task_lack_pay_imm_btn) != null && shown().isShowing());
        shown().findViewById(R.id.fx_task_lack_pay_imm_btn).performClick();
        Dialog gift = shown();
        assertTrue(gift.findViewById(R.id.fx_gift_sendgift_btn) != null);
        gift.findViewById(R.id.fx_gift_sendgift_btn).performClick();
        // No gift request at all: the coin check stops the send before any network call.
        assertEquals(null, server.lastRequest(GIFT));

        // Lowering the stored record's giftCoin from 500 to 50 lets the next request afford the
        // gift.
        server.where("msg_level_lack", "toKugouId", 2002).get(0).getAsJsonObject("giftInfo").addProperty("giftCoin", 50);
        dialogs.requestLevelLack(2002, "chat");
        Await.until(() -> shown().findViewById(R.id.fx_task_lack_pay_imm_btn) != null && shown().isShowing());
        // the gift dialog's "remember" box was on: now pay sends at once
        shown().findViewById(R.id.fx_task_lack_pay_imm_btn).performClick();
        Await.until(() -> server.lastRequest(GIFT) != null);
        // The paid gift carries pay=true, unlike the free one.
        assertEquals("true", server.lastRequest(GIFT).param("pay"));
    }

    @Test
    public void aGiftDialogClosedUnsentStillAsksNextTime() {
        server.add("msg_level_lack", "{\"toKugouId\":2002,\"type\":3,\"description\":\"做任务\",\"giftInfo\":{\"giftName\":\"跑车\",\"giftCoin\":50}}");
        dialogs.requestLevelLack(2002, "chat");
        Await.until(() -> shown().findViewById(R.id.fx_task_lack_pay_imm_btn) != null && shown().isShowing());
        shown().findViewById(R.id.fx_task_lack_pay_imm_btn).performClick();
        // Closes the gift dialog without sending.
        shown().findViewById(R.id.fx_gift_lack_dialog_close).performClick();

        // The next pay click must open the gift dialog again rather than send at once, because
        // closing left no remembered choice.
        dialogs.requestLevelLack(2002, "chat");
        Await.until(() -> shown().findViewById(R.id.fx_task_lack_pay_imm_btn) != null && shown().isShowing());
        shown().findViewById(R.id.fx_task_lack_pay_imm_btn).performClick();
        assertTrue(shown().isShowing() && shown().findViewById(R.id.fx_gift_sendgift_btn) != null);
        assertEquals(null, server.lastRequest(GIFT));
    }

    @Test
    public void errorsOfTheTwoRequests() {
        // This error response must end in onLevelSatisfied, not in a dialog.
        server.add("msg_level_lack", "{\"toKugouId\":2002,\"errorCode\":100035066,\"msg\":\"已达到\"}");
        dialogs.requestLevelLack(2002, "chat");
        Await.until(() -> calls.contains("satisfied"));

        // The high-level request's error reaches onRequestRestricted, and the server's msg is
        // shown as a toast.
        server.add("msg_high_level_lack", "{\"toKugouId\":2002,\"errorCode\":100035074,\"msg\":\"今日次数已用完\"}");
        dialogs.requestHighLevelLack(2002, true, 4);
        Await.until(() -> calls.contains("restricted"));
        assertEquals("今日次数已用完", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each callback only logs a string; onSendGiftResult includes success so a test could wait on
     * a result.
     */
    @Override
    public void onLevelSatisfied() {
        calls.add("satisfied");
    }

    @Override
    public void onSendGiftResult(long targetId, boolean success, int errorCode, String errorMsg) {
        calls.add("gift " + success);
    }

    @Override
    public void onRequestRestricted() {
        calls.add("restricted");
    }

    @Override
    public void onFirstTaskClick() {
        calls.add("first");
    }

    @Override
    public void onSecondTaskClick() {
        calls.add("second");
    }
}
