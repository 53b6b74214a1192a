/*
 * Opens the privacy settings page by page id inside the swipe-back host, with user 1 logged in and
 * the stub server holding that user's three settings. setUp waits until both load requests have
 * reached the server and the switches show the server's values. Tests then click switches and
 * check the server's user record, the local helper flags and the switch states.
 */
package com.zaltatro.fanxing.allinone.user;

import android.content.Intent;
import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.allinone.watch.follow.FollowSettingHelper;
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
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import testsupport.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Privacy settings, opened by its page id: three switches loaded from the server, each toggle saved. */
@RunWith(RobolectricTestRunner.class)
public class FxSettingPrivacyFragmentTest {
    private StubServer server;
    private FragmentSwipeBackActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Server values: follow list hidden (0), fans list shown (1), rich progress off.
        server.add("users", "{'userId':1,'kugouId':10,'token':'t','isShowFollowList':0,'isShowFansList':1,'richProgressSwitch':false}");
        // GlobalUser.login sets the session directly, without going through the login screen.
        GlobalUser.login(new Gson().fromJson("{'userId':1,'kugouId':10}", FxUserInfoEntity.class), "t");
        // the opposite of the server's values, so the waits below see the replies applied
        RichLevelHelper.setShowRichProgress(true);
        // The router turns the page id into an intent, which is hosted by
        // FragmentSwipeBackActivity.
        Intent intent = PageRouter.getInstance().buildIntent(RuntimeEnvironment.getApplication(), 538488318, null);
        activity = Robolectric.buildActivity(FragmentSwipeBackActivity.class, intent).setup().get();
        // The switches load through two separate requests, the privacy setting and the follow-list
        // status; both must arrive before the states mean anything.
        Await.until(() -> server.lastRequest("/mfx-user/user/getPrivacySetting") != null
                && server.lastRequest("/show-focus/json/v2/focus/getShowMyFollowListStatus") != null);
        // Waiting on the switch states, not just the requests, makes sure the replies were applied
        // to the views.
        Await.until(() -> !focus().isChecked() && !rich().isChecked() && fans().isChecked());
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalUser.logout();
    }

    private CompoundButton focus() {
        return (CompoundButton) activity.findViewById(R.id.fx_privacy_my_focus_switch);
    }

    private CompoundButton rich() {
        return (CompoundButton) activity.findViewById(R.id.fx_privacy_rich_progress_switch);
    }

    private CompoundButton fans() {
        return (CompoundButton) activity.findViewById(R.id.fx_privacy_fans_list_switch);
    }

    @Test
    public void loadsTheSwitchesAndSavesEachToggle() {
        assertTrue(fans().isChecked());
        // Each click flips one switch and sends its own save request, so three different endpoints
        // must be hit.
        focus().performClick();
        fans().performClick();
        rich().performClick();
        Await.until(() -> server.lastRequest("/mfx-user/user/setPrivacySetting") != null
                && server.lastRequest("/show-focus/json/v2/focus/switchShowMyFansListStatus") != null
                && server.lastRequest("/show-focus/json/v2/focus/switchShowMyFollowListStatus") != null);
        // The saved values must also reach the local helpers, not only the switches.
        Await.until(() -> FollowSettingHelper.isShowFollowList() && !FollowSettingHelper.isShowFansList() && RichLevelHelper.isShowRichProgress());
        // The server's record now holds the flipped values: follow list 1 and fans list 0.
        assertEquals(1, server.where("users", "userId", 1).get(0).get("isShowFollowList").getAsInt());
        assertEquals(0, server.where("users", "userId", 1).get(0).get("isShowFansList").getAsInt());
        assertTrue(focus().isChecked());
        assertFalse(fans().isChecked());
        assertTrue(rich().isChecked());
    }

    @Test
    public void aFailedSaveRevertsTheSwitchAndToastsTheMessage() {
        // Removing the only user record makes the save fail with the server's message; the switch
        // and the helper flag then stay at their earlier off state.
        server.store("users").remove(0);
        focus().performClick();
        Await.until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(focus().isChecked());
        assertFalse(FollowSettingHelper.isShowFollowList());
    }
}
