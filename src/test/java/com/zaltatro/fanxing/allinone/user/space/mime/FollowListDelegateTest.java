/*
 * Tests FollowListDelegate, which fills a strip of followed anchors from one page of the follow
 * list and routes taps on its items. The test builds the strip's views by hand with the ids the
 * delegate looks up and attaches them. It then loads the list for the signed-in user and calls
 * onClick with items tagged by position. StubServer holds user 1 following users 2 to 11.
 */
package com.zaltatro.fanxing.allinone.user.space.mime;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.allinone.user.follow.MyFollowerActivity;
import com.zaltatro.fanxing.allinone.user.space.mime.delegate.FollowListDelegate;
import com.zaltatro.fanxing.base.entity.LoginUserInfo;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.router.LiveRoomRouter;
import com.zaltatro.fanxing2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class FollowListDelegateTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.add("users", "{\"userId\":1,\"kugouId\":10,\"nickName\":\"me\",\"token\":\"t1\"}");
        // Status is i % 3, so users 2, 4, 5, 7, 8, 10 and 11 get a nonzero status and users 3, 6
        // and 9 get zero; this matches the 7 of 10 counted as live in the title.
        for (int i = 2; i <= 11; i++) {
            server.add("users", "{\"userId\":" + i + ",\"kugouId\":" + (i * 10) + ",\"roomId\":" + (i * 100)
                    + ",\"nickName\":\"s" + i + "\",\"status\":" + (i % 3) + "}");
            server.add("follows", "{\"userId\":1,\"followUserId\":" + i + "}");
        }
        GlobalUser.login(new FxUserInfoEntity(1, 10, "me"), "t1");
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalUser.logout();
    }

    /**
     * Gives a view the id the delegate searches for, so hand-built views can replace an inflated
     * layout.
     */
    private View view(View view, int id) {
        view.setId(id);
        return view;
    }

    @Test
    public void stripShowsThePageOfFollowedAnchorsAndATapEntersARoomOrASpace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        LinearLayout header = (LinearLayout) view(new LinearLayout(activity), R.id.me_follow_header);
        // Starts hidden so the test can see the delegate reveal the header once data arrives.
        header.setVisibility(View.GONE);
        TextView title = (TextView) view(new TextView(activity), R.id.me_follow_title);
        RecyclerView list = (RecyclerView) view(new RecyclerView(activity), R.id.me_follow_list);
        header.addView(title);
        header.addView(view(new View(activity), R.id.me_follow_show_all));
        header.addView(list);
        root.addView(header);
        FollowListDelegate delegate = new FollowListDelegate(activity);
        delegate.attachView(root);
        // 10 matches the kugouId stored for user 1.
        delegate.loadFollowList(new LoginUserInfo(10));
        Await.until(() -> title.getText().length() > 0);
        assertEquals("我的关注（7人直播中/共10人）", title.getText().toString());
        assertEquals(View.VISIBLE, header.getVisibility());
        // Nine items for a page size of 8; the last position, 8, opens the full follow list below.
        assertEquals(9, list.getAdapter().getItemCount());
        StubServer.Request sent = server.lastRequest("/show-focus/json/v2/focus/starFollowList");
        assertEquals("1", sent.param("page"));
        assertEquals("8", sent.param("pageSize"));

        View item = view(new View(activity), R.id.follow_anchor_item_root);
        // The tag is the item position that onClick reads: position 0 opens the space of user 2,
        // and position 2 enters a live room with the fromCode checked below.
        item.setTag(0);
        delegate.onClick(item);
        Intent space = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(2L, space.getLongExtra("target_user_id", 0));
        item.setTag(2);
        delegate.onClick(item);
        assertEquals(2103, LiveRoomRouter.lastIntent().getIntExtra("fromCode", 0));
        item.setTag(8);
        delegate.onClick(item);
        assertEquals(MyFollowerActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
