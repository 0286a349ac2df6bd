/*
 * Shows a paged list of hot messages with pull-to-refresh and load-more. initWidget creates a
 * MyMessageLogic with this fragment as handler and requests page 1 with the logged-in token, or
 * with an empty string when not logged in. onLoadDataFinish turns each returned item into a
 * NewsXjsBaseEntity (its article for "news", its activity for "activity") for the adapter.
 * mCurrentPage is shared by refresh, load-more, retry and both callbacks: page 1 replaces the list
 * and later pages append to it. Row taps and adapter callbacks open detail, topic and channel
 * screens.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.MoreFocusNewsXjsActivity;
import com.neusoft.app.xjsdaily.phone.activity.SubjectMoreNewsXjsActivity;
import com.neusoft.app.xjsdaily.phone.adapter.MyMessageHotAdapter;
import com.neusoft.app.xjsdaily.phone.entity.ColumnJshEntity;
import com.neusoft.app.xjsdaily.phone.entity.MyMessageHotItemEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.logic.MyMessageLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailActivityXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.XjsChannelActivity;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;
import org.kymjs.aframe.ui.widget.KJListViewFooter;
import org.kymjs.aframe.ui.widget.KJListViewHeader;

/**
 * 热门消息的Fragment
 * 
 *
 */
