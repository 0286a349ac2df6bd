/*
 * Shows a paged list of video entries two to a row, so ListView position p covers list items 2p
 * and 2p+1. Each half shows an optional activity tag, a video name, a zero-padded minutes:seconds
 * duration and a rounded picture. When the list has an odd length, the right half of the last row
 * is hidden. A click on either half goes to the abstract onItemViewclick with a side flag and the
 * row position, so a subclass works out the item index itself. refresh replaces or appends data
 * and triggers a redraw.
 */
package com.neusoft.app.xjsdaily.phone.xjs_adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.PaikeModel;
import com.neusoft.app.xjsdaily.phone.utils.CornerTransform;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.neusoft.app.xjsdaily.widget.RCImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class PaikewAdapter extends BaseAdapter {


    private Context context;
    private int[] titleSizeArr;
    private int[] textSizeArr;
    private int sizeIndex = 1;
    /**
     * Flat list of entries; getView cuts it into pairs by position.
     */
    private ArrayList<PaikeModel.DataBeanX.DataBean> list = new ArrayList<>();

    public PaikewAdapter(Context context) {
        this.context = context;
        titleSizeArr = context.getResources().getIntArray(R.array.text_size_listview_title);
        textSizeArr = context.getResources().getIntArray(R.array.text_size_listview_sumarry);
        sizeIndex = SharedPreferenceTools.getInt(context, "FontSizeIndex");
        if (sizeIndex < 0) {
            sizeIndex = 1; //default
        }
    }


    /**
     * Page 1 clears the list before appending. data must not be null, since addAll is called on it
     * unchecked.
     */
    public void refresh(List<PaikeModel.DataBeanX.DataBean> data, int page) {
        if (page == 1) {
            this.list.clear();
        }
        this.list.addAll(data);
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * isLeft is true for the first item of the pair, so the item index is position*2 when isLeft
     * is true and position*2+1 when it is false.
     */
    public abstract void onItemViewclick(boolean isLeft, int position);

    @Override
    public int getCount() {
        //因为有两列
        if (list.size() % 2 > 0) {
            // Odd sizes round up: 5 items give 5/2 + 1 = 3 rows, the last holding one item, while
            // 4 items give 2 rows.
            return list.size() / 2 + 1;
        } else {
            return list.size() / 2;
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so it does not identify a single item.
        return position;
    }

    /**
     * Holds both halves of a row: the fields without a suffix belong to the left item and those
     * ending in 1 to the right item.
     */
    class ViewHolder {
        private RCImageView iv_icon;
        private TextView tv_title;
        private TextView tv_content;
        private TextView tv_time;
        private ConstraintLayout item_paikew_list_cl;
        private RCImageView iv_icon1;
        private TextView tv_title1;
        private TextView tv_content1;
        private TextView tv_time1;
        private ConstraintLayout item_paikew_list_cl1;
        public ViewHolder(View itemView) {
            iv_icon = (RCImageView) itemView.findViewById(R.id.iv_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            item_paikew_list_cl = (ConstraintLayout) itemView.findViewById(R.id.item_paikew_list_cl);

            iv_icon1 = (RCImageView) itemView.findViewById(R.id.iv_icon1);
            tv_title1 = (TextView) itemView.findViewById(R.id.tv_title1);
            tv_content1 = (TextView) itemView.findViewById(R.id.tv_content1);
            tv_time1 = (TextView) itemView.findViewById(R.id.tv_time1);
            item_paikew_list_cl1 = (ConstraintLayout) itemView.findViewById(R.id.item_paikew_list_cl1);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root's XML layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_paikew_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int listSize = list.size();
        // Items left from this row's start to the end. For example, 5 items at position 2 gives 5
        // - 4 = 1, so the slice holds only the left item.
        int lastOffold = listSize - position * 2;
        List<PaikeModel.DataBeanX.DataBean> subList;
        // With at least two items left the slice takes a full pair; otherwise it takes the single
        // remaining item.
        if (lastOffold >= 2) {
            subList = list.subList(position * 2, 2 + position * 2);
        } else {
            subList = list.subList(position * 2, lastOffold + position * 2);
        }
        // For any position below getCount the slice holds one or two items.
        if (subList.size() > 0) {
            String activity = subList.get(0).getActivity();
            if (!TextUtils.isEmpty(activity)) {
                holder.tv_title.setVisibility(View.VISIBLE);
                // The activity is wrapped in # on both sides; an empty one sets the title view
                // GONE, so it takes no space.
                holder.tv_title.setText("#" + activity + "#");
            } else {
                holder.tv_title.setVisibility(View.GONE);
            }
            String video_name = subList.get(0).getVideo_name();

            if (!TextUtils.isEmpty(video_name)) {
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_content.setText(video_name);
            } else {
                holder.tv_content.setVisibility(View.GONE);
            }
            // The value is treated as seconds and shown as minutes:seconds with zero padding. For
            // example, 7 gives 00:07, 45 gives 00:45, 125 gives 02:05 and 754 gives 12:34. Minutes
            // are not capped, so 6000 gives 100:00.
            int video_time = subList.get(0).getVideo_time();
            if (video_time < 10) {
                holder.tv_time.setText("00:0" + video_time);
            } else if (video_time < 60) {
                holder.tv_time.setText("00:"+ video_time);
            } else {
                int minute = video_time / 60;
                int second = video_time % 60;
                if (minute < 10) {
                    if (second < 10) {
                        holder.tv_time.setText("0" + minute + ":0" + second);
                    } else {
                        holder.tv_time.setText("0" + minute + ":" + second);
                    }
                } else {
                    if (second < 10) {
                        holder.tv_time.setText(minute + ":0" + second);
                    } else {
                        holder.tv_time.setText(minute + ":" + second);
                    }
                }
            }
            CornerTransform transformation = new CornerTransform(context, CornerTransform.dip2px(context, 5));
            transformation.setExceptCorner(false, false, false, false);
            // A null picture URL loads the placeholder drawable straight into the view, so a
            // recycled row does not keep the previous image. Otherwise the URL is loaded rounded
            // with corner value 5, with the same drawable as placeholder and error image.
            if (subList.get(0).getPicture_url() != null) {
                //图片
                ImageLoaderManager.loadRoundImage(context, subList.get(0).getPicture_url(), holder.iv_icon, 5, R.drawable.xjs_bg_zw, R.drawable.xjs_bg_zw);
            } else {
                Glide.with(context).load(R.drawable.xjs_bg_zw).into(holder.iv_icon);
            }


            // The second item exists only when the slice holds two. Otherwise the right half is
            // set INVISIBLE rather than GONE, so it still takes its space in the row.
            if (subList.size() > 1) {
                holder.item_paikew_list_cl1.setVisibility(View.VISIBLE);
                String activity1 = subList.get(1).getActivity();
                if (!TextUtils.isEmpty(activity1)) {
                    holder.tv_title1.setVisibility(View.VISIBLE);
                    holder.tv_title1.setText("#" + activity1 + "#");
                } else {
                    holder.tv_title1.setVisibility(View.GONE);
                }
                String video_name1 = subList.get(1).getVideo_name();
                if (!TextUtils.isEmpty(video_name1)) {
                    holder.tv_content1.setVisibility(View.VISIBLE);
                    holder.tv_content1.setText(video_name1);
                } else {
                    holder.tv_content1.setVisibility(View.GONE);
                }
                // Same minutes:seconds formatting as the left item, applied to the second entry.
                int video_time1 = subList.get(1).getVideo_time();
                if (video_time1 < 10) {
                    holder.tv_time1.setText("00:0" + video_time1);
                } else if (video_time1 < 60) {
                    holder.tv_time1.setText("00:"+ video_time1);
                } else {
                    int minute1 = video_time1 / 60;
                    int second1 = video_time1 % 60;
                    if (minute1 < 10) {
                        if (second1 < 10) {
                            holder.tv_time1.setText("0" + minute1 + ":0" + second1);
                        } else {
                            holder.tv_time1.setText("0" + minute1 + ":" + second1);
                        }
                    } else {
                        if (second1 < 10) {
                            holder.tv_time1.setText(minute1 + ":0" + second1);
                        } else {
                            holder.tv_time1.setText(minute1 + ":" + second1);
                        }
                    }
                }
                CornerTransform transformation1 = new CornerTransform(context, CornerTransform.dip2px(context, 5));
                transformation1.setExceptCorner(false, false, false, false);
                if (subList.get(1).getPicture_url() != null) {
                    //图片
                    ImageLoaderManager.loadRoundImage(context, subList.get(1).getPicture_url(), holder.iv_icon1, 5, R.drawable.xjs_bg_zw, R.drawable.xjs_bg_zw);
                } else {
                    Glide.with(context).load(R.drawable.xjs_bg_zw).into(holder.iv_icon1);
                }
            }else {
                // Reached only on the last row of an odd-length list.
                holder.item_paikew_list_cl1.setVisibility(View.INVISIBLE);
            }

            // Both listeners are set again on every bind, so the captured position follows the
            // item the recycled row now shows.
            holder.item_paikew_list_cl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemViewclick(true, position);
                }
            });
            holder.item_paikew_list_cl1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemViewclick(false, position);
                }
            });
        }

        return convertView;
    }

    private PaikewAdapter.OnItemClickListener listener;

    public interface OnItemClickListener {
        void onClick(int position);
    }

}
