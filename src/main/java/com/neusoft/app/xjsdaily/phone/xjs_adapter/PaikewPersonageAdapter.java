/*
 * Shows a person's videos with a title, the time elapsed since creation, a formatted duration and
 * a picture, and leaves tap handling to a subclass through the abstract mClick. setMData replaces
 * the whole list and redraws, and onBindViewHolder reads each row from that list by position. The
 * elapsed time comes from parsing createtime with dateToStamp into epoch milliseconds and
 * comparing it with the current clock.
 */
package com.neusoft.app.xjsdaily.phone.xjs_adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.PaikePersonageModel;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.widget.RCImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Abstract, so callers subclass it and supply mClick; there is a single view type.
 */
public abstract class PaikewPersonageAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<PaikePersonageModel.DataBeanX.MaterialBean.DataBean> xList;

    public PaikewPersonageAdapter(Context context){
        this.context=context;
        xList=new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        // Every row uses the same head layout whatever the viewType. inflate gets a null root, so
        // the row root's layout params are not resolved against the RecyclerView.
        return new PaikewPersonageAdapterHeadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_personage_head_list, null, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((PaikewPersonageAdapterHeadViewHolder)holder).title.setText(xList.get(position).getVideo_name());
        try {
            long date = new Date().getTime();
            // dateToStamp yields epoch milliseconds as a string, which is parsed back to long.
            // Subtracting it from now and dividing by 1000 gives whole seconds elapsed.
            long pDate = Long.parseLong(dateToStamp(xList.get(position).getCreatetime()));
            long times = (date - pDate) / 1000;
            // Months count as 30 days and years as 365. All units are computed up front, and the
            // branch below picks one.
            int monthTemp = (int) (times / 60 / 60 / 24 / 30);
            int yearTemp = (int) (times / 60 / 60 / 24 / 365);
            int dayTemp = (int) (times / 60 / 60 / 24);
            int hourTemp = (int) (times / 60 / 60);
            int minutesTemp = (int) (times / 60);
            // Picks the largest unit the age has reached. For example, 7200 fails <3600 but passes
            // <86400, so it shows hourTemp 2 as "2小时前". Forty days (3456000 s) passes <31536000
            // and shows monthTemp 1. A createtime in the future gives a negative times value,
            // which falls into the seconds branch.
            if (times < 60) {
                ((PaikewPersonageAdapterHeadViewHolder)holder).time.setText(times  + "秒前");
            } else if (times < (60 * 60)) {
                ((PaikewPersonageAdapterHeadViewHolder)holder).time.setText(minutesTemp  + "分钟前");
            } else if (times < (60 * 60 * 24)) {
                ((PaikewPersonageAdapterHeadViewHolder)holder).time.setText(hourTemp  + "小时前");
            } else if (times < (60 * 60 * 24 * 30)) {
                ((PaikewPersonageAdapterHeadViewHolder)holder).time.setText(dayTemp  + "天前");
            } else if (times < (60 * 60 * 24 * 365)) {
                ((PaikewPersonageAdapterHeadViewHolder)holder).time.setText(monthTemp + "月前");
            } else {
                ((PaikewPersonageAdapterHeadViewHolder)holder).time.setText(yearTemp  + "年前");
            }
        }catch (ParseException e){
            // A createtime that does not match yyyy-MM-dd HH:mm:ss leaves the time label unset,
            // while the duration, picture and click below are still bound.
            e.printStackTrace();
        }
        int videoTime= xList.get(position).getVideo_time();
        // video_time is in seconds and is shown as mm:ss with zero padding: 5 gives "00:05" and 42
        // gives "00:42".
        if (videoTime<10){
            ((PaikewPersonageAdapterHeadViewHolder)holder).videoTime.setText("00:0"+videoTime);
        }else if (videoTime<60){
            ((PaikewPersonageAdapterHeadViewHolder)holder).videoTime.setText("00:"+videoTime);
        }else {
            // From 60 seconds up, the value splits into minutes and seconds: 75 gives 1 and 15,
            // shown as "01:15", and 615 gives "10:15". Minutes are not capped, so 3725 shows
            // "62:05".
            int minute=videoTime/60;
            int second=videoTime%60;
            if (minute<10){
                if (second<10){
                    ((PaikewPersonageAdapterHeadViewHolder)holder).videoTime.setText("0"+minute+":0"+second);
                }else {
                    ((PaikewPersonageAdapterHeadViewHolder)holder).videoTime.setText("0"+minute+":"+second);
                }
            }else {
                if (second<10){
                    ((PaikewPersonageAdapterHeadViewHolder)holder).videoTime.setText(minute+":0"+second);
                }else {
                    ((PaikewPersonageAdapterHeadViewHolder)holder).videoTime.setText(minute+":"+second);
                }
            }
        }
        ImageLoaderManager.loadImage(context,xList.get(position).getPicture_url(),((PaikewPersonageAdapterHeadViewHolder)holder).img);
        ((PaikewPersonageAdapterHeadViewHolder)holder).cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time to the subclass.
                mClick(position);
            }
        });
    }

    /**
     * Called with the bound row index when the row's ConstraintLayout is tapped; implementers look
     * up the item themselves.
     */
    public abstract void mClick(int position);

    /*
     * 将时间转换为时间戳
     */
    private String dateToStamp(String time) throws ParseException {
        String res;
        // Parses in the device's default time zone. A new formatter is created on each call
        // because SimpleDateFormat keeps parse state.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(time);
        long ts = date.getTime();
        res = String.valueOf(ts);
        return res;
    }

    @Override
    public int getItemCount() {
        return xList.size();
    }

    private class PaikewPersonageAdapterHeadViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cl;
        TextView title;
        TextView time;
        RCImageView img;
        TextView videoTime;

        PaikewPersonageAdapterHeadViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_paike_person_title);
            time = view.findViewById(R.id.item_paike_person_time);
            img = view.findViewById(R.id.item_paike_person_img);
            videoTime = view.findViewById(R.id.item_paike_person_video_time);
            cl = view.findViewById(R.id.item_person_cl);

        }
    }

    public void setMData(List<PaikePersonageModel.DataBeanX.MaterialBean.DataBean> list){
        // A null list is ignored and the current rows stay. Otherwise the list is replaced, not
        // appended, and the whole view is redrawn.
        if(list==null)return;
        xList.clear();
        xList.addAll(list);
        notifyDataSetChanged();
    }
}
