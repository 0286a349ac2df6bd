/*
 * Shows a grid of cities and returns the tapped one to the caller. initWidget creates a NewsLogic
 * and registers this activity as its handler. initData titles the page from the "cityName" extra,
 * binds an empty list to the adapter and requests the city list. onLoadDataFinish fills that same
 * list in place. A tap highlights the city and finishes with result 100 and the city under
 * "selectRegion"; the return button finishes with RESULT_CANCELED.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.CityAllListColumnAdapter;
import com.neusoft.app.xjsdaily.phone.commons.CrashApplication;
import com.neusoft.app.xjsdaily.phone.entity.RegionInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.view.UnScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class CityAllListXjsActivity extends KJFragmentActivity implements NewsLogic.NewsLogicHandler {

	/**
	 * Set in initWidget; initData and the load callbacks use it, so they rely on initWidget having
	 * run first.
	 */
	private Activity aty;

	private NewsLogic mLogic;

	private UnScrollGridView otherGridViewJing;

	/** 城市列表对应的适配器 **/
	private CityAllListColumnAdapter otherJingAdapter;

	/**
	 * The same instance the adapter holds, so clearing and refilling it in the callback is enough
	 * for the grid to show new data.
	 */
	private List<RegionInfoXjsEntity> otherChannelListJing;

	@BindView(id = R.id.details_textview_title)
	private TextView details_textview_title;

	@BindView(id = R.id.text_item_gps)
	private TextView text_item_gps;

	@BindView(id = R.id.btn_return, click = true)
	private ImageView backBtn;

	public static String TAG = "CityAllListXjsActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeShowNight();
	}

	private void changeShowNight() {

	}

	@Override
	protected void setContent() {
		setContentView(R.layout.city_all_xjs_list_layout);
	}

	@Override
	protected void initWidget() {

		aty = this;
		mLogic = new NewsLogic(aty);
		mLogic.setmLogicHandler(this);

		otherGridViewJing = (UnScrollGridView) aty.findViewById(R.id.otherGridView_jing);

	}

	@Override
	protected void initData() {

		// The title uses the "cityName" extra; text_item_gps shows the app-wide current region
		// name.
		String strTitle = "当前城市 - " + this.getIntent().getStringExtra("cityName");
		details_textview_title.setText(strTitle);
		text_item_gps.setText(CrashApplication.currentRegionName);

		// 构造城市列表
		otherChannelListJing = new ArrayList<RegionInfoXjsEntity>();
		otherJingAdapter = new CityAllListColumnAdapter(aty, otherChannelListJing);
		otherGridViewJing.setAdapter(otherJingAdapter);

		otherGridViewJing.setOnItemClickListener(new ItemClickListener());

		// The answer arrives in onLoadDataFinish or onLoadDataError with status
		// StatusLoadXjsAllCityDetail.
		mLogic.getXjsAllCityDetailByRegionCode("420000");

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_return:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Marks the chosen cell before the page closes.
			otherJingAdapter.setCurPosition(position);
			otherJingAdapter.notifyDataSetChanged();

			// 把选中的城市返回给上一页面
			RegionInfoXjsEntity regionFirstName = otherChannelListJing.get(position);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("selectRegion", regionFirstName);

			Intent mIntent = new Intent();
			mIntent.putExtras(mBundle);
			setResult(100, mIntent);
			finish();

			// 返回动画特效
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

		}

	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	@Override
	public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus status, Object returnModel, int pages, String strReponseInfo, String errorMsg) {

		switch (status) {
		case StatusLoadXjsAllCityDetail:
			// Unchecked cast: this status is expected to carry a list of RegionInfoXjsEntity.
			List<RegionInfoXjsEntity> columnList = (List<RegionInfoXjsEntity>) returnModel;
			// A null or empty reply leaves the current list untouched and shows the network
			// failure message.
			if (null != columnList && 0 < columnList.size()) {
				otherChannelListJing.clear();
				otherChannelListJing.addAll(columnList);
				otherJingAdapter.notifyDataSetChanged();
			} else {
				String errorMsg2 = aty.getResources().getString(R.string.common_msg_network_fail);
				Toast.makeText(aty, errorMsg2, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onLoadDataError(NewsLogic.NewsLoadStatus status, int errorCode, String errorMsg) {
		switch (status) {
		case StatusLoadXjsAllCityDetail:
			// Shows the error text from NewsLogic unchanged.
			Toast.makeText(aty, errorMsg, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
