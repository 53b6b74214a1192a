/*
 * Drives the private-chat activity end to end against a stub HTTP server and the local message
 * database. Each test starts from the same state: click throttle reset, user logged in, two seeded
 * messages, and stubbed online-status and chat-switch answers. The activity is built last, so it
 * loads that state. Tests then click real views, wait with Await for server requests, database
 * rows or adapter counts, and assert on toasts, dialogs, router intents and stored rows. click()
 * and layout() are needed before any child view can be found or tapped reliably.
 */
package com.zaltatro.fanxing.msgcenter;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.net.ConnectivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.fanxing.FxKgChatContainerActivity;
import com.zaltatro.fanxing.allinone.watch.liveroominone.playmusic.MusicPlayer;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntityForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.f.MsgCenterManager;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.ExtMsgJson;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.MsgCacheUtil;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.MsgDbHelper;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.msgcenter.db.ChatMsgDao;
import com.zaltatro.fanxing.msgcenter.db.MsgCenterDb;
import com.zaltatro.fanxing.router.LiveRoomRouter;
import com.zaltatro.fanxing2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import server.StubServer;
import testsupport.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2: the private chat with a user, from the activity its launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {
    /**
     * Kugou id of the chat partner; every seeded and injected message uses the ME–PARTNER
     * conversation tag.
     */
    static final long PARTNER = 2002;
    /**
     * Request path of the level-lack lookup; lackRequests() counts requests to it so that
     * openTaskDialog can tell when a gift tap has reached the server.
     */
    private static final String LACK = "/platform/im/chat/service/mobile/intimacyLevel/levelLack";
    private StubServer server;
    private ActivityController<FxKgChatContainerActivity> controller;
    private FxKgChatContainerActivity activity;

    /**
     * Order matters: the database seed and the server answers must exist before setup(), because
     * the activity reads both while it starts.
     */
    @Before
    public void setUp() throws Exception {
        MsgTestSupport.resetClickThrottle();
        server = StubServer.start();
        MsgTestSupport.login();
        seedConversation();
        server.add("msg_status", "{\"kugouId\":" + PARTNER + ",\"onlineStatus\":1}");
        // Type 1 is locked with a tip, which inputRulesAndMessageActions waits for when it taps
        // the more button.
        server.add("msg_chat_switch", "{\"toKugouId\":" + PARTNER + ",\"switches\":[{\"type\":1,\"lock\":true,\"switchTips\":\"亲密度达到1级解锁\"}]}");
        // The nickname appears in the block toast, and room 88 is asserted when the live-room
        // button is tapped.
        Intent intent = new Intent()
                .putExtra("target_kugouid", PARTNER).putExtra("target_nickname", "小红")
                .putExtra("key_target_roomid", 88).putExtra("key_target_live_status", 1);
        controller = Robolectric.buildActivity(FxKgChatContainerActivity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * The throttle is reset again so the next test's first click is not swallowed. The activity is
     * destroyed before its database and login are torn down.
     */
    @After
    public void tearDown() throws Exception {
        MsgTestSupport.resetClickThrottle();
        controller.destroy();
        MsgCenterDb.reset();
        GlobalUser.logout();
        server.stop();
    }

    /** Two messages with PARTNER in the local store. */
    static void seedConversation() {
        // addtime follows msgid, so the partner's 你好 sorts to position 0 and 在吗 to position 1.
        store(PARTNER, "你好", 1);
        store(MsgTestSupport.ME, "在吗", 2);
    }

    @Test
    public void aFailedMessageIsResent() {
        // A third message, msgid 3, is stored and then re-saved with sendState 3 so the list shows
        // it as failed at position 2.
        store(MsgTestSupport.ME, "没发出去", 3);
        ChatMsgEntityForUI failed = (ChatMsgEntityForUI) ChatMsgDao.query("msgid = 3", null, null, null).get(0);
        failed.sendState = 3;
        MsgDbHelper.saveMsg(failed, true, false);
        // Lets the database change reach the adapter before the list is laid out.
        ShadowLooper.idleMainLooper();
        list().measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list().layout(0, 0, 1000, 2000);
        View retry = list().getChildAt(2).findViewById(R.id.msg_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        click(retry);
        confirmLatestDialog();
        Await.until(() -> server.lastRequest("/msgcenter/send") != null);
        assertTrue(server.lastRequest("/msgcenter/send").param("message").contains("没发出去"));
        // The tag still has 3 rows, so the retry updated the failed message in place. Exactly one
        // row is now in state 2 with an id of at least 1000.
        Await.until(() -> ChatMsgDao.query("tag = ?", new String[]{MsgCacheUtil.createMsgTag(MsgTestSupport.ME, PARTNER)}, null, null).size() == 3
                && ChatMsgDao.query("send_state = 2 AND msgid >= 1000", null, null, null).size() == 1);
    }

    @Test
    public void aFailedSendStaysWhereItWasSent() {
        // The stub's blacklist has PARTNER as owner and ME as the blocked user, so the send fails.
        server.add("msg_blacklist", "{\"ownerId\":" + PARTNER + ",\"kugouId\":" + MsgTestSupport.ME + "}");
        send("被拒收");
        // The failed message keeps its place at the end (position 2), and the older message stays
        // at position 0.
        Await.until(() -> list().getAdapter().getItemCount() == 3 && item(2).sendState == 3);
        assertEquals("被拒收", item(2).getTextContent());
        assertEquals("你好", item(0).getTextContent());
    }

    @Test
    public void aReceivedVoiceMessageIsSavedOnceWhenPlayed() throws Exception {
        String url = "https://voice.example/v51.amr";
        server.add("msg_voice_files", "{\"cloudFileName\":\"v51.amr\",\"url\":\"" + url + "\"}");
        // Gives the shadow media player a 3000 ms duration for the URL so that playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MsgEntity voice = new MsgEntity();
        voice.myuid = MsgTestSupport.ME;
        voice.uid = PARTNER;
        voice.tag = MsgCacheUtil.createMsgTag(MsgTestSupport.ME, PARTNER);
        voice.message = "{\"text\":\"[语音]\",\"fxMsgType\":4,\"ext\":{\"cloudFileName\":\"v51.amr\",\"duration\":3}}";
        voice.msgid = 51;
        // addtime 3 places the voice message after the two seeded ones, at position 2.
        voice.addtime = 3;
        // the file is already in the chat's media folder: the download helper only records its path
        FileOutputStream file = new FileOutputStream(MsgCacheUtil.getMediaCacheDir(voice.myuid, voice.tag) + "v51.amr");
        file.write(1);
        file.close();
        // Delivers the message through the message center's event path, the same way a received
        // message arrives.
        MsgCenterManager.getInstance().postEvent(9, voice, 0, 0);
        Await.until(() -> list().getAdapter().getItemCount() == 3);
        layout();
        click(list().getChildAt(2).findViewById(R.id.msg_bubble));
        // Playing must both start the player and store the row as read with a localPath in its
        // body.
        Await.until(() -> MusicPlayer.getInstance().isPlaying()
                && ChatMsgDao.query("msgid = 51 AND is_read = 1 AND message LIKE '%localPath%'", null, null, null).size() > 0);
        // One row with msgid 51 after playing shows the save updated the received row instead of
        // inserting a second copy.
        assertEquals(1, ChatMsgDao.query("msgid = 51", null, null, null).size());
        assertEquals(3, list().getAdapter().getItemCount());
    }

    @Test
    public void aPaidGiftSpendsTheSendersCoinsAndShowsItsName() {
        // The server-side user starts with 80 coins and the level-lack answer offers a 50-coin
        // gift, so one purchase leaves 80 - 50 = 30.
        JsonObject me = server.add("users", "{\"userId\":1001,\"kugouId\":1001,\"token\":\"token-1001\",\"coin\":80}");
        server.add("msg_level_lack", "{\"toKugouId\":" + PARTNER + ",\"type\":3,\"giftInfo\":{\"giftName\":\"跑车\",\"giftCoin\":50}}");
        click(openTaskDialog().findViewById(R.id.fx_task_lack_pay_imm_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.fx_gift_sendgift_btn));
        Await.until(() -> list().getAdapter().getItemCount() == 3 && "跑车".equals(item(2).getTextContent()));
        // The returned JsonObject is the stub's live record, so the server-side deduction is
        // visible here.
        assertEquals(30, me.get("coin").getAsInt());
        layout();
        assertEquals("跑车", ((TextView) list().getChildAt(2).findViewById(R.id.chat_tips_content)).getText().toString());

        // the gift dialog's "remember" box was on: pay sends at once, and 30 coins fall short
        click(openTaskDialog().findViewById(R.id.fx_task_lack_pay_imm_btn));
        Await.until(() -> "星币不足".equals(ShadowToast.getTextOfLatestToast()));
        // With 30 coins the 50-coin gift is refused: the balance stays 30 and no fourth row
        // appears.
        assertEquals(30, me.get("coin").getAsInt());
        assertEquals(3, list().getAdapter().getItemCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aReusedBottleRowForgetsTheEarlierBottle() {
        // Two bottle messages: only the first (msgid 61, position 2) carries a room and bottle id,
        // and the second (62, position 3) has no ext.
        for (int i = 0; i < 2; i++) {
            MsgEntity bottle = new MsgEntity();
            bottle.myuid = MsgTestSupport.ME;
            bottle.uid = PARTNER;
            bottle.tag = MsgCacheUtil.createMsgTag(MsgTestSupport.ME, PARTNER);
            bottle.message = "{\"text\":\"漂流瓶\",\"fxMsgType\":16" + (i == 0 ? ",\"ext\":{\"roomId\":66,\"bottleId\":\"b1\"}}" : "}");
            bottle.msgid = 61 + i;
            bottle.addtime = 61 + i;
            MsgCenterManager.getInstance().postEvent(9, bottle, 0, 0);
        }
        Await.until(() -> list().getAdapter().getItemCount() == 4);
        RecyclerView.Adapter adapter = list().getAdapter();
        // One holder of view type 12 is bound to position 2 and then to position 3, the way
        // RecyclerView recycles a row.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list(), 12);
        adapter.bindViewHolder(row, 2);
        adapter.bindViewHolder(row, 3); // the row comes back for the bottle without its data
        click(row.itemView.findViewById(R.id.bottle_action));
        // The toast only appears if the rebind cleared the first bottle's room; otherwise the tap
        // would open room 66.
        assertEquals("请前往直播间-心愿漂流瓶查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBottleWithARoomOpensTheRoom() {
        MsgEntity bottle = new MsgEntity();
        bottle.myuid = MsgTestSupport.ME;
        bottle.uid = PARTNER;
        bottle.tag = MsgCacheUtil.createMsgTag(MsgTestSupport.ME, PARTNER);
        bottle.message = "{\"text\":\"漂流瓶\",\"fxMsgType\":16,\"ext\":{\"roomId\":67,\"bottleId\":\"b7\"}}";
        bottle.msgid = 67;
        bottle.addtime = 67;
        MsgCenterManager.getInstance().postEvent(9, bottle, 0, 0);
        Await.until(() -> list().getAdapter().getItemCount() == 3);
        layout();
        click(list().getChildAt(2).findViewById(R.id.bottle_action));
        Intent entered = LiveRoomRouter.lastIntent();
        // The room and bottle id from the message's ext are carried into the room intent.
        assertEquals(67L, entered.getLongArrayExtra("roomIds")[0]);
        assertEquals("b7", entered.getStringExtra("bottleId"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aReusedCowGameRowForgetsTheEarlierGame() {
        // Same recycling check as the bottle test: game 71 has room 66 and game 72 has none.
        // Holder type 6 is rebound from position 2 to 3.
        for (int i = 0; i < 2; i++) {
            MsgEntity game = new MsgEntity();
            game.myuid = MsgTestSupport.ME;
            game.uid = PARTNER;
            game.tag = MsgCacheUtil.createMsgTag(MsgTestSupport.ME, PARTNER);
            game.message = "{\"text\":\"牛气冲天\",\"fxMsgType\":13" + (i == 0 ? ",\"ext\":{\"roomId\":66}}" : "}");
            game.msgid = 71 + i;
            game.addtime = 71 + i;
            MsgCenterManager.getInstance().postEvent(9, game, 0, 0);
        }
        Await.until(() -> list().getAdapter().getItemCount() == 4);
        RecyclerView.Adapter adapter = list().getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list(), 6);
        adapter.bindViewHolder(row, 2);
        adapter.bindViewHolder(row, 3); // the row comes back for the game message without its data
        click(row.itemView.findViewById(R.id.layout_click));
        assertEquals("请前往直播间-牛气冲天查看", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the gift button (once the chat switches allow it) until the level-lack task dialog shows. */
    private android.app.Dialog openTaskDialog() {
        // Counts level-lack requests before tapping. A tap is repeated only while none has been
        // sent, which covers the time before the chat switches allow gifts without firing a second
        // request.
        final long asked = lackRequests();
        Await.until(() -> {
            if (lackRequests() == asked) {
                click(activity.findViewById(R.id.chat_input_gift_btn));
            }
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.fx_task_lack_pay_imm_btn) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    private long lackRequests() {
        // Scans every request the stub received and keeps those to the level-lack path.
        return server.received().stream().filter(r -> r.path.equals(LACK)).count();
    }

    private ChatMsgEntityForUI item(int position) {
        return (ChatMsgEntityForUI) ((com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.ChatMsgListAdapter) list().getAdapter()).getItem(position);
    }

    /**
     * Measures and lays out the list at an exact 1000×2000, so RecyclerView attaches its child
     * rows. Until then getChildAt returns nothing to tap.
     */
    private void layout() {
        list().measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list().layout(0, 0, 1000, 2000);
    }

    private static void store(long from, String text, long msgid) {
        ChatMsgEntityForUI m = new ChatMsgEntityForUI();
        m.myuid = MsgTestSupport.ME;
        m.uid = from;
        // The tag is the ME–PARTNER conversation whatever the sender, so both seeded messages land
        // in the opened chat.
        m.tag = MsgCacheUtil.createMsgTag(MsgTestSupport.ME, PARTNER);
        m.message = ExtMsgJson.buildJson(text, 0, 0, 0, "seed" + msgid);
        m.msgid = msgid;
        m.addtime = msgid;
        m.sendState = 2;
        // The body is parsed before saving so the entity's typed fields match its JSON.
        m.parseMessage();
        MsgDbHelper.saveMsg(m, false, false);
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.chat_msg_list);
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.chat_input_edit)).setText(text);
        click(activity.findViewById(R.id.chat_input_send_btn));
    }

    /** Clicks are throttled (LoginUtils.canClick): the clock moves on a second first. */
    static void click(View view) {
        // Advancing the main looper by one second gets past the click throttle and runs any posted
        // work before the click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
    }

    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so that work started by the confirm button runs before the test goes
        // on.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void chatWithAUser() {
        // Only the two seeded messages are present on open.
        assertEquals(2, list().getAdapter().getItemCount());
        // The online-status answer arrives asynchronously, so the test waits for the label to
        // show.
        Await.until(() -> activity.findViewById(R.id.online_status_text).getVisibility() == View.VISIBLE);

        send("hello");
        Await.until(() -> server.lastRequest("/msgcenter/send") != null);
        assertEquals(String.valueOf(PARTNER), server.lastRequest("/msgcenter/send").param("toKugouId"));
        assertTrue(server.lastRequest("/msgcenter/send").param("message").contains("hello"));
        // The new row first appears locally and then gets a positive msgid once the send succeeds.
        Await.until(() -> list().getAdapter().getItemCount() == 3
                && ((ChatMsgEntityForUI) ((com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.ChatMsgListAdapter) list().getAdapter()).getItem(2)).msgid > 0);

        click(activity.findViewById(R.id.follow_btn));
        Await.until(() -> activity.findViewById(R.id.follow_btn).getVisibility() == View.GONE);

        // Blocking twice: the first confirm blocks 小红, and the second reports that the user is
        // already blocked.
        click(activity.findViewById(R.id.block_entrance_btn));
        confirmBlock();
        Await.until(() -> "已将小红拉黑".equals(ShadowToast.getTextOfLatestToast()));
        click(activity.findViewById(R.id.block_entrance_btn));
        confirmBlock();
        Await.until(() -> "你已经拉黑了Ta".equals(ShadowToast.getTextOfLatestToast()));

        click(activity.findViewById(R.id.enter_live_room_btn));
        // The room id from the launch intent's key_target_roomid extra is passed on as the string
        // "88".
        assertEquals("88", LiveRoomRouter.lastIntent().getStringExtra("roomId"));

        click(activity.findViewById(R.id.title_action_btn));
        WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        // The title action opens a dialog whose content is a WebView; its URL must carry the
        // partner id and isFirstChat=0.
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().endsWith("intimacy_page?toKugouId=" + PARTNER + "&isFirstChat=0"));
    }

    @Test
    public void inputRulesAndMessageActions() {
        // Whitespace-only input is rejected with the empty-input tip.
        send("   ");
        assertEquals(activity.getString(R.string.chat_input_empty_tips), ShadowToast.getTextOfLatestToast());
        EditText input = (EditText) activity.findViewById(R.id.chat_input_edit);
        // 501 characters are cut to 500 with a limit toast.
        input.setText(new String(new char[501]).replace('\0', 'a'));
        assertEquals(500, input.getText().length());
        assertEquals("输入字数超过限制", ShadowToast.getTextOfLatestToast());
        // once the chat switches have arrived, the locked "more" panel shows its tip
        Await.until(() -> {
            click(activity.findViewById(R.id.chat_input_more_btn));
            return "亲密度达到1级解锁".equals(ShadowToast.getTextOfLatestToast());
        });
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, sending is refused with the network toast and no row is added.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        send("offline");
        assertEquals(activity.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());

        list().measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list().layout(0, 0, 1000, 2000);
        list().getChildAt(0).findViewById(R.id.msg_bubble).performLongClick();
        click(popupView().findViewById(R.id.chatPopCopy));
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        list().getChildAt(1).findViewById(R.id.msg_bubble).performLongClick();
        click(popupView().findViewById(R.id.chatPopDelete));
        confirmLatestDialog();
        // One row left after deleting from two also confirms that the offline send added nothing.
        Await.until(() -> list().getAdapter().getItemCount() == 1);
        Await.until(() -> ChatMsgDao.query("msgid = 2", null, null, null).isEmpty());
    }

    private static View popupView() {
        // Long-click menus are PopupWindows, so the content is taken from the application's latest
        // popup.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Picks the block entry from the menu and confirms its dialog.
     */
    private void confirmBlock() {
        View popup = popupView();
        click(popup.findViewById(R.id.popup_block_item));
        confirmLatestDialog();
    }
}
