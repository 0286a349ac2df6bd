package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Test;
import org.robolectric.Robolectric;

import okhttp3.Call;

public class FollowAndFansActivityTest extends StandInTest {
    /**
     * Two members, of whom the second is the one followed.
     */
    private static final String DATA = "{\"users\":[{\"mobile\":\"13900000014\",\"password\":\"pw1234\"},"
            + "{\"mobile\":\"13900000015\",\"password\":\"pw1234\",\"nickName\":\"峡谷行者\"}]}";

    /** Follows a member as the works page does (GET /v3/api/followMember/1). */
    private void follow(UserInfoXjsEntity me, String other) throws Exception {
        // Either callback sets the flag, so a failed follow ends the wait too. The count check
        // below then fails instead.
        boolean[] done = new boolean[1];
        OkHttpUtils.get().url("https://api.news.example/v3/api/followMember/1").addParams("token", me.getToken())
                .addParams("otheruserid", other).build().execute(new StringCallback() {
                    public void onError(Call call, Exception e, int id) {
                        done[0] = true;
                    }

                    public void onResponse(String response, int id) {
                        done[0] = true;
                    }
                });
        waitUntil("the follow", () -> done[0]);
    }

    @Test
    public void theMyPageCountLeadsToTheMembersIFollow() throws Exception {
        startServer(DATA);
        // The member id comes from the server state, so it is read from the second user rather
        // than written here.
        String other = server.state().users().get(1).get("id").getAsString();
        UserInfoXjsEntity me = logIn("13900000014", "pw1234");
        follow(me, other);

        TabActivity tabs = Robolectric.buildActivity(TabActivity.class, new Intent()).setup().get();
        tabs.findViewById(R.id.tab_my).performClick();
        // Idling runs the tab switch so the my page starts its loads before the count is waited
        // for.
        shadowOf(Looper.getMainLooper()).idle();
        TextView following = tabs.findViewById(R.id.tv_attention);
        // The following count shows the single follow made above.
        waitUntil("the follow count", () -> "1".equals(following.getText().toString()));
        following.performClick();
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        assertEquals(FollowAndFansActivity.class.getName(), intent.getComponent().getClassName());

        FollowAndFansActivity page = Robolectric.buildActivity(FollowAndFansActivity.class, intent).setup().get();
        assertEquals("我的关注", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        ListView list = page.findViewById(R.id.listView);
        waitUntil("the members", () -> list.getAdapter().getCount() == 1);
        // A null view is passed; the one followed member is at position 0.
        list.performItemClick(null, 0, 0);
        Intent works = shadowOf(page).getNextStartedActivity();
        assertEquals(PaikewPersonageNewActivity.class.getName(), works.getComponent().getClassName());
        // The works page is given the followed member's id.
        assertEquals(other, works.getStringExtra("id"));
    }
}
