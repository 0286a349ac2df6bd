package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.bean.PushBean;
import com.neusoft.app.xjsdaily.phone.commons.CrashApplication;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailLinkXjsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * AdActivity takes its picture and link from CrashApplication statics, so they are set before each
 * start. stopServer clears them after.
 */
public class AdActivityTest extends StandInTest {

    @Before
    public void setUp() throws Exception {
        startServer("{}");
        CrashApplication.adsPicContent = "https://img.news.example/ads/enshi.png";
        CrashApplication.adsLinkContent = "https://news.example/ads/enshi.html";
    }

    private AdActivity start(PushBean push) {
        Intent intent = new Intent();
        if (push != null) {
            // The push travels under MainActivity's class name as key. The skip test checks that
            // TabActivity gets it under the same key.
            intent.putExtra(MainActivity.class.getName(), push);
        }
        return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
    }

    @Test
    public void tappingTheAdOpensItsLink() {
        AdActivity ad = start(null);
        assertTrue("the ad is on screen", heightOnScreen(ad.getWindow().getDecorView(), R.id.ad_image) > 0);
        ad.findViewById(R.id.ad_image).performClick();
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(NewsDetailLinkXjsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://news.example/ads/enshi.html", next.getStringExtra("storyUrl"));
    }

    @Test
    public void skipGoesToTheTabsWithThePush() {
        PushBean push = new PushBean();
        push.setActivityId("a1001");
        AdActivity ad = start(push);
        ad.findViewById(R.id.ad_skip).performClick();
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getSerializableExtra(MainActivity.class.getName()) instanceof PushBean);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void theCountdownEndsOnTheTabsAndNoAdSkipsAtOnce() {
        AdActivity ad = start(null);
        // After 1.1 s of looper time the skip label has begun its countdown text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(((TextView) ad.findViewById(R.id.ad_skip)).getText().toString().startsWith("跳过 "));
        // Five more seconds run the countdown out, which must start TabActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(TabActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());

        // With no picture, AdActivity starts TabActivity during setup, with no looper time at all.
        CrashApplication.adsPicContent = "";
        AdActivity none = start(null);
        assertEquals(TabActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
    }
}
