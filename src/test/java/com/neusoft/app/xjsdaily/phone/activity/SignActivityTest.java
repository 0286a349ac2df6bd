package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SignActivityTest extends StandInTest {
    /**
     * The user starts with 100 points. Each sign-in gives 5, and day 7 of the cycle gives 20.
     */
    private static final String DATA = "{\"users\":[{\"mobile\":\"13900000002\",\"password\":\"pw1234\",\"scoreNow\":100}],"
            + "\"signin\":{\"login_score\":5,\"reward_score\":20,\"reward_days\":7}}";

    /**
     * An empty sign_day means the sign-in answer has not arrived yet, so open waits until it has
     * text.
     */
    private SignActivity open() throws Exception {
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, new Intent()).setup().get();
        TextView day = sign.findViewById(R.id.sign_day);
        waitUntil("the sign-in answer", () -> day.getText().length() > 0);
        return sign;
    }

    private static String text(SignActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void openingSignsInTodayOnceAndShowsThePoints() throws Exception {
        startServer(DATA);
        logIn("13900000002", "pw1234");
        SignActivity sign = open();
        // First sign-in: day 1, and 100 + 5 = 105 points in total.
        assertEquals("1", text(sign, R.id.sign_day));
        assertEquals("105", text(sign, R.id.sign_all_integral));
        assertEquals("5", text(sign, R.id.sign_today_integral));
        assertEquals("今日", text(sign, R.id.item_sign_time_tv1));
        assertEquals("+5", text(sign, R.id.item_sign_tv2));
        assertEquals("the seven tasks are on screen", 7, rowsOnScreen(sign.getWindow().getDecorView(), R.id.sign_rv));
        assertEquals("签到规则", text(sign, R.id.sign_rule));
        sign.findViewById(R.id.sign_rule).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue("the rules", rules.isShowing());
        android.view.View box = rules.getWindow().getDecorView();
        android.view.View know = rules.findViewById(R.id.sign_dialog_know);
        assertTrue("the close reads 知道了", know instanceof TextView && "知道了".equals(((TextView) know).getText().toString()));
        assertTrue("知道了 is on screen", heightOnScreen(box, R.id.sign_dialog_know) > 0);
        StringBuilder said = new StringBuilder();   // what the dialog shows above 知道了
        android.view.ViewGroup column = (android.view.ViewGroup) know.getParent();
        for (int i = 0; column.getChildAt(i) != know; i++) {
            // Only texts with shown height count, so rule text that is hidden cannot pass the
            // check below.
            if (column.getChildAt(i) instanceof TextView && shownHeight(box, column.getChildAt(i)) > 0) {
                said.append(((TextView) column.getChildAt(i)).getText());
            }
        }
        assertTrue("the rules: a seven-day cycle, points for each day, extra on the reward day: " + said,
                said.indexOf("七天") >= 0 && said.indexOf("每天签到") >= 0 && said.indexOf("奖励日") >= 0);
        know.performClick();
        assertTrue("知道了 closes the rules", !rules.isShowing());

        // Reopening on the same day asks have_signin a second time, but the total stays 105:
        // today's points are not added twice.
        SignActivity again = open();
        assertEquals("105", text(again, R.id.sign_all_integral));
        assertEquals(2, server.requests("/v3/api/have_signin").size());
    }

    @Test
    public void theBonusDayOfTheWeekShowsTheBonusPoints() throws Exception {
        // Moving the reward day to 3 puts +20 on the third task. The days on either side keep +5.
        startServer(DATA.replace("\"reward_days\":7", "\"reward_days\":3"));
        logIn("13900000002", "pw1234");
        SignActivity sign = open();
        assertEquals("+5", text(sign, R.id.item_sign_tv2));
        assertEquals("+20", text(sign, R.id.item_sign_tv3));
        assertEquals("+5", text(sign, R.id.item_sign_tv4));
    }

    @Test
    public void withoutLoginItGoesToTheLoginScreen() throws Exception {
        startServer(DATA);
        // Without a login the screen goes to login and never calls have_signin.
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, new Intent()).setup().get();
        assertEquals(MyLoginActivity.class.getName(), shadowOf(sign).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.requests("/v3/api/have_signin").size());
    }
}
