package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

/** The legacy CRM profile screens; nothing in the tree starts MyDetailActivity, so it is opened with a plain intent. */
public class MyDetailActivityTest extends StandInTest {
    /**
     * Key of the CRM user in the server state, used to read back what each screen saved.
     */
    private static final String UUID = "c-1001";

    private Application app;

    @Before
    public void setUp() throws Exception {
        // sex "2" shows as 女 and "1" as 男. The account field is what the profile shows as the
        // nickname.
        startServer("{\"crmUsers\":[{\"uuid\":\"" + UUID + "\",\"account\":\"恩施老读者\",\"mobile\":\"13907180001\","
                + "\"password\":\"enshi2024\",\"sex\":\"2\",\"platform\":\"0\"}]}");
        app = RuntimeEnvironment.getApplication();
        // Every test starts with this user logged in through the CRM path.
        crmLogIn("13907180001", "enshi2024");
    }

    /** Logs in through the app's own CRM login call (UserLogic.doLogin) and keeps the user as the app does. */
    static void crmLogIn(String account, String password) throws Exception {
        // One-slot array so the anonymous delegate can hand its result out of the callback.
        final Object[] got = new Object[1];
        UserLogic logic = new UserLogic();
        logic.setDelegate(new IListLaunch() {
            public void launchData(Object data, Object action, Object extra) {
                got[0] = data;
            }

            public void launchDataError(ErrorInfo errorInfo) {
                got[0] = errorInfo;
            }
        });
        Map<String, String> form = new HashMap<>();
        form.put("account", account);
        form.put("password", password);
        logic.doLogin(form);
        // Ends on either success or an ErrorInfo. A refused login then fails the cast below.
        waitUntil("the CRM login", () -> got[0] != null);
        UserLogic.saveUserLoginStatus(RuntimeEnvironment.getApplication(), (User) got[0]);
    }

    @Test
    public void changesTheNicknameThroughItsScreen() throws Exception {
        MyDetailActivity detail = Robolectric.buildActivity(MyDetailActivity.class).setup().get();
        assertEquals("恩施老读者", ((TextView) detail.findViewById(R.id.nickname)).getText().toString());
        assertEquals("女", ((TextView) detail.findViewById(R.id.sex)).getText().toString());
        assertTrue("昵称 on screen", heightOnScreen(detail.getWindow().getDecorView(), R.id.user_nickname) > 0);
        detail.findViewById(R.id.user_nickname).performClick();
        // The nickname screen is started for a result, so the request has to be read together with
        // its intent.
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(SettingNickNameActivity.class.getName(), edit.intent.getComponent().getClassName());

        final SettingNickNameActivity nick = Robolectric.buildActivity(SettingNickNameActivity.class, edit.intent).setup().get();
        assertEquals("恩施老读者", ((EditText) nick.findViewById(R.id.input_nickname)).getText().toString());
        for (int icon : new int[] {R.id.backBtn, R.id.icon_clear}) {
            assertTrue("the icon is on screen", heightOnScreen(nick.getWindow().getDecorView(), icon) > 0);
        }
        nick.findViewById(R.id.icon_clear).performClick();
        assertEquals("", ((EditText) nick.findViewById(R.id.input_nickname)).getText().toString());
        ((EditText) nick.findViewById(R.id.input_nickname)).setText("清江老读者");
        nick.findViewById(R.id.saveBtn).performClick();
        waitUntil("the nickname to be saved", nick::isFinishing);

        assertEquals("清江老读者", CommonUtil.unicodeToString(server.state().crmUser(UUID).get("account").getAsString()));
        assertEquals("清江老读者", UserLogic.getLoginUserInfo(app).getAccount());
        // Robolectric does not deliver results by itself. This hands the nickname screen's result
        // back so the label updates.
        shadowOf(detail).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
        assertEquals("清江老读者", ((TextView) detail.findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void changesTheSexAndLogsOut() throws Exception {
        final MyDetailActivity detail = Robolectric.buildActivity(MyDetailActivity.class).setup().get();
        detail.findViewById(R.id.user_sex).performClick();
        // The sex picker is a dialog, reached as the latest one shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_male).performClick();
        waitUntil("the sex to be saved", () -> "1".equals(UserLogic.getLoginUserInfo(app).getSex()));
        assertEquals("男", ((TextView) detail.findViewById(R.id.sex)).getText().toString());
        assertEquals("1", server.state().crmUser(UUID).get("sex").getAsString());

        detail.findViewById(R.id.unLogin_Btn).performClick();
        assertFalse(UserLogic.isLogin(app));
        assertTrue(detail.isFinishing());
        boolean refreshed = false;
        // Any refreshData broadcast counts, whatever else was sent.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            refreshed |= "refreshData".equals(i.getAction());
        }
        assertTrue(refreshed);
    }

    @Test
    public void thePasswordChangesOnlyWithTheOldOne() throws Exception {
        MyDetailActivity detail = Robolectric.buildActivity(MyDetailActivity.class).setup().get();
        detail.findViewById(R.id.user_modify_password).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        final SettingPasswordActivity screen = Robolectric.buildActivity(SettingPasswordActivity.class, next).setup().get();
        for (int eye : new int[] {R.id.backBtn, R.id.icon_visibility_view, R.id.icon_visibility_view2, R.id.icon_visibility_view3}) {
            assertTrue("the icon is on screen", heightOnScreen(screen.getWindow().getDecorView(), eye) > 0);
        }
        ((EditText) screen.findViewById(R.id.input_oldpassword)).setText("not-mine");
        ((EditText) screen.findViewById(R.id.input_newpassword)).setText("tusheng88");
        ((EditText) screen.findViewById(R.id.input_newpassword_confirm)).setText("tusheng88");
        screen.findViewById(R.id.saveBtn).performClick();
        // Taken right after the click. The progress dialog closing marks the server's answer.
        final android.app.Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil("the refusal", () -> !progress.isShowing());
        assertFalse(screen.isFinishing());
        // A wrong old password leaves the stored password untouched and the screen open.
        assertEquals("enshi2024", server.state().crmUser(UUID).get("password").getAsString());

        ((EditText) screen.findViewById(R.id.input_oldpassword)).setText("enshi2024");
        // Only the old password was changed. Both new-password fields still hold tusheng88.
        screen.findViewById(R.id.saveBtn).performClick();
        waitUntil("the change", screen::isFinishing);
        assertEquals("tusheng88", server.state().crmUser(UUID).get("password").getAsString());
    }
}
