/*
 * Hosts a DigitalFragment in R.id.content for one of two papers. The "tip" extra selects the paper
 * name shown and the endpoint the fragment is built with, and the "datePos" extra (0 if absent) is
 * passed on to it. A "tip" other than "bjrb" or "bjwb" leaves the title unchanged and adds no
 * fragment.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.fragments.DigitalFragment;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class DigitalPaperActivity extends KJFragmentActivity {
	private String TAG = DigitalPaperActivity.class.getName();

	@BindView(id = R.id.btn_return, click = true)
	private ImageView btn_return;
	@BindView(id = R.id.paper_name)
	private TextView paper_name;
	private String mTip;
	private int mDatePos;

	@Override
	protected void setContent() {
		setContentView(R.layout.digital_main);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
	}

	@Override
	protected void initData() {
		super.initData();
		mTip = getIntent().getStringExtra("tip");
		// Defaults to 0 when the caller sends no "datePos".
		mDatePos = getIntent().getIntExtra("datePos", 0);
		// 切换不同页面
		if ("bjrb".equals(mTip)) {
			paper_name.setText(getString(R.string.digital_bjrb));
			changeFragment(DigitalFragment.newInstance("https://epaper.example/daily/publish/Handler",
					mDatePos));
		} else if ("bjwb".equals(mTip)) {
			paper_name.setText(getString(R.string.digital_bjwb));
			changeFragment(DigitalFragment.newInstance("https://epaper.example/evening/publish/Handler",
					mDatePos));
		}

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_return:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
		// Every fragment change goes to the R.id.content container in digital_main.
		changeFragment(R.id.content, targetFragment);
	}

}
