package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class EnrollActivityTest extends StandInTest {
    /**
     * The account legacyLogIn signs in with.
     */
    private static final String DATA = "{\"crmUsers\":[{\"uuid\":\"u-7\",\"account\":\"reader77\",\"password\":\"pw1234\"}]}";

    /** The sign-up form as ActionDetailActivity opens it for event act1, filled in and sent. */
    private EnrollActivity signUp(String name, String phone, String email) {
        // newsid is the event's id, and it reaches the server as activityId.
        Intent i = new Intent().putExtra("newsid", "act1");
        EnrollActivity a = Robolectric.buildActivity(EnrollActivity.class, i).setup().get();
        ((EditText) a.findViewById(R.id.editText_name)).setText(name);
        ((EditText) a.findViewById(R.id.editText_telephone)).setText(phone);
        ((EditText) a.findViewById(R.id.editText_email)).setText(email);
        assertTrue("the send button is on screen, labelled", heightOnScreen(a.getWindow().getDecorView(), R.id.btn_submit) > 0
                && "提交".equals(((Button) a.findViewById(R.id.btn_submit)).getText().toString()));
        a.findViewById(R.id.btn_submit).performClick();
        return a;
    }

    @Test
    public void aSignedInReaderSignsUpForTheEvent() throws Exception {
        startServer(DATA);
        legacyLogIn("reader77", "pw1234");
        EnrollActivity a = signUp("李明", "13800000000", "li.ming@example.com");
        waitUntil("the sign-up", () -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first request on this path is the sign-up. Its "a" parameter selects the join
        // action.
        StandInServer.Call join = server.requests("/index.php").get(0);
        assertEquals("public_app_ios_join", join.param("a"));
        assertEquals("act1", join.param("activityId"));
        assertEquals("李明", join.param("name"));
        assertEquals("13800000000", join.param("telephone"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void checksTheFormAndShowsTheServersRefusal() throws Exception {
        startServer(DATA);
        legacyLogIn("reader77", "pw1234");
        // A seven-digit phone number is refused on the device with a toast.
        signUp("李明", "1380000", "li.ming@example.com");
        assertEquals("请输入正确的电话", ShadowToast.getTextOfLatestToast());
        // An address with nothing after "@" is refused the same way.
        signUp("李明", "13800000000", "li.ming@");
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        // Neither refused form reached the server.
        assertEquals(0, server.requests("/index.php").size());

        signUp("李明", "13800000000", "li.ming@example.com");
        waitUntil("the sign-up", () -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        // The same details sent a second time are refused by the server. The form then stays open.
        EnrollActivity again = signUp("李明", "13800000000", "li.ming@example.com");
        waitUntil("the refusal", () -> "您已报名该活动".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!again.isFinishing());
    }
}
