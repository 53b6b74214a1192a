/*
 * Runs the digital album purchase flow under Robolectric against a local StubServer. Each test
 * seeds a user and album 5 on the server and logs the same user in locally with a coin balance. It
 * then opens the buy sheet, either through the user module API or directly through
 * DigitalAlbumPurchase, clicks through the dialogs stacked on top of it, and checks the sheet's
 * texts, toasts, started intents and what the server received or stored. The local balance and the
 * server's coin are set separately, which lets one test fail the balance check on the device and
 * another fail it on the server.
 */
package com.zaltatro.fanxing.allinone.user.music.album;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.allinone.sdk.ServiceRegistry;
import com.zaltatro.fanxing.allinone.sdk.user.UserModuleApi;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.user.UserModuleRegistrar;
import com.zaltatro.fanxing.slide.FragmentSwipeBackActivity;
import com.zaltatro.fanxing2.R;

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

import server.StubServer;
import testsupport.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying a digital album: the buy sheet, its count choices and the balance and server checks. */
@RunWith(RobolectricTestRunner.class)
public class DigitalAlbumPurchaseTest {
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The server's copy of the balance is what the gift request is charged against;
        // starIdAndServerRefusals zeroes it while the local balance stays 1000.
        server.add("users", "{'userId':1,'kugouId':10,'token':'t1','coin':1000}");
        server.add("albumDetails", "{'album_id':5,'album_name':'晴天','author_name':'小明','price':30}");
        // This is the local balance the sheet checks before any request; 1000 covers ten albums at
        // 30 each and leaves 700 after the first test's purchase.
        login(1000);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // GlobalUser is process-wide, so logging out keeps one test's user from leaking into the
        // next.
        GlobalUser.logout();
    }

    /**
     * Replaces the global user with id 1 and the given coin; calling it again, as the
     * short-balance test does, overrides the 1000 set in setUp.
     */
    private void login(double coin) {
        FxUserInfoEntity me = new Gson().fromJson("{'userId':1,'kugouId':10}", FxUserInfoEntity.class);
        me.setCoin(coin);
        GlobalUser.login(me, "t1");
    }

    /**
     * Returns the most recently shown dialog, so a reference to the sheet must be taken before the
     * count chooser or keypad opens on top of it.
     */
    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Runs the work the click posted to the main looper, so the asserts that follow see the
        // updated views.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds the sheet without the album page and with price 30, so every expected total is count
     * × 30; passing a star id of 0 is how the star id check is triggered.
     */
    private DigitalAlbumPurchase openSheet(long starUserId) {
        DigitalAlbumPurchase purchase = new DigitalAlbumPurchase(activity);
        AlbumPurchaseDialog.AlbumInfo info = new AlbumPurchaseDialog.AlbumInfo();
        info.albumId = "5";
        info.albumName = "晴天";
        info.price = 30;
        purchase.showBuyDialog(info, starUserId, 0);
        return purchase;
    }

    /**
     * Opens the count chooser and picks grid position 11, which these tests treat as the entry
     * that opens the numeric keypad. It then presses one key per digit by its keypad_num_<digit>
     * resource id and confirms; an empty string presses only confirm.
     */
    private void keypad(Dialog sheet, String digits) {
        click(sheet, R.id.album_count);
        GridView grid = (GridView) latest().findViewById(R.id.gift_num_grid);
        grid.performItemClick(null, 11, 11);
        ShadowLooper.idleMainLooper();
        Dialog pad = latest();
        for (char c : digits.toCharArray()) {
            click(pad, activity.getResources().getIdentifier("keypad_num_" + c, "id", activity.getPackageName()));
        }
        click(pad, R.id.keypad_confirm);
    }

    @Test
    public void buysTenFromTheAlbumPageAndTheServerKeepsTheOrder() {
        UserModuleRegistrar.register();
        // 2 is the star's user id and 5 the album id; both come back as toUserId and albumId in
        // the gift request.
        ServiceRegistry.lookup(UserModuleApi.class).get().openDigitalAlbum(activity, 2, 5);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The API only starts an activity, so the test builds that activity from the captured
        // intent itself.
        Robolectric.buildActivity(FragmentSwipeBackActivity.class, intent).setup();
        // The sheet appears only after the album details arrive from the server, hence the wait
        // for the buy button.
        Await.until(() -> latest() != null && latest().findViewById(R.id.album_buy) != null);
        Dialog sheet = latest();
        assertEquals("晴天", ((TextView) sheet.findViewById(R.id.album_name)).getText().toString());

        // Grid position 1 sets the count to 10, and the total becomes 10 × 30 = 300.
        click(sheet, R.id.album_count);
        ((GridView) latest().findViewById(R.id.gift_num_grid)).performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("10", ((TextView) sheet.findViewById(R.id.album_count)).getText().toString());
        assertEquals("300", ((TextView) sheet.findViewById(R.id.album_total_price)).getText().toString());

        click(sheet, R.id.album_buy);
        Await.until(() -> latest().findViewById(R.id.dialog_content) != null);
        assertEquals("您已成功购买 《晴天》 专辑10张", ((TextView) latest().findViewById(R.id.dialog_content)).getText().toString());
        StubServer.Request sent = server.lastRequest("/fx/album/gift");
        assertEquals("5", sent.param("albumId"));
        assertEquals("2", sent.param("toUserId"));
        assertEquals("10", sent.param("giftNum"));
        // kugouId 10 is the logged-in buyer, not the star.
        assertEquals("10", sent.param("kugouId"));
        assertEquals(1, server.store("albumOrders").size());
        // The server charged 300 from 1000; the wait covers the client refreshing its balance to
        // 700 afterwards.
        Await.until(() -> GlobalUser.getCoinBalance() == 700);
    }

    @Test
    public void countRules() {
        openSheet(2);
        Dialog sheet = latest();
        // A zero count and an empty entry are each rejected with a toast, and the test cancels the
        // latest dialog before the next try.
        keypad(sheet, "0");
        assertEquals("数量不能为0哦", ShadowToast.getTextOfLatestToast());
        click(latest(), R.id.keypad_cancel);
        keypad(sheet, "");
        assertEquals("请输入购买数量", ShadowToast.getTextOfLatestToast());
        click(latest(), R.id.keypad_cancel);

        // Grid position 10 yields a count of 33.
        click(sheet, R.id.album_count);
        ((GridView) latest().findViewById(R.id.gift_num_grid)).performItemClick(null, 10, 10);
        ShadowLooper.idleMainLooper();
        assertEquals("33", ((TextView) sheet.findViewById(R.id.album_count)).getText().toString());

        // Leading zeros are dropped: "007" becomes 7, for a total of 7 × 30 = 210.
        keypad(sheet, "007");
        assertEquals("7", ((TextView) sheet.findViewById(R.id.album_count)).getText().toString());
        assertEquals("210", ((TextView) sheet.findViewById(R.id.album_total_price)).getText().toString());
    }

    @Test
    public void shortBalanceOpensTheRechargeDialogAndNoRequestGoesOut() {
        // 20 coins is below the price of one album, 30, so the sheet stops before sending any
        // request.
        login(20);
        openSheet(2);
        click(latest(), R.id.album_buy);
        Dialog recharge = latest();
        assertEquals("星币不足，请先充值！", ((TextView) recharge.findViewById(R.id.dialog_content)).getText().toString());
        // The recharge dialog's left button leads to the recharge activity.
        click(recharge, R.id.fx_custom_dialog_left_btn);
        assertEquals("com.zaltatro.fanxing.recharge.activity.RechargeActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(server.lastRequest("/fx/album/gift"));
    }

    @Test
    public void starIdAndServerRefusals() {
        // A star user id of 0 is refused on the device with a toast, before any request goes out.
        openSheet(0);
        click(latest(), R.id.album_buy);
        assertEquals("主播id异常", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/fx/album/gift"));

        // Only the server balance is zeroed; the local 1000 still passes the device check, so the
        // refusal comes from the server and no order is stored.
        server.where("users", "userId", 1).get(0).addProperty("coin", 0);
        openSheet(2);
        click(latest(), R.id.album_buy);
        Await.until(() -> latest().findViewById(R.id.dialog_content) != null);
        assertEquals("星币不足，请先充值！", ((TextView) latest().findViewById(R.id.dialog_content)).getText().toString());
        assertTrue(server.store("albumOrders").size() == 0);

        // Every later gift request fails with this error code, which the client turns into the
        // toast awaited below.
        server.route("/fx/album/gift", r -> StubServer.error(110009001, "risk"));
        openSheet(2);
        click(latest(), R.id.album_buy);
        Await.until(() -> "你的操作可能存在安全风险，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
