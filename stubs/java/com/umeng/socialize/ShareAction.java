// Stand-in for UMeng share SDK (com.umeng.socialize) ShareAction, written from this app's callers
// (6.x builder plus the old 5.x with* methods). Nothing is sent anywhere: each share() is recorded in
// getSharedItems() and the listener gets onStart + onResult. open() records the board; a test picks a
// platform on it with clickPlatform(...).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ShareAction {

    /** What one share() carried. */
    public static class SharedItem {
        public final SHARE_MEDIA platform;
        public final String title;
        public final String text;
        public final String targetUrl;
        public final UMImage media;

        SharedItem(SHARE_MEDIA platform, String title, String text, String targetUrl, UMImage media) {
            this.platform = platform;
            this.title = title;
            this.text = text;
            this.targetUrl = targetUrl;
            this.media = media;
        }

        @Override
        public String toString() {
            return "SharedItem[" + platform + ", title=" + title + ", text=" + text + ", url=" + targetUrl
                    + ", media=" + media + "]";
        }
    }

    private static final List<SharedItem> sharedItems = new ArrayList<SharedItem>();
    private static ShareAction openedBoard;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String title;
    private String text;
    private String targetUrl;
    private UMImage media;
    private UMShareListener callback;
    private List<SHARE_MEDIA> displayList = new ArrayList<SHARE_MEDIA>();
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list == null ? new ArrayList<SHARE_MEDIA>() : new ArrayList<SHARE_MEDIA>(Arrays.asList(list));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    /** Shows the share board: here only remembered, see {@link #getOpenedBoard()}. */
    public void open() {
        synchronized (ShareAction.class) {
            openedBoard = this;
        }
    }

    public void close() {
        synchronized (ShareAction.class) {
            if (openedBoard == this) {
                openedBoard = null;
            }
        }
    }

    public List<SHARE_MEDIA> getDisplayList() {
        return Collections.unmodifiableList(displayList);
    }

    /** For tests: a tap on {@code p} in this board. Returns false if p is not on the board. */
    public boolean clickPlatform(SHARE_MEDIA p) {
        if (!displayList.contains(p)) {
            return false;
        }
        close();
        if (boardListener != null) {
            boardListener.onclick(new SnsPlatform(p), p);
        } else {
            new ShareAction(activity).setPlatform(p).withTitle(title).withText(text).withTargetUrl(targetUrl)
                    .withMedia(media).setCallback(callback).share();
        }
        return true;
    }

    public void share() {
        final SHARE_MEDIA p = platform;
        final UMShareListener l = callback;
        if (p == null) {
            if (l != null) {
                UMShareAPI.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        l.onError(null, new Throwable("no share platform set"));
                    }
                });
            }
            return;
        }
        synchronized (ShareAction.class) {
            sharedItems.add(new SharedItem(p, title, text, targetUrl, media));
        }
        if (l != null) {
            UMShareAPI.runOnMain(new Runnable() {
                @Override
                public void run() {
                    l.onStart(p);
                    l.onResult(p);
                }
            });
        }
    }

    /** For tests: everything shared so far, oldest first. */
    public static synchronized List<SharedItem> getSharedItems() {
        return new ArrayList<SharedItem>(sharedItems);
    }

    /** For tests: the board last opened and not yet closed/clicked, or null. */
    public static synchronized ShareAction getOpenedBoard() {
        return openedBoard;
    }

    public static synchronized void reset() {
        sharedItems.clear();
        openedBoard = null;
    }
}
