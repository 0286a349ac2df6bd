/*
 * Shows a paged, pull-to-refresh list of events fetched as JSON from the event list endpoint, and
 * opens a tapped event in ServiceWebViewActivity. initData calls requestList, which resets to page
 * one and builds a new alllist and adapter. onLoadMore calls requestMoreList, which appends the
 * next page to that same alllist and notifies the adapter, so a first page must have loaded before
 * more can be appended. Pages hold ten items, and a shorter page turns load-more off. A tap copies
 * the chosen item's fields into activity fields, which qqWebView then packs into the launch
 * bundle.
 */
package com.neusoft.app.xjsdaily.phone.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.service.servicebean.ActivityEventList;
import com.neusoft.app.xjsdaily.phone.service.servicebean.ActivityEventList.ListBean;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.utils.NewTimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListView.KJListViewListener;
import org.kymjs.aframe.utils.StringUtils;

public class EventListActivity extends KJFragmentActivity{
	/**
	 * Bound by the framework with click enabled, so taps on it arrive in widgetClick, where they
	 * reload the first page.
	 */
	@BindView(id = R.id.load_fail, click = true)
	private RelativeLayout load_fail;
	/**
	 * Loading indicator; every request callback hides it, whether the call failed or succeeded.
	 */
	@BindView(id = R.id.loading_Layout, click = false)
	private RelativeLayout loading_Layout;
	
	private ImageView btn_return;
	
	private KJListView lv_list;
	
	/**
	 * Holds only the page most recently parsed; alllist is what the adapter shows.
	 */
	private ArrayList<ActivityEventList.ListBean> eventlist;
	
	/**
	 * Number of the last page appended: requestList resets it to 1, and requestMoreList raises it
	 * only after a successful response.
	 */
	private int curPage = 1;
	
	/**
	 * All items shown so far, in server order, shared with the adapter by reference so appended
	 * pages appear after notifyDataSetChanged.
	 */
	private ArrayList<ListBean> alllist;
	
	private EventListAdapter adapter;
	
	/**
	 * These six fields carry the tapped item's values from the click handler to qqWebView.
	 */
	private String title;
	private String url;
	private String type;
	private String shareUrl;
	private String voteId;
	private String imageurl;
	
