/*
 * Player view that runs the standard auto-completion handling, then returns at once to the normal
 * initial state instead of staying in the completed state.
 */
package com.neusoft.app.xjsdaily.phone.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * 功能描述：列表/视频汇编页使用的播放器，播放结束后回到初始状态显示封面
 */
public class JZ extends JZVideoPlayerStandard {

	public JZ(Context context) {
		super(context);
	}

	public JZ(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onAutoCompletion() {
		super.onAutoCompletion();
		onStateNormal();
	}
}
