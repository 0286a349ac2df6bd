/*
 * Binds a list of liked news entries to ListView rows, picking one of four row layouts for each
 * entry from its template string and reusing rows through a per-row ViewHolder. The constructor
 * works out image box sizes from the screen width, builds one shared image-loading option set and
 * reads the saved font-size index once; getView then uses these for every row. getItemViewType
 * parses the template, and getView branches on that number twice: first to inflate a new row and
 * look up its views, then to fill those views from the entry. When select mode is on, each row
 * shows a checkbox, and a click on it is passed to the registered callback with that row's entry.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.neusoft.app.xjsdaily.phone.view.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import org.kymjs.aframe.ui.widget.HorizontalListView;

/**
 * Holds no selection state of its own: each checkbox's state is read from its entity, so changes
 * to the list or to select mode show up only after the owner calls notifyDataSetChanged.
 */
public class CommonXjsMyLikeListAdapter extends BaseAdapter {


    /**
     * Context used to inflate rows and passed to the settings lookup in getView.
     */
    private Context aty;
    private LayoutInflater mInflater;
    /**
     * 数据源
     */
    private List<NewsXjsBaseEntity> mNewsList = null;

    /**
     * 显示图片占位容器宽度
     */
    private int width;
    /**
     * 显示图片占位容器高度
     */
    private int height;

    /**
     *整行图片容器大小
     */
    private int width2;
    private int height2;

    /**
     *三图样式的图片容器大小
     */
    private int width3;
    private int height3;

    /**
     *图文左右排列的图片大小
     */
    private int width4;
    private int height4;

    /**
     * 显示图片参数
     */
    private DisplayImageOptions options2;

    /**
     * 文字大小设置
     */
    private int[] titleSizeArr;

    private int[] textSizeArr;
    /**
     * Only stored and returned by its accessors; text sizing in getView uses sizeIndex instead.
     */
    private int wordSize = 1;
    /**
     * Font-size index read once in the constructor. A value of 1 keeps the sizes written in the
     * row layouts; any other value is looked up in titleSizeArr and textSizeArr.
     */
    private int sizeIndex = 1;
    /**
     * Receives checkbox clicks in select mode. It must be set through setmCallback before such a
     * click, because the listeners call it without a null check.
     */
    private MyLikeAdapterCallback mCallback;


    /**
     * 是否为选择模式
     * */
    private boolean isSelectMode ;


