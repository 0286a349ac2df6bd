package com.neusoft.app.xjsdaily.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.activity.GuideWelcomeActivity;
import com.neusoft.app.xjsdaily.phone.activity.MainActivity;
import com.neusoft.app.xjsdaily.phone.activity.TabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The README's start command: starts the stand-in server with the sample data (or -Ddata=FILE) and launches the app
 * from its launcher activity, as a fresh install, printing what each screen it reaches shows.
 */
public class StartApp extends StandInTest {

    @Test
    public void start() throws Exception {
        // The default path is relative to the working directory the tests run in.
        String data = System.getProperty("data", "stubs/server/sample-data.json");
        startServer(new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Stops after five screens, or sooner when a screen starts nothing next.
        for (int step = 0; screen != null && step < 5; step++) {
            final Activity current = screen;
            // A screen has settled once it finishes, starts another, or any request reaches the
            // server.
            waitUntil("the screen to settle", () -> current.isFinishing() || shadowOf(current).peekNextStartedActivity() != null
                    || !server.requests().isEmpty());
            show(current);
            if (current instanceof TabActivity) {
                showTabs((TabActivity) current);
                break;
            }
            if (current instanceof GuideWelcomeActivity) {
                // The guide does not move on by itself, so the test taps its enter button.
                current.findViewById(R.id.guide_enter).performClick();
            }
            final Intent[] next = new Intent[1];
            try {
                // A timeout here ends the walk instead of failing the run, so the requests still
                // print.
                waitUntil("the next screen", () -> (next[0] = shadowOf(current).getNextStartedActivity()) != null);
            } catch (AssertionError e) {
                break;
            }
            // The next activity is built from the class named in the started intent, with that
            // same intent.
            screen = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                    .asSubclass(Activity.class), next[0]).setup().get();
        }
        System.out.println("== requests the app made:");
        for (standin.StandInServer.Call c : server.requests()) {
            System.out.println("   " + c.method + " " + c.url());
        }
    }

    /** The tab screen: each tab in turn, as a user taps through the bottom bar. */
    private static void showTabs(TabActivity tabs) throws Exception {
        int[] ids = {R.id.tab_seeing, R.id.tab_interaction, R.id.tab_service, R.id.tab_my};
        for (int id : ids) {
            TextView tab = (TextView) tabs.findViewById(id);
            tab.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();  // the tab's fragment starts its requests
            // Real time for background requests to answer, then another idle to deliver their
            // results.
            Thread.sleep(1500);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("== TabActivity, tab " + tab.getText());
            // Laid out tall before printing, so the whole list has rows to print.
            draw(tabs.findViewById(R.id.tab_content));  // a tall screen: the whole list
            print(tabs.findViewById(R.id.tab_content), "   ");
        }
    }

    private static void show(Activity screen) throws Exception {
        Thread.sleep(1500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "   ");
    }

    private static void print(View v, String indent) {
        // A view that is not VISIBLE is skipped along with everything inside it.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}
