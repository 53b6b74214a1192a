/*
 * Opens one app screen under Robolectric and prints its visible text. start() starts the local
 * server, optionally signs in, builds the intent from the page router or a class name with extras
 * from parseExtras, runs the activity, idles the main looper, then lets print walk the view tree.
 * A finally block stops the server even when a step throws.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.router.PageRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import testsupport.Await;

/**
 * Starts the program under Robolectric (the application class from the manifest), with the API
 * server stand-in running and the app pointed at it, and opens one screen by the intent its code
 * reads; then prints what the screen shows. Not a test: run it by name (see README).
 *   -Dscreen=<Activity class, or a PageRouter page id>
 *   -Dextras="name:type=value;..."  type: long, int, string, bool, or an enum class (Serializable)
 *   -Dfanxing.login.user=<user id of the data>   -Dfanxing.stub.data=<JSON file of collections>
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Sign-in runs only when the login setting is given; Await.until idles the main looper
            // until the login reply marks GlobalUser as logged in, and fails after 30 seconds.
            if (System.getProperty(KgUserLoginAndRegActivity.LOGIN_USER_SETTING) != null) {
                Robolectric.buildActivity(KgUserLoginAndRegActivity.class).setup();
                Await.until(GlobalUser::isLogin);
            }
            String screen = System.getProperty("screen", "");
            Bundle extras = parseExtras(System.getProperty("extras", ""));
            Intent intent;
            // A value of only digits is a page id, and an overlong one like 99999999999 makes
            // parseInt throw; anything else, even the empty default, is a class name.
            if (screen.matches("\\d+")) {
                intent = PageRouter.getInstance().buildIntent(app, Integer.parseInt(screen), extras);
                if (intent == null) {
                    throw new IllegalArgumentException("no page with id " + screen);
                }
            } else {
                intent = new Intent().setClassName(app, screen).putExtras(extras);
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity shown = Robolectric.buildActivity(activity, intent).setup().get();
            // About 60 rounds of idling and 50 ms sleeps give replies posted from worker threads
            // three seconds to reach the screen; the loop never ends early.
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            System.out.println("== screen: " + shown.getClass().getName() + " (" + shown.getTitle() + ")");
            print(shown.getWindow().getDecorView(), "");
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
            }
        } finally {
            server.stop();
        }
    }

    /**
     * A view that is not VISIBLE is skipped with its whole subtree; each level down indents one
     * more space, and any TextView subclass with text prints a line.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Bundle parseExtras(String spec) throws ClassNotFoundException {
        Bundle b = new Bundle();
        // For "id:long=42;name=abc" this puts long 42 under id and string abc under name; an empty
        // spec yields one blank item and so an empty Bundle.
        for (String item : spec.split(";")) {
            if (item.trim().isEmpty()) {
                continue;
            }
            // The item is cut at its first '=', so "q=a=b" gives the value a=b; an item with no
            // '=' makes substring throw.
            String[] nameType = item.substring(0, item.indexOf('=')).trim().split(":");
            String value = item.substring(item.indexOf('=') + 1).trim();
            String type = nameType.length > 1 ? nameType[1] : "string";
            if (type.equals("long")) {
                b.putLong(nameType[0], Long.parseLong(value));
            } else if (type.equals("int")) {
                b.putInt(nameType[0], Integer.parseInt(value));
            } else if (type.equals("bool")) {
                // Any value but true, ignoring case, gives false.
                b.putBoolean(nameType[0], Boolean.parseBoolean(value));
            } else if (type.equals("string")) {
                b.putString(nameType[0], value);
            } else {
                // Any other type names an enum class in full; an unknown class or constant throws.
                b.putSerializable(nameType[0], Enum.valueOf((Class<Enum>) Class.forName(type), value));
            }
        }
        return b;
    }
}
