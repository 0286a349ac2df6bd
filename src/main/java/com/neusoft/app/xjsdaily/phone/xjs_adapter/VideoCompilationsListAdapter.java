/*
 * Backs a RecyclerView of the articles in a video compilation column, showing each article's title
 * and duration. refrsh copies the given articles into the adapter's own list, stores the Context
 * and redraws. The Context is set only there, so refrsh must run before any row is created.
 */
package com.neusoft.app.xjsdaily.phone.xjs_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.VideoBean;
import com.neusoft.app.xjsdaily.phone.commons.actionSheetMenu.DensityHelper;
import com.neusoft.app.xjsdaily.phone.utils.CornerTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频合辑栏目列表适配器
 */
public class VideoCompilationsListAdapter extends RecyclerView.Adapter<VideoCompilationsListAdapter.VideoCompilationsListViewHolde> {

    /**
     * 当前页面上下文环境
     */
    private Context context;
    /**
     * 视频合辑栏目列表
     */
    private List<VideoBean.DataBeanX.ArticleBean.DataBean.ColumnArticlelistBean> list = new ArrayList<>();

    /**
     * Clears and then refills the adapter's own list, so later changes to the caller's list appear
     * only after the next refrsh.
     */
    public void refrsh(List<VideoBean.DataBeanX.ArticleBean.DataBean.ColumnArticlelistBean> list, Context context) {
        this.list.clear();
        this.list.addAll(list);
        this.context = context;
        this.notifyDataSetChanged();
    }

    @Override
    public VideoCompilationsListViewHolde onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the Context stored by refrsh; before the first refrsh the list is empty,
        // so no holder is requested.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_compilations_list, null, false);
        VideoCompilationsListViewHolde holde = new VideoCompilationsListViewHolde(view);
        return holde;
    }

    @Override
    public void onBindViewHolder(VideoCompilationsListViewHolde holde, int position) {

        CornerTransform transformation = new CornerTransform(context, DensityHelper.dip2px(context, 5f));
        transformation.setExceptCorner(false, false, false, false);

        // Title and duration come from the article at this position.
        holde.tv_title.setText(list.get(position).getTitle());
        holde.tv_time.setText(list.get(position).getVideo_time());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's cover, title and duration views, found once per created holder.
     */
    class VideoCompilationsListViewHolde extends RecyclerView.ViewHolder{

        private ImageView iv_hj;
        private TextView tv_title;
        private  TextView tv_time;

        public VideoCompilationsListViewHolde(View view) {
            super(view);
            iv_hj = view.findViewById(R.id.iv_hj);
            tv_title = view.findViewById(R.id.tv_title);
            tv_time = view.findViewById(R.id.tv_time);
        }
    }
}
