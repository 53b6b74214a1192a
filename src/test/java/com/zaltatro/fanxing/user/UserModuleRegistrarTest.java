/*
 * Tests the user module through UserModuleApi as ServiceRegistry returns it after
 * UserModuleRegistrar.register. setUp seeds the stub server with users 1 and 2 and a follow from 1
 * to 2, logs in user 1, registers, looks up the API and builds a plain activity for the hooks to
 * start pages from. One test calls each page hook and reads the intent it started; the other runs
 * the load hooks and checks each reply reaches its callback.
 */
package com.zaltatro.fanxing.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.allinone.sdk.ServiceRegistry;
import com.zaltatro.fanxing.allinone.sdk.user.UserModuleApi;
import com.zaltatro.fanxing.allinone.sdk.user.detail.UserDetailCallback;
import com.zaltatro.fanxing.allinone.sdk.user.follow.entity.SGetIsFollow;
import com.zaltatro.fanxing.allinone.sdk.user.mount.entity.SMyMountListModel;
import com.zaltatro.fanxing.allinone.user.FeedbackActivity;
import com.zaltatro.fanxing.allinone.user.mount.MountFragment;
import com.zaltatro.fanxing.allinone.user.space.guest.InformationMyInfoActivity;
import com.zaltatro.fanxing.allinone.user.space.protocol.ReportRequest;
import com.zaltatro.fanxing.allinone.user.subscribe.SubscribeManagerActivity;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.pro.protocol.RawCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.pro.protocol.TypedCallback;
import com.zaltatro.fanxing.slide.FragmentSwipeBackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import testsupport.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user module's hooks, found through the registry as other modules find them. */
@RunWith(RobolectricTestRunner.class)
public class UserModuleRegistrarTest {
    private StubServer server;
    private UserModuleApi api;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.add("users", "{'userId':1,'kugouId':10,'nickName':'我','token':'t'}");
        server.add("users", "{'userId':2,'kugouId':20,'nickName':'小明'}");
        server.add("follows", "{'userId':1,'followUserId':2}");
        // Gson's fromJson parses leniently, so the single-quoted JSON is accepted.
        GlobalUser.login(new Gson().fromJson("{'userId':1,'kugouId':10,'nickName':'我'}", FxUserInfoEntity.class), "t");
        // Registration comes before lookup so the registry has the module to return.
        UserModuleRegistrar.register();
        api = ServiceRegistry.lookup(UserModuleApi.class).get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalUser.logout();
    }

    /**
     * Pops the oldest started intent not yet read, so each hook's intent must be read right after
     * calling it, in call order.
     */
    private Intent next() {
        ShadowActivity shadow = shadowOf(activity);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void theHooksOpenTheirPages() {
        // The registry hands back the registrar itself as the API.
        assertTrue(api instanceof UserModuleRegistrar);
        Bundle extra = new Bundle();
        extra.putString("from", "sdk");
        api.openUserSpaceById(activity, 2, extra);
        Intent space = next();
        assertEquals(InformationMyInfoActivity.class.getName(), space.getComponent().getClassName());
        // A user id travels as target_user_id, and the extra bundle's "from" is carried onto the
        // intent.
        assertEquals(2, space.getLongExtra("target_user_id", 0));
        assertEquals("sdk", space.getStringExtra("from"));
        api.openUserSpaceByKugouId(activity, 20, null);
        // A kugou id travels as target_kugou_id instead.
        assertEquals(20, next().getLongExtra("target_kugou_id", 0));
        api.openMount(activity);
        // Fragment pages open through FragmentSwipeBackActivity with the fragment's class name as
        // an extra; the album fragments are named by string.
        assertEquals(MountFragment.class.getName(), next().getStringExtra(FragmentSwipeBackActivity.EXTRA_CLASS));
        api.openPrivateAlbum(activity, null);
        Intent album = next();
        // The private album hook marks EXTRA_FROM_ACTIVITY true.
        assertTrue(album.getBooleanExtra("EXTRA_FROM_ACTIVITY", false));
        assertEquals("com.zaltatro.fanxing.allinone.user.music.album.MyPrivateAlbumFragment", album.getStringExtra(FragmentSwipeBackActivity.EXTRA_CLASS));
        api.openDigitalAlbum(activity, 2, 5);
        assertEquals("com.zaltatro.fanxing.allinone.user.music.album.DigitalAlbumFragment", next().getStringExtra(FragmentSwipeBackActivity.EXTRA_CLASS));
        api.openFeedback(activity);
        Intent feedback = next();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback page gets the FEEDBACK report type.
        assertEquals(ReportRequest.ReportType.FEEDBACK, feedback.getSerializableExtra("type"));
        // The default of -1 makes this prove the hook sets photoId to 0, not that it is absent.
        assertEquals(0L, feedback.getLongExtra("photoId", -1));
        api.openSubscribeManager(activity, null);
        assertEquals(SubscribeManagerActivity.class.getName(), next().getComponent().getClassName());
        // The view from createUserView shows the logged-in user's nickname.
        assertEquals("我", ((android.widget.TextView) api.createUserView(activity).getView()).getText().toString());
    }

    @Test
    public void theLoadsHandTheRepliesToTheirCallbacks() {
        server.add("mounts", "{'userId':1,'mountId':7,'mountName':'跑车','isUsing':0,'usingMount':0,'expireTime':0,'validTime':60}");
        server.add("songs", "{'userId':2,'albumId':'3','songName':'晴天'}");
        server.add("songs", "{'userId':2,'albumId':'3','songName':'雨天'}");
        server.add("dynamics", "{'userId':2,'type':1,'content':'你好'}");
        // One list is shared by all callbacks; the three loads can answer in any order, so the
        // test waits for three entries and uses containsAll.
        final List<Object> got = new ArrayList<>();
        api.checkFollow(activity, 2, new TypedCallback<SGetIsFollow>() {
            @Override
            public void success(SGetIsFollow result) {
                // The seeded follow from user 1 to user 2 gives isFollow 1, recorded as "follow1".
                got.add("follow" + result.isFollow);
            }

            @Override
            public void fail(int errCode, String errMsg, StreamError error) {
                got.add(errMsg);
            }
        });
        api.loadMountList(activity, new TypedCallback<SMyMountListModel>() {
            @Override
            public void success(SMyMountListModel result) {
                // The first mount in the reply is the one seeded for user 1.
                got.add(result.getMountList().get(0).getMountName());
            }

            @Override
            public void fail(int errCode, String errMsg, StreamError error) {
                got.add(errMsg);
            }
        });
        api.loadUserDetail(activity, 2, new UserDetailCallback() {
            @Override
            public void onSuccess(FxUserInfoEntity data) {
                // User 2's nickname from the users store.
                got.add(data.getNickName());
            }

            @Override
            public void onFail(Integer code, String msg) {
                got.add(msg);
            }
        });
        Await.until(() -> got.size() == 3);
        assertTrue(got.toString(), got.containsAll(java.util.Arrays.asList("follow1", "跑车", "小明")));
        // Cleared so the raw loads below can be read by index from 0.
        got.clear();
        RawCallback raw = new RawCallback() {
            @Override
            public void onSuccess(String data) {
                got.add(data);
            }

            @Override
            public void onFail(int code, String msg) {
                got.add(msg);
            }
        };
        // The keyword "晴" must keep 晴天 and drop 雨天 from user 2's album "3".
        api.loadSongList(activity, 2, "3", "晴", 1, raw);
        Await.until(() -> got.size() == 1);
        assertTrue(got.get(0).toString(), got.get(0).toString().contains("晴天") && !got.get(0).toString().contains("雨天"));
        // The same raw callback gets the dynamics reply, which must include the seeded content.
        api.loadDynamics(activity, "space", null, 1, 2, 1, 10, raw);
        Await.until(() -> got.size() == 2);
        assertTrue(got.get(1).toString().contains("你好"));
    }
}
