/*
 * Exercises the conversation-list page over the local message store rather than a server.
 * Conversations are written straight into the store with MsgDbHelper and ChatContactDao. The page
 * is then attached to an inflated layout, resumed and lazily loaded, and the main looper is run so
 * its posted work lands. The test class is the page's host: it reports page type 1 with refresh
 * enabled and collects clicked conversations. tearDown calls page.onDestroy, so every test must
 * call open first; it then resets the database and logs out.
 */
package com.zaltatro.fanxing.msgcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.fanxing.allinone.common.utils.SharedPrefUtils;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntityForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgCenterEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.event.MsgTagUpdateEvent;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.ExtMsgJson;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.MsgCenterPageHost;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.PrivacyTipView;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.MsgCacheUtil;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.MsgDbHelper;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.msgcenter.db.ChatContactDao;
import com.zaltatro.fanxing.msgcenter.db.MsgCenterDb;
import com.zaltatro.fanxing2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Job 5: the conversation list (PrivacyTipView) over the local store. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest implements MsgCenterPageHost {
    private final List<ChatMsgEntity> clicked = new ArrayList<>();
    private Activity activity;
    private View root;
    private PrivacyTipView page;

    @Before
    public void setUp() throws Exception {
        MsgTestSupport.resetClickThrottle();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        root = LayoutInflater.from(activity).inflate(R.layout.msg_center_list, null);
        activity.setContentView(root);
    }

    @After
    public void tearDown() throws Exception {
        MsgTestSupport.resetClickThrottle();
        page.onDestroy();
        MsgCenterDb.reset();
        GlobalUser.logout();
    }

    /**
     * Follows the page's lifecycle order: attach the view, resume, then lazyLoad. Idling the
     * looper 100 ms lets posted and delayed list updates reach the adapter.
     */
    private void open() {
        page = new PrivacyTipView(activity, this);
        page.attachView(root);
        page.onResumeState();
        page.lazyLoad();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Writes one message from partner under the tag built for this user and partner, then sets
     * that contact's unread count. The time serves as both message id and add time, so it alone
     * orders the list.
     */
    private static void conversation(long partner, long time, int unread) {
        ChatMsgEntityForUI m = new ChatMsgEntityForUI();
        m.myuid = MsgTestSupport.ME;
        m.uid = partner;
        m.tag = MsgCacheUtil.createMsgTag(MsgTestSupport.ME, partner);
        m.message = ExtMsgJson.buildJson("msg " + partner, 0, 0, 0, "r" + partner);
        m.msgid = time;
        m.addtime = time;
        m.sendState = 2;
        m.parseMessage();
        MsgDbHelper.saveMsg(m, false, false);
        // The same unread value fills both counts, stamped with the message time.
        ChatContactDao.updateUnread(partner, m.tag, unread, unread, time);
    }

    private RecyclerView list() {
        return (RecyclerView) root.findViewById(R.id.msg_center_recycler_view);
    }

    private int visible(int id) {
        return root.findViewById(id).getVisibility();
    }

    @Test
    public void signedOutShowsTheLoginState() {
        // No login happens before open, so the page shows its empty view with the login button.
        open();
        assertEquals(View.VISIBLE, visible(R.id.msg_center_empty_view));
        assertEquals(View.VISIBLE, visible(R.id.msg_center_login_button));
    }

    @Test
    public void conversationsNewestFirstWithClickDeleteAndSetTop() {
        MsgTestSupport.login();
        // Times 10, 20 and 30 put newest first: 3003 at row 0, 3002 at row 1 and 3001 at row 2.
        conversation(3001, 10, 1);
        conversation(3002, 20, 0);
        conversation(3003, 30, 2);
        open();
        assertEquals(View.VISIBLE, visible(R.id.msg_center_recycler_view));
        assertEquals(3, list().getAdapter().getItemCount());
        // With these few unread conversations the privacy tip stays hidden.
        assertEquals(View.GONE, visible(R.id.privacy_tip_layout));
        list().measure(1000, 2000);
        list().layout(0, 0, 1000, 2000);

        // Row 0 is the newest conversation, 3003, which the host's onItemClick records.
        PrivateChatTest.click(list().getChildAt(0));
        assertEquals(3003, clicked.get(0).getTargetId());

        // Long-pressing row 2 (3001, the oldest) opens the menu dialog. Set-top moves it to
        // position 0, ahead of newer rows.
        list().getChildAt(2).performLongClick();
        menu().findViewById(R.id.msg_center_set_top).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(3001, entity(0).getTargetId());

        // After set-top the order is 3001, 3003, 3002. Row 1 is now 3003, so deleting it after the
        // confirm dialog leaves 3001 and 3002.
        list().getChildAt(1).performLongClick();
        menu().findViewById(R.id.msg_center_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals(3002, entity(1).getTargetId());
    }

    @Test
    public void privacyTipShowsForMoreThanEightUnreadUntilClosed() {
        MsgTestSupport.login();
        // Nine conversations, ids 4000 to 4008, each with one unread message: one more than eight.
        for (int i = 0; i < 9; i++) {
            conversation(4000 + i, 10 + i, 1);
        }
        open();
        // the banner rule reads the rows the list holds when it switches state: the next update
        EventBus.getDefault().post(new MsgTagUpdateEvent("fxchat:1_2"));
        assertEquals(View.VISIBLE, visible(R.id.privacy_tip_layout));
        // Closing hides the banner and stores key_closed_privacy_set as true in shared
        // preferences, which the test reads back.
        root.findViewById(R.id.privacy_tip_close).performClick();
        assertEquals(View.GONE, visible(R.id.privacy_tip_layout));
        assertEquals(true, SharedPrefUtils.get(activity, "key_closed_privacy_set", false));
    }

    /**
     * Casts to the concrete adapter type to reach getItem for a position.
     */
    private MsgCenterEntity entity(int position) {
        return (MsgCenterEntity) ((com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.ChatMsgAdapter) list().getAdapter()).getItem(position);
    }

    /**
     * The long-press menu is the latest dialog shown, and its views are searched from its window's
     * decor view.
     */
    private static View menu() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d.getWindow().getDecorView();
    }

    /**
     * Host answers: page type 1, refresh not disabled, and each clicked conversation appended to
     * clicked.
     */
    @Override
    public int getPageType() {
        return 1;
    }

    @Override
    public boolean isRefreshDisabled() {
        return false;
    }

    @Override
    public void onItemClick(ChatMsgEntity entity) {
        clicked.add(entity);
    }
}
