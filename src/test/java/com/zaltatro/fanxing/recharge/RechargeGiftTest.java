/*
 * Exercises recharge add-ons that run outside the recharge screen, each on a plain Activity: the
 * gift pay dialog, the first-recharge gift bag and the lottery rules dialog. The stub server holds
 * one user and one order, R1, whose status starts at 1. Between steps, the gift and gift-bag tests
 * change server state with RechargeRoutes.confirmPaid or by editing the stored user record. They
 * then assert that what the app shows follows the server's answer.
 */
package com.zaltatro.fanxing.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.recharge.request.RechargeGiftHelper;
import com.zaltatro.fanxing.allinone.sdk.recharge.event.SendGiftAfterRechargeEvent;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.recharge.activity.dialog.LotteryRules;
import com.zaltatro.fanxing.recharge.activity.ui.GiftRechargeDialog;
import com.zaltatro.fanxing2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.RechargeRoutes;
import server.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class RechargeGiftTest {
    private StubServer server;
    private Activity activity;

    /**
     * Subscriber that records the gift id of each SendGiftAfterRechargeEvent it receives. A test
     * registers it on EventBus2 for the span of that test.
     */
    public static class GiftSender {
        final List<Integer> sent = new ArrayList<>();

        public void onEvent(SendGiftAfterRechargeEvent event) {
            sent.add(event.giftId);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.add("users", new Gson().fromJson("{\"userId\":7,\"kugouId\":70,\"token\":\"t7\"}", JsonObject.class));
        server.add("rechargeOrders", new Gson().fromJson("{\"rechargeOrderNum\":\"R1\",\"kugouId\":70,\"amount\":6,\"status\":1}", JsonObject.class));
        GlobalUser.login(new Gson().fromJson("{\"userId\":7,\"kugouId\":70}", FxUserInfoEntity.class), "t7");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalUser.logout();
    }

    /**
     * Counts the getOrderStatus requests the stub has received.
     */
    private int statusQueries() {
        return (int) server.received().stream().filter(r -> r.path.equals("/recharge/api/v1/getOrderStatus")).count();
    }

    @Test
    public void giftOfferedOnlyAfterTheServerConfirmsTheRecharge() {
        GiftSender sender = new GiftSender();
        EventBus2.getDefault().register(sender);
        // Gift id 9, the 520-coin price and the name are what the gift dialog is expected to echo
        // back.
        GiftRechargeDialog gift = new GiftRechargeDialog(activity, 9, 520, "锦鲤", null);
        gift.showPayDialog("R1", 1, 600);
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.pay_finished).performClick();
        // Tapping the pay-finished button makes one status query. With R1 still at status 1, the
        // pay dialog closes and no send-gift dialog appears.
        Await.until(() -> statusQueries() == 1);
        ShadowLooper.idleMainLooper();
        assertFalse(pay.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.send_gift) == null);

        // Once R1 is marked paid, the same flow brings up the gift dialog, and its send button
        // posts the event carrying gift id 9.
        RechargeRoutes.confirmPaid(server, "R1");
        gift.showPayDialog("R1", 1, 600);
        pay.findViewById(R.id.pay_finished).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.send_gift) != null);
        Dialog giftDialog = ShadowDialog.getLatestDialog();
        assertEquals("锦鲤×1", ((TextView) giftDialog.findViewById(R.id.gift_name)).getText().toString());
        assertEquals("送出锦鲤 (520星币)", ((TextView) giftDialog.findViewById(R.id.send_gift)).getText().toString());
        giftDialog.findViewById(R.id.send_gift).performClick();
        assertEquals(9, (int) sender.sent.get(0));
        // EventBus2.getDefault() is shared, so the sender is unregistered to stop it collecting
        // events from later tests.
        EventBus2.getDefault().unregister(sender);
    }

    @Test
    public void firstRechargeGiftBagFromServerThenCachedAsGone() {
        // The stored user record is edited in place, so the app's next gift-bag query sees
        // hasGiftBag 1 and the activity URL.
        JsonObject user = server.where("users", "kugouId", 70).get(0);
        user.addProperty("hasGiftBag", 1);
        user.addProperty("activityUrl", "https://web.example/firstRecharge");
        // The server reports a bag here, so an alert appears instead of the fallback text, and its
        // positive button opens the URL.
        RechargeGiftHelper.showGiftBag(activity, "暂无礼包", null);
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.gift_bag_dialog_content), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://web.example/firstRecharge", shadowOf(activity).getNextStartedActivity().getDataString());

        // Clearing hasGiftBag and confirming R1 changes what the next query returns. The test
        // waits until the status cached for user 7 reads 3.
        user.addProperty("hasGiftBag", 0);
        RechargeRoutes.confirmPaid(server, "R1");
        RechargeGiftHelper.queryGiftBagState(activity, Activity.class, 7, null);
        Await.until(() -> RechargeGiftHelper.getGiftBagStatus(activity, 7) == 3);
        // With that status cached, showGiftBag is expected to show the fallback toast without
        // sending any request, so the request count must stay the same.
        int asked = server.received().size();
        RechargeGiftHelper.showGiftBag(activity, "暂无礼包", null);
        assertEquals("暂无礼包", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, server.received().size());
    }

    @Test
    public void lotteryRulesFromServerInOrder() {
        // Two rule records, the first with two content lines. The dialog is expected to keep the
        // server's order and join each record's lines with a newline.
        server.add("shakeRules", new Gson().fromJson("{\"title\":\"规则一\",\"content\":[\"每次充值可摇一次\",\"次数当天有效\"]}", JsonObject.class));
        server.add("shakeRules", new Gson().fromJson("{\"title\":\"规则二\",\"content\":[\"奖品以到账为准\"]}", JsonObject.class));
        new LotteryRules(activity).show();
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        LinearLayout rules = ShadowDialog.getLatestDialog().findViewById(R.id.lottery_rule_container);
        assertEquals(2, rules.getChildCount());
        assertEquals("规则一", ((TextView) rules.getChildAt(0).findViewById(R.id.lottery_rule_item_title)).getText().toString());
        assertEquals("每次充值可摇一次\n次数当天有效",
                ((TextView) rules.getChildAt(0).findViewById(R.id.lottery_rule_item_content)).getText().toString());
        assertEquals("规则二", ((TextView) rules.getChildAt(1).findViewById(R.id.lottery_rule_item_title)).getText().toString());
    }
}
