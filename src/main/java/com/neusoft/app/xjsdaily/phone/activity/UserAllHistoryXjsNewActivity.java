/*
 * Shows the history entries stored for today's date, lets the user switch into an edit mode to
 * mark and delete them, and outside that mode opens a detail screen chosen by each entry's source
 * code. initData builds the DAO, dialog and gesture detector, then refreshData queries the DAO and
 * binds a new adapter. widgetClick toggles edit mode or deletes through the DAO and reloads. List
 * taps either navigate or flip an entry's selection flag, depending on the shared selectMode
 * field. Selection is stored on each entity in its bz1 field ("1" marked, "0" not).
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.CommonXjsMyHistoryListAdapter;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.dao.MyHistoryXjsDao;
import com.neusoft.app.xjsdaily.phone.entity.MyHistoryDataEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.xjs_activity.MelodiousDetailsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailActivityXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailLinkXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.StremingDetailsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.VideoCompilationsActivity;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 当天浏览历史列表，可编辑删除，点击条目按来源跳转到对应的详情页
 */
public class UserAllHistoryXjsNewActivity extends KJFragmentActivity implements
		CommonXjsMyHistoryListAdapter.MyHistoryAdapterCallback {
	/**
	 * Looked up with findViewById in initData rather than bound by annotation.
	 */
	private ListView mStickyListView = null;

	/**
	 * Replaced on every refreshData; the adapter and the delete loops all read this list.
	 */
	private List<MyHistoryDataEntity> mNewsList = null;
	private MyHistoryXjsDao dao;
	@BindView(id = R.id.txt_today_hint)
	private TextView txt_today_hint;
	@BindView(click = true, id = R.id.btn_return)
	private ImageView mBtnReturn;
	private Activity aty;
	private ToastShow toast;
	@BindView(id = R.id.load_nodata)
	private RelativeLayout load_nodata;
	/**
	 * Built in initData and set non-cancelable, so the back key cannot close it.
	 */
	private Dialog progressDialog = null;
	/**
	 * Receives every touch from dispatchTouchEvent, so a right swipe anywhere on the screen, list
	 * included, goes back.
	 */
	private GestureDetector mGesture;
	private CommonXjsMyHistoryListAdapter listAdapter;
	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;
	@BindView(click = true, id = R.id.load_fail)
	private RelativeLayout loadFail;
	private MyHistoryDataEntity currentMyHistoryDataEntity;
    private int mCurrentPage = 1;
	
	@BindView(click = true, id = R.id.txt_do)
	private TextView txt_do;
	@BindView(click = true, id = R.id.btnPass)
	private Button btnPass;
	@BindView(click = true, id = R.id.btnReback)
	private Button btnReback;
	/**
	 * Holds the delete-all and delete-selected buttons; visible only in edit mode.
	 */
	@BindView(id = R.id.linearLayout_menu)
	private LinearLayout linearLayout_menu;

	@Override
	protected void setContent() {
		setContentView(R.layout.user_all_history_xjs_new_list);
	}

	@Override
    protected void initData() {
        super.initData();
        // aty must be set first: the DAO, the dialog and GestureListener's threshold all use it.
        aty = this;
        toast = new ToastShow(this);
        mGesture = new GestureDetector(this, new GestureListener());
        dao = new MyHistoryXjsDao(aty);
        
		progressDialog = new Dialog(aty, R.style.LodingDialog);
		progressDialog.setContentView(R.layout.loading_dialog);
		progressDialog.setCancelable(false);

        mNewsList = new ArrayList<MyHistoryDataEntity>();
        mStickyListView = (ListView) this.findViewById(R.id.service_comment_list);
       
        refreshData();
    }
	
	/**
	 * While true, a list tap toggles selection instead of opening a detail screen.
	 */
	private boolean selectMode;
    /**
     * Queries by today's date string. When no rows come back, only the empty-state view is shown;
     * the adapter, click listener and count hint are left untouched. Otherwise a fresh adapter is
     * bound to the new list.
     */
    private void refreshData() {
        // 当天的数据
    	String nowDateString = CommonUtil.getNowDateString();
    	mNewsList = dao.getMyHistoryListByDate(nowDateString);
        if (mNewsList == null || mNewsList.size() == 0) {
        	load_nodata.setVisibility(View.VISIBLE);
		}else{
		    listAdapter = new CommonXjsMyHistoryListAdapter(aty, mNewsList);
		    listAdapter.setmCallback(this);
			mStickyListView.setOnItemClickListener(new DetailListItemClickListener());
	        mStickyListView.setAdapter(listAdapter);
	        int num = mNewsList.size();
	        // Fills the count into the resource's format string; for example, 5 entries pass the
	        // text "5".
	        String strTodayCount = String.format(getResources().getString(R.string.my_history_today_count), String.valueOf(num));
	        txt_today_hint.setText(strTodayCount);
		}
    }

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_return:
			//返回
			onBackPressed();
			break;
		case R.id.txt_do:
			//编辑
			if(!selectMode){
				if(mNewsList!=null&&mNewsList.size()>0){
					setSelectMode(true);
				}
			}else{
				setSelectMode(false);
			}
			break;
		case R.id.btnPass:
			//全部删除
			for(MyHistoryDataEntity entity : mNewsList){
				dao.deleteHistory(String.valueOf(entity.getId()));
			}
			if(mNewsList!=null)mNewsList.clear();
			refreshData();
			break;
		case R.id.btnReback:
			//删除选中项
			for(MyHistoryDataEntity entity : mNewsList){
				if("1".equals(entity.getBz1())){
					dao.deleteHistory(String.valueOf(entity.getId()));
				}
			}
			if(mNewsList!=null)mNewsList.clear();
			refreshData();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Switches the title button text, the menu's visibility and the adapter's mode together. On
	 * leaving edit mode, every bz1 flag is reset to "0" so marks do not carry over into the next
	 * edit session. Requires listAdapter to exist.
	 */
	private void setSelectMode(boolean selectMode){
		if(selectMode){
			txt_do.setText(R.string.user_like_title_right_return);
			linearLayout_menu.setVisibility(View.VISIBLE);
			this.selectMode = true;
			listAdapter.setSelectMode(this.selectMode);
			listAdapter.notifyDataSetChanged();
		}else{
			txt_do.setText(R.string.user_like_title_right_edit);
			linearLayout_menu.setVisibility(View.GONE);
			this.selectMode = false;
			listAdapter.setSelectMode(this.selectMode);
			for(MyHistoryDataEntity entity : mNewsList){
				entity.setBz1("0");
			}
			listAdapter.notifyDataSetChanged();
		}
	}

	private void startProgressDialog() {
		progressDialog.show();
	}

	private void stopProgressDialog() {
		progressDialog.dismiss();
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	@SuppressWarnings("unused")
	class ToastShow {
		private Toast toast = null;
		private Context context;

		public ToastShow(Context context) {
			this.context = context;
		}

		public void toastShow(String strInfo) {
			if (toast == null) {
				toast = Toast.makeText(context, strInfo, Toast.LENGTH_SHORT);
			} else {
				toast.setText(strInfo);
			}
			toast.show();
		}
	}

	/**
	 * 条目点击：非编辑模式按来源跳转详情页，编辑模式切换选中状态
	 */
	private class DetailListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			if(!selectMode){
			// Skips positions that fall outside the current list.
			if (mNewsList.size() > 0 && position < mNewsList.size()) {
				MyHistoryDataEntity tempEntity = mNewsList.get(position);
				Intent intent = new Intent();
				
				String fromPage = tempEntity.getFromPage();
				// Each fromPage code picks a detail screen, and most pass only the stored news id
				// under "id". A code not handled here, such as "3" or "5", starts nothing.
				if ("0".equals(fromPage)) {
					intent.setClass(aty, NewsDetailXjsActivity.class);
					intent.putExtra("id", tempEntity.getNewId());
					startActivity(intent);
				}else if ("1".equals(fromPage)) {
					// The gallery screen takes a whole entity, rebuilt from stored columns. bz2 to
					// bz6 fill pic0 to pic4, and the entity is passed under the target class's
					// name as the key.
					NewsXjsBaseEntity newsEntity = new NewsXjsBaseEntity();
					newsEntity.setId(tempEntity.getNewId());
					newsEntity.setTitle(tempEntity.getTitle());
					newsEntity.setSource(tempEntity.getSource());
					newsEntity.setCreated_at(tempEntity.getCreatedAt());
					newsEntity.setShareUrl(tempEntity.getShareUrl());
					newsEntity.setPic0(tempEntity.getBz2());
					newsEntity.setPic1(tempEntity.getBz3());
					newsEntity.setPic2(tempEntity.getBz4());
					newsEntity.setPic3(tempEntity.getBz5());
					newsEntity.setPic4(tempEntity.getBz6());
					intent.setClass(aty, XjsImagePageActivity.class);
					intent.putExtra(XjsImagePageActivity.class.getName(), newsEntity);
					startActivity(intent);
				}else if ("2".equals(fromPage)) {
					intent.setClass(aty, VideoCompilationsActivity.class);
					intent.putExtra("id", tempEntity.getNewId());
					startActivity(intent);
				}else if ("4".equals(fromPage)) {
					intent.setClass(aty, NewsDetailLinkXjsActivity.class);
					intent.putExtra("id", tempEntity.getNewId());
					startActivity(intent);
				}else if ("6".equals(fromPage)) {
					intent.setClass(aty, StremingDetailsActivity.class);
					intent.putExtra("id", tempEntity.getNewId());
					startActivity(intent);
				}else if ("7".equals(fromPage)) {
					// Unlike the other codes, this one also passes the title.
					intent.setClass(aty, NewsDetailActivityXjsActivity.class);
					intent.putExtra("id", tempEntity.getNewId());
					intent.putExtra("title", tempEntity.getTitle());
					startActivity(intent);
				}else if ("8".equals(fromPage)) {
					// Constant.isOld chooses between two screens; both receive the same id extra.
					if(Constant.isOld){
						intent.setClass(aty, MelodiousDetailsActivity.class);
						intent.putExtra("id", tempEntity.getNewId());
						startActivity(intent);
					}
					else{
						intent.setClass(aty, MelodiousDetailsNewActivity.class);
						intent.putExtra("id", tempEntity.getNewId());
						startActivity(intent);
					}
				}
			}
			}else{
				// No bounds check here. The tapped entry's bz1 flips between "1" and "0", and the
				// adapter redraws to show the new state.
				MyHistoryDataEntity tempEntity = mNewsList.get(position);
				if(tempEntity!=null){
					if("1".equals(tempEntity.getBz1())){
						tempEntity.setBz1("0");
					}else{
						tempEntity.setBz1("1");
					}
					listAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/** 手势处理类 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Computed from aty when the listener is constructed, so aty has to be assigned
		 * beforehand, as initData does.
		 */
		int min = CommonUtil.Dp2Px(aty, 60);

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// Right swipe only: the end x must exceed the start x by min, horizontal travel must
			// exceed vertical, and |velocityX| must exceed 200. For example, x 100→300 with a y
			// drift of 40 at 800 passes when min is under 200.
			if (e2.getX() - e1.getX() > min
					&& Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
							- e2.getY())
					&& Math.abs(velocityX) > 200) {
				// 右滑返回
				onBackPressed();
			}
			// Returns false even after going back, so the fling is never reported as consumed.
			return false;
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The detector sees each event first; super still dispatches it, so list scrolling and
		// clicks keep working.
		mGesture.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Returns an empty string unless UserLogic reports a logged-in user.
	 */
	private String getTokenFromDb() {
		String token = "";
		if (UserLogic.isXjsLogin(aty)) {
			token = UserLogic.getXjsLoginUserInfo(aty).getToken();
		}
		return token;
	}

	@Override
	public void onItemClick(MyHistoryDataEntity entity) {
		if("1".equals(entity.getBz1())){
			entity.setBz1("0");
		}else{
			entity.setBz1("1");
		}
	}

}
