/*
 * Tests the message-center module from outside. After MsgCenterModule.register, the
 * MsgCenterProvider looked up in SdkServiceRegistry is used as another module would, and its
 * fragments, database writes, sends, refreshes, launches and gift notices are checked. Other tests
 * show the in-room private-chat dialog inside a TestHost activity and check the Message objects
 * that host records. The last test feeds service events straight to MsgCenterManager through a
 * listener. The class registers itself on EventBus to catch SendGiftSucessEvent, and tearDown
 * unregisters it, releases the manager and resets the database.
 */
package com.zaltatro.fanxing.msgcenter;

import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.zaltatro.fanxing.FxKgChatContainerActivity;
import com.zaltatro.fanxing.allinone.mobilelive.TestHost;
import com.zaltatro.fanxing.allinone.sdk.SdkServiceRegistry;
import com.zaltatro.fanxing.allinone.sdk.msgcenter.MsgCenterProvider;
import com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.ui.dialogtab.IMPrivateChatDialogFragment;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntityForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.event.SendGiftSucessEvent;
import com.zaltatro.fanxing.allinone.watch.msgcenter.f.MsgCenterListener;
import com.zaltatro.fanxing.allinone.watch.msgcenter.f.MsgCenterManager;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.MsgServiceImpl;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.PrivateChatMessage;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.MsgLiveRoomPrivateChatFragment;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.MsgPrivateChatCenterFragment;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.MsgDbHelper;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.msgcenter.db.MsgCenterDb;
import com.zaltatro.fanxing2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.StubServer;
import testsupport.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs 1 and 4: the module's hooks as other modules reach them, and the in-room chat panel. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterModuleTest {
    private StubServer server;
    /**
     * Events received by onEvent, in posting order.
     */
    private final List<Object> posted = new ArrayList<>();

    /**
     * EventBus finds this public handler by its onEvent name and parameter type.
     */
    public void onEvent(SendGiftSucessEvent event) {
        posted.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        MsgTestSupport.login();
        MsgTestSupport.resetClickThrottle();
        // Paired with the unregister in tearDown, because the default EventBus instance outlives
        // each test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        MsgTestSupport.resetClickThrottle();
        EventBus.getDefault().unregister(this);
        // MsgCenterManager is a process-wide singleton, so it is released before the next test.
        MsgCenterManager.getInstance().release();
        MsgCenterDb.reset();
        GlobalUser.logout();
        server.stop();
    }

    @Test
    public void registeredHooksReachTheirTargets() {
        // Registering makes the provider available through the registry; lookup returns a holder
        // whose get yields it.
        MsgCenterModule.register();
        MsgCenterProvider provider = SdkServiceRegistry.lookup(MsgCenterProvider.class).get();

        // true is carried into the new dialog fragment's arguments as key_is_studio.
        Fragment dialog = provider.createPrivateChatDialogFragment(true);
        assertTrue(dialog instanceof IMPrivateChatDialogFragment && dialog.getArguments().getBoolean("key_is_studio"));
        assertTrue(provider.createLiveRoomPrivateChatFragment() instanceof MsgLiveRoomPrivateChatFragment);
        assertSame(MsgServiceImpl.getInstance(), provider.getMsgService());

        // saveFriendInfo writes a friend row, read back with raw SQL by friend_id.
        provider.saveFriendInfo(MsgTestSupport.ME, 2002, "小红", 2);
        Cursor c = MsgCenterDb.get().rawQuery("SELECT nickname FROM friend WHERE friend_id = 2002", null);
        assertTrue(c.moveToFirst());
        assertEquals("小红", c.getString(0));
        c.close();

        final List<List<ChatMsgEntity>> updates = new ArrayList<>();
        // The listener is added before the send. After the send, the refresh and one looper run,
        // exactly one update has reached it.
        MsgCenterManager.getInstance().register(new Listener(updates));
        provider.getMsgService().sendTextMsg(2002, "hi");
        provider.refreshMsgCenter();
        ShadowLooper.idleMainLooper();
        assertEquals(1, updates.size());

        // launchPrivateChat from a plain application context starts the chat container activity,
        // with the target in target_kugouid.
        provider.launchPrivateChat(RuntimeEnvironment.getApplication(), 0, 2002, "小红", "logo", 3, 0, 0);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FxKgChatContainerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2002, started.getLongExtra("target_kugouid", 0));

        // The gift notice posts a SendGiftSucessEvent whose giftId is 2002, and the test then
        // waits for a send request to reach the server.
        provider.notifySendGiftSuccess(2002, "小红", "logo");
        assertEquals(2002, ((SendGiftSucessEvent) posted.get(0)).giftId);
        Await.until(() -> server.lastRequest("/msgcenter/send") != null);
    }

    @Test
    public void inRoomPanelShowsItsPageAndForwardsToTheRoom() {
        // Seeds one conversation so the panel's list has a row to click.
        PrivateChatTest.seedConversation();
        org.robolectric.android.controller.ActivityController<TestHost> controller = Robolectric.buildActivity(TestHost.class).setup();
        TestHost room = controller.get();
        // false is passed as the studio flag. The panel's child fragment manager places the
        // conversation page in private_chat_container.
        IMPrivateChatDialogFragment panel = (IMPrivateChatDialogFragment) IMPrivateChatDialogFragment.newInstance(false);
        panel.show(room.getSupportFragmentManager(), "chat");
        // Idling runs the pending fragment transactions so the dialog and its child page exist.
        ShadowLooper.idleMainLooper();
        Fragment page = panel.getChildFragmentManager().findFragmentById(R.id.private_chat_container);
        assertTrue(page instanceof MsgPrivateChatCenterFragment);

        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.msg_center_recycler_view);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); // the list shows after an 80 ms debounce
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        PrivateChatTest.click(list.getChildAt(0));
        // Clicking a row hands a Message to the room host; the last one handled carries the
        // partner's id in its PrivateChatMessage.
        Message open = room.handled.get(room.handled.size() - 1);
        assertEquals(4003, open.what);
        assertEquals(PrivateChatTest.PARTNER, ((PrivateChatMessage) open.obj).kugouId);

        // refreshChildren also reaches the room, as the last handled message shows.
        panel.refreshChildren();
        assertEquals(37, room.handled.get(room.handled.size() - 1).what);
        controller.destroy();
    }

    @Test
    public void refreshHookReloadsTheOpenConversationList() {
        PrivateChatTest.seedConversation();
        org.robolectric.android.controller.ActivityController<TestHost> controller = Robolectric.buildActivity(TestHost.class).setup();
        IMPrivateChatDialogFragment panel = (IMPrivateChatDialogFragment) IMPrivateChatDialogFragment.newInstance(false);
        panel.show(controller.get().getSupportFragmentManager(), "chat");
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        Fragment page = panel.getChildFragmentManager().findFragmentById(R.id.private_chat_container);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.msg_center_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());

        // a message from another user reaches the store without the list hearing of it
        ChatMsgEntityForUI m = new ChatMsgEntityForUI();
        // A message from partner 2003 is written to the store without going through the manager,
        // so only an explicit refresh brings it into the list.
        m.myuid = MsgTestSupport.ME;
        m.uid = 2003;
        m.tag = "fxchat:1001_2003";
        m.message = "{\"text\":\"在吗\",\"fxMsgType\":0}";
        m.msgid = 7;
        m.addtime = 7;
        m.parseMessage();
        MsgDbHelper.saveMsg(m, false, false);
        // Registering here makes the provider available for this test's lookup. refreshMsgCenter
        // then reloads the open list from the store: 1 + 1 = 2 rows.
        MsgCenterModule.register();
        SdkServiceRegistry.lookup(MsgCenterProvider.class).get().refreshMsgCenter();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, list.getAdapter().getItemCount());

        // Destroying the activity must unregister the page's listener, leaving the manager with
        // none.
        controller.destroy();
        assertTrue(MsgCenterManager.getInstance().getListeners().isEmpty());
    }

    @Test
    public void serviceEventsKeepTheStoreAndListsCurrent() {
        List<List<ChatMsgEntity>> updates = new ArrayList<>();
        MsgCenterManager manager = MsgCenterManager.getInstance();
        // A listener attached straight to the manager, with no UI involved.
        manager.register(new Listener(updates));
        com.zaltatro.common.msgcenter.entity.MsgEntity received = new com.zaltatro.common.msgcenter.entity.MsgEntity();
        received.myuid = MsgTestSupport.ME;
        received.uid = 2002;
        received.tag = "fxchat:1001_2002";
        received.message = "{\"text\":\"hi\",\"fxMsgType\":0}";
        received.msgid = 9;

        // The event carrying received puts partner 2002's conversation into the store, so the next
        // update lists one entry.
        manager.postEvent(9, received, 0, 0);
        ShadowLooper.idleMainLooper();
        List<ChatMsgEntity> last = updates.get(updates.size() - 1);
        assertEquals(1, last.size());
        assertEquals(2002, last.get(0).getTargetId());

        // The second event carries no message, and the next update is empty.
        manager.postEvent(7, null, 1, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, updates.get(updates.size() - 1).size());

        // With the repository disabled, reposting the same message adds nothing, and the update
        // stays empty.
        manager.disableRepository();
        manager.postEvent(9, received, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, updates.get(updates.size() - 1).size());
    }

    /**
     * Test listener of type 1, always visible, with timestamp 0; updateData stores each list it
     * receives, and refresh and release do nothing.
     */
    private static class Listener implements MsgCenterListener {
        private final List<List<ChatMsgEntity>> updates;

        Listener(List<List<ChatMsgEntity>> updates) {
            this.updates = updates;
        }

        @Override
        public int getType() {
            return 1;
        }

        @Override
        public void updateData(List<ChatMsgEntity> entities) {
            updates.add(entities);
        }

        @Override
        public long getTimeStamp() {
            return 0;
        }

        @Override
        public void refresh() {
        }

        @Override
        public void release() {
        }

        @Override
        public boolean isVisible() {
            return true;
        }
    }
}
