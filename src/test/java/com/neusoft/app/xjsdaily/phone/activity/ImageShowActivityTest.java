package com.neusoft.app.xjsdaily.phone.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.utils.LocalCacheUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ImageShowActivityTest extends StandInTest {

    @Test
    public void showsTheTappedPictureOfTheSetAndSavesItToTheAlbum() throws Exception {
        // Only the second picture is served, because imgPosition 1 makes it the one shown and the
        // one the download button saves.
        startServer("{\"routes\":{\"GET img.news.example/p/2.png\":\"data:image/png;base64," + PNG + "\"}}");
        Application app = RuntimeEnvironment.getApplication();
        List<ImageEntity> images = new ArrayList<>();
        for (String u : new String[] {"https://img.news.example/p/1.png", "https://img.news.example/p/2.png",
                "https://img.news.example/p/3.png"}) {
            ImageEntity e = new ImageEntity();
            e.setImageUrl(u);
            images.add(e);
        }
        Bundle b = new Bundle();  // as NewsDetailXjsActivity's image_click sends them
        b.putSerializable("imgUrls", (Serializable) images);
        // The position is zero-based, so 1 picks the second of three, which the page counter shows
        // as "2/3".
        b.putInt("imgPosition", 1);
        ImageShowActivity a = Robolectric.buildActivity(ImageShowActivity.class,
                new Intent(app, ImageShowActivity.class).putExtras(b)).setup().get();
        assertEquals("2/3", ((TextView) a.findViewById(R.id.image_page_num)).getText().toString());

        assertTrue("the download button is on screen", heightOnScreen(a.getWindow().getDecorView(), R.id.image_download) > 0);
        a.findViewById(R.id.image_download).performClick();
        waitUntil("the saved toast", () -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // The file name is the MD5 name generator's output for the URL plus ".jpg", even though
        // the bytes are PNG; the bytes must come back unchanged.
        File saved = new File(LocalCacheUtil.getImagesDir(app),
                new Md5FileNameGenerator().generate("https://img.news.example/p/2.png") + ".jpg");
        assertArrayEquals(Base64.decode(PNG, Base64.DEFAULT), Files.readAllBytes(saved.toPath()));
        // The media-scanner request must be the first broadcast, so the album learns of the new
        // file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