	@Override
	protected void setContent() {
		setContentView(R.layout.activity_event_list);
		lv_list = (KJListView) findViewById(R.id.lv_list);
		
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		
		// Both gestures start enabled; requestList and requestMoreList turn load-more off once a
		// page comes back with fewer than ten items.
		lv_list.setPullLoadEnable(true);
		lv_list.setPullRefreshEnable(true);
		lv_list.setKJListViewListener(new KJListViewListener() {
			@Override
			public void onRefresh() {
				requestList();
			}
			
			@Override
			public void onLoadMore() {
				requestMoreList();
				
			}
		});
		
		lv_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Disables the list for 500 ms so a quick second tap cannot open the detail screen
				// twice.
				lv_list.setEnabled(false);
				lv_list.postDelayed(new Runnable() {
					@Override
					public void run() {
						lv_list.setEnabled(true);
					}
				}, 500);
				// The list position is one ahead of the index into alllist, so it is shifted back
				// before the lookup; the first event row arrives as position 1 and reads
				// alllist.get(0).
				position = position - 1;
				title = alllist.get(position).getTitle();
				url = alllist.get(position).getDetailUrl();
				shareUrl = alllist.get(position).getShareUrl();
				type = alllist.get(position).getType();
				voteId = alllist.get(position).getVoteId();
				imageurl = alllist.get(position).getTitleImg();
				qqWebView();
			}

		});
		
		btn_return = (ImageView) findViewById(R.id.btn_return);
		
		btn_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.load_fail:// 加载失败
			requestList();
			break;
		}
	}
	
	
	/**
	 * Opens ServiceWebViewActivity with the tapped item's fields, adding voteId only when it is
	 * non-empty, and slides the new screen in from the right.
	 */
	private void qqWebView() {
		Intent intent = new Intent(aty,ServiceWebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("storyUrl", url);
		if(!StringUtils.isEmpty("shareUrl"))
		bundle.putString("shareUrl", shareUrl);
		if(!StringUtils.isEmpty(voteId))
		bundle.putString("voteId", voteId);
		bundle.putString("type", type);
		bundle.putString("imageurl", imageurl);
		intent.putExtras(bundle);
		startActivity(intent);
		aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	
	
	@Override
	protected void changeFragment(BaseFragment targetFragmen) {
		
	}
	
	/**
	 * Loads the first page once the screen is set up.
	 */
	protected void initData() {
        super.initData();

       requestList();
    }
	
	/**
	 * Reloads page one: resets curPage and, on success, replaces alllist with a new list and sets
	 * a new adapter over it.
	 */
	private void requestList() {
		curPage = 1;
		Map<String, String> map = new HashMap<String, String>();
		map.put("curPage", String.valueOf(curPage));
		map.put("pageSize", "10");

		OkHttpUtils.get().url("https://api.example:8404/serve/event/list").params(map).build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {

				// On failure the retry view is shown and the list keeps its current rows.
				load_fail.setVisibility(View.VISIBLE);
				loading_Layout.setVisibility(View.GONE);
			}

			@Override
			public void onResponse(String response, int id) {

				load_fail.setVisibility(View.GONE);
				loading_Layout.setVisibility(View.GONE);
				Gson gson = new Gson();
				// A fresh list is created for each response, so a refresh discards earlier pages.
				alllist = new ArrayList<ListBean>();
				ActivityEventList actList = gson.fromJson(response, ActivityEventList.class);
				if (actList.isSuccess()) {
					eventlist = (ArrayList<ListBean>) actList.getList();
					// A page shorter than the requested ten is treated as the last one: 7 items
					// turns pull-to-load-more off, while exactly 10 keeps it on.
					if (eventlist.size() < 10) {
						lv_list.setPullLoadEnable(false);
					}else{
						lv_list.setPullLoadEnable(true);
					}
					lv_list.stopPullRefresh();

					// When the page is empty, no adapter is set here.
					if (eventlist.size() > 0) {

						for (int i = 0; i < eventlist.size(); i++) {
							alllist.add(eventlist.get(i));
							adapter = new EventListAdapter(alllist, EventListActivity.this);
							lv_list.setAdapter(adapter);
						}
					}

				}

			}
		});
	}
	
	/**
     * 分页加载
     */
    private void requestMoreList() {

        // Asks for the page after curPage without changing curPage yet, so a failed request leaves
        // the counter unchanged and the next attempt asks for the same page; with curPage 2, page
        // 3 is requested.
        Map<String, String> map = new HashMap<String,String>();
        map.put("curPage", String.valueOf(curPage + 1));
        map.put("pageSize", "10");

        OkHttpUtils.get().url("https://api.example:8404/serve/event/list")
                .params(map)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        load_fail.setVisibility(View.VISIBLE);
                        loading_Layout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        load_fail.setVisibility(View.GONE);
                        loading_Layout.setVisibility(View.GONE);
        				Gson gson = new Gson();
        				ActivityEventList actList = gson.fromJson(response, ActivityEventList.class);
                        if (actList.isSuccess()){
                        	// The counter moves only once the page has arrived.
                        	curPage += 1;
                        	eventlist = (ArrayList<ListBean>) actList.getList();
                            if (eventlist.size() < 10) {
                            	lv_list.setPullLoadEnable(false);
                            }
                            	lv_list.stopLoadMore();
                            for (int i = 0; i < eventlist.size(); i++) {
                                alllist.add(eventlist.get(i));
                            }
                            // The adapter holds alllist by reference, so notifying it is enough to
                            // show the appended rows.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
	
	/**
	 * Caches the three row views so getView looks them up only when a row is first inflated.
	 */
	public class MyViewHolder {
		/** 图片 */
		private ImageView img_item_image;
		/** 标题 */
		private TextView tv_industry_news_item_title;
		private TextView tv_time;
	}
	
	/**
	 * Binds each ListBean to the industry_news_item row layout: title, relative time text and
	 * title image.
	 */
	public class EventListAdapter extends BaseAdapter {
		private ArrayList<ListBean> list;
		private Context context;
		private LayoutInflater minflater;

		
		private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();

		public EventListAdapter(ArrayList<ListBean> list, Context context) {
			super();
			this.list = list;
			this.context = context;
			this.minflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions and change meaning whenever the list is rebuilt.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			MyViewHolder myHolder;
			// Recycled rows keep their holder in the view tag, so only new rows are inflated and
			// searched for child views.
			if (convertView == null) {
				myHolder = new MyViewHolder();
				convertView = minflater.inflate(R.layout.industry_news_item, null);

				myHolder.img_item_image = (ImageView) convertView.findViewById(R.id.img_item_image);
				myHolder.tv_industry_news_item_title = (TextView) convertView
						.findViewById(R.id.tv_industry_news_item_title);// 标题
				myHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);//发布时间

				convertView.setTag(myHolder);

			} else {
				myHolder = (MyViewHolder) convertView.getTag();
			}
			// An empty title leaves the text view unchanged.
			if(!StringUtils.isEmpty(list.get(position).getTitle()))
				myHolder.tv_industry_news_item_title.setText(list.get(position).getTitle());//标题
			if(!StringUtils.isEmpty(String.valueOf(list.get(position).getCreated())))
			{
				// The shown time is the item's updated value turned into text by
				// NewTimeUtils.getDifferTime.
				String updated = NewTimeUtils.getDifferTime(String.valueOf(list.get(position).getUpdated()));
				myHolder.tv_time.setText(updated);//发布时间
			}
			// Loads the title image, using serverdefaul both as the placeholder and as the image
			// shown on failure.
			ImageLoaderManager.loadImage(aty,list.get(position).getTitleImg(), myHolder.img_item_image,R.drawable.serverdefaul,R.drawable.serverdefaul);
			return convertView;
		}

	}

}
