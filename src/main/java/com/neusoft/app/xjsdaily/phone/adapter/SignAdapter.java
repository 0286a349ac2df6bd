/*
 * Fills a fixed seven-row RecyclerView of daily point tasks (praise, comment, collect, read,
 * answer, share, subscribe), each with an icon, title, completion text, progress bar and points
 * label. Rows are backed by three parallel lists indexed by position. Until setData supplies a
 * SignModel, rows show zero-completion text with no progress or points. setData rebuilds the
 * completion strings from its counts and refreshes every row, and onBindViewHolder then derives
 * each bar and points label from that model.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.SignModel;
import com.neusoft.app.xjsdaily.widget.RCImageView;

import java.util.ArrayList;
import java.util.List;

public class SignAdapter extends RecyclerView.Adapter {
    /**
     * Parallel lists: index i in icon, title and count describes row i, so all three hold seven
     * entries in the same task order.
     */
    private List<Integer> icon = new ArrayList<Integer>();
    private List<String> title = new ArrayList<String>();
    private List<String> count = new ArrayList<String>();
    private Context context;
    private List xlist;
    /**
     * Latest task statistics; it is null until setData is called, and only a non-null value
     * enables progress and points binding.
     */
    private SignModel data;
    private class ViewHolder extends RecyclerView.ViewHolder {
        private RCImageView left;
        private TextView title;
        private TextView add,sign_rv_add_integral;
        private ProgressBar progressBar;
        private TextView compelet;
        public ViewHolder(View view) {
            super(view);
            left = (RCImageView) view.findViewById(R.id.item_sign_rv_left_im);
            title = (TextView) view.findViewById(R.id.item_rv_title);
            compelet = (TextView) view.findViewById(R.id.sign_compele_num_tv);
            add = (TextView) view.findViewById(R.id.sign_rv_add_integral);
            sign_rv_add_integral = (TextView) view.findViewById(R.id.sign_rv_add_integral);
            progressBar = (ProgressBar)view.findViewById(R.id.progressBar2);
            // With a maximum of 100, each progress value set below is a percentage.
            progressBar.setMax(100);

        }
    }

    public SignAdapter(Context context) {
        this.context = context;
        xlist = new ArrayList();
        icon.clear();
        icon.add(0, R.mipmap.icon1);
        icon.add(1, R.mipmap.icon2);
        icon.add(2, R.mipmap.icon3);
        icon.add(3, R.mipmap.icon4);
        icon.add(4, R.mipmap.icon5);
        icon.add(5, R.mipmap.icon6);
        icon.add(6, R.mipmap.icon7);
        title.clear();
        title.add(0, "点赞");
        title.add(1, "评论");
        title.add(2, "收藏");
        title.add(3, "阅读");
        title.add(4, "答题");
        title.add(5, "分享");
        title.add(6, "订阅");
        count.clear();
        // Initial texts give zero done out of each task's target, the same targets setData uses:
        // 1, 5, 5, 10, 5, 2, 5.
        count.add(0, "已完成 0/1次");
        count.add(1, "已完成 0/5次");
        count.add(2, "已完成 0/5次");
        count.add(3, "已完成 0/10次");
        count.add(4, "已完成 0/5次");
        count.add(5, "已完成 0/2次");
        count.add(6, "已完成 0/5次");

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sign_rv, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.left.setImageResource(icon.get(position));
        viewHolder.title.setText(title.get(position));
        viewHolder.compelet.setText(count.get(position));

        // Each case maps the task count to a percentage of its target, the count times 100 divided
        // by the target, capped at 100 once the count exceeds it. For a target of 5 the factor is
        // 20, so 3 comments give 60 and 5 give exactly 100.
        if (null!=data) {
            switch (position) {
                case 0:
                    // The praise target is 1, so any count above 0 fills the bar; a count of 0
                    // sets no progress here.
                    if (data.getData().getPraise_count() > 0) {
                        viewHolder.progressBar.setProgress(100);
                    }

                    viewHolder.sign_rv_add_integral.setText("+" + data.getData().getPraise_score() + "积分");
                    break;
                case 1:
                    if (data.getData().getDiscuss_count() > 5) {
                        viewHolder.progressBar.setProgress(100);
                    } else {
                        int i1 = data.getData().getDiscuss_count() * 20;
                        viewHolder.progressBar.setProgress(i1);
                    }
                    viewHolder.sign_rv_add_integral.setText("+" + data.getData().getComment_score() + "积分");

                    break;
                case 2:
                    if (data.getData().getCollect_count() > 5) {
                        viewHolder.progressBar.setProgress(100);
                    } else {
                        int i2 = data.getData().getCollect_count() * 20;
                        viewHolder.progressBar.setProgress(i2);
                    }
                    viewHolder.sign_rv_add_integral.setText("+" + data.getData().getCollect_score() + "积分");

                    break;
                case 3:
                    // Reading targets 10, so each read is worth 10 percent; 7 reads give 70.
                    if (data.getData().getRead_count() > 10) {
                        viewHolder.progressBar.setProgress(100);
                    } else {
                        int i3 = data.getData().getRead_count() * 10;
                        viewHolder.progressBar.setProgress(i3);
                    }
                    viewHolder.sign_rv_add_integral.setText("+" + data.getData().getRead_score() + "积分");

                    break;
                case 4:
                    if (data.getData().getAnswer_count() > 5) {
                        viewHolder.progressBar.setProgress(100);
                    } else {
                        int i4 = data.getData().getAnswer_count() * 20;
                        viewHolder.progressBar.setProgress(i4);
                    }
                    viewHolder.sign_rv_add_integral.setText("+" + data.getData().getAnswer_score() + "积分");

                    break;
                case 5:
                    // Sharing targets 2, so each share adds 50; one share shows 50.
                    if (data.getData().getShare_count() > 2) {
                        viewHolder.progressBar.setProgress(100);
                    } else {
                        int i5 = data.getData().getShare_count() * 50;
                        viewHolder.progressBar.setProgress(i5);
                    }
                    viewHolder.sign_rv_add_integral.setText("+" + data.getData().getShare_score() + "积分");

                    break;
                case 6:
                    if (data.getData().getOrder_count() > 5) {
                        viewHolder.progressBar.setProgress(100);
                    } else {
                        int i6 = data.getData().getOrder_count() * 20;
                        viewHolder.progressBar.setProgress(i6);
                    }
                    // This row takes its progress from the order count and its points label from
                    // the subscribe score.
                    viewHolder.sign_rv_add_integral.setText("+" + data.getData().getSubscribe_score() + "积分");

                    break;
            }
        }

    }

    /**
     * Expects a non-null model with a non-null getData(). It replaces the completion texts, so a
     * discuss count of 3 yields "已完成 3/5次". notifyDataSetChanged then rebinds all seven rows so
     * the bars and points update too.
     */
    public void setData(SignModel data) {
        this.data = data;
        count.clear();
        count.add(0, "已完成 " + data.getData().getPraise_count() + "/1次");
        count.add(1, "已完成 " + data.getData().getDiscuss_count() + "/5次");
        count.add(2, "已完成 " + data.getData().getCollect_count() + "/5次");
        count.add(3, "已完成 " + data.getData().getRead_count() + "/10次");
        count.add(4, "已完成 " + data.getData().getAnswer_count() + "/5次");
        count.add(5, "已完成 " + data.getData().getShare_count() + "/2次");
        count.add(6, "已完成 " + data.getData().getOrder_count() + "/5次");
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return 7;
    }

}
