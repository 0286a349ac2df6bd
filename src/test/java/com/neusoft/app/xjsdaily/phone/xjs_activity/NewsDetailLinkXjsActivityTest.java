package com.neusoft.app.xjsdaily.phone.xjs_activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.MyHistoryDataEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A link article opens its address in the web view and goes into history; without an address it
 * only toasts; with a given link it asks the server nothing.
 */
public class NewsDetailLinkXjsActivityTest extends StandInTest {
    /**
     * Both are type "4" articles of c1: a4 has an aUrl, a5 has none.
     */
    private static final String DATA = "{\"articles\":{\"c1\":[{\"id\":\"a4\",\"type\":\"4\",\"title\":\"州博物馆线上展\","
            + "\"aUrl\":\"https://h5.news.example/museum/index.html\",\"source\":\"州文旅局\"},"
            + "{\"id\":\"a5\",\"type\":\"4\",\"title\":\"无链接\"}]}}";

    private Application app;

    @Before
    public void setUp() throws Exception {
        startServer(DATA);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void anH5ArticleKnownOnlyByIdOpensItsLinkAndGoesIntoHistory() throws Exception {
        NewsDetailLinkXjsActivity a = Robolectric.buildActivity(NewsDetailLinkXjsActivity.class,
                new Intent(app, NewsDetailLinkXjsActivity.class).putExtra("id", "a4")).setup().get();
        WebView web = a.findViewById(R.id.webView);
        waitUntil("the link to load", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://h5.news.example/museum/index.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("州博物馆线上展", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        List<MyHistoryDataEntity> history = CommonUtil.getLocalDb(app).findAll(MyHistoryDataEntity.class);
        assertEquals("a4", history.get(0).getNewId());
        // The history entry records the article's type as its fromPage.
        assertEquals("4", history.get(0).getFromPage());
    }

    @Test
    public void aLinkStoryWithoutAnAddressSaysTheLinkIsEmpty() throws Exception {
        NewsDetailLinkXjsActivity a = Robolectric.buildActivity(NewsDetailLinkXjsActivity.class,
                new Intent(app, NewsDetailLinkXjsActivity.class).putExtra("id", "a5")).setup().get();
        // Waits for any toast; an unrelated one would then fail the equality check, not the wait.
        waitUntil("the toast", () -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals("链接地址为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // With no address, nothing is loaded into the web view.
        assertEquals(null, shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aGivenLinkOpensAtTheUsersFontSizeWithoutAsking() throws Exception {
        // FontSize in the "xjs_paike" preferences becomes the web view's text zoom, 130 here.
        app.getSharedPreferences("xjs_paike", 0).edit().putInt("FontSize", 130).commit();
        NewsDetailLinkXjsActivity a = Robolectric.buildActivity(NewsDetailLinkXjsActivity.class,
                new Intent(app, NewsDetailLinkXjsActivity.class).putExtra("storyUrl", "https://news.example/ads/enshi.html")
                        .putExtra("title", "广告")).setup().get();
        WebView web = a.findViewById(R.id.webView);
        assertEquals("https://news.example/ads/enshi.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(130, web.getSettings().getTextZoom());
        assertEquals("广告", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // Given storyUrl and title, the screen never calls the articles path.
        assertEquals(0, server.requests("/v3/api/articles").size());
    }
}
