/*
 * Shows a playlist of article children, marks one row as the current one and reports taps through
 * an OnItemClickListener. refresh replaces the list and the marked index together.
 * onBindViewHolder shows a play icon on the marked row and a 1-based number on the others. It
 * hides the author and its divider when the author is empty, and fills in the title and duration.
 */
package com.neusoft.app.xjsdaily.phone.xjs_adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.MelodiousDetailsModel;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlayListViewHolder> {

    private Context context;

    private List<MelodiousDetailsModel.DataBean.ArticleChildrenBean> musicList;

    private OnItemClickListener listener;

    /**
     * Index of the highlighted row. -1 matches no position, so nothing is marked until refresh
     * sets it.
     */
    private int musicPosition=-1;

    public PlaylistAdapter(Context context){
        this.context=context;
        musicList=new ArrayList<>();
    }

    /**
     * Replaces the list; data must not be null, since size() is called on it. With an empty list
     * it returns before updating musicPosition, so the previous index is kept for the next
     * non-empty refresh.
     */
    public void refresh(List<MelodiousDetailsModel.DataBean.ArticleChildrenBean> data, int musicPosition){
        musicList.clear();
        if(data.size()==0){
            notifyDataSetChanged();
            return;
        }
        musicList.addAll(data);
        this.musicPosition=musicPosition;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }


    @Override
    public PlayListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pw_list,parent,false));
    }

    @Override
    public void onBindViewHolder(PlayListViewHolder holder, final int position) {
        if (musicList.get(position).getVideo_url()!=null){
            holder.tv_mess.setText(musicList.get(position).getType());
        }
        // Row numbers are 1-based, so position 0 shows "1".
        holder.tv_type.setText(""+(position+1));
        holder.tv_type.setVisibility(View.GONE);
        // The marked row shows iv_type and hides its number. Other rows set the icon INVISIBLE, so
        // it still takes space, and show the number.
        if (position==musicPosition){
            holder.iv_type.setVisibility(View.VISIBLE);
            holder.tv_type.setVisibility(View.GONE);
        }
        else {
            holder.iv_type.setVisibility(View.INVISIBLE);
            holder.tv_type.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(musicList.get(position).getOriginalauthor())){
            holder.name.setVisibility(View.GONE);
            holder.authorDivider.setVisibility(View.GONE);
            // With no author, the time icon's start edge is tied to tv_mess's start edge with zero
            // margin, so the duration moves into the space left by the hidden name and divider.
            ConstraintSet set=new ConstraintSet();
            set.clone(holder.cl);
            set.connect(holder.time_im.getId(), ConstraintSet.START,holder.tv_mess.getId(),ConstraintSet.START,0);
            set.applyTo(holder.cl);
        }else {
            holder.name.setText(musicList.get(position).getOriginalauthor());
            holder.name.setVisibility(View.VISIBLE);
            holder.authorDivider.setVisibility(View.VISIBLE);
        }
        holder.time.setText(musicList.get(position).getVideo_time());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // Reports the position captured when the row was bound.
                    listener.onClick(position);
                }
            }
        });
        holder.tv_mess.setText(musicList.get(position).getSysDisTopic());
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    public interface OnItemClickListener{
        void onClick(int position);
    }

    class PlayListViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_type;
        private TextView tv_mess;
        private TextView name;
        private TextView time;
        private TextView tv_type;
        private ConstraintLayout cl;
        private ImageView authorDivider;
        private ImageView time_im;

        /**
         * Looks up every child once so binds reuse them. time_im and tv_mess are expected to be
         * children of cl, which the ConstraintSet in onBindViewHolder clones and edits.
         */
        public PlayListViewHolder(View itemView) {
            super(itemView);
            iv_type=itemView.findViewById(R.id.iv_type);
            tv_mess=itemView.findViewById(R.id.tv_mess);
            name =itemView.findViewById(R.id.textView49);
            time=itemView.findViewById(R.id.textView50);
            tv_type=itemView.findViewById(R.id.tv_type);
            authorDivider=itemView.findViewById(R.id.imageView32);
            time_im=itemView.findViewById(R.id.imageView33);
            cl=itemView.findViewById(R.id.constraintLayout13);
        }
    }

}
