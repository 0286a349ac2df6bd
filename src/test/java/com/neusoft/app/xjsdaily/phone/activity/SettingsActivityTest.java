package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.dao.MyHistoryXjsDao;
import com.neusoft.app.xjsdaily.phone.entity.MyHistoryDataEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

public class SettingsActivityTest extends StandInTest {

    /**
     * Builds the settings screen with an empty intent and runs it through its whole setup.
     */
    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
    }

    /**
     * Fails here, not at the click, if the entry is hidden or has no height on screen.
     */
    private static void onScreen(SettingsActivity settings, int entry) {
        assertTrue("the entry is on screen", heightOnScreen(settings.getWindow().getDecorView(), entry) > 0);
    }

    @Test
    public void switchesNightModePushAndFontSize() throws Exception {
        startServer("{}");
        ShadowSettings.setCanDrawOverlays(true);
        // Records every NightModeChange and FontSizeIndexChange broadcast, so the test can check
        // that both were sent.
        List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter("NightModeChange");
        filter.addAction("FontSizeIndexChange");
        RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
            public void onReceive(android.content.Context c, Intent i) {
                heard.add(i.getAction());
            }
        }, filter);
        SettingsActivity settings = open();

        ((SwitchButton) settings.findViewById(R.id.nightModeSwitch)).setChecked(true);
        ((SwitchButton) settings.findViewById(R.id.pushSwitch)).setChecked(false);
        onScreen(settings, R.id.fontSize);
        settings.findViewById(R.id.fontSize).performClick();
        SeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.seekBar3);
        bar.setProgress(70);
        // Calling setProgress does not call onStopTrackingTouch, so the listener is invoked by
        // hand; idling the main looper then runs the work it posted.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The switches are stored as 1 for on and 0 for off.
        assertEquals(1, (int) SharedPreferenceTools.getInt(settings, "NightMode"));
        assertEquals(0, (int) SharedPreferenceTools.getInt(settings, "PushMode"));
        assertFalse(PushManager.getInstance().isPushTurnedOn(settings));
        // Progress 70 settles on step 2: the stored size is 150 and the bar is moved back to 66.
        assertEquals(150, (int) SharedPreferenceTools.getInt(settings, "FontSize"));
        assertEquals(2, (int) SharedPreferenceTools.getInt(settings, "FontSizeIndex"));
        assertEquals(66, bar.getProgress());
        TextView done = ShadowDialog.getLatestDialog().findViewById(R.id.textView28);
        assertEquals("完成", done.getText().toString());
        done.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(heard.contains("NightModeChange") && heard.contains("FontSizeIndexChange"));

        onScreen(settings, R.id.about);
        settings.findViewById(R.id.about).performClick();
        Intent aboutIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), aboutIntent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, aboutIntent).setup().get();
        for (int entry : new int[] {R.id.rl_back, R.id.privacy, R.id.sevice_hint}) {
            assertTrue("the entry is on screen", heightOnScreen(about.getWindow().getDecorView(), entry) > 0);
        }
        about.findViewById(R.id.privacy).performClick();
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(GovWebViewDetailActivity.class.getName(), terms.getComponent().getClassName());
        // The privacy entry opens the agreement page in the web view screen by its url extra.
        assertEquals("https://api.app.example/v3/api/agreement", terms.getStringExtra("url"));
    }

    @Test
    public void clearingTheCacheAlsoClearsTheReadingHistory() throws Exception {
        startServer("{}");
        MyHistoryXjsDao dao = new MyHistoryXjsDao(RuntimeEnvironment.getApplication());
        MyHistoryDataEntity row = new MyHistoryDataEntity();
        row.setFromPage("0");
        row.setNewId("a1");
        row.setStoreDateTime(CommonUtil.getNowDateString());
        // The row is stamped with today's date, so the lookup after clearing reads the same day.
        dao.saveOneHistory(row);
        SettingsActivity settings = open();
        onScreen(settings, R.id.clearCache);
        settings.findViewById(R.id.clearCache).performClick();
        // Clearing happens only once the dialog is confirmed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, dao.getMyHistoryListByDate(CommonUtil.getNowDateString()).size());
    }

    @Test
    public void checkForUpdatesOffersTheStoreOnlyForANewerVersion() throws Exception {
        // A minVersion of 99999 is above the shown app version 1.0, so the update dialog must
        // appear with the description as its message.
        startServer("{\"routes\":{\"GET mobile.newsportal.example/v3/api/check_update\":{\"code\":200,\"msg\":\"success\","
                + "\"data\":{\"minVersion\":99999,\"description\":\"新增语音播报\",\"versionUpdateAndroid\":\"0\"}}}}");
        SettingsActivity settings = open();
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.version)).getText().toString());
        onScreen(settings, R.id.versionChecking);
        settings.findViewById(R.id.versionChecking).performClick();
        waitUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新增语音播报", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://a.app.qq.com/"));

        // The same open screen asks again, this time against a route whose minVersion does not
        // exceed the app's.
        server.shutdown();
        startServer("{\"routes\":{\"GET mobile.newsportal.example/v3/api/check_update\":{\"code\":200,\"msg\":\"success\","
                + "\"data\":{\"minVersion\":1,\"description\":\"\",\"versionUpdateAndroid\":\"0\"}}}}");  // the app's own version
        settings.findViewById(R.id.versionChecking).performClick();
        waitUntil("the up-to-date note", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logOutForgetsTheUserAndTheLikeStateAndAccountSecurityNeedsALogin() throws Exception {
        startServer("{\"users\":[{\"mobile\":\"13900000009\",\"password\":\"pw1234\",\"nickName\":\"老王\"}]}");
        SettingsActivity loggedOut = open();
        // While logged out, account security leads to the login screen instead.
        loggedOut.findViewById(R.id.accountSecurity).performClick();
        assertEquals(MyLoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        logIn("13900000009", "pw1234");
        // love is set to 1 so the test can check that logging out resets it to 0.
        SharedPreferenceTools.setString(RuntimeEnvironment.getApplication(), "love", "1");
        SettingsActivity settings = open();
        onScreen(settings, R.id.accountSecurity);
        onScreen(settings, R.id.logout);
        assertEquals("退出登录", ((TextView) settings.findViewById(R.id.logout)).getText().toString());
        settings.findViewById(R.id.accountSecurity).performClick();
        assertEquals(SecurityAccountActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.logout).performClick();
        assertFalse(com.neusoft.app.xjsdaily.phone.logic.UserLogic.isXjsLogin(RuntimeEnvironment.getApplication()));
        assertEquals("0", SharedPreferenceTools.getString(RuntimeEnvironment.getApplication(), "love"));
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }
}
