/*
 * Shows a pull-to-refresh, load-more list of stories from the accounts the user follows, fetched
 * by POSTing their ids as a comma-joined body. onCreateView picks the user id before postrequest
 * runs, because the request URL needs it. postrequest loads the first page and rebuilds the
 * adapter. requestMore appends later pages using the lastStoryId and lastCount cursor saved from
 * earlier responses. queryAttention runs on each resume and on each BjhEventmsg, and reloads only
 * when the locally stored follow list differs from columnIdlist, the list that was last posted.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BJHImagePagerActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BJHVideoPlayActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Activity.BjhWebViewActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Adapter.BjhAttentionListAdapter;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhDate;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhEventmsg;
import com.neusoft.app.xjsdaily.phone.bjh.UserDaoUtil;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.aframe.utils.StringUtils;

public class BjhAttentionListFragment extends Fragment {
	/**
	 * Context captured in onCreateView; the DAO, the id lookup, the adapter and the item intents
	 * all use it.
	 */
	private Context aty;
	protected Handler mHandler = new Handler();
	private RecyclerView recycler;
	/**
	 * Paging cursor: lastCount and lastStoryId are null until a non-empty first page arrives, and
	 * requestMore puts both into its URL.
	 */
	private String lastCount;
	private String lastStoryId;

	/**
	 * The list backing the current adapter: postrequest replaces it and requestMore appends to it.
	 */
	private ArrayList<BJHNewsEntity> newsEntities;
	private BjhAttentionListAdapter bjhListAdapter;
	private SmartRefreshLayout smartrefresh;
	private BJHNewsEntity entity;
	private UserDaoUtil userDaoUtil;
	private String uuid;
	/**
	 * Comma-joined ids sent by the last postrequest; queryAttention compares a freshly built join
	 * against it to decide whether to reload.
	 */
	private String columnIdlist = "";
	private Button bt_add;
	private LinearLayout ll_nodate;
	private RelativeLayout rl_nodate;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		aty = getActivity();
		userDaoUtil = new UserDaoUtil(aty);
		View view = inflater.inflate(R.layout.fragment_newslist, null);
		// A logged-in user is identified by the account uuid, anyone else by the device id
		// setting; either value becomes the {uid} segment.
		if (UserLogic.isLogin(aty)) {
			uuid = UserLogic.getLoginUserInfo(aty).getUuid();
		} else {
			uuid = Settings.System.getString(aty.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		initview(view);
		postrequest();

		return view;
	}

	private void initview(View view) {
		recycler = (RecyclerView) view.findViewById(R.id.recycler);
		smartrefresh = (SmartRefreshLayout) view.findViewById(R.id.smartrefresh);
		// Load-more starts enabled; each response turns it off when fewer than 10 stories come
		// back.
		smartrefresh.setEnableLoadMore(true);
		smartrefresh.setEnableRefresh(true);
		smartrefresh.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				postrequest();
			}
		});
		smartrefresh.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				requestMore();
			}
		});
		//去添加
		ll_nodate = (LinearLayout) view.findViewById(R.id.ll_nodate);
		ll_nodate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast requires the parent fragment to be a BjhHomeFragment, whose
				// jumptoJuzhen moves its tab pager to index 2.
				BjhHomeFragment bjhHomeFragment= (BjhHomeFragment) getParentFragment();
				bjhHomeFragment.jumptoJuzhen();
			}
		});
		//无数据提示
		rl_nodate = (RelativeLayout) view.findViewById(R.id.rl_nodate);
	}

	public static BjhAttentionListFragment newInstance() {
		BjhAttentionListFragment fragment = new BjhAttentionListFragment();
		return fragment;
	}

	/**
	 * 按当前关注的北京号重新加载第一页
	 */
	public void postrequest() {
		// Joins the followed ids in order, e.g. ["a","b","c"] gives "a,b,c" and an empty list
		// gives "". The field is reset first so it holds exactly what this request posts.
		List<String> strings = new ArrayList<>();
		strings = userDaoUtil.selectBjhUserUuid();
		 columnIdlist = "";
		for (int i = 0; i < strings.size(); i++) {
			if (i == 0) {
				columnIdlist = strings.get(0);
			} else if (i > 0) {
				columnIdlist = columnIdlist + "," + strings.get(i);
			}
		}
		// First page: count 10, the literal "blank" in the lastStoryId slot, and "10" as
		// lastCount.
		final String url = "https://api.news.example/rest/site/api/{channelId}/bjhStory/{columnId}/2/list/c/{count}/ls/{lastStoryId}/lc/{lastCount}/{uid}.json"
				.replace("{channelId}", "bjrbbeijinghao").replace("{columnId}", "bjh")
				.replace("{count}", "10").replace("{lastStoryId}", "blank").replace("{lastCount}", "10").replace("{uid}", uuid);

		OkHttpUtils.postString().url(url).content(columnIdlist).build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				// A failed request only stops the refresh spinner; the existing list and cursor
				// stay as they were.
				smartrefresh.finishRefresh();
			}

			@Override
			public void onResponse(String response, int id) {
				Gson gson = new Gson();
				if (!StringUtils.isEmpty(response)) {
					BjhDate historyEntity = gson.fromJson(response, BjhDate.class);

					// The first page sets the cursor: lastCount becomes the page size and
					// lastStoryId comes from the page's last story.
					newsEntities = (ArrayList<BJHNewsEntity>) historyEntity.getData().getBjhList();

					if (newsEntities != null) {
						// A new adapter is built on every reload rather than updating the old one,
						// so scrolling starts over.
						bjhListAdapter = new BjhAttentionListAdapter(newsEntities, aty);
						recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
						recycler.setAdapter(bjhListAdapter);
						if (newsEntities.size()>0) {
							lastCount = String.valueOf(newsEntities.size());
							lastStoryId = newsEntities.get(newsEntities.size() - 1).getLastStoryId();
							rl_nodate.setVisibility(View.GONE);
						}else {
							rl_nodate.setVisibility(View.VISIBLE);
						}
						// A short page means there is nothing further, e.g. 7 stories disable
						// load-more and 10 keep it on.
						if (newsEntities.size() < 10) {
							smartrefresh.setEnableLoadMore(false);
						} else {
							smartrefresh.setEnableLoadMore(true);
						}

						// The click handler reads newsEntities when the tap happens, so items
						// appended later by requestMore resolve by position too.
						bjhListAdapter.setOnitemclickerListener(new BjhAttentionListAdapter.OnItemClickListener() {

							@Override
							public void onItemClick(int pos) {
								BJHNewsEntity serviceEntity = newsEntities.get(pos);
								int type = serviceEntity.getContentType();
								Intent intent = new Intent();
								// Content type 2 opens the image pager, 9 opens the video player,
								// and any other type opens the web view; the story travels as a
								// JSON string under "ServiceEntityjson".
								switch (type) {
								case 2:
									intent = new Intent(aty, BJHImagePagerActivity.class);
									break;
								case 9:
									intent = new Intent(aty, BJHVideoPlayActivity.class);
									break;
								default:
									intent = new Intent(aty, BjhWebViewActivity.class);
									break;
								}
								Bundle bundle = new Bundle();
								bundle.putSerializable("ServiceEntityjson", new Gson().toJson(serviceEntity));
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
					} else {
						rl_nodate.setVisibility(View.VISIBLE);
						smartrefresh.setEnableLoadMore(false);
					}
				} else {
					smartrefresh.setEnableLoadMore(false);
				}

				// Stops the spinner on every non-error path, including an empty response.
				smartrefresh.finishRefresh();
			}
		});
	}

	private void requestMore() {

		// Next page: reuses the cursor from earlier responses and the same columnIdlist body, so
		// follow changes made in between take effect only at the next postrequest.
		final String url = "https://api.news.example/rest/site/api/{channelId}/bjhStory/{columnId}/2/list/c/{count}/ls/{lastStoryId}/lc/{lastCount}/{uid}.json"
				.replace("{channelId}", "bjrbbeijinghao").replace("{columnId}", "bjh")
				.replace("{count}", "10").replace("{lastStoryId}", lastStoryId).replace("{lastCount}", lastCount).replace("{uid}", uuid);

		OkHttpUtils.postString().url(url).content(columnIdlist).build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				smartrefresh.finishLoadMore();
			}

			@Override
			public void onResponse(String response, int id) {
				Gson gson = new Gson();
				if (!StringUtils.isEmpty(response)) {
					BjhDate historyEntity = gson.fromJson(response, BjhDate.class);
					ArrayList<BJHNewsEntity> moreNewsEntities = new ArrayList<BJHNewsEntity>();
					moreNewsEntities = (ArrayList<BJHNewsEntity>) historyEntity.getData().getBjhList();
					
					// New stories are appended in order, then the whole list is redrawn, and
					// lastStoryId moves to the new last story.
					if (moreNewsEntities != null && moreNewsEntities.size() > 0) {
						for (int i = 0; i < moreNewsEntities.size(); i++) {
							newsEntities.add(moreNewsEntities.get(i));
						}
						bjhListAdapter.notifyDataSetChanged();
						lastStoryId = moreNewsEntities.get(moreNewsEntities.size() - 1).getLastStoryId();
					}
					// A null or short page ends paging, e.g. a page of 3 disables load-more.
					if (moreNewsEntities == null || moreNewsEntities.size() < 10) {
						smartrefresh.setEnableLoadMore(false);
					}
				}
				smartrefresh.finishLoadMore();


			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs repeatedly, so registration is guarded; unregistration happens only in
		// onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		queryAttention();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Rebuilds the join the same way postrequest does and reloads only on a difference, e.g. after
	 * unfollowing "b", "a,c" differs from "a,b,c".
	 */
	public void queryAttention() {
		List<String> strings = new ArrayList<>();
		strings = userDaoUtil.selectBjhUserUuid();
		String columnIdlist1 = "";
		for (int i = 0; i < strings.size(); i++) {
			if (i == 0) {
				columnIdlist1 = strings.get(0);
			} else if (i > 0) {
				columnIdlist1 = columnIdlist1 + "," + strings.get(i);
			}
		}
		if (!columnIdlist1.equals(columnIdlist)) {
			postrequest();
		}
	}

	/**
	 * Any BjhEventmsg, delivered on the main thread, triggers the same follow-list check; the
	 * message content is not read.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void Fragment2ButtonClicked(BjhEventmsg message) {
		queryAttention();
	}

}
