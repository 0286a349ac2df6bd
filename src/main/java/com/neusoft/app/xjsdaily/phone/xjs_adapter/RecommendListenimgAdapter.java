/*
 * Shows a list of NewsXjsBaseEntity items in a RecyclerView, each with a title, a source, a
 * relative creation time and a rounded thumbnail, and opens a detail screen on tap. The
 * constructor computes pixel sizes and image-loading options once, and refresh replaces the whole
 * backing list and redraws. Each bind reads the entity at its position and loads pic3, or else
 * pic4, through Universal Image Loader. It also installs a click listener that parses the entity's
 * type to choose the target activity and the id extra it sends. Every row uses the same
 * YTViewHolder layout whatever its view type.
 */
package com.neusoft.app.xjsdaily.phone.xjs_adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.XjsImagePageActivity;
import com.neusoft.app.xjsdaily.phone.commons.actionSheetMenu.DensityHelper;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.CornerTransform;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;
import com.neusoft.app.xjsdaily.phone.view.roundedimageview.RoundedImageView;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailActivityXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailLinkXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.StremingDetailsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.VideoCompilationsActivity;
import com.neusoft.app.xjsdaily.widget.RCImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter type, so binding has to cast the holder itself.
 */
public class RecommendListenimgAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Backing list. It is never reassigned, so counting, binding and click handling all read the
     * same instance that refresh fills.
     */
    private List<NewsXjsBaseEntity> listemingBeans;
    private DisplayImageOptions options2;
    private int sizeIndex = 1;
    private int width;
    private int height;
    private int width2;
    private int height2;
    private int width3;
    private int height3;

    public RecommendListenimgAdapter(Context context) {
        this.context = context;
        listemingBeans = new ArrayList<>();
        width = CommonUtil.Dp2Px(context, 90);
        height = CommonUtil.Dp2Px(context, 70);
        // width2 is the screen width minus 20 dp, and height2 is a third of that, giving a 3:1
        // strip.
        width2 = CommonUtil.getScreenWidth(context) - CommonUtil.Dp2Px(context, 20);
        height2 = width2 / 3;
        // Three images share the screen less two 20 dp margins. For a 1080 px screen where 20 dp
        // is 60 px, width3 = (1080 - 120) / 3 = 320 and height3 = 320 * 3 / 4 = 240. Multiplying
        // before dividing keeps the 4:3 ratio exact in integer math.
        width3 = (CommonUtil.getScreenWidth(context) - CommonUtil.Dp2Px(context, 20) * 2) / 3;
        height3 = width3 * 3 / 4;
        // One options object is shared by every bind. It caches in memory and on disk, decodes to
        // RGB_565 at half the memory of ARGB_8888, and uses one placeholder for loading, failure
        // and empty URIs. It rounds corners by 15 px and resets the view before loading, so a
        // recycled row shows the placeholder instead of the old picture.
        options2 = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnFail(R.drawable.default_pic_item_big)
                .showImageOnLoading(R.drawable.default_pic_item_big)
                .showImageForEmptyUri(R.drawable.default_pic_item_big).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(15))
                .resetViewBeforeLoading(true).build();

    }

    /**
     * Copies into the existing list rather than keeping the caller's, so later changes to the
     * argument do not reach the adapter. A null argument makes addAll throw.
     */
    public void refresh(List<NewsXjsBaseEntity> newsXjsBaseEntities) {
        listemingBeans.clear();
        listemingBeans.addAll(newsXjsBaseEntities);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The template must be a decimal integer string, or parseInt throws NumberFormatException
        // during layout. The value only keys RecyclerView's view pools, since onCreateViewHolder
        // inflates the same layout for every type.
        return Integer.parseInt(listemingBeans.get(position).getTemplate());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(R.layout.item_listening_list, parent);
        return new YTViewHolder(view);
    }

    private View getView(int layoutId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the view itself. Passing parent still
        // lets the layout's own LayoutParams be built.
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns a YTViewHolder.
        YTViewHolder holder = (YTViewHolder) viewHolder;

        final NewsXjsBaseEntity newsXjsBaseEntity = listemingBeans.get(position);
        // created_at is parsed into a date and turned into display text by DateUtil before any
        // view is touched.
        final String timeFormatText = DateUtil.getTimeFormatText(DateUtil.getDateTime(newsXjsBaseEntity.getCreated_at()));
        //时间
        holder.tv_time.setText(timeFormatText);
        //title
        holder.tv_title.setText(newsXjsBaseEntity.getTitle());
        //source
        holder.textView.setText(newsXjsBaseEntity.getSource());
        //设置圆角
        CornerTransform transformation = new CornerTransform(context, DensityHelper.dip2px(context, 5));
        transformation.setExceptCorner(false, false, false, false);
        // Prefers pic3 and falls back to pic4. When both are null, no load is started for this
        // row.
        if(listemingBeans.get(position).getPic3()!=null){
            ImageLoader.getInstance().displayImage(newsXjsBaseEntity.getPic3(), holder.iv_icon, options2);
        }else{
            if(newsXjsBaseEntity.getPic4()!=null){
                ImageLoader.getInstance().displayImage(listemingBeans.get(position).getPic4(), holder.iv_icon, options2);
            }
        }
        //item 点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is read from the list at click time and must still be an integer
                // string. A type matching none of the cases starts nothing.
                int type = Integer.parseInt(listemingBeans.get(position).getType());
                Intent intent = new Intent();
                switch (type) {
                    case 1:
                        intent.setClass(context, XjsImagePageActivity.class);
                        // The whole entity travels as a Serializable extra keyed by the target
                        // activity's class name, so the entity's runtime class must implement
                        // Serializable or the cast throws.
                        intent.putExtra(XjsImagePageActivity.class.getName(), (Serializable) listemingBeans.get(position));
                        context.startActivity(intent);
                        return;
                    case 0:
                        intent.setClass(context, NewsDetailXjsActivity.class);
                        intent.putExtra("id", listemingBeans.get(position).getId());
                        context.startActivity(intent);
                        return;
                    // Types 6 and 9 share the streaming-details screen, and types 4 and 10 share
                    // the link handling below.
                    case 6:
                    case 9:
                        intent.setClass(context, StremingDetailsActivity.class);
                        intent.putExtra("id", listemingBeans.get(position).getId());
                        context.startActivity(intent);
                        return;
                    case 4:
                    case 10:
                        // Links to the activity page carry the activity id inside the URL and open
                        // NewsDetailActivityXjsActivity with that id. Any other link opens
                        // NewsDetailLinkXjsActivity with the entity id.
                        if (listemingBeans.get(position).getaUrl().contains("https://mact.example/cms_app/#/active?activityId=")) {
                            int start;
                            if (listemingBeans.get(position).getaUrl().contains("&isShare")) {
                                start = listemingBeans.get(position).getaUrl().indexOf("&");
                            } else {
                                start = listemingBeans.get(position).getaUrl().length();
                            }
                            // Takes the text between the first '=' and either the first '&' or the
                            // end of the URL. For example, a URL ending "activityId=42&isShare=1"
                            // gives "42", and one ending "activityId=42" also gives "42".
                            String substring = listemingBeans.get(position).getaUrl().substring(listemingBeans.get(position).getaUrl().indexOf("=") + 1, start);
                            intent.setClass(context, NewsDetailActivityXjsActivity.class);
                            intent.putExtra("id", substring);
                        } else {
                            intent.setClass(context, NewsDetailLinkXjsActivity.class);
                            intent.putExtra("id", listemingBeans.get(position).getId());
                        }
                        context.startActivity(intent);
                        return;
                    case 2:
                        intent.setClass(context, VideoCompilationsActivity.class);
                        intent.putExtra("id", listemingBeans.get(position).getId());
                        context.startActivity(intent);
                        return;
                    case 7:
                        intent.setClass(context, NewsDetailActivityXjsActivity.class);
                        // Unlike the other cases, the id extra comes from getaLinkID rather than
                        // getId.
                        intent.putExtra("id", listemingBeans.get(position).getaLinkID());
                        context.startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listemingBeans.size();
    }

    /**
     * Holds the five view lookups made once per inflated row. Its private itemView field shadows
     * RecyclerView.ViewHolder.itemView for code that goes through this class.
     */
    private class YTViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_time;
        private RCImageView iv_icon;
        private ConstraintLayout itemView;
        private TextView textView;

        public YTViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_icon = itemView.findViewById(R.id.iv_i);
            this.itemView = itemView.findViewById(R.id.item_listening_cl);
            textView = itemView.findViewById(R.id.textView);
        }
    }

    /**
     * Looks up a different set of views for each view type. default sits mid-switch but only
     * catches types other than 2, 3, 4 and 5, because a switch jumps straight to the matching case
     * label.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parent_layout;
        TextView title;
        RoundedImageView image, image_media_1, image_media_2, image_media_3;
        TextView txt_fenlei;
        TextView txt_sj, service_title_more;

        public ViewHolder(View itemView, int viewtype) {
            super(itemView);
            switch (viewtype) {
                case 2:
                    parent_layout = itemView
                            .findViewById(R.id.service_list_item3_layout);
                    title = itemView.findViewById(R.id.service_list_item_title);
                    txt_fenlei = itemView
                            .findViewById(R.id.service_list_item_fenlei);
                    txt_sj = itemView
                            .findViewById(R.id.service_list_item_shijian);
                    image_media_1 = itemView.findViewById(R.id.news_image_left);
                    // Sets each image to width3 by height3 so three fit side by side. Each
                    // LayoutParams class has to match the type of that image's parent container.
                    image_media_1.setLayoutParams(new RelativeLayout.LayoutParams(width3, height3));
                    image_media_2 = itemView.findViewById(R.id.news_image_center);
                    image_media_2.setLayoutParams(new LinearLayout.LayoutParams(width3, height3));
                    image_media_3 = itemView.findViewById(R.id.news_image_right);
                    image_media_3.setLayoutParams(new LinearLayout.LayoutParams(width3, height3));
                    break;
                default:
                    parent_layout = itemView
                            .findViewById(R.id.service_list_item_layout);
                    title = itemView.findViewById(R.id.service_list_item_title);
                    image = itemView.findViewById(R.id.service_list_item_image);
                    txt_fenlei = itemView
                            .findViewById(R.id.service_list_item_fenlei);
                    txt_sj = itemView
                            .findViewById(R.id.service_list_item_shijian);
                    break;
                case 5:
                    parent_layout = itemView
                            .findViewById(R.id.service_list_item25_layout);
                    // Only type 5 also looks up the service_title_more view.
                    service_title_more = itemView.findViewById(R.id.service_title_more);
                    title = itemView.findViewById(R.id.service_list_item_title);
                    image = itemView.findViewById(R.id.service_list_item_image);
                    txt_fenlei = itemView
                            .findViewById(R.id.service_list_item_fenlei);
                    txt_sj = itemView
                            .findViewById(R.id.service_list_item_shijian);
                    break;
                case 4:
                    parent_layout = itemView
                            .findViewById(R.id.service_list_item24_layout);
                    title = itemView.findViewById(R.id.service_list_item_title);
                    image = itemView.findViewById(R.id.service_list_item_image);
                    txt_fenlei = itemView
                            .findViewById(R.id.service_list_item_fenlei);
                    txt_sj = itemView
                            .findViewById(R.id.service_list_item_shijian);
                    break;
                case 3:
                    parent_layout = itemView
                            .findViewById(R.id.service_list_item2_layout);
                    title = itemView.findViewById(R.id.service_list_item_title);
                    image = itemView.findViewById(R.id.service_list_item_image);
                    txt_fenlei = itemView
                            .findViewById(R.id.service_list_item_fenlei);
                    txt_sj = itemView
                            .findViewById(R.id.service_list_item_shijian);
                    break;
            }
        }
    }
}
