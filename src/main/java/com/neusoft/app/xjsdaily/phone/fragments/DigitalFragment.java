/*
 * Shows a digital newspaper as a three-item column strip (plate, catalogue, date) over a two-page
 * ViewPager, with a plate grid and an 8-day date grid that open under the strip. initWidget builds
 * the column, plate and date lists and both page views from the fragment arguments, then wires
 * swipes and column taps to shared selection fields. The page view reports back through
 * onLoadDataFinish, which fills the sorted plate list, and through OnViewChange, which syncs the
 * selected plate. Grid taps push the new plate or date into both views.
 * ColumnListviewAdapter.getView reads the flags curPosition, isCurPosition, isShowBanOrDate and
 * isNormalShow to decide which grid is open and which arrow is drawn.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.DigitalPagerAdapter;
import com.neusoft.app.xjsdaily.phone.callback.IOriginalHandler;
import com.neusoft.app.xjsdaily.phone.entity.OriginalEntity;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;
import com.neusoft.app.xjsdaily.phone.view.DigitalView;
import com.neusoft.app.xjsdaily.phone.view.DigitalViewGroup;
import com.neusoft.app.xjsdaily.phone.view.DigitalViewMulu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.HorizontalListView;

/**
 * 数字报Fragment
 */
public class DigitalFragment extends BaseFragment implements IOriginalHandler,
DigitalViewGroup.OnViewChangeListener{
	//----------------------------常量部区--------------------------------------
	/** 类名 */
	private static String TAG = DigitalFragment.class.getName();
	
	//----------------------------变量定义区------------------------------------
	private DateGridViewAdapter dateAdapter;
	/**
	 * Feeds the plate grid and reads the mBanList field on every call, so replacing that list only
	 * needs a notify.
	 */
	private BanGridViewAdapter banAdapter;
	/**
	 * Draws the three-item strip and also opens and closes the two grids as it redraws.
	 */
	private ColumnListviewAdapter columnAdapter;
	/** 栏目列表**/
	private List<String> mColumnList = null;
	/** 版面列表**/
	private List<String> mBanList = null;
	/** 日期列表**/
	private List<String> mDateList = null;
	/**当前栏目**/
	private int curPosition = 0;
	/**当前版面**/
	private int curBanPosition = 0;
	/**当前日期**/
	private int curDatePosition = 0;
	
	//----------------------------UI区------------------------------------------
	/**栏目列表*/
    @BindView(id = R.id.news_column_listview)
    private HorizontalListView mColumnListView;
    /**版面列表*/
    @BindView(id = R.id.gridView_ban)
    private GridView mGridViewBan;
    /**日期列表*/
    @BindView(id = R.id.gridView_date)
    private GridView mGridViewDate;
	/**
	 * Set at the start of initWidget, before the three adapters are built, because each adapter
	 * constructor takes its LayoutInflater from it.
	 */
	private Activity activity;
	/** adapter view holder**/
	private ColumnListviewAdapter.ViewHolder mHolder;
	/** 数字报内容列表 */
	@BindView(id = R.id.news_pager)
	private ViewPager newsPager;
	/** 数字报内容页面 */
	private DigitalPagerAdapter pagerAdapter;
	/** 数字报原始业务实体类视图 */
	private DigitalView mDigitalView1;
	/** 数字报目录业务实体类视图 */
	private DigitalViewMulu mDigitalView2;
	/**
	 * One third of the screen width, set on every column cell so the three columns fill the strip;
	 * e.g. a 1080 px screen gives 360 px columns.
	 */
	private int columnnWidth = 0;
	/**屏幕宽度**/
	private int mWindowWidth = 0;
	/** 加载栏目布局 */
	@BindView(id = R.id.loading_Layout)
	private RelativeLayout loadingLayout;
	/** 加载失败布局 */
	@BindView(click = true, id = R.id.load_fail)
	private RelativeLayout loadFail;

	/** 判断是否为第一次访问 */
	private boolean mHasLoadedOnce = false;
	/** 判断此页面是否可见 */
	private boolean isVisibleToUser = false;
	/**
	 * Read from the arguments and handed unchanged to both page views.
	 */
	private String mDigitalUrl;
	/** 数字报View列表 */
	private List<View> mViews = new ArrayList<View>();
	/**
	 * True when a tap lands on the already selected column, or comes from a grid, so the next
	 * strip redraw toggles a grid instead of switching between grids.
	 */
	private boolean isCurPosition = false;
	/**
	 * Flipped on each repeat tap of the selected column; only chooses the arrow drawable for
	 * unselected columns.
	 */
	private boolean isShowBanOrDate = false;
	/**
	 * When true, the next strip redraw updates arrows without opening or closing grids; getView
	 * sets it back to false once it draws the last column.
	 */
	private boolean isNormalShow = false;
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		// A null root means the layout's own root layout_ attributes are not applied here.
		return inflater.inflate(R.layout.digital_main_layout, null);
	}
	/**
    * 创建数字报Fragment，传入数字报地址和日期位置
    */
    public static DigitalFragment newInstance(String url, int position) {
		// Arguments outlive fragment recreation. "datePos" indexes the 8-entry date list built in
		// initWidget, so it must be 0 to 7.
		DigitalFragment f = new DigitalFragment();
		Bundle b = new Bundle();
		b.putString("digitalUrl", url);
		b.putInt("datePos", position);
		f.setArguments(b);
		return f;
    }
    @Override
	protected void initWidget(View parentView) {
    	super.initWidget(parentView);
    	activity = getActivity();
		// Only the width is needed, and only to size the column cells.
		mWindowWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		columnnWidth = mWindowWidth / 3;
		mColumnList = new ArrayList<String>();
		// Index 0 is later relabelled with the lowest plate number, and index 2 with the chosen
		// date; index 2 has no pager page.
		mColumnList.add("01版");
		mColumnList.add("目录");
		mColumnList.add(DateUtil.getStringFormatDateTime(new Date(), "yyyy.MM.dd"));
		mBanList = new ArrayList<String>();
		mDateList = new ArrayList<String>();
		columnAdapter = new ColumnListviewAdapter();
		mColumnListView.setAdapter(columnAdapter);
		banAdapter = new BanGridViewAdapter();
		mGridViewBan.setAdapter(banAdapter);
		dateAdapter = new DateGridViewAdapter();
		mGridViewDate.setAdapter(dateAdapter);
		SimpleDateFormat sdf = null;
		Calendar c = null;
		// Index i holds the date i days before today, so index 0 is today and index 7 is seven
		// days back.
		for(int i=0;i<8;i++){
			sdf = new SimpleDateFormat("yyyy.MM.dd");
			c = Calendar.getInstance();
			c.setTime(new Date());
			c.add(Calendar.DATE, -i);
			mDateList.add(sdf.format(c.getTime()));
		}
		dateAdapter.notifyDataSetChanged();

		Bundle bundle = getArguments();
		mDigitalUrl = bundle.getString("digitalUrl");
		curDatePosition = getArguments().getInt("datePos");
		// The date column shows the date picked by the "datePos" argument.
		mColumnList.set(2, mDateList.get(curDatePosition));
		dateAdapter.notifyDataSetChanged();
		// Both views get the date with its dots removed, turning the "yyyy.MM.dd" pattern into
		// "yyyyMMdd".
		mDigitalView1 = new DigitalView(activity, mDigitalUrl, mDateList.get(curDatePosition).replace(".", ""));
		mDigitalView2 = new DigitalViewMulu(activity, mDigitalUrl, mDateList.get(curDatePosition).replace(".", ""));
		// Only the page view reports data and page changes back here; the catalogue view has no
		// callback set.
		mDigitalView1.setmLogicHandler(this);
		mDigitalView1.setOnViewChangeListener(this);
		mViews.add(mDigitalView1);
		mViews.add(mDigitalView2);
		pagerAdapter= new DigitalPagerAdapter(mViews);
		// With only two pages, a limit of 20 keeps both views attached, so the pager never tears
		// them down.
		newsPager.setOffscreenPageLimit(20);
		newsPager.setAdapter(pagerAdapter);
		// Marks the build as done so setUserVisibleHint does not build the views again.
		mHasLoadedOnce = true;

		// Keeps the strip in step with swipes. The page index 0 or 1 becomes the selected column,
		// and clearing isCurPosition makes the redraw swap grids rather than toggle one.
		newsPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				isCurPosition = false;
				curPosition = position;
				columnAdapter.notifyDataSetChanged();
			}
		});
		mColumnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A repeat tap on the selected column flips isShowBanOrDate and asks for a toggle;
				// a tap on another column just selects it.
				if(curPosition == position ){
					isCurPosition = true;
					if(isShowBanOrDate){
						isShowBanOrDate = false;
					}else
						isShowBanOrDate = true;
				}else{
					isCurPosition = false;
					curPosition = position;
				}
				columnAdapter.notifyDataSetChanged();
				// The date column has no page, so tapping it only changes the highlight and the
				// open grid.
				if(position != 2){
					newsPager.setCurrentItem(position, true);
				}
			}
		});
		dispalyLayoutSuccess();
    }
    @Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Builds the views only when the fragment is showing, the hint is true and mHasLoadedOnce
		// is still false; it repeats the same steps as initWidget.
		this.isVisibleToUser = isVisibleToUser;
		if (this.isVisible()) {
			// we check that the fragment is becoming visible
			if (isVisibleToUser && !mHasLoadedOnce) {
				Bundle bundle = getArguments();
				mDigitalUrl = bundle.getString("digitalUrl");
				curDatePosition = getArguments().getInt("datePos");
				mColumnList.set(2, mDateList.get(curDatePosition));
				dateAdapter.notifyDataSetChanged();
				mDigitalView1 = new DigitalView(activity, mDigitalUrl, mDateList.get(curDatePosition).replace(".", ""));
				mDigitalView2 = new DigitalViewMulu(activity, mDigitalUrl, mDateList.get(curDatePosition).replace(".", ""));
				mDigitalView1.setmLogicHandler(this);
				mDigitalView1.setOnViewChangeListener(this);
				mViews.add(mDigitalView1);
				mViews.add(mDigitalView2);
				pagerAdapter= new DigitalPagerAdapter(mViews);
				newsPager.setOffscreenPageLimit(20);
				newsPager.setAdapter(pagerAdapter);
				mHasLoadedOnce = true;
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
    /**
	 * 功能：初始化等待层
	 */
    private void loadingLayout() {
		// Shows only the loading layer; reached from a tap on the failure layout.
		mColumnListView.setVisibility(View.GONE);
		newsPager.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadFail.setVisibility(View.GONE);
	}
	/**
	 * 功能：显示界面布局
	 */
	private void dispalyLayoutSuccess() {
		loadingLayout.setVisibility(View.GONE);
		mColumnListView.setVisibility(View.VISIBLE);
		newsPager.setVisibility(View.VISIBLE);
		loadFail.setVisibility(View.GONE);
	}
	/**
	 * 功能：获得栏目数据失败
	 */
	private void dispalyPaperListFail() {
		// Shows only the failure layout and hides the strip and the pager.
		loadingLayout.setVisibility(View.GONE);
		mColumnListView.setVisibility(View.GONE);
		newsPager.setVisibility(View.GONE);
		loadFail.setVisibility(View.VISIBLE);
	}
	@Override
	public void widgetClick(View v) {
		// load_fail is bound with click = true, so its taps are routed through this method.
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.load_fail:
			loadingLayout();
			break;
		default:
			break;
		}
	}
	@Override
	public void onLoadDataFinish(int requestType, int resultCode,
			Object obj, String response) {
		// obj is cast to a list of OriginalEntity. A null or empty list leaves the plates and the
		// strip untouched, and requestType, resultCode and response are not read.
		List<OriginalEntity> lists = (List<OriginalEntity>) obj;
		if (lists != null && lists.size() > 0) {
			mBanList.clear();
			if (lists != null) {
				// The field is replaced with a new sorted list; the plate adapter sees it because
				// it reads the field on each call.
				mBanList = getPlateNumbers(lists);
				banAdapter.notifyDataSetChanged();
			}
			// Column 0 shows the lowest plate plus "版". isNormalShow stops this redraw from
			// opening or closing a grid.
			mColumnList.set(0, mBanList.get(0) + "版");
			isNormalShow = true;
			columnAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 功能：版面从小到大排序
	 * */
	private List<String> getPlateNumbers(List<OriginalEntity> lists) {
		// Collects each entity's plate order string, then sorts a copy and leaves the entity list
		// in its own order.
		List<String> plateNumbers = new ArrayList<String>();
		for (int i = 0; i < lists.size(); i++) {
			plateNumbers.add(lists.get(i).getORIGINAL_PLATE_ORDER());
		}
		// 对获取的版面序号进行排序
		Collections.sort(plateNumbers, new Comparator<String>() {
			@Override
			public int compare(String numberA, String numberB) {
				// -1 marks a string that did not parse; a string that parses to -1 is treated the
				// same way.
				int intA = -1;
				try {
					intA = Integer.parseInt(numberA);
				} catch (NumberFormatException e) {
				}
				int intB = -1;
				try {
					intB = Integer.parseInt(numberB);
				} catch (NumberFormatException e) {
				}
				// Numbers sort by value, numbers come before non-numbers, and non-numbers sort as
				// text; e.g. ["10","A","2"] becomes ["2","10","A"].
				if (intA != -1 && intB != -1) {
					return Integer.compare(intA, intB);
				}
				if (intA != -1) {
					return -1;
				}
				if (intB != -1) {
					return 1;
				}
				return numberA.compareTo(numberB);
			}
		});
		return plateNumbers;
	}
	/**
	 * One cell per plate, labelled "<plate>版", with curBanPosition drawn in the selected style.
	 */
	private class BanGridViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public BanGridViewAdapter(){
			mInflater = LayoutInflater.from(activity);
		}
		@Override
		public int getCount() {
			return mBanList.size();
		}
		@Override
		public Object getItem(int position) {
			return mBanList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.digital_ban_item, null);
				holder = new ViewHolder();
				holder.columnName = (TextView) convertView
						.findViewById(R.id.ban_textview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(position == curBanPosition){
				holder.columnName.setTextAppearance(activity, R.style.columnTitle_selected);
			}else{
				holder.columnName.setTextAppearance(activity, R.style.columnTitle);
			}
			holder.columnName.setText(mBanList.get(position) + "版");
			// The listener is set again on each bind because it captures this cell's position, and
			// recycled cells change position.
			holder.columnName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// isCurPosition makes the strip redraw toggle the plate grid when column 0 or
					// 1 is selected, so picking a plate closes an open grid. Column 0 then shows
					// the picked plate, and both views are told its index.
					isCurPosition = true;
					curBanPosition = position;
					mColumnList.set(0, mBanList.get(position) + "版");
					banAdapter.notifyDataSetChanged();
					columnAdapter.notifyDataSetChanged();
					mDigitalView1.setDigitalPaper(position);
					mDigitalView2.setDigitalMuluPaper(mBanList, position);
				}
			});
			return convertView;
		}
		private class ViewHolder {
			TextView columnName;
		}
	}

	/**
	 * Lists the eight dates from initWidget and highlights curDatePosition.
	 */
	private class DateGridViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public DateGridViewAdapter() {
			super();
			this.mInflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount() {
			return mDateList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder roundItemViewHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.digital_ban_item, null);
				roundItemViewHolder = new ViewHolder();
				roundItemViewHolder.columnName = (TextView) convertView
						.findViewById(R.id.ban_textview);
				convertView.setTag(roundItemViewHolder);
			} else {
				roundItemViewHolder = (ViewHolder) convertView.getTag();
			}
			//设置选中栏目，其他不选中
			if (position == curDatePosition) {
				roundItemViewHolder.columnName.setTextAppearance(activity, R.style.columnTitle_selected);
			} else {
				roundItemViewHolder.columnName.setTextAppearance(activity, R.style.columnTitle);
			}
			roundItemViewHolder.columnName.setText(mDateList.get(position));
			roundItemViewHolder.columnName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Changing the date resets the plate to index 0 and the page view to its first
					// page. Both views are then given the new date without dots.
					isCurPosition = true;
					curDatePosition = position;
					curBanPosition = 0;
					// Before any plate data arrives mBanList is empty, and get(0) would throw;
					// column 0 keeps its old label until onLoadDataFinish runs.
					if(mBanList.size() > 0){
						mColumnList.set(0, mBanList.get(0) + "版");
					}
					mColumnList.set(2, mDateList.get(position));
					dateAdapter.notifyDataSetChanged();
					banAdapter.notifyDataSetChanged();
					columnAdapter.notifyDataSetChanged();
					mDigitalView1.setCurrentPaper(0);
					mDigitalView1.getOriginalColumnListFromServer(mDateList.get(position).replace(".", ""));
					mDigitalView2.getOriginalMuluListFromServer(mDateList.get(position).replace(".", ""));
				}
			});
			return convertView;
		}

		private class ViewHolder {
			TextView columnName;
		}
	}
	/**
	 * 栏目列表Adapter
	 */
	private class ColumnListviewAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ColumnListviewAdapter() {
			super();
			this.mInflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount() {
			return mColumnList.size();
		}

		@Override
		public Object getItem(int position) {
			return mColumnList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Besides labelling the columns, this redraw is where the plate and date grids get shown
		 * or hidden.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder roundItemViewHolder = new ViewHolder();
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.digital_column_item, null);
				roundItemViewHolder = new ViewHolder();
				roundItemViewHolder.columnName = (TextView) convertView
						.findViewById(R.id.news_column_textview);
				roundItemViewHolder.arrow = (ImageView) convertView
						.findViewById(R.id.imageview_arrow);
				// Each cell gets the fixed third-of-screen width from initWidget.
				convertView.setLayoutParams(new ViewGroup.LayoutParams(
						columnnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
				convertView.setTag(roundItemViewHolder);
			} else {
				roundItemViewHolder = (ViewHolder) convertView.getTag();
			}
			// mHolder always points at the holder of the most recently bound cell, so it names the
			// same views as roundItemViewHolder.
			mHolder = roundItemViewHolder;
			// In toggle mode a repeat tap opens or closes the grid that matches the selected
			// column: the date grid for column 2, the plate grid otherwise. The arrow points up
			// when the grid opens. Selecting a different column instead moves an open grid to the
			// matching one and shows that column's arrow.
			if(!isNormalShow){
				//设置选中栏目，其他不选中
				if (position == curPosition) {
					roundItemViewHolder.columnName.setTextAppearance(activity, R.style.columnTitle_selected);
					//判断是否为当前页被选中
					if(isCurPosition){
						if(position == 2){
							if(mGridViewDate.getVisibility() == View.GONE){
								mGridViewDate.setVisibility(View.VISIBLE);
								mHolder.arrow.setBackgroundResource(R.drawable.paper_menu_up);
							}else{
								mGridViewDate.setVisibility(View.GONE);
								mHolder.arrow.setBackgroundResource(R.drawable.paper_menu_down);
							}
						}else{
							if(mGridViewBan.getVisibility() == View.GONE){
								mGridViewBan.setVisibility(View.VISIBLE);
								mHolder.arrow.setBackgroundResource(R.drawable.paper_menu_up);
							}else{
								mGridViewBan.setVisibility(View.GONE);
								mHolder.arrow.setBackgroundResource(R.drawable.paper_menu_down);
							}
						}
					}else{
						if(position == 2){
							if(mGridViewBan.getVisibility() == View.VISIBLE){
								mGridViewBan.setVisibility(View.GONE);
								mGridViewDate.setVisibility(View.VISIBLE);
							}
						}else{
							if(mGridViewDate.getVisibility() == View.VISIBLE){
								mGridViewDate.setVisibility(View.GONE);
								mGridViewBan.setVisibility(View.VISIBLE);
							}
						}
						mHolder.arrow.setVisibility(View.VISIBLE);
					}
				} else {
					roundItemViewHolder.columnName.setTextAppearance(activity, R.style.columnTitle);
					// Unselected columns hide their arrow but keep a drawable chosen by
					// isShowBanOrDate.
					mHolder.arrow.setVisibility(View.INVISIBLE);
					if(isShowBanOrDate){
						mHolder.arrow.setBackgroundResource(R.drawable.paper_menu_up);
					}else{
						mHolder.arrow.setBackgroundResource(R.drawable.paper_menu_down);
					}
				}
			}else{
				//设置选中栏目，其他不选中
				if (position == curPosition) {
					roundItemViewHolder.columnName.setTextAppearance(activity, R.style.columnTitle_selected);
					//判断是否为当前页被选中
					if(isCurPosition){
						// In this mode only the arrow drawable follows the current grid visibility
						// (up when that grid is gone), and no grid is shown or hidden.
						if(position == 2){
							if(mGridViewDate.getVisibility() == View.GONE){
								mHolder.arrow.setBackgroundResource(R.drawable.paper_menu_up);
							}else{
								mHolder.arrow.setBackgroundResource(R.drawable.paper_menu_down);
							}
						}else{
							if(mGridViewBan.getVisibility() == View.GONE){
								mHolder.arrow.setBackgroundResource(R.drawable.paper_menu_up);
							}else{
								mHolder.arrow.setBackgroundResource(R.drawable.paper_menu_down);
							}
						}
					}else{
						mHolder.arrow.setVisibility(View.VISIBLE);
					}
				} else {
					roundItemViewHolder.columnName.setTextAppearance(activity, R.style.columnTitle);
					mHolder.arrow.setVisibility(View.INVISIBLE);
					if(isShowBanOrDate){
						mHolder.arrow.setBackgroundResource(R.drawable.paper_menu_up);
					}else{
						mHolder.arrow.setBackgroundResource(R.drawable.paper_menu_down);
					}
				}
				// Once the last column is drawn, the strip goes back to toggle mode; e.g. after
				// onLoadDataFinish sets the flag, the redraw of columns 0, 1 and 2 clears it at
				// column 2.
				if(position == mColumnList.size() - 1){
					isNormalShow = false;
				}
			}
			roundItemViewHolder.columnName.setText(mColumnList.get(position));
			return convertView;
		}

		private class ViewHolder {
			ImageView divider;
			TextView columnName, columnName2, columnName3;
			ImageView arrow;
		}
	}
	@Override
	public void OnViewChange(int currentPage) {
		// Called by the page view with its current page. That page is used as the plate index, so
		// it must be below mBanList.size(). The plate grid highlight and the column 0 label
		// follow, and grids stay as they are.
		this.curBanPosition = currentPage;
		mColumnList.set(0, mBanList.get(currentPage) + "版");
		banAdapter.notifyDataSetChanged();
		isNormalShow = true;
		columnAdapter.notifyDataSetChanged();
	}
	@Override
	public void ViewBorderCheck(int borderSelect) {
		
	}
}
