/*
 * Exercises the song-choose page against a stub server seeded with the shared test data, two
 * songs, two tickets for user 7 and one coupon worth 1000 for kugouId 70, with the page opened
 * signed in. Tests pick a row, read the price sheet dialog, type amounts into the input dialog,
 * pay, then check the order request's params and the server's coin, coupon and ticket stores. The
 * balances asserted fit a start of 6000 coins: a refused reward leaves 6000, a 1000 reward leaves
 * 5000, and a 2500 reward with a 1000 ticket leaves 4500.
 */
package com.zaltatro.fanxing.songsquare.songchoose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.sdk.songsquare.FxSongTicketEvent;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.slide.FragmentSwipeBackActivity;
import com.zaltatro.fanxing.songsquare.SongSquareTestData;
import com.zaltatro.fanxing.songsquare.hunting.FxSQ1AwardingFragment;
import com.zaltatro.fanxing2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class SongRewardTest {
    private StubServer server;
    private FragmentActivity page;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        SongSquareTestData.load(server);
        server.add("songsquare_songs", "{\"songName\":\"晴天\",\"singerName\":\"周杰伦\",\"times\":30,\"canSingOnLiveStars\":5}");
        // This song has 50 times against the other's 30, and the list shows it at row 0.
        server.add("songsquare_songs", "{\"songName\":\"稻香\",\"singerName\":\"周杰伦\",\"times\":50,\"canSingOnLiveStars\":3}");
        // Two tickets make the sheet's coupon status read "2"; a paid reward that uses a ticket
        // leaves 1.
        server.add("songsquare_tickets", "{\"userId\":7,\"num\":2}");
        server.add("songsquare_coupons", "{\"couponNo\":\"n1\",\"couponConfigId\":\"c1\",\"coin\":1000,\"kugouId\":70}");
        SongSquareTestData.signIn();
        page = SongSquareTestData.open(SongChooseFragment.class, new Bundle());
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalUser.logout();
    }

    /**
     * Asks the adapter for a fresh row view rather than reading a laid-out child, so it works
     * without measuring the list.
     */
    private View row(int position) {
        ListView songs = (ListView) page.findViewById(R.id.fx_song_choose_songs);
        ListAdapter adapter = songs.getAdapter();
        return adapter.getView(position, null, songs);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Acts on whichever dialog opened last, so it must run right after the click that opens the
     * amount input.
     */
    private void typeAmount(String amount) {
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.fx_song_choose_input_edit)).setText(amount);
        input.findViewById(R.id.fx_song_choose_input_submit).performClick();
    }

    @Test
    public void aPickedSongIsRewardedWithACustomAmountAndATicketThatPaysPartOfIt() {
        // The song list loads asynchronously; every test that picks a row waits for both songs
        // first.
        Await.until(() -> ((ListView) page.findViewById(R.id.fx_song_choose_songs)).getAdapter().getCount() == 2);
        assertEquals("稻香", ((TextView) row(0).findViewById(R.id.song_item_song_name)).getText().toString());
        // Row 1 is the 30-times song; its sheet shows the singer prefixed by a dash and a second
        // price of 5000.
        row(1).findViewById(R.id.song_item_pick).performClick();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("晴天", text(sheet, R.id.fx_song_choose_song_name));
        assertEquals("-周杰伦", text(sheet, R.id.fx_song_choose_singer_name));
        assertEquals("5000星币", text(sheet, R.id.fx_song_choose_price2_text));
        // The ticket count arrives after the sheet opens, so the test waits for it before choosing
        // a ticket.
        Await.until(() -> "2".equals(text(sheet, R.id.fx_song_choose_coupon_status)));

        sheet.findViewById(R.id.fx_song_choose_custom_layout).performClick();
        // An empty amount and 500 each raise a toast, the second because 500 is under the 1000
        // floor; 2500 passes and shows in both the custom price and the pay button.
        typeAmount("");
        assertEquals("请输入悬赏金额", ShadowToast.getTextOfLatestToast());
        typeAmount("500");
        assertEquals("悬赏星币数不能少于1000星币喔~", ShadowToast.getTextOfLatestToast());
        typeAmount("2500");
        assertEquals("2500星币", text(sheet, R.id.fx_song_choose_custom_price_text));
        assertTrue(text(sheet, R.id.fx_song_choose_pay_btn).contains("2500星币"));
        // Choosing a ticket arrives as an event posted on EventBus2, not a tap; a 1000-coin ticket
        // against 2500 leaves 1500 to pay and shows as a 1000 deduction.
        EventBus2.getInstance().post(new FxSongTicketEvent("{\"coin\":\"1000\",\"couponConfigId\":\"c1\",\"couponNo\":\"n1\"}"));
        assertEquals("-1000星币", text(sheet, R.id.fx_song_choose_coupon_deduct));
        assertTrue(text(sheet, R.id.fx_song_choose_pay_btn).contains("1500星币"));

        sheet.findViewById(R.id.fx_song_choose_pay_btn).performClick();
        // getReward is awaited as the sign that payment finished, after which the rewardOrder
        // request can be read.
        Await.until(() -> server.lastRequest("/rewardservice/getReward") != null);
        StubServer.Request order = server.lastRequest("/danceservice/rewardOrder");
        // The order carries the full 2500 plus the coupon ids; the ticket's share shows only in
        // the balance, 6000 - 1500 = 4500, with the coupon marked used.
        assertEquals("2500", order.param("rewardAmount"));
        assertEquals("晴天", order.param("remark"));
        assertEquals("n1", order.param("couponNo"));
        assertEquals("c1", order.param("couponConfigId"));
        assertEquals(4500, server.where("songsquare_coins", "kugouId", 70).get(0).get("coins").getAsInt());
        assertTrue(server.where("songsquare_coupons", "couponNo", "n1").get(0).has("used"));
        assertEquals(1, server.where("songsquare_tickets", "userId", 7).get(0).get("num").getAsInt());
        // After paying, the page starts FragmentSwipeBackActivity with FxSQ1AwardingFragment named
        // in its class extra.
        Await.until(() -> Shadows.shadowOf(page).peekNextStartedActivity() != null);
        Intent awarding = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(FxSQ1AwardingFragment.class.getName(), awarding.getStringExtra(FragmentSwipeBackActivity.EXTRA_CLASS));
    }

    @Test
    public void aTicketWorthMoreThanTheCustomAmountDeductsOnlyTheAmount() {
        Await.until(() -> ((ListView) page.findViewById(R.id.fx_song_choose_songs)).getAdapter().getCount() == 2);
        row(1).findViewById(R.id.song_item_pick).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Await.until(() -> "2".equals(text(sheet, R.id.fx_song_choose_coupon_status)));
        // A 3000 ticket is chosen before the amount; the deduction caps at the 2500 amount, so
        // nothing is left and the pay button shows the free label.
        EventBus2.getInstance().post(new FxSongTicketEvent("{\"coin\":\"3000\",\"couponConfigId\":\"c1\",\"couponNo\":\"n1\"}"));
        sheet.findViewById(R.id.fx_song_choose_custom_layout).performClick();
        typeAmount("2500");
        assertEquals("-2500星币", text(sheet, R.id.fx_song_choose_coupon_deduct));
        assertTrue(text(sheet, R.id.fx_song_choose_pay_btn).contains("免费"));
    }

    @Test
    public void aSongNotListedIsRewardedByItsTypedName() {
        page.findViewById(R.id.fx_song_choose_any_song).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.song_search_input)).setText("七里香");
        // Three typed characters against a limit of 20.
        assertEquals("3/20", text(search, R.id.song_search_counter));
        search.findViewById(R.id.song_search_submit).performClick();
        // A typed song becomes the order's remark and is rewarded at 1000 without a price sheet.
        Await.until(() -> server.lastRequest("/danceservice/rewardOrder") != null);
        assertEquals("七里香", server.lastRequest("/danceservice/rewardOrder").param("remark"));
        assertEquals("1000", server.lastRequest("/danceservice/rewardOrder").param("rewardAmount"));
    }

    @Test
    public void aSearchNarrowsTheSongsAndIsRemembered() {
        ListView songs = (ListView) page.findViewById(R.id.fx_song_choose_songs);
        ListView history = (ListView) page.findViewById(R.id.fx_song_choose_history);
        // the first load's reply comes in before the search, so it can't overwrite the result
        Await.until(() -> songs.getAdapter().getCount() == 2);
        ((EditText) page.findViewById(R.id.fx_song_choose_search_input)).setText("晴");
        page.findViewById(R.id.fx_song_choose_search_submit).performClick();
        // Waiting on both the request's keyword and the narrowed count ensures the count read
        // comes from the search reply.
        Await.until(() -> "晴".equals(server.lastRequest("/rewardservice/getSongList").param("keyword")) && songs.getAdapter().getCount() == 1);
        // Each submitted search adds one history entry.
        assertEquals(1, history.getAdapter().getCount());

        ((EditText) page.findViewById(R.id.fx_song_choose_search_input)).setText("");
        // Clearing the input brings back both songs without a submit.
        Await.until(() -> songs.getAdapter().getCount() == 2);
        // The clear-all control sits in the history's first row; using it empties the history and
        // hides the list.
        history.getAdapter().getView(0, null, history).findViewById(R.id.search_history_clear_all).performClick();
        assertEquals(0, history.getAdapter().getCount());
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void aRewardTheBalanceCannotCoverIsRefusedAndOffersARecharge() {
        Await.until(() -> ((ListView) page.findViewById(R.id.fx_song_choose_songs)).getAdapter().getCount() == 2);
        // Row 0 is the 50-times song; its third price is chosen and paid.
        row(0).findViewById(R.id.song_item_pick).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.fx_song_choose_price3_layout).performClick();
        sheet.findViewById(R.id.fx_song_choose_pay_btn).performClick();
        // A refusal adds a fragment beside the page's own, hence more than one, and the balance
        // stays at 6000 with the rewards store at three.
        Await.until(() -> page.getSupportFragmentManager().getFragments().size() > 1);
        assertEquals(6000, server.where("songsquare_coins", "kugouId", 70).get(0).get("coins").getAsInt());
        assertEquals(3, server.store("songsquare_rewards").size());
    }

    @Test
    public void aPaidRewardWhoseDetailsFailToLoadIsStillTold() {
        // getReward is routed to an error, so the payment succeeds but loading its details fails.
        server.route("/rewardservice/getReward", req -> StubServer.error(1150100, "悬赏不存在"));
        Await.until(() -> ((ListView) page.findViewById(R.id.fx_song_choose_songs)).getAdapter().getCount() == 2);
        row(0).findViewById(R.id.song_item_pick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fx_song_choose_pay_btn).performClick();
        Await.until(() -> "悬赏不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The toast shows getReward's error message while the balance shows the default 1000 was
        // still taken, 6000 to 5000.
        assertEquals(5000, server.where("songsquare_coins", "kugouId", 70).get(0).get("coins").getAsInt());
    }

    @Test
    public void aSongKeepsToTheSongFloorNotTheDances() {
        // basePrice is raised to 1200 in the config record, yet the song's first price stays 1000
        // and paying takes 1000, 6000 to 5000.
        server.where("songsquare_config", "basePrice", 1000).get(0).addProperty("basePrice", 1200);
        Await.until(() -> ((ListView) page.findViewById(R.id.fx_song_choose_songs)).getAdapter().getCount() == 2);
        row(0).findViewById(R.id.song_item_pick).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("1000星币", text(sheet, R.id.fx_song_choose_price1_text));
        sheet.findViewById(R.id.fx_song_choose_pay_btn).performClick();
        Await.until(() -> server.lastRequest("/rewardservice/getReward") != null);
        assertEquals(5000, server.where("songsquare_coins", "kugouId", 70).get(0).get("coins").getAsInt());
    }
}
