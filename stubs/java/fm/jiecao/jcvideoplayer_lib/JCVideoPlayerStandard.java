// Stand-in for the customised jiecao video player (fm.jiecao.jcvideoplayer_lib) this app was built with, written
// from this app's callers (layouts use <fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard>). It adds to the player
// the cover image (thumbImageView, filled by the callers), the title it was set up with (objects[0]), a back
// button that hands back presses to the page's BackPressHandler, and a close button (tinyBackImageView) whose
// click the page handles. Nothing else is drawn: the media device is not rebuilt.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class JCVideoPlayerStandard extends JCVideoPlayer {

    /** The page that owns the player goes back when the player's back button is clicked. */
    public interface BackPressHandler {
        void backPress();
    }

    public ImageView backButton;
    public TextView titleTextView;
    public ImageView thumbImageView;
    public ImageView tinyBackImageView;
    protected BackPressHandler backPressHandler;

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int size = dp(40);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setOnClickListener(this);
        addView(backButton, new LayoutParams(size, size, Gravity.TOP | Gravity.LEFT));

        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, size, Gravity.TOP);
        titleParams.leftMargin = size;
        titleParams.rightMargin = size;
        addView(titleTextView, titleParams);

        tinyBackImageView = new ImageView(context);
        tinyBackImageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(tinyBackImageView, new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));

        setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
    }

    @Override
    public boolean setUp(String url, int screen, Object... objects) {
        if (!super.setUp(url, screen, objects)) {
            return false;
        }
        titleTextView.setText(this.objects.length > 0 && this.objects[0] != null ? String.valueOf(this.objects[0]) : "");
        return true;
    }

    public void setBackPressHandler(BackPressHandler backPressHandler) {
        this.backPressHandler = backPressHandler;
        setUiWitStateAndScreen(currentState);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            if (backPressHandler != null) {
                backPressHandler.backPress();
            } else {
                backPress();
            }
            return;
        }
        super.onClick(v);
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        // 未播放/播放完时显示封面
        thumbImageView.setVisibility(state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_AUTO_COMPLETE
                ? View.VISIBLE : View.INVISIBLE);
        // 页面给了返回处理时显示返回键，否则普通/小窗显示关闭键
        backButton.setVisibility(backPressHandler != null ? View.VISIBLE : View.GONE);
        tinyBackImageView.setVisibility(backPressHandler == null
                && (currentScreen == SCREEN_LAYOUT_NORMAL || currentScreen == SCREEN_WINDOW_TINY)
                ? View.VISIBLE : View.GONE);
    }
}
