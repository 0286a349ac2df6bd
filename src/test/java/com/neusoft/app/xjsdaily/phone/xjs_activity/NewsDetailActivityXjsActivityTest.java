package com.neusoft.app.xjsdaily.phone.xjs_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.activity.ActivitiesActivity;
import com.neusoft.app.xjsdaily.phone.activity.ItemPaikeActivityTest;
import com.neusoft.app.xjsdaily.phone.activity.PrettyPicturesUpLoadActivity;
import com.neusoft.app.xjsdaily.phone.activity.PrettyPicturesUpLoadActivityTest;
import com.neusoft.app.xjsdaily.phone.activity.SeeCertificateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/**
 * A campaign opened from the list talks to the app through its page's bridge: uploading photos
 * ends on the certificate, recording opens the voice screen, and a local campaign checks login and
 * area first.
 */
public class NewsDetailActivityXjsActivityTest extends StandInTest {
    /**
     * The certificate is keyed by the campaign id; the upload screen must pass exactly this
     * address on as "img".
     */
    private static final String DATA = "{" + ItemPaikeActivityTest.USERS + ","
            + "\"certificates\":{\"act1\":\"https://img.news.example/cert/act1-m1.png\"},"
            + "\"routes\":{\"GET gateway.newsportal.example/v3/api/activitys\":{\"code\":200,\"msg\":\"\",\"data\":{\"current_page\":1,\"last_page\":1,\"data\":["
            + "{\"id\":\"act1\",\"title\":\"最美茶园摄影征集\",\"region\":\"0\",\"activityBegin\":\"2026-05-01\",\"activityEnd\":\"2026-06-01\"}]}}}}";

    /** What the campaign page's script calls on the app's "app_call" bridge. */
    private static void fromPage(WebView web, String json) throws Exception {
        // The page's script reaches the app through the "app_call" interface; setAccessible lets
        // the call through even when the method or its class is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("app_call");
        Method m = bridge.getClass().getDeclaredMethod("jsToOcWithPrams", String.class);
        m.setAccessible(true);
        m.invoke(bridge, json);
    }