    /**
     * The list is kept by reference, not copied, so the caller's later edits show through getCount
     * and getView. All box sizes are computed here once, so they follow the screen width at
     * construction time.
     */
    public CommonXjsMyLikeListAdapter(Context context, List<NewsXjsBaseEntity> mNewsList) {
        this.aty = context;
        this.mNewsList = mNewsList;
        mInflater = LayoutInflater.from(context);

         /*显示图片*/
        width = CommonUtil.Dp2Px(context, 90);
        height = CommonUtil.Dp2Px(context, 70);
        /**
         *整行图片
         * */
        width2 = CommonUtil.getScreenWidth(context) - CommonUtil.Dp2Px(context, 20);
        // Full-row box: screen width minus 20dp, with height one third of that width. For example,
        // on a 1080px screen where Dp2Px maps 20 to 60, this gives 1020 x 340.
        height2 = width2 / 3;

        /**
         *三图样式的加载图片
         * */
        width3 = (CommonUtil.getScreenWidth(context) - (CommonUtil.Dp2Px(context, 20)) * 2) / 3;
        // Three-image box: a third of the screen width after two 20dp margins, at a 4:3 ratio.
        // With 60px margins on a 1080px screen, (1080 - 120) / 3 = 320 wide and 320 * 3 / 4 = 240
        // high. Template 2 gives this size to each of its three images.
        height3 = width3 * 3 / 4;

        /**
         *样式为图文并列的加载图片
         * */
        width4 = (CommonUtil.getScreenWidth(context) - (CommonUtil.Dp2Px(context, 19)) * 2) / 3;
        // Side-by-side box: a third of the screen width after two 19dp margins, with height two
        // thirds of that width. With 57px margins on a 1080px screen, (1080 - 114) / 3 = 322 wide
        // and 322 * 6 / 9 = 214 high after integer truncation.
        height4 = width4 * 6 / 9;


        // One option set shared by every image in the list. It caches in memory and on disk, and
        // shows the same default drawable while loading, on failure and for an empty URI. It
        // decodes to RGB_565, which uses two bytes per pixel and has no alpha, and rounds corners
        // with radius 18. It also clears the view before each load, so a reused row does not keep
        // showing the previous entry's picture while the new one arrives.
        options2 = new DisplayImageOptions
                .Builder()
                .cacheInMemory(true)                              //缓存
                .showImageOnFail(R.drawable.default_pic_item_big)   //设置图片加载失败后显示的图片
                .showImageOnLoading(R.drawable.default_pic_item_big) //图片下载过程中，显示加载图片
                .showImageForEmptyUri(R.drawable.default_pic_item_big) //当uri为空的时候显示的图片
                .cacheOnDisk(true) //在磁盘中缓存
                .bitmapConfig(Bitmap.Config.RGB_565)
                        //设置成圆角图片
                .displayer(new RoundedBitmapDisplayer(18))
                        //开始下载之前重置视图
                .resetViewBeforeLoading(true)
                .build();

        //文字大小
        titleSizeArr = context.getResources().getIntArray(R.array.text_size_listview_title);
        // Summary sizes apply to the source and time labels and title sizes to the title, both
        // indexed by sizeIndex.
        textSizeArr = context.getResources().getIntArray(R.array.text_size_listview_sumarry);
        sizeIndex = SharedPreferenceTools.getInt(context, "FontSizeIndex");
        // A stored -1 is mapped to 1, the index that leaves the layouts' own text sizes in place.
        if (sizeIndex == -1) {
            sizeIndex = 1;
        }

    }

    @Override
    public int getCount() {
        // Assumes a non-null list; the count follows the shared list directly.
        return mNewsList.size();

    }

    @Override
    public Object getItem(int position) {
        // Returns the entity itself; getView reads entries straight from the list rather than
        // through this method.
        return  mNewsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an entry's id changes when entries before it are
        // removed.
        return position;
    }

    public int getWordSize() {
        return wordSize;
    }

    public void setWordSize(int wordSize) {
        this.wordSize = wordSize;
    }

