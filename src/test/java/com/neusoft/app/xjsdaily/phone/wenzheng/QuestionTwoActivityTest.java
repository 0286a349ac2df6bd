package com.neusoft.app.xjsdaily.phone.wenzheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Runs the question flow end to end against one server: an empty list first, then asking, then
 * finding the question among the user's own.
 */
public class QuestionTwoActivityTest extends StandInTest {
    @Test
    public void aSignedInReaderAsksAndFindsTheQuestionAmongHers() throws Exception {
        // The account's uuid is what the add request must carry as userId, as checked below.
        startServer("{\"crmUsers\":[{\"uuid\":\"u-7\",\"account\":\"reader77\",\"password\":\"pw1234\"}]}");
        legacyLogIn("reader77", "pw1234");
        // Built before anything is asked, so the server holds no question and the empty view must
        // show, not an empty list.
        MyQuestionsListActivity none = Robolectric.buildActivity(MyQuestionsListActivity.class, new Intent()).setup().get();
        waitUntil("no questions yet", () -> none.findViewById(R.id.rv_null).getVisibility() == View.VISIBLE);
        assertTrue("an empty list says so", heightOnScreen(none.getWindow().getDecorView(), R.id.rv_null) > 0);
        // The extras the first step hands over; streetid is sent on as the request's streetId.
        Intent fromStepOne = new Intent().putExtra("address", "学院路30号").putExtra("streetid", "s2");
        QuestionTwoActivity ask = Robolectric.buildActivity(QuestionTwoActivity.class, fromStepOne).setup().get();
        ((EditText) ask.findViewById(R.id.et_title)).setText("小区门口积水");
        ((EditText) ask.findViewById(R.id.et_detail)).setText("一下雨就积水，出行困难");
        ((android.widget.CheckBox) ask.findViewById(R.id.cb_anonymous)).setChecked(true);
        assertTrue("返回 is on screen", heightOnScreen(ask.getWindow().getDecorView(), R.id.img_back) > 0);
        ask.findViewById(R.id.tv_submit).performClick();
        waitUntil("the question", () -> "提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.Call sent = server.requests("/wenzheng/question/add").get(0);
        assertEquals("u-7", sent.param("userId"));
        assertEquals("s2", sent.param("streetId"));
        assertTrue(ask.isFinishing());

        // A fresh list screen loads again from the server, which now holds exactly the one
        // question.
        MyQuestionsListActivity mine = Robolectric.buildActivity(MyQuestionsListActivity.class, new Intent()).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.lv_questionlist);
        waitUntil("my questions", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("一下雨就积水，出行困难", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("未审核", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        // The click only records the detail intent; the detail screen is built from it by hand.
        list.performItemClick(row, 0, 0);
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class,
                org.robolectric.Shadows.shadowOf(mine).getNextStartedActivity()).setup().get();
        // The question was sent with anonymous checked, so the detail shows the anonymous label
        // rather than the account.
        assertEquals("匿名用户", ((TextView) detail.findViewById(R.id.tv_questionname)).getText().toString());
    }
}
