package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.fragments.Seeing2Fragment;
import com.neusoft.app.xjsdaily.phone.fragments.Seeing2FragmentTest;
import com.neusoft.app.xjsdaily.phone.fragments.seeing_fragment.PrettyPicturesFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class XjsImagePageActivityTest extends StandInTest {
    /**
     * One column holds a text story p0 and a picture story p1 with two attachments. The gallery
     * count and caption below come from p1.
     */
    private static final String DATA = "{\"articles\":{\"ad3f17a02dfe46b182ee1963335e0451\":["
            + "{\"id\":\"p0\",\"type\":\"0\",\"title\":\"一篇文字稿\",\"created_at\":\"2026-05-02 08:00:00\"},"
            + "{\"id\":\"p1\",\"type\":\"1\",\"title\":\"腾龙洞秋色\",\"source\":\"恩施日报\",\"created_at\":\"2026-05-01 08:00:00\","
            + "\"originalauthor\":\"王摄影\",\"attachment\":["
            + "{\"attPathUrl\":\"https://img.news.example/p1a.jpg\",\"content\":\"洞口的瀑布\"},"
            + "{\"attPathUrl\":\"https://img.news.example/p1b.jpg\",\"content\":\"洞内的灯光\"}]}]}}";

    @Test
    public void thePicturesPageOpensAGalleryShowingEachPictureWithItsCaption() throws Exception {
        startServer(DATA);
        Seeing2Fragment seeing = Seeing2FragmentTest.openSeeingTab();
        // Page 4 of the seeing tab is the pictures page.
        PrettyPicturesFragment pictures = Seeing2FragmentTest.page(seeing, 4, PrettyPicturesFragment.class);
        ListView list = pictures.getView().findViewById(R.id.list_view);
        // The list count of 4 and the click position 2 follow from this DATA. If DATA changes,
        // they must change with it.
        waitUntil("the gallery list", () -> list.getAdapter().getCount() == 4);
        list.performItemClick(null, 2, 0);
        Intent open = shadowOf(seeing.getActivity()).getNextStartedActivity();
        assertEquals(XjsImagePageActivity.class.getName(), open.getComponent().getClassName());
        // The entity travels under XjsImagePageActivity's class name as the extra key.
        assertEquals("p1", ((NewsXjsBaseEntity) open.getSerializableExtra(XjsImagePageActivity.class.getName())).getId());

        XjsImagePageActivity gallery = Robolectric.buildActivity(XjsImagePageActivity.class, open).setup().get();
        TextView count = gallery.findViewById(R.id.image_page_num_right);
        // "/2" counts p1's two attachments, and the first attachment's caption becomes the title.
        waitUntil("the gallery", () -> "/2".equals(count.getText().toString()));
        assertEquals("洞口的瀑布", ((TextView) gallery.findViewById(R.id.title)).getText().toString());
        // The originalauthor field is shown after the 作者: prefix.
        assertEquals("作者:王摄影", ((TextView) gallery.findViewById(R.id.tj_originalauthor)).getText().toString());
        assertTrue("the comment entry is on screen with the pictures", heightOnScreen(gallery.getWindow().getDecorView(), R.id.ll_input) > 0
                && heightOnScreen(gallery.getWindow().getDecorView(), R.id.image_pager) > 0);
    }
}
