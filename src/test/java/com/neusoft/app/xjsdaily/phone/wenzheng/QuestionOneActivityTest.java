package com.neusoft.app.xjsdaily.phone.wenzheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class QuestionOneActivityTest extends StandInTest {
    /**
     * "street" is the street shown first. "list" holds the choices, ending with "不确定".
     */
    private static final String STREETS = "{\"street\":{\"code\":\"s1\",\"name\":\"中关村街道\"},\"list\":["
            + "{\"code\":\"s1\",\"name\":\"中关村街道\"},{\"code\":\"s2\",\"name\":\"学院路街道\"},{\"code\":\"s0\",\"name\":\"不确定\"}]}";
    /**
     * District code 110108 answers with the streets. Code 110105 answers with status 500 and an
     * empty body, so that lookup fails.
     */
    private static final String DATA = "{\"routes\":{"
            + "\"GET *:8400/wenzheng/location/street?code=110108\":" + STREETS + ","
            + "\"GET *:8400/wenzheng/location/street?code=110105\":{\"$status\":500,\"$body\":\"\"}}}";

    private QuestionOneActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps an option of the district (rl1) or street (rl2) picker. */
    private void pick(int pickerId, int index) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(pickerId)).getChildAt(0)).getChildAt(index).performClick();
    }

    private void open() throws Exception {
        startServer(DATA);
        activity = Robolectric.buildActivity(QuestionOneActivity.class, new Intent()).setup().get();
    }

    @Test
    public void picksDistrictAndStreetThenGoesOnToTheQuestion() throws Exception {
        open();
        assertTrue("返回 and the district arrow are on screen", heightOnScreen(activity.getWindow().getDecorView(), R.id.img_back) > 0
                && heightOnScreen(activity.getWindow().getDecorView(), R.id.img_more) > 0);
        activity.findViewById(R.id.img_more).performClick();
        assertEquals("the districts open", android.view.View.VISIBLE, activity.findViewById(R.id.rl1).getVisibility());
        // Index 2 is 海淀区, whose streets are requested with code 110108.
        pick(R.id.rl1, 2); // 海淀区
        waitUntil("the streets", () -> "中关村街道".equals(text(R.id.tv_street)));
        assertEquals("110108", server.requests("/wenzheng/location/street").get(0).param("code"));
        // The address field joins the district and street names.
        assertEquals("海淀区中关村街道", text(R.id.editText));

        pick(R.id.rl2, 1);
        assertEquals("海淀区学院路街道", text(R.id.editText));
        ((EditText) activity.findViewById(R.id.et_specificaddress)).setText("学院路30号");
        activity.findViewById(R.id.tv_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionTwoActivity.class.getName(), next.getComponent().getClassName());
        // "streetid" carries the code of the chosen street, s2, not its name.
        assertEquals("s2", next.getStringExtra("streetid"));
        assertEquals("学院路30号", next.getStringExtra("address"));
    }

    @Test
    public void anUncertainStreetKeepsTheDistrictAndAFailedLookupStopsNext() throws Exception {
        open();
        pick(R.id.rl1, 2);
        waitUntil("the streets", () -> "中关村街道".equals(text(R.id.tv_street)));
        pick(R.id.rl2, 2); // 不确定
        // Choosing "不确定" leaves only the district in the address.
        assertEquals("海淀区", text(R.id.editText));

        pick(R.id.rl1, 3); // 朝阳区: the lookup fails
        waitUntil("the failure", () -> "街道请求失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed street lookup, the next step cannot be taken.
        assertFalse(activity.findViewById(R.id.tv_next).isEnabled());
    }
}
