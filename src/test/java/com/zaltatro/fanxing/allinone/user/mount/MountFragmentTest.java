/*
 * Tests the mount page, opened by page id in the swipe-back host, against a stub server. The
 * server holds user 1 with 100 coins, user 2, two mounts of user 1 and one shop mount. Tests wait
 * for the list, find a row by name through row(), click its buttons and check toasts, row state
 * and the server store. Two tests follow the details button into the buy page, which is built as a
 * second host, and either give a mount to user 2 or hit the coins-short prompt. One test drives
 * the failure view and its retry.
 */
package com.zaltatro.fanxing.allinone.user.mount;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.common.widget.KGLoadFailureCommonView1;
import com.zaltatro.common.widget.listview.PullToRefreshListView;
import com.zaltatro.fanxing.allinone.user.space.mime.WheelView;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.router.PageRouter;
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
import static org.robolectric.Shadows.shadowOf;

/** The mount page opened by its page id: list, use, delete, details and giving a mount. */
@RunWith(RobolectricTestRunner.class)
public class MountFragmentTest {
    private StubServer server;
    private FragmentSwipeBackActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.add("users", "{'userId':1,'kugouId':10,'nickName':'我','token':'t','coin':100}");
        server.add("users", "{'userId':2,'kugouId':20,'nickName':'小红'}");
        // 跑车 has 86400 seconds of valid time, shown as one day left; 马车 has none left, so its row
        // offers delete.
        server.add("mounts", "{'userId':1,'mountId':7,'mountName':'跑车','isUsing':0,'usingMount':0,'expireTime':0,'validTime':86400,'pricePerMonth':30}");
        server.add("mounts", "{'userId':1,'mountId':8,'mountName':'马车','isUsing':1,'usingMount':0,'expireTime':0,'validTime':0}");
        // The shop entry sets the gift price: 30 coins a month.
        server.add("shopMounts", "{'mountId':7,'mountName':'跑车','pricePerMonth':30}");
        GlobalUser.login(new Gson().fromJson("{'userId':1,'kugouId':10}", FxUserInfoEntity.class), "t");
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalUser.logout();
    }

    private void open() {
        Intent intent = PageRouter.getInstance().buildIntent(RuntimeEnvironment.getApplication(), 935625476, null);
        activity = Robolectric.buildActivity(FragmentSwipeBackActivity.class, intent).setup().get();
    }

    private ListView list() {
        return (ListView) ((PullToRefreshListView) activity.findViewById(R.id.mount_list)).getRefreshableView();
    }

    /** The row of the named mount, laid out. */
    private View row(String name) {
        // The list gets a measured size and a 1000 by 4000 layout before any row is asked for.
        ListView list = list();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // Rows are built fresh from the adapter, starting after the header views, so each call
        // reflects current data; null means no row has that name.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.mount_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void listsUsesAndDeletesMounts() {
        open();
        // The adapter count is one more than the two mounts, and it drops to 2 after one delete.
        Await.until(() -> list().getAdapter() != null && list().getAdapter().getCount() == 3);
        View car = row("跑车");
        assertEquals("剩余: 1天", ((TextView) car.findViewById(R.id.mount_remain_time)).getText().toString());
        // Using the car makes the server mark it in use, and its row then offers cancel instead.
        car.findViewById(R.id.mount_use_button).performClick();
        Await.until(() -> "驾座使用成功".equals(ShadowToast.getTextOfLatestToast()));
        Await.until(() -> row("跑车").findViewById(R.id.mount_cancel_button).getVisibility() == View.VISIBLE);
        View expired = row("马车");
        assertEquals(View.VISIBLE, expired.findViewById(R.id.mount_delete_button).getVisibility());
        // The expired mount's delete removes it from both the list and the server store.
        expired.findViewById(R.id.mount_delete_button).performClick();
        Await.until(() -> "驾座删除成功".equals(ShadowToast.getTextOfLatestToast()));
        Await.until(() -> list().getAdapter().getCount() == 2);
        assertEquals(1, server.where("mounts", "userId", 1).size());
    }

    @Test
    public void detailsOpenTheBuyPageWhichGivesTheMount() {
        open();
        Await.until(() -> list().getAdapter() != null && list().getAdapter().getCount() == 3);
        row("跑车").findViewById(R.id.mount_detail_button).performClick();
        // Details starts the buy page through an intent, which the test hosts in a second
        // swipe-back activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        FragmentSwipeBackActivity buy = Robolectric.buildActivity(FragmentSwipeBackActivity.class, next).setup().get();
        assertEquals("跑车", ((TextView) buy.findViewById(R.id.buy_mount_name)).getText().toString());
        ((WheelView) buy.findViewById(R.id.month_wheel)).setCurrentItem(1);
        ((EditText) buy.findViewById(R.id.buy_mount_receiver)).setText("小红");
        buy.findViewById(R.id.buy_mount_give).performClick();
        Await.until(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.where("mounts", "userId", 2).size());
        assertEquals(40, server.where("users", "userId", 1).get(0).get("coin").getAsInt());
        // The same gift again would need 60 coins with 40 left, so the prompt appears and user 2
        // still has one mount.
        buy.findViewById(R.id.buy_mount_give).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("星币不足，请先充值", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(1, server.where("mounts", "userId", 2).size());
    }

    @Test
    public void rechargeNowOnTheCoinsShortPromptOpensRecharge() {
        // With no coins, even the default wheel choice cannot be paid for.
        server.where("users", "userId", 1).get(0).addProperty("coin", 0);
        open();
        Await.until(() -> list().getAdapter() != null && list().getAdapter().getCount() == 3);
        row("跑车").findViewById(R.id.mount_detail_button).performClick();
        FragmentSwipeBackActivity buy = Robolectric.buildActivity(FragmentSwipeBackActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) buy.findViewById(R.id.buy_mount_receiver)).setText("小红");
        buy.findViewById(R.id.buy_mount_give).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The recharge screen is checked by class name on the buy page's started intent, not on
        // the list page's.
        assertEquals("com.zaltatro.fanxing.recharge.activity.RechargeActivity", shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedLoadShowsTheErrorThenRetryShowsTheEmptyText() {
        // The restricted flag makes the server refuse the first load, which shows the failure view
        // with its generic message.
        server.where("users", "userId", 1).get(0).addProperty("restricted", 1);
        open();
        KGLoadFailureCommonView1 failure = (KGLoadFailureCommonView1) activity.findViewById(R.id.load_failure_view);
        Await.until(() -> failure.getVisibility() == View.VISIBLE);
        assertEquals("请求出错，请稍后再试", ((TextView) failure.getChildAt(0)).getText().toString());
        server.where("users", "userId", 1).get(0).remove("restricted");
        // With the flag cleared and both mounts removed, the retried load comes back empty.
        server.store("mounts").remove(0);
        server.store("mounts").remove(0);
        // Clicking the failure view retries the load.
        failure.performClick();
        Await.until(() -> activity.findViewById(R.id.mount_empty).getVisibility() == View.VISIBLE);
        // The empty state shows its text in a state_text view inside mount_empty.
        assertEquals("您还没有座驾哦~", ((TextView) activity.findViewById(R.id.mount_empty).findViewById(R.id.state_text)).getText().toString());
    }
}
