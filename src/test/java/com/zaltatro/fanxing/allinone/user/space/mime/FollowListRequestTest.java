/*
 * Checks that FollowListRequest pages through the followed anchors of the logged-in user and
 * passes only the live ones to its callback. setUp seeds the stub server with user 1 following
 * users 2 to 11. Each of those users has roomId = id * 100 and status = id % 3. The test asks for
 * page 1 with a page size of 8 and waits for onSuccess.
 */
package com.zaltatro.fanxing.allinone.user.space.mime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.allinone.user.space.mime.helper.FollowListRequest;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.media.ILiveRoomListEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class FollowListRequestTest {
    /**
     * A fresh server is started for each test and stopped in tearDown, so seeded rows never carry
     * over between tests.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.add("users", "{\"userId\":1,\"kugouId\":10,\"nickName\":\"me\",\"token\":\"t1\"}");
        // Ten anchors are seeded, more than the page size of 8, so the server still has data
        // beyond the first page and hasData is expected to be true.
        for (int i = 2; i <= 11; i++) {
            server.add("users", "{\"userId\":" + i + ",\"kugouId\":" + (i * 10) + ",\"roomId\":" + (i * 100)
                    + ",\"nickName\":\"s" + i + "\",\"status\":" + (i % 3) + "}");
            server.add("follows", "{\"userId\":1,\"followUserId\":" + i + "}");
        }
        // Logs in as user 1 with token t1, matching the seeded user row that the follow records
        // point from.
        GlobalUser.login(new FxUserInfoEntity(1, 10, "me"), "t1");
    }

    @After
    public void tearDown() {
        server.stop();
        // GlobalUser is static state, so it is logged out here to keep the login from leaking into
        // the next test.
        GlobalUser.logout();
    }

    @Test
    public void theRoomListKeepsOnlyLiveAnchorsOfThePage() {
        List<Long> rooms = new ArrayList<>();
        // A one-element array lets the anonymous callback hand back a value, because a captured
        // local variable must be effectively final.
        boolean[] has = new boolean[1];
        new FollowListRequest(RuntimeEnvironment.getApplication()).loadLiveRoomList(1, 8, new ILiveRoomListEntity.Callback() {
            @Override
            public void onSuccess(boolean hasData, List<ILiveRoomListEntity> list) {
                has[0] = hasData;
                for (ILiveRoomListEntity e : list) {
                    rooms.add(e.getRoomId());
                }
                // The trailing 0 marks that onSuccess ran, so the wait below ends even for an
                // empty list; it also appears at the end of the expected string.
                rooms.add(0L);
            }

            @Override
            public void onNetworkError() {
            }

            @Override
            public void onFail(Integer errorCode, String msg) {
            }
        });
        // onNetworkError and onFail add nothing, so only the success path ends this wait.
        Await.until(() -> !rooms.isEmpty());
        assertTrue(has[0]);
        // users 2..9 on page 1; status = id % 3, offline for 3, 6, 9
        assertEquals("[200, 400, 500, 700, 800, 0]", rooms.toString());
        // The requested page size reaches the server unchanged as the query parameter pageSize.
        assertEquals("8", server.lastRequest("/show-focus/json/v2/focus/starFollowList").param("pageSize"));
    }
}
