package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The comment screen opened with a story entity: a comment sent from its dialog is stored against
 * that story.
 */
public class NewsCommentActivity2Test extends StandInTest {

    @Test
    public void commitsAWidgetCommentOnTheStory() throws Exception {
        // No users are seeded; the comment is tied to the device's machine id.
        startServer("{}");
        Application app = RuntimeEnvironment.getApplication();
        NewsEntity story = new NewsEntity();  // as NewsDetailActivity / TopicActivity send it
        story.setStoryId("s100");
        story.setTitle("州城夜景提升工程完工");
        NewsCommentActivity2 a = Robolectric.buildActivity(NewsCommentActivity2.class,
                new Intent(app, NewsCommentActivity2.class).putExtra("ServiceEntity", story)).setup().get();

        a.findViewById(R.id.comment_content).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's first content child holds the text field at index 0 and the send button at
        // index 1, and the steps below rely on that order.
        ViewGroup box = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) box.getChildAt(0)).setText("夜景真好看");
        box.getChildAt(1).performClick();
        waitUntil("the answer", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first stored comment is the one just sent.
        JsonObject c = server.state().comments().get(0);
        assertEquals("s100", c.get("articleid").getAsString());
        assertEquals("夜景真好看", c.get("comment").getAsString());
        assertEquals(CommonUtil.getMachineId(app), c.getAsJsonObject("user").get("uid").getAsString());
        assertTrue("the back icon is on screen", heightOnScreen(a.getWindow().getDecorView(), R.id.btn_return) > 0);
    }
}
