package com.neusoft.app.xjsdaily.phone.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFReaderView;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.activity.DigitalPaperActivity;
import com.neusoft.app.xjsdaily.phone.activity.NewsDetailActivity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.OriginalEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.view.DigitalViewMulu;

import org.junit.Test;
import org.kymjs.aframe.ui.widget.HorizontalListView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

public class DigitalListFragmentTest extends StandInTest {
    /**
     * A page tree with an empty Kids array but /Count 3; the reader takes its page count, 3, from
     * /Count.
     */
    private static final String PDF = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [] /Count 3 >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n";

    /**
     * Only the order and PDF path differ between plates; the image and html paths are empty.
     */
    private static String plate(String order) {
        return "{\"imageNavigationPublishPath\":\"\",\"imagePublishPath\":\"\",\"htmlPublishPath\":\"\","
                + "\"pdfPublishPath\":\"https://files.epaper.example/pdf/p" + order + ".pdf\",\"ORIGINAL_PLATE_ORDER\":\""
                + order + "\",\"PID\":\"p" + order + "\",\"OID\":\"o1\",\"PNAME\":\"要闻\",\"NAVIGATION_IMAGE_NAME\":\"n\"}";
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void readsTodaysDailyAsPdfAndOpensAStoryFromTheContents() throws Exception {
        // ISO-8859-1 maps each character to one byte, so the PDF text reaches the base64 data URL
        // byte for byte.
        String pdf = Base64.getEncoder().encodeToString(PDF.getBytes("ISO-8859-1"));
        // The plates come 02 before 01, yet the column list must start with 01版; only p02's PDF
        // has a route.
        startServer("{\"routes\":{"
                + "\"GET epaper.example/daily/publish/Handler/APIOriginalPDFListForPhone.ashx\":"
                + "{\"code\":0,\"msg\":\"成功\",\"columns\":[" + plate("02") + "," + plate("01") + "]},"
                + "\"GET files.epaper.example/pdf/p02.pdf\":\"data:application/pdf;base64," + pdf + "\","
                + "\"GET epaper.example/daily/publish/Handler/APINewsListForPhone.ashx\":{\"code\":0,\"msg\":\"成功\",\"news\":"
                + "[{\"imageUrl\":\"\",\"NewURL\":\"/newsInfo.aspx?newsId=501&p=1\",\"NID\":1,\"PNAME\":\"要闻\",\"PNAMEID\":\"01\",\"title\":\"春耕忙\"}]},"
                + "\"POST epaper.example/daily/publish/Handler/apinewsInfo.ashx\":{\"code\":0,\"msg\":\"成功\",\"news\":"
                + "[{\"id\":\"501\",\"title\":\"春耕正忙\",\"newsUrl\":\"https://epaper.example/n/501.html\",\"summary\":\"田间\",\"picUrl\":\"\",\"commentCount\":2}]}}}");

        // the issue list: the first day's 阅读 button opens the daily for today
        DigitalListFragment list = showFragment(new DigitalListFragment());
        ListView days = (ListView) list.getView().findViewById(R.id.digital_listview);
        View today = days.getAdapter().getView(0, null, days);
        assertEquals("阅读", ((TextView) today.findViewById(R.id.read_Btn)).getText().toString());
        today.findViewById(R.id.read_Btn).performClick();
        Intent open = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(DigitalPaperActivity.class.getName(), open.getComponent().getClassName());

        final DigitalPaperActivity paper = Robolectric.buildActivity(DigitalPaperActivity.class, open).setup().get();
        waitUntil("the PDF to open", () -> find(paper.getWindow().getDecorView(), MuPDFReaderView.class) != null);
        // The issue date is today in yyyyMMdd, in the default time zone, so a run across midnight
        // can miss.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()),
                server.requests("/APIOriginalPDFListForPhone.ashx").get(0).param("date"));
        assertEquals("恩施日报", ((TextView) paper.findViewById(R.id.paper_name)).getText().toString());
        MuPDFReaderView reader = find(paper.getWindow().getDecorView(), MuPDFReaderView.class);
        assertEquals(3, reader.getAdapter().getCount());
        HorizontalListView columns = (HorizontalListView) paper.findViewById(R.id.news_column_listview);
        assertEquals("01版", columns.getAdapter().getItem(0));
        // Both plates are stored in the local database.
        assertEquals(2, CommonUtil.getLocalDb(RuntimeEnvironment.getApplication()).findAll(OriginalEntity.class).size());

        // the table of contents: tapping a story fetches its info and opens the detail
        final ListView contents = find(find(paper.getWindow().getDecorView(), DigitalViewMulu.class), ListView.class);
        waitUntil("the contents", () -> contents.getAdapter().getCount() == 1);
        contents.performItemClick(contents.getAdapter().getView(0, null, contents), 0, 0);
        waitUntil("the story detail", () -> shadowOf(paper).peekNextStartedActivity() != null);
        // The newsId comes from the story's NewURL, newsId=501.
        assertEquals("501", server.requests("/apinewsInfo.ashx").get(0).param("newsId"));
        Intent detail = shadowOf(paper).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        NewsEntity story = (NewsEntity) detail.getSerializableExtra("ServiceEntity");
        assertNotNull(story);
        assertEquals("春耕正忙", story.getTitle());
        // The detail's storyId is the info's id, 501.
        assertEquals("501", story.getStoryId());
    }
}
