/*
 * Shows a pull-to-refresh list of questions topped by a header with a rolling news carousel and an
 * entry to ask a new question. requestdata loads page one and replaces both beanlist and the
 * adapter, requestnextdata appends later pages, and requestLastOneNews fills the carousel list.
 * beanlist is shared by the adapter, the row-click handler, the upvote callback and
 * onActivityResult, so a detail screen's upvote and an in-list upvote update the same rows. The
 * adapter exists only after the first successful requestdata response, and load-more, upvote and
 * activity results all rely on it by then.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.ImagePagerActivity;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.activity.NewsDetailActivity;
import com.neusoft.app.xjsdaily.phone.activity.NewsDetailH5Activity;
import com.neusoft.app.xjsdaily.phone.activity.TopicActivity;
import com.neusoft.app.xjsdaily.phone.adapter.HotNewsPagerAdapter;
import com.neusoft.app.xjsdaily.phone.dto.NewsDto2;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.view.ViewPagerRolling;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.utils.StringUtils;

public class WenZhengFragment extends BaseFragment {

	/**
	 * Bound by the framework's BindView annotation, so it is set before initWidget runs and is
	 * usable from requestdata there.
	 */
	@BindView(id = R.id.lv_questionlist)
	private KJListView lv_questionlist;

	/**
	 * Declared clickable, so taps on the failure overlay arrive in widgetClick and retry the first
	 * page.
	 */
	@BindView(id = R.id.load_fail, click = true)
	private RelativeLayout load_fail;
	@BindView(id = R.id.loading_Layout, click = false)
	private RelativeLayout loading_Layout;

	/**
	 * Sent as a string parameter; the "fewer than 10" checks in both list callbacks assume it
	 * stays at 10.
	 */
	private String pageSize = "10";
	private String userid;
	/**
	 * Page counter for the list API: reset to 1 by requestdata, increased by requestnextdata, and
	 * rolled back when a page request fails.
	 */
	private int curPage = 1;

	private User user;

	/**
	 * Created anew on each successful first-page response, each time bound to the beanlist
	 * instance of that response.
	 */
	QuestionlistAdatper adatper;

	private Activity aty;
	private String cmtid;
	private View viewHeader;
	private View viewHeaderStudy;
	private RelativeLayout studyLayout;
	private boolean viewHeaderStudyFlag = false;

	private RelativeLayout rl_top;
	private TextView tv_top;
	private ImageView img_top;

	private String deviceid;
	private List<NewsEntity> mHotNewsList;
	private TextView hotNewsTittle;
	private ImageView hotNewsImage;
	private LinearLayout linearLayout;
	private ImageView[] tips;
	private HotNewsPagerAdapter hotNewsPagerAdapter;
	private ViewPagerRolling mImageSwitcher;
	private int currentPosition = -1;
	private int mStartIndex = 0; // NOTE:图片切换的起始位置,为了支持循环切换，
	private LinearLayout ll_news_question;
	private GestureDetector mAdDetector = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Stored here because inflaterView and initWidget use aty for the gesture detector, the
		// IMEI and sizes, so attach must come first.
		aty = (Activity) context;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wen_zheng, null);
		// Taps on the carousel are fed through this detector to AdGestureListener, which opens the
		// tapped news item.
		mAdDetector = new GestureDetector(aty, new AdGestureListener());

		// The user id sent to the server is the account uuid when logged in, otherwise the device
		// IMEI; the list requests recompute it each time, so a login change applies on the next
		// load.
		if (UserLogic.isLogin(getActivity())) {
			user = UserLogic.getLoginUserInfo(getActivity());
			userid = user.getUuid();
		}else {
			userid =CommonUtil.getIMEI(aty);
		}

		return view;
	}

	private ArrayList<WenZhengQuestions.ListBean> beanlist = new ArrayList<WenZhengQuestions.ListBean>();

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		new WenZhengQuestions.ListBean();

		// Started before the header and listener are set; the response arrives asynchronously, so
		// the adapter is bound after the header view is already added.
		requestdata();

		load_fail.setVisibility(View.GONE);
		lv_questionlist.setKJListViewListener(new LoadListListener());
		lv_questionlist.setPullRefreshEnable(true);
		lv_questionlist.setPullLoadEnable(true);
		initNewHeaderView();
		lv_questionlist.addHeaderView(viewHeader, null, false);

		lv_questionlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Disables the list for 500 ms so a double tap cannot open two detail screens.
				lv_questionlist.setEnabled(false);
				lv_questionlist.postDelayed(new Runnable() {
					@Override
					public void run() {
						lv_questionlist.setEnabled(true);
					}
				}, 500);

				Intent intent = new Intent();
				// Shifts the list position by two before indexing beanlist, as the rows ahead of
				// the data include the header added in this method; the shifted index is also sent
				// back as "position".
				position = position - 2;
				intent.putExtra("uuid", beanlist.get(position).getUuid());
				intent.putExtra("title", beanlist.get(position).getTitle());
				intent.putExtra("field", beanlist.get(position).getFieldName());
				intent.putExtra("status", beanlist.get(position).getStatus());
				intent.putExtra("created", beanlist.get(position).getCreated());
				intent.putExtra("createdBy", beanlist.get(position).getUuid());
				intent.putExtra("detail", beanlist.get(position).getDetail());
				intent.putExtra("name", beanlist.get(position).getName());
				intent.putExtra("anonymous",beanlist.get(position).getAnonymous()); // 提问人是否匿名
				intent.putExtra("hasdevoted",beanlist.get(position).getHasDevoted()); // 是否点赞过
				intent.putExtra("position", position);
				if (!StringUtils.isEmpty(beanlist.get(position).getTitleImg())) {
					intent.putExtra("imageurl",beanlist.get(position).getTitleImg());
				}

				WenZhengQuestions.Answer answer = beanlist.get(position).getAnswer();

				// Reply fields are sent only for answered questions, so the detail screen gets no
				// reply extras for unanswered ones.
				if (answer != null) {
					intent.putExtra("replyStatus", beanlist.get(position).getReplyStatus());
					intent.putExtra("createdBy2", answer.getCreatedBy());
					intent.putExtra("created2", answer.getUpdated());
					intent.putExtra("content", answer.getContent());
					intent.putExtra("person", answer.getReplyPerson());
				}
				intent.putExtra("upVoteNumber", beanlist.get(position).getUpVoteNumber());
				intent.setClass(getActivity(), QuestionDetailActivity.class);
				// Request code 100; onActivityResult tests only the result code.
				startActivityForResult(intent, 100);

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 101 reports an upvote made on the detail screen, applied to the row at the
		// returned index; for example, a row at 5 votes becomes 6 with hasDevoted set to 1.
		if (resultCode == 101) {
			int position = data.getExtras().getInt("position");
			beanlist.get(position).setHasDevoted(1);
			beanlist.get(position).setUpVoteNumber(beanlist.get(position).getUpVoteNumber() + 1);

			adatper.notifyDataSetChanged();
		}
	}

	/**
	 * Fetches four stories for the carousel, sent with orderTag 1, using the app key and secret
	 * headers.
	 */
	private void requestLastOneNews() {
		Map<String, String> params = new HashMap<>();
		params.put("count", "4");
		params.put("orderTag", "1");

		OkHttpUtils.get().addHeader("app_key", "YOUR_APP_KEY").addHeader("app_secret", "YOUR_APP_SECRET")
				.url("http://203.0.113.10:9180/rest/site/api/5b165687a010550e5ddc0e6a/story/5b7f5d49e4b08630d8af46c5/list/outComment").params(params).build().
				execute(new StringCallback() {
							@Override
							public void onError(Call call, Exception e, int id) {
								load_fail.setVisibility(View.VISIBLE);
				}
							@Override
							public void onResponse(String response, int id) {
								Gson gson = new Gson();
								NewsDto2 dto = gson.fromJson(response, NewsDto2.class);

								// On success, replaces the carousel list, rebinds the pager
								// adapter and looks up the title, image and dot container views;
								// onPageSelected writes to these, so they must be found here
								// before a page is shown.
								load_fail.setVisibility(View.GONE);
								mHotNewsList = dto.getData();
								mImageSwitcher.setAdapter(hotNewsPagerAdapter);
								hotNewsTittle = (TextView) viewHeader.findViewById(R.id.hot_news_tittle);
								hotNewsImage = (ImageView) viewHeader.findViewById(R.id.hot_news_image);
								linearLayout = (LinearLayout) viewHeader.findViewById(R.id.view_group);
								linearLayout.setMinimumHeight(20);
							}
				});
	}

	/**
	 * 作用：切换图片前后都有小点做提醒，看得到页面的切换
	 *
	 * @param position
	 *            当前图片的位置
	 */
	private void setImageBackground(int position) {
		// Marks only the dot at position as focused and all others unfocused; position is the
		// wrapped item index, not the raw pager page.
		for (int i = 0; i < tips.length; i++) {
			if (i == position) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
		// Hides the loading overlay once the carousel shows a page.
		loading_Layout.setVisibility(View.GONE);
	}

	/**
	 * 初始化幻灯片
	 */
	private void initNewHeaderView() {
		viewHeader = LayoutInflater.from(getContext()).inflate(R.layout.new_wenzhenglist_headview, null);
		mImageSwitcher = (ViewPagerRolling) viewHeader.findViewById(R.id.news_image_switcher);
		mHotNewsList = new ArrayList<>();
		// The ask-question entry opens the question form only for logged-in users and sends others
		// to the login screen.
		ll_news_question = (LinearLayout) viewHeader.findViewById(R.id.ll_news_question);
		ll_news_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UserLogic.isLogin(getActivity())) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), QuestionOneActivity.class);
					startActivity(intent);
				} else {
					ActivityUtils.skipActivity(getActivity(),MyLoginActivity.class);
				}
			}
		});

		// Gives the carousel a 5:9 height-to-width ratio: on a screen 1080 px wide the height is
		// 1080*5/9 = 600 px.
		int height = CommonUtil.getScreenWidth(aty)*5/9;
		mImageSwitcher.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height));

		//复写轮播图的切换监听器，来改变选中的灯光位置
		mImageSwitcher.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				int posi = 0;
				// Returns early with no items, as the modulo below would divide by zero.
				if (mHotNewsList.size() == 0) {
					return;
				}
				currentPosition = position;
				// Maps the raw pager page to an item index so the pager can loop. With mStartIndex
				// 0 and 4 items, page 6 gives 6 % 4 = 2. Below the start, e.g. start 5, page 3, 4
				// items: the gap is 2, 2 % 4 = 2, so the index is 4 - 2 = 2, and a gap divisible
				// by 4 gives 0.
				if (position >= mStartIndex) {
					posi = (position - mStartIndex) % mHotNewsList.size();

				} else {
					posi = (mStartIndex - position) % mHotNewsList.size() != 0
							? mHotNewsList.size() - (mStartIndex - position) % mHotNewsList.size()
							: 0;
				}

				NewsEntity item = mHotNewsList.get(posi);
				hotNewsTittle.setText(item.getTitle());

				// The dots are rebuilt on every page change, one 6 dp dot per item with 6 dp left
				// margin, so their count follows the current list size.
				tips = new ImageView[mHotNewsList.size()];
				linearLayout.removeAllViews();
				for (int i = 0; i < mHotNewsList.size(); i++) {
					ImageView imageView = new ImageView(aty);
					tips[i] = imageView;

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							new ViewGroup.LayoutParams(CommonUtil.Dp2Px(aty, 6), CommonUtil.Dp2Px(aty, 6)));
					lp.leftMargin = CommonUtil.Dp2Px(aty, 6);
					imageView.setBackgroundResource(R.drawable.page_indicator_unfocused);
					linearLayout.addView(imageView, lp);
				}

				setImageBackground(posi);
			}
		});

		mImageSwitcher.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View v, MotionEvent event) {
				// Stops the list's parent from intercepting so horizontal swipes reach the pager;
				// the event then goes to the gesture detector, whose result is returned as handled
				// or not.
				lv_questionlist.getParent().requestDisallowInterceptTouchEvent(true);
				return mAdDetector.onTouchEvent(event);
			}
		});

		requestLastOneNews();
	}

	private void requestnextdata() {

		// Incremented before the request so the next page is asked for; onError undoes it so a
		// retry requests the same page again.
		curPage++;

		Map<String, String> params = new HashMap<>();

		if (UserLogic.isLogin(getActivity())) {
			user = UserLogic.getLoginUserInfo(getActivity());
			userid = user.getUuid();
		}else {
			userid =CommonUtil.getIMEI(aty);
		}

		params.put("userId", userid);
		params.put("pageSize", pageSize);
		params.put("curPage", String.valueOf(curPage));
		OkHttpUtils.get()
				.url("https://api.example:8400/wenzheng/question/list")
				.params(params)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(getActivity(), "请求数据失败", Toast.LENGTH_SHORT).show();
						Log.i("aaaa", "WenZhengFragment  请求数据失败");
						curPage--;
						lv_questionlist.stopLoadMore();
					}

					@Override
					public void onResponse(String response, int id) {
						Gson gson = new Gson();
						WenZhengQuestions questions = gson.fromJson(response,WenZhengQuestions.class);
						List<WenZhengQuestions.ListBean> list = questions.getList();
						// Appends to the existing beanlist, which the current adapter already
						// holds, so notifying it is enough to show the new rows.
						for (int i = 0; i < list.size(); i++) {
							beanlist.add(list.get(i));
						}

						// A short page means no more data, so load-more is turned off until
						// requestdata turns it on again.
						if(list.size()<10){
							lv_questionlist.setPullLoadEnable(false);
						}
						adatper.notifyDataSetChanged();
						lv_questionlist.stopLoadMore();
					}
				});
	}

	private void requestdata() {

		Map<String, String> params = new HashMap<>();

		// A refresh always restarts at page one and re-enables load-more, undoing any earlier
		// short-page cutoff.
		curPage=1;
		lv_questionlist.setPullLoadEnable(true); // 重置加载更多状态
		if (UserLogic.isLogin(getActivity())) {
			user = UserLogic.getLoginUserInfo(getActivity());
			userid = user.getUuid();
		}else {
			userid =CommonUtil.getIMEI(aty);
		}
		params.put("userId", userid);
		params.put("pageSize", pageSize);
		params.put("curPage", String.valueOf(curPage));
		OkHttpUtils.get()
				.url("https://api.example:8400/wenzheng/question/list")
				.params(params)
				.build()
				.execute(new StringCallback() {
							@Override
							public void onError(Call call, Exception e, int id) {
								load_fail.setVisibility(View.VISIBLE);
								lv_questionlist.stopPullRefresh();
							}

							@Override
							public void onResponse(String response, int id) {
								load_fail.setVisibility(View.GONE);
								Gson gson = new Gson();
								WenZhengQuestions questions = gson.fromJson(response, WenZhengQuestions.class);

								List<WenZhengQuestions.ListBean> list = questions.getList();
								// A new list instance replaces the old one, so a new adapter is
								// created below and bound to it.
								beanlist = new ArrayList<WenZhengQuestions.ListBean>();
								for (int i = 0; i < list.size(); i++) {
									beanlist.add(list.get(i));
								}
								if(beanlist.size()<10){
									lv_questionlist.setPullLoadEnable(false);
								}
								adatper = new QuestionlistAdatper(getActivity(), beanlist,new QuestionlistAdatper.OnListClickCallback() {
											@Override
											public void click(View view) {
												// The clicked view's tag is read as an Integer index
												// into beanlist; a row already upvoted only shows a
												// message.
												if(beanlist.get((Integer)view.getTag()).getHasDevoted()==0){
													// The count and flag change locally and the toast
													// shows before the upVote request is sent, so the
													// list updates at once.
													beanlist.get((Integer)view.getTag()).setUpVoteNumber(beanlist.get((Integer)view.getTag()).getUpVoteNumber()+1);
													beanlist.get((Integer)view.getTag()).setHasDevoted(1);
													cmtid = beanlist.get((Integer) view.getTag()).getUuid();
													Toast.makeText(getActivity(), "点赞成功", Toast.LENGTH_SHORT).show();

													Map<String, String> params = new HashMap<>();
													params.put("userId", userid);
													params.put("questionId", cmtid);

													OkHttpUtils.get()
															.params(params)
															.url("https://api.example:8400/wenzheng/question/upVote")
															.build()
															.execute(new StringCallback() {
																@Override
																public void onResponse(String response, int id) {
																	response.equals("{\"success\":true}");
																}

																@Override
																public void onError(Call call, Exception e, int id) {

																}
															});
													adatper.notifyDataSetChanged();
												}else {
													Toast.makeText(getActivity(), "已经点过赞了", Toast.LENGTH_SHORT).show();
												}
											}
										}
								);
								lv_questionlist.setAdapter(adatper);
								lv_questionlist.stopPullRefresh();

							}
						}
				);

	}

	public void initHeaderView() {

	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// Retrying from the failure overlay reloads only the question list, not the carousel.
		case R.id.load_fail:
			requestdata();
			break;
		}
	}

	// 下拉刷新与加载更多
	private class LoadListListener implements KJListView.KJListViewListener {

		@Override
		public void onRefresh() {
			// Pull-to-refresh reloads both the first page of questions and the carousel stories.
			requestdata();
			requestLastOneNews();
		}

		@Override
		public void onLoadMore() {
			requestnextdata();
		}
	}

	// 轮播图点击
	private class AdGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// With no stories loaded a tap is consumed and nothing opens.
			if (mHotNewsList == null || mHotNewsList.size() == 0) {
				return true;
			}
			int posi = 0;
			if (currentPosition >= mStartIndex) {
				// 大于起始位置直接取模
				posi = (currentPosition - mStartIndex) % mHotNewsList.size();

			} else {
				// 若小于起始位置的话，先取差值的绝对值，然后对其取模，如果不为0,应为图片总数减去当前位置，即为所求角标
				// 若为0，直接为零即可
				posi = (mStartIndex - currentPosition) % mHotNewsList.size() != 0
						? mHotNewsList.size() - (mStartIndex - currentPosition) % mHotNewsList.size()
						: 0;
			}
			// Guards the list lookup; for any non-empty list the index computed above stays below
			// the size.
			if (mHotNewsList.size() <= 0 || posi >= mHotNewsList.size()) {
				return true;
			}

			Intent intent;
			NewsEntity entity = mHotNewsList.get(posi);

			// Picks the screen by content type: 1 opens a topic, 2 an image pager, 4 a web page,
			// and any other a native detail page. A type 4 story whose URL matches the question
			// entry address opens the question form instead, or login when signed out, and returns
			// at once.
			switch (entity.getContentType()) {
				case 1 :
					intent = new Intent(aty, TopicActivity.class);
					break;
				case 2 :
					intent = new Intent(aty, ImagePagerActivity.class);
					break;
				case 4 :
					if ("https://api.example:8400/wenzheng/question/guodu".equals(mHotNewsList.get(posi).getStoryUrl())) {
						if (UserLogic.isLogin(aty)) {
							Intent intent1 = new Intent(aty, QuestionOneActivity.class);
							startActivity(intent1);
						} else {
							ActivityUtils.skipActivity(aty,MyLoginActivity.class);
						}

						return true;
					} else {
						intent = new Intent(aty, NewsDetailH5Activity.class);
					}
					break;
				default :
					intent = new Intent(aty, NewsDetailActivity.class);
			}

			Bundle bundle = new Bundle();
			// The whole story is passed as a Serializable under "ServiceEntity" for the target
			// screen to read.
			bundle.putSerializable("ServiceEntity", entity);
			intent.putExtras(bundle);
			aty.startActivity(intent);
			// Slides the new screen in from the right as the current one leaves to the left.
			aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

			return true;
		}
	}
}
