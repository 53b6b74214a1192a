/*
 * Runs the MV play page against a stub server holding MV 10 with 25 comments and a logged-in user,
 * then opens the comment dialog from the action bar and works its paged list, input dialog and
 * like control. Paging is driven by hand: layout gives the RecyclerView real children, and
 * scrolledToEnd fires the scroll listeners as a scroll stopping at the end would. Comment times
 * grow with id, so later ids are newer.
 */
package com.zaltatro.fanxing2.allinone.watch.mv;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.mv.ui.NewMvPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.List;

import server.StubServer;
import testsupport.Await;

/** Job 4: the comment list pages by 20 without repeats; posting and liking a comment. */
@RunWith(RobolectricTestRunner.class)
public class MvCommentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        MvTestSupport.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pagesPostsAndLikesComments() throws Exception {
        MvTestSupport.addMv(server, 10, 0, "http://v.example/10.mp4");
        for (int i = 1; i <= 25; i++) {
            comment(i, "c" + i);
        }
        MvTestSupport.login(server, 1, 11);
        NewMvPlayActivity activity = MvTestSupport.open(10, 0, 0).get();
        TextView barCount = (TextView) activity.findViewById(R.id.mv_play_action_comment_count);
        // The bar count is expected to read 0 before anything is posted.
        Await.until(() -> "0".contentEquals(barCount.getText()));
        activity.findViewById(R.id.mv_play_action_bar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.mv_paging_list);
        // The first page holds 20 of the 25.
        Await.until(() -> list.getAdapter().getItemCount() == 20);

        // A 26th comment is added after the first page loaded; the next page still brings only the
        // 5 left, 25 in all, so nothing repeats, while the header count reads 26 from the server.
        comment(26, "c26");
        layout(list);
        scrolledToEnd(list);
        Await.until(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("26", ((TextView) dialog.findViewById(R.id.comment_count)).getText().toString());

        dialog.findViewById(R.id.comment_input_entry).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // Each send waits 600 ms of main-looper time first, so work the input dialog schedules on
        // opening has run.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        input.findViewById(R.id.comment_send).performClick();
        // Sending empty text only raises a toast.
        assertEquals(text(R.string.mv_comment_input_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.comment_edit)).setText("hello");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        input.findViewById(R.id.comment_send).performClick();
        // After a send the bar count reads 1 and the list reloads its first page of 20, with the
        // new comment above c26.
        Await.until(() -> "1".contentEquals(barCount.getText()) && list.getAdapter().getItemCount() == 20);
        assertEquals(text(R.string.mv_comment_send_success), ShadowToast.getTextOfLatestToast());
        layout(list);
        View top = list.getChildAt(0);
        assertEquals("hello", ((TextView) top.findViewById(R.id.mv_comment_content)).getText().toString());
        assertEquals("c26", ((TextView) list.getChildAt(1).findViewById(R.id.mv_comment_content)).getText().toString());

        // The first like toasts success; the second, on the rebound row, toasts already-supported,
        // and the server holds a single support for kugouId 11.
        top.findViewById(R.id.mv_comment_support).performClick();
        Await.until(() -> text(R.string.mv_comment_support_success).equals(ShadowToast.getTextOfLatestToast()));
        // Laid out again so child 0 is bound to the current data before the second tap.
        layout(list);
        list.getChildAt(0).findViewById(R.id.mv_comment_support).performClick();
        assertEquals(text(R.string.mv_comment_already_supported), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.where("commentSupports", "kugouId", 11).size());
    }

    /**
     * commentTime is 1000 times the id, so c26 at 26000 is the newest seeded comment.
     */
    private void comment(long id, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("commentId", id);
        c.addProperty("mvId", 10);
        c.addProperty("content", content);
        c.addProperty("nickName", "N" + id);
        c.addProperty("supportNum", 0);
        c.addProperty("commentTime", 1000L * id);
        server.add("mvComments", c);
    }

    /**
     * An exact 1080 by 20000 size is tall enough for a page of rows; getChildAt returns rows only
     * after this layout.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** What the list hears when a scroll stops at its end. */
    @SuppressWarnings("unchecked")
    private static void scrolledToEnd(RecyclerView list) throws Exception {
        // Reads RecyclerView's private mScrollListeners and calls each with SCROLL_STATE_IDLE,
        // without moving the list.
        Field field = RecyclerView.class.getDeclaredField("mScrollListeners");
        field.setAccessible(true);
        for (RecyclerView.OnScrollListener l : (List<RecyclerView.OnScrollListener>) field.get(list)) {
            l.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    private static String text(int id) {
        // Resource strings come from the application so expected toasts match the app's text.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
