package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class ProductProposalActivityTest extends StandInTest {
    /**
     * Four feedback types, which must fill two rows on screen.
     */
    private static final String DATA = "{\"users\":[{\"mobile\":\"13900000012\",\"password\":\"pw1234\"}],"
            + "\"routes\":{\"GET api.newsapp.example/v3/api/feedback_type\":{\"code\":200,\"data\":["
            + "{\"id\":\"1\",\"name\":\"功能建议\"},{\"id\":\"2\",\"name\":\"内容问题\"},{\"id\":\"3\",\"name\":\"闪退卡顿\"},{\"id\":\"4\",\"name\":\"其他\"}]}}}";

    private static File photo() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void sendsTheChosenTypeTextAndPicture() throws Exception {
        startServer(DATA);
        logIn("13900000012", "pw1234");
        ProductProposalActivity page = Robolectric.buildActivity(ProductProposalActivity.class, new Intent()).setup().get();
        RecyclerView types = page.findViewById(R.id.product_rv);
        waitUntil("the feedback types", () -> types.getAdapter().getItemCount() == 4);
        assertEquals("both rows of types are on screen", 4, rowsOnScreen(page.getWindow().getDecorView(), R.id.product_rv));
        // A fixed 600×400 layout makes sure the second row's holder exists before it is fetched.
        types.measure(0, 0);
        types.layout(0, 0, 600, 400);
        RecyclerView.ViewHolder second = types.findViewHolderForAdapterPosition(1);
        TextView name = second.itemView.findViewById(R.id.textView26);
        assertEquals("内容问题", name.getText().toString());
        // The chosen type must turn to white text on a red band.
        tap(types, name);
        waitUntil("the chosen type's name in white", () -> name.getCurrentTextColor() == android.graphics.Color.WHITE);
        assertEquals("on its red band", 0xFFBF311F, ((android.graphics.drawable.ColorDrawable) ((android.view.View) name.getParent()).getBackground()).getColor());

        page.onClick("edit"); // 相册选择
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        EditText opinion = page.findViewById(R.id.product_opinion_et);
        // 300 copies of one character fill the box to its limit. A 301st typed at the end must be
        // dropped, leaving the count at 300/300 and the cursor at 300.
        opinion.setText(new String(new char[300]).replace('\0', '字'));
        opinion.setSelection(300);
        opinion.getText().insert(300, "多");   // one past the limit, typed at the end
        assertEquals("300/300", ((TextView) page.findViewById(R.id.product_proposal_count_tv)).getText().toString());
        assertEquals(300, opinion.getSelectionStart());
        opinion.setText("夜间模式下字太暗");
        ((EditText) page.findViewById(R.id.product_contact_information_et)).setText("13900000012");
        page.findViewById(R.id.product_commit).performClick();

        waitUntil("the feedback", () -> server.state().feedbacks().size() == 1);
        JsonObject sent = server.state().feedbacks().get(0);
        assertEquals("夜间模式下字太暗", sent.get("question").getAsString());
        assertEquals("1", sent.get("type").getAsString());
        // The contact number goes out as "content" and the opinion text as "question".
        assertEquals("13900000012", sent.get("content").getAsString());
        assertTrue(sent.get("attach_urls").toString().contains("/uploads/feedback/"));
        // Exactly one picture upload, whose path must appear in attach_urls.
        assertEquals(1, server.requests("/v3/api/feedback/upload_pic").size());
        waitUntil("the page to close", page::isFinishing);
    }
}
