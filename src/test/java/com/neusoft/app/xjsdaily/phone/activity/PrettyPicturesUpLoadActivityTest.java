/*
 * Exercises the photo upload screen in two modes: the plain gallery upload, and the campaign entry
 * mode chosen by the type extra. The static pickPhoto and pickPhotos helpers drive the screen's
 * own picker sheet and answer its gallery request with a real PNG written to the cache, so other
 * screens' cases can reuse them. Each case starts the local server from DATA, may log in, picks a
 * photo, fills the title and taps upload, then reads the server's recorded uploads and requests.
 * The order matters: the photo and the login come before the upload tap, and repeated taps are
 * spaced past the screen's one-second guard.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class PrettyPicturesUpLoadActivityTest extends StandInTest {
    /**
     * Wraps the user records shared with ItemPaikeActivityTest in one JSON object, so that logIn
     * below has an account to match.
     */
    private static final String DATA = "{" + ItemPaikeActivityTest.USERS + "}";

    /** Picks a photo from the gallery through the screen's own picker (its TakePhoto "相册选择"). */
    public static void pickPhoto(Activity screen) throws Exception {
        // Same as pickPhotos with a count of one, so the photo arrives as the result's data URI.
        pickPhotos(screen, 1);
    }

    /** Picks photos from the gallery through the screen's own picker: one as the picked data, more at once as the gallery's clip data. */
    public static void pickPhotos(Activity screen, int count) throws Exception {
        // The empty-image button opens the source sheet, and the gallery choice is found in it by
        // its visible text.
        screen.findViewById(R.id.pretty_img_null).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        find(sheet.getWindow().getDecorView(), "相册选择").performClick();
        // Kept because receiveResult must be handed the very intent that was started for a result.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The same launch is also queued as a plain started activity. Popping it here keeps later
        // getNextStartedActivity checks, such as the login screen and the empty check after a
        // campaign entry, from seeing the gallery.
        shadowOf(screen).getNextStartedActivity(); // the gallery, answered below
        // A real 40 by 30 PNG, so that decoding and the thumbnail have actual image bytes to work
        // with.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tea.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picked = new Intent();
        // One photo goes as the data URI, and several go as clip data with the same file repeated.
        // For count 3, newRawUri makes the first item and the loop adds items for i = 1 and 2,
        // three in all.
        if (count == 1) {
            picked.setData(Uri.fromFile(photo));
        } else {
            picked.setClipData(ClipData.newRawUri("", Uri.fromFile(photo)));
            for (int i = 1; i < count; i++) {
                picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(photo)));
            }
        }
        // Delivers the result as if the gallery had returned RESULT_OK.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
    }

    @Test
    public void aLoggedInUserUploadsAPickedPhotoWithATitleToTheGallery() throws Exception {
        startServer(DATA);
        // Logged in before the screen is built, and the upload's member_id comes from this
        // account.
        logIn("13900000001", "pw1");
        PrettyPicturesUpLoadActivity screen = Robolectric.buildActivity(PrettyPicturesUpLoadActivity.class).setup().get();
        assertTrue("the add-photo button is on screen with the title field", heightOnScreen(screen.getWindow().getDecorView(), R.id.pretty_img_null) > 0
                && heightOnScreen(screen.getWindow().getDecorView(), R.id.editText4) > 0);
        pickPhoto(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pretty_rv).getVisibility());
        assertEquals("the picked photo is on screen", 1, rowsOnScreen(screen.getWindow().getDecorView(), R.id.pretty_rv));
        ImageView thumbnail = ((RecyclerView) screen.findViewById(R.id.pretty_rv)).getChildAt(0).findViewById(R.id.item_pretty_pic_im);
        // The thumbnail loads asynchronously, so it is awaited rather than checked at once.
        waitUntil("the photo's thumbnail", () -> thumbnail.getDrawable() != null);
        View page = screen.getWindow().getDecorView();
        View upload = screen.findViewById(R.id.pretty_add_tv);
        layOutAtWindow(page); // and scrolled to the upload button, as a person does
        // Asks the scrolling parents to bring the whole upload button into view, as a person
        // scrolling down would.
        upload.requestRectangleOnScreen(new android.graphics.Rect(0, 0, upload.getWidth(), upload.getHeight()), true);
        assertTrue("the upload button is on screen below the photo", heightOnScreen(page, R.id.pretty_add_tv) > 0);
        ((EditText) screen.findViewById(R.id.editText4)).setText("采茶的春天");
        screen.findViewById(R.id.pretty_add_tv).performClick();
        waitUntil("the upload", () -> screen.isFinishing());
        List<JsonObject> uploads = server.state().uploads();
        // Exactly one upload, carrying the typed title and the logged-in member's id.
        assertEquals(1, uploads.size());
        assertEquals("采茶的春天", uploads.get(0).get("title").getAsString());
        assertEquals("m1", uploads.get(0).get("member_id").getAsString());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The atlas upload is checked by the host it went to, as well as by its path.
        assertEquals("api.atlas.example", server.requests("/v3/api/atlasmaterial").get(0).host);
    }

    @Test
    public void uploadNeedsALoginAndATitleAndACampaignWithoutACertificateForTheUserSaysSo() throws Exception {
        startServer(DATA);
        PrettyPicturesUpLoadActivity screen = Robolectric.buildActivity(PrettyPicturesUpLoadActivity.class).setup().get();
        pickPhoto(screen);
        screen.findViewById(R.id.pretty_add_tv).performClick();
        // Tapped while logged out, so the login screen is started.
        assertEquals(MyLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        logIn("13900000001", "pw1");
        Thread.sleep(1100); // a second tap within a second is ignored
        screen.findViewById(R.id.pretty_add_tv).performClick();
        // With a login but an empty title, the screen only warns, and the zero request count shows
        // that nothing was uploaded.
        waitUntil("the title warning", () -> "请输入标题".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.requests("/v3/api/atlasmaterial").size());

        // Type 1 switches the screen to campaign entry. The other extras are passed as strings,
        // and hascertificate 1 makes the screen look up a certificate after the entry is sent.
        Intent campaign = new Intent(RuntimeEnvironment.getApplication(), PrettyPicturesUpLoadActivity.class).putExtra("type", 1)
                .putExtra("activity_id", "act9").putExtra("hascertificate", "1").putExtra("picMaxNum", "3")
                .putExtra("uploadpicmaxsize", "5");
        PrettyPicturesUpLoadActivity entry = Robolectric.buildActivity(PrettyPicturesUpLoadActivity.class, campaign).setup().get();
        assertEquals("征集上传", ((TextView) entry.findViewById(R.id.prtty_title)).getText().toString());
        pickPhoto(entry);
        ((EditText) entry.findViewById(R.id.editText4)).setText("清江日出");
        entry.findViewById(R.id.pretty_add_tv).performClick();
        // Finishing shows the entry went through. The certificate lookup that follows finds none,
        // so a toast says so and no further screen starts.
        waitUntil("the campaign entry", () -> entry.isFinishing());
        assertEquals("该活动没有证书", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(entry).getNextStartedActivity());
        // The activity id is the last path segment of the certificate request.
        assertEquals("act9", server.requests("/article/certificate/act9").get(0).path.substring("/xjs-cms/api/article/certificate/".length()));
    }

    @Test
    public void aCampaignWithoutAPictureSizeLimitGetsThePickedPhoto() throws Exception {
        startServer(DATA);
        logIn("13900000001", "pw1");
        // Neither uploadpicmaxsize nor hascertificate is given here, and the entry must still
        // carry the picked photo.
        Intent campaign = new Intent(RuntimeEnvironment.getApplication(), PrettyPicturesUpLoadActivity.class).putExtra("type", 1)
                .putExtra("activity_id", "act9").putExtra("picMaxNum", "3");
        PrettyPicturesUpLoadActivity entry = Robolectric.buildActivity(PrettyPicturesUpLoadActivity.class, campaign).setup().get();
        pickPhoto(entry);
        ((EditText) entry.findViewById(R.id.editText4)).setText("清江日出");
        entry.findViewById(R.id.pretty_add_tv).performClick();
        waitUntil("the campaign entry", () -> entry.isFinishing());
        JsonObject upload = server.state().uploads().get(0);
        assertEquals("act9", upload.get("activity_id").getAsString());
        // picture_url1 is the field that the first picture is sent in.
        assertTrue("the picked photo went with the entry", upload.has("picture_url1"));
    }
}
