/*
 * Shows a list of video items, each in a JZVideoPlayerStandard player, from data appended through
 * refresh. onBindViewHolder hands the row's video URL to the player and loads the first non-null
 * of pic0 through pic4 into the player's thumbnail view with Glide. When all five are null, this
 * adapter loads no image. It then reads a frame from the same URL with MediaMetadataRetriever
 * inside createVideoThumbnail.
 */
package com.neusoft.app.xjsdaily.phone.xjs_adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.VideoBean;

import java.util.ArrayList;
import java.util.HashMap;

public class PaikewDetailsAdapter extends  RecyclerView.Adapter<PaikewDetailsAdapter.PaikewDetailsAdapterViewHolder>{

    private Context context;

    /**
     * Backing list. It starts empty and only grows, since refresh appends rather than replaces.
     */
    private ArrayList<VideoBean.DataBeanX.ArticleBean.DataBean> data=new ArrayList<>();


    public PaikewDetailsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends the given items after the existing ones and redraws the whole list, so passing the
     * same page twice shows each item twice. A null argument makes addAll throw
     * NullPointerException.
     */
    public void refresh(ArrayList<VideoBean.DataBeanX.ArticleBean.DataBean> data){
        this.data.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public PaikewDetailsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so layout params resolve, but with attachToRoot false, since
        // RecyclerView attaches the row itself.
        return new PaikewDetailsAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_paikewdetails_list,parent,false));
    }

    @Override
    public void onBindViewHolder(PaikewDetailsAdapterViewHolder holder, int position) {
        holder.jv_smallvideo.setUp(data.get(position).getVideo_url(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL);
        // Picks the thumbnail in the order pic0, pic1, pic2, pic3, pic4. For example, if pic0 and
        // pic1 are null and pic2 is set, pic2 is loaded. The first non-null value wins even if it
        // is an empty string.
        if(data.get(position).getPic0()!=null){
            Glide.with(context).load(data.get(position).getPic0()).into(holder.jv_smallvideo.thumbImageView);
        }
        else {
            if(data.get(position).getPic1()!=null){
                Glide.with(context).load(data.get(position).getPic1()).into(holder.jv_smallvideo.thumbImageView);
            }
            else if(data.get(position).getPic2()!=null){
                Glide.with(context).load(data.get(position).getPic2()).into(holder.jv_smallvideo.thumbImageView);
            }
            else if(data.get(position).getPic3()!=null){
                Glide.with(context).load(data.get(position).getPic3()).into(holder.jv_smallvideo.thumbImageView);
            }
            else if(data.get(position).getPic4()!=null){
                Glide.with(context).load(data.get(position).getPic4()).into(holder.jv_smallvideo.thumbImageView);
            }
        }
        createVideoThumbnail(data.get(position).getVideo_url(), holder.jv_smallvideo.thumbImageView.getMaxWidth(), holder.jv_smallvideo.thumbImageView.getMaxHeight());
    }


    /**
     * 获取视频截屏
     * @param filePath 视频文件源
     * @param width    截屏宽度（未使用）
     * @param height   截屏高度（未使用）
     * @return         视频截屏bitmap，失败时为null
     */
    private Bitmap createVideoThumbnail(String filePath, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Uses setDataSource with a header map when SDK_INT is ICE_CREAM_SANDWICH or later;
            // older builds use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(filePath, new HashMap<String, String>());
            } else {
                retriever.setDataSource(filePath);
            }
            // getFrameAtTime with no argument returns a frame chosen by the retriever, or null if
            // it cannot produce one.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {

        } catch (RuntimeException e) {

        } finally {
            // release runs whether or not reading succeeded, and any exception from it is
            // swallowed, so the method still returns the bitmap or null.
            try {
                retriever.release();
            } catch (Exception e) {

            }
        }
        return bitmap;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class PaikewDetailsAdapterViewHolder extends RecyclerView.ViewHolder{

        private JZVideoPlayerStandard jv_smallvideo;


        public PaikewDetailsAdapterViewHolder(View itemView) {
            super(itemView);

            // Looks up the player once per holder so that each bind reuses it.
            jv_smallvideo=itemView.findViewById(R.id.jv_smallvideo);
        }
    }

}
