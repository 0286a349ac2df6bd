package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.fragments.MyMessageLeftHotFragment;
import com.neusoft.app.xjsdaily.phone.fragments.MyMessageRightSystemFragment;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailActivityXjsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Hot and system message lists: both fill from the server, and each row opens its own detail
 * screen.
 */
public class MyXjsMessageMainActivityTest extends StandInTest {
    /**
     * Hot holds a campaign and a news story; system holds one notice.
     */
    private static final String DATA = "{\"users\":[{\"mobile\":\"13900000005\",\"password\":\"pw1234\"}],"
            + "\"messages\":{\"hot_message\":["
            + "{\"content_type\":\"activity\",\"activity\":{\"id\":\"act1\",\"title\":\"摄影大赛\",\"aLinkID\":\"e55\",\"activityEnd\":\"2026-12-31 23:59:59\",\"status_name\":\"进行中\"}},"
            + "{\"content_type\":\"news\",\"article\":{\"id\":\"a9\",\"title\":\"州两会开幕\",\"type\":\"0\"}}],"
            + "\"system\":["
            + "{\"title\":\"系统维护通知\",\"summary\":\"今晚零点停机维护一小时\",\"created_at\":\"2026-12-01 10:00:00\"}]}}";

    /**
     * Finds the list inside the fragment of the given class, and fails the test if the screen has
     * no such fragment.
     */
    private static ListView listOf(MyXjsMessageMainActivity a, Class<?> fragment) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView().findViewById(R.id.news_listview);
            }
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    private static int items(ListView l) {
        // Rows that are data: adapter count minus header and footer rows.
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    @Test
    public void showsHotAndSystemMessagesAndOpensThem() throws Exception {
        startServer(DATA);
        logIn("13900000005", "pw1234");
        MyXjsMessageMainActivity main = Robolectric.buildActivity(MyXjsMessageMainActivity.class, new Intent()).setup().get();
        ListView hot = listOf(main, MyMessageLeftHotFragment.class);
        ListView system = listOf(main, MyMessageRightSystemFragment.class);
        waitUntil("both lists", () -> items(hot) == 2 && items(system) == 1);
        // Rows need laying out at window size before their heights can be compared.
        layOutAtWindow(main.getWindow().getDecorView());
        // Adapter position 1 is the campaign row. getChildAt takes a child index, so the first
        // visible position is subtracted from it.
        android.view.View campaign = hot.getChildAt(1 - hot.getFirstVisiblePosition()), in = campaign.findViewById(R.id.item_activity_list_ll);
        assertTrue("the campaign row shows whole", showsWhole(main.getWindow().getDecorView(), campaign));
        // A hidden line that still took space would make the row taller than padding plus title
        // plus time.
        assertEquals("the campaign row holds its title and its time line, no empty line", in.getPaddingTop() + in.getPaddingBottom()
                + campaign.findViewById(R.id.tv_title).getHeight() + campaign.findViewById(R.id.tv_time).getHeight(), campaign.getHeight());

        hot.performItemClick(null, 1, 0);
        Intent activity = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivityXjsActivity.class.getName(), activity.getComponent().getClassName());
        // The campaign opens by its aLinkID, e55, not by its own id, act1.
        assertEquals("e55", activity.getStringExtra("id"));

        Thread.sleep(1100); // the screens ignore a second tap within a second
        system.performItemClick(null, 1, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MyXjsMessageSystemDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Building the detail screen from this intent checks that the intent carries the notice's
        // title and summary.
        MyXjsMessageSystemDetailActivity shown = Robolectric.buildActivity(MyXjsMessageSystemDetailActivity.class, detail).setup().get();
        assertEquals("系统维护通知", ((TextView) shown.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("今晚零点停机维护一小时", ((TextView) shown.findViewById(R.id.tv_content)).getText().toString());
    }
}
