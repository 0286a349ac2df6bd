package com.neusoft.app.xjsdaily.phone.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.ColumnEntity;

import org.junit.Test;
import org.kymjs.aframe.ui.widget.KJListView;

public class PublishPagerFragmentTest extends StandInTest {
    /**
     * Route key for the list call. The startRecord query value picks which page answers.
     */
    private static final String LIST = "POST 203.0.113.10:9180/index.php?a=public_app_android_baoliao_list";
    /**
     * The first page, asked with an empty startRecord, answers cursor c-2. Asking with c-2 answers
     * the second page.
     */
    private static final String PAGES = "{\"routes\":{"
            + "\"" + LIST + "&startRecord=\":{\"code\":0,\"msg\":\"成功\",\"startRecord\":\"c-2\",\"news\":[{\"storyId\":\"b1\",\"title\":\"路灯坏了\"}]},"
            + "\"" + LIST + "&startRecord=c-2\":{\"code\":0,\"msg\":\"成功\",\"startRecord\":\"c-3\",\"news\":[{\"storyId\":\"b2\",\"title\":\"井盖缺失\"}]}}}";

    private static PublishPagerFragment page() {
        ColumnEntity column = new ColumnEntity();
        column.setColumnId("31");
        column.setColumnStyle(1);
        return addFragment(PublishPagerFragment.newInstance(column));
    }

    @Test
    public void loadingMoreContinuesFromTheServersCursor() throws Exception {
        startServer(PAGES);
        PublishPagerFragment f = page();
        assertEquals("no empty band above the list while it loads", 0, heightOnScreen(f.getView(), R.id.load_fail));
        final KJListView list = (KJListView) f.getView().findViewById(R.id.news_listview);
        // 3 rows are one tip-off plus two rows that are not articles, the last being the load-more
        // footer.
        waitUntil("the first page", () -> list.getAdapter().getCount() == 3);
        int footer = list.getAdapter().getCount() - 1; // 加载更多
        list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
        waitUntil("the second page", () -> list.getAdapter().getCount() == 4);
        // The second request sends the cursor from the first answer, not a page number.
        assertEquals("c-2", server.requests("/index.php").get(1).param("startRecord"));
    }

    @Test
    public void anEmptyOrFailedFirstPageSaysSo() throws Exception {
        // An answer with no news and an empty cursor counts as an empty first page.
        startServer("{\"routes\":{\"" + LIST + "\":{\"code\":0,\"msg\":\"成功\",\"startRecord\":\"\",\"news\":[]}}}");
        final PublishPagerFragment empty = page();
        final TextView fail = (TextView) empty.getView().findViewById(R.id.fail_textView);
        waitUntil("the empty answer", () -> "暂无数据！".equals(fail.getText().toString()));
        assertEquals(View.VISIBLE, empty.getView().findViewById(R.id.load_fail).getVisibility());

        server.shutdown();  // the network drops: the first page fails and offers its retry
        final View offline = page().getView();
        waitUntil("the failure shown", () -> offline.findViewById(R.id.load_fail).getVisibility() == View.VISIBLE);
        assertTrue("加载失败 is on screen", showsText(offline, offline.findViewById(R.id.fail_textView), "加载失败"));
        // The server is back before the retry tap, so the retry loads the first page.
        startServer(PAGES);
        offline.findViewById(R.id.load_fail).performClick();
        final KJListView list = (KJListView) offline.findViewById(R.id.news_listview);
        waitUntil("the retried list", () -> list.getAdapter().getCount() == 3);
        assertEquals("the band goes", View.GONE, offline.findViewById(R.id.load_fail).getVisibility());
    }
}
