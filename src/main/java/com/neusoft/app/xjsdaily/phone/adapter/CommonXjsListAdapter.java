/*
 * Feeds a ListView from a list of NewsXjsBaseEntity items, choosing a row layout for each item
 * from its template string and then binding title, source, time and pictures into it.
 * getItemViewType turns the template into an int type, and getView uses that same int twice: once
 * to inflate views and cache them in a ViewHolder when no recycled row is given, and once to fill
 * the row from the entity. Screen-derived picture sizes, the font-size index and the title
 * typeface are computed in the constructors and shared by every row. Taps on topic,
 * horizontal-list, leader and banner rows leave through the SubjectCallback and ZqCallback fields
 * or a detail-page helper, and the callbacks are read at tap time.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.dto.NewsXjsZqDto;
import com.neusoft.app.xjsdaily.phone.entity.ColumnJshEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.neusoft.app.xjsdaily.phone.view.ListViewNesting;
import com.neusoft.app.xjsdaily.widget.RCImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.stx.xhb.xbanner.XBanner;

import java.util.List;

import org.kymjs.aframe.ui.widget.HorizontalListView;

/**
 * A BaseAdapter with several row layouts. It reads the caller's list on every call rather than
 * keeping its own copy, so edits to that list must be followed by notifyDataSetChanged before the
 * ListView asks for rows again.
 */
