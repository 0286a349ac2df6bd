package com.neusoft.app.xjsdaily.phone.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.wenzheng.QuestionDetailActivity;

import org.junit.Test;
import org.kymjs.aframe.ui.widget.KJListView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WenZhengActivityTest extends StandInTest {
    /**
     * The top-level "questions" seed the server's questions, and the one route answers the comment
     * list as empty. The first question is answered and has 4 up-votes. Its anonymous "1" still
     * shows the name, while "0" on the second shows "匿名网友".
     */
    private static final String DATA = "{\"questions\":["
            + "{\"uuid\":\"wq1\",\"title\":\"龙凤镇路灯坏了\",\"detail\":\"三盏路灯一周不亮\",\"name\":\"张三\",\"anonymous\":\"1\","
            + "\"fieldName\":\"城建\",\"status\":2,\"replyStatus\":\"1\",\"upVoteNumber\":4,\"created\":1700000000000,"
            + "\"answer\":{\"replyPerson\":\"市城管局\",\"content\":\"已修复\",\"updated\":1700100000000}},"
            + "{\"uuid\":\"wq2\",\"title\":\"公交线路咨询\",\"detail\":\"何时开通\",\"name\":\"李四\",\"anonymous\":\"0\",\"status\":1,\"replyStatus\":\"0\"}],"
            + "\"routes\":{\"GET 203.0.113.10:9180/rest/site/api/*/story/*/list/outComment\":{\"code\":0,\"data\":[]}}}";

    private KJListView list;

    private View row(int index) {
        // Index 0 is the first question. The header views come before it in the adapter.
        ListAdapter a = list.getAdapter();
        return a.getView(index + list.getHeaderViewsCount(), null, list);
    }

    private WenZhengActivity open() throws Exception {
        startServer(DATA);
        WenZhengActivity activity = Robolectric.buildActivity(WenZhengActivity.class, new Intent()).setup().get();
        list = (KJListView) activity.findViewById(R.id.lv_questionlist);
        // More than 3 rows in the adapter means the questions have arrived, since the count also
        // takes in rows besides the two questions.
        waitUntil("the questions", () -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        return activity;
    }

    @Test
    public void listsQuestionsUpVotesOneAndOpensIt() throws Exception {
        WenZhengActivity activity = open();
        View first = row(0);
        assertEquals("龙凤镇路灯坏了", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("已回复", ((TextView) first.findViewById(R.id.tv_isanswer)).getText().toString());
        assertEquals("张三", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("匿名网友", ((TextView) row(1).findViewById(R.id.tv_name)).getText().toString());

        assertTrue("the up-vote icon is on screen", heightOnScreen(activity.getWindow().getDecorView(), R.id.img_praise) > 0);
        first.findViewById(R.id.img_praise).performClick();
        waitUntil("the up-vote", () -> server.requests("/wenzheng/question/upVote").size() == 1);
        assertEquals("wq1", server.requests("/wenzheng/question/upVote").get(0).param("questionId"));
        // The up-vote raises 4 to 5. The row is rebuilt from the adapter so it shows the new
        // number.
        assertEquals("5", ((TextView) row(0).findViewById(R.id.tv_praise)).getText().toString());

        // The position includes the header offset; the id is 0.
        list.performItemClick(first, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("wq1", detail.getStringExtra("uuid"));
        assertEquals("已修复", detail.getStringExtra("content"));
        // "hasdevoted" is 1 because this question was up-voted just before.
        assertEquals(1, detail.getIntExtra("hasdevoted", 0));
    }

    @Test
    public void votesOnlyOnceAndAskingNeedsALogin() throws Exception {
        WenZhengActivity activity = open();
        // Two taps on the same question: the second is refused with a toast, and only one request
        // reaches the server.
        row(1).findViewById(R.id.img_praise).performClick();
        row(1).findViewById(R.id.img_praise).performClick();
        assertEquals("已经点过赞了", ShadowToast.getTextOfLatestToast());
        waitUntil("the up-vote", () -> server.requests("/wenzheng/question/upVote").size() == 1);

        assertTrue("我要提问 on screen", heightOnScreen(activity.getWindow().getDecorView(), R.id.ll_news_question) > 0);
        // Asking without being logged in opens the login screen instead.
        activity.findViewById(R.id.ll_news_question).performClick();
        assertEquals(MyLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
