/*
 * Shows the app's version name and links to two agreement pages, each opened in
 * GovWebViewDetailActivity with a "url" and "title" extra. initData reads a stored client id into
 * a hidden field and resets nothing else, while a tap counter on the version row copies that id to
 * the clipboard and shows it in a toast on the fifth tap. Every touch goes through
 * dispatchTouchEvent to a gesture detector whose listener treats a mostly horizontal rightward
 * fling as Back, so the page closes by swipe as well as by the back row.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class AboutActivity extends KJFragmentActivity {

	@BindView(id = R.id.versionName)
	private TextView versionName;
	
	@BindView(click = true, id = R.id.version)
	private TextView version;

	@BindView(click = true, id = R.id.privacy)
	private RelativeLayout privacy;

	@BindView(click = true, id = R.id.sevice_hint)
	private RelativeLayout sevice_hint;

	@BindView(click = true, id = R.id.applicationId)
	private EditText applicationId;

	@BindView(click = true, id = R.id.rl_back)
	private RelativeLayout rl_back;

	private GestureDetector mGesture;

	/**
	 * Counts taps on the version row; it restarts at zero after reaching five, so the hidden
	 * action fires on every fifth tap, not only the first time.
	 */
	private int clickCount = 0x00;
	/**
	 * Read once in initData from the "clientid" preferences file; it is the value the fifth tap
	 * copies and shows.
	 */
	String clientid;

	@Override
	public void onResume() {
		super.onResume();
	};

	@Override
	public void onPause() {
		super.onPause();
	};

	@Override
	protected void setContent() {
		setContentView(R.layout.about_layout);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		StatusBarUtil.setTranslucentStatus(AboutActivity.this);
		StatusBarUtil.setLightStatusBar(AboutActivity.this,true);
	}

	@Override
	protected void initData() {
		super.initData();
		mGesture = new GestureDetector(this, new GestureListener());
		versionName.setText(CommonUtil.getVerName(this));

		// The id lives in its own private preferences file under the key "clientid"; when nothing
		// is stored the default is used instead.
		SharedPreferences sp = getSharedPreferences("clientid", MODE_PRIVATE);

		clientid = sp.getString("clientid", "");
		// The field still receives the id but is hidden, so the id is only reachable through the
		// tap counter.
		applicationId.setText(clientid);
		applicationId.setVisibility(View.GONE);

	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.version:
			// Example: taps one to four only raise the count; the fifth makes it 5, passes the
			// check, resets it to 0 and copies the id.
			clickCount++;
			if (clickCount >= 5) {
				clickCount=0;
				putTextIntoClip(this,clientid);
				Toast.makeText(this, "" + clientid, Toast.LENGTH_LONG).show();
			}
			break;
		// Both agreement rows build the same kind of Intent and differ only in the address and
		// title placed in the bundle.
		case R.id.privacy: {
			Intent intent = new Intent(AboutActivity.this, GovWebViewDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", "https://api.app.example/v3/api/agreement");
			bundle.putString("title", "隐私政策");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
		case R.id.sevice_hint: {
			Intent intent = new Intent(AboutActivity.this, GovWebViewDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", "https://api.app.example/v3/api/use_protocol");
			bundle.putString("title", "服务条款");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
		case R.id.rl_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	/**
	 * Every event reaches the gesture detector before normal dispatch, so a fling is seen even
	 * when a child view consumes the touch; returning the result of super leaves click handling
	 * unchanged.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Minimum rightward travel, computed from 60 through CommonUtil.Dp2Px with the activity
		 * context.
		 */
		int min = CommonUtil.Dp2Px(aty, 60);

		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// A fling counts as Back only if it moves right by more than min, its horizontal
			// travel exceeds its vertical travel and its horizontal speed is over 200; e.g. 300
			// right and 40 down at speed 900 closes the page when min is below 300, while a
			// leftward or slow fling returns false.
			if (e2.getX() - e1.getX() > min
					&& Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())
					&& Math.abs(velocityX) > 200) {
				onBackPressed();
				return true;
			}
			return false;
		}
	}

	/**
	 * 实现文本复制功能
	 * @param content
	 */
	public static void putTextIntoClip(Context context,String content) {
		//得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// 创建普通字符型ClipData
		ClipData mClipData = ClipData.newPlainText("HSFAppDemoClip", content);
		// 将ClipData内容放到系统剪贴板里。
		cmb.setPrimaryClip(mClipData);
	}

	private WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			ProgressBar bar = (ProgressBar) view.getChildAt(0);
			if (newProgress != 100) {
				if (bar.getVisibility() == View.GONE) {
					bar.setVisibility(View.VISIBLE);
				}
				bar.setProgress(newProgress);
				bar.postInvalidate();
			} else {
				bar.setVisibility(View.GONE);
				bar.setProgress(0);
			}
		}
	};

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	};

}
