/*
 * Checks how AbsFrameworkFragment pages receive events from the bus. A page with a String handler
 * counts the events it gets, a plain fragment with no handler is added beside it, and only the
 * post made while the page is attached may reach the page.
 */
package com.zaltatro.common.base;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.zaltatro.fanxing.allinone.common.event.EventBus2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbsFrameworkFragmentTest {

    public static class Page extends AbsFrameworkFragment {
        int events;

        public void onEventMainThread(String event) {
            events++;
        }
    }

    @Test
    public void pageHearsTheEventBusWhileItExistsAndPagesWithoutHandlersAreLeftOut() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        // commitNow runs the transaction at once, so both fragments are attached before the first
        // post.
        activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        activity.getSupportFragmentManager().beginTransaction().add(new AbsFrameworkFragment(), "plain").commitNow();

        EventBus2.getDefault().post("first");
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        EventBus2.getInstance().post("second");

        // Expects exactly one event: "first" arrived, and "second", posted after the page was
        // removed, did not.
        assertEquals(1, page.events);
    }
}