    /**
     * Maps the entry's template string to a view type. An empty or null template counts as "1", so
     * "3" gives 3 and "" gives 1. Any other number, such as 7, is returned as is and later falls
     * to the default branches in getView.
     */
    @Override
    public int getItemViewType(int position) {
        //返回不能为负数

        String template = mNewsList.get(position).getTemplate();
        if (TextUtils.isEmpty(template)) {
            template = "1";
        }
        int result = 1;
        try {
            // Integer.valueOf throws NumberFormatException for strings such as "a" or "2 " (it
            // does not trim). The exception is caught here and result stays 1.
            result = Integer.valueOf(template);
        } catch (Exception e) {

        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        // Reserves 1000 view types so that each template number from 0 to 999 has its own
        // recycling pool. A reused row is only handed back for a position of the same type, which
        // is what lets getView trust the holder's fields for that template.
        return 1000;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The same number picks both the layout to inflate and the binding branch below, so the
        // two switches must keep matching cases. The default branches pair the template 1 layout
        // with the template 1 style of binding.
        int template=getItemViewType(position);
        ViewHolder viewHolder = null;
        // A new row is inflated and its views looked up once; a reused row takes the holder stored
        // as its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            switch (template) {
                case 1:
                    // Inflated without a parent, so layout_ attributes on the layout's root
                    // element are not applied.
                    convertView = mInflater.inflate(R.layout.service_list_item_mylike, null);
                    viewHolder.parent_layout = (LinearLayout) convertView.findViewById(R.id.service_list_item_layout);
                    viewHolder.title = (TextView) convertView.findViewById(R.id.service_list_item_title);
                    viewHolder.image = (RoundedImageView) convertView.findViewById(R.id.service_list_item_image);
                    viewHolder.txt_fenlei = (TextView)
                            convertView.findViewById(R.id.service_list_item_fenlei);
                    viewHolder.txt_sj = (TextView) convertView.findViewById(R.id.service_list_item_shijian);

                    viewHolder.linearLayout_checkbox = (LinearLayout) convertView.findViewById(R.id.linearLayout_checkbox);
                    viewHolder.cbCheckBox = (CheckBox) convertView.findViewById(R.id.cbCheckBox);

                    viewHolder.rImage = (ImageView) convertView.findViewById(R.id.iv_image);
                    viewHolder.linearLayout_item_image = (LinearLayout) convertView.findViewById(R.id.linearLayout_item_image);
                    viewHolder.linearLayout_iv_image = (LinearLayout) convertView.findViewById(R.id.linearLayout_iv_image);

                    // Text sizes are set only when a row is inflated, since sizeIndex never
                    // changes after construction. The length checks skip an index past the end of
                    // an array, for example index 3 with a three-element array, and leave the
                    // layout sizes in place.
                    if (sizeIndex != 1) {
                        if (null != titleSizeArr && titleSizeArr.length > sizeIndex) {
                            viewHolder.title.setTextSize(titleSizeArr[sizeIndex]);
                        }
                        if (null != textSizeArr && textSizeArr.length > sizeIndex) {
                            viewHolder.txt_fenlei.setTextSize(textSizeArr[sizeIndex]);
                            viewHolder.txt_sj.setTextSize(textSizeArr[sizeIndex]);
                        }
                    }
                    break;
                case 2:
                    convertView = mInflater.inflate(R.layout.service_list_item3_mylike, null);
                    viewHolder.parent_layout = (LinearLayout) convertView.findViewById(R.id.service_list_item3_layout);
                    viewHolder.title = (TextView) convertView.findViewById(R.id.service_list_item_title);
                    viewHolder.txt_fenlei = (TextView)
                            convertView.findViewById(R.id.service_list_item_fenlei);
                    viewHolder.txt_sj = (TextView) convertView.findViewById(R.id.service_list_item_shijian);
                    viewHolder.image_media_1 = (RoundedImageView) convertView.findViewById(R.id.news_image_left);
                    // Each image gets the fixed three-image box. The params class follows the type
                    // of each image's parent container, RelativeLayout for the left image and
                    // LinearLayout for the other two, so a layout change to a different parent
                    // type needs the matching class here.
                    viewHolder.image_media_1.setLayoutParams(new RelativeLayout.LayoutParams(width3, height3));
                    viewHolder.image_media_2 = (RoundedImageView) convertView.findViewById(R.id.news_image_center);
                    viewHolder.image_media_2.setLayoutParams(new LinearLayout.LayoutParams(width3, height3));
                    viewHolder.image_media_3 = (RoundedImageView) convertView.findViewById(R.id.news_image_right);
                    viewHolder.image_media_3.setLayoutParams(new LinearLayout.LayoutParams(width3, height3));
                    viewHolder.linearLayout_checkbox = (LinearLayout) convertView.findViewById(R.id.linearLayout_checkbox);
                    viewHolder.cbCheckBox = (CheckBox) convertView.findViewById(R.id.cbCheckBox);
                    if (sizeIndex != 1) {
                        if (null != titleSizeArr && titleSizeArr.length > sizeIndex) {
                            viewHolder.title.setTextSize(titleSizeArr[sizeIndex]);
                        }
                        if (null != textSizeArr && textSizeArr.length > sizeIndex) {
                            viewHolder.txt_fenlei.setTextSize(textSizeArr[sizeIndex]);
                            viewHolder.txt_sj.setTextSize(textSizeArr[sizeIndex]);
                        }
                    }
                    break;
                case 3:
                    // This layout has a single image and no rImage or image containers, so
                    // template 3 binding touches only image.
                    convertView = mInflater.inflate(R.layout.service_list_item2_mylike, null);
                    viewHolder.parent_layout = (LinearLayout) convertView.findViewById(R.id.service_list_item2_layout);
                    viewHolder.title = (TextView) convertView.findViewById(R.id.service_list_item_title);
                    viewHolder.image = (RoundedImageView) convertView.findViewById(R.id.service_list_item_image);
                    viewHolder.txt_fenlei = (TextView)
                            convertView.findViewById(R.id.service_list_item_fenlei);
                    viewHolder.txt_sj = (TextView) convertView.findViewById(R.id.service_list_item_shijian);
                    viewHolder.linearLayout_checkbox = (LinearLayout) convertView.findViewById(R.id.linearLayout_checkbox);
                    viewHolder.cbCheckBox = (CheckBox) convertView.findViewById(R.id.cbCheckBox);
                    if (sizeIndex != 1) {
                        if (null != titleSizeArr && titleSizeArr.length > sizeIndex) {
                            viewHolder.title.setTextSize(titleSizeArr[sizeIndex]);
                        }
                        if (null != textSizeArr && textSizeArr.length > sizeIndex) {
                            viewHolder.txt_fenlei.setTextSize(textSizeArr[sizeIndex]);
                            viewHolder.txt_sj.setTextSize(textSizeArr[sizeIndex]);
                        }
                    }
                    break;
                case 4:
                    // Looks up the same holder fields as template 3 but inflates a different
                    // layout.
                    convertView = mInflater.inflate(R.layout.service_list_item24_mylike, null);
                    viewHolder.parent_layout = (LinearLayout) convertView.findViewById(R.id.service_list_item24_layout);
                    viewHolder.title = (TextView) convertView.findViewById(R.id.service_list_item_title);
                    viewHolder.image = (RoundedImageView) convertView.findViewById(R.id.service_list_item_image);
                    viewHolder.txt_fenlei = (TextView)
                            convertView.findViewById(R.id.service_list_item_fenlei);
                    viewHolder.txt_sj = (TextView) convertView.findViewById(R.id.service_list_item_shijian);
                    viewHolder.linearLayout_checkbox = (LinearLayout) convertView.findViewById(R.id.linearLayout_checkbox);
                    viewHolder.cbCheckBox = (CheckBox) convertView.findViewById(R.id.cbCheckBox);
                    if (sizeIndex != 1) {
                        if (null != titleSizeArr && titleSizeArr.length > sizeIndex) {
                            viewHolder.title.setTextSize(titleSizeArr[sizeIndex]);
                        }
                        if (null != textSizeArr && textSizeArr.length > sizeIndex) {
                            viewHolder.txt_fenlei.setTextSize(textSizeArr[sizeIndex]);
                            viewHolder.txt_sj.setTextSize(textSizeArr[sizeIndex]);
                        }
                    }
                    break;
                default:
                    // Unknown templates inflate the template 1 layout and look up the same views,
                    // so the default binding can treat them exactly like template 1.
                    convertView = mInflater.inflate(R.layout.service_list_item_mylike, null);
                    viewHolder.parent_layout = (LinearLayout) convertView.findViewById(R.id.service_list_item_layout);
                    viewHolder.title = (TextView) convertView.findViewById(R.id.service_list_item_title);
                    viewHolder.image = (RoundedImageView) convertView.findViewById(R.id.service_list_item_image);
                    viewHolder.txt_fenlei = (TextView)
                            convertView.findViewById(R.id.service_list_item_fenlei);
                    viewHolder.txt_sj = (TextView) convertView.findViewById(R.id.service_list_item_shijian);
                    viewHolder.linearLayout_checkbox = (LinearLayout) convertView.findViewById(R.id.linearLayout_checkbox);
                    viewHolder.cbCheckBox = (CheckBox) convertView.findViewById(R.id.cbCheckBox);
                    viewHolder.rImage = (ImageView) convertView.findViewById(R.id.iv_image);
                    viewHolder.linearLayout_item_image = (LinearLayout) convertView.findViewById(R.id.linearLayout_item_image);
                    viewHolder.linearLayout_iv_image = (LinearLayout) convertView.findViewById(R.id.linearLayout_iv_image);
                    if (sizeIndex != 1) {
                        if (null != titleSizeArr && titleSizeArr.length > sizeIndex) {
                            viewHolder.title.setTextSize(titleSizeArr[sizeIndex]);
                        }
                        if (null != textSizeArr && textSizeArr.length > sizeIndex) {
                            viewHolder.txt_fenlei.setTextSize(textSizeArr[sizeIndex]);
                            viewHolder.txt_sj.setTextSize(textSizeArr[sizeIndex]);
                        }
                    }
                    break;
            }
            // The holder is stored on the row view so that a reused row skips the findViewById
            // calls.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so that the checkbox listeners created below can capture it.
        final NewsXjsBaseEntity entity = mNewsList.get(position);
        SettingsState.getStateByKeyDefault(aty,
                Constant.SHARE_NIGHT_MODE, false);
        // Each branch sets the title, source and time, hides or fills the images, and shows or
        // hides the checkbox, so no label keeps the text of the entry a reused row showed before.
        switch (template) {
            case 1:

                viewHolder.title.setText(entity.getTitle());
                // Created_at is turned into a time value by DateUtil.getDateTime and shown through
                // DateUtil.getTimeFormatText. An empty value clears the label instead of leaving
                // the previous row's time.
                if (!TextUtils.isEmpty(entity.getCreated_at())) {
                    long time = DateUtil.getDateTime(entity.getCreated_at());
                    viewHolder.txt_sj.setText(DateUtil.getTimeFormatText(time));
                } else {
                    viewHolder.txt_sj.setText("");
                }
                if (!TextUtils.isEmpty(entity.getSource())) {
                    viewHolder.txt_fenlei.setText(entity.getSource());
                } else {
                    viewHolder.txt_fenlei.setText("");
                }
                // An Aisneedtitleimage of "1" hides every image view and both containers and lets
                // the title span the row. Any other value, null included, shows the picture.
                if ("1".equals(entity.getAisneedtitleimage())) {
                    viewHolder.image.setVisibility(View.GONE);
                    viewHolder.rImage.setVisibility(View.GONE);
                    viewHolder.linearLayout_item_image.setVisibility(View.GONE);
                    viewHolder.linearLayout_iv_image.setVisibility(View.GONE);
                    viewHolder.title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    viewHolder.image.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    viewHolder.rImage.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

                } else {
                    viewHolder.image.setVisibility(View.VISIBLE);
                    viewHolder.rImage.setVisibility(View.VISIBLE);
                    viewHolder.linearLayout_item_image.setVisibility(View.VISIBLE);
                    viewHolder.linearLayout_iv_image.setVisibility(View.VISIBLE);

                    // With a picture, the title takes two box widths at the box height and rImage
                    // takes one box, for example 644 x 214 and 322 x 214 with the sample numbers
                    // above. image is kept at zero size because this layout shows the picture in
                    // rImage.
                    viewHolder.title.setLayoutParams(new LinearLayout.LayoutParams(width4 * 2, height4));
                    viewHolder.image.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    viewHolder.rImage.setLayoutParams(new LinearLayout.LayoutParams(width4, height4));
                 /*设置图片*/
                    String image = "";
                    // Picks the first non-empty picture in the order pic3, pic0, pic1, pic2, pic4.
                    // If all are empty, image stays "" and the loader shows the empty-URI
                    // placeholder from options2.
                    if (!TextUtils.isEmpty(entity.getPic3())) {
                        image = entity.getPic3();
                    } else if (!TextUtils.isEmpty(entity.getPic0())) {
                        image = entity.getPic0();
                    } else if (!TextUtils.isEmpty(entity.getPic1())) {
                        image = entity.getPic1();
                    } else if (!TextUtils.isEmpty(entity.getPic2())) {
                        image = entity.getPic2();
                    } else if (!TextUtils.isEmpty(entity.getPic4())) {
                        image = entity.getPic4();
                    }
                    // image is never null here, because it starts as "" and is only replaced by
                    // non-empty strings.
                    showImage(image, viewHolder.rImage);
                }

                // The listener is set on every bind so that it captures this row's entity rather
                // than the one a reused view showed before. The checked state comes from the
                // entity, where "1" means selected.
                if (isSelectMode) {
                    viewHolder.linearLayout_checkbox.setVisibility(View.VISIBLE);
                    viewHolder.cbCheckBox.setChecked("1".equals(entity.getIsSelect()));
                    viewHolder.cbCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallback.onItemClick(entity);
                        }
                    });
                } else {
                    viewHolder.linearLayout_checkbox.setVisibility(View.GONE);
                }

                break;
            case 2:
                viewHolder.title.setText(entity.getTitle());
                if (!TextUtils.isEmpty(entity.getSource())) {
                    viewHolder.txt_fenlei.setText(entity.getSource());
                } else {
                    viewHolder.txt_fenlei.setText("");
                }
                if (!TextUtils.isEmpty(entity.getCreated_at())) {
                    long time = DateUtil.getDateTime(entity.getCreated_at());
                    viewHolder.txt_sj.setText(DateUtil.getTimeFormatText(time));
                } else {
                    viewHolder.txt_sj.setText("");
                }

                // Template 2 only hides or shows its three images; their fixed sizes, set at
                // inflation, stay in place for later entries.
                if ("1".equals(entity.getAisneedtitleimage())) {
                    viewHolder.image_media_1.setVisibility(View.GONE);
                    viewHolder.image_media_2.setVisibility(View.GONE);
                    viewHolder.image_media_3.setVisibility(View.GONE);
                } else {
                    viewHolder.image_media_1.setVisibility(View.VISIBLE);
                    viewHolder.image_media_2.setVisibility(View.VISIBLE);
                    viewHolder.image_media_3.setVisibility(View.VISIBLE);
                    // Each image loads its own picture, pic0 to pic2 in order, with no fallback
                    // between them; an empty one gets the placeholder.
                    viewHolder.image_media_1.setBackgroundColor(Color.WHITE);
                    viewHolder.image_media_2.setBackgroundColor(Color.WHITE);
                    viewHolder.image_media_3.setBackgroundColor(Color.WHITE);

                    ImageLoader.getInstance().displayImage(entity.getPic0(),
                            viewHolder.image_media_1, options2);
                    ImageLoader.getInstance().displayImage(entity.getPic1(),
                            viewHolder.image_media_2, options2);
                    ImageLoader.getInstance().displayImage(entity.getPic2(),
                            viewHolder.image_media_3, options2);
                }

                if (isSelectMode) {
                    viewHolder.linearLayout_checkbox.setVisibility(View.VISIBLE);
                    viewHolder.cbCheckBox.setChecked("1".equals(entity.getIsSelect()));
                    viewHolder.cbCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallback.onItemClick(entity);
                        }
                    });
                } else {
                    viewHolder.linearLayout_checkbox.setVisibility(View.GONE);
                }
                break;
            case 3:

                viewHolder.title.setText(entity.getTitle());
                if (!TextUtils.isEmpty(entity.getSource())) {
                    viewHolder.txt_fenlei.setText(entity.getSource());
                } else {
                    viewHolder.txt_fenlei.setText("");
                }
                if (!TextUtils.isEmpty(entity.getCreated_at())) {
                    long time = DateUtil.getDateTime(entity.getCreated_at());
                    viewHolder.txt_sj.setText(DateUtil.getTimeFormatText(time));
                } else {
                    viewHolder.txt_sj.setText("");
                }

                if ("1".equals(entity.getAisneedtitleimage())) {
                    viewHolder.image.setVisibility(View.GONE);
                } else {
                    viewHolder.image.setVisibility(View.VISIBLE);
                    String image = "";
                    if (!TextUtils.isEmpty(entity.getPic3())) {
                        image = entity.getPic3();
                    } else if (!TextUtils.isEmpty(entity.getPic0())) {
                        image = entity.getPic0();
                    } else if (!TextUtils.isEmpty(entity.getPic1())) {
                        image = entity.getPic1();
                    } else if (!TextUtils.isEmpty(entity.getPic2())) {
                        image = entity.getPic2();
                    } else if (!TextUtils.isEmpty(entity.getPic4())) {
                        image = entity.getPic4();
                    }
                    // Loads directly rather than through showImage, with the same fallback order
                    // as template 1.
                    viewHolder.image.setBackgroundColor(Color.WHITE);
                    ImageLoader.getInstance().displayImage(image,
                            viewHolder.image, options2);
                }

                if (isSelectMode) {
                    viewHolder.linearLayout_checkbox.setVisibility(View.VISIBLE);
                    viewHolder.cbCheckBox.setChecked("1".equals(entity.getIsSelect()));
                    viewHolder.cbCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallback.onItemClick(entity);
                        }
                    });

                } else {
                    viewHolder.linearLayout_checkbox.setVisibility(View.GONE);
                }

                break;

            case 4:

                viewHolder.title.setText(entity.getTitle());
                if (!TextUtils.isEmpty(entity.getSource())) {
                    viewHolder.txt_fenlei.setText(entity.getSource());
                } else {
                    viewHolder.txt_fenlei.setText("");
                }
                if (!TextUtils.isEmpty(entity.getCreated_at())) {
                    long time = DateUtil.getDateTime(entity.getCreated_at());
                    viewHolder.txt_sj.setText(DateUtil.getTimeFormatText(time));
                } else {
                    viewHolder.txt_sj.setText("");
                }

                // Binds exactly like template 3; only the inflated layout differs.
                if ("1".equals(entity.getAisneedtitleimage())) {
                    viewHolder.image.setVisibility(View.GONE);
                } else {
                    viewHolder.image.setVisibility(View.VISIBLE);
                    String image = "";
                    if (!TextUtils.isEmpty(entity.getPic3())) {
                        image = entity.getPic3();
                    } else if (!TextUtils.isEmpty(entity.getPic0())) {
                        image = entity.getPic0();
                    } else if (!TextUtils.isEmpty(entity.getPic1())) {
                        image = entity.getPic1();
                    } else if (!TextUtils.isEmpty(entity.getPic2())) {
                        image = entity.getPic2();
                    } else if (!TextUtils.isEmpty(entity.getPic4())) {
                        image = entity.getPic4();
                    }
                    viewHolder.image.setBackgroundColor(Color.WHITE);
                    ImageLoader.getInstance().displayImage(image,
                            viewHolder.image, options2);
                }


                if (isSelectMode) {
                    viewHolder.linearLayout_checkbox.setVisibility(View.VISIBLE);
                    viewHolder.cbCheckBox.setChecked("1".equals(entity.getIsSelect()));
                    viewHolder.cbCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallback.onItemClick(entity);
                        }
                    });

                } else {
                    viewHolder.linearLayout_checkbox.setVisibility(View.GONE);
                }

                break;
            // Same binding as template 1, so entries with unknown template numbers render as
            // template 1 rows.
            default:
                viewHolder.title.setText(entity.getTitle());
                if (!TextUtils.isEmpty(entity.getSource())) {
                    viewHolder.txt_fenlei.setText(entity.getSource());
                } else {
                    viewHolder.txt_fenlei.setText("");
                }
                if (!TextUtils.isEmpty(entity.getCreated_at())) {
                    long time = DateUtil.getDateTime(entity.getCreated_at());
                    viewHolder.txt_sj.setText(DateUtil.getTimeFormatText(time));
                } else {
                    viewHolder.txt_sj.setText("");
                }
                if ("1".equals(entity.getAisneedtitleimage())) {
                    viewHolder.image.setVisibility(View.GONE);
                    viewHolder.rImage.setVisibility(View.GONE);
                    viewHolder.linearLayout_item_image.setVisibility(View.GONE);
                    viewHolder.linearLayout_iv_image.setVisibility(View.GONE);

                    viewHolder.title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    viewHolder.image.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    viewHolder.rImage.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

                } else {
                    viewHolder.image.setVisibility(View.VISIBLE);
                    viewHolder.rImage.setVisibility(View.VISIBLE);
                    viewHolder.linearLayout_item_image.setVisibility(View.VISIBLE);
                    viewHolder.linearLayout_iv_image.setVisibility(View.VISIBLE);

                    viewHolder.title.setLayoutParams(new LinearLayout.LayoutParams(width4 * 2, height4));
                    viewHolder.image.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    viewHolder.rImage.setLayoutParams(new LinearLayout.LayoutParams(width4, height4));
                 /*设置图片*/
                    String image = "";
                    if (!TextUtils.isEmpty(entity.getPic3())) {
                        image = entity.getPic3();
                    } else if (!TextUtils.isEmpty(entity.getPic0())) {
                        image = entity.getPic0();
                    } else if (!TextUtils.isEmpty(entity.getPic1())) {
                        image = entity.getPic1();
                    } else if (!TextUtils.isEmpty(entity.getPic2())) {
                        image = entity.getPic2();
                    } else if (!TextUtils.isEmpty(entity.getPic4())) {
                        image = entity.getPic4();
                    }
                    showImage(image, viewHolder.rImage);
                }


                if (isSelectMode) {
                    viewHolder.linearLayout_checkbox.setVisibility(View.VISIBLE);
                    viewHolder.cbCheckBox.setChecked("1".equals(entity.getIsSelect()));
                    viewHolder.cbCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallback.onItemClick(entity);
                        }
                    });

                } else {
                    viewHolder.linearLayout_checkbox.setVisibility(View.GONE);
                }
                break;
        }

        return convertView;
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    public void setSelectMode(boolean isSelectMode) {
        // Only stores the flag; rows show or hide their checkbox on their next bind, so call
        // notifyDataSetChanged after changing it.
        this.isSelectMode = isSelectMode;
    }

    public MyLikeAdapterCallback getmCallback() {
        return mCallback;
    }

    public void setmCallback(MyLikeAdapterCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Single-method listener the owning screen implements to react to a checkbox click. It
     * receives the row's entity, not its position.
     */
    public interface MyLikeAdapterCallback {

        void onItemClick(NewsXjsBaseEntity entity);

    }

    /**
     * 显示图片
     *
     * @param image     url地址
     * @param rImageRec 显示容器
     */
    private void showImage(String image, final ImageView rImageRec) {
        // A null URL makes no load call; any non-null one, even an empty string, goes to the
        // loader with options2.
        if (image != null) {
            ImageLoader.getInstance().displayImage(image, rImageRec,
                    options2);
        }

    }

    /**
     * Caches one row's views. Each template fills only the fields its layout has, so fields a
     * template does not look up stay null for that row, and its binding must not touch them.
     */
    private class ViewHolder {

        //辅助控件
        LinearLayout parent_layout;
        TextView title;
        RoundedImageView image;
        RoundedImageView image_media_1, image_media_2, image_media_3;
        HorizontalListView news_horizontal_listview;
        TextView txt_fenlei, txt_sj;
        TextView service_title_more;
        LinearLayout linearLayout_checkbox;
        CheckBox cbCheckBox;
        ImageView rImage;
        LinearLayout linearLayout_item_image;
        LinearLayout linearLayout_iv_image;
    }


}
