package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class InviteActivityTest extends StandInTest {
    /**
     * Legacy accounts: u-2 logs in, and its own invite code is the second one.
     */
    private static final String DATA = "{\"crmUsers\":["
            + "{\"uuid\":\"u-1\",\"account\":\"inviter\",\"password\":\"pw1234\",\"inviteCode\":\"ES2026A\"},"
            + "{\"uuid\":\"u-2\",\"account\":\"newcomer\",\"password\":\"pw1234\",\"inviteCode\":\"ES2026B\"}]}";

    private static void enter(InviteActivity a, String code) {
        ((EditText) a.findViewById(R.id.edit_invitecode)).setText(code);
        a.findViewById(R.id.img_invitecode_ok).performClick();
    }

    @Test
    public void keepsAValidInviterCodeAndRefusesOthers() throws Exception {
        startServer(DATA);
        legacyLogIn("newcomer", "pw1234");
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, new Intent()).setup().get();
        assertEquals(View.VISIBLE, invite.findViewById(R.id.no_invitecode_layout).getVisibility());
        assertTrue("the OK icon is on screen", heightOnScreen(invite.getWindow().getDecorView(), R.id.img_invitecode_ok) > 0);

        // A short code is refused with a toast before any request is sent.
        enter(invite, "ES20");
        assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());
        enter(invite, "ES2026B");
        // One request only: the short code sent none, and my own code is sent but leaves the
        // no-code layout showing.
        waitUntil("the refusal of my own code", () -> server.requests("/set/invitecodeby").size() == 1
                && invite.findViewById(R.id.no_invitecode_layout).getVisibility() == View.VISIBLE);

        enter(invite, "ES2026A");
        waitUntil("the binding", () -> invite.findViewById(R.id.has_invitecode_layout).getVisibility() == View.VISIBLE);
        assertEquals("ES2026A", ((TextView) invite.findViewById(R.id.txt_invitecode)).getText().toString());
        // The binding must reach the screen, the server and the stored login info.
        assertEquals("ES2026A", server.state().crmUser("u-2").get("inviteCodeBy").getAsString());
        assertEquals("ES2026A", UserLogic.getLoginUserInfo(RuntimeEnvironment.getApplication()).getInviteCodeBy());
    }
}
