/*
 * Exercises another user's profile page, InformationMyInfoActivity, reached through PageRouter
 * with a target_user_id while user 1 is signed in. StubServer serves users, follows, photos,
 * medals, brands, forecasts and other records. Tests either change the stored rows or add records
 * before opening, because the activity loads everything when it starts. openUser waits until the
 * profile has arrived. Tests then tap views, dialogs, popups and tabs, and read the results from
 * started intents, toasts, the clipboard or the rows StubServer stored. findText and latestAlert
 * reach views and dialogs that have no fixed id.
 */
package com.zaltatro.fanxing.allinone.user.space.guest;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.allinone.user.fans.GuestFansListActivity;
import com.zaltatro.fanxing.allinone.user.follow.GuestFollowListActivity;
import com.zaltatro.fanxing.allinone.watch.follow.FollowEvent;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.pro.imp.SingerInfoEntity;
import com.zaltatro.fanxing.router.LiveRoomRouter;
import com.zaltatro.fanxing.router.PageRouter;
import com.zaltatro.fanxing2.R;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import testsupport.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's space, opened by its page id as the module opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InformationMyInfoActivityTest {
    /**
     * Started for each test in setUp and stopped in tearDown.
     */
    private StubServer server;
    private ActivityController<InformationMyInfoActivity> controller;
    /**
     * Set by open() so the helpers and the test body read the same activity.
     */
    private InformationMyInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.add("users", "{'userId':1,'kugouId':10,'nickName':'我','token':'token'}");
        // The sex, location and constellation here feed the tags checked on the info tab.
        server.add("users", "{'userId':2,'kugouId':20,'nickName':'小明','sex':1,'location':'广州','constellation':'3'}");
        GlobalUser.login(new Gson().fromJson("{'userId':1,'kugouId':10,'nickName':'我'}", FxUserInfoEntity.class), "token");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        GlobalUser.logout();
    }

    private void open(Bundle args) {
        Application app = RuntimeEnvironment.getApplication();
        // Building the intent from the page id also exercises the routing entry that maps to this
        // activity.
        Intent intent = PageRouter.getInstance().buildIntent(app, 364476874, args);
        controller = Robolectric.buildActivity(InformationMyInfoActivity.class, intent).setup();
        activity = controller.get();
    }

    private void openUser(long userId) {
        Bundle args = new Bundle();
        args.putLong("target_user_id", userId);
        open(args);
        // Both conditions are needed: the user info object and the nickname text are filled
        // asynchronously, and later assertions read both.
        Await.until(() -> activity.getUserInfo() != null && text(R.id.fx_user_top_nickname).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * string, or null when none matches; contentEquals also matches styled text such as Spanned.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns null unless the most recent dialog is an AlertDialog that is still showing, so Await
     * can poll until a newer alert replaces a dismissed one.
     */
    private static AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    @Test
    public void opensByPageIdAndShowsTheProfile() {
        openUser(2);
        assertEquals("小明", text(R.id.fx_user_top_nickname));
        assertEquals("小明", text(R.id.fa_guest_header_name));
        // The profile request carries the userId, unlike the header actions below, which pass the
        // kugouId.
        assertEquals("2", server.lastRequest("/fxservice/userspace/getUserInfo").param("userId"));
    }

    @Test
    public void idsNotPositiveGiveAToastAndNoRequest() {
        // An empty Bundle carries no target_user_id; the test expects that to be refused before
        // any profile request.
        open(new Bundle());
        // Checked without Await, so the toast must be raised during setup.
        assertEquals("用户id不合法", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/fxservice/userspace/getUserInfo"));
    }

    @Test
    public void followsAfterConfirmingAndUnfollowsFromTheDialog() {
        openUser(2);
        activity.findViewById(R.id.fx_user_top_follow_button).performClick();
        assertEquals("确定关注 小明？", shadowOf(latestAlert()).getMessage());
        // The positive button of the confirmation performs the follow; the store then holds
        // exactly one row with followUserId 2.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.where("follows", "followUserId", 2).size());

        activity.findViewById(R.id.fx_user_top_follow_button).performClick();
        // Now that user 2 is followed, the same button asks to unfollow; Await is used because the
        // alert shows only once the follow state has changed.
        Await.until(() -> latestAlert() != null
                && activity.getString(R.string.fx_unfollow_user_confirm).contentEquals(shadowOf(latestAlert()).getMessage()));
        // Here it is the negative button that unfollows, and the follow row is expected to be
        // removed.
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Await.until(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.where("follows", "followUserId", 2).isEmpty());
    }

    @Test
    public void followLimitErrorShowsTheLimitTip() {
        // Setting followLimit to 0 on user 1's stored row before opening makes the follow request
        // fail with the limit error.
        server.where("users", "userId", 1).get(0).addProperty("followLimit", 0);
        openUser(2);
        activity.findViewById(R.id.fx_user_top_follow_button).performClick();
        // The same confirmation appears, and its positive button sends the follow that the server
        // refuses.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> activity.getString(R.string.fx_follow_limit_tip).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.where("follows", "followUserId", 2).isEmpty());
    }

    @Test
    public void followStatesOneAndThreeShowFollowed() {
        // A stored follow row makes the page open in the followed state.
        server.add("follows", "{'userId':1,'followUserId':2}");
        openUser(2);
        // Polled because the follow state arrives after the profile.
        Await.until(() -> "已关注".equals(text(R.id.fa_guest_header_follow)));
        // Each assertion follows its post directly, so the header must change on the posting
        // thread; state 0 reads as not followed and state 3 as followed.
        EventBus.getDefault().post(new FollowEvent(0, 2));
        assertEquals("关注", text(R.id.fa_guest_header_follow));
        EventBus.getDefault().post(new FollowEvent(3, 2));
        assertEquals("已关注", text(R.id.fa_guest_header_follow));
    }

    @Test
    public void headerActionsOpenTheListsReportAndChat() {
        openUser(2);
        Intent[] fans = new Intent[1];
        // The fans count is tapped again on each poll because it may not open the list until data
        // has loaded; the one-element array lets the lambda hand the intent out.
        Await.until(() -> {
            activity.findViewById(R.id.fx_user_top_fans_count).performClick();
            return (fans[0] = shadowOf(activity).getNextStartedActivity()) != null;
        });
        assertEquals(GuestFansListActivity.class.getName(), fans[0].getComponent().getClassName());
        // The fans list, report and chat all receive 20, the kugouId of user 2, not its userId.
        assertEquals(20L, fans[0].getLongExtra("", 0));
        activity.findViewById(R.id.fx_user_top_follow_count).performClick();
        assertEquals(GuestFollowListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.fx_user_top_report).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zaltatro.android.app.msgchat.ReportDetailActivity", report.getComponent().getClassName());
        assertEquals(20L, report.getLongExtra("guest_user_id", 0));
        activity.findViewById(R.id.fx_user_top_chat).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zaltatro.fanxing.FxKgChatContainerActivity", chat.getComponent().getClassName());
        assertEquals(20L, chat.getLongExtra("target_kugouid", 0));

        // Turning off isShowFansList on the stored row and calling loadFollowSetting again makes a
        // fans tap show the hidden-list tip instead of starting the list.
        server.where("users", "userId", 2).get(0).addProperty("isShowFansList", 0);
        activity.loadFollowSetting();
        String hidden = activity.getString(R.string.fx_fans_list_hidden_tip);
        Await.until(() -> {
            // Repeats the tap until the reloaded setting has taken effect.
            activity.findViewById(R.id.fx_user_top_fans_count).performClick();
            return hidden.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void removingAFanBlacklistsThemWithItsToasts() {
        openUser(2);
        activity.findViewById(R.id.fx_user_top_popup).performClick();
        // The menu is read from the latest popup window recorded by the application shadow,
        // because it is not part of the activity's layout.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.fx_user_top_popup_delete_fans).performClick();
        // The confirm button is found by its OK text within the dialog's decor view.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.fx_dialog_ok)).performClick();
        Await.until(() -> "已拉入黑名单".equals(ShadowToast.getTextOfLatestToast()));
        // The blacklist entry records the kugouId 20 as blackId.
        assertEquals("20", server.store("blacklist").get(0).getAsJsonObject().get("blackId").getAsString());
    }

    @Test
    public void headerShowsMedalsBrandAndTheGallery() {
        server.add("medals", "{'userId':2,'kind':'star','medalId':5,'medallight':1}");
        server.add("photos", "{'kugouId':20,'url':'https://p.example/1.jpg','dynamicId':7}");
        server.add("photos", "{'kugouId':20,'url':'https://p.example/2.jpg','dynamicId':8}");
        server.add("brands", "{'kugouId':20,'bandName':'蓝V品牌'}");
        openUser(2);
        // Waits for both the medal rank view and the brand name from the brands record, which
        // arrive separately.
        Await.until(() -> activity.findViewById(R.id.fx_user_top_rank).getVisibility() == View.VISIBLE
                && "蓝V品牌".equals(activity.getUserInfo().getBrandName()));
        ViewGroup gallery = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.fx_user_photo_gallery)).getChildAt(0);
        // With two photos seeded, the gallery adapter is expected to report Integer.MAX_VALUE
        // items rather than 2.
        Await.until(() -> ((android.widget.AdapterView<?>) gallery).getAdapter().getCount() == Integer.MAX_VALUE);
    }

    @Test
    public void albumPhotosHideTheNoPhotoPlaceholder() {
        server.add("photos", "{'kugouId':20,'url':'https://p.example/1.jpg','dynamicId':7}");
        openUser(2);
        // A single album photo is enough to hide the empty placeholder.
        Await.until(() -> activity.findViewById(R.id.fx_user_photo_empty).getVisibility() == View.GONE);
    }

    @Test
    public void liveBannerShowsTheShowAndEntersTheRoom() {
        // Giving user 2 a roomId and status 1 makes the profile load as live.
        server.where("users", "userId", 2).get(0).addProperty("roomId", 8800);
        server.where("users", "userId", 2).get(0).addProperty("status", 1);
        openUser(2);
        // No Await here: the banner is expected to be filled by the time openUser has seen the
        // profile.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fx_live_banner).getVisibility());
        assertEquals("正在直播", text(R.id.fa_guest_live_banner_status));
        assertEquals("去看他直播", text(R.id.fa_guest_live_banner_action));
        activity.findViewById(R.id.fa_guest_live_banner_enter).performClick();
        // The room id reaches LiveRoomRouter as a String extra.
        assertEquals("8800", LiveRoomRouter.lastIntent().getStringExtra("roomId"));
    }

    @Test
    public void forecastShowsWhileNotLive() {
        // A roomId without a status leaves the user not live, so the forecast section shows
        // instead.
        server.where("users", "userId", 2).get(0).addProperty("roomId", 8800);
        server.add("forecasts", "{'kugouId':20,'hasPreview':true,'dayStr':'2026年12月20日','hourStr':'20:00','content':'新歌首唱'}");
        openUser(2);
        Await.until(() -> activity.findViewById(R.id.fa_guest_live_banner_forecast_layout).getVisibility() == View.VISIBLE);
        // The day label is derived from dayStr rather than shown as stored.
        assertEquals("12月20日直播", text(R.id.fa_guest_live_banner_forecast_day));
        assertEquals("暂未开播", text(R.id.fa_guest_live_banner_status));
    }

    @Test
    public void infoTabShowsTagsIdsAndHonoursAndCopiesTheId() {
        server.add("honours", "{'userId':2,'honorLevel':1,'honorName':'年度歌手','honorIcon':''}");
        openUser(2);
        ((ViewGroup) activity.findViewById(R.id.fx_tab_view)).getChildAt(3).performClick();
        Await.until(() -> activity.findViewById(R.id.fx_honour_layout) != null
                && activity.findViewById(R.id.fx_honour_layout).getVisibility() == View.VISIBLE);
        View root = activity.findViewById(R.id.fx_info_grid).getRootView();
        assertTrue(findText(root, "男") != null && findText(root, "广州") != null && findText(root, "双子座") != null);
        // The id row holds the kugouId, two spaces and the copy prompt.
        TextView idRow = (TextView) findText(activity.findViewById(R.id.fx_info_grid), "20  点击复制");
        ((Spanned) idRow.getText()).getSpans(0, idRow.length(), ClickableSpan.class)[0].onClick(idRow);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("20", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("用户ID已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void singerInfoDialogShowsTheSingerItIsGiven() {
        openUser(2);
        SingerInfoEntity singer = new Gson().fromJson("{'singerName':'小明','intro':'原创歌手','fansCount':12}", SingerInfoEntity.class);
        // Message code 6 carrying a SingerInfoEntity is expected to open the singer dialog;
        // handleMessage is called directly, not through a Handler.
        activity.handleMessage(Message.obtain(null, 6, singer));
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(findText(content, "原创歌手") != null && findText(content, "认证歌手") != null);
    }

    @Test
    public void aSignedOutGuestGoesBackFromTheHeader() {
        // Signing out after setUp leaves the page to be opened with no user signed in.
        GlobalUser.logout();
        openUser(2);
        activity.findViewById(R.id.fa_guest_header_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSignedOutGuestIsAskedToSignInToChatAndGoesBackFromTheTopBar() {
        GlobalUser.logout();
        openUser(2);
        activity.findViewById(R.id.fx_user_top_chat).performClick();
        // The login screen is started from the application context, so it is read from the
        // application shadow, not the activity's.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity", login.getComponent().getClassName());
        activity.findViewById(R.id.fx_user_top_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void singerInfoDialogWithoutAnIntroStillShowsTheSinger() {
        openUser(2);
        // Same as the dialog test above but without an intro, so the singer name is looked for
        // instead.
        SingerInfoEntity singer = new Gson().fromJson("{'singerName':'小明','fansCount':12}", SingerInfoEntity.class);
        activity.handleMessage(Message.obtain(null, 6, singer));
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(findText(content, "小明") != null && findText(content, "认证歌手") != null);
    }
}
