package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.view.DigitalView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DigitalPaperActivityTest extends StandInTest {

    /**
     * Depth-first search for the first DigitalView under v, returning null when there is none.
     */
    private static View find(View v) {
        if (v instanceof DigitalView) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anUnreachableEveningPaperOffersARetryThatAsksAgain() throws Exception {
        // A 502 with an empty body makes the paper list request fail.
        startServer("{\"routes\":{\"GET epaper.example/evening/publish/Handler/APIOriginalPDFListForPhone.ashx\":{\"$status\":502,\"$body\":\"\"}}}");
        final DigitalPaperActivity paper = Robolectric.buildActivity(DigitalPaperActivity.class,
                new Intent().putExtra("tip", "bjwb").putExtra("datePos", 2)).setup().get();
        // The toast follows the failed reply, so both the request and the toast are waited for.
        waitUntil("the paper list", () -> !server.requests("/evening/publish/Handler/APIOriginalPDFListForPhone.ashx").isEmpty()
                && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("恩施晚报", ((android.widget.TextView) paper.findViewById(R.id.paper_name)).getText().toString());
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // datePos 2 selects two days before today, sent as yyyyMMdd. A run on the 10th asks for
        // the 8th.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, -2);
        assertEquals(new java.text.SimpleDateFormat("yyyyMMdd").format(day.getTime()),
                server.requests("/APIOriginalPDFListForPhone.ashx").get(0).param("date"));
        View pages = find(paper.getWindow().getDecorView());
        final View retry = pages.findViewById(R.id.load_fail);
        assertEquals(View.VISIBLE, retry.getVisibility());

        retry.performClick();
        // The loading layout shows at once on retry, before the second request is made.
        assertEquals(View.VISIBLE, pages.findViewById(R.id.loading_Layout).getVisibility());
        waitUntil("the second try", () -> server.requests("/APIOriginalPDFListForPhone.ashx").size() == 2);
    }
}
