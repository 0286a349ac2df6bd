package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.neusoft.app.xjsdaily.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinkActivityTest {

    @Test
    public void loadsItsLinkAndOpensLinksTappedInThePageInANewLinkScreen() {
        // The URL travels under the key "NewsDetailXjsActivity", the same key the next
        // LinkActivity reads.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), LinkActivity.class)
                .putExtra("NewsDetailXjsActivity", "https://news.example/a/1.html");
        LinkActivity a = Robolectric.buildActivity(LinkActivity.class, in).setup().get();
        WebView web = a.findViewById(R.id.webView);
        assertEquals("https://news.example/a/1.html", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The page is started and finished first, as a real WebView would do before a link in it
        // is tapped.
        client.onPageStarted(web, "https://news.example/a/1.html", null);
        client.onPageFinished(web, "https://news.example/a/1.html");
        // true means the WebView does not load the link itself; it goes to a new LinkActivity
        // instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://news.example/a/2.html"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://news.example/a/2.html", next.getStringExtra("NewsDetailXjsActivity"));
        // An .apk link is handed to another app with ACTION_VIEW, not to a new LinkActivity.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://news.example/app.apk"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
    }
}
