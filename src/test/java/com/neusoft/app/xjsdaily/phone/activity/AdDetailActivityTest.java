/*
 * Drives the ad page end to end under Robolectric in two cases: an ad link caught inside a story
 * page, and an ad sent straight from the news list. Each case starts the local server, builds each
 * screen from the intent the previous screen started, and checks what the reader would see and
 * tap, then which requests reach the server. Requests are made off the main thread, so their
 * results are polled with waitUntil rather than read at once.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.AdEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class AdDetailActivityTest extends StandInTest {

    @Test
    public void anAdLinkInALegacyStoryOpensTheAdPageAtTheReadersWordSize() throws Exception {
        // An empty JSON config is enough here, because the first case checks only screens and
        // URLs.
        startServer("{}");
        Application app = RuntimeEnvironment.getApplication();
        // Word size 0 is what later shows up as size=3 in the ad URL, so changing this value
        // changes the expected query.
        SettingsState.setValueByKey(app, "wordSize", 0);
        NewsEntity story = new NewsEntity();
        story.setStoryId("s100");
        story.setChannelId("ch1");
        story.setStoryUrl("http://203.0.113.10:9180/story/s100.html");
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(app, NewsDetailActivity.class).putExtra("ServiceEntity", story)).setup().get();
        WebView page = detail.findViewById(R.id.service_webview);
        // The story page's WebViewClient claims this ad: link and returns true, so the WebView
        // does not load it itself, and it starts the ad screen instead.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "ad:https://ads.news.example/spring.html"));
        Intent toAd = shadowOf(detail).getNextStartedActivity();
        assertEquals(AdDetailActivity.class.getName(), toAd.getComponent().getClassName());

        AdDetailActivity ad = Robolectric.buildActivity(AdDetailActivity.class, toAd).setup().get();
        WebView web = ad.findViewById(R.id.service_webview);
        // The ad: prefix is dropped and the reader's size is appended as a query, so setting 0
        // becomes ?size=3.
        assertEquals("https://ads.news.example/spring.html?size=3", shadowOf(web).getLastLoadedUrl());
        assertTrue("the font size button is on screen", heightOnScreen(ad.getWindow().getDecorView(), R.id.detail_font_size) > 0);
        ad.findViewById(R.id.detail_font_size).performClick();
        assertEquals("字体大小", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Dismissed so the dialog does not sit over the close button that is checked next.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertTrue("the close button is on screen, labelled", heightOnScreen(ad.getWindow().getDecorView(), R.id.btn_close) > 0
                && "关闭".equals(((TextView) ad.findViewById(R.id.btn_close)).getText().toString()));
        ad.findViewById(R.id.btn_close).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void anAdFromTheNewsListShowsItsStorysCommentsAndSendsOneTyped() throws Exception {
        startServer("{}");
        Application app = RuntimeEnvironment.getApplication();
        AdEntity ad = new AdEntity();  // as NewsPagerFragment sends an ad of the list
        // The poster id is what the ad screen uses as the story id, both for the comment list and
        // for a new comment (s200 below).
        ad.setPosterId("s200");
        ad.setNewsUrl("https://ads.news.example/spring.html");
        ad.setTitle("春季车展");
        AdDetailActivity page = Robolectric.buildActivity(AdDetailActivity.class,
                new Intent(app, AdDetailActivity.class).putExtra("ServiceEntity", ad)).setup().get();
        assertTrue("the comment icon is on screen", heightOnScreen(page.getWindow().getDecorView(), R.id.layout_btn_comment) > 0);
        page.findViewById(R.id.layout_btn_comment).performClick();
        Intent toComments = shadowOf(page).getNextStartedActivity();
        assertEquals(NewsCommentActivity.class.getName(), toComments.getComponent().getClassName());
        // Building the comment screen is what sends the comment query, and the request is awaited
        // because it is made asynchronously.
        Robolectric.buildActivity(NewsCommentActivity.class, toComments).setup();
        waitUntil("the story's comments", () -> !server.requests("/articlecomment/query/page").isEmpty());
        assertEquals("s200", server.requests("/articlecomment/query/page").get(0).param("articleid"));

        // Final so that the waitUntil lambda at the end can read it.
        final EditText box = page.findViewById(R.id.detail_comment_content);
        box.setText("车展不错");
        assertTrue("the send button is on screen", heightOnScreen(page.getWindow().getDecorView(), R.id.detail_comment) > 0);
        tap(page.getWindow().getDecorView(), page.findViewById(R.id.detail_comment));
        waitUntil("the comment posted", () -> !server.requests("/widget/comment/commit").isEmpty());
        // The commit carries the story id as newsID and the typed text as detail.
        assertEquals("s200", server.requests("/widget/comment/commit").get(0).param("newsID"));
        assertEquals("车展不错", server.requests("/widget/comment/commit").get(0).param("detail"));
        // The box empties after the asynchronous commit, so this is polled rather than checked at
        // once.
        waitUntil("the box emptied", () -> box.getText().length() == 0);
    }
}
