/*
 * Shows pages of video articles in item_video_list rows. Each row is either a playable jiaoz view
 * with a thumbnail or, when an item has no video URL, a static image. refresh appends fetched
 * pages to mDataList, and getView reads that list to bind text, thumbnails and the start-button
 * handler. Each item's isPlay flag, together with the player's currentState, decides whether a
 * click starts, pauses or restarts playback, and an optional SubjectCallback hears every click
 * first. Title and summary text sizes come from resource arrays indexed by a font size setting
 * read once at construction.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUserAction;
import cn.jzvd.JZVideoPlayer;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.VideoBean;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.neusoft.app.xjsdaily.phone.view.JZ;

import java.util.ArrayList;
import java.util.List;

public class VideoListViewAdapter extends BaseAdapter {
    private Context mContext;
    private int[] titleSizeArr;//标题字号大小数组
    private int[] textSizeArr; //摘要字号大小数组
    private int sizeIndex = 1;// 字号索引
    private List<VideoBean.DataBeanX.ArticleBean.DataBean> mDataList = new ArrayList<>();
    private VideoListViewAdapter.SubjectCallback subjectCallback;



    public VideoListViewAdapter(Context context) {
        this.mContext = context;
        titleSizeArr = mContext.getResources().getIntArray(R.array.text_size_listview_title);
        textSizeArr = mContext.getResources().getIntArray(R.array.text_size_listview_sumarry);
        // The stored FontSizeIndex picks the entry in both size arrays. A negative value falls
        // back to index 1, and any stored index must stay below the arrays' length or getView
        // throws.
        sizeIndex = SharedPreferenceTools.getInt(mContext, "FontSizeIndex");
        if (sizeIndex < 0) {
            sizeIndex = 1;
        }
    }

    /**
     * Null or empty data is ignored and leaves the list and view unchanged. Page 1 clears the list
     * first so a reload replaces the rows, while any other pageIndex appends: a first page of 10
     * followed by a page 2 of 10 gives 20 rows.
     */
    public void refresh(List<VideoBean.DataBeanX.ArticleBean.DataBean> data, int pageIndex) {
        if (data == null || data.size() == 0) {
            return;
        }
        if (pageIndex == 1) {
            mDataList.clear();
        }
                mDataList.addAll(data);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_video_list, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_duration = (TextView) view.findViewById(R.id.tv_duration);
            holder.iv_ship = (ImageView) view.findViewById(R.id.iv_ship);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.jiaoz = (JZ) view.findViewById(R.id.jz_video);
            holder.tv_source = (TextView) view.findViewById(R.id.tv_source);
            holder.jz_im = (ImageView) view.findViewById(R.id.jz_im);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both views are reset on every bind because a recycled row may come from an item that
        // took the other branch.
        holder.jz_im.setVisibility(View.GONE);
        holder.jiaoz.setVisibility(View.VISIBLE);
        holder.tv_title.setText(mDataList.get(position).getTitle());
        String url = "";
        if (holder != null && holder.jiaoz != null && mDataList.get(position) != null && mDataList.get(position).getVideo_url() != null) {
            holder.jiaoz.setUp(mDataList.get(position).getVideo_url(), JZVideoPlayer.SCREEN_WINDOW_NORMAL);
            holder.jiaoz.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The anonymous listener needs an effectively final reference, and holder is assigned
            // in two branches. The listener is set anew on each bind, so a recycled button always
            // acts on the current position.
            final ViewHolder finalHolder = holder;
            holder.jiaoz.startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (subjectCallback != null) {
                        subjectCallback.playVideo(position);
                    }
                    // If the item is not yet played, it is marked playing, the overlay icon and
                    // duration are hidden, and the video starts. If the player then reports pause,
                    // seeking to the current position resumes from there.
                    if (!mDataList.get(position).isPlay()) {
                        mDataList.get(position).setPlay(true);
                        finalHolder.iv_ship.setVisibility(View.GONE);
                        finalHolder.tv_duration.setVisibility(View.GONE);
                        finalHolder.jiaoz.startVideo();
                        if (finalHolder.jiaoz.currentState == JZVideoPlayer.CURRENT_STATE_PAUSE) {
                            JZMediaManager.seekTo(JZMediaManager.getCurrentPosition());
                        }
                    } else {
                        // If the item is already marked playing, a playing video is paused through
                        // the user-action event, the media manager and the view state, and a
                        // finished one is restarted. Other states leave the item unchanged.
                        if (finalHolder.jiaoz.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                            mDataList.get(position).setPlay(false);
                            finalHolder.jiaoz.onEvent(JZUserAction.ON_CLICK_PAUSE);
                            JZMediaManager.pause();
                            finalHolder.jiaoz.onStatePause();
                        } else if (finalHolder.jiaoz.currentState == JZVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
                            mDataList.get(position).setPlay(false);
                            finalHolder.jiaoz.startVideo();
                        }
                    }
                }
            });
            // Thumbnail priority is pic3, pic0, pic1, pic2, pic4, and the first non-null wins; for
            // example, pic3 null and pic0 set gives pic0.
            if (mDataList.get(position).getPic3() != null) {
                url = mDataList.get(position).getPic3();
            } else if (mDataList.get(position).getPic0() != null) {
                url = mDataList.get(position).getPic0();
            } else if (mDataList.get(position).getPic1() != null) {
                url = mDataList.get(position).getPic1();
            } else if (mDataList.get(position).getPic2() != null) {
                url = mDataList.get(position).getPic2();
            } else if (mDataList.get(position).getPic4() != null) {
                url = mDataList.get(position).getPic4();
            }
            showImage(url, holder.jiaoz.thumbImageView);
        } else {
            // Without a video URL the player is hidden and the same picture order fills jz_im
            // instead.
            holder.jz_im.setVisibility(View.VISIBLE);
            holder.jiaoz.setVisibility(View.GONE);
            if (mDataList.get(position).getPic3() != null) {
                url = mDataList.get(position).getPic3();
            } else if (mDataList.get(position).getPic0() != null) {
                url = mDataList.get(position).getPic0();
            } else if (mDataList.get(position).getPic1() != null) {
                url = mDataList.get(position).getPic1();
            } else if (mDataList.get(position).getPic2() != null) {
                url = mDataList.get(position).getPic2();
            } else if (mDataList.get(position).getPic4() != null) {
                url = mDataList.get(position).getPic4();
            }
            showImage(url, holder.jz_im);

        }


        // The title uses the title array, and both the source and time lines use the summary
        // array, all at the same index.
        holder.tv_title.setTextSize(titleSizeArr[sizeIndex]);
        holder.tv_source.setTextSize(textSizeArr[sizeIndex]);
        holder.tv_time.setTextSize(textSizeArr[sizeIndex]);

        //来源
        if (!TextUtils.isEmpty(mDataList.get(position).getSource())) {
            // tv_time receives the source, and tv_source below receives the relative time.
            holder.tv_time.setText(mDataList.get(position).getSource());
            holder.tv_time.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the line's space, so the row layout does not shift
            // when a value is missing.
            holder.tv_time.setVisibility(View.INVISIBLE);
        }
        //时间
        String timeText = DateUtil.getTimeFormatText(DateUtil.getDateTime(mDataList.get(position).getCreated_at()));//格式化为XX前
        if (!TextUtils.isEmpty(timeText)) {
            holder.tv_source.setText(timeText);
            holder.tv_source.setVisibility(View.VISIBLE);
        } else {
            holder.tv_source.setVisibility(View.INVISIBLE);
        }
        //时长
        if (!TextUtils.isEmpty(mDataList.get(position).getVideo_time())) {
            holder.tv_duration.setText(mDataList.get(position).getVideo_time());
            holder.tv_duration.setVisibility(View.VISIBLE);
        } else {
            holder.tv_duration.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * A null URL starts no load; both drawable arguments are default_pic_item_big.
     */
    private void showImage(String url, ImageView mImageView){
        if(url!=null){
            ImageLoaderManager.loadImage(mContext, url, mImageView, R.drawable.default_pic_item_big,R.drawable.default_pic_item_big);
        }
    }




    private class ViewHolder {
        public JZ jiaoz;
        TextView tv_source;
        TextView tv_time;
        TextView tv_duration;//时长
        TextView tv_title;//标题
        /**
         * Hidden together with tv_duration once playback starts from a click.
         */
        ImageView iv_ship;
        ImageView jz_im;//默认图片
    }

    public SubjectCallback getSubjectCallback() {
        return subjectCallback;
    }

    public void setSubjectCallback(SubjectCallback subjectCallback) {
        this.subjectCallback = subjectCallback;
    }

    /**
     * Receives the row position on every start-button click, before the adapter changes play
     * state; a null callback is skipped.
     */
    public interface SubjectCallback {
        void playVideo(int position);
    }
}
