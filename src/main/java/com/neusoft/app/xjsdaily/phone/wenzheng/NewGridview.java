/*
 * Lays out a list of strings as fixed-size TextView tags, three per row, and tracks a single
 * selected tag. The list constructors build one TextView per string; the street variant starts
 * with the matching string highlighted in red. When maxSeletNum is 1, a click moves the red
 * highlight to the tapped tag and stores its index in positon and its text in singleStr. Every
 * click then calls mOnUiChangedListener. onMeasure sets the height from the row count, and
 * onLayout spreads the three columns with equal gaps using tvwidth from the last measure. setInit
 * restores every tag and the selection state to their defaults.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;

import java.util.ArrayList;

public class NewGridview extends ViewGroup {
	private Context mContext;
	private ArrayList<String> arrayList = null;
	private ArrayList<ViewHolder> viewList = null;
	/**
	 * Stays 0 when the constructors get 0; any value other than 1 makes clicks skip all
	 * highlighting and only notify the listener.
	 */
	private int maxSeletNum;        //可以选择的标签总个数
	private String singleStr = "";
	/**
	 * -1 means no tag is selected; otherwise it is an index into viewList.
	 */
	private int positon=-1;         //选择的标签坐标
	private ArrayList<String> doubleList = null;
	private String street;          //街道名称
	/**
	 * Child width in px written by onMeasure and read by onLayout to compute the column gap; -1
	 * until the first measure.
	 */
	int tvwidth = -1;

	/**
	 * Sizes in dp, converted to px through dip2px wherever they are used.
	 */
	int tvWidth = 100; 	//textview宽度
	int tvHeight = 35; 	//textview高度
	int betweenH = 10; 	//两行间距
	int columspace = 0;	//textview 间距

	public int dip2px(float dpValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: at density 1.5, 35 dp gives 52.5 + 0.5 = 53 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public interface OnUiChangedListener{
		void uiChanged();
	}

	/**
	 * Must be set through setUIchangedLisener before the first click, because both click handlers
	 * call it without a null check.
	 */
	public OnUiChangedListener mOnUiChangedListener;

	public NewGridview(Context context) {
		super(context);

	}

	public NewGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}
	//参数初始化
	public NewGridview(Context context, ArrayList<String> stringArray, int selectNumber) {
		super(context);
		mContext = context;
		arrayList=stringArray;
		// At this point maxSeletNum is still 0, so passing 0 leaves it 0.
		maxSeletNum = selectNumber==0?maxSeletNum:selectNumber;
		if (maxSeletNum!=1) {
			doubleList = new ArrayList<String>();
		}
		init();
	}
	
	public NewGridview(Context context, ArrayList<String> stringArray, int selectNumber, String street) {
		super(context);
		mContext = context;
		arrayList=stringArray;
		this.street = street;
		maxSeletNum = selectNumber==0?maxSeletNum:selectNumber;
		if (maxSeletNum!=1) {
			doubleList = new ArrayList<String>();
		}
		init(street);
	}

	/**
	 * 创建textview
	 */
	private void init(){
		viewList = new ArrayList<NewGridview.ViewHolder>();
		for (int i = 0; i < arrayList.size(); i++) {
			final ViewHolder holder = new ViewHolder();//创建辅助类
			final int pos = i;
			holder.pos = pos;
			final TextView tv = new TextView(mContext);//创建textview
			tv.setTextSize(15);//设置字体大小
			tv.setTextColor(Color.parseColor("#333333"));//设置默认字体颜色
			tv.setBackgroundResource(R.drawable.textviewbackground);//设置默认背景颜色
			tv.setText(arrayList.get(i));//设置选项的名称
			tv.setGravity(Gravity.CENTER);//设置内容居中
			tv.setLayoutParams(new RelativeLayout.LayoutParams(dip2px(tvWidth), dip2px(tvHeight)));//设置组件大小
			// The tag holds the index used to look up viewList; the indices match because holders
			// are added in the same order as the views.
			tv.setTag(pos);
			//为textview设置点击事件
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (maxSeletNum == 1) {//当只能选择一个标签
						if (-1 == positon) {//初始化时选择的标签坐标为-1
							tv.setTextColor(Color.parseColor("#df3031"));
							viewList.get((Integer) v.getTag()).tv.setBackgroundResource(R.drawable.textviewbackground_red);//初次点击的时候直接更改背景颜色
							positon = (Integer) v.getTag();
							setText((String) tv.getText());
						} else if(positon!=(Integer) v.getTag()){//选择的标签与之前选择的不同
							// A different tag was clicked: the old tag is restored and the new one
							// highlighted. Clicking the tag that is already selected changes
							// nothing, but the listener still fires.
							setText((String) tv.getText());
							viewList.get(positon).tv.setTextColor(Color.parseColor("#333333"));
							viewList.get(positon).tv.setBackgroundResource(R.drawable.textviewbackground);
							// 下面两个语句点击的时候更改选中的textview的样式
							viewList.get((Integer) v.getTag()).tv.setTextColor(Color.parseColor("#df3031"));
							viewList.get((Integer) v.getTag()).tv.setBackgroundResource(R.drawable.textviewbackground_red);
							positon = (Integer) v.getTag();
						}

						
					}
					mOnUiChangedListener.uiChanged();
				}
			});
			holder.tv = tv;
			viewList.add(holder);
			addView(tv);
		}

	}
	
	/**
	 * Clears positon, singleStr, doubleList and every holder's isSelected flag, and repaints all
	 * children in the default style.
	 */
	public void setInit(){
		positon=-1;
		for(int i=0; i<getChildCount(); i++){
			TextView tv = (TextView) getChildAt(i);
			tv.setTextColor(Color.parseColor("#333333"));
			tv.setBackgroundResource(R.drawable.textviewbackground);
		}
		singleStr="";
		if (doubleList!=null) {
			doubleList.clear();
		}
		if (viewList!=null&&viewList.size()>0) {
			for (int i = 0; i < viewList.size(); i++) {
				viewList.get(i).isSelected=false;
			}
		}
	}

	/**
	 * 选中之前就选中的选项
	 * @param street
	 */
	private void init(String street){
		viewList = new ArrayList<NewGridview.ViewHolder>();
		for (int i = 0; i < arrayList.size(); i++) {
			final ViewHolder holder = new ViewHolder();
			final int pos = i;
			holder.pos = pos;
			final TextView tv = new TextView(mContext);
			tv.setTextSize(15);
			// street must be non-null. positon stays -1 even for the highlighted match.
			if(street.equals(arrayList.get(i))){
				tv.setTextColor(Color.parseColor("#df3031"));
				tv.setBackgroundResource(R.drawable.textviewbackground_red);
			}else{
				tv.setTextColor(Color.parseColor("#333333"));
				tv.setBackgroundResource(R.drawable.textviewbackground);
			}
			tv.setText(arrayList.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setLayoutParams(new RelativeLayout.LayoutParams(dip2px(tvWidth), dip2px(tvHeight)));
			tv.setTag(pos);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//先还原
					setInit();
					
					// setInit has just set positon to -1, so every click takes this first branch.
					// It clears all highlights, including the one preset from street, and marks
					// only the tapped tag.
					if (maxSeletNum == 1) {
						
						if (-1 == positon) {
							tv.setTextColor(Color.parseColor("#df3031"));
							viewList.get((Integer) v.getTag()).tv.setBackgroundResource(R.drawable.textviewbackground_red);
							positon = (Integer) v.getTag();
							setText((String) tv.getText());

						} else if(positon!=(Integer) v.getTag()){
							setText((String) tv.getText());
							viewList.get(positon).tv.setTextColor(Color.parseColor("#333333"));
							viewList.get(positon).tv.setBackgroundResource(R.drawable.textviewbackground);
								viewList.get((Integer) v.getTag()).tv.setTextColor(Color.parseColor("#df3031"));
								viewList.get((Integer) v.getTag()).tv.setBackgroundResource(R.drawable.textviewbackground_red);
							positon = (Integer) v.getTag();
						}

						
					}
					mOnUiChangedListener.uiChanged();
				}
			});
			holder.tv = tv;
			viewList.add(holder);
			addView(tv);
		}

	}


	public void setText(String singleStr) {
		this.singleStr = singleStr;
	}

	public String getText() {
		return singleStr;
	}

	/**
	 * Null when maxSeletNum is 1; otherwise it is only created and cleared in this class.
	 */
	public ArrayList<String> getList() {
		return doubleList;
	}

	public void setUIchangedLisener(OnUiChangedListener onUiChangedListener) {
		mOnUiChangedListener = onUiChangedListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 计算出所有的childView的宽和高
		int count = getChildCount();
		// Rounds up the number of rows: 7 tags give 7/3 + 1 = 3 rows.
		int newLineCount=count%3==0?count/3:count/3+1;
		// Width comes from super; height is rows × (tag height + row gap) in px, e.g. at density 2
		// that is 3 × (70 + 20) = 270.
		setMeasuredDimension(getMeasuredWidth(), newLineCount*(dip2px(tvHeight)+dip2px(betweenH)));
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childHeight = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
            int childWidth = MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY);
            // Every tag has the same layout params, so keeping the last child's width gives the
            // width of all columns.
            tvwidth = MeasureSpec.getSize(childWidth);
            child.measure(childWidth, childHeight);
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childNum = getChildCount();
		// Three tags leave four equal gaps (left edge, two between, right edge): width 720 and
		// tvwidth 200 give a gap of 30, so columns start at 30, 260 and 490.
		int lastLeft = (getMeasuredWidth()-tvwidth*3)/4;
		int lastTop = 0;
		int w = (getMeasuredWidth()-tvwidth*3)/4;
		for (int i = 0; i < childNum; i++) {
				View child = getChildAt(i);
				// 每行三个，列间距平均分配
				if (i != 0) {
					if (i%3 == 0) {
						lastLeft = (w);
						// Each new row starts one tag height plus the row gap below the previous
						// one.
						lastTop += child.getMeasuredHeight()+dip2px(betweenH);
					}else {
						if (i%3 == 1) {
							lastLeft = (w*2+child.getMeasuredWidth());
						} else {
							if (i%3 == 2) {
								lastLeft = (w*3+child.getMeasuredWidth()*2);
							}
						}
						
						
					}
				}
			child.layout(lastLeft, lastTop, child.getMeasuredWidth()+lastLeft, child.getMeasuredHeight()+lastTop);
			
		}
	}

	/**
	 * Links a tag's TextView to its index; isSelected is only reset, in setInit.
	 */
	private class ViewHolder {
		TextView tv;
		int pos;
		boolean isSelected = false;
	}

}
