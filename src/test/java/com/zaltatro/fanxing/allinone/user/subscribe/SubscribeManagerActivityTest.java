/*
 * Exercises SubscribeManagerActivity against a stub server where user 1 follows two anchors.
 * Anchor 2 is offline with reminders on, and anchor 3 is live with reminders off. The activity is
 * opened through PageRouter by a numeric page id, and setUp waits until both rows are loaded. One
 * test checks row order, checkbox state, the double-click guard and a toggle the server cannot
 * apply. The other turns the master switch off through its confirmation dialog and back on, then
 * opens and closes the help dialog.
 */
package com.zaltatro.fanxing.allinone.user.subscribe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.router.PageRouter;
import com.zaltatro.fanxing.widget.PullToRefreshRecyclerView;
import com.zaltatro.fanxing2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import testsupport.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live-start reminders, opened by page id: per-anchor toggles and the master switch. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeManagerActivityTest {
    private StubServer server;
    private SubscribeManagerActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The rows use single-quoted JSON, which Gson's fromJson also accepts because it parses
        // leniently.
        server.add("users", "{'userId':1,'kugouId':10,'nickName':'我','token':'t'}");
        server.add("users", "{'userId':2,'kugouId':20,'nickName':'休息的主播','isStar':1,'roomId':200,'status':0,'userLogo':'http://img.example/2.png'}");
        server.add("users", "{'userId':3,'kugouId':30,'nickName':'直播的主播','isStar':1,'roomId':300,'status':1,'userLogo':'http://img.example/3.png'}");
        // Reminders are stored per follow record: subscribe is 1 for anchor 2 and 0 for anchor 3.
        server.add("follows", "{'userId':1,'followUserId':2,'subscribe':1}");
        server.add("follows", "{'userId':1,'followUserId':3,'subscribe':0}");
        GlobalUser.login(new Gson().fromJson("{'userId':1,'kugouId':10}", FxUserInfoEntity.class), "t");
        Intent intent = PageRouter.getInstance().buildIntent(RuntimeEnvironment.getApplication(), 843868783, null);
        activity = Robolectric.buildActivity(SubscribeManagerActivity.class, intent).setup().get();
        // The list loads asynchronously, so setUp blocks until the adapter reports both followed
        // anchors.
        Await.until(() -> list().getAdapter().getItemCount() == 2);
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalUser.logout();
    }

    private RecyclerView list() {
        return ((PullToRefreshRecyclerView) activity.findViewById(R.id.list_view)).getRefreshableView();
    }

    /**
     * Builds and binds a new view holder for the position, so it reads the adapter's current state
     * without relying on laid-out rows. Each call returns a different view.
     */
    private CompoundButton checkbox(int position) {
        RecyclerView.ViewHolder holder = list().getAdapter().createViewHolder(list(), 0);
        list().getAdapter().bindViewHolder(holder, position);
        return (CompoundButton) holder.itemView.findViewById(R.id.subscribe_checkbox);
    }

    /**
     * Sends a raw down/up touch pair at (1,1), 10 ms apart, instead of performClick, so the switch
     * goes through the same touch handling as a finger press.
     */
    private void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void listsLiveFirstWithStatesAndTogglesOneAnchor() {
        RecyclerView.ViewHolder first = list().getAdapter().createViewHolder(list(), 0);
        // Anchor 3 was seeded after anchor 2 but is bound at position 0, because live anchors are
        // listed first.
        list().getAdapter().bindViewHolder(first, 0);
        assertEquals("直播的主播", ((TextView) first.itemView.findViewById(R.id.nickname_text)).getText().toString());
        // Row 0 (anchor 3) starts unchecked and row 1 (anchor 2) starts checked, mirroring the
        // seeded subscribe flags.
        assertFalse(checkbox(0).isChecked());
        assertTrue(checkbox(1).isChecked());
        CompoundButton live = checkbox(0);
        live.performClick();
        // The second immediate click is rejected with the "too fast" toast, so only the first
        // toggle takes effect and the box ends up checked.
        live.performClick();
        assertEquals("操作太快了", ShadowToast.getTextOfLatestToast());
        Await.until(() -> checkbox(0).isChecked());
        // The accepted toggle is persisted: anchor 3's follow record now has subscribe 1.
        assertEquals(1, server.where("follows", "followUserId", 3).get(0).get("subscribe").getAsInt());
        // Removes index 1 of the follows store, which is anchor 3's record, so the next toggle has
        // no record on the server to update and must fail.
        server.store("follows").remove(1);
        checkbox(0).performClick();
        Await.until(() -> "订阅失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theMasterSwitchAsksBeforeTurningAllOffAndTheHelpDialogShows() {
        CompoundButton master = (CompoundButton) activity.findViewById(R.id.remind_switch);
        CompoundButton auto = (CompoundButton) activity.findViewById(R.id.auto_remind_switch);
        // The master switch's initial state arrives from the server asynchronously.
        Await.until(master::isChecked);
        tap(master);
        // Turning everything off shows a confirmation dialog first, and nothing changes until its
        // positive button is pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定关闭所有主播的开播提醒嘛", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> !master.isChecked());
        // Confirming saves remindState 0 on user 1's server row.
        assertEquals(0, server.where("users", "userId", 1).get(0).get("remindState").getAsInt());
        // While the master switch is off, the auto-remind switch and the per-anchor checkboxes are
        // disabled.
        assertFalse(auto.isEnabled());
        assertFalse(checkbox(0).isEnabled());
        // Turning the switch back on raises no confirmation dialog; the state simply flips and the
        // auto switch is enabled again.
        tap(master);
        Await.until(master::isChecked);
        assertTrue(auto.isEnabled());

        // The title bar's right icon opens the help dialog, and its confirm button dismisses it.
        activity.findViewById(R.id.title_right_icon).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.subscribe_tip_confirm).performClick();
        assertFalse(help.isShowing());
    }
}
