/*
 * Tests the page of normal users that user 1 follows, opened by page id in the swipe-back host.
 * setUp seeds the stub server with user 1 and one anchor (isStar 1) that user 1 follows, and logs
 * in. Each test adds its own followed users with follow(), then open() builds the page and finds
 * its fragment. Tests drive the pull-to-refresh list, the unfollow sheet and its confirm alert,
 * and the server's error flags. They read rows, list modes, toasts and the server store.
 */
package com.zaltatro.fanxing.allinone.user.follow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.common.widget.listview.PullToRefreshListView;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "普通用户": the normal users I follow, 80 a page, with unfollow through the bottom sheet. */
@RunWith(RobolectricTestRunner.class)
public class MyFriendsFragmentTest {
    private StubServer server;
    private FragmentSwipeBackActivity activity;
    private MyFriendsFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.add("users", "{'userId':1,'kugouId':10,'nickName':'我','token':'t'}");
        // This anchor is followed by user 1 but stays out of the list: after 85 normal follows the
        // list ends at 85 while the store holds 86.
        server.add("users", "{'userId':2,'kugouId':20,'nickName':'主播','isStar':1}");
        server.add("follows", "{'userId':1,'followUserId':2}");
        GlobalUser.login(new Gson().fromJson("{'userId':1,'kugouId':10}", FxUserInfoEntity.class), "t");
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalUser.logout();
    }

    /**
     * Adds count users with userIds from 100 and kugouIds from 1000, each followed by user 1 and
     * appended after the anchor follow.
     */
    private void follow(int count) {
        for (int i = 0; i < count; i++) {
            server.add("users", "{'userId':" + (100 + i) + ",'kugouId':" + (1000 + i) + ",'nickName':'用户" + i + "'}");
            server.add("follows", "{'userId':1,'followUserId':" + (100 + i) + "}");
        }
    }

    /** Opens the page alone by its id, as the larger app does; it starts its first load itself. */
    private void open() {
        Intent intent = PageRouter.getInstance().buildIntent(RuntimeEnvironment.getApplication(), 713591641, null);
        activity = Robolectric.buildActivity(FragmentSwipeBackActivity.class, intent).setup().get();
        // The hosted fragment sits in the android.R.id.primary container.
        fragment = (MyFriendsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.primary);
    }

    private PullToRefreshListView pull() {
        return (PullToRefreshListView) activity.findViewById(R.id.friends_list);
    }

    private ListView list() {
        // Rows live in the refreshable view inside the pull-to-refresh wrapper, which is the list
        // whose adapter is counted.
        return (ListView) pull().getRefreshableView();
    }

    @Test
    public void listsPagesOf80AndUnfollowsThroughTheSheet() {
        follow(85);
        open();
        // 85 follows with a page size of 80 fill the first page, so the list allows pulling from
        // both ends.
        Await.until(() -> list().getAdapter().getCount() == 80);
        assertEquals("80", server.lastRequest("/show-focus/json/v2/focus/normalFollowList").param("pageSize"));
        assertEquals(PullToRefreshBase.Mode.BOTH, pull().getMode());
        // The footer load asks for page 2 and gets the remaining 5; that short page ends paging,
        // so the mode drops to pulling from the start only.
        pull().footerRefreshView();
        Await.until(() -> list().getAdapter().getCount() == 85);
        assertEquals("2", server.lastRequest("/show-focus/json/v2/focus/normalFollowList").param("page"));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pull().getMode());

        // The first data row comes after any header views.
        View row = list().getAdapter().getView(list().getHeaderViewsCount(), null, list());
        String nick = ((TextView) row.findViewById(R.id.friend_nick_name)).getText().toString();
        row.findViewById(R.id.friend_action_button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(nick, ((TextView) sheet.findViewById(R.id.unfollow_nickname)).getText().toString());
        // Confirming in the sheet does not unfollow yet; it opens an alert that asks again.
        sheet.findViewById(R.id.unfollow_confirm).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定对ta取消关注吗", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> ("已取消关注" + nick).equals(ShadowToast.getTextOfLatestToast()));
        // The count returns to 80, a fresh first page rather than 84, and the store keeps 85
        // follows for user 1: 84 normal ones plus the anchor.
        Await.until(() -> list().getAdapter().getCount() == 80 && server.where("follows", "userId", 1).size() == 85);
    }

    @Test
    public void aShortListEndsPagingAndAnEmptyOneSaysSo() {
        follow(30);
        open();
        Await.until(() -> list().getAdapter().getCount() == 30);
        // 30 is under one page of 80, so no footer load is offered.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pull().getMode());
        // The first removal takes the anchor follow added in setUp, then the loop's 30 take every
        // normal follow, so user 1 follows nobody.
        server.store("follows").remove(0);
        for (int i = 0; i < 30; i++) {
            server.store("follows").remove(0);
        }
        // Reloads from the first page, which now comes back empty and shows the empty state.
        fragment.refresh();
        Await.until(() -> activity.findViewById(R.id.friends_empty).getVisibility() == View.VISIBLE);
        assertEquals("你还没有关注的用户", ((TextView) activity.findViewById(R.id.empty_text)).getText().toString());
    }

    @Test
    public void errorCodesPickTheirStates() {
        // The restricted flag makes the server refuse the load, which shows the failure view; the
        // frozen flag instead brings up an alert with the frozen message.
        server.where("users", "userId", 1).get(0).addProperty("restricted", 1);
        open();
        Await.until(() -> activity.findViewById(R.id.load_failure_view).getVisibility() == View.VISIBLE);
        server.where("users", "userId", 1).get(0).remove("restricted");
        server.where("users", "userId", 1).get(0).addProperty("frozen", 1);
        fragment.refresh();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog frozen = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("账号已被冻结", shadowOf(frozen).getMessage().toString());
        // Confirming the frozen alert closes the page; the check accepts any of the ways the
        // fragment can leave.
        frozen.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(fragment.isRemoving() || fragment.isDetached() || activity.isFinishing() || !fragment.isAdded());
    }
}
