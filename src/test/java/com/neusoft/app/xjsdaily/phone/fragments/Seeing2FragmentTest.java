package com.neusoft.app.xjsdaily.phone.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.StandInTest;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.activity.PrettyPicturesUpLoadActivity;
import com.neusoft.app.xjsdaily.phone.activity.TabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class Seeing2FragmentTest extends StandInTest {
    private final String SKIN = "/skin/see-" + System.nanoTime() + ".png"; // Glide keeps what it loaded in one run
    private final String DATA = "{\"users\":[{\"mobile\":\"13900000001\",\"password\":\"pw1\",\"nickName\":\"小李\"}],"
            + "\"routes\":{\"GET api.news.example/v3/api/backpic\":{\"code\":200,\"data\":{\"skinPictures\":\"https://img.news.example" + SKIN + "\"}}}}";

    /** Opens the app's tab screen on its Seeing (视听) tab, as a user's tap does. */
    public static Seeing2Fragment openSeeingTab() {
        // The tap on the Seeing tab shows the fragment tagged "tab_1".
        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        tab.findViewById(R.id.tab_seeing).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (Seeing2Fragment) tab.getSupportFragmentManager().findFragmentByTag("tab_1");
    }

    /** Swipes the Seeing tab to the given page (the swipe done, no frames drawn) and returns that page's fragment. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F page(Seeing2Fragment seeing, int index, Class<F> type) {
        ((ViewPager) seeing.getView().findViewById(R.id.vp)).setCurrentItem(index, false);
        // Idling attaches the chosen page's fragment before the search below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : seeing.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (F) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void showsItsFivePagesUnderTheSkinAndTheCameraAsksForLoginThenOffersPhotoUpload() throws Exception {
        startServer(DATA);
        Seeing2Fragment seeing = openSeeingTab();
        TabLayout tabs = seeing.getView().findViewById(R.id.tab);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(' ');
        }
        // Titles are joined with a trailing space after each, the last included.
        assertEquals("视频 直播 悦听 拍客 美图 ", titles.toString());
        waitUntil("the skin picture to load", () -> server.requests(SKIN).size() > 0);
        View screen = seeing.getView(); // the home tab, hidden, has a btn_search too
        assertTrue("the search button is on screen", heightOnScreen(screen, R.id.btn_search) > 0);
        assertTrue("the camera button is on screen", heightOnScreen(screen, R.id.btn_camera) > 0);
        assertTrue("the skin is on screen over the pages", heightOnScreen(screen, R.id.head_img2) > 0 && heightOnScreen(screen, R.id.vp) > 0);

        // With no login, the camera opens the login screen and not the sheet.
        seeing.getView().findViewById(R.id.btn_camera).performClick();
        assertEquals(MyLoginActivity.class.getName(),
                shadowOf(seeing.getActivity()).getNextStartedActivity().getComponent().getClassName());

        logIn("13900000001", "pw1");
        seeing.getView().findViewById(R.id.btn_camera).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        find(sheet.getWindow().getDecorView(), "美图上传").performClick();
        assertEquals(PrettyPicturesUpLoadActivity.class.getName(),
                shadowOf(seeing.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smallVideoUploadAsksForStorageThenOpensTheVideoPickerOrTheRecorder() throws Exception {
        startServer(DATA);
        logIn("13900000001", "pw1");
        Seeing2Fragment seeing = openSeeingTab();
        android.app.Activity tab = seeing.getActivity();
        String[] choice = {"小视频上传", "从本地读取"};
        // The first choice needs the camera tap to open the sheet. The second is picked from the
        // sheet the first one opened.
        for (String c : choice) {
            if (c.equals(choice[0])) {
                seeing.getView().findViewById(R.id.btn_camera).performClick();
            }
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), c).performClick();
        }
        // Without storage permission the choice asks for read access and opens no picker.
        assertEquals(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(tab).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(tab).getNextStartedActivity(); // the system's permission dialog

        // Both read and write are granted so the same two taps reach the picker.
        shadowOf(tab.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String c : choice) {
            if (c.equals(choice[0])) {
                seeing.getView().findViewById(R.id.btn_camera).performClick();
            }
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), c).performClick();
        }
        assertEquals(com.aliyun.svideo.editor.MediaActivity.class.getName(),
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        // Choosing 从本地读取 leaves the upload flag at "0".
        assertEquals("0", com.neusoft.app.xjsdaily.phone.utils.CommonUtil.getVideoUploadFlag(tab));

        // Storage is already granted here, so 拍摄 goes straight to the recorder.
        seeing.getView().findViewById(R.id.btn_camera).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "小视频上传").performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍摄").performClick();
        assertEquals(com.aliyun.demo.recorder.activity.AlivcSvideoRecordActivity.class.getName(),
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }
}
