package com.neusoft.app.xjsdaily.phone.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.activity.NewsDetailActivity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;

import org.junit.Test;

public class PublishFragmentTest extends StandInTest {

    @Test
    public void listsTheFirstColumnsTipOffsAndOpensOne() throws Exception {
        // The route matches a POST to that host's index.php with these c and a parameters. The
        // answer carries two tip-offs.
        startServer("{\"routes\":{\"POST 203.0.113.10:9180/index.php?c=baoliao&a=public_app_android_baoliao_list\":"
                + "{\"code\":0,\"msg\":\"成功\",\"startRecord\":\"2\",\"news\":["
                + "{\"storyId\":\"b1\",\"title\":\"路灯坏了\",\"storyUrl\":\"https://news.example/b1.html\"},"
                + "{\"storyId\":\"b2\",\"title\":\"井盖缺失\",\"storyUrl\":\"https://news.example/b2.html\"}]}}}");
        PublishFragment publish = showFragment(new PublishFragment());
        final ListView[] list = new ListView[1];
        waitUntil("the tip-off list", () -> {
            for (Fragment f : publish.getChildFragmentManager().getFragments()) {
                if (f instanceof PublishPagerFragment && f.getView() != null) {
                    list[0] = (ListView) f.getView().findViewById(R.id.news_listview);
                }
            }
            // More than 2 rows means both tip-offs plus at least one row that is not an article.
            return list[0] != null && list[0].getAdapter().getCount() > 2;
        });
        // The list asks for 10 items per page.
        assertEquals("10", server.requests("/index.php").get(0).param("len"));
        ListAdapter rows = list[0].getAdapter();
        // Position 0 is not an article. Tip-offs start at position 1, so position 2 is b2.
        assertEquals("路灯坏了", ((NewsEntity) rows.getItem(1)).getTitle());

        list[0].performItemClick(rows.getView(2, null, list[0]), 2, 2);
        Intent open = shadowOf(publish.getActivity()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen gets the whole NewsEntity as the "ServiceEntity" extra.
        assertEquals("b2", ((NewsEntity) open.getSerializableExtra("ServiceEntity")).getStoryId());
    }
}
