/*
 * Checks how the recharge screen chooses and lists coupons. setUp seeds two amount options (30 and
 * 100), two pay types and five coupons that differ in value, spending limit, status and expiry,
 * then waits until the best coupon for the default 30 option is shown. The tests read the coupon
 * label, the pay button text and the rows of the coupon dialog, which openCoupons lays out. They
 * assert which coupon is preselected, how the rows are ordered and what tapping an unusable coupon
 * does.
 */
package com.zaltatro.fanxing.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.recharge.activity.NewRechargeFragment;
import com.zaltatro.fanxing.recharge.activity.RechargeActivity;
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

import server.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class RechargeCouponTest {
    private StubServer server;
    private RechargeActivity activity;
    private NewRechargeFragment page;

    /**
     * Adds one coupon for kugouId 70 to the stub. The doc text is built from lowerLimit, and every
     * coupon gets the same expiry date string, so only expireTime can tell coupons apart by
     * expiry.
     */
    private void coupon(String id, double value, int lowerLimit, int status, long expireTime) {
        server.add("coupons", new Gson().fromJson("{\"kugouId\":70,\"couponId\":\"" + id + "\",\"value\":" + value
                + ",\"lowerLimit\":" + lowerLimit + ",\"couponStatus\":" + status + ",\"expireTime\":" + expireTime
                + ",\"couponDoc\":\"满" + lowerLimit + "可用\",\"expireDate\":\"2027-01-01\"}", JsonObject.class));
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.add("users", new Gson().fromJson("{\"userId\":7,\"kugouId\":70,\"token\":\"t7\"}", JsonObject.class));
        server.add("rechargeOptions", new Gson().fromJson("{\"money\":30,\"coins\":3000}", JsonObject.class));
        server.add("rechargeOptions", new Gson().fromJson("{\"money\":100,\"coins\":10000}", JsonObject.class));
        server.add("payTypes", new Gson().fromJson("{\"payTypeId\":\"40\"}", JsonObject.class));
        server.add("payTypes", new Gson().fromJson("{\"payTypeId\":\"30\"}", JsonObject.class));
        // Against the 30 option only C2 (limit 30, status 1) is usable: C4 has status 2, and the
        // others need 40 or more. That is why setUp waits for a discount of 5.
        coupon("C1", 10, 100, 1, 2000);
        coupon("C2", 5, 30, 1, 3000);
        coupon("C3", 20, 50, 1, 1000);
        coupon("C4", 80, 10, 2, 100);
        coupon("C5", 50, 40, 1, 500);
        GlobalUser.login(new Gson().fromJson("{\"userId\":7,\"kugouId\":70}", FxUserInfoEntity.class), "t7");
        activity = Robolectric.buildActivity(RechargeActivity.class, new Intent()).setup().get();
        page = (NewRechargeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fx_recharge_fragment_container);
        // Waiting on the label as well as on the selection makes sure the coupon query has
        // finished, not only the options query.
        Await.until(() -> page.getSelectedOption() != null && "优惠5元".equals(text(R.id.kg_coupon_text)));
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalUser.logout();
    }

    /**
     * Reads from whatever activity the field holds, and a test may replace that activity.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private RecyclerView openCoupons() {
        activity.findViewById(R.id.kg_coupon_text).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.fx_coins_buy_dialog_coupon_list_view_id);
        // The rows are read right after the dialog opens, so the list is measured and laid out
        // here, because a RecyclerView creates its child rows only during layout.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Collects each row's value label in the order shown.
     */
    private List<String> values(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.fx_coupon_value)).getText().toString());
        }
        return out;
    }

    @Test
    public void bestUsableCouponIsPickedAndPaidWith() {
        // 30 minus the 5 coupon leaves 25 to pay. The usable 5 comes first, then the unusable 50,
        // 20 and 10 by value, and the status-2 coupon 80 comes last.
        assertEquals("确认充值（25元）", text(R.id.fx_order_pay_coin_num_bottom_btn_txt));
        assertEquals("[5元, 50元, 20元, 10元, 80元]", values(openCoupons()).toString());

        ((RecyclerView) activity.findViewById(R.id.fx_recharge_options)).getChildAt(1).performClick();
        // With 100 selected, C1, C2, C3 and C5 all qualify. The largest, C5 at 50, is picked, so
        // 100 − 50 = 50 is left to pay, and the order becomes 50, 20, 10, 5, then 80.
        assertEquals("优惠50元", text(R.id.kg_coupon_text));
        assertEquals("确认充值（50元）", text(R.id.fx_order_pay_coin_num_bottom_btn_txt));
        assertEquals("[50元, 20元, 10元, 5元, 80元]", values(openCoupons()).toString());

        // Item 1 of the sheet is Alipay. The sheet shows the discounted 50, while the pay request
        // carries the coupon id and the full amount of 100.
        Dialog sheet = RechargePayTest.payWith(activity, 1);
        assertEquals("￥50", ((TextView) sheet.findViewById(R.id.fx_recharge_pay_amount)).getText().toString());
        Await.until(() -> server.lastRequest("/recharge/api/v2/aliPayM") != null);
        assertEquals("C5", server.lastRequest("/recharge/api/v2/aliPayM").param("couponId"));
        assertEquals("100", server.lastRequest("/recharge/api/v2/aliPayM").param("amount"));
    }

    @Test
    public void ofEqualCouponsTheSoonerExpiringComesFirst() {
        // These two coupons have the same value and limit and differ only in expireTime, which is
        // smaller for C7.
        server.add("coupons", new Gson().fromJson("{\"kugouId\":70,\"couponId\":\"C6\",\"value\":90,\"lowerLimit\":10,\"couponStatus\":1,"
                + "\"expireTime\":1703000000000,\"couponDoc\":\"满10可用\",\"expireDate\":\"2023-12-19\"}", JsonObject.class));
        server.add("coupons", new Gson().fromJson("{\"kugouId\":70,\"couponId\":\"C7\",\"value\":90,\"lowerLimit\":10,\"couponStatus\":1,"
                + "\"expireTime\":1700000000000,\"couponDoc\":\"满10可用\",\"expireDate\":\"2023-11-14\"}", JsonObject.class));
        // A fresh activity is built because the first one loaded its coupons before these two were
        // added.
        activity = Robolectric.buildActivity(RechargeActivity.class, new Intent()).setup().get();
        Await.until(() -> "优惠90元".equals(text(R.id.kg_coupon_text)));
        RecyclerView list = openCoupons();
        // Ties on value are expected to go to the earlier expiry, so C7's row comes first and is
        // marked selected.
        assertEquals("有效期至: 2023-11-14", ((TextView) list.getChildAt(0).findViewById(R.id.fx_coupon_expire_date)).getText().toString());
        assertTrue(list.getChildAt(0).findViewById(R.id.fx_coupon_status).isSelected());
    }

    @Test
    public void expiredAndBelowLimitCoupons() {
        RecyclerView list = openCoupons();
        // Against the 30 option, row 4 is the status-2 coupon, and tapping it only raises the
        // expired toast.
        list.getChildAt(4).performClick();
        assertEquals("代金券已过期", ShadowToast.getTextOfLatestToast());

        // Row 1 is C5 (value 50, limit 40), whose limit is above the selected 30, so a dialog
        // offers to raise the amount to that limit.
        list.getChildAt(1).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("此代金券需充值40元及以上使用，是否按照最低金额要求（40元）进行充值？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting selects 40 and applies C5; 40 − 50 is below zero, and the button is expected
        // to show 0.
        assertEquals(40, page.getSelectedOption().money);
        assertEquals("优惠50元", text(R.id.kg_coupon_text));
        assertEquals("确认充值（0元）", text(R.id.fx_order_pay_coin_num_bottom_btn_txt));
    }
}
