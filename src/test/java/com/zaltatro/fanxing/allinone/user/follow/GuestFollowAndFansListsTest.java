/*
 * Checks user 1's follow and fans lists against a stub server where user 1 and users 2 to 4 all
 * follow each other. One test opens the follow list activity and waits for its three rows. The
 * other calls two request classes directly, with each callback adding one line to a shared list,
 * and waits until both have answered.
 */
package com.zaltatro.fanxing.allinone.user.follow;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.allinone.sdk.user.fans.entity.SGetGuestFollowListModel;
import com.zaltatro.fanxing.allinone.user.fans.entity.SGetFansListModel;
import com.zaltatro.fanxing.allinone.user.fans.protocol.CdnFansListRequest;
import com.zaltatro.fanxing.allinone.user.fans.protocol.FansListRequest;
import com.zaltatro.fanxing.allinone.user.follow.protocol.GuestFollowListProtocol;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import testsupport.Await;

import static org.junit.Assert.assertEquals;

/** A user's follow list (its page) and fans lists (both requests), with keyword and paging. */
@RunWith(RobolectricTestRunner.class)
public class GuestFollowAndFansListsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.add("users", "{'userId':1,'kugouId':10,'nickName':'我','token':'t'}");
        server.add("users", "{'userId':2,'kugouId':20,'nickName':'小明','richLevel':1,'sex':1,'starLevel':0,'userLogo':''}");
        server.add("users", "{'userId':3,'kugouId':30,'nickName':'小红','richLevel':1,'sex':1,'starLevel':0,'userLogo':''}");
        server.add("users", "{'userId':4,'kugouId':40,'nickName':'阿强','richLevel':1,'sex':1,'starLevel':0,'userLogo':''}");
        // Each of users 2 to 4 both follows and is followed by user 1, so user 1's fans and
        // follows are the same three users.
        for (int fan = 2; fan <= 4; fan++) {
            server.add("follows", "{'userId':" + fan + ",'followUserId':1}");
            server.add("follows", "{'userId':1,'followUserId':" + fan + "}");
        }
        // The session is set directly, so the requests below carry user 1's token.
        GlobalUser.login(new Gson().fromJson("{'userId':1,'kugouId':10}", FxUserInfoEntity.class), "t");
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalUser.logout();
    }

    @Test
    public void theFollowListPageShowsWhomTheUserFollows() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuestFollowListActivity.class);
        // The extra under the empty key holds 10, user 1's kugouId, which the request sends as
        // kugouId.
        intent.putExtra("", 10L);
        intent.putExtra("followCount", 3);
        GuestFollowListActivity activity = Robolectric.buildActivity(GuestFollowListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.fx_guest_list);
        // The adapter may not exist until the first reply, so it is checked for null before its
        // count.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("10", server.lastRequest("/show-focus/json/v2/focus/cdn/allFollowList").param("kugouId"));
    }

    @Test
    public void fansListsFilterByKeywordAndPage() {
        final List<String> names = new ArrayList<>();
        // With keyword 小 only 小明 and 小红 match; asking for page 2 with one per page returns 小红
        // alone, which gives 小红/1.
        new FansListRequest(RuntimeEnvironment.getApplication()).requestFansList(10, 2, 1, "小", new FansListRequest.FansListCallback() {
            @Override
            public void success(SGetFansListModel result) {
                // A success adds the first nickname and the page size as name/size; a failure adds
                // the server's message, so the list shows which call went wrong.
                names.add(result.getFansInfo().get(0).getNickName() + "/" + result.getFansInfo().size());
            }

            @Override
            public void fail(int errCode, String errMsg, StreamError error) {
                names.add(errMsg);
            }
        });
        // User 1 follows three users, and this page of the CDN follow list must hold two of them.
        new CdnFansListRequest(RuntimeEnvironment.getApplication()).requestGuestFollowPage(10, 1, 2, new GuestFollowListProtocol.GuestFollowListCallback() {
            @Override
            public void success(SGetGuestFollowListModel result) {
                names.add("cdn" + result.guestFollowsList.size());
            }

            @Override
            public void fail(int errCode, String errMsg, StreamError error) {
                names.add(errMsg);
            }
        });
        // Both requests answer asynchronously; the checks use contains, so either order of
        // callbacks passes.
        Await.until(() -> names.size() == 2);
        // names.toString() is the failure message, showing what actually arrived, error text
        // included.
        assertEquals(names.toString(), true, names.contains("小红/1"));
        assertEquals(true, names.contains("cdn2"));
    }
}
