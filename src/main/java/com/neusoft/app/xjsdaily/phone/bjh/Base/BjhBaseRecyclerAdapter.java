/*
 * Base adapter that handles an optional header at position 0 and the click callback, so subclasses
 * supply only item views and binding. When a header is set, every adapter position shifts by one:
 * the item count is the data size plus one, and the header row gets TYPE_HEADER. getRealPosition
 * subtracts that one before onBind and the listener see the index.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 北京号列表的通用 RecyclerView 适配器：可选头部，条目点击回调
 */
public abstract class BjhBaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public static final int TYPE_HEADER = 0;
	public static final int TYPE_NORMAL = 1;

	/**
	 * Starts empty so getItemCount never sees null. A non-null list passed to the constructor
	 * replaces it and is then shared with the caller, and addDatas appends to that same list.
	 */
	protected List<T> mDatas = new ArrayList<T>();
	private View mHeaderView;
	private OnItemClickListener mListener;

	public interface OnItemClickListener {
		void onItemClick(int position, Object data);
	}

	public BjhBaseRecyclerAdapter(List<T> datas) {
		if (datas != null) {
			mDatas = datas;
		}
	}

	public void setOnItemClickListener(OnItemClickListener li) {
		mListener = li;
	}

	public void setHeaderView(View headerView) {
		mHeaderView = headerView;
		// Reports the header as a new row at position 0, so the existing rows shift down by one.
		notifyItemInserted(0);
	}

	public View getHeaderView() {
		return mHeaderView;
	}

	public void addDatas(List<T> datas) {
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		if (mHeaderView == null) {
			return TYPE_NORMAL;
		}
		if (position == 0) {
			return TYPE_HEADER;
		}
		return TYPE_NORMAL;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
		// The header view is used directly as the holder's itemView rather than being inflated.
		if (mHeaderView != null && viewType == TYPE_HEADER) {
			return new Holder(mHeaderView);
		}
		return onCreate(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (getItemViewType(position) == TYPE_HEADER) {
			return;
		}
		// This is the layout position minus the header offset: with a header, layout position 3
		// maps to data index 2.
		final int pos = getRealPosition(viewHolder);
		final T data = mDatas.get(pos);
		onBind(viewHolder, pos, data);
		// The click handler is attached at bind time, so a listener set later reaches only the
		// rows bound after it is set.
		if (mListener != null) {
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onItemClick(pos, data);
				}
			});
		}
	}

	public int getRealPosition(RecyclerView.ViewHolder holder) {
		int position = holder.getLayoutPosition();
		return mHeaderView == null ? position : position - 1;
	}

	@Override
	public int getItemCount() {
		return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
	}

	public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, final int viewType);

	public abstract void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, T data);

	public class Holder extends RecyclerView.ViewHolder {
		public Holder(View itemView) {
			super(itemView);
		}
	}
}