public class MyMessageLeftHotFragment extends BaseFragment implements MyMessageLogic.MyMessageLogicHandler,
		MyMessageHotAdapter.SubjectCallback
{
	private static String TAG = MyMessageLeftHotFragment.class.getName();

	private MyMessageHotAdapter listAdapter;

	/**
	 * Page last requested: set to 1 before a fresh load, raised before load-more, and lowered
	 * again if that load fails.
	 */
	private int mCurrentPage = 1;
	/**
	 * Raw items as received; mNewsList holds the converted entries the adapter actually shows.
	 */
	private List<MyMessageHotItemEntity> mList = null;
	private List<NewsXjsBaseEntity> mNewsList = null;
	private MyMessageLogic mLogic;
	private Activity aty;
	/**
	 * listview
	 */
	@BindView(id = R.id.news_listview)
	private KJListView mNewsListView;
	@BindView(id = R.id.load_fail,click = true)
	private RelativeLayout loadFail;
	@BindView(id = R.id.load_nodata)
	private RelativeLayout loadNodata ;
	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;

	public static MyMessageLeftHotFragment  newInstance() {
		MyMessageLeftHotFragment  myFragment = new MyMessageLeftHotFragment ();

		Bundle bundle = new Bundle();
		myFragment.setArguments(bundle);

		return myFragment;
	}
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		return inflater.inflate(R.layout.my_message_left_hot_layout, null);
	}

	@Override
	protected void initWidget(final View view)
	{
		super.initWidget(view);
		aty = getActivity();
		loadFail.setVisibility(View.GONE);
		mLogic = new MyMessageLogic(aty);
		mLogic.setmLogicHandler(this);
		mList = new ArrayList<MyMessageHotItemEntity>();
		mNewsList = new ArrayList<NewsXjsBaseEntity>();
		listAdapter = new MyMessageHotAdapter(aty, mNewsList);
		listAdapter.setSubjectCallback(this);
		// This listener drives refresh and load-more; load-more starts off and is turned on only
		// after a full page arrives.
		mNewsListView.setKJListViewListener(new NewsLoadDataListener());
		mNewsListView.setPullRefreshEnable(true);
		mNewsListView.setPullLoadEnable(false);
		mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l)
			{
				// Taps on the list's header and footer rows are ignored.
				if (!(view instanceof KJListViewHeader) && !(view instanceof KJListViewFooter))
				{
					if (CommonUtil.isDoubleClick(aty))
					{
						return;
					}
					// The list's header row takes position 0, so the first data row is at 1 and
					// maps to index 0.
					NewsXjsBaseEntity item = mNewsList.get(position - 1);
					if (item != null)
					{
						// Items with any other content_type do nothing when tapped.
						if ("activity".equals(item
								.getContent_type()))
						{//活动
							Intent intent = new Intent();
							intent.setClass(aty, NewsDetailActivityXjsActivity.class);
							intent.putExtra("id", item.getaLinkID());
							intent.putExtra("title", item.getTitle());
							startActivity(intent);
						} else if ("news".equals(item.getContent_type()))
						{
							//稿件
							CommonUtil.gotoNewsDetailPageTop(aty, item);

						}
					}
				}
			}
		});
		mNewsListView.setAdapter(listAdapter);
		String token = getTokenFromDb();
		mCurrentPage = 1;
		//获取最新数据
		mLogic.getHotMessage(mCurrentPage,token);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if(listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public <T> void onLoadDataFinish(MyMessageLogic.MyMessageLogicStatus loadStatus, Object data, int code,
	                                 String msg, String serverRecord, int newsAllNumber)
	{
		List<MyMessageHotItemEntity> newsList = null;
		// The loading, fail and no-data panels are hidden only while the loading panel is still
		// showing.
		if(loadingLayout.getVisibility()!= View.GONE) {
			loadingLayout.setVisibility(View.GONE);
			loadFail.setVisibility(View.GONE);
			loadNodata.setVisibility(View.GONE);
		}
		newsList = (List<MyMessageHotItemEntity>) data;
		// Only page 1 clears both lists; later pages are appended after the existing rows.
		if (mCurrentPage == 1)
		{
			mList.clear();
			mNewsList.clear();
		}
		if (newsList != null && newsList.size() > 0)
		{
			mList.addAll(newsList);
			NewsXjsBaseEntity base;
			for (MyMessageHotItemEntity entity : newsList)
			{
				// An item with no matching type or a null payload still adds an empty entity, so
				// each received item adds exactly one row.
				base = new NewsXjsBaseEntity();
				if ("news".equals(entity.getContent_type())
						&& entity.getArticle() != null)
				{ //稿件
					base = entity.getArticle();
					base.setContent_type("news");
				} else if ("activity".equals(entity.getContent_type())
						&& entity.getActivity() != null)
				{ //活动
					base = entity.getActivity();
					// Activities get template "85" and the tag "activity", and the tap handler
					// opens them by that tag.
					base.setTemplate("85");
					base.setContent_type("activity");
				}
				mNewsList.add(base);
			}
		}
		// Both are stopped, so whichever gesture started the request is finished.
		mNewsListView.stopPullRefresh();
		mNewsListView.stopLoadMore();
		//设置上拉组件状态
		if (newsList == null || newsList.size() < 10)
		{
			mNewsListView.setPullLoadEnable(false);
		} else
		{
			mNewsListView.setPullLoadEnable(true);
		}
		// The no-data panel is shown whenever the list ends up empty, including after a refresh.
		if(mNewsList!=null && mNewsList.size()==0) {
			loadNodata.setVisibility(View.VISIBLE);
		}
		if(mNewsList!=null && mNewsList.size()>0) {
			loadNodata.setVisibility(View.GONE);
		}
		//刷新列表
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadDataError(MyMessageLogic.MyMessageLogicStatus loadStatus, int code, String msg)
	{
		// A failure on page 1 shows the fail panel, which retries when tapped. On a later page the
		// count is undone: load-more from page 2 raised it to 3, a failure sets it back to 2, and
		// the next load-more asks for 3 again.
		if (mCurrentPage == 1)
		{
			loadingLayout.setVisibility(View.GONE);
			loadFail.setVisibility(View.VISIBLE);
		} else
		{
			--mCurrentPage;
		}
		mNewsListView.stopPullRefresh();
		mNewsListView.stopLoadMore();
		Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void widgetClick(View v)
	{
		super.widgetClick(v);
		switch (v.getId())
		{
			// load_fail is bound with click=true, so its taps arrive here and reload from page 1.
			case R.id.load_fail:
				loadFail.setVisibility(View.GONE);
				String token = getTokenFromDb();
				mCurrentPage = 1;
				mLogic.getHotMessage(mCurrentPage, token);
				break;
			default:
				break;
		}
	}

	private class NewsLoadDataListener implements KJListView.KJListViewListener
	{

		@Override
		public void onRefresh()
		{
			Log.e("test", "onRefresh");
			String token = getTokenFromDb();
			mCurrentPage = 1;
			mLogic.getHotMessage(mCurrentPage, token);
		}

		@Override
		public void onLoadMore()
		{
			Log.e("test", "onLoadMore");
			String token = getTokenFromDb();
			++mCurrentPage;
			mLogic.getHotMessage(mCurrentPage, token);
		}
	}

	/**从数据库获取Token
	 */
	private String getTokenFromDb() {
		// Gives an empty token when not logged in, so requests still go out without a user.
		return UserLogic.isXjsLogin(aty) ? UserLogic.getXjsLoginUserInfo(aty).getToken() : "";
	}

	/**
	 * 处理跳转到专题
	 * @param item
	 */
	@Override
	public void goMore(NewsXjsBaseEntity item)
	{
		if (item != null)
		{
			// Opens the topic screen with only the item's id.
			String id = item.getId();
			Intent intent = new Intent();
			intent.setClass(aty, SubjectMoreNewsXjsActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
		}

	}

	/**
	 * 处理跳转到北京号更多
	 * @param item
	 */
	@Override
	public void goJshMore(NewsXjsBaseEntity item)
	{
		if (item != null)
		{
			// 北京号更多栏目跳转到  北京号更多

			Intent intent = new Intent();
			// The item serves only as a null check; nothing from it is passed on.
			intent.setClass(getActivity(), MoreFocusNewsXjsActivity.class);
			startActivity(intent);



		}
	}

	/**
	 * 处理北京号跳转到具体的北京号的详情
	 * @param item
	 * @param columnJshEntity
	 */
	@Override
	public void goJshDetail(NewsXjsBaseEntity item, ColumnJshEntity columnJshEntity)
	{
		// Needs both arguments non-null; the id and title come from the column entity, not from
		// the item.
		if (item != null && columnJshEntity != null)
		{
			// 北京号瀑布流详情页
			Intent intent = new Intent();
			intent.setClass(getContext(), XjsChannelActivity.class);
			intent.putExtra("id", columnJshEntity.getId());
			intent.putExtra("title", columnJshEntity.getTitle());
			startActivity(intent);
		}

	}
}
