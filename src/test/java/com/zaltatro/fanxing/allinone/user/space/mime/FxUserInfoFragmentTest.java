package com.zaltatro.fanxing.allinone.user.space.mime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.fanxing.allinone.user.FeedbackActivity;
import com.zaltatro.fanxing.allinone.user.FxSettingPrivacyFragment;
import com.zaltatro.fanxing.allinone.user.fans.GuestFansListActivity;
import com.zaltatro.fanxing.allinone.user.follow.MyFollowerActivity;
import com.zaltatro.fanxing.allinone.watch.roomadmin.entity.RefreshManagerCountEvent;
import com.zaltatro.fanxing.allinone.user.space.protocol.ReportRequest;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.delegate.Fx2Resource;
import com.zaltatro.fanxing.router.PageRouter;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.delegate.wrapper.Fanxing2ModuleImpl;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;
import server.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class FxUserInfoFragmentTest {
    private static final String ME = "{\"userId\":5,\"kugouId\":50,\"nickName\":\"小明\",\"token\":\"t5\",\"coin\":88,"
            + "\"followCount\":12,\"fansCount\":3,\"richLevel\":3,\"starLevel\":2}";
    private StubServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.add("users", ME);
        server.add("medals", "{\"userId\":5,\"kind\":\"star\",\"medallight\":1}");
        server.add("medals", "{\"userId\":5,\"kind\":\"user\",\"medallight\":1}");
        server.add("medals", "{\"userId\":5,\"kind\":\"user\",\"medallight\":0}");
        server.add("roomAdmins", "{\"starKugouId\":50,\"adminKugouId\":7}");
        server.add("roomAdmins", "{\"starKugouId\":9,\"adminKugouId\":50}");
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalUser.logout();
    }

    private void openMePage() {
        Fragment page = (Fragment) new Fanxing2ModuleImpl()
                .loadResource(Fx2Resource.USER_INFO_MIME, RuntimeEnvironment.getApplication(), new Intent())
                .toBlocking().first();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void clickMenuItem(String title) {
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.fx_mime_common_item_gridview);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            TextView label = (TextView) item.findViewById(R.id.item_primary_text);
            if (label != null && title.equals(label.getText().toString())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void loggedInShowsTheUsersHeader() {
        GlobalUser.login(new Gson().fromJson(ME, FxUserInfoEntity.class), "t5");
        openMePage();
        assertEquals("小明", text(R.id.fx_mime_user_name));
        assertEquals("12", text(R.id.fx_mime_concern_count_text));
        assertEquals("3", text(R.id.fx_mime_fans_count_text));
        assertEquals("88星币", text(R.id.fx_mime_give_single));
        Await.until(() -> "2枚".equals(text(R.id.fx_mime_medal_count)));
        EventBus.getDefault().post(new RefreshManagerCountEvent());
        Await.until(() -> "2".equals(text(R.id.fx_mime_manager_count_text)));

    }

    @Test
    public void shortcutsAndMenuKeysOpenTheirTargets() {
        GlobalUser.login(new Gson().fromJson(ME, FxUserInfoEntity.class), "t5");
        openMePage();
        activity.findViewById(R.id.fx_mime_edit_my_info).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditMyInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(5L, edit.getLongExtra("cur_user_id", 0));

        activity.findViewById(R.id.fx_mime_concern_layout).performClick();
        assertEquals(MyFollowerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.fx_mime_fans_layout).performClick();
        Intent fans = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuestFansListActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals(50L, fans.getLongExtra("", 0));

        clickMenuItem("隐私设置");
        assertEquals(FxSettingPrivacyFragment.class.getName(),
                shadowOf(activity).getNextStartedActivity().getStringExtra(PageRouter.EXTRA_CLASS));
        clickMenuItem("意见反馈");
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(ReportRequest.ReportType.FEEDBACK, feedback.getSerializableExtra("type"));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        clickMenuItem("客服中心");
        assertEquals("https://m.example/pub/mkefu/index.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void loggedOutShowsSignInAndOpensIt() {
        openMePage();
        assertEquals("登录/注册", text(R.id.fx_mime_user_name));
        assertEquals("0", text(R.id.fx_mime_concern_count_text));
        activity.findViewById(R.id.fx_mime_concern_layout).performClick();
        assertEquals(KgUserLoginAndRegActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
