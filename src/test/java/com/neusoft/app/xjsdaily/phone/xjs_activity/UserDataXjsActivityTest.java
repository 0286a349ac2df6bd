package com.neusoft.app.xjsdaily.phone.xjs_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.activity.SettingsActivity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

public class UserDataXjsActivityTest extends StandInTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The stored sex "2" shows as 女. The open() wait relies on that.
        startServer("{\"users\":[{\"mobile\":\"13907180001\",\"password\":\"enshi2024\",\"nickName\":\"恩施读者\","
                + "\"sex\":\"2\",\"birthday\":\"1990-05-01\",\"address\":\"恩施市舞阳坝\"}]}");
        app = RuntimeEnvironment.getApplication();
        logIn("13907180001", "enshi2024");
    }

    /** Settings' "个人资料" opens this screen. */
    private UserDataXjsActivity open() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.personalData).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        final UserDataXjsActivity screen = Robolectric.buildActivity(UserDataXjsActivity.class, next).setup().get();
        waitUntil("the profile", () -> "女".equals(((TextView) screen.findViewById(R.id.tv_sex)).getText().toString()));
        return screen;
    }

    @Test
    public void editsTheNicknameAndKeepsIt() throws Exception {
        UserDataXjsActivity screen = open();
        assertEquals("1990-05-01", ((TextView) screen.findViewById(R.id.tv_birthday)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_nickname)).setText("清江边的读者");
        screen.findViewById(R.id.tv_save).performClick();
        // The toast is the only sign that the save finished.
        waitUntil("the save", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // The new name must be kept in three places: the local login info, the request and the
        // server's user record.
        assertEquals("清江边的读者", UserLogic.getXjsLoginUserInfo(app).getNickName());
        // Sex was not edited, yet the save must still send the loaded "2".
        assertEquals("2", server.requests("/v3/api/profileNew").get(0).param("sex"));
        JsonObject kept = server.state().users().get(0);
        assertEquals("清江边的读者", kept.get("nickName").getAsString());
    }

    @Test
    public void uploadsAPickedAvatar() throws Exception {
        UserDataXjsActivity screen = open();
        screen.findViewById(R.id.img_head).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        byte[] png = Base64.decode(PNG, Base64.DEFAULT);
        // Any read of the picked photo's content URI gets these bytes.
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        waitUntil("the new avatar", () -> UserLogic.getXjsLoginUserInfo(app).getHead() != null
                && UserLogic.getXjsLoginUserInfo(app).getHead().contains("/uploads/avatar/"));
        // The head parameter must end with the decoded picture's length in "(N bytes)", so a
        // cut-short upload fails.
        assertTrue(server.requests("/v3/api/avatar").get(0).param("head").endsWith("(" + png.length + " bytes)"));
        waitUntil("the new avatar, loaded from the stand-in", () -> ((ImageView) screen.findViewById(R.id.img_head)).getDrawable() != null);
    }
}
