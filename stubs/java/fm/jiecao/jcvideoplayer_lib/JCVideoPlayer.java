// Stand-in for the customised jiecao video player (fm.jiecao.jcvideoplayer_lib) this app was built with, written
// from this app's callers. The media device is not rebuilt: a player keeps the url/screen/objects it was set up
// with, tracks its state (normal/playing/pause/complete) on the calls and clicks it gets, reports them to the
// JCUserAction listener and the VideoPalyerCallback, and draws nothing but its child views.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener {

    public static boolean ACTION_BAR_EXIST = true;
    public static boolean TOOL_BAR_EXIST = true;

    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_LAYOUT_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    public static final int SCREEN_WINDOW_TINY = 3;

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;

    protected static JCUserAction JC_USER_EVENT;

    /** Pauses the playing video when another app takes the audio focus for a while, stops it when for good. */
    public static AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        releaseAllVideos();
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        JCVideoPlayer current = JCVideoPlayerManager.getCurrentJcvd();
                        if (current != null) {
                            // Only the player's state changes here; the library's own listener
                            // also pauses its media player on a transient focus loss.
                            current.onStatePause();
                        }
                    }
                }
            };

    public int currentState;
    public int currentScreen;
    public String url;
    public Object[] objects;
    public ImageView startButton;
    protected VideoPalyerCallback callback;

    public JCVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** Builds the child views; subclasses add theirs (their fields are set here, before their initialisers). */
    public void init(Context context) {
        currentState = CURRENT_STATE_NORMAL;
        currentScreen = -1;
        url = "";
        objects = new Object[0];
        setBackgroundColor(Color.BLACK);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(this);
        int size = dp(48);
        addView(startButton, new LayoutParams(size, size, Gravity.CENTER));
    }

    /**
     * @return false when the player already holds this url (nothing changes), true when it took the new one
     */
    public boolean setUp(String url, int screen, Object... objects) {
        if (!TextUtils.isEmpty(this.url) && TextUtils.equals(this.url, url)) {
            return false;
        }
        if (isCurrentJcvd()) {
            // 当前播放的视频被换掉了
            JCVideoPlayerManager.completeAll();
        }
        this.url = url;
        this.objects = objects == null ? new Object[0] : objects;
        this.currentScreen = screen;
        setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setCallback(VideoPalyerCallback callback) {
        this.callback = callback;
    }

    public static void setJcUserAction(JCUserAction jcUserEvent) {
        JC_USER_EVENT = jcUserEvent;
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            if (currentState == CURRENT_STATE_PLAYING) {
                onEvent(JCUserAction.ON_CLICK_PAUSE);
                setUiWitStateAndScreen(CURRENT_STATE_PAUSE);
            } else {
                onPlayVideo();
            }
        }
    }

    /** Starts the video it was set up with (resumes it when paused); the other player that played is stopped. */
    public void onPlayVideo() {
        if (TextUtils.isEmpty(url) || currentState == CURRENT_STATE_PLAYING) {
            return;
        }
        if (currentState == CURRENT_STATE_PAUSE && isCurrentJcvd()) {
            onEvent(JCUserAction.ON_CLICK_RESUME);
            setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
        } else {
            int type = currentState == CURRENT_STATE_AUTO_COMPLETE
                    ? JCUserAction.ON_CLICK_START_AUTO_COMPLETE : JCUserAction.ON_CLICK_START_ICON;
            JCVideoPlayerManager.completeAll();
            JCVideoPlayerManager.setFirstFloor(this);
            // The player goes straight to playing, while the library's player first prepares the
            // media and plays only once it is ready.
            setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
            onEvent(type);
        }
        if (callback != null) {
            callback.isPlay(true);
        }
    }

    /** Shows the player paused (the caller pauses the media player itself). */
    public void onStatePause() {
        if (currentState == CURRENT_STATE_PLAYING) {
            setUiWitStateAndScreen(CURRENT_STATE_PAUSE);
        }
    }

    /** The video played to its end. */
    public void onAutoCompletion() {
        if (currentState == CURRENT_STATE_PLAYING) {
            onEvent(JCUserAction.ON_AUTO_COMPLETE);
            setUiWitStateAndScreen(CURRENT_STATE_AUTO_COMPLETE);
        }
    }

    /** Stopped from outside (releaseAllVideos, another player starts): back to the normal state. */
    public void onCompletion() {
        setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
    }

    public void setUiWitStateAndScreen(int state) {
        currentState = state;
        startButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void onEvent(int type) {
        if (JC_USER_EVENT != null && isCurrentJcvd() && !TextUtils.isEmpty(url)) {
            JC_USER_EVENT.onEvent(type, url, currentScreen, objects);
        }
    }

    public boolean isCurrentJcvd() {
        return JCVideoPlayerManager.getCurrentJcvd() != null && JCVideoPlayerManager.getCurrentJcvd() == this;
    }

    public void release() {
        if (isCurrentJcvd()) {
            releaseAllVideos();
        }
    }

    public static void releaseAllVideos() {
        JCVideoPlayerManager.completeAll();
    }

    /**
     * @return true when back only leaves a fullscreen/tiny player (this stand-in opens no such window, so only a
     * player set up with such a screen counts); false lets the caller go back itself
     */
    public static boolean backPress() {
        JCVideoPlayer current = JCVideoPlayerManager.getCurrentJcvd();
        if (current != null && (current.currentScreen == SCREEN_WINDOW_FULLSCREEN
                || current.currentScreen == SCREEN_WINDOW_TINY)) {
            releaseAllVideos();
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            // wrap_content: 16:9
            int height = MeasureSpec.getSize(widthMeasureSpec) * 9 / 16;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
