package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the password reset from the security centre: an SMS code, two matching passwords, then a
 * login with the new password.
 */
public class MyModifyPassWordByCodeActivityTest extends StandInTest {
    private static final String PHONE = "13907180001";

    @Before
    public void setUp() throws Exception {
        // One seeded user; the reset test reads this nickname back after logging in with the new
        // password, which shows it is the same account.
        startServer("{\"users\":[{\"mobile\":\"" + PHONE + "\",\"password\":\"enshi2024\",\"nickName\":\"恩施读者\"}]}");
    }

    /** The security centre's "修改密码" opens this screen. */
    private MyModifyPassWordByCodeActivity open() throws Exception {
        // The screen is reached the way the security centre reaches it, so a user is logged in
        // first.
        logIn(PHONE, "enshi2024");
        SecurityAccountActivity security = Robolectric.buildActivity(SecurityAccountActivity.class).setup().get();
        security.findViewById(R.id.modifyPassword).performClick();
        Intent next = shadowOf(security).getNextStartedActivity();
        return Robolectric.buildActivity(MyModifyPassWordByCodeActivity.class, next).setup().get();
    }

    private void fill(final MyModifyPassWordByCodeActivity screen, String password, String again) throws Exception {
        ((EditText) screen.findViewById(R.id.input_phone)).setText(PHONE);
        screen.findViewById(R.id.get_checkcode_btn).performClick();
        // The code is read from the server's state, so the wait must end before input_auth is
        // filled, or the field would get null.
        waitUntil("the code to be sent", () -> server.state().smsCode(PHONE) != null);
        ((EditText) screen.findViewById(R.id.input_auth)).setText(server.state().smsCode(PHONE));
        ((EditText) screen.findViewById(R.id.input_password)).setText(password);
        ((EditText) screen.findViewById(R.id.input_password2)).setText(again);
        // fill always asks for a code before this tap, so a refusal here comes from the submit
        // step, not from the code request.
        screen.findViewById(R.id.register_Btn).performClick();
    }

    @Test
    public void resetsThePasswordWithAnSmsCode() throws Exception {
        final MyModifyPassWordByCodeActivity screen = open();
        assertTrue("the form is on screen", heightOnScreen(screen.getWindow().getDecorView(), R.id.register_Btn) > 0);
        fill(screen, "tusheng88", "tusheng88");
        waitUntil("the reset to finish", screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Only a stored new password lets this login succeed.
        assertEquals("恩施读者", logIn(PHONE, "tusheng88").getNickName());
    }

    @Test
    public void differingPasswordsAreRefusedBeforeAsking() throws Exception {
        MyModifyPassWordByCodeActivity screen = open();
        fill(screen, "tusheng88", "tusheng89");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // No request on this path means the mismatch was caught on the device.
        assertEquals(0, server.requests("/v3/api/querySendDetailsFinpwd").size());
        assertFalse(screen.isFinishing());
    }
}
