/*
 * RecyclerView adapter that shows report articles in the item_streming_list row layout, loads each
 * cover with Glide and forwards taps to an optional OnItemClickListener. It keeps two lists:
 * refresh replaces stremingData, and refresh2 replaces report_articles. Only report_articles
 * drives the item count and the binding. Every bound row shows the same live-state badge drawable
 * whatever the article.
 */
package com.neusoft.app.xjsdaily.phone.xjs_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.StremingList_jhd_Bean;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.StremingXJS3Bean;

import java.util.ArrayList;
import java.util.List;

public class StremingAdapter_xhd extends RecyclerView.Adapter<StremingAdapter_xhd.StremingAdapterViewHold> {


    private List<StremingList_jhd_Bean.DataBeanX.DataBean> stremingData = new ArrayList<>();
    private List<StremingXJS3Bean.DataBeanX.DataBean.ReportArticlesBeanX> report_articles = new ArrayList<>();
    /**
     * May stay null, in which case taps are ignored.
     */
    private OnItemClickListener listener;

    private Context context;

    public StremingAdapter_xhd(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Replaces stremingData and triggers a redraw, while the row count and binding read
     * report_articles.
     */
    public void refresh(List<StremingList_jhd_Bean.DataBeanX.DataBean> data) {

        stremingData.clear();
        stremingData.addAll(data);
        notifyDataSetChanged();

    }

    /**
     * Copies into the existing list, so later changes to the argument do not reach the adapter. A
     * null argument makes addAll throw.
     */
    public void refresh2(List<StremingXJS3Bean.DataBeanX.DataBean.ReportArticlesBeanX> data) {

        report_articles.clear();
        report_articles.addAll(data);
        notifyDataSetChanged();

    }

    @Override
    public StremingAdapterViewHold onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_streming_list, viewGroup, false);
        return new StremingAdapterViewHold(view);
    }

    @Override
    public void onBindViewHolder(StremingAdapterViewHold stremingViewHold, final int i) {
        StremingXJS3Bean.DataBeanX.DataBean.ReportArticlesBeanX data = report_articles.get(i);
        // Captures the bind-time position i, so the listener receives that value even if items
        // move without a rebind.
        stremingViewHold.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(i);
                }
            }
        });
        // Only pic0 is loaded. Glide's into() cancels any earlier request on the same view, so a
        // recycled row does not get a stale cover.
        Glide.with(context).load(data.getPic0()).into(stremingViewHold.iv_pic);
        stremingViewHold.tv_title.setText(data.getTitle());
        stremingViewHold.iv_state.setImageResource(R.drawable.zhibezhong);
        // The cast requires getVideo_time to hold a String or null at runtime, otherwise it throws
        // ClassCastException.
        stremingViewHold.tv_time.setText((String) data.getVideo_time());

    }

    @Override
    public int getItemCount() {
        return report_articles.size();
    }

    /**
     * Finds the row's views once per inflation, using ids from the shared item_streming_list
     * layout.
     */
    class StremingAdapterViewHold extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private ImageView iv_pic, iv_state;
        private TextView tv_seenum;
        private TextView tv_time;

        public StremingAdapterViewHold(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            iv_pic = view.findViewById(R.id.iv_pic);
            iv_state = view.findViewById(R.id.iv_state);
            tv_seenum = view.findViewById(R.id.tv_seenum);
            tv_time = view.findViewById(R.id.tv_time);
        }
    }

    /**
     * Receives the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onClick(int postion);
    }


}
