/*
 * Checks the events list from a failed first load through its retry, then opening an event by a
 * touch on its title. It also checks signing up while logged out, from both the detail page and
 * the row's own button. The second case opens a service page and follows its comment icon. DATA
 * answers the list POST with one event and serves that event's HTML page, and
 * assertCommentBoxHidden is shared by both detail screens.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.activity.ActionDetailActivity;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.activity.NewsCommentActivity;
import com.neusoft.app.xjsdaily.phone.activity.ServiceDetailActivity;
import com.neusoft.app.xjsdaily.phone.entity.ActionEntity;
import com.neusoft.app.xjsdaily.phone.entity.ServiceEntity;

import org.junit.Test;
import org.kymjs.aframe.ui.widget.KJListView;
import org.robolectric.Robolectric;

public class ActionListFragmentTest extends StandInTest {
    /**
     * One event with 35 people, which the list shows with a unit suffix as 35人.
     */
    private static final String DATA = "{\"routes\":{"
            + "\"POST 203.0.113.10:9180/index.php?a=public_app_android_activity_list\":{\"code\":0,\"msg\":\"成功\",\"startRecord\":\"1\","
            + "\"news\":[{\"newsId\":\"act1\",\"newsTitle\":\"大峡谷徒步报名\",\"newsUrl\":\"http://news.example/act1.html\","
            + "\"activityState\":\"0\",\"startTime\":\"2026-05-01\",\"endTime\":\"2026-05-03\",\"number\":\"35\"}]},"
            + "\"GET news.example/act1.html\":\"<html><body><p>集合地点：恩施大峡谷游客中心</p></body></html>\"}}";

    @Test
    public void listsEventsOpensOneAndSignUpAsksForALogin() throws Exception {
        startServer(DATA);
        server.shutdown();  // the network drops: the first page fails and offers its retry
        FragmentActivity host = addFragment(ActionListFragment.newInstance(null)).getActivity();
        // Measured before the failure appears, because the retry band must take no height while
        // the events load.
        assertEquals("no empty band above the list while the events load", 0, heightOnScreen(host.getWindow().getDecorView(), R.id.load_fail));
        View fail = host.findViewById(R.id.load_fail);
        waitUntil("the failure shown", () -> fail.getVisibility() == View.VISIBLE);
        assertTrue("加载失败 is on screen", showsText(host.getWindow().getDecorView(), host.findViewById(R.id.fail_textView), "加载失败"));
        // The server is back before the retry, so the tap on the failure band loads the list.
        startServer(DATA);
        fail.performClick();
        KJListView list = (KJListView) host.findViewById(R.id.news_listview);
        // One event yields a count of 3, so the event sits at position 1 with one row on each
        // side.
        waitUntil("the events", () -> list.getAdapter().getCount() == 3);
        layOutAtWindow(host.getWindow().getDecorView());
        assertEquals("the events start at the top of their page, no empty band above them", 0, list.getTop());
        // getView with no convert view builds a fresh row for position 1, so its text can be read.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("大峡谷徒步报名", ((TextView) row.findViewById(R.id.action_list_item_title)).getText().toString());
        assertEquals("35人", ((TextView) row.findViewById(R.id.action_list_item_text_people)).getText().toString());
        // The list request asks for ten events per page through len.
        assertEquals("10", server.requests("/index.php").get(0).param("len"));

        // getChildAt counts from the first visible row, so subtracting the first visible position
        // finds the child for position 1.
        View screen = host.getWindow().getDecorView(), shown = list.getChildAt(1 - list.getFirstVisiblePosition());
        tap(screen, shown.findViewById(R.id.action_list_item_title));  // a touch on the event's title opens it
        Intent[] opened = new Intent[1];
        // The assignment inside the lambda keeps the intent that ended the wait, because
        // getNextStartedActivity removes it from the queue.
        waitUntil("the event opened by a touch on its title", () -> (opened[0] = shadowOf(host).getNextStartedActivity()) != null);
        Intent detail = opened[0];
        assertEquals(ActionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("act1", ((ActionEntity) detail.getSerializableExtra("ServiceEntity")).getNewsId());

        ActionDetailActivity page = Robolectric.buildActivity(ActionDetailActivity.class, detail).setup().get();
        assertCommentBoxHidden(page.getWindow().getDecorView());
        View enroll = page.findViewById(R.id.EnrollBtn);
        assertEquals(View.VISIBLE, enroll.getVisibility());
        assertTrue("the sign-up button is on screen, labelled", heightOnScreen(page.getWindow().getDecorView(), R.id.EnrollBtn) > 0
                && "立即报名".equals(((Button) enroll).getText().toString()));
        // While logged out, sign-up goes to the login screen and passes the event id as newsid.
        enroll.performClick();
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(MyLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("act1", login.getStringExtra("newsid"));

        Button rowEnroll = (Button) shown.findViewById(R.id.action_list_item_btn_enroll);  // the row's own sign-up button
        assertEquals("报名", rowEnroll.getText().toString());
        // The row's own button gives the same result: the login screen with newsid act1.
        tap(screen, rowEnroll);
        Intent[] signUp = new Intent[1];
        waitUntil("sign-up by a touch on 报名", () -> (signUp[0] = shadowOf(host).getNextStartedActivity()) != null);
        Intent rowLogin = signUp[0];
        assertEquals(MyLoginActivity.class.getName(), rowLogin.getComponent().getClassName());
        assertEquals("act1", rowLogin.getStringExtra("newsid"));
    }

    /** The detail screens' inline comment box stays in the hidden layout_comment, off the page. */
    private static void assertCommentBoxHidden(View screen) {
        // Both the send button and the text box must measure zero height on screen.
        for (int inBox : new int[] {R.id.detail_comment, R.id.detail_comment_content}) {
            assertEquals("the comment box stays in the hidden layout_comment, off the page", 0, heightOnScreen(screen, inBox));
        }
    }

    @Test
    public void aServiceDetailShowsItsPageWithoutTheHiddenCommentBox() throws Exception {
        startServer("{}");
        ServiceEntity service = new ServiceEntity();  // as ServiceFragment sends a service
        service.setServiceTitle("社保查询");
        service.setServiceUrl("http://news.example/s1.html");
        // The extra key is the entity's simple class name.
        ServiceDetailActivity page = Robolectric.buildActivity(ServiceDetailActivity.class, new Intent()
                .putExtra(ServiceEntity.class.getSimpleName(), service)).setup().get();
        View screen = page.getWindow().getDecorView();
        assertCommentBoxHidden(screen);
        View web = page.findViewById(R.id.service_webview);  // a WebView lays out 0 px high under Robolectric: its measured height
        // The WebView must reach at least the screen height minus the title bar and the retry
        // band.
        assertTrue("the page takes the height under the bar and the retry band", web.getMeasuredHeight()
                >= screen.getHeight() - page.findViewById(R.id.btn_return).getHeight() - page.findViewById(R.id.load_fail).getHeight());
        page.findViewById(R.id.layout_btn_comment).performClick();  // the comment icon opens the comment page
        Intent comments = shadowOf(page).getNextStartedActivity();
        assertEquals(NewsCommentActivity.class.getName(), comments.getComponent().getClassName());
        NewsCommentActivity commentPage = Robolectric.buildActivity(NewsCommentActivity.class, comments).setup().get();
        // The comment page must show its write-a-comment entry on screen.
        assertTrue("the comment page offers 写评论", heightOnScreen(commentPage.getWindow().getDecorView(), R.id.tv_write) > 0);
    }
}
