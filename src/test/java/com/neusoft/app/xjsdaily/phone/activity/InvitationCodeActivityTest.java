package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class InvitationCodeActivityTest extends StandInTest {
    /**
     * User 0 is the inviter and user 1 logs in and binds; neither has a myCode here, so the codes
     * are read back from the server's state.
     */
    private static final String DATA = "{\"users\":[{\"mobile\":\"13900000010\",\"password\":\"pw1234\",\"nickName\":\"邀请人\"},"
            + "{\"mobile\":\"13900000011\",\"password\":\"pw1234\"}]}";

    /** The intent the My page sends (MySettingFragment, 邀请码). */
    private InvitationCodeActivity open(UserInfoXjsEntity me, int invited, String inviterCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvitationCodeActivity.class)
                .putExtra("invitation", invited).putExtra("inviterCode", inviterCode)
                .putExtra("myCode", me.getMyCode()).putExtra("token", me.getToken());
        return Robolectric.buildActivity(InvitationCodeActivity.class, intent).setup().get();
    }

    private static void submit(InvitationCodeActivity a, String code) {
        ((EditText) a.findViewById(R.id.invidition_code_commit_et)).setText(code);
        a.findViewById(R.id.invidition_code_commit_tv).performClick();
    }

    @Test
    public void bindsTheInviterByTheirCode() throws Exception {
        startServer(DATA);
        // Read before logging in as user 1, because user 0's code is the one to bind.
        String inviterCode = server.state().users().get(0).get("myCode").getAsString();
        UserInfoXjsEntity me = logIn("13900000011", "pw1234");
        InvitationCodeActivity invite = open(me, 0, "");
        assertEquals(me.getMyCode(), ((TextView) invite.findViewById(R.id.invitation_yqm_tv)).getText().toString());
        assertEquals(View.VISIBLE, invite.findViewById(R.id.invitation_code_band_no).getVisibility());
        assertEquals("绑定", ((TextView) invite.findViewById(R.id.invidition_code_commit_tv)).getText().toString());

        submit(invite, inviterCode);
        // A successful binding closes the screen, so finishing marks the server's answer.
        waitUntil("the binding", invite::isFinishing);
        // The inviter's code is stored on user 1, the one who submitted it.
        assertEquals(inviterCode, server.state().users().get(1).get("inviterCode").getAsString());
        assertEquals("绑定邀请人成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesMyOwnCodeAndShowsABoundInviter() throws Exception {
        startServer(DATA);
        UserInfoXjsEntity me = logIn("13900000011", "pw1234");
        InvitationCodeActivity invite = open(me, 0, "");
        // My own code is refused with a toast, and the screen stays open.
        submit(invite, me.getMyCode());
        waitUntil("the refusal", () -> "不能填写自己的邀请码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(invite.isFinishing());

        // Reopened for the same user with invited=1, so the bound layout replaces the input.
        InvitationCodeActivity bound = open(me, 1, "ABC12");
        assertEquals(View.GONE, bound.findViewById(R.id.invitation_code_band_no).getVisibility());
        assertEquals("ABC12", ((TextView) bound.findViewById(R.id.invitation_code_band_yes)).getText().toString());
        assertTrue("my own code is on screen", heightOnScreen(bound.getWindow().getDecorView(), R.id.invitation_yqm_tv) > 0);
        assertEquals("复制", ((TextView) bound.findViewById(R.id.invitation_copy)).getText().toString());
        bound.findViewById(R.id.invitation_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
