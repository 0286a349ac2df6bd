/*
 * Shows a paged product list in a pull-to-refresh KJListView, with a banner header that opens a
 * shop page and rows that open a detail screen. requestNewsList loads page one and installs a new
 * adapter. requestNextNewsList raises curPage and appends the next page to the same list the
 * adapter holds, then notifies the adapter. Both request pages of 10 and turn load-more off once a
 * page comes back with fewer than 10 items. A row tap copies that item's fields into a Bundle for
 * BeiWanYouPinActivity. A failed load shows load_fail, and clicking it restarts from page one.
 */
package com.neusoft.app.xjsdaily.phone.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.service.ServiceAdapter.ProductListAdapter;
import com.neusoft.app.xjsdaily.phone.service.servicebean.ProductNewsBean;
import com.neusoft.app.xjsdaily.phone.service.servicebean.ProductNewsList;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

public class YouPinListActivity extends KJFragmentActivity {
	/**
	 * Page last requested: a refresh resets it to 1, and it is raised before each load-more
	 * request.
	 */
	private int curPage = 1;
	@BindView(id = R.id.loading_Layout, click = false)
	private RelativeLayout loading_Layout;
	@BindView(id = R.id.img_back, click = true)
	private ImageView img_back;
	private KJListView lv_industry;
	private ProductListAdapter adapter;
	private View headerView;
	/**
	 * Holds only the most recent extra page; its items are copied into alllist, which is the list
	 * the adapter shows.
	 */
	private ArrayList<ProductNewsBean> beanlist = new ArrayList<>();
	/**
	 * Stays null until a page arrives, and is the same list the ProductListAdapter holds, so
	 * adding to it and notifying the adapter updates the rows.
	 */
	private ArrayList<ProductNewsBean> alllist;
	private RelativeLayout rl_top;
	private LinearLayout ll_news_question;
	private ImageView img_top;
	private ImageView img_top2;
	private TextView tv_top;
	@BindView(click = true, id = R.id.load_fail)
	private RelativeLayout load_fail;

	@Override
	protected void setContent() {
		setContentView(R.layout.activity_you_pin_list);

	}

