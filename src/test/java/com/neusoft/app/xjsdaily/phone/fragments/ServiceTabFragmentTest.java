package com.neusoft.app.xjsdaily.phone.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.activity.TabActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailLinkXjsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServiceTabFragmentTest extends StandInTest {
    /**
     * Route keys start with the HTTP method. The services route holds one group of two entries,
     * and the second of them, "公交查询", is the one tapped below.
     */
    private static final String DATA = "{\"routes\":{"
            + "\"GET api.news-app.example/v3/api/services?appid=0\":{\"code\":200,\"data\":[{\"name\":\"便民服务\",\"services\":["
            + "{\"name\":\"水费缴纳\",\"url\":\"https://pay.example/water\",\"icon\":\"https://img.example/w.png\",\"isBold\":\"0\"},"
            + "{\"name\":\"公交查询\",\"url\":\"https://bus.example/\",\"icon\":\"https://img.example/b.png\",\"isBold\":\"1\"}]}]},"
            + "\"GET api.news-app.example/v3/api/backpic\":{\"code\":200,\"data\":{\"skinPictures\":\"https://img.example/skin.png\"}}}}";

    @Test
    public void showsTheServerServicesBeforeTheGovernmentOnesAndOpensATappedOne() throws Exception {
        startServer(DATA);
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class, new Intent()).setup().get();
        tabs.findViewById(R.id.tab_service).performClick();
        // A one-element array lets the lambda given to waitUntil hand back the list it found,
        // because a lambda can only capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        waitUntil("the service groups", () -> {
            // The fragment's view is null until the fragment has been created, so the null check
            // keeps the polling from failing early.
            View tab = tabs.getSupportFragmentManager().findFragmentByTag("tab_3").getView();
            list[0] = tab == null ? null : (RecyclerView) tab.findViewById(R.id.recycleView);
            // Two children means the server's one group plus the fixed "办事服务" group, which is
            // checked to come after it.
            return list[0] != null && list[0].getAdapter() != null && list[0].getChildCount() == 2;
        });
        RecyclerView groups = list[0];
        View first = groups.getChildAt(0);
        assertEquals("便民服务", ((TextView) first.findViewById(R.id.tv_header)).getText().toString());
        assertEquals("办事服务", ((TextView) groups.getChildAt(1).findViewById(R.id.tv_header)).getText().toString());
        RecyclerView menu = (RecyclerView) groups.getChildAt(1).findViewById(R.id.recycle_view);
        // The government group holds 16 entries whatever the server returns.
        assertEquals(16, menu.getAdapter().getItemCount());
        // the government services show their own pictures: Glide decodes each local icon (R.drawable.grfw, ...) as a bitmap
        android.widget.ImageView icon = (android.widget.ImageView) menu.getChildAt(0).findViewById(R.id.iv_icon);
        waitUntil("the first government service's own picture", () -> icon.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        android.graphics.Bitmap picture = ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap();
        // Pixel (20, 20) lies inside the 40-pixel width. Full alpha there shows the icon was
        // really drawn rather than left transparent.
        assertEquals(40, picture.getWidth());
        assertTrue("the picture is not blank", android.graphics.Color.alpha(picture.getPixel(20, 20)) == 255);

        View bus = ((RecyclerView) first.findViewById(R.id.recycle_view)).getChildAt(1);
        assertEquals("公交查询", ((TextView) bus.findViewById(R.id.tv_name)).getText().toString());
        tap(groups, bus);
        Intent[] open = new Intent[1];
        // The started activity is polled for rather than read once, so the test does not depend on
        // when the tap is handled.
        waitUntil("the service page", () -> (open[0] = shadowOf(tabs).getNextStartedActivity()) != null);
        assertEquals(NewsDetailLinkXjsActivity.class.getName(), open[0].getComponent().getClassName());
        // "storyUrl" must carry the service's url exactly as the server sent it.
        assertEquals("https://bus.example/", open[0].getStringExtra("storyUrl"));
    }
}
