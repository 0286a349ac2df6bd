/*
 * Floats like icons up from the bottom of the layout on each call to addLikeView. Each icon is a
 * new 30dp ImageView that first fades and grows in. It then follows a random cubic Bézier curve to
 * the top edge while fading out, and is removed when the animation ends. initParams picks the icon
 * or turns the effect off.
 */
package com.neusoft.app.xjsdaily.phone.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.neusoft.app.xjsdaily.phone.R;

import java.util.Random;

/**
 * 功能描述：直播点赞飘心动画，点一次从底部飘出一个图标，沿曲线上升并渐隐
 */
public class FlowLikeView extends RelativeLayout {

	private int mLikeResId = R.drawable.support_live;
	private boolean mEnabled = true;
	private final Random mRandom = new Random();
	private int mChildSize;

	public FlowLikeView(Context context) {
		this(context, null);
	}

	public FlowLikeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 30dp converted to pixels; at density 3 this is 90 px.
		mChildSize = (int) (30 * getResources().getDisplayMetrics().density);
	}

	/**
	 * 按点赞样式设置飘出的图标："2" 蜡烛 "3" 祈福 "-1" 不显示，其它为默认的赞
	 */
	public void initParams(String type) {
		// "-1" disables addLikeView entirely; any other value keeps it enabled.
		mEnabled = !"-1".equals(type);
		if ("2".equals(type)) {
			mLikeResId = R.drawable.support_live_candle;
		} else if ("3".equals(type)) {
			mLikeResId = R.drawable.support_live_bless;
		} else {
			mLikeResId = R.drawable.support_live;
		}
	}

	/**
	 * 飘出一个点赞图标
	 */
	public void addLikeView() {
		if (!mEnabled) {
			return;
		}
		final ImageView likeView = new ImageView(getContext());
		likeView.setImageResource(mLikeResId);
		LayoutParams lp = new LayoutParams(mChildSize, mChildSize);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(CENTER_HORIZONTAL);
		addView(likeView, lp);
		startAnimation(likeView);
	}

	private void startAnimation(final View target) {
		ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);
		AnimatorSet enter = new AnimatorSet();
		enter.setDuration(300);
		enter.playTogether(alpha, scaleX, scaleY);

		// The size is read when the animation starts. Random.nextInt throws on a bound of 0, which
		// an unmeasured layout would give, so Math.max(1, …) keeps the bounds positive.
		final int width = getWidth();
		final int height = getHeight();
		// Example: width 300 and a 90 px icon give a centred start x of 105 and a random end x
		// from 0 to 209 at the top.
		final PointF start = new PointF((width - mChildSize) / 2f, height - mChildSize);
		final PointF end = new PointF(mRandom.nextInt(Math.max(1, width - mChildSize)), 0);
		// The first control point lies in the lower half and the second in the upper half, so the
		// path tends to climb while swaying sideways.
		final PointF control1 = new PointF(mRandom.nextInt(Math.max(1, width)), mRandom.nextInt(Math.max(1, height / 2)) + height / 2f);
		final PointF control2 = new PointF(mRandom.nextInt(Math.max(1, width)), mRandom.nextInt(Math.max(1, height / 2)));
		ValueAnimator bezier = ValueAnimator.ofFloat(0f, 1f);
		bezier.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float t = (Float) animation.getAnimatedValue();
				float u = 1 - t;
				// Cubic Bézier B(t) = u³·start + 3u²t·c1 + 3ut²·c2 + t³·end with u = 1 − t; t = 0
				// gives start and t = 1 gives end.
				float x = u * u * u * start.x + 3 * u * u * t * control1.x + 3 * u * t * t * control2.x + t * t * t * end.x;
				float y = u * u * u * start.y + 3 * u * u * t * control1.y + 3 * u * t * t * control2.y + t * t * t * end.y;
				target.setX(x);
				target.setY(y);
				// Alpha drops linearly with t, from fully opaque to invisible at the top.
				target.setAlpha(1 - t);
			}
		});
		bezier.setDuration(2500);
		bezier.setInterpolator(new AccelerateDecelerateInterpolator());

		AnimatorSet all = new AnimatorSet();
		// The 300 ms entrance runs before the 2500 ms flight, about 2.8 s per icon in total.
		all.playSequentially(enter, bezier);
		all.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Removing the view keeps finished icons from piling up as children.
				removeView(target);
			}
		});
		all.start();
	}
}
