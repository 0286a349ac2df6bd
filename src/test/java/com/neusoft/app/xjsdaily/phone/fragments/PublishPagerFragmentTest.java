package com.neusoft.app.xjsdaily.phone.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.ColumnEntity;

import org.junit.Test;
import org.kymjs.aframe.ui.widget.KJListView;

public class PublishPagerFragmentTest extends StandInTest {
    private static final String LIST = "POST 203.0.113.10:9180/index.php?a=public_app_android_baoliao_list";

    private static PublishPagerFragment page() {
        ColumnEntity column = new ColumnEntity();
        column.setColumnId("31");
        column.setColumnStyle(1);
        return showFragment(PublishPagerFragment.newInstance(column));
    }

    @Test
    public void loadingMoreContinuesFromTheServersCursor() throws Exception {
        startServer("{\"routes\":{"
                + "\"" + LIST + "&startRecord=\":{\"code\":0,\"msg\":\"成功\",\"startRecord\":\"c-2\",\"news\":[{\"storyId\":\"b1\",\"title\":\"路灯坏了\"}]},"
                + "\"" + LIST + "&startRecord=c-2\":{\"code\":0,\"msg\":\"成功\",\"startRecord\":\"c-3\",\"news\":[{\"storyId\":\"b2\",\"title\":\"井盖缺失\"}]}}}");
        PublishPagerFragment f = page();
        final KJListView list = (KJListView) f.getView().findViewById(R.id.news_listview);
        waitUntil("the first page", () -> list.getAdapter().getCount() == 3);
        int footer = list.getAdapter().getCount() - 1; // 加载更多
        list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
        waitUntil("the second page", () -> list.getAdapter().getCount() == 4);
        assertEquals("c-2", server.requests("/index.php").get(1).param("startRecord"));
    }

    @Test
    public void anEmptyFirstPageSaysThereIsNothing() throws Exception {
        startServer("{\"routes\":{\"" + LIST + "\":{\"code\":0,\"msg\":\"成功\",\"startRecord\":\"\",\"news\":[]}}}");
        final PublishPagerFragment empty = page();
        final TextView fail = (TextView) empty.getView().findViewById(R.id.fail_textView);
        waitUntil("the empty answer", () -> fail.getText().length() > 0);
        assertEquals("暂无数据！", fail.getText().toString());
        assertEquals(View.VISIBLE, empty.getView().findViewById(R.id.load_fail).getVisibility());
    }
}
