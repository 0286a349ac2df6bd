package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.fragments.PaikePersonNewFragment;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PaikewPersonageNewActivityTest extends StandInTest {
    /**
     * Author m2 owns one video here. The test adds a 美图 picture and a campaign entry, which makes
     * three works in all.
     */
    private static final String DATA = "{" + ItemPaikeActivityTest.USERS + ","
            + "\"materials\":{\"m2\":[{\"video_name\":\"硒茶采摘\",\"video_url\":\"https://media.news.example/s1.mp4\",\"createtime\":\"2026-05-02 10:00:00\",\"video_time\":30}]}}";

    /** The list of the author's tab of that type (0 videos, 1 pictures, 2 campaign entries). */
    private static ListView worksList(PaikewPersonageNewActivity page, int type) {
        // Fragments are matched by their "type" argument, not their position. The result is null
        // when no fragment of that type exists yet.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof PaikePersonNewFragment && f.getArguments().getInt("type") == type) {
                return f.getView().findViewById(R.id.paike_person_new_kjlv);
            }
        }
        return null;
    }

    @Test
    public void showsTheAuthorsWorksAndTheViewerFollowsAndUnfollowsThem() throws Exception {
        startServer(DATA);
        // The uploads are made while logged in as the author, so that they count among the
        // author's works below.
        logIn("13900000002", "pw2"); // the author enters a campaign with two pictures
        Intent campaign = new Intent(RuntimeEnvironment.getApplication(), PrettyPicturesUpLoadActivity.class).putExtra("type", 1)
                .putExtra("activity_id", "act9").putExtra("picMaxNum", "3").putExtra("uploadpicmaxsize", "5");
        PrettyPicturesUpLoadActivity entry = Robolectric.buildActivity(PrettyPicturesUpLoadActivity.class, campaign).setup().get();
        PrettyPicturesUpLoadActivityTest.pickPhotos(entry, 2); // two photos at once from the gallery, each named
        View form = entry.getWindow().getDecorView();
        layOutAtWindow(form);
        ImageView first = ((RecyclerView) entry.findViewById(R.id.pretty_rv)).getChildAt(0).findViewById(R.id.item_pretty_pic_im);
        waitUntil("the first photo's thumbnail", () -> first.getDrawable() != null);
        String[] names = {"江面", "峡谷"};
        // Each pass lays the window out again, because findViewByPosition only returns rows that
        // are laid out.
        for (int i = 0; i < 2; i++) { // scrolled to each photo's name field at the window, as a person does
            layOutAtWindow(form);
            View row = ((RecyclerView) entry.findViewById(R.id.pretty_rv)).getLayoutManager().findViewByPosition(i);
            assertTrue("photo " + (i + 1) + "'s row is laid out", row != null);
            EditText field = row.findViewById(R.id.item_prettey_et);
            // Passing true scrolls at once, so the field is on screen before text goes in.
            field.requestRectangleOnScreen(new android.graphics.Rect(0, 0, field.getWidth(), field.getHeight()), true);
            layOutAtWindow(form);
            assertTrue("photo " + (i + 1) + "'s name field is on screen", shownHeight(form, field) > 0);
            field.setText(names[i]);
        }
        ((EditText) entry.findViewById(R.id.editText4)).setText("清江日出");
        entry.findViewById(R.id.pretty_add_tv).performClick();
        waitUntil("the campaign entry", () -> entry.isFinishing());
        // Each picture's name goes to its own numbered field, in the order the photos were picked.
        assertEquals("江面", server.state().uploads().get(0).get("picture_name1").getAsString());
        assertEquals("峡谷", server.state().uploads().get(0).get("picture_name2").getAsString());
        PrettyPicturesUpLoadActivity atlas = Robolectric.buildActivity(PrettyPicturesUpLoadActivity.class).setup().get();
        PrettyPicturesUpLoadActivityTest.pickPhoto(atlas); // and a picture to the 美图 atlas
        ((EditText) atlas.findViewById(R.id.editText4)).setText("茶园晨雾");
        atlas.findViewById(R.id.pretty_add_tv).performClick();
        waitUntil("the 美图 upload", () -> atlas.isFinishing());
        // The follow and unfollow below act for this second user.
        logIn("13900000001", "pw1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaikewPersonageNewActivity.class)
                .putExtra("id", "m2").putExtra("type", 0);
        PaikewPersonageNewActivity page;
        // Holding the server state's lock through setup keeps the server's answers back until
        // after the first frame.
        synchronized (server.state()) { // answers come after the first frame, as a real network's do
            page = Robolectric.buildActivity(PaikewPersonageNewActivity.class, intent).setup().get();
        }
        TextView name = page.findViewById(R.id.tv_name);
        waitUntil("the author's page", () -> "茶农老张".equals(name.getText().toString()));
        // The 3 counts the material video, the 美图 picture and the campaign entry.
        assertEquals("a video, the 美图 picture and the campaign entry", "3", ((TextView) page.findViewById(R.id.tv_works)).getText().toString());
        assertEquals("0", ((TextView) page.findViewById(R.id.tv_fans)).getText().toString());
        ListView list = worksList(page, 0);
        waitUntil("the author's videos", () -> list.getAdapter().getCount() == 3);
        assertTrue("the author's works are on screen", heightOnScreen(page.getWindow().getDecorView(), R.id.tv_Personage_vp) > 0);

        View follow = page.findViewById(R.id.iv_attention);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertTrue("the follow button is on screen", heightOnScreen(page.getWindow().getDecorView(), R.id.iv_attention) > 0);
        follow.performClick();
        // The follow state is mirrored in the "love" preference: "1" after following and "0" after
        // unfollowing. The server's follow list changes in step.
        waitUntil("the follow", () -> "1".equals(SharedPreferenceTools.getString(page, "love")));
        assertTrue(server.state().follows("m1").contains("m2"));
        follow.performClick();
        waitUntil("the unfollow", () -> "0".equals(SharedPreferenceTools.getString(page, "love")));
        assertTrue(server.state().follows("m1").isEmpty());

        assertEquals("美图", ((TextView) page.findViewById(R.id.paike_tv2)).getText().toString());
        assertTrue("the 美图 tab is on screen", heightOnScreen(page.getWindow().getDecorView(), R.id.paike_tv2) > 0);
        page.findViewById(R.id.paike_tv2).performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) page.findViewById(R.id.tv_Personage_vp)).getCurrentItem());
        // uploads holds the uploads in the order they were made: index 0 is the campaign entry and
        // index 1 the 美图 picture.
        showsTheWorkWithItsPicture(page, 1, server.state().uploads().get(1));

        page.findViewById(R.id.paike_tv3).performClick(); // 活动: the campaign picture opens in the picture viewer
        ListView campaignList = showsTheWorkWithItsPicture(page, 2, server.state().uploads().get(0));
        // Tapping the work's row opens the picture viewer with the entry's pictures.
        campaignList.getAdapter().getView(1, null, campaignList).performClick();
        Intent viewer = shadowOf(page).getNextStartedActivity();
        assertEquals(XjsImagePageActivity.class.getName(), viewer.getComponent().getClassName());
        NewsXjsBaseEntity pictures = (NewsXjsBaseEntity) viewer.getSerializableExtra(XjsImagePageActivity.class.getName());
        assertEquals("清江日出", pictures.getTitle());
        // The viewer gets the uploaded picture's address unchanged as the first article's pic0.
        assertEquals(server.state().uploads().get(0).get("picture_url1").getAsString(), pictures.getArticle().get(0).getPic0());
        assertTrue("the picture's address is on the stand-in", pictures.getArticle().get(0).getPic0().startsWith("https://cms.newsapp.example/uploads/"));
        XjsImagePageActivity gallery = Robolectric.buildActivity(XjsImagePageActivity.class, viewer).setup().get();
        // "/2" shows the viewer holds both campaign pictures, and the title shows the first
        // picture's name.
        waitUntil("both pictures", () -> "/2".equals(((TextView) gallery.findViewById(R.id.image_page_num_right)).getText().toString()));
        assertEquals("江面", ((TextView) gallery.findViewById(R.id.title)).getText().toString());
        waitUntil("the first picture, loaded from the stand-in", () -> ((ImageView) gallery.findViewById(R.id.image_news)).getDrawable() != null);
    }

    /** Brings the works pager to page tab (its smooth scroll moves as the window draws) and checks the page's row shows whole,
     *  with the upload's picture loaded from the stand-in at a real height; returns the page's list. */
    private ListView showsTheWorkWithItsPicture(PaikewPersonageNewActivity page, int tab, JsonObject upload) throws Exception {
        View screen = page.getWindow().getDecorView();
        ViewPager pager = page.findViewById(R.id.tv_Personage_vp);
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Each draw moves the smooth scroll on. The wait ends when scrollX equals tab × pager
        // width, so tab 2 on a 480-wide pager needs 960.
        waitUntil("page " + tab + " scrolled in, as the window draws", () -> { screen.draw(frame); return pager.getScrollX() == tab * pager.getWidth(); });
        ListView list = worksList(page, tab);
        waitUntil("the author's work on page " + tab, () -> list.getAdapter().getCount() == 3);
        layOutAtWindow(screen);
        ImageView picture = list.getChildAt(1).findViewById(R.id.iv_icon);
        String url = upload.get("picture_url1").getAsString();
        // Only a BitmapDrawable counts here. The placeholder is also a drawable and would pass a
        // plain null check.
        waitUntil("the picture from the stand-in", () -> picture.getDrawable() instanceof BitmapDrawable); // the placeholder is a shape
        layOutAtWindow(screen);
        // A height of at least 100 rules out a collapsed image. The request check proves the image
        // was fetched from the uploads path.
        assertTrue("the row of page " + tab + " shows whole, with the picture the stand-in served at a real height", picture.getHeight() >= 100
                && showsWhole(screen, picture) && showsWhole(screen, list.getChildAt(1)) && !server.requests(url.substring(url.indexOf("/uploads/"))).isEmpty());
        return list;
    }
}
