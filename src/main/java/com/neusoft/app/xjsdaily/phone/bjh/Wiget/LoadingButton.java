/*
 * A FrameLayout that inflates loading_button into itself and swaps its label for a spinning icon
 * while work runs. loadAttributes reads text, text color, text size and background from the
 * LoadingButton styleable before the child views exist, and init applies them afterwards.
 * startAnim hides the label and spins the icon, stopAnim reverses that, and the setters pass
 * changes through to the inner views.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Wiget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;

/**
 * 功能说明：
 * <br>加载中有动画
 * <br>请自行更改操作逻辑,适用于登录注册&#8728;忘记密码等
 * <br>可以xml设置默认text和color
 */
public class LoadingButton extends FrameLayout {

    /**
     * Built on the first startAnim and reused afterwards. It makes a full turn about the icon's
     * center every 300 ms and repeats without end.
     */
    private RotateAnimation mRegisteRotateAnimation;
    /**
     * 默认情况下按钮的显示文字
     */
    private CharSequence text;
    private ColorStateList textColor;
    private float textSize;
    /**
     * Drawable resource id for the inner layout, which defaults to attention_circle_line_gray.
     */
    private int background;
    FrameLayout app_button_layout;
    TextView app_button_text;
    ImageView app_button_loading;


    public LoadingButton(Context context) {
        super(context);
        // Without attrs, obtainStyledAttributes yields the defaults: an empty label, yellow text
        // and public_font_15sp.
        init(null, 0);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleAttr reaches only the FrameLayout superclass, and init receives 0.
        init(attrs, 0);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleRes);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enables the inner layout as well as this view. The label's enabled state is set only
        // once, in init, and is not changed here.
        app_button_layout.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    private void init(AttributeSet attrs, int defStyle) {
        //首先加载属性
        loadAttributes(attrs, defStyle);
        //加载视图
        LayoutInflater.from(getContext()).inflate(R.layout.loading_button, this, true);
        app_button_layout = (FrameLayout) findViewById(R.id.app_button_layout);
        app_button_text = (TextView) findViewById(R.id.app_button_text);
        app_button_loading = (ImageView) findViewById(R.id.app_button_loading);
        //设置button
        app_button_text.setText(text);
        app_button_text.setTextColor(textColor);

        // textSize already holds pixels from getDimensionPixelSize, so COMPLEX_UNIT_PX stops it
        // from being scaled again as sp.
        app_button_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        app_button_text.setEnabled(isEnabled());
        app_button_layout.setBackgroundResource(background);

    }

    /**动态设置按钮TextView Color
     * @param color
     */
    public void setTextColor(int color) {
        if (app_button_text == null) {
            return;
        }
        app_button_text.setTextColor(color);
    }

    /**
     * 动态设置按钮FrameLayout Background
     *
     * @param resid
     */
    @Override
    public void setBackgroundResource(int resid) {
        if (app_button_layout == null) {
            return;
        }
        app_button_layout.setBackgroundResource(resid);
    }

    public void setText(CharSequence text) {
        // Keeps the new text in the field as well as on the label.
        this.text = text;
        app_button_text.setText(text);
    }

    public String getText() {
        if (app_button_text == null) {
            return "";
        }
        // Returns the label trimmed, so " Go " gives "Go". If the label view is missing, it
        // returns an empty string.
        return app_button_text.getText().toString().trim();
    }

    /**
     * 启动动画
     */
    public void startAnim() {
        //隐藏文字，显示loading
        if (app_button_text != null) {
            app_button_text.setVisibility(INVISIBLE);
        }
        if (app_button_loading != null) {
            app_button_loading.setVisibility(VISIBLE);
        }
        //开始动画
        if (mRegisteRotateAnimation == null) {
            mRegisteRotateAnimation = new RotateAnimation(0F, 359F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            mRegisteRotateAnimation.setDuration(300);
            LinearInterpolator lin = new LinearInterpolator();
            mRegisteRotateAnimation.setInterpolator(lin);
            mRegisteRotateAnimation.setRepeatCount(Animation.INFINITE);
            // setFillAfter keeps the last rotation applied once the animation ends.
            mRegisteRotateAnimation.setFillAfter(true);
            mRegisteRotateAnimation.setStartOffset(10);
        }
        // Reusing the same animation object means repeated startAnim calls just restart the spin.
        app_button_loading.startAnimation(mRegisteRotateAnimation);
    }

    /**
     * 结束动画，进行后续操作
     */
    public void stopAnim() {
        if (app_button_text != null) {
            app_button_text.setVisibility(VISIBLE);
        }
        if (app_button_loading != null) {
            app_button_loading.setVisibility(GONE);
        }
        if(mRegisteRotateAnimation!=null){
            // clearAnimation runs only after at least one startAnim has built the animation.
            app_button_loading.clearAnimation();
        }
    }

    private void loadAttributes(AttributeSet attrs, int style) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingButton, style, 0);
        text = typedArray.getText(R.styleable.LoadingButton_app_button_text);

        //初始化颜色
        ColorStateList colorStateList = typedArray.getColorStateList(R.styleable.LoadingButton_app_button_text_color);
        // With no color attribute, a one-entry list is built that maps state_enabled to
        // R.color.yellow.
        if (colorStateList == null) {
            textColor = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_enabled}
                    },
                    new int[]{
                            getResources().getColor(R.color.yellow)
                    }
            );
        } else {
            textColor = colorStateList;
        }
        // Size defaults to public_font_15sp in pixels and background to
        // attention_circle_line_gray. recycle() hands the TypedArray back, so it must come after
        // the last read.
        textSize = typedArray.getDimensionPixelSize(R.styleable.LoadingButton_app_button_text_size, getResources().getDimensionPixelSize(R.dimen.public_font_15sp));
        background = typedArray.getResourceId(R.styleable.LoadingButton_app_button_background, R.drawable.attention_circle_line_gray);
        typedArray.recycle();
    }

}
