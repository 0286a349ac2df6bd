package com.neusoft.app.xjsdaily.phone;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.StandInServer;

/** Base of the tests that run the app's code against the stand-in server, started with each test's own data. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    /** A 1x1 PNG, base64: the picture the tests' stand-ins serve. */
    protected static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    /**
     * Set by startServer. Null when a test never starts a server, which stopServer allows.
     */
    protected StandInServer server;

    @BeforeClass
    public static void trustStandIn() {
        // Runs once per class, before any test starts a server.
        StandInServer.installTrustSettings();
    }

    protected StandInServer startServer(String json) throws Exception {
        // Each test gets its own server with its own JSON, and the app's connections are pointed
        // at it.
        server = StandInServer.startWithJson(json).installProxySettings();
        return server;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.shutdown();
        }
        // the app keeps these for the life of its process; each test is a fresh start
        com.neusoft.app.xjsdaily.phone.commons.CrashApplication.currentRegionCode = "422800";
        com.neusoft.app.xjsdaily.phone.commons.CrashApplication.currentRegionName = "恩施";
        com.neusoft.app.xjsdaily.phone.commons.CrashApplication.adsPicContent = "";
        com.neusoft.app.xjsdaily.phone.commons.CrashApplication.adsLinkContent = "";
        com.neusoft.app.xjsdaily.phone.activity.TabActivity.isNetWork = true;
    }

    /** Logs a user of the test's data in through the app's own login call (UserLogic.doLoginXjs) and keeps it as MyLoginActivity does. */
    protected com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity logIn(String mobile, String password) throws Exception {
        // A one-slot array, because the anonymous delegate cannot assign a local. Success and
        // error both fill it, so the wait ends either way.
        final Object[] got = new Object[1];
        com.neusoft.app.xjsdaily.phone.logic.UserLogic logic = new com.neusoft.app.xjsdaily.phone.logic.UserLogic();
        logic.setDelegate(new com.neusoft.app.xjsdaily.phone.callback.IListLaunch() {
            public void launchData(Object data, Object action, Object extra) {
                got[0] = data;
            }

            public void launchDataError(com.neusoft.app.xjsdaily.phone.commons.ErrorInfo errorInfo) {
                got[0] = errorInfo;
            }
        });
        java.util.Map<String, String> form = new java.util.HashMap<>();
        form.put("mobile", mobile);
        form.put("password", password);
        logic.doLoginXjs(form);
        waitUntil("the login answer", () -> got[0] != null);
        // After a failed login got[0] holds an ErrorInfo, and this cast throws a
        // ClassCastException, failing the test here.
        com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity user = (com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity) got[0];
        com.neusoft.app.xjsdaily.phone.logic.UserLogic.saveXjsUserLoginStatus(org.robolectric.RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** Lays the view out whole, as a tall screen draws it: 480 wide, 4000 high. */
    protected static void draw(android.view.View v) {
        // EXACTLY specs force 480x4000 whatever the views ask for, so a list lays out rows far
        // past a phone screen.
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
    }

    /** One article of each template the article lists draw besides the plain one (1): three pictures (2), big picture (3),
     *  small picture (4), topic with its first article (5), 机视互 row (6), rolling topic (5 with isrollspecialtopic); titles start with the word. */
    protected static String articlesOfEachTemplate(String word) {
        return "{\"id\":\"m2\",\"title\":\"" + word + "三图\",\"template\":\"2\"},"
                + "{\"id\":\"m3\",\"title\":\"" + word + "大图\",\"template\":\"3\"},"
                + "{\"id\":\"m4\",\"title\":\"" + word + "小图\",\"template\":\"4\"},"
                + "{\"id\":\"m5\",\"title\":\"" + word + "专题\",\"template\":\"5\",\"article\":[{\"id\":\"m50\",\"title\":\"专题首篇\",\"template\":\"2\"}]},"
                + "{\"id\":\"m6\",\"title\":\"" + word + "机视互\",\"template\":\"6\",\"column_jsh\":[{\"id\":\"j1\",\"title\":\"直播间\"}]},"
                + "{\"id\":\"m7\",\"title\":\"" + word + "轮播专题\",\"template\":\"5\",\"isrollspecialtopic\":1,\"article\":[{\"id\":\"m70\",\"title\":\"轮播首篇\"}]}";
    }

    /** Lays the list out whole and checks that it drew a row for each of its items. */
    protected static void drawsEveryRow(android.widget.ListView list) {
        draw(list);
        // Holds only when every row fit in 4000 px. For example, 7 adapter items give last
        // position 6. Headers and footers count as items.
        org.junit.Assert.assertEquals(list.getAdapter().getCount() - 1, list.getLastVisiblePosition());
    }

    /** Lays the screen out whole (draw) and counts the rows its RecyclerView listId shows. */
    protected static int rowsOnScreen(android.view.View screen, int listId) {
        draw(screen);
        // getChildCount counts the rows laid out, not the adapter's items, so rows past 4000 px
        // are not counted.
        return ((android.support.v7.widget.RecyclerView) screen.findViewById(listId)).getChildCount();
    }

    /** Lays the screen out at the default window (320x470 dp), as a person sees it. */
    protected static void layOutAtWindow(android.view.View screen) {
        android.util.DisplayMetrics window = screen.getResources().getDisplayMetrics();
        // Unlike draw, this uses the display's own pixel size, so content below the window is not
        // laid out as shown.
        screen.measure(android.view.View.MeasureSpec.makeMeasureSpec(window.widthPixels, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(window.heightPixels, android.view.View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, window.widthPixels, window.heightPixels);
    }

    /** Lays the screen out at the default window (layOutAtWindow) and returns how many pixels high its view id shows within
     *  that window (0 when pushed off, hidden or 0 high). */
    protected static int heightOnScreen(android.view.View screen, int id) {
        layOutAtWindow(screen);
        return shownHeight(screen, screen.findViewById(id));
    }

    /** How many pixels high view v shows within the screen as it is laid out (0 when pushed off, hidden or 0 high). */
    protected static int shownHeight(android.view.View screen, android.view.View v) {
        // Any ancestor that is GONE or INVISIBLE hides v even when v itself is VISIBLE. v must sit
        // inside screen, or the walk passes the root and throws.
        for (android.view.View p = v; p != screen; p = (android.view.View) p.getParent()) {
            if (p.getVisibility() != android.view.View.VISIBLE) {
                return 0; // in a hidden tab, page or part of the screen
            }
        }
        android.graphics.Rect shown = new android.graphics.Rect();
        // getGlobalVisibleRect clips by every parent and returns false when nothing shows. A row
        // half scrolled off counts only its shown part.
        return v.getGlobalVisibleRect(shown) ? shown.height() : 0;
    }

    /** A finger tap in the middle of view target, dispatched to view on (the screen, or a list holding target) as its parent hands it on. */
    protected static void tap(android.view.View on, android.view.View target) {
        // Both locations are in window coordinates, so x and y end up relative to on. For example,
        // with on at (0,100) and a 200x80 target at (40,300), the tap lands at (140,240).
        int[] o = new int[2], t = new int[2];
        on.getLocationInWindow(o);
        target.getLocationInWindow(t);
        float x = t[0] - o[0] + target.getWidth() / 2f, y = t[1] - o[1] + target.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart read as a tap, not a move or a long
        // press.
        on.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        on.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The text view reading text in view v (v itself or any view inside it), or null. */
    public static android.widget.TextView find(android.view.View v, String text) {
        // The whole text must match exactly. The search is depth-first and returns the first match
        // in child order.
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return (android.widget.TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.TextView t = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Lays the screen out at the default window and tells whether a text reading label, in view v, shows there. */
    protected static boolean showsText(android.view.View screen, android.view.View v, String label) {
        layOutAtWindow(screen);
        android.widget.TextView t = find(v, label);
        return t != null && shownHeight(screen, t) > 0;
    }

    /** Whether view v, as the screen is laid out, shows whole there (and is more than 0 px high). */
    protected static boolean showsWhole(android.view.View screen, android.view.View v) {
        // A 120 px high view with only 80 px showing gives false.
        return v.getHeight() > 0 && shownHeight(screen, v) == v.getHeight();
    }

    /** Whether the views, as the screen is laid out, sit side by side in this order: one top, lefts increasing. */
    protected static boolean sideBySide(android.view.View... views) {
        int[] at = new int[2], before = new int[2];
        for (int i = 0; i < views.length; i++) {
            views[i].getLocationOnScreen(at);
            // A different top, or a left not strictly greater than the one before, fails. No views
            // or one view gives true.
            if (i > 0 && (at[1] != before[1] || at[0] <= before[0])) {
                return false;
            }
            before[0] = at[0];
            before[1] = at[1];
        }
        return true;
    }

    /** Lays the screen out at the default window and counts the list's rows on screen whose view id shows there. */
    protected static int rowsShowing(android.view.View screen, android.widget.ListView list, int id) {
        layOutAtWindow(screen);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View v = list.getChildAt(i).findViewById(id);
            // Only rows the ListView has laid out are its children, so items scrolled out of the
            // window are not counted.
            n += v != null && shownHeight(screen, v) > 0 ? 1 : 0;
        }
        return n;
    }

    /** The comment screen's own logic (CommentLogic), setting done[0] when an answer comes. */
    protected static com.neusoft.app.xjsdaily.phone.logic.CommentLogic commentLogic(final boolean[] done) {
        com.neusoft.app.xjsdaily.phone.logic.CommentLogic comments =
                new com.neusoft.app.xjsdaily.phone.logic.CommentLogic(org.robolectric.RuntimeEnvironment.getApplication());
        // Only a success sets done. After an error done stays false, and a waitUntil on it times
        // out.
        comments.setmLogicHandler(new com.neusoft.app.xjsdaily.phone.logic.CommentLogic.CommentLogicHandler() {
            public <T> void onLoadDataFinish(com.neusoft.app.xjsdaily.phone.logic.CommentLogic.CommentLogicStatus s, Object d, int code, String m, String t, int n) {
                done[0] = true;
            }

            public void onLoadDataError(com.neusoft.app.xjsdaily.phone.logic.CommentLogic.CommentLogicStatus s, int code, String m) {
            }
        });
        return comments;
    }

    /** Shows a fragment nothing in the tree hosts as a tab or pager page would: in a plain activity, visible to the user. */
    protected static <F extends android.support.v4.app.Fragment> F showFragment(F fragment) {
        addFragment(fragment);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** Shows a fragment as showFragment does, before the main looper runs: the answers to its first loads are still to come. */
    protected static <F extends android.support.v4.app.Fragment> F addFragment(F fragment) {
        android.support.v4.app.FragmentActivity host = org.robolectric.Robolectric
                .buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // Set before the add, so the fragment starts as a selected tab or pager page would.
        fragment.setUserVisibleHint(true);
        // commitNow runs the transaction at once, but the main looper is not idled, so work the
        // fragment posted is still pending.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Signs a CRM user of the test's data ("crmUsers") in through UserLogic.doLogin and keeps it as the legacy login did. */
    protected com.neusoft.app.xjsdaily.phone.entity.User legacyLogIn(String account, String password) throws Exception {
        final Object[] got = new Object[1];
        com.neusoft.app.xjsdaily.phone.logic.UserLogic logic = new com.neusoft.app.xjsdaily.phone.logic.UserLogic();
        logic.setDelegate(new com.neusoft.app.xjsdaily.phone.callback.IListLaunch() {
            public void launchData(Object data, Object action, Object extra) {
                got[0] = data;
            }

            public void launchDataError(com.neusoft.app.xjsdaily.phone.commons.ErrorInfo errorInfo) {
                got[0] = errorInfo;
            }
        });
        java.util.Map<String, String> form = new java.util.HashMap<>();
        form.put("account", account);
        form.put("password", password);
        logic.doLogin(form);
        waitUntil("the CRM login answer", () -> got[0] != null);
        // A failed CRM login leaves an ErrorInfo here, and the cast throws.
        com.neusoft.app.xjsdaily.phone.entity.User user = (com.neusoft.app.xjsdaily.phone.entity.User) got[0];
        com.neusoft.app.xjsdaily.phone.logic.UserLogic.saveUserLoginStatus(org.robolectric.RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** Runs the main looper (and its delayed posts) until the condition holds; background work goes on meanwhile. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // The 40 s limit is wall-clock time. Each round idles the looper, checks, moves the looper
        // clock on 100 ms so delayed posts fire, then sleeps 20 ms for background threads.
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