public class CommonXjsListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The caller's own list object. getCount, getItem, getItemViewType and getView all index
     * straight into it, so its size and order at call time decide which row is built.
     */
    private List<NewsXjsBaseEntity> mNewsList = null;
    /**
     * Context used for inflating, resources, preferences, read records and image loading. The
     * banner click in type 11 rows casts it to Activity, so adapters that show banner rows must be
     * built with an Activity.
     */
    private Context aty;
    private int wordSize = 1;
    /**
     * Index into titleSizeArr and textSizeArr, where 1 means keep the sizes from the XML layouts.
     * getView reads it only while inflating a fresh row, so a later change reaches new rows but
     * not recycled ones.
     */
    private int sizeIndex = 1;
    /**
     * Source of read records used to color titles. The gray constructor leaves it null, and
     * getView creates it the first time it looks up a record.
     */
    private NewsLogic mNewsLogic;
    /**
     * Passed unchanged as the last argument of every ImageLoaderManager call made by showImage.
     * Only the three-argument constructor sets it, so adapters from the other two constructors
     * pass 0.
     */
    private int gray = 0;
    /**
     * When true, type 1 and type 3 rows inflate the _sub layouts. It is fixed at construction, so
     * every recycled type 1 row already has the layout this flag expects, and binding only toggles
     * rImage for it.
     */
    private boolean isSubscribe = false;


    /**
     * Sets up an adapter whose template 1 and 3 rows use the subscription layouts when isSubscribe
     * is true. All sizes are integer pixels derived from the screen width. For example, if the
     * screen is 1080 px wide and Dp2Px(20) returns 60, widthBig is 1020. heightBig is then 1020 *
     * 9 / 16 - 2 = 571, because integer division drops the .75 before the 2 is subtracted.
     */
    public CommonXjsListAdapter(Context context, List<NewsXjsBaseEntity> newsList,boolean isSubscribe) {
        aty = context;
        mNewsList = newsList;
        this.isSubscribe = isSubscribe;
        mInflater = LayoutInflater.from(context);
        mNewsLogic = new NewsLogic(context);
        width = CommonUtil.Dp2Px(context, 90);
        height = CommonUtil.Dp2Px(context, 70);
        width2 = CommonUtil.getScreenWidth(context) - CommonUtil.Dp2Px(context, 20);
        height2 = width2 / 3;

        // Three equal cells for three-picture rows, leaving two margins. With a 1080 px screen and
        // Dp2Px(20) of 60, width3 = (1080 - 120) / 3 = 320 and height3 = 320 * 3 / 4 = 240, a 4:3
        // box.
        width3 = (CommonUtil.getScreenWidth(context) - CommonUtil.Dp2Px(context, 20) * 2) / 3;
        height3 = width3 * 3 / 4;

        // Width of the side picture in text-and-picture rows, where the title is given width4 * 2.
        // If Dp2Px(19) is 57 on a 1080 px screen, width4 = (1080 - 114) / 3 = 322 and height4 =
        // 322 * 6 / 9 = 214 after integer division.
        width4 = (CommonUtil.getScreenWidth(context) - CommonUtil.Dp2Px(context, 19) * 2) / 3;
        height4 = width4 * 6 / 9;

        widthBig = CommonUtil.getScreenWidth(context) - CommonUtil.Dp2Px(context, 20);
        heightBig = widthBig * 9 / 16 - 2;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();


        // The option set getView passes to ImageLoader for the three cells of type 2 rows. It
        // rounds corners by 18 and shows the default picture while loading, on failure and for an
        // empty URI.
        options2 = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.default_pic_item_big)
                .showImageOnLoading(R.drawable.default_pic_item_big) // 空白也用默认图片代替
                .showImageForEmptyUri(R.drawable.default_pic_item_big)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(18))
                .resetViewBeforeLoading(true)
                .build();

        optionsBig = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.default_pic_item_big)
                .showImageOnLoading(R.drawable.default_pic_item_big) // 空白也用默认图片代替
                .showImageForEmptyUri(R.drawable.default_pic_item_big)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();

        roundOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(15)) // 设置成圆角图片
                .resetViewBeforeLoading(true)
                .build();
        // Loaded once per adapter from the app assets. getView applies it to the titles of type 5
        // and type 6 rows, skipping it when it is null.
        typeFaceCustom = Typeface.createFromAsset(aty.getAssets(), "fonts/SweiB2SugarCJKscB.ttf");
        // Size tables indexed by sizeIndex: titleSizeArr for titles, textSizeArr for the source
        // and time lines. The values go to TextView.setTextSize(float), which reads them as sp.
        titleSizeArr = aty.getResources().getIntArray(R.array.text_size_listview_title);
        textSizeArr = aty.getResources().getIntArray(R.array.text_size_listview_sumarry);
        // A stored -1 is replaced by 1, the index that keeps the layout sizes. Any other value is
        // kept as it is and only used later if the arrays are long enough to hold it.
        sizeIndex = SharedPreferenceTools.getInt(aty,
                "FontSizeIndex");
        if (sizeIndex == -1) {
            sizeIndex = 1;
        }
    }
    /**
     * Same setup as the subscription constructor, with isSubscribe left false and gray left 0.
     * Type 10 rows build their nested article lists with this form, so those inner rows use the
     * plain layouts.
     */
    public CommonXjsListAdapter(Context context, List<NewsXjsBaseEntity> newsList) {
        aty = context;
        mNewsList = newsList;
        mInflater = LayoutInflater.from(context);
        mNewsLogic = new NewsLogic(context);
        width = CommonUtil.Dp2Px(context, 90);
        height = CommonUtil.Dp2Px(context, 70);
        width2 = CommonUtil.getScreenWidth(context) - CommonUtil.Dp2Px(context, 20);
        height2 = width2 / 3;

        width3 = (CommonUtil.getScreenWidth(context) - CommonUtil.Dp2Px(context, 20) * 2) / 3;
        height3 = width3 * 3 / 4;

        width4 = (CommonUtil.getScreenWidth(context) - CommonUtil.Dp2Px(context, 19) * 2) / 3;
        height4 = width4 * 6 / 9;

        widthBig = CommonUtil.getScreenWidth(context) - CommonUtil.Dp2Px(context, 20);
        heightBig = widthBig * 9 / 16 - 2;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();


        options2 = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.default_pic_item_big)
                .showImageOnLoading(R.drawable.default_pic_item_big) // 空白也用默认图片代替
                .showImageForEmptyUri(R.drawable.default_pic_item_big)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(18))
                .resetViewBeforeLoading(true)
                .build();
        optionsBig = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.default_pic_item_big)
                .showImageOnLoading(R.drawable.default_pic_item_big) // 空白也用默认图片代替
                .showImageForEmptyUri(R.drawable.default_pic_item_big)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
        roundOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(15)) // 设置成圆角图片
                .resetViewBeforeLoading(true)
                .build();
        typeFaceCustom = Typeface.createFromAsset(aty.getAssets(),
                "fonts/SweiB2SugarCJKscB.ttf");
        titleSizeArr = aty.getResources().getIntArray(
                R.array.text_size_listview_title);
        textSizeArr = aty.getResources().getIntArray(
                R.array.text_size_listview_sumarry);
        sizeIndex = SharedPreferenceTools.getInt(aty,
                "FontSizeIndex");
        if (sizeIndex == -1) {
            sizeIndex = 1;
        }
    }

    /**
     * Same setup with a gray value that showImage forwards to the image loader. It does not create
     * NewsLogic; getView creates it on first use.
     */
    public CommonXjsListAdapter(Context context, List<NewsXjsBaseEntity> newsList, int gray) {
        aty = context;
        mNewsList = newsList;
        this.gray = gray;
        mInflater = LayoutInflater.from(context);
        width = CommonUtil.Dp2Px(context, 90);
        height = CommonUtil.Dp2Px(context, 70);
        width2 = CommonUtil.getScreenWidth(context) - CommonUtil.Dp2Px(context, 20);
        height2 = width2 / 3;

        width3 = (CommonUtil.getScreenWidth(context) - CommonUtil.Dp2Px(context, 20) * 2) / 3;
        height3 = width3 * 3 / 4;

        width4 = (CommonUtil.getScreenWidth(context) - CommonUtil.Dp2Px(context, 19) * 2) / 3;
        height4 = width4 * 6 / 9;

        widthBig = CommonUtil.getScreenWidth(context) - CommonUtil.Dp2Px(context, 20);
        heightBig = widthBig * 9 / 16 - 2;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();


        options2 = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.default_pic_item_big)
                .showImageOnLoading(R.drawable.default_pic_item_big) // 空白也用默认图片代替
                .showImageForEmptyUri(R.drawable.default_pic_item_big)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(18))
                .resetViewBeforeLoading(true)
                .build();
        optionsBig = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.default_pic_item_big)
                .showImageOnLoading(R.drawable.default_pic_item_big) // 空白也用默认图片代替
                .showImageForEmptyUri(R.drawable.default_pic_item_big)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
        roundOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(15)) // 设置成圆角图片
                .resetViewBeforeLoading(true)
                .build();
        typeFaceCustom = Typeface.createFromAsset(aty.getAssets(),
                "fonts/SweiB2SugarCJKscB.ttf");
        titleSizeArr = aty.getResources().getIntArray(
                R.array.text_size_listview_title);
        textSizeArr = aty.getResources().getIntArray(
                R.array.text_size_listview_sumarry);
        sizeIndex = SharedPreferenceTools.getInt(aty,
                "FontSizeIndex");
        if (sizeIndex == -1) {
            sizeIndex = 1;
        }
    }


    /**
     * Row count is the live size of the caller's list at the moment the ListView asks.
     */
    public int getCount() {
        return mNewsList.size();
    }

    /**
     * Returns the entity object itself at that index; an index outside 0 to size-1 throws from
     * List.get.
     */
    public Object getItem(int position) {
        return mNewsList.get(position);
    }

    public int getWordSize() {
        return wordSize;
    }

    public void setWordSize(int wordSize) {
        this.wordSize = wordSize;
    }


    /**
     * Maps the item's template string to a row type. Null or empty gives 1, template 5 with
     * isrollspecialtopic equal to 1 gives 11 (the banner row), and text that does not parse as an
     * int gives 1. For example, template 5 with the flag 0 stays 5, template 7 gives 7, which
     * getView builds in its default branches, and template x gives 1.
     */
    public int getItemViewType(int position) {
        String template = mNewsList.get(position).getTemplate();

            if (TextUtils.isEmpty(template)) {
            template = "1";
        } else {
            if (template.equals("5") && mNewsList.get(position).getIsrollspecialtopic() == 1) {
                template = "11";
            }
        }
        // Starts at 1 so that a failed parse falls back to the plain list row.
        int temp = 1;
        try {
            temp = Integer.valueOf(template);
        } catch (Exception e) {

        }
        return temp;
    }

    /**
     * Declares 1000 view types, so the types this adapter builds, 1 to 6, 10 and 11, all fall
     * below the count. The ListView then keeps a separate pool of recycled views for each type.
     */
    public int getViewTypeCount() {
        return 1000;
    }

    /**
     * The position doubles as the id, so an id follows the slot, not the item, when the list is
     * reordered.
     */
    public long getItemId(int position) {
        return position;
    }


    /**
     * Works in two passes on the same type. First it either inflates a layout and fills a fresh
     * ViewHolder, or takes the holder from a recycled view's tag. Then it binds the entity at
     * position into the holder fields that this type set. Because each type fills different
     * fields, a binding case may only touch the fields its own inflation case found. The last step
     * colors the title from the read record, and the returned view goes to the ListView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int type = getItemViewType(position);
        // Only a missing convertView is inflated. Since getItemViewType separates the types, a
        // recycled convertView always comes from the same case, so its tagged holder already has
        // the fields this type binds.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case 1:
                    // The subscription layout for type 1 gives no parent_layout, image or image
                    // containers. That is why the binding step only toggles rImage when
                    // isSubscribe is true.
                    if (!isSubscribe) {
                        convertView = mInflater.inflate(
                                R.layout.service_list_item, null);
                        holder.parent_layout = (LinearLayout) convertView
                                .findViewById(R.id.service_list_item_layout);
                        holder.title = (TextView) convertView
                                .findViewById(R.id.service_list_item_title);
                        holder.rImage = (RCImageView) convertView.findViewById(R.id.iv_image);
                        holder.image = (RCImageView) convertView
                                .findViewById(R.id.service_list_item_image);
                        holder.txt_fenlei = (TextView) convertView
                                .findViewById(R.id.service_list_item_fenlei);
                        holder.txt_sj = (TextView) convertView
                                .findViewById(R.id.service_list_item_shijian);
                        holder.linearLayout_item_image = (LinearLayout) convertView.findViewById(R.id.linearLayout_item_image);
                        holder.linearLayout_iv_image = (LinearLayout) convertView.findViewById(R.id.linearLayout_iv_image);
                    } else {
                        convertView = mInflater.inflate(
                                R.layout.service_list_item_sub, null);
                        holder.title = (TextView) convertView
                                .findViewById(R.id.service_list_item_title);
                        holder.rImage = (RCImageView) convertView.findViewById(R.id.iv_image);
                        holder.txt_fenlei = (TextView) convertView
                                .findViewById(R.id.service_list_item_fenlei);
                        holder.txt_sj = (TextView) convertView
                                .findViewById(R.id.service_list_item_shijian);
                    }
                    // Font size is applied only here, at inflation time. Index 1 keeps the XML
                    // sizes, and an index at or past an array's length leaves that array's views
                    // unchanged. For example, sizeIndex 2 with a three-entry title array gives the
                    // title titleSizeArr[2].
                    if (sizeIndex != 1) {
                        if (titleSizeArr != null && titleSizeArr.length > sizeIndex) {
                            holder.title.setTextSize(titleSizeArr[sizeIndex]);
                        }
                        if (textSizeArr != null && textSizeArr.length > sizeIndex) {
                            holder.txt_fenlei.setTextSize(textSizeArr[sizeIndex]);
                            holder.txt_sj.setTextSize(textSizeArr[sizeIndex]);
                        }
                    }
                    break;
                case 2:
                    convertView = mInflater.inflate(
                            R.layout.service_list_item3, null);
                    holder.parent_layout = (LinearLayout) convertView
                            .findViewById(R.id.service_list_item3_layout);
                    holder.title = (TextView) convertView
                            .findViewById(R.id.service_list_item_title);
                    holder.txt_fenlei = (TextView) convertView
                            .findViewById(R.id.service_list_item_fenlei);
                    holder.txt_sj = (TextView) convertView
                            .findViewById(R.id.service_list_item_shijian);

                    holder.image_media_1 = (RCImageView) convertView
                            .findViewById(R.id.news_image_left);
                    // Each of the three cells gets the fixed 4:3 size from the constructor. The
                    // left cell gets RelativeLayout params and the other two get LinearLayout
                    // params, one per parent type.
                    RelativeLayout.LayoutParams iparam = new RelativeLayout.LayoutParams(
                            width3, height3);
                    holder.image_media_1.setLayoutParams(iparam);
                    holder.image_media_2 = (RCImageView) convertView
                            .findViewById(R.id.news_image_center);
                    LinearLayout.LayoutParams iparam2 = new LinearLayout.LayoutParams(
                            width3, height3);
                    holder.image_media_2.setLayoutParams(iparam2);
                    holder.image_media_3 = (RCImageView) convertView
                            .findViewById(R.id.news_image_right);
                    LinearLayout.LayoutParams iparam3 = new LinearLayout.LayoutParams(
                            width3, height3);
                    holder.image_media_3.setLayoutParams(iparam3);

                    if (sizeIndex != 1) {
                        if (titleSizeArr != null && titleSizeArr.length > sizeIndex) {
                            holder.title.setTextSize(titleSizeArr[sizeIndex]);
                        }
                        if (textSizeArr != null && textSizeArr.length > sizeIndex) {
                            holder.txt_fenlei.setTextSize(textSizeArr[sizeIndex]);
                            holder.txt_sj.setTextSize(textSizeArr[sizeIndex]);
                        }
                    }

                    break;
                case 3:
                    // Type 3 chooses the subscription or plain big-picture layout but reads the
                    // same view ids from either one.
                    if (!isSubscribe) {
                        convertView = mInflater.inflate(
                                R.layout.service_list_item2, null);
                    } else {
                        convertView = mInflater.inflate(
                                R.layout.service_list_item2_sub, null);
                    }


                    holder.parent_layout = (LinearLayout) convertView
                            .findViewById(R.id.service_list_item2_layout);
                    holder.title = (TextView) convertView
                            .findViewById(R.id.service_list_item_title);
                    holder.iv_pic = (RCImageView) convertView
                            .findViewById(R.id.service_list_item_image);
                    // The big picture gets widthBig by heightBig and corner radius 9 once, when it
                    // is inflated. Binding only swaps its image and visibility.
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                            widthBig, heightBig);
                    holder.iv_pic.setLayoutParams(param);
                    holder.iv_pic.setRadius(9);
                    holder.txt_fenlei = (TextView) convertView
                            .findViewById(R.id.service_list_item_fenlei);

                    holder.txt_sj = (TextView) convertView
                            .findViewById(R.id.service_list_item_shijian);
                    if (sizeIndex != 1) {
                        if (titleSizeArr != null && titleSizeArr.length > sizeIndex) {
                            holder.title.setTextSize(titleSizeArr[sizeIndex]);
                        }
                        if (textSizeArr != null && textSizeArr.length > sizeIndex) {
                            holder.txt_fenlei.setTextSize(textSizeArr[sizeIndex]);
                            holder.txt_sj.setTextSize(textSizeArr[sizeIndex]);
                        }
                    }
                    break;
                case 4:
                    convertView = mInflater.inflate(
                            R.layout.service_list_item24, null);
                    holder.parent_layout = (LinearLayout) convertView
                            .findViewById(R.id.service_list_item24_layout);

                    holder.title = (TextView) convertView
                            .findViewById(R.id.service_list_item_title);
                    holder.image = (RCImageView) convertView
                            .findViewById(R.id.service_list_item_image);
                    holder.txt_fenlei = (TextView) convertView
                            .findViewById(R.id.service_list_item_fenlei);
                    holder.txt_sj = (TextView) convertView
                            .findViewById(R.id.service_list_item_shijian);
                    if (sizeIndex != 1) {
                        if (titleSizeArr != null && titleSizeArr.length > sizeIndex) {
                            holder.title.setTextSize(titleSizeArr[sizeIndex]);
                        }
                        if (textSizeArr != null && textSizeArr.length > sizeIndex) {
                            holder.txt_fenlei.setTextSize(textSizeArr[sizeIndex]);
                            holder.txt_sj.setTextSize(textSizeArr[sizeIndex]);
                        }
                    }
                    break;
                case 5:
                    convertView = mInflater.inflate(
                            R.layout.service_list_item25, null);
                    holder.parent_layout = (LinearLayout) convertView
                            .findViewById(R.id.service_list_item25_layout);
                    // A type 5 row holds four alternative blocks at once: none_pic, tu_wen,
                    // three_tu and big_tu. Binding shows one of them, chosen from the template of
                    // the topic's first article, or big_tu when the topic has no articles.
                    holder.service_title_more = (TextView) convertView.findViewById(R.id.service_title_more);
                    holder.title = (TextView) convertView
                            .findViewById(R.id.service_list_item_title);
                    holder.image = (RCImageView) convertView
                            .findViewById(R.id.service_list_item_image);
                    holder.txt_fenlei = (TextView) convertView
                            .findViewById(R.id.service_list_item_fenlei);
                    holder.txt_sj = (TextView) convertView
                            .findViewById(R.id.service_list_item_shijian);
                    holder.linearLayout_title_layout = (LinearLayout) convertView.findViewById(R.id.service_list_item_title_layout);
                    holder.service_list_item_title_detail = (TextView) convertView
                            .findViewById(R.id.service_list_item_title_detail);
                    holder.linearLayout_none_pic = (LinearLayout) convertView.findViewById(R.id.linearLayout_none_pic);
                    holder.linearLayout_tu_wen = (LinearLayout) convertView.findViewById(R.id.linearLayout_tu_wen);
                    holder.linearLayout_three_tu = (LinearLayout) convertView.findViewById(R.id.linearLayout_three_tu);
                    holder.linearLayout_big_tu = (LinearLayout) convertView.findViewById(R.id.linearLayout_big_tu);
                    holder.service_list_item_subject_title = (TextView) convertView.findViewById(R.id.service_list_item_subject_title);
                    holder.rImage = (RCImageView) convertView.findViewById(R.id.iv_image);
                    holder.image = (RCImageView) convertView
                            .findViewById(R.id.service_list_item_image);
                    holder.linearLayout_item_image = (LinearLayout) convertView.findViewById(R.id.linearLayout_item_image);
                    holder.linearLayout_iv_image = (LinearLayout) convertView.findViewById(R.id.linearLayout_iv_image);
                    holder.service_list_item_three_title = (TextView) convertView
                            .findViewById(R.id.service_list_item_three_title);
                    holder.image_media_1 = (RCImageView) convertView
                            .findViewById(R.id.news_image_left);
                    RelativeLayout.LayoutParams iparams3 = new RelativeLayout.LayoutParams(
                            width3, height3);
                    holder.image_media_1.setLayoutParams(iparams3);
                    holder.image_media_2 = (RCImageView) convertView
                            .findViewById(R.id.news_image_center);
                    LinearLayout.LayoutParams iparams4 = new LinearLayout.LayoutParams(
                            width3, height3);
                    holder.image_media_2.setLayoutParams(iparams4);
                    holder.image_media_3 = (RCImageView) convertView
                            .findViewById(R.id.news_image_right);
                    LinearLayout.LayoutParams iparams5 = new LinearLayout.LayoutParams(
                            width3, height3);
                    holder.image_media_3.setLayoutParams(iparams5);

                    holder.service_list_item_title_big_tu = (TextView) convertView
                            .findViewById(R.id.service_list_item_title_big_tu);
                    holder.iv_pic = (RCImageView) convertView
                            .findViewById(R.id.service_list_item_image_big_tu);
                    RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
                            widthBig, heightBig);
                    holder.iv_pic.setLayoutParams(param2);
                    holder.iv_pic.setRadius(9);
                    // Every title view of all four blocks gets the chosen size, because any of
                    // them may be the one shown when this row is bound to a different topic later.
                    if (sizeIndex != 1) {
                        if (titleSizeArr != null && titleSizeArr.length > sizeIndex) {
                            holder.title.setTextSize(titleSizeArr[sizeIndex]);
                            holder.service_list_item_title_detail.setTextSize(titleSizeArr[sizeIndex]);
                            holder.service_list_item_subject_title.setTextSize(titleSizeArr[sizeIndex]);
                            holder.service_list_item_three_title.setTextSize(titleSizeArr[sizeIndex]);
                            holder.service_list_item_title_big_tu.setTextSize(titleSizeArr[sizeIndex]);
                        }
                        if (textSizeArr != null && textSizeArr.length > sizeIndex) {
                            holder.txt_fenlei.setTextSize(textSizeArr[sizeIndex]);
                            holder.txt_sj.setTextSize(textSizeArr[sizeIndex]);
                        }
                    }
                    break;
                case 6:
                    convertView = mInflater.inflate(
                            R.layout.service_list_horizontal_jsh, null);
                    holder.parent_layout = (LinearLayout) convertView
                            .findViewById(R.id.service_list_item26_layout);

                    holder.service_title_more = (TextView) convertView.findViewById(R.id.service_title_more);
                    holder.title = (TextView) convertView
                            .findViewById(R.id.service_list_item_title);

                    holder.txt_fenlei = (TextView) convertView
                            .findViewById(R.id.service_list_item_fenlei);
                    holder.txt_sj = (TextView) convertView
                            .findViewById(R.id.service_list_item_shijian);
                    // Type 6 only needs the header views and the horizontal list. The list's
                    // adapter is replaced on every bind.
                    holder.news_horizontal_listview = (HorizontalListView) convertView.findViewById(R.id.news_horizontal_listview);
                    holder.news_horizontal_listview.setVisibility(View.VISIBLE);
                    if (sizeIndex != 1) {
                        if (titleSizeArr != null && titleSizeArr.length > sizeIndex) {
                        }
                        if (textSizeArr != null && textSizeArr.length > sizeIndex) {
                        }
                    }
                    break;
                // Type 10 binds a name, a description, a nested article list and a more area. It
                // uses none of the title, source or time fields and applies no font sizing.
                case 10://领导文章
                    convertView = mInflater.inflate(
                            R.layout.service_list_item_zq, null);
                    holder.personName = (TextView) convertView.findViewById(R.id.personName);
                    holder.personIntroduction = (TextView) convertView.findViewById(R.id.personIntroduction);
                    holder.container = (ListViewNesting) convertView.findViewById(R.id.container);
                    holder.moreParent = (RelativeLayout) convertView.findViewById(R.id.moreParent);
                    break;
                // getItemViewType produces type 11 only for template 5 with the rolling flag set,
                // and the whole row is the banner.
                case 11:
                    convertView = mInflater.inflate(
                            R.layout.service_list_item_gallery, null);
                    holder.banner = (XBanner) convertView.findViewById(R.id.banner);
                    break;
                // Any other type, such as 7 or 999, gets the plain list row. The binding default
                // branch fills it the same way as a non-subscription type 1 row.
                default:
                    convertView = mInflater.inflate(
                            R.layout.service_list_item, null);
                    holder.parent_layout = (LinearLayout) convertView
                            .findViewById(R.id.service_list_item_layout);
                    holder.title = (TextView) convertView
                            .findViewById(R.id.service_list_item_title);
                    holder.image = (RCImageView) convertView
                            .findViewById(R.id.service_list_item_image);
                    holder.rImage = (RCImageView) convertView.findViewById(R.id.iv_image);
                    holder.txt_fenlei = (TextView) convertView
                            .findViewById(R.id.service_list_item_fenlei);
                    holder.txt_sj = (TextView) convertView
                            .findViewById(R.id.service_list_item_shijian);
                    holder.linearLayout_item_image = (LinearLayout) convertView.findViewById(R.id.linearLayout_item_image);
                    holder.linearLayout_iv_image = (LinearLayout) convertView.findViewById(R.id.linearLayout_iv_image);
                    if (sizeIndex != 1) {
                        if (titleSizeArr != null && titleSizeArr.length > sizeIndex) {
                            holder.title.setTextSize(titleSizeArr[sizeIndex]);
                        }
                        if (textSizeArr != null && textSizeArr.length > sizeIndex) {
                            holder.txt_fenlei.setTextSize(textSizeArr[sizeIndex]);
                            holder.txt_sj.setTextSize(textSizeArr[sizeIndex]);
                        }
                    }
            }
            // Storing the holder on the view lets later calls for a recycled row skip every
            // findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind because rImage is shared by several types and the holder may come from
        // a recycled view.
        if (holder.rImage != null) {
            holder.rImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // Declared final so the listeners created below capture the entity of this bind. When the
        // row is recycled, the new setOnClickListener replaces the old listener, because a view
        // keeps only one.
        final NewsXjsBaseEntity entity = mNewsList.get(position);
        boolean isNight = SettingsState.getStateByKeyDefault(aty,
                Constant.SHARE_NIGHT_MODE, false);
        switch (type) {
            case 1:
                holder.title.setText(entity.getTitle());
                // An empty source hides the source view in type 1 and type 3 rows. Types 2 and 4
                // and the default branch keep it visible with empty text.
                if (!TextUtils.isEmpty(entity.getSource())) {
                    holder.txt_fenlei.setText(entity.getSource());
                    holder.txt_fenlei.setVisibility(View.VISIBLE);
                } else {
                    holder.txt_fenlei.setText("");
                    holder.txt_fenlei.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(entity.getCreated_at())) {
                    // created_at is turned into a timestamp by DateUtil and shown as formatted
                    // text. An empty value clears the time so a recycled row does not keep the
                    // previous item's time.
                    long timestamp = DateUtil.getDateTime(entity.getCreated_at());
                    holder.txt_sj.setText(DateUtil
                            .getTimeFormatText(timestamp));
                } else {
                    holder.txt_sj.setText("");
                }

                // Items flagged 1 show no picture. The plain layout collapses both images and
                // their containers and gives the title the full width, while the subscription
                // layout only hides rImage. Both branches set visibility and size each time,
                // because the row may be recycled from an item in the other branch.
                if ("1".equals(entity.getAisneedtitleimage())) {//无图模板
                    if (!isSubscribe) {
                        holder.image.setVisibility(View.GONE);
                        holder.rImage.setVisibility(View.GONE);
                        holder.linearLayout_item_image.setVisibility(View.GONE);
                        holder.linearLayout_iv_image.setVisibility(View.GONE);
                        holder.title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        holder.image.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                        holder.rImage.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    } else {
                        holder.rImage.setVisibility(View.GONE);
                    }

                } else {
                    if (!isSubscribe) {
                        holder.image.setVisibility(View.VISIBLE);
                        holder.rImage.setVisibility(View.VISIBLE);
                        holder.linearLayout_item_image.setVisibility(View.VISIBLE);
                        holder.linearLayout_iv_image.setVisibility(View.VISIBLE);
                        // With a picture, the title takes width4 * 2 and rImage takes width4 by
                        // height4, while image stays collapsed at 0 by 0. With width4 of 322, the
                        // title is 644 px wide and the picture is 322 by 214.
                        holder.title.setLayoutParams(new LinearLayout.LayoutParams(width4 * 2, LinearLayout.LayoutParams.WRAP_CONTENT));
                        holder.image.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                        holder.rImage.setLayoutParams(new LinearLayout.LayoutParams(width4, height4));
                    } else {
                        holder.rImage.setVisibility(View.VISIBLE);
                    }
                    // Picture slots are tried in the order pic3, pic0, pic1, pic2, pic4, and the
                    // first non-empty one is used. For example, an empty pic3 with pic0 set to
                    // a.jpg picks a.jpg even if pic1 is also set. When every slot is empty, the
                    // default picture is shown without loading anything.
                    String picUrl = "";
                    if (!TextUtils.isEmpty(entity.getPic3())) {
                        picUrl = entity.getPic3();
                    } else if (!TextUtils.isEmpty(entity.getPic0())) {
                        picUrl = entity.getPic0();
                    } else if (!TextUtils.isEmpty(entity.getPic1())) {
                        picUrl = entity.getPic1();
                    } else if (!TextUtils.isEmpty(entity.getPic2())) {
                        picUrl = entity.getPic2();
                    } else if (!TextUtils.isEmpty(entity.getPic4())) {
                        picUrl = entity.getPic4();
                    }
                    if (!TextUtils.isEmpty(picUrl)) {
                        // Radius 18 is set on each bind because rImage may come from a recycled
                        // row of any item.
                        holder.rImage.setRadius(18);
                        showImage(picUrl, holder.rImage, 1);
                    } else {
                        holder.rImage
                                .setImageResource(R.drawable.default_pic_item_big);
                    }
                }

                break;
            case 2:
                holder.title.setText(entity.getTitle());
                if (!TextUtils.isEmpty(entity.getSource())) {
                    holder.txt_fenlei.setText(entity.getSource());
                } else {
                    holder.txt_fenlei.setText("");
                }

                if (!TextUtils.isEmpty(entity.getCreated_at())) {
                    long timestamp = DateUtil.getDateTime(entity.getCreated_at());
                    holder.txt_sj.setText(DateUtil
                            .getTimeFormatText(timestamp));
                } else {
                    holder.txt_sj.setText("");
                }

                // Each cell reads its own slot: pic0 on the left, pic1 in the center and pic2 on
                // the right, with no fallback order. Unlike the other types, these go straight
                // through ImageLoader with options2 rather than showImage, so the gray value is
                // not passed. An empty slot shows the default picture.
                if ("1".equals(entity.getAisneedtitleimage())) {//无图模板
                    holder.image_media_1.setVisibility(View.GONE);
                    holder.image_media_2.setVisibility(View.GONE);
                    holder.image_media_3.setVisibility(View.GONE);
                } else {
                    holder.image_media_1.setVisibility(View.VISIBLE);
                    holder.image_media_2.setVisibility(View.VISIBLE);
                    holder.image_media_3.setVisibility(View.VISIBLE);
                    holder.image_media_1.setBackgroundColor(Color.WHITE);
                    holder.image_media_2.setBackgroundColor(Color.WHITE);
                    holder.image_media_3.setBackgroundColor(Color.WHITE);
                    if (!TextUtils.isEmpty(entity.getPic0())) {
                        ImageLoader.getInstance().displayImage(entity.getPic0(), holder.image_media_1, options2);
                    } else {
                        holder.image_media_1.setImageResource(R.drawable.default_pic_item_big);
                    }
                    if (!TextUtils.isEmpty(entity.getPic1())) {
                        ImageLoader.getInstance().displayImage(entity.getPic1(), holder.image_media_2, options2);
                    } else {
                        holder.image_media_2.setImageResource(R.drawable.default_pic_item_big);
                    }

                    if (!TextUtils.isEmpty(entity.getPic2())) {
                        ImageLoader.getInstance().displayImage(entity.getPic2(), holder.image_media_3, options2);
                    } else {
                        holder.image_media_3.setImageResource(R.drawable.default_pic_item_big);
                    }
                }
                break;
            case 3:
                holder.title.setText(entity.getTitle());
                if (!TextUtils.isEmpty(entity.getSource())) {
                    holder.txt_fenlei.setText(entity.getSource());
                    holder.txt_fenlei.setVisibility(View.VISIBLE);
                } else {
                    holder.txt_fenlei.setText("");
                    holder.txt_fenlei.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(entity.getCreated_at())) {
                    long timestamp = DateUtil.getDateTime(entity.getCreated_at());
                    holder.txt_sj.setText(DateUtil
                            .getTimeFormatText(timestamp));
                } else {
                    holder.txt_sj.setText("");
                }
                // Big-picture row: the same slot order as type 1, loaded through showImage into
                // iv_pic, with only iv_pic hidden when the item wants no picture.
                if ("1".equals(entity.getAisneedtitleimage())) {//无图模板
                    holder.iv_pic.setVisibility(View.GONE);

                } else {
                    holder.iv_pic.setVisibility(View.VISIBLE);
                    String picUrl = "";
                    if (!TextUtils.isEmpty(entity.getPic3())) {
                        picUrl = entity.getPic3();
                    } else if (!TextUtils.isEmpty(entity.getPic0())) {
                        picUrl = entity.getPic0();
                    } else if (!TextUtils.isEmpty(entity.getPic1())) {
                        picUrl = entity.getPic1();
                    } else if (!TextUtils.isEmpty(entity.getPic2())) {
                        picUrl = entity.getPic2();
                    } else if (!TextUtils.isEmpty(entity.getPic4())) {
                        picUrl = entity.getPic4();
                    }
                    holder.iv_pic.setBackgroundColor(Color.WHITE);
                    if (!TextUtils.isEmpty(picUrl)) {
                        showImage(picUrl, holder.iv_pic, 0);
                    } else {
                        holder.iv_pic.setImageResource(R.drawable.default_pic_item_big);
                    }
                }
                break;
            case 4:
                holder.title.setText(entity.getTitle());
                if (!TextUtils.isEmpty(entity.getSource())) {
                    holder.txt_fenlei.setText(entity.getSource());
                } else {
                    holder.txt_fenlei.setText("");
                }
                if (!TextUtils.isEmpty(entity.getCreated_at())) {
                    long timestamp = DateUtil.getDateTime(entity.getCreated_at());
                    holder.txt_sj.setText(DateUtil
                            .getTimeFormatText(timestamp));
                } else {
                    holder.txt_sj.setText("");
                }
                // Type 4 puts its single picture in image rather than rImage and uses the same
                // pic3-first order.
                if ("1".equals(entity.getAisneedtitleimage())) {//无图模板
                    holder.image.setVisibility(View.GONE);
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    String picUrl = "";
                    if (!TextUtils.isEmpty(entity.getPic3())) {
                        picUrl = entity.getPic3();
                    } else if (!TextUtils.isEmpty(entity.getPic0())) {
                        picUrl = entity.getPic0();
                    } else if (!TextUtils.isEmpty(entity.getPic1())) {
                        picUrl = entity.getPic1();
                    } else if (!TextUtils.isEmpty(entity.getPic2())) {
                        picUrl = entity.getPic2();
                    } else if (!TextUtils.isEmpty(entity.getPic4())) {
                        picUrl = entity.getPic4();
                    }
                    holder.image.setBackgroundColor(Color.WHITE);
                    if (!TextUtils.isEmpty(picUrl)) {
                        showImage(picUrl, holder.image, 0);
                    } else {
                        holder.image
                                .setImageResource(R.drawable.default_pic_item_big);
                    }
                }
                break;
            case 5:
                holder.title.setText(entity.getTitle());
                // The typeface stays on the TextView after recycling. Only type 5 rows reuse type
                // 5 views, so the setting always applies to a topic title.
                if (typeFaceCustom != null) {
                    holder.title.setTypeface(typeFaceCustom);//设置字体
                }
                // A topic with articles previews only its first article in one of the four blocks
                // and shows the more link. Without articles, the else branch below shows the
                // topic's own picture in the big-picture block.
                if (entity.getArticle() != null
                        && entity.getArticle().size() > 0) {//专题列表
                    holder.linearLayout_title_layout.setVisibility(View.VISIBLE);
                    holder.service_title_more.setVisibility(View.VISIBLE);

                    // A null first article skips all of the binding below, so the blocks, texts
                    // and colors stay as the recycled row had them.
                    NewsXjsBaseEntity newsEntity = entity.getArticle().get(0);
                    if (newsEntity != null) {
                        // The article's template picks the block: 2 gives three pictures and 3
                        // gives a big picture. Everything else, including empty and unparsable
                        // text, gets the single-picture or no-picture block, because default
                        // shares the case 1 code.
                        String template = newsEntity.getTemplate();
                        if (TextUtils.isEmpty(template)) {
                            template = "1";
                        }
                        int temp = 1;
                        try {
                            temp = Integer.valueOf(template);
                        } catch (Exception e) {

                        }
                        switch (temp) {
                            default:
                            case 1:
                                if ("1".equals(newsEntity
                                        .getAisneedtitleimage())) {//无图模板
                                    holder.linearLayout_big_tu.setVisibility(View.GONE);
                                    holder.linearLayout_none_pic.setVisibility(View.VISIBLE);
                                    holder.linearLayout_three_tu.setVisibility(View.GONE);
                                    holder.linearLayout_tu_wen.setVisibility(View.GONE);
                                    holder.service_list_item_title_detail.setText(newsEntity.getTitle());
                                } else {
                                    // The tu_wen block repeats the type 1 side-picture layout,
                                    // with service_list_item_subject_title taking width4 * 2 and
                                    // rImage taking width4 by height4.
                                    holder.linearLayout_tu_wen.setVisibility(View.VISIBLE);
                                    holder.linearLayout_none_pic.setVisibility(View.GONE);
                                    holder.linearLayout_big_tu.setVisibility(View.GONE);
                                    holder.linearLayout_three_tu.setVisibility(View.GONE);
                                    holder.image.setVisibility(View.VISIBLE);
                                    holder.rImage.setVisibility(View.VISIBLE);
                                    holder.linearLayout_item_image.setVisibility(View.VISIBLE);
                                    holder.linearLayout_iv_image.setVisibility(View.VISIBLE);
                                    holder.service_list_item_subject_title.setLayoutParams(new LinearLayout.LayoutParams(width4 * 2, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    holder.image.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                                    holder.rImage.setLayoutParams(new LinearLayout.LayoutParams(width4, height4));
                                    holder.service_list_item_subject_title.setText(newsEntity.getTitle());
                                    String picUrl = "";
                                    if (!TextUtils.isEmpty(newsEntity.getPic3())) {
                                        picUrl = newsEntity.getPic3();
                                    } else if (!TextUtils.isEmpty(newsEntity.getPic0())) {
                                        picUrl = newsEntity.getPic0();
                                    } else if (!TextUtils.isEmpty(newsEntity.getPic1())) {
                                        picUrl = newsEntity.getPic1();
                                    } else if (!TextUtils.isEmpty(newsEntity.getPic2())) {
                                        picUrl = newsEntity.getPic2();
                                    } else if (!TextUtils.isEmpty(newsEntity.getPic4())) {
                                        picUrl = newsEntity.getPic4();
                                    }
                                    if (!TextUtils.isEmpty(picUrl)) {
                                        holder.rImage.setRadius(18);
                                        showImage(picUrl, holder.rImage, 1);
                                    } else {
                                        holder.rImage
                                                .setImageResource(R.drawable.default_pic_item_big);
                                    }
                                }

                                break;
                            case 2:
                                // The three-picture preview binds pic0, pic1 and pic2 to the three
                                // cells directly, without the fallback order.
                                holder.linearLayout_three_tu.setVisibility(View.VISIBLE);
                                holder.linearLayout_big_tu.setVisibility(View.GONE);
                                holder.linearLayout_none_pic.setVisibility(View.GONE);
                                holder.linearLayout_tu_wen.setVisibility(View.GONE);
                                holder.service_list_item_three_title.setText(newsEntity.getTitle());
                                if ("1".equals(newsEntity
                                        .getAisneedtitleimage())) {//无图模板
                                    holder.image_media_1.setVisibility(View.GONE);
                                    holder.image_media_2.setVisibility(View.GONE);
                                    holder.image_media_3.setVisibility(View.GONE);
                                } else {
                                    holder.image_media_1.setVisibility(View.VISIBLE);
                                    holder.image_media_2.setVisibility(View.VISIBLE);
                                    holder.image_media_3.setVisibility(View.VISIBLE);
                                    holder.image_media_1.setBackgroundColor(Color.WHITE);
                                    holder.image_media_2.setBackgroundColor(Color.WHITE);
                                    holder.image_media_3.setBackgroundColor(Color.WHITE);
                                    if (!TextUtils.isEmpty(newsEntity.getPic0())) {
                                        showImage(newsEntity.getPic0(), holder.image_media_1, 0);
                                    } else {
                                        holder.image_media_1
                                                .setImageResource(R.drawable.default_pic_item_big);
                                    }

                                    if (!TextUtils.isEmpty(newsEntity.getPic1())) {
                                        showImage(newsEntity.getPic1(), holder.image_media_2, 0);
                                    } else {
                                        holder.image_media_2
                                                .setImageResource(R.drawable.default_pic_item_big);
                                    }

                                    if (!TextUtils.isEmpty(newsEntity.getPic2())) {
                                        showImage(newsEntity.getPic2(), holder.image_media_3, 0);
                                    } else {
                                        holder.image_media_3
                                                .setImageResource(R.drawable.default_pic_item_big);
                                    }

                                }
                                break;
                            case 3:
                                // The big-picture preview makes its title visible and uses the
                                // same pic3-first order as the row types.
                                holder.linearLayout_big_tu.setVisibility(View.VISIBLE);
                                holder.linearLayout_none_pic.setVisibility(View.GONE);
                                holder.linearLayout_three_tu.setVisibility(View.GONE);
                                holder.linearLayout_tu_wen.setVisibility(View.GONE);
                                holder.service_list_item_title_big_tu.setText(newsEntity.getTitle());
                                holder.service_list_item_title_big_tu.setVisibility(View.VISIBLE);
                                if ("1".equals(newsEntity.getAisneedtitleimage())) {//无图模板
                                    holder.iv_pic.setVisibility(View.GONE);

                                } else {
                                    holder.iv_pic.setVisibility(View.VISIBLE);
                                    String picUrl = "";
                                    if (!TextUtils.isEmpty(newsEntity.getPic3())) {
                                        picUrl = newsEntity.getPic3();
                                    } else if (!TextUtils.isEmpty(newsEntity.getPic0())) {
                                        picUrl = newsEntity.getPic0();
                                    } else if (!TextUtils.isEmpty(newsEntity.getPic1())) {
                                        picUrl = newsEntity.getPic1();
                                    } else if (!TextUtils.isEmpty(newsEntity.getPic2())) {
                                        picUrl = newsEntity.getPic2();
                                    } else if (!TextUtils.isEmpty(newsEntity.getPic4())) {
                                        picUrl = newsEntity.getPic4();
                                    }
                                    holder.iv_pic.setBackgroundColor(Color.WHITE);
                                    if (!TextUtils.isEmpty(picUrl)) {
                                        showImage(picUrl, holder.iv_pic, 0);
                                    } else {
                                        holder.iv_pic.setImageResource(R.drawable.default_pic_item_big);
                                    }
                                }
                                break;
                        }

                        // The source and time lines show the first article's values, not the
                        // topic's.
                        if (!TextUtils.isEmpty(newsEntity.getSource())) {
                            holder.txt_fenlei.setText(newsEntity.getSource());
                        } else {
                            holder.txt_fenlei.setText("");
                        }

                        if (!TextUtils.isEmpty(newsEntity.getCreated_at())) {
                            long timestamp = DateUtil.getDateTime(newsEntity.getCreated_at());
                            holder.txt_sj.setText(DateUtil
                                    .getTimeFormatText(timestamp));
                        } else {
                            holder.txt_sj.setText("");
                        }

                        // The previewed article's read state colors the titles of all four blocks,
                        // so whichever block is visible shows gray when read and black when
                        // unread. Any exception leaves the colors as they were.
                        try {
                            if (mNewsLogic == null) {
                                mNewsLogic = new NewsLogic(aty);
                            }
                            if (mNewsLogic.getReadRecordNew(newsEntity.getId())) {
                                holder.service_list_item_title_detail.setTextColor(aty.getResources().getColor(R.color.title_gray));
                                holder.service_list_item_subject_title.setTextColor(aty.getResources().getColor(R.color.title_gray));
                                holder.service_list_item_three_title.setTextColor(aty.getResources().getColor(R.color.title_gray));
                                holder.service_list_item_title_big_tu.setTextColor(aty.getResources().getColor(R.color.title_gray));
                            } else {
                                holder.service_list_item_title_detail.setTextColor(aty.getResources().getColor(R.color.black));
                                holder.service_list_item_subject_title.setTextColor(aty.getResources().getColor(R.color.black));
                                holder.service_list_item_three_title.setTextColor(aty.getResources().getColor(R.color.black));
                                holder.service_list_item_title_big_tu.setTextColor(aty.getResources().getColor(R.color.black));
                            }
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // Topic with no articles: the header stays visible but the more link is
                    // hidden, and the time line shows the fixed label 专题. The topic's own picture
                    // fills the big-picture block, and that block's title line is hidden.
                    holder.linearLayout_title_layout.setVisibility(View.VISIBLE);
                    holder.service_title_more.setVisibility(View.GONE);

                    holder.service_list_item_title_detail.setText("");
                    holder.txt_fenlei.setText("");
                    holder.txt_sj.setText("专题");
                    if (!TextUtils.isEmpty(entity.getSource())) {
                        holder.txt_fenlei.setText(entity.getSource());
                    }
                    holder.linearLayout_big_tu.setVisibility(View.VISIBLE);
                    holder.linearLayout_three_tu.setVisibility(View.GONE);
                    holder.linearLayout_none_pic.setVisibility(View.GONE);
                    holder.linearLayout_tu_wen.setVisibility(View.GONE);
                    holder.service_list_item_title_big_tu.setText(entity.getTitle());
                    holder.service_list_item_title_big_tu.setVisibility(View.GONE);
                    if ("1".equals(entity.getAisneedtitleimage())) {//无图模板
                        holder.iv_pic.setVisibility(View.GONE);

                    } else {
                        holder.iv_pic.setVisibility(View.VISIBLE);
                        String picUrl = "";
                        if (!TextUtils.isEmpty(entity.getPic3())) {
                            picUrl = entity.getPic3();
                        } else if (!TextUtils.isEmpty(entity.getPic0())) {
                            picUrl = entity.getPic0();
                        } else if (!TextUtils.isEmpty(entity.getPic1())) {
                            picUrl = entity.getPic1();
                        } else if (!TextUtils.isEmpty(entity.getPic2())) {
                            picUrl = entity.getPic2();
                        } else if (!TextUtils.isEmpty(entity.getPic4())) {
                            picUrl = entity.getPic4();
                        }
                        holder.iv_pic.setBackgroundColor(Color.WHITE);
                        if (!TextUtils.isEmpty(picUrl)) {
                            showImage(picUrl, holder.iv_pic, 0);
                        } else {
                            holder.iv_pic
                                    .setImageResource(R.drawable.default_pic_item_big);
                        }
                    }
                    try {
                        if (mNewsLogic == null) {
                            mNewsLogic = new NewsLogic(aty);
                        }
                        // Here the read state is looked up by the topic's own id, because there is
                        // no article to preview.
                        if (mNewsLogic.getReadRecordNew(entity.getId())) {
                            holder.service_list_item_title_detail.setTextColor(aty.getResources().getColor(R.color.title_gray));
                            holder.service_list_item_subject_title.setTextColor(aty.getResources().getColor(R.color.title_gray));
                            holder.service_list_item_three_title.setTextColor(aty.getResources().getColor(R.color.title_gray));
                            holder.service_list_item_title_big_tu.setTextColor(aty.getResources().getColor(R.color.title_gray));
                        } else {
                            holder.service_list_item_title_detail.setTextColor(aty.getResources().getColor(R.color.black));
                            holder.service_list_item_subject_title.setTextColor(aty.getResources().getColor(R.color.black));
                            holder.service_list_item_three_title.setTextColor(aty.getResources().getColor(R.color.black));
                            holder.service_list_item_title_big_tu.setTextColor(aty.getResources().getColor(R.color.black));
                        }
                    } catch (Exception e) {
                    }
                }

                //更多专题
                holder.service_title_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // subjectCallback is read when the tap happens, so a callback set after
                        // binding still gets goMore with this row's topic. With no callback set,
                        // the tap does nothing.
                        if (subjectCallback != null) {
                            subjectCallback.goMore(entity);
                        }
                    }
                });
                break;
            // In a type 6 row, the more link reports the whole entity through goJshMore, and each
            // horizontal item reports the entity plus the tapped ColumnJshEntity through
            // goJshDetail.
            case 6: //通栏机视互的item
                if (typeFaceCustom != null) {
                    holder.title.setTypeface(typeFaceCustom);//设置字体
                }
                holder.service_title_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (subjectCallback != null) {
                            subjectCallback.goJshMore(entity);
                        }

                    }
                });
                // A null column list becomes an empty list, so the horizontal list always gets an
                // adapter. A new JSHListAdapter is built on every bind, replacing the items the
                // recycled row showed.
                final List<ColumnJshEntity> transverseNewsList = entity.getColumn_jsh() != null ? entity.getColumn_jsh() : new java.util.ArrayList<ColumnJshEntity>();
                if (transverseNewsList != null) {
                    JSHListAdapter adapter = new JSHListAdapter(aty, transverseNewsList);
                    holder.news_horizontal_listview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                holder.news_horizontal_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes the same list that was given to the horizontal adapter,
                        // so it picks the tapped item.
                        ColumnJshEntity columnJshEntity = transverseNewsList.get(position);
                        if (subjectCallback != null) {
                            subjectCallback.goJshDetail(entity, columnJshEntity);
                        }
                    }
                });
                break;
            case 10://领导文章
                // Binds from getLeadersBean. The nested list shows at most the first two leader
                // articles; for example, three articles show only the first two, through a subList
                // view of the original list. The nested adapter uses the two-argument constructor.
                holder.personName.setText(entity.getLeadersBean().getName());
                holder.personIntroduction.setText(entity.getLeadersBean().getDuty());
                if (entity.getLeadersBean().getLeaderArticles() != null) {
                    holder.container.setAdapter(new CommonXjsListAdapter(aty, entity.getLeadersBean().getLeaderArticles().size() > 2 ? entity.getLeadersBean().getLeaderArticles().subList(0, 2) : entity.getLeadersBean().getLeaderArticles()));
                }
                // The tapped position is looked up in the full article list. The nested list shows
                // that list's first entries in the same order, so positions 0 and 1 resolve to the
                // articles on screen.
                holder.container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (zqCallback != null) {
                            zqCallback.goZqDetail(entity.getLeadersBean().getLeaderArticles().get(position));
                        }
                    }
                });
                // The more area hands the whole leader bean to goZqMore, read from zqCallback at
                // tap time.
                holder.moreParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (zqCallback != null) {
                            zqCallback.goZqMore(entity.getLeadersBean());
                        }
                    }
                });
                break;
            case 11:
                // Banner pages come from the topic's article list, each inflated from
                // gallery_banner_item. Each page's picture uses the usual pic3-first order.
                holder.banner.setBannerData(R.layout.gallery_banner_item, entity.getArticle());
                holder.banner.loadImage(new XBanner.XBannerAdapter() {
                    @Override
                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                        // The banner calls this for each page, passing the page view and the
                        // article model behind it.
                        ImageView iv_itemimg = (ImageView) view.findViewById(R.id.image);
                        TextView iv_itemtitle = (TextView) view.findViewById(R.id.title);
                        NewsXjsBaseEntity news = (NewsXjsBaseEntity) model;
                        String picUrl = "";
                        if (!TextUtils.isEmpty(news.getPic3())) {
                            picUrl = news.getPic3();
                        } else if (!TextUtils.isEmpty(news.getPic0())) {
                            picUrl = news.getPic0();
                        } else if (!TextUtils.isEmpty(news.getPic1())) {
                            picUrl = news.getPic1();
                        } else if (!TextUtils.isEmpty(news.getPic2())) {
                            picUrl = news.getPic2();
                        } else if (!TextUtils.isEmpty(news.getPic4())) {
                            picUrl = news.getPic4();
                        }
                        showImage(picUrl, iv_itemimg, 0);
                        iv_itemtitle.setText(news.getTitle());
                    }
                });
                holder.banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                    @Override
                    public void onItemClick(XBanner banner, Object model, View view, int position) {
                        // CommonUtil.isDoubleClick decides whether a tap comes too soon after the
                        // last one; such a tap is dropped before any detail page opens.
                        if (CommonUtil.isDoubleClick(aty)) {
                            return;
                        }
                        // Opens the tapped article and passes the topic's column id. The cast
                        // means banner rows need an adapter built with an Activity context.
                        CommonUtil.gotoOssNewsDetailPageSaveRecord((Activity) aty, (NewsXjsBaseEntity) model, entity.getaColumnID());
                    }
                });
                break;
            // Fallback for unknown types, bound the same way as a non-subscription type 1 row.
            default:
                if (!TextUtils.isEmpty(entity.getSource())) {
                    holder.txt_fenlei.setText(entity.getSource());
                } else {
                    holder.txt_fenlei.setText("");
                }
                holder.title.setText(entity.getTitle());
                if (!TextUtils.isEmpty(entity.getCreated_at())) {
                    long timestamp = DateUtil.getDateTime(entity.getCreated_at());
                    holder.txt_sj.setText(DateUtil
                            .getTimeFormatText(timestamp));
                } else {
                    holder.txt_sj.setText("");
                }
                if ("1".equals(entity.getAisneedtitleimage())) {//无图模板
                    holder.image.setVisibility(View.GONE);
                    holder.rImage.setVisibility(View.GONE);
                    holder.linearLayout_item_image.setVisibility(View.GONE);
                    holder.linearLayout_iv_image.setVisibility(View.GONE);
                    holder.title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    holder.image.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    holder.rImage.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                } else {
                    holder.image.setVisibility(View.VISIBLE);
                    holder.rImage.setVisibility(View.VISIBLE);
                    holder.linearLayout_item_image.setVisibility(View.VISIBLE);
                    holder.linearLayout_iv_image.setVisibility(View.VISIBLE);
                    holder.title.setLayoutParams(new LinearLayout.LayoutParams(width4 * 2, LinearLayout.LayoutParams.WRAP_CONTENT));
                    holder.image.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    holder.rImage.setLayoutParams(new LinearLayout.LayoutParams(width4, height4));
                    String picUrl = "";
                    if (!TextUtils.isEmpty(entity.getPic3())) {
                        picUrl = entity.getPic3();
                    } else if (!TextUtils.isEmpty(entity.getPic0())) {
                        picUrl = entity.getPic0();
                    } else if (!TextUtils.isEmpty(entity.getPic1())) {
                        picUrl = entity.getPic1();
                    } else if (!TextUtils.isEmpty(entity.getPic2())) {
                        picUrl = entity.getPic2();
                    } else if (!TextUtils.isEmpty(entity.getPic4())) {
                        picUrl = entity.getPic4();
                    }
                    if (!TextUtils.isEmpty(picUrl)) {
                        holder.rImage.setRadius(18);
                        showImage(picUrl, holder.rImage, 1);
                    } else {
                        holder.rImage
                                .setImageResource(R.drawable.default_pic_item_big);
                    }
                }
        }
        // Last step for every type: titles of items the read record marks as read turn gray, and
        // the rest turn black. Both colors are set explicitly so a recycled row never keeps the
        // previous item's color. Any exception in this step is ignored and the row is still
        // returned.
        try {
            if (mNewsLogic == null) {
                mNewsLogic = new NewsLogic(aty);
            }
            if (mNewsLogic.getReadRecordNew(entity.getId())) {
                holder.title.setTextColor(aty.getResources().getColor(R.color.title_gray));
            } else {
                holder.title.setTextColor(aty.getResources().getColor(R.color.black));
            }
        } catch (Exception e) {
        }

        return convertView;
    }


    /**
     * Holds the views one row type looked up when it was inflated. Each type fills only the fields
     * it uses, so the rest stay null for that row's whole life.
     */
    private class ViewHolder {
        LinearLayout parent_layout;
        TextView txt_fenlei;
        TextView title;
        RCImageView image;
        RCImageView rImage;
        RCImageView iv_pic;
        RCImageView image_media_1;
        RCImageView image_media_2;
        RCImageView image_media_3;
        TextView txt_sj;
        /**
         * The more link, used by type 5 and type 6 rows.
         */
        TextView service_title_more;
        /**
         * Type 5 only: the header layout, the no-picture title and the four alternative blocks
         * with their own title views.
         */
        LinearLayout linearLayout_title_layout;
        TextView service_list_item_title_detail;
        LinearLayout linearLayout_none_pic;
        LinearLayout linearLayout_tu_wen;
        LinearLayout linearLayout_three_tu;
        LinearLayout linearLayout_big_tu;
        TextView service_list_item_subject_title;
        TextView service_list_item_title_big_tu;
        LinearLayout linearLayout_item_image;
        LinearLayout linearLayout_iv_image;
        TextView service_list_item_three_title;
        /**
         * Type 6 only.
         */
        HorizontalListView news_horizontal_listview;
        /**
         * Type 10 only: the nested article list, the name and description texts, and the more
         * area.
         */
        ListViewNesting container;
        TextView personName;
        TextView personIntroduction;
        /**
         * Type 11 only.
         */
        XBanner banner;
        RelativeLayout moreParent;
    }


    public SubjectCallback getSubjectCallback() {
        return subjectCallback;
    }

    public void setSubjectCallback(SubjectCallback subjectCallback) {
        this.subjectCallback = subjectCallback;
    }

    /**
     * Receives topic and horizontal-list taps. Null is allowed and makes those taps do nothing.
     */
    private SubjectCallback subjectCallback;

    public ZqCallback getZqCallback() {
        return zqCallback;
    }

    public void setZqCallback(ZqCallback zqCallback) {
        this.zqCallback = zqCallback;
    }

    /**
     * Receives taps from type 10 rows. Null is allowed and makes those taps do nothing.
     */
    private ZqCallback zqCallback;

    /**
     * Implemented by whoever hosts the list. goMore is called for a topic's more link in type 5
     * rows, goJshMore for the more link in type 6 rows, and goJshDetail for one item of the
     * horizontal list together with its row entity.
     */
    public static interface SubjectCallback {
        public void goMore(NewsXjsBaseEntity entity);

        public void goJshMore(NewsXjsBaseEntity entity);

        public void goJshDetail(NewsXjsBaseEntity entity, ColumnJshEntity columnJshEntity);
    }

    /**
     * goZqMore gets the leader bean from the more area of a type 10 row, and goZqDetail gets one
     * article tapped in its nested list.
     */
    public static interface ZqCallback {
        public void goZqMore(NewsXjsZqDto.DataBean.LeadersBean leadersBean);

        public void goZqDetail(NewsXjsBaseEntity entity);
    }

    public int getSizeIndex() {
        return sizeIndex;
    }

    /**
     * Takes effect only for rows inflated afterwards. Rows already on screen or waiting to be
     * recycled keep the sizes they were inflated with.
     */
    public void setSizeIndex(int sizeIndex) {
        this.sizeIndex = sizeIndex;
    }


    /**
     * Loads pic into imageView through ImageLoaderManager, with the default picture for both
     * drawable arguments and the adapter's gray value. A null pic loads nothing and leaves the
     * view as it was.
     */
    private void showImage(String pic, ImageView imageView, int flag) {
        if (flag == 1) {
            if (pic != null) {
                ImageLoaderManager.loadWhiteAndBlackImage(aty,  pic, imageView, R.drawable.default_pic_item_big, R.drawable.default_pic_item_big, gray);
            }
        } else {
            if (pic != null) {
                ImageLoaderManager.loadWhiteAndBlackImage(aty,  pic, imageView, R.drawable.default_pic_item_big, R.drawable.default_pic_item_big, gray);
            }
        }
    }


    private int width;
    private int height;
    private int width2;
    private int height2;
    /**
     * Pixel sizes computed from the screen width in every constructor: width3 and height3 for
     * three-picture cells, width4 and height4 for side pictures, and widthBig and heightBig for
     * big pictures.
     */
    private int width3;
    private int height3;
    private int width4;
    private int height4;
    private int widthBig;
    private int heightBig;

    private DisplayImageOptions options;
    private DisplayImageOptions roundOptions;
    private DisplayImageOptions options2;
    private DisplayImageOptions optionsBig;
    private Typeface typeFaceCustom; //导入字体
    /**
     * getView checks each array for null and for length greater than sizeIndex before indexing it.
     */
    private int[] titleSizeArr;
    private int[] textSizeArr;
}
