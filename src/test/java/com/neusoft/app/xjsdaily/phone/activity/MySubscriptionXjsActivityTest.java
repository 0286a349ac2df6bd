package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.MySubcritionEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.MySubscriptionLogic;
import com.neusoft.app.xjsdaily.phone.xjs_activity.XjsChannelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The subscription list: empty at first, then one subscribed column that opens its channel and can
 * be unsubscribed.
 */
public class MySubscriptionXjsActivityTest extends StandInTest {
    /**
     * Two columns, of which only j7 gets subscribed, so a list of one shows that only subscribed
     * columns are listed.
     */
    private static final String DATA = "{\"users\":[{\"mobile\":\"13900000004\",\"password\":\"pw1234\"}],"
            + "\"columns\":[{\"id\":\"j7\",\"title\":\"恩施发布\",\"description\":\"州政府新闻办\"},"
            + "{\"id\":\"j8\",\"title\":\"巴东号\",\"description\":\"巴东县\"}]}";

    @Test
    public void listsMySubscriptionsAndUnsubscribesOne() throws Exception {
        startServer(DATA);
        UserInfoXjsEntity me = logIn("13900000004", "pw1234");
        // Before any subscription, the screen shows its no-data view.
        MySubscriptionXjsActivity none = Robolectric.buildActivity(MySubscriptionXjsActivity.class, new Intent()).setup().get();
        waitUntil("the empty list", () -> none.findViewById(R.id.load_nodata).getVisibility() == View.VISIBLE);
        assertTrue("an empty list says so", heightOnScreen(none.getWindow().getDecorView(), R.id.load_nodata) > 0);
        MySubscriptionLogic logic = new MySubscriptionLogic(RuntimeEnvironment.getApplication());
        // The callbacks do nothing; the test waits on the server's state instead.
        logic.setmLogicHandler(new MySubscriptionLogic.MySubscriptionLogicHandler() {
            public <T> void onLoadDataFinish(MySubscriptionLogic.MySubscriptionLogicStatus s, Object d, int code, String msg,
                                             String time, int count) {
            }

            public void onLoadDataError(MySubscriptionLogic.MySubscriptionLogicStatus s, int code, String msg) {
            }
        });
        logic.postXjsMySubscription("j7", me.getToken());
        waitUntil("the subscription", () -> server.state().subscriptions(me.getUserId()).contains("j7"));

        // A fresh screen, so its list loads after the subscription exists.
        MySubscriptionXjsActivity subs = Robolectric.buildActivity(MySubscriptionXjsActivity.class, new Intent()).setup().get();
        ListView list = subs.findViewById(R.id.service_comment_list);
        int header = list.getHeaderViewsCount();
        // Header and footer rows are left out of the count, so 1 means exactly one subscription.
        waitUntil("my subscriptions", () -> list.getAdapter().getCount() - header - list.getFooterViewsCount() == 1);
        // Adapter positions include header rows, so the first item sits at position header.
        MySubcritionEntity item = (MySubcritionEntity) list.getAdapter().getItem(header);
        assertEquals("恩施发布", item.getTitle());
        assertTrue(item.getSubscribed());

        // The click uses the same adapter position, header included.
        list.performItemClick(null, header, 0);
        Intent channel = shadowOf(subs).getNextStartedActivity();
        assertEquals(XjsChannelActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("j7", channel.getStringExtra("id"));

        // getView builds a new row for that position. Its button acts on the same item object that
        // the wait below reads.
        TextView button = list.getAdapter().getView(header, null, list).findViewById(R.id.tv_btn);
        assertEquals("已订阅", button.getText().toString());
        button.performClick();
        waitUntil("the unsubscription", () -> server.state().subscriptions(me.getUserId()).isEmpty());
        waitUntil("the item to show it", () -> !item.getSubscribed());
    }
}
