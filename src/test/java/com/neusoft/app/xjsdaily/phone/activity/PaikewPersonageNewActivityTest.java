package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.fragments.PaikePersonNewFragment;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PaikewPersonageNewActivityTest extends StandInTest {
    private static final String DATA = "{" + ItemPaikeActivityTest.USERS + ","
            + "\"materials\":{\"m2\":[{\"video_name\":\"硒茶采摘\",\"video_url\":\"https://media.news.example/s1.mp4\",\"createtime\":\"2026-05-02 10:00:00\",\"video_time\":30}]}}";

    @Test
    public void showsTheAuthorsWorksAndTheViewerFollowsAndUnfollowsThem() throws Exception {
        startServer(DATA);
        logIn("13900000001", "pw1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaikewPersonageNewActivity.class)
                .putExtra("id", "m2").putExtra("type", 0);
        PaikewPersonageNewActivity page;
        synchronized (server.state()) { // answers come after the first frame, as a real network's do
            page = Robolectric.buildActivity(PaikewPersonageNewActivity.class, intent).setup().get();
        }
        TextView name = page.findViewById(R.id.tv_name);
        waitUntil("the author's page", () -> "茶农老张".equals(name.getText().toString()));
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_works)).getText().toString());
        assertEquals("0", ((TextView) page.findViewById(R.id.tv_fans)).getText().toString());
        PaikePersonNewFragment works = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof PaikePersonNewFragment && f.getArguments().getInt("type") == 0) {
                works = (PaikePersonNewFragment) f;
            }
        }
        ListView list = works.getView().findViewById(R.id.paike_person_new_kjlv);
        waitUntil("the author's videos", () -> list.getAdapter().getCount() == 3);
        assertTrue("the author's works are on screen", heightOnScreen(page.getWindow().getDecorView(), R.id.tv_Personage_vp) > 0);

        View follow = page.findViewById(R.id.iv_attention);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertTrue("the follow button is on screen", heightOnScreen(page.getWindow().getDecorView(), R.id.iv_attention) > 0);
        follow.performClick();
        waitUntil("the follow", () -> "1".equals(SharedPreferenceTools.getUser(page, "love")));
        assertTrue(server.state().follows("m1").contains("m2"));
        follow.performClick();
        waitUntil("the unfollow", () -> "0".equals(SharedPreferenceTools.getUser(page, "love")));
        assertTrue(server.state().follows("m1").isEmpty());

        assertEquals("美图", ((TextView) page.findViewById(R.id.paike_tv2)).getText().toString());
        assertTrue("the 美图 tab is on screen", heightOnScreen(page.getWindow().getDecorView(), R.id.paike_tv2) > 0);
        page.findViewById(R.id.paike_tv2).performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) page.findViewById(R.id.tv_Personage_vp)).getCurrentItem());
    }
}
