/*
 * Covers paying on the recharge screen. setUp seeds options 30 and 100 with coin presents, five
 * pay-type records, a banner and a user with no coins, then resets the recharge state to 0 and
 * waits for the options list. Each payment goes through payWith, which opens the pay-type sheet
 * and taps a channel. The tests set the Alipay, WeChat and bank-card results beforehand and follow
 * each order through the stub's rechargeOrders store and its getOrderStatus requests. A recharge
 * counts only once RechargeRoutes.confirmPaid marks the order on the server; after that the
 * recharge state reads 100 and the arrival dialog shows the coins.
 */
package com.zaltatro.fanxing.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaltatro.android.wxapi.WXPayEntryActivity;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.common.pay.alipay.sdk.AlipayPayer;
import com.zaltatro.common.payment.unionpay.sdk.UnionPayLauncher;
import com.zaltatro.fanxing.core.common.http.HttpTransport;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.recharge.activity.RechargeActivity;
import com.zaltatro.fanxing.recharge.activity.ui.PayTypeDialog;
import com.zaltatro.fanxing.user.UserManager;
import com.zaltatro.fanxing2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import server.RechargeRoutes;
import server.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class RechargePayTest {
    private StubServer server;
    private RechargeActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.add("users", new Gson().fromJson("{\"userId\":7,\"kugouId\":70,\"token\":\"t7\",\"coin\":0}", JsonObject.class));
        // Each option gets 100 coins per unit and a present of money/10 coins: 30 gives 3000 + 3,
        // and 100 gives 10000 + 10.
        for (int money : new int[]{30, 100}) {
            server.add("rechargeOptions", new Gson().fromJson("{\"money\":" + money + ",\"coins\":" + money * 100
                    + ",\"presentList\":[{\"type\":\"coin\",\"text\":\"送\",\"num\":" + money / 10 + "}]}", JsonObject.class));
        }
        // "99" and the repeated "30" make no item: the sheet offers WeChat, Alipay and bank card.
        for (String type : new String[]{"40", "30", "99", "30", "35"}) {
            server.add("payTypes", new Gson().fromJson("{\"payTypeId\":\"" + type + "\",\"activity\":{\"tips\":\"tip" + type + "\"}}", JsonObject.class));
        }
        server.add("rechargeBanners", new Gson().fromJson(
                "{\"desc\":\"首充送礼\",\"logo\":\"https://img.example/b.png\",\"link\":\"https://web.example/first\",\"type\":1}", JsonObject.class));
        GlobalUser.login(new Gson().fromJson("{\"userId\":7,\"kugouId\":70}", FxUserInfoEntity.class), "t7");
        // The recharge state is held by a singleton, so starting at 0 lets a test spot the 100
        // that marks a confirmed recharge.
        UserManager.getInstance().setRechargeState(0);
        activity = Robolectric.buildActivity(RechargeActivity.class, new Intent()).setup().get();
        RecyclerView options = activity.findViewById(R.id.fx_recharge_options);
        // The list fills asynchronously from the stub, so setUp waits for three rows.
        Await.until(() -> options.getChildCount() == 3);
    }

    @After
    public void tearDown() {
        // Some tests stop the server themselves and null the field.
        if (server != null) server.stop();
        GlobalUser.logout();
    }

    /** Opens the pay-type sheet for the selected amount. */
    static Dialog openPaySheet(RechargeActivity activity) {
        // The sheet appears after async work, so the helper waits until the latest dialog is a
        // showing PayTypeDialog.
        activity.findViewById(R.id.fx_recharge_pay).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof PayTypeDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Pays through the sheet's item at the given place: 0 WeChat, 1 Alipay, 2 bank card. */
    static Dialog payWith(RechargeActivity activity, int item) {
        Dialog sheet = openPaySheet(activity);
        ((ViewGroup) sheet.findViewById(R.id.fx_recharge_pay_type_container)).getChildAt(item).performClick();
        // Pressing pay after tapping an item makes that channel the one used.
        sheet.findViewById(R.id.fx_recharge_pay_btn).performClick();
        return sheet;
    }

    /**
     * Number of recharge orders the stub has created so far.
     */
    private int orders() {
        return server.store("rechargeOrders").size();
    }

    private JsonObject order(int index) {
        return server.store("rechargeOrders").get(index).getAsJsonObject();
    }

    /** Runs the main looper with its clock moving, so the poller's 1 s retries come due. */
    private static void runUntil(Await.Condition condition) throws InterruptedException {
        // Allows 15 s of real time. Each round advances the looper clock by 200 ms, then sleeps 10
        // ms so background HTTP threads can post their results.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            assertTrue("condition not met", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void pageShowsServerOptionsAndAlipayCancelGivesCancelToast() {
        // The banner's text and link come from the seeded rechargeBanners record.
        Await.until(() -> activity.findViewById(R.id.kg_recharge_banner_root).getVisibility() == android.view.View.VISIBLE);
        assertEquals("首充送礼", ((TextView) activity.findViewById(R.id.kg_recharge_banner_text)).getText().toString());
        activity.findViewById(R.id.kg_recharge_banner_root).performClick();
        assertEquals("https://web.example/first", shadowOf(activity).getNextStartedActivity().getDataString());
        RecyclerView options = activity.findViewById(R.id.fx_recharge_options);
        assertEquals("3000星币", ((TextView) options.getChildAt(0).findViewById(R.id.fx_recharge_option_coins)).getText().toString());
        assertEquals("￥30", ((TextView) options.getChildAt(0).findViewById(R.id.fx_recharge_option_price)).getText().toString());
        // The first option is selected by default, and tapping the second switches the amount to
        // 100.
        assertTrue(options.getChildAt(0).isSelected());
        options.getChildAt(1).performClick();

        Dialog sheet = openPaySheet(activity);
        assertEquals("￥100", ((TextView) sheet.findViewById(R.id.fx_recharge_pay_amount)).getText().toString());
        // The 100 option gives 10000 coins plus a present of 100/10 = 10, as seeded in setUp.
        assertEquals("10000星币+送10星币", ((TextView) sheet.findViewById(R.id.fx_recharge_coin)).getText().toString());
        ViewGroup types = sheet.findViewById(R.id.fx_recharge_pay_type_container);
        assertEquals(3, types.getChildCount());
        assertEquals("银行卡", ((TextView) types.getChildAt(2).findViewById(R.id.fx_pay_type_label)).getText().toString());
        // WeChat (type 40) is preselected. Choosing Alipay moves the selection and pops up the
        // tips text from pay type 30's activity record.
        assertTrue(types.getChildAt(0).isSelected());
        types.getChildAt(1).performClick();
        assertTrue(types.getChildAt(1).isSelected() && !types.getChildAt(0).isSelected());
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("tip30", ((TextView) tip.getContentView().findViewById(R.id.fx_recharge_tips_text)).getText().toString());
        // No Alipay result was set beforehand, and the test expects the user-cancel toast.
        // Pressing pay also dismisses the sheet and the tips popup.
        sheet.findViewById(R.id.fx_recharge_pay_btn).performClick();
        assertTrue(!sheet.isShowing() && !tip.isShowing());
        Await.until(() -> "用户取消支付".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        StubServer.Request req = server.lastRequest("/recharge/api/v2/aliPayM");
        assertEquals("100", req.param("amount"));
        assertEquals("30", req.param("payType"));
        assertEquals("getMobilePayUrl", req.param("action"));
        assertEquals("70", req.param("kugouId"));
        // A cancelled payment is expected not to start the order-status poll.
        assertNull(server.lastRequest("/recharge/api/v1/getOrderStatus"));
    }

    @Test
    public void alipayPaidCountsOnlyOnceTheServerSaysStatus3() throws Exception {
        // Sets the result that the next Alipay payment returns.
        AlipayPayer.setNextResult("resultStatus={9000};memo={};result={}");
        payWith(activity, 1);
        // Polling starts, but the state stays 0 while the order is still unpaid on the server.
        Await.until(() -> server.lastRequest("/recharge/api/v1/getOrderStatus") != null);
        assertEquals(0, UserManager.getInstance().getRechargeState());

        RechargeRoutes.confirmPaid(server, order(0).get("rechargeOrderNum").getAsString());
        // Confirming the first stored order lets a later poll succeed. The default 30 option
        // yields 3000 coins, and the polled order number is R1.
        runUntil(() -> UserManager.getInstance().getRechargeState() == 100);
        assertEquals("3000星币", arrivedCoins());
        assertEquals("R1", server.lastRequest("/recharge/api/v1/getOrderStatus").param("rechargeOrderNum"));
    }

    /** Whether the latest dialog is showing this text. */
    private static boolean dialogShows(String text) {
        // findViewsWithText searches the whole decor view, so the text may sit in any child view.
        // A missing or hidden dialog gives false.
        ArrayList<View> found = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }

    private Dialog pendingDialog() throws InterruptedException {
        // The pending dialog with its query button shows only after the poll stops retrying, which
        // needs the moving clock that runUntil provides.
        runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.recharge_pay_query_btn) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private String arrivedCoins() {
        TextView coins = ShadowDialog.getLatestDialog().findViewById(R.id.recharge_arrive_coins);
        // Null means no showing dialog holds the arrival text view.
        return coins == null || !ShadowDialog.getLatestDialog().isShowing() ? null : coins.getText().toString();
    }

    @Test
    public void paidButNotConfirmedInTimeOffersTheQueryWhichNeedsStatus3() throws Exception {
        AlipayPayer.setNextResult("resultStatus={9000};memo={};result={}");
        payWith(activity, 1);
        Dialog pending = pendingDialog();
        assertEquals(0, UserManager.getInstance().getRechargeState());
        long queries = server.received().stream().filter(r -> r.path.equals("/recharge/api/v1/getOrderStatus")).count();
        // More than one status request shows the poller retried before the pending dialog
        // appeared.
        assertTrue(queries > 1);

        // A manual query adds exactly one request. With the order still unpaid, the dialog reports
        // a slow network and no coins arrive.
        pending.findViewById(R.id.recharge_pay_query_btn).performClick();
        Await.until(() -> dialogShows("网络缓慢，请稍后查看充值记录"));
        assertEquals(queries + 1, server.received().stream().filter(r -> r.path.equals("/recharge/api/v1/getOrderStatus")).count());
        assertNull(arrivedCoins());

        // After confirmation, the same button leads to the arrival dialog.
        RechargeRoutes.confirmPaid(server, "R1");
        pending.findViewById(R.id.recharge_pay_query_btn).performClick();
        Await.until(() -> "3000星币".equals(arrivedCoins()));
    }

    @Test
    public void closingTheScreenStopsTheOrderQuery() throws Exception {
        // A separate controller is kept so the screen can be driven through pause, stop and
        // destroy.
        ActivityController<RechargeActivity> screen = Robolectric.buildActivity(RechargeActivity.class, new Intent()).setup();
        RecyclerView options = screen.get().findViewById(R.id.fx_recharge_options);
        Await.until(() -> options.getChildCount() == 3);
        AlipayPayer.setNextResult("resultStatus={9000};memo={};result={}");
        payWith(screen.get(), 1);
        Await.until(() -> server.lastRequest("/recharge/api/v1/getOrderStatus") != null);
        screen.pause().stop().destroy();
        RechargeRoutes.confirmPaid(server, "R1");
        // 30 rounds of 200 ms give 6 s of looper time, enough for several retries. Even so, the
        // only status request counted is the one seen before destroy.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        assertEquals(1, server.received().stream().filter(r -> r.path.equals("/recharge/api/v1/getOrderStatus")).count());
        assertEquals(0, UserManager.getInstance().getRechargeState());
    }

    @Test
    public void pendingOrderQueryWithoutNetworkSaysSo() throws Exception {
        AlipayPayer.setNextResult("resultStatus={9000};memo={};result={}");
        payWith(activity, 1);
        Dialog pending = pendingDialog();
        String base = server.baseUrl();
        // Nulling the field keeps tearDown from stopping the server a second time. Setting the
        // transport to the stopped server's address means the next query cannot connect.
        server.stop();
        server = null;
        HttpTransport.setBaseUrl(base);
        pending.findViewById(R.id.recharge_pay_query_btn).performClick();
        Await.until(() -> dialogShows("似乎没有网络哦"));
    }

    @Test
    public void secondPendingOrderQueriesItsOwnOrder() throws Exception {
        AlipayPayer.setNextResult("resultStatus={9000};memo={};result={}");
        payWith(activity, 1);
        // Closing the first pending dialog leaves R1 unpaid, and the second payment creates R2.
        pendingDialog().findViewById(R.id.recharge_pay_close).performClick();
        AlipayPayer.setNextResult("resultStatus={9000};memo={};result={}");
        payWith(activity, 1);
        Dialog pending = pendingDialog();
        RechargeRoutes.confirmPaid(server, "R2");
        pending.findViewById(R.id.recharge_pay_query_btn).performClick();
        Await.until(() -> "3000星币".equals(arrivedCoins()));
        // The last status request is expected to name R2, not the earlier R1.
        assertEquals("R2", server.lastRequest("/recharge/api/v1/getOrderStatus").param("rechargeOrderNum"));
    }

    @Test
    public void giftBagButtonOpensTheWebScreenAfterAConfirmedRecharge() throws Exception {
        JsonObject user = server.where("users", "kugouId", 70).get(0);
        // The stored user record is edited so that the gift-bag query made after the confirmed
        // recharge finds a bag and its URL.
        user.addProperty("hasGiftBag", 1);
        user.addProperty("activityUrl", "https://web.example/giftBag");
        AlipayPayer.setNextResult("resultStatus={9000};memo={};result={}");
        payWith(activity, 1);
        Await.until(() -> orders() == 1);
        RechargeRoutes.confirmPaid(server, "R1");
        // The gift-bag alert appears only after a poll sees the confirmed order, which needs
        // runUntil.
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        TextView button = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("领取礼包", button.getText().toString());
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://web.example/giftBag", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void payTypesThatFailToLoadAreAskedOncePerTap() throws Exception {
        // Every pay-type request now fails with HTTP 500.
        server.route("/recharge/api/v1/getPayTypeConfig", r -> StubServer.error(500, "busy"));
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class, new Intent()).setup().get();
        RecyclerView options = screen.findViewById(R.id.fx_recharge_options);
        // The count covers every pay-type request the stub has received, including any from the
        // screen built in setUp.
        Await.until(() -> payTypeQueries() == 2 && options.getChildCount() == 3);
        screen.findViewById(R.id.fx_recharge_pay).performClick();
        // Tapping pay asks for pay types one more time. The 20 idle rounds after that check that
        // no retry runs on its own, so the total stays 3.
        Await.until(() -> payTypeQueries() >= 3);
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        assertEquals(3, payTypeQueries());
    }

    private long payTypeQueries() {
        return server.received().stream().filter(r -> r.path.equals("/recharge/api/v1/getPayTypeConfig")).count();
    }

    @Test
    public void oneOrderAtATimePerChannel() {
        // After a first Alipay payment, the test presses pay again on the latest dialog and
        // expects the stub to hold only one order.
        payWith(activity, 1);
        activity.findViewById(R.id.fx_recharge_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fx_recharge_pay_btn).performClick();
        Await.until(() -> "用户取消支付".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, orders());
    }

    @Test
    public void payUrlGateLaunchesNoSdkOnServerError() {
        // Logging in again with a token the stub does not hold makes the WeChat pay-URL request
        // fail. The app is expected to ask for login, create no order and start no activity.
        GlobalUser.login(new Gson().fromJson("{\"userId\":7,\"kugouId\":70}", FxUserInfoEntity.class), "stale");
        payWith(activity, 0);
        Await.until(() -> server.lastRequest("/recharge/api/v2/weixinPayM") != null);
        Await.until(() -> dialogShows("请先登录"));
        assertEquals(0, orders());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private Intent startedWeChat() {
        // Waits for the next started activity, then takes it off the shadow's queue.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void weChatAnswersCheckedByPrepayIdAndCode() throws Exception {
        payWith(activity, 0);
        Intent pay = startedWeChat();
        assertEquals("fanxing", pay.getStringExtra("pay_app_type"));
        assertEquals("40", server.lastRequest("/recharge/api/v2/weixinPayM").param("payType"));

        // A result broadcast whose prepayId does not match the current payment is expected not to
        // start a status poll.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.zaltatro.android.action.wxpay.result")
                .putExtra("resultCode", 0).putExtra("prepayId", "someone-else"));
        ShadowLooper.idleMainLooper();
        assertNull(server.lastRequest("/recharge/api/v1/getOrderStatus"));

        // Starting the entry activity with no result code set beforehand shows a dialog, but still
        // no poll.
        Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(server.lastRequest("/recharge/api/v1/getOrderStatus"));

        payWith(activity, 0);
        // The second WeChat payment returns result code 0 through the entry activity. Confirming
        // that order (index 1) lets the poll reach state 100.
        WXPayEntryActivity.setNextResultCode(0);
        Robolectric.buildActivity(WXPayEntryActivity.class, startedWeChat()).setup();
        RechargeRoutes.confirmPaid(server, order(1).get("rechargeOrderNum").getAsString());
        runUntil(() -> UserManager.getInstance().getRechargeState() == 100);
    }

    @Test
    public void unionPayResultArrivesThroughTheActivity() throws Exception {
        // With no result set, the bank-card launcher receives the transaction number "pay:R1" and
        // a dialog shows, but no status poll starts. The pay request carries cardType "01".
        payWith(activity, 2);
        Await.until(() -> ShadowDialog.getLatestDialog() != null && UnionPayLauncher.getLastTn() != null
                && ShadowDialog.getLatestDialog().isShowing() && orders() == 1);
        assertEquals("pay:R1", UnionPayLauncher.getLastTn());
        assertEquals("01", server.lastRequest("/recharge/api/v2/bankPayM").param("cardType"));
        assertNull(server.lastRequest("/recharge/api/v1/getOrderStatus"));

        // A "success" result on the second bank-card payment starts the poll. Confirming R2 brings
        // the state to 100, and the user, who started at 0 coins, is expected to hold a nonzero
        // balance.
        UnionPayLauncher.setNextResult("success");
        payWith(activity, 2);
        Await.until(() -> orders() == 2);
        RechargeRoutes.confirmPaid(server, "R2");
        runUntil(() -> UserManager.getInstance().getRechargeState() == 100);
        assertNotEquals(0, server.where("users", "kugouId", 70).get(0).get("coin").getAsDouble(), 0.0);
    }
}
