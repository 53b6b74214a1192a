/*
 * Drives the feedback screen against a local stub server. setUp logs user 7 in through the login
 * activity, waits until GlobalUser reports the login, then opens the feedback screen with the
 * extras the app passes. Tests fill the two text fields, click submit, then read the latest toast
 * and the feedback records the server stored. tearDown stops the server and logs out, and does
 * neither when the assumption in setUp skipped the test.
 */
package com.zaltatro.fanxing.allinone.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.fanxing.allinone.user.space.protocol.ReportRequest;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing2.R;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private StubServer server;
    private FeedbackActivity activity;

    @Before
    public void setUp() throws Exception {
        // Support-library activities need android.arch.lifecycle's runtime AAR, which the build
        // loses while two AARs named "runtime" share one file name in target/aars.
        Assume.assumeTrue(getClass().getClassLoader().getResource("android/arch/lifecycle/LifecycleRegistry.class") != null);
        server = StubServer.start();
        server.add("users", "{\"userId\":7,\"kugouId\":70,\"nickName\":\"ann\",\"token\":\"t7\"}");
        // Starting the login activity with userId 7 matches the user record added just above; the
        // login finishes asynchronously, hence the wait that follows.
        Robolectric.buildActivity(KgUserLoginAndRegActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KgUserLoginAndRegActivity.class).putExtra("userId", 7L)).setup();
        Await.until(GlobalUser::isLogin);
        // as UserModuleRegistrar.openFeedback builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("type", ReportRequest.ReportType.FEEDBACK)
                .putExtra("cur_user_id", GlobalUser.getUserId())
                .putExtra("photoId", 0L);
        // setup() takes the activity through create, start and resume, so its views exist before
        // any test touches them.
        activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        // When the assumption in setUp skips the test, server is never assigned, so there is no
        // server to stop and no login to undo.
        if (server == null) {
            return;
        }
        server.stop();
        GlobalUser.logout();
    }

    /**
     * Sets both fields and clicks submit; any request this starts completes asynchronously, so
     * callers wait on the toast rather than checking at once.
     */
    private void submit(String content, String contact) {
        ((EditText) activity.findViewById(R.id.fx_feedback_content_input)).setText(content);
        ((EditText) activity.findViewById(R.id.fx_feedback_contact_input)).setText(contact);
        activity.findViewById(R.id.fx_feedback_submit).performClick();
    }

    @Test
    public void feedbackReachesTheServerAndTheScreenCloses() {
        // The title bar's right icon opens online service as a page, checked by the started
        // intent's URL and its title extra.
        activity.findViewById(R.id.title_right_icon).performClick();
        Intent service = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("https://api.example/fx/service/online", service.getDataString());
        assertEquals("在线客服", service.getStringExtra(Intent.EXTRA_TITLE));
        // The spaces around the content are trimmed before sending: the stored content must be the
        // trimmed text after an "Android:" prefix and an optional bracketed part.
        submit("  卡顿  ", "qq 123");
        Await.until(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store("feedback").size());
        JsonObject stored = server.store("feedback").get(0).getAsJsonObject();
        assertEquals("qq 123", stored.get("contact").getAsString());
        assertTrue(stored.get("content").getAsString().matches("Android:(\\[.*])?卡顿"));
        // These fixed ids are what the stored record must hold for this submission, whatever user
        // is logged in.
        assertEquals("-1", stored.get("userId").getAsString());
        assertEquals("0", stored.get("roomId").getAsString());
        // The screen closes through queued main-thread work, so the main looper is advanced by one
        // second before isFinishing is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyContentOrContactSendsNothing() {
        // Whitespace-only content counts as empty, and each failed check stops the submit before
        // any request, so the server never sees the feedback path.
        submit("   ", "qq 123");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        submit("卡顿", "");
        assertEquals("请先填写联系资料", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.lastRequest("/fx/user/feedback"));
    }

    @Test
    public void aServerRefusalShowsTheServersMessage() {
        // The second identical submission is refused by the server, whose own message becomes the
        // toast, and the store still holds a single record.
        submit("卡顿", "qq 123");
        Await.until(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        submit("卡顿", "qq 123");
        Await.until(() -> "请勿重复提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store("feedback").size());
    }
}
