package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class CertificateActivityTest extends StandInTest {
    /**
     * Three photo campaigns, with certificates only for c1 and c2. The route serves c1's
     * certificate image as an inline PNG, so the download has real bytes to save.
     */
    private static final String DATA = "{\"users\":[{\"mobile\":\"13900000008\",\"password\":\"pw1234\"}],"
            + "\"activities\":[{\"id\":\"c1\",\"title\":\"清江摄影大赛\",\"clicknum\":320,\"activityType\":\"photo\",\"activityEnd\":\"2026-11-30 23:59:59\",\"status_name\":\"已结束\"},"
            + "{\"id\":\"c2\",\"title\":\"硒茶摄影征集\",\"clicknum\":88,\"activityType\":\"photo\",\"activityEnd\":\"2026-12-31 23:59:59\",\"status_name\":\"进行中\"},"
            + "{\"id\":\"c3\",\"title\":\"州城夜景征集\",\"clicknum\":12,\"activityType\":\"photo\",\"activityEnd\":\"2026-12-20 23:59:59\",\"status_name\":\"进行中\"}],"
            + "\"certificates\":{\"c1\":\"https://img.news.example/cert/c1-1.png\",\"c2\":\"https://img.news.example/cert/c2-1.png\"},"
            + "\"routes\":{\"GET img.news.example/cert/c1-1.png\":\"data:image/png;base64," + PNG + "\"}}";

    /** Enters a photo into a campaign through the campaign upload screen, as the campaign page's upload button opens it. */
    private void enter(String campaign) throws Exception {
        // The extras are the ones the campaign page's upload button passes, with the limits given
        // as strings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrettyPicturesUpLoadActivity.class).putExtra("type", 1)
                .putExtra("activity_id", campaign).putExtra("hascertificate", "0").putExtra("picMaxNum", "3")
                .putExtra("uploadpicmaxsize", "5");
        PrettyPicturesUpLoadActivity entry = Robolectric.buildActivity(PrettyPicturesUpLoadActivity.class, intent).setup().get();
        PrettyPicturesUpLoadActivityTest.pickPhoto(entry);
        ((EditText) entry.findViewById(R.id.editText4)).setText("清江日出");
        entry.findViewById(R.id.pretty_add_tv).performClick();
        // The entry screen finishes after its upload. Waiting for that keeps each entry complete
        // before the next one starts or the list is read.
        waitUntil("the campaign entry", () -> entry.isFinishing());
    }

    @Test
    public void listsTheCampaignsIEnteredThatGiveACertificateAndOpensOne() throws Exception {
        startServer(DATA);
        logIn("13900000008", "pw1234");
        enter("c1");
        enter("c3"); // no certificate for this one; c2 has one but was not entered
        CertificateActivity certs = Robolectric.buildActivity(CertificateActivity.class, new Intent()).setup().get();
        ListView list = certs.findViewById(R.id.certificate_rv);
        // Header views sit before the data rows in the adapter. Counts subtract them, and the
        // first certificate is at adapter position header.
        int header = list.getHeaderViewsCount();
        waitUntil("my certificates", () -> list.getAdapter().getCount() - header - list.getFooterViewsCount() > 0);
        // Only c1 qualifies, since c3 has no certificate and c2 was never entered.
        assertEquals(1, list.getAdapter().getCount() - header - list.getFooterViewsCount());
        assertTrue("my certificates are on screen", heightOnScreen(certs.getWindow().getDecorView(), R.id.certificate_rv) > 0);
        View row = list.getAdapter().getView(header, null, list);
        assertEquals("清江摄影大赛", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The time line keeps only the day part of activityEnd and drops the clock time.
        assertEquals("2026-11-30截止", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

        View screen = certs.getWindow().getDecorView();
        assertTrue("the certificate's row is on screen", heightOnScreen(screen, R.id.item_activity_list_ll) > 0);
        // getChildAt counts visible children only, so the adapter position is shifted by the first
        // visible position.
        View shown = list.getChildAt(header - list.getFirstVisiblePosition()), in = shown.findViewById(R.id.item_activity_list_ll);
        // The row must be exactly padding plus picture, title and time. Any extra line or gap
        // inside it would make it taller.
        assertEquals("the row holds its picture, title and time line, no empty line", in.getPaddingTop() + in.getPaddingBottom()
                + shown.findViewById(R.id.iv_image).getHeight() + shown.findViewById(R.id.tv_title).getHeight() + shown.findViewById(R.id.tv_time).getHeight(), shown.getHeight());
        tap(screen, shown.findViewById(R.id.tv_title));   // a tap on the certificate's title
        // A one-element array lets the lambda keep the intent it finds.
        Intent[] see = new Intent[1];
        waitUntil("the certificate", () -> (see[0] = shadowOf(certs).getNextStartedActivity()) != null);
        assertEquals(SeeCertificateActivity.class.getName(), see[0].getComponent().getClassName());
        assertEquals("https://img.news.example/cert/c1-1.png", see[0].getStringExtra("img"));
        // The certificate is asked for on the portal host, not the api host the other calls use.
        assertEquals("news-portal.example", server.requests("/cms-api/article/certificate/c1").get(0).host);
        SeeCertificateActivity cert = Robolectric.buildActivity(SeeCertificateActivity.class, see[0]).setup().get();
        assertTrue("its download button is on screen", heightOnScreen(cert.getWindow().getDecorView(), R.id.imageView27) > 0);
        cert.findViewById(R.id.imageView27).performClick();
        // The picture is saved under "xjs" in external storage. Waiting for exactly one file also
        // catches a second save of the same certificate.
        File saved = new File(Environment.getExternalStorageDirectory(), "xjs");
        waitUntil("the certificate saved to the album", () -> saved.list() != null && saved.list().length == 1);
        assertTrue(saved.list()[0].endsWith(".jpg"));
    }
}