    @Test
    public void aCampaignFromTheListTakesPhotosAndGivesACertificate() throws Exception {
        startServer(DATA);
        logIn("13900000001", "pw1");
        ActivitiesActivity campaigns = Robolectric.buildActivity(ActivitiesActivity.class).setup().get();
        ListView list = campaigns.findViewById(R.id.news_listview);
        // The adapter counts 3 for the single campaign, which sits at position 1; the row check
        // and the clicks all use that position.
        waitUntil("the campaigns", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Lays the window out so the row's heights are real before they are compared.
        layOutAtWindow(campaigns.getWindow().getDecorView());
        // getChildAt takes a child index, so position 1 is offset by the first visible position.
        android.view.View row = list.getChildAt(1 - list.getFirstVisiblePosition()), in = row.findViewById(R.id.item_activity_list_ll);
        assertTrue("the campaign row shows whole", showsWhole(campaigns.getWindow().getDecorView(), row));
        // The row must be exactly its padding plus the three children, so any extra or empty line
        // makes it taller and fails.
        assertEquals("the row holds its picture, title and time line, no empty line", in.getPaddingTop() + in.getPaddingBottom()
                + row.findViewById(R.id.iv_image).getHeight() + row.findViewById(R.id.tv_title).getHeight() + row.findViewById(R.id.tv_time).getHeight(), row.getHeight());
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(campaigns).getNextStartedActivity();
        assertEquals(NewsDetailActivityXjsActivity.class.getName(), open.getComponent().getClassName());

        NewsDetailActivityXjsActivity page = Robolectric.buildActivity(NewsDetailActivityXjsActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.wv_content);
        assertEquals("https://activity.newsapp.example/cms_app/#/active?activityId=act1", shadowOf(web).getLastLoadedUrl());
        // Asks for photos with a certificate; uploadtype "2" must reach the upload screen as type
        // 1, as checked below.
        fromPage(web, "{\"type\":\"upload\",\"uploadtype\":\"2\",\"uploadpicnum\":\"3\",\"minuploadpicnum\":\"1\","
                + "\"hascertificate\":\"1\",\"uploadpicmaxsize\":\"5\"}");
        // The upload choice is a dialog; its "上传图片" entry starts the upload screen.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上传图片").performClick();
        Intent upload = shadowOf(page).getNextStartedActivity();
        assertEquals(PrettyPicturesUpLoadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(1, upload.getIntExtra("type", -1));

        // A recording message opens the voice screen straight away and passes maxTime on as a
        // string.
        fromPage(web, "{\"type\":\"recording\",\"maxTime\":\"60\",\"minTime\":\"3\",\"input\":\"voice1\"}");
        Intent voice = shadowOf(page).getNextStartedActivity();
        assertEquals(VoiceActivity.class.getName(), voice.getComponent().getClassName());
        assertEquals("60", voice.getStringExtra("maxTime"));

        // Built from the intent the page started, so the upload carries the campaign's settings.
        PrettyPicturesUpLoadActivity screen = Robolectric.buildActivity(PrettyPicturesUpLoadActivity.class, upload).setup().get();
        PrettyPicturesUpLoadActivityTest.pickPhoto(screen);
        ((EditText) screen.findViewById(R.id.editText4)).setText("茶园晨雾");
        screen.findViewById(R.id.pretty_add_tv).performClick();
        final Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the one the wait finds is kept
        // in next[].
        waitUntil("the certificate", () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(SeeCertificateActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("https://img.news.example/cert/act1-m1.png", next[0].getStringExtra("img"));
        // The stored upload names the campaign, and the upload request carries an attach_url form
        // field.
        assertEquals("act1", server.state().uploads().get(0).get("activity_id").getAsString());
        assertTrue(server.requests("/xjs-cms/api/article/activityPicUpload").get(0).form.containsKey("attach_url"));
    }

    @Test
    public void aLocalCampaignAsksForALoginThenForTheUsersAreaBeforeItOpens() throws Exception {
        // m1 has no address and m4 has one; the campaign's region "1" makes the user's area
        // matter.
        startServer("{\"users\":[{\"id\":\"m1\",\"mobile\":\"13900000001\",\"password\":\"pw1\"},"
                + "{\"id\":\"m4\",\"mobile\":\"13900000004\",\"password\":\"pw4\",\"address\":\"恩施市\"}],"
                + "\"routes\":{\"GET gateway.newsportal.example/v3/api/activitys\":{\"code\":200,\"data\":{\"current_page\":1,\"last_page\":1,"
                + "\"data\":[{\"id\":\"act2\",\"title\":\"恩施本地摄影赛\",\"region\":\"1\",\"activityBegin\":\"2026-05-01\",\"activityEnd\":\"2026-06-01\"}]}}}}");
        ActivitiesActivity campaigns = Robolectric.buildActivity(ActivitiesActivity.class).setup().get();
        ListView list = campaigns.findViewById(R.id.news_listview);
        waitUntil("the campaigns", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        String[] expected = {com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity.class.getName(),
                UserDataXjsActivity.class.getName(), NewsDetailActivityXjsActivity.class.getName()};
        // The same row is tapped three times: logged out it opens login, logged in without an
        // address the user data screen, with an address the campaign.
        for (int i = 0; i < expected.length; i++) {
            if (i == 1) {
                logIn("13900000001", "pw1");
            } else if (i == 2) {
                logIn("13900000004", "pw4");
            }
            Thread.sleep(1100); // the list ignores a second tap within a second
            list.performItemClick(null, 1, 0);
            assertEquals(expected[i], shadowOf(campaigns).getNextStartedActivity().getComponent().getClassName());
        }
        // The area toast is still the latest one after the third tap.
        assertEquals("请选择地区", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
