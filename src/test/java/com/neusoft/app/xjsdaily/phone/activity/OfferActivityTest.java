package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OfferActivityTest extends StandInTest {

    @Test
    public void signedOutLoadsThePriceWidgetWithNoUser() throws Exception {
        startServer("{}");
        // With nobody logged in, the widget still loads with the userId parameter present and left
        // blank.
        OfferActivity offer = Robolectric.buildActivity(OfferActivity.class).setup().get();
        WebView web = (WebView) offer.findViewById(R.id.offer_webView);
        assertEquals("http://203.0.113.10:9180/widget/price/view/input?userId=", shadowOf(web).getLastLoadedUrl());
    }
}
