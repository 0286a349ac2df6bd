package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CertificateActivityTest extends StandInTest {
    private static final String DATA = "{\"users\":[{\"mobile\":\"13900000008\",\"password\":\"pw1234\"}],"
            + "\"routes\":{"
            + "\"GET api.news.example/v3/api/getCertificateList\":{\"code\":200,\"data\":{\"last_page\":1,\"next_page_url\":\"\",\"data\":["
            + "{\"id\":\"c1\",\"title\":\"清江摄影大赛\",\"clicknum\":320,\"activityType\":\"photo\",\"activityEnd\":\"2026-11-30 23:59:59\",\"status_name\":\"已结束\"}]}},"
            + "\"GET news-portal.example/cms-api/article/certificate/c1?memberId=1\":{\"status\":200,\"date\":\"https://img.news.example/cert/c1-1.png\"}}}";

    @Test
    public void listsMyCertificatesAndOpensOne() throws Exception {
        startServer(DATA);
        logIn("13900000008", "pw1234");
        CertificateActivity certs = Robolectric.buildActivity(CertificateActivity.class, new Intent()).setup().get();
        ListView list = certs.findViewById(R.id.certificate_rv);
        int header = list.getHeaderViewsCount();
        waitUntil("my certificates", () -> list.getAdapter().getCount() - header - list.getFooterViewsCount() == 1);
        View row = list.getAdapter().getView(header, null, list);
        assertEquals("清江摄影大赛", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2026-11-30截止", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

        row.findViewById(R.id.item_activity_list_ll).performClick();
        Intent[] see = new Intent[1];
        waitUntil("the certificate", () -> (see[0] = shadowOf(certs).getNextStartedActivity()) != null);
        assertEquals(SeeCertificateActivity.class.getName(), see[0].getComponent().getClassName());
        assertEquals("https://img.news.example/cert/c1-1.png", see[0].getStringExtra("img"));
        Robolectric.buildActivity(SeeCertificateActivity.class, see[0]).setup();
    }
}
