package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebActivityTest extends StandInTest {

    @Test
    public void bindsItsLayoutLoadsThePageAndRetriesOnClick() {
        // The activity is built without intent extras and still loads its fixed page.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.baoliao_webView);
        assertEquals("http://portal.example:8088/home/displays", shadowOf(web).getLastLoadedUrl());

        View loadFail = activity.findViewById(R.id.load_fail);
        View loading = activity.findViewById(R.id.loading_Layout);
        // The failed state is set by hand. The click must swap the fail band back to the loading
        // view.
        loading.setVisibility(View.GONE);
        loadFail.setVisibility(View.VISIBLE);
        loadFail.performClick();
        assertEquals(View.GONE, loadFail.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
    }
}
