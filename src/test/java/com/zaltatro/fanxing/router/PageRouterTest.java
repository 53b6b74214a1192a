/*
 * Checks that PageRouter maps a page id to the class in its static PAGES table whose annotation
 * carries that id. An Activity marked @PageKey is started itself. A Fragment marked @PageId is
 * started inside the activity named by SWIPE_BACK_ACTIVITY, with its class name in EXTRA_CLASS.
 * Both receive the caller's Bundle as extras, and an id that no class carries starts nothing.
 */
package com.zaltatro.fanxing.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zaltatro.common.base.page.PageId;
import com.zaltatro.common.base.page.PageKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageRouterTest {
    @PageKey(id = 11)
    public static class ActivityPage extends Activity {
    }

    @PageId(id = 22)
    public static class FragmentPage extends Fragment {
    }

    /**
     * The table in force before setUp, put back in tearDown so the two fake pages do not leak into
     * other tests.
     */
    private Class<?>[] mSaved;
    private Activity mActivity;

    @Before
    public void setUp() {
        mSaved = PageRouter.PAGES;
        PageRouter.PAGES = new Class<?>[]{ActivityPage.class, FragmentPage.class};
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        PageRouter.PAGES = mSaved;
    }

    @Test
    public void opensPagesByTheirAnnotationIdAndNothingForAnUnknownId() {
        Bundle args = new Bundle();
        args.putString("keyword", "abc");

        assertTrue(PageRouter.getInstance().open(mActivity, 11, args));
        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ActivityPage.class.getName(), started.getComponent().getClassName());
        assertEquals("abc", started.getStringExtra("keyword"));

        assertTrue(PageRouter.getInstance().startPage(mActivity, 22, args));
        started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(PageRouter.SWIPE_BACK_ACTIVITY, started.getComponent().getClassName());
        assertEquals(FragmentPage.class.getName(), started.getStringExtra("EXTRA_CLASS"));
        assertEquals("abc", started.getStringExtra("keyword"));

        // No class in the table carries this id; called without a Bundle, the router returns false
        // and queues no intent.
        assertFalse(PageRouter.getInstance().startPage(mActivity, 514213598));
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }
}