	@Override
	protected void initData() {
		super.initData();
		// requestNewsList uses lv_industry, which is only assigned in initWidget, so initWidget
		// has to run before this.
		requestNewsList();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		lv_industry = (KJListView) findViewById(R.id.lv_industry);
		lv_industry.setPullRefreshEnable(true);
		lv_industry.setPullLoadEnable(true);
		lv_industry.setKJListViewListener(new LoadListListener());
		initHeaderView();
		lv_industry.addHeaderView(headerView);
		lv_industry
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The list is disabled for 500 ms after a tap, so a quick second tap
						// cannot start a second detail screen.
						lv_industry.setEnabled(false);
						lv_industry.postDelayed(new Runnable() {
							public void run() {
								lv_industry.setEnabled(true);
							}
						}, 500);

						// the list carries two header rows ahead of the items
						Intent i = new Intent();
						i.setClass(YouPinListActivity.this,
								BeiWanYouPinActivity.class);
						Bundle b = new Bundle();
						// Positions count the header rows too, so the first product row, at
						// position 2, reads alllist index 0.
						b.putString("storyUrl",
								alllist.get(position - 2).getDetail());
						b.putString("title", alllist.get(position - 2)
								.getTitle());
						b.putString("storyId", alllist.get(position - 2)
								.getUuid());
						b.putString("picture", alllist.get(position - 2)
								.getPicture());
						b.putString("detailurl", alllist.get(position - 2)
								.getDetailurl());
						i.putExtras(b);
						startActivity(i);
					}
				});
	}

	private void initHeaderView() {
		headerView = LayoutInflater.from(this).inflate(
				R.layout.industry_headview, null);
		rl_top = (RelativeLayout) headerView.findViewById(R.id.rl_top);

		img_top = (ImageView) headerView.findViewById(R.id.img_top);
		img_top2 = (ImageView) findViewById(R.id.img_top2);
		tv_top = (TextView) headerView.findViewById(R.id.tv_top);
		tv_top.setVisibility(View.GONE);
		int width = CommonUtil.getScreenWidth(this);
		// Keeps the banner at 16:9. A 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 pixels,
		// because integer division drops the half.
		int imageHeight = (width * 9) / 16;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
		img_top.setLayoutParams(params);
		img_top.setBackgroundResource(R.drawable.beiwanad);
		img_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				qqWebView("https://shop.example/?userid=123456789");
			}
		});

	}

	private void requestNewsList() {
		// A refresh starts again from page one and turns both pull gestures back on, since an
		// earlier short page may have switched load-more off.
		curPage = 1;
		lv_industry.setPullRefreshEnable(true);
		lv_industry.setPullLoadEnable(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("curPage", 1 + "");
		params.put("pageSize", 10 + "");
		OkHttpUtils
				.get()
				.url("https://api.example:8404/serve/bwypapi/list")
				.params(params).build()
				.execute(new com.zhy.http.okhttp.callback.StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						load_fail.setVisibility(View.VISIBLE);
						loading_Layout.setVisibility(View.GONE);
					}

					@Override
					public void onResponse(String response, int id) {
						Gson gson = new Gson();
						load_fail.setVisibility(View.GONE);
						loading_Layout.setVisibility(View.GONE);
						ProductNewsList list = gson.fromJson(response,
								ProductNewsList.class);

						if (list.getArticleList() != null
								&& list.getArticleList().size() != 0) {
							alllist = (ArrayList<ProductNewsBean>) list
									.getArticleList();
							// A page shorter than the page size of 10 is taken as the last one, so
							// load-more is switched off.
							if (alllist.size() < 10) {
								lv_industry.setPullLoadEnable(false);
							}
							// A new adapter replaces the old one, which drops any pages appended
							// earlier.
							adapter = new ProductListAdapter(alllist,
									YouPinListActivity.this);
							lv_industry.setAdapter(adapter);
							lv_industry.stopPullRefresh();
							img_top2.setVisibility(View.GONE);
						} else {
							// With no items, rl_top2 becomes the list's empty view, and the
							// separate img_top2 banner is sized and wired the same way as the
							// header banner.
							RelativeLayout r = (RelativeLayout) findViewById(R.id.rl_top2);
							lv_industry.setEmptyView(r);
							img_top2.setVisibility(View.VISIBLE);
							int width = CommonUtil
									.getScreenWidth(YouPinListActivity.this);
							int imageHeight = (width * 9) / 16;

							RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									imageHeight);
							img_top2.setLayoutParams(params2);
							img_top2.setBackgroundResource(R.drawable.beiwanad);
							img_top2.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									qqWebView("https://shop.example/?userid=123456789");
								}
							});

						}
					}
				});
	}

	private void requestNextNewsList() {

		Map<String, String> params = new HashMap<String, String>();
		// Raised before the request, so after page one the first load-more asks for page 2.
		curPage++;
		params.put("curPage", curPage + "");
		params.put("pageSize", 10 + "");
		OkHttpUtils
				.get()
				.url("https://api.example:8404/serve/bwypapi/list")
				.params(params).build()
				.execute(new com.zhy.http.okhttp.callback.StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						load_fail.setVisibility(View.VISIBLE);
						loading_Layout.setVisibility(View.GONE);
					}

					@Override
					public void onResponse(String response, int id) {
						Gson gson = new Gson();
						load_fail.setVisibility(View.GONE);
						loading_Layout.setVisibility(View.GONE);
						ProductNewsList list = gson.fromJson(response,
								ProductNewsList.class);
						if (list != null && list.getArticleList() != null
								&& list.getArticleList().size() != 0) {
							beanlist = (ArrayList<ProductNewsBean>) list
									.getArticleList();
							if (beanlist.size() < 10) {
								lv_industry.setPullLoadEnable(false);
							}
							// Covers a load-more before any first page has succeeded: an empty
							// list and adapter are created so the new items have somewhere to go.
							if (alllist == null) {
								alllist = new ArrayList<ProductNewsBean>();
								adapter = new ProductListAdapter(alllist,
										YouPinListActivity.this);
								lv_industry.setAdapter(adapter);
							}
							for (int i = 0; i < beanlist.size(); i++) {

								alllist.add(beanlist.get(i));
							}
							// notifyDataSetChanged is enough here because alllist is the list the
							// adapter was built with; stopLoadMore ends the footer's loading
							// state.
							adapter.notifyDataSetChanged();
							lv_industry.stopLoadMore();
						}
					}

				});
	}

	private void qqWebView(String url) {
		Intent intent = new Intent(aty, ServiceWebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("storyUrl", url);
		intent.putExtras(bundle);
		startActivity(intent);
		// Plays the slide-in-from-right transition right after the web view activity is started.
		aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	protected void changeFragment(BaseFragment baseFragment) {
	}

	private class LoadListListener implements KJListView.KJListViewListener {

		@Override
		public void onRefresh() {

			requestNewsList();

		}

		@Override
		public void onLoadMore() {

			requestNextNewsList();
		}

	}

	/**
	 * Receives clicks for the views bound with click = true: the back button closes the screen,
	 * and the failure panel retries from page one.
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;

		case R.id.load_fail:
			requestNewsList();
			break;
		}
	}
}
