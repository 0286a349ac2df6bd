package com.neusoft.app.xjsdaily.phone.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ReadNewsPaperFragmentTest extends StandInTest {

    @Test
    public void opensTheFirstPaperAndSwitchesPaperFromTheSpinner() throws Exception {
        startServer("{\"routes\":{\"GET */v3/api/backpic\":{\"code\":200,\"msg\":\"ok\","
                + "\"data\":{\"skinPictures\":\"https://img.news.example/skin/head.png\"}}}}");
        ReadNewsPaperFragment f = showFragment(ReadNewsPaperFragment.newInstance());
        WebView web = (WebView) f.getView().findViewById(R.id.webview);
        TextView spinner = (TextView) f.getView().findViewById(R.id.spinner);
        // The first paper loads as soon as the fragment shows, with no wait.
        assertEquals("http://szb.daily-paper.example/esrb/", shadowOf(web).getLastLoadedUrl());
        assertEquals("示例日报", spinner.getText().toString());
        // The header skin is requested asynchronously, so only its request is checked.
        waitUntil("the header skin call", () -> !server.requests("/v3/api/backpic").isEmpty());

        spinner.performClick();
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        ListView papers = popup.getListView();
        // Position 3 in the spinner's list is 湖北日报.
        papers.performItemClick(papers.getAdapter().getView(3, null, papers), 3, 3);
        assertEquals("https://epaper.hubeidaily.net/", shadowOf(web).getLastLoadedUrl());
        assertEquals("湖北日报", spinner.getText().toString());
    }
}
