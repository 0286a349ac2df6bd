package com.neusoft.app.xjsdaily.phone.xjs_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.fragments.Seeing2Fragment;
import com.neusoft.app.xjsdaily.phone.fragments.Seeing2FragmentTest;
import com.neusoft.app.xjsdaily.phone.fragments.seeing_fragment.VideoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VideoCompilationsActivityTest extends StandInTest {
    /**
     * The video column holds two videos. Only v1 has a time and a created date.
     */
    private static final String DATA = "{\"articles\":{\"ce9d6364012b42919b69521327e92036\":["
            + "{\"id\":\"v1\",\"type\":\"2\",\"title\":\"大峡谷云海\",\"source\":\"恩施台\",\"created_at\":\"2026-05-01 09:00:00\","
            + "\"video_url\":\"https://media.news.example/v1.mp4\",\"video_time\":\"01:20\"},"
            + "{\"id\":\"v2\",\"type\":\"2\",\"title\":\"土家摆手舞\",\"source\":\"利川台\",\"video_url\":\"https://media.news.example/v2.mp4\"}]}}";

    @Test
    public void theVideoPageListsTheVideoColumnAndATapOpensTheVideoWithItsDetails() throws Exception {
        startServer(DATA);
        Seeing2Fragment seeing = Seeing2FragmentTest.openSeeingTab();
        VideoFragment videos = Seeing2FragmentTest.page(seeing, 0, VideoFragment.class);
        ListView list = videos.getView().findViewById(R.id.list_view);
        // Two videos give 4 adapter entries. With v2 at position 2, one entry sits before the
        // videos.
        waitUntil("the video list", () -> list.getAdapter().getCount() == 4);
        // The list is asked for by the same column id the data is keyed on.
        assertEquals("ce9d6364012b42919b69521327e92036", server.requests("/v3/api/articles").get(0).param("column_id"));

        list.performItemClick(null, 2, 0);
        Intent open = shadowOf(seeing.getActivity()).getNextStartedActivity();
        assertEquals(VideoCompilationsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("v2", open.getStringExtra("id"));

        VideoCompilationsActivity detail = Robolectric.buildActivity(VideoCompilationsActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.tv_news_title);
        waitUntil("the video's details", () -> "土家摆手舞".equals(title.getText().toString()));
        // The source shows with a 来源: prefix.
        assertEquals("来源:利川台", ((TextView) detail.findViewById(R.id.video_ly_tv)).getText().toString());
        for (int shown : new int[] {R.id.jz_video, R.id.tv_news_title, R.id.recycle_view, R.id.ll_input}) {
            assertTrue("the video, its title, its list and the comment bar are on screen",
                    heightOnScreen(detail.getWindow().getDecorView(), shown) > 0);
        }
    }
}
