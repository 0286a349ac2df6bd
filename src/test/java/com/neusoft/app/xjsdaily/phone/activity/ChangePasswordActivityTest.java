package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Nothing in the tree starts this older reset screen; it is opened with the plain intent its code expects. */
public class ChangePasswordActivityTest extends StandInTest {
    private static final String PHONE = "13907180001";

    @Before
    public void setUp() throws Exception {
        // One account exists, so the screen has a registered number to reset.
        startServer("{\"users\":[{\"mobile\":\"" + PHONE + "\",\"password\":\"enshi2024\"}]}");
    }

    @Test
    public void resetsThePasswordAndAWrongCodeIsRefused() throws Exception {
        final ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.phoneNmuber)).setText(PHONE);
        assertEquals("获取验证码", ((TextView) screen.findViewById(R.id.verificationCode)).getText().toString());
        screen.findViewById(R.id.verificationCode).performClick();
        // The code never appears on screen, so it is read back from the server state.
        waitUntil("the code to be sent", () -> server.state().smsCode(PHONE) != null);
        String code = server.state().smsCode(PHONE);

        ((EditText) screen.findViewById(R.id.verificationCodeEdit)).setText(code.equals("000000") ? "111111" : "000000");
        ((EditText) screen.findViewById(R.id.newPassword)).setText("tusheng88");
        ((EditText) screen.findViewById(R.id.checkPassword)).setText("tusheng88");
        assertEquals("提交", ((TextView) screen.findViewById(R.id.submission)).getText().toString());
        screen.findViewById(R.id.submission).performClick();
        // The refused attempt leaves the form filled. Only the code is changed before sending
        // again.
        waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) screen.findViewById(R.id.verificationCodeEdit)).setText(code);
        screen.findViewById(R.id.submission).performClick();
        waitUntil("the reset", () -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The second request recorded on this path is the one that must carry the new password.
        assertEquals("tusheng88", server.requests("/v3/api/querySendDetailsFinpwd").get(1).param("password"));

        assertTrue("the back is on screen above the form", heightOnScreen(screen.getWindow().getDecorView(), R.id.backBtn) > 0);
        screen.findViewById(R.id.backBtn).performClick();
        assertTrue(screen.isFinishing());
    }
}
