/*
 * Shows a list of related news under a detail screen. The host calls show() after the views are
 * bound; it sets up a NewsLogic with this fragment as handler and requests the related list.
 * onLoadDataFinish takes the result, gives some content types thumbnail style 9, builds a
 * CommonListAdapter in link mode, and stretches the ListView to the height of all its rows.
 * Tapping a row opens an activity chosen by content type and, when a network is available, saves a
 * read record.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.ImagePagerActivity;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.activity.NewsDetailActivity;
import com.neusoft.app.xjsdaily.phone.activity.NewsDetailH5Activity;
import com.neusoft.app.xjsdaily.phone.activity.TopicActivity;
import com.neusoft.app.xjsdaily.phone.adapter.CommonListAdapter;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.NetworkUtils;
import com.neusoft.app.xjsdaily.phone.wenzheng.QuestionOneActivity;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 相关链接的Fragment
 * 
 */
public class LinksFragment extends BaseFragment implements NewsLogic.NewsLogicHandler {
	private static String TAG = LinksFragment.class.getName();
	private Activity aty;
	private View view;
	private NewsLogic mLogic;
	/**
	 * Entries the adapter shows and the click listener indexes; it is created in show(), so
	 * results and taps depend on show() having run first.
	 */
	private List<NewsEntity> mNewsList = null;
	
	private CommonListAdapter listAdapter;
	/**
	 * Time in milliseconds of the last accepted row tap, used to drop taps that come within 1000
	 * ms of it.
	 */
	private long mDoubleClickTime = 0;
	
	/**
	 * listview
	 */
	@BindView(id = R.id.links_listview)
	private ListView mNewsListView;
	@BindView(id = R.id.relation_line_layout,click=false)
	private RelativeLayout relationLineLayout;
	
	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
			Bundle arg2) {
		view = arg0.inflate(R.layout.links_fragment_layout, null);
		return view;
	}

	@Override
	protected void initWidget(View view) {
		super.initWidget(view);
	}
	
	/**
	 * Has to run after the views are bound, since it sets the listener on mNewsListView; ctx is
	 * cast to NewsDetailActivity, so it has to be one.
	 */
	public void show(final String id, final String columnId, String keyword, String template, Context ctx) {
		aty = (NewsDetailActivity) ctx;
		mLogic = new NewsLogic(ctx);
		mLogic.setmLogicHandler(this);
		mNewsList = new ArrayList<NewsEntity>();
		mNewsListView.setOnItemClickListener(new DetailListItemClickListener());
		// The result comes back through onLoadDataFinish with status StatusRelationNews, because
		// this fragment was registered as the handler above.
		mLogic.getRelationNewsList(id,columnId, keyword, template);
	}
	
	@Override
	public <T> void onLoadDataFinish(NewsLogic.NewsLoadStatus loadStatus, Object data, int code,
		String msg, String lastStoryId) {
		List<NewsEntity> newsList = null;
		switch(loadStatus) {
		case StatusRelationNews:
			newsList = (List<NewsEntity>)data;
			// A null or empty result leaves both the list and the divider layout as they were.
			if(newsList != null && newsList.size() > 0) {
				if(newsList.size() > 0){
					relationLineLayout.setVisibility(View.VISIBLE);
				}else{
					relationLineLayout.setVisibility(View.GONE);
				}
				// Cleared before adding, so a repeated load replaces the rows instead of appending
				// to them.
				mNewsList.clear();
				//特定内容类型改用缩略图样式9
				for(NewsEntity newsEntity:newsList){
					int type = newsEntity.getContentType();
					// Content types 3, 10 and 9 get thumbnail style 9; every other entry keeps its
					// own style.
					if(type==3
							||type==10
							||type==9){
						newsEntity.setThumbnailStyle(9);
					}
				}
				mNewsList.addAll(newsList);
				listAdapter = new CommonListAdapter(aty, mNewsList);
				listAdapter.setLinkNewsFlag(true);
				mNewsListView.setAdapter(listAdapter); 
				// Runs after setAdapter because the height is measured through listAdapter's rows.
				setListViewHeightByItem();
			}
			// A nonzero code still shows msg as a toast, even when rows were filled in above.
			if(code != 0) {
				Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置listview高度,以显示全部条目
	 */
	private void setListViewHeightByItem() {
		if (mNewsListView == null)
			return;
		int totalHeight = 0;
		// Each row may be at most the display width; a height spec of 0 is UNSPECIFIED, so rows
		// take their natural height. Example: rows measuring 120, 120 and 200 px set the list
		// height to 440 px.
		int w = View.MeasureSpec.makeMeasureSpec(getActivity().getWindowManager().getDefaultDisplay().getWidth(), View.MeasureSpec.AT_MOST);
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// Each row is built fresh with no recycled view, only for measuring.
			View itemView = listAdapter.getView(i, null, mNewsListView);
			itemView.measure(w, 0);
			totalHeight += itemView.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = mNewsListView.getLayoutParams();
		params.height = totalHeight;
		mNewsListView.setLayoutParams(params);
	}
	
	private class DetailListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long id) {
			//防止多次点击
			if ((System.currentTimeMillis() - mDoubleClickTime) < 1000) {
				return;
			} else {
				mDoubleClickTime = System.currentTimeMillis();
			}

			if(mNewsList.size() > 0 && index < mNewsList.size()) {
				NewsEntity newsEntity = mNewsList.get(index);
				Intent i;
				int contentType = newsEntity.getContentType();
				// Type 1 opens TopicActivity, 2 opens ImagePagerActivity, 4 opens the H5 detail
				// page, and any other type opens NewsDetailActivity.
				switch (contentType) {
				case 1:
					i = new Intent(aty, TopicActivity.class);
					break;
				case 2:
					i = new Intent(aty, ImagePagerActivity.class);
					break;
				case 4:
					// One specific story URL of type 4 goes to the question flow instead: the
					// login screen if not logged in, otherwise QuestionOneActivity. The return
					// skips the extras, the transition and the read record.
					if("https://portal.example:8400/wenzheng/question/guodu".equals(newsEntity.getStoryUrl())){
						if(!UserLogic.isLogin(aty)){
							ActivityUtils.skipActivity(aty, MyLoginActivity.class);//未登录
						}else{
							Intent intent = new Intent(aty,QuestionOneActivity.class);
							startActivity(intent);
						}
						return;
					}else{
						i = new Intent(aty, NewsDetailH5Activity.class);
						break;
					}
				default:
					i = new Intent(aty, NewsDetailActivity.class);
					break;
				}
				Bundle b = new Bundle();
				// The entity is passed whole under the key "ServiceEntity", which the opened
				// activities read.
				b.putSerializable("ServiceEntity", newsEntity);// 传递对象
				i.putExtras(b);
				startActivity(i);
				aty.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				// The read record is saved only when a network is available, so offline taps
				// record nothing.
				if(NetworkUtils.isNetworkAvailable(aty)) {
					mLogic.saveReadRecord(newsEntity);
				}
			}
		}
	}
	
	@Override
	public void onLoadDataError(NewsLogic.NewsLoadStatus loadStatus, int code,
			String msg) {
		
	}

	
}
