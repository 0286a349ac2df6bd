/*
 * A grid whose items follow the finger after a long press, shown as a semi-transparent snapshot,
 * and swap places with the item underneath. dispatchTouchEvent records the touch point, and the
 * long-click listener starts the drag from it. While isDragging is set, onTouchEvent moves and
 * swaps items, and dispatchDraw paints the snapshot over the children. Swapping calls a public
 * exchange(int, int) on the adapter by reflection. Positions below mStaticNumber can neither be
 * dragged nor serve as swap targets.
 */
package com.neusoft.app.xjsdaily.phone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.lang.reflect.Method;

/**
 * 功能描述：可长按拖动排序的栏目 GridView（我的栏目）。前 mStaticNumber 个固定栏目不能拖动。
 * 拖到别的位置时调用适配器的 exchange(int, int) 交换数据。
 */
public class DragGridView extends GridView {
	private static final String TAG = "DragGridView";

	/** 固定不可移动的栏目数 */
	private int mStaticNumber = 0;
	/** 正在拖动的位置 */
	private int dragPosition = INVALID_POSITION;
	private Bitmap dragBitmap;
	private float dragX;
	private float dragY;
	/** 按下点相对于条目左上角的偏移 */
	private float offsetX;
	private float offsetY;
	private boolean isDragging = false;
	private final Paint dragPaint = new Paint();

	public DragGridView(Context context) {
		super(context);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// An alpha of 200 out of 255 makes the dragged snapshot slightly see-through.
		dragPaint.setAlpha(200);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return startDrag(view, position);
			}
		});
	}

	public void setmStaticNumber(int staticNumber) {
		this.mStaticNumber = staticNumber;
	}

	public int getmStaticNumber() {
		return mStaticNumber;
	}

	public boolean isDragging() {
		return isDragging;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 放在 ScrollView 中，全部展开
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Remembered on press because the long-click callback carries no coordinates; startDrag
		// reads dragX and dragY from here.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			dragX = ev.getX();
			dragY = ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean startDrag(View view, int position) {
		// Example: with mStaticNumber 3, long presses on positions 0 to 2 return false, and the
		// press is not taken as a drag.
		if (position < mStaticNumber || view == null) {
			return false;
		}
		view.setDrawingCacheEnabled(true);
		Bitmap cache = view.getDrawingCache();
		if (cache != null) {
			// The drawing cache is destroyed right after, so a copy is taken. A null cache leaves
			// dragBitmap null, and dispatchDraw then draws nothing while dragging.
			dragBitmap = Bitmap.createBitmap(cache);
		}
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(false);
		// The finger's offset inside the item keeps the snapshot at the same grip point, instead
		// of jumping its corner to the finger.
		offsetX = dragX - view.getLeft();
		offsetY = dragY - view.getTop();
		dragPosition = position;
		isDragging = true;
		view.setVisibility(INVISIBLE);
		if (getParent() != null) {
			// Stops an enclosing scroll container from taking the move events that drive the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		invalidate();
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isDragging) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				dragX = ev.getX();
				dragY = ev.getY();
				int target = pointToPosition((int) dragX, (int) dragY);
				// Swaps only onto a real item that is not the current one and lies outside the
				// fixed prefix; dragPosition then follows the moved data.
				if (target != INVALID_POSITION && target != dragPosition && target >= mStaticNumber) {
					exchange(dragPosition, target);
					dragPosition = target;
					// After the adapter change, the views show the swapped data, so the view now
					// at dragPosition is the one hidden.
					hideDragItem();
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				break;
			default:
				break;
		}
		// While dragging, every event is consumed so the grid's own scrolling and click handling
		// stay out.
		return true;
	}

	private void hideDragItem() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child index i shows adapter position getFirstVisiblePosition() + i.
			child.setVisibility(getFirstVisiblePosition() + i == dragPosition ? INVISIBLE : VISIBLE);
		}
	}

	private void stopDrag() {
		isDragging = false;
		dragPosition = INVALID_POSITION;
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(VISIBLE);
		}
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		invalidate();
	}

	/**
	 * 让适配器交换两个位置的数据
	 */
	private void exchange(int from, int to) {
		ListAdapter adapter = getAdapter();
		if (adapter == null) {
			return;
		}
		try {
			// getMethod finds only public methods, including inherited ones. For an adapter
			// without such a method, a warning is logged and nothing is swapped or refreshed.
			Method method = adapter.getClass().getMethod("exchange", int.class, int.class);
			method.invoke(adapter, from, to);
		} catch (NoSuchMethodException e) {
			Log.w(TAG, "adapter has no exchange(int, int)");
			return;
		} catch (Exception e) {
			Log.e(TAG, "exchange", e);
			return;
		}
		// Only BaseAdapter exposes notifyDataSetChanged; other adapters are left to refresh
		// themselves.
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isDragging && dragBitmap != null) {
			// Drawn after the children so the snapshot floats above them, placed at the finger
			// position minus the grip offset.
			canvas.drawBitmap(dragBitmap, dragX - offsetX, dragY - offsetY, dragPaint);
		}
	}
}
