/*
 * Opens the 我关注的 container directly by fragment class in the swipe-back host and checks its three
 * tabs. It starts on the second tab, whose child fragment lists anchors; the third tab lists
 * normal users. The test seeds user 1 following one live anchor and 85 normal users. It unfollows
 * one normal user through the sheet and confirm alert, then unfollows the anchor from its row, and
 * checks the empty text and the store.
 */
package com.zaltatro.fanxing.allinone.user.follow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.common.widget.listview.PullToRefreshListView;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.slide.FragmentSwipeBackActivity;
import com.zaltatro.fanxing2.R;

import org.junit.After;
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
import static org.robolectric.Shadows.shadowOf;

/** "我关注的": three tabs; the anchors and the normal users I follow, 80 a page, unfollow. */
@RunWith(RobolectricTestRunner.class)
public class MyNewFollowerFragmentTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        GlobalUser.logout();
    }

    @Test
    public void opensOnTheAnchorsTabAndUnfollowsOnBothLists() throws Exception {
        // The server is started inside the test rather than in a @Before method; tearDown still
        // stops it.
        server = StubServer.start();
        server.add("users", "{'userId':1,'kugouId':10,'nickName':'我','token':'t'}");
        server.add("users", "{'userId':2,'kugouId':20,'nickName':'主播','isStar':1,'status':1}");
        server.add("follows", "{'userId':1,'followUserId':2}");
        for (int i = 0; i < 85; i++) {
            server.add("users", "{'userId':" + (100 + i) + ",'kugouId':" + (1000 + i) + ",'nickName':'用户" + i + "'}");
            server.add("follows", "{'userId':1,'followUserId':" + (100 + i) + "}");
        }
        GlobalUser.login(new Gson().fromJson("{'userId':1,'kugouId':10}", FxUserInfoEntity.class), "t");
        // The host builds the fragment named by EXTRA_CLASS, so no page id is needed here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentSwipeBackActivity.class)
                .putExtra(FragmentSwipeBackActivity.EXTRA_CLASS, MyNewFollowerFragment.class.getName())
                .putExtra("EXTRA_FROM_ACTIVITY", true);
        FragmentSwipeBackActivity activity = Robolectric.buildActivity(FragmentSwipeBackActivity.class, intent).setup().get();

        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.swipe_tabs);
        assertEquals(3, tabs.getChildCount());
        assertEquals("普通用户", ((TextView) tabs.getChildAt(2)).getText().toString());
        // Index 1 is the current tab on opening, the anchors' tab, even though the strip has three
        // tabs.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.swipe_pager)).getCurrentItem());
        View stars = null;
        // The anchors fragment is found by exact class among the child fragments of the host's
        // first fragment; the loop keeps the last match and leaves stars null when there is none.
        for (Fragment tab : activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            stars = tab.getClass() == MyStarsFragment.class ? tab.getView() : stars;
        }
        // An unchanging copy lets the lambda further down read the anchors page, since stars is
        // reassigned in the loop.
        View starPage = stars;
        ListView starList = (ListView) stars.findViewById(R.id.stars_list);
        Await.until(() -> starList.getAdapter().getCount() == 1);
        // Anchors come from a different endpoint than normal users, with the same page size of 80.
        assertEquals("80", server.lastRequest("/fx/subscribe/roomAboutMe").param("pageSize"));

        // Clicking the third tab shows the normal users list, which loads the first 80 of its 85.
        tabs.getChildAt(2).performClick();
        ListView friends = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.friends_list)).getRefreshableView();
        Await.until(() -> friends.getAdapter().getCount() == 80);
        assertEquals("80", server.lastRequest("/show-focus/json/v2/focus/normalFollowList").param("pageSize"));
        View row = friends.getAdapter().getView(friends.getHeaderViewsCount(), null, friends);
        String nick = ((TextView) row.findViewById(R.id.friend_nick_name)).getText().toString();
        row.findViewById(R.id.friend_action_button).performClick();
        // The sheet's confirm opens the same confirm alert as on the standalone page.
        ShadowDialog.getLatestDialog().findViewById(R.id.unfollow_confirm).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定对ta取消关注吗", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> ("已取消关注" + nick).equals(ShadowToast.getTextOfLatestToast()));

        // The anchor's row has its own follow button, and unfollowing there goes straight to a
        // confirm alert, with no sheet.
        starList.getAdapter().getView(0, null, starList).findViewById(R.id.follow_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> starPage.findViewById(R.id.stars_empty).getVisibility() == View.VISIBLE);
        assertEquals("你还没有关注的主播", ((TextView) starPage.findViewById(R.id.stars_empty)).getText().toString());
        // 86 follows at the start, minus the normal user and the anchor, leave 84.
        assertEquals(84, server.where("follows", "userId", 1).size());
    }
}
