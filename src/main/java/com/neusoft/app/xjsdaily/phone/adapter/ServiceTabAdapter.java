/*
 * Renders each service category as a row with a header and a four-column nested grid of its
 * services, built on BaseQuickAdapter with layout_service_row. A tap inside any row's grid goes to
 * the single OnChildClickListener, which gets the position within that row's services, not the row
 * index.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.ServiceTabEntity;

import java.util.List;

public class ServiceTabAdapter extends BaseQuickAdapter<ServiceTabEntity.DataBean, BaseViewHolder> {

    /**
     * Must be set before any tap; it is shared by every row.
     */
    private OnChildClickListener onItemClickListener;



    public interface OnChildClickListener {
        void success(int position);
    }

    public void setOnChildPositionListener(OnChildClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    Context mContext;

    public ServiceTabAdapter(List<ServiceTabEntity.DataBean> data,Context context) {
        super(R.layout.layout_service_row, data);
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceTabEntity.DataBean item) {
        helper.setText(R.id.tv_header,item.getName());
        // A new GridLayoutManager and MenuAdapter replace whatever the recycled row's RecyclerView
        // held. Nested scrolling is off so the inner grid moves with the outer list instead of
        // scrolling on its own.
        RecyclerView menuRecycleView = helper.getView(R.id.recycle_view);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        menuRecycleView.setNestedScrollingEnabled(false);
        MenuAdapter adapter = new MenuAdapter(item.getServices(),mContext);
        menuRecycleView.setLayoutManager(layoutManager);
        menuRecycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onItemClickListener.success(position);

            }
        });
    }
}
