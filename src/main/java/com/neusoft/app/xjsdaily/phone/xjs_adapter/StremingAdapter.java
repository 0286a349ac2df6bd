/*
 * Abstract list adapter for streaming items built on BaseAdapter; subclasses supply click to react
 * to taps. setData appends pages of StremingData, clearing first on page 1, and getView fills a
 * recycled item_streming_list row from the item at that position. Each row gets font sizes picked
 * by a stored index, a cover image from the first non-null of five picture fields, and a date-only
 * creation text. It also gets a state badge and layout visibility chosen by the type label, plus a
 * viewer count.
 */
package com.neusoft.app.xjsdaily.phone.xjs_adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.StremingData;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.CornerTransform;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.neusoft.app.xjsdaily.widget.RCImageView;
import com.neusoft.app.xjsdaily.widget.RCRelativeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class StremingAdapter extends BaseAdapter {
    private Context context;
    private List<StremingData> stremingDataList;
    private StremingData stremingshux;
    private DisplayImageOptions options2;
    private int[] titleSizeArr;
    private int[] textSizeArr;
    private int sizeIndex = 1;


    public StremingAdapter(Context context) {
        this.context = context;
        stremingDataList = new ArrayList<>();
        // Both arrays are indexed by sizeIndex, so the index must stay below each array's length.
        titleSizeArr = context.getResources().getIntArray(R.array.text_size_listview_title);
        textSizeArr = context.getResources().getIntArray(R.array.text_size_listview_sumarry);
        // Read once here, so a font-size change made later only shows in a newly built adapter.
        // Negative stored values fall back to index 1.
        sizeIndex = SharedPreferenceTools.getInt(context, "FontSizeIndex");
        if (sizeIndex < 0) {
            sizeIndex = 1;//默认字号
        }
    }

    @Override
    public int getCount() {
        return stremingDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return stremingDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id can point at a different item after setData.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Standard convertView reuse: view lookups run only when a row is first inflated, and the
        // holder rides on the view's tag after that.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_streming_list, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.tv_title.setTextSize(titleSizeArr[sizeIndex]);
        viewHolder.t.setTextSize(textSizeArr[sizeIndex]);
        viewHolder.tv_seenum.setTextSize(textSizeArr[sizeIndex]);
        // Stays empty when every picture field is null, which skips the image load below.
        String uri="";
        stremingshux = stremingDataList.get(position);
        // The fallback order is pic3, pic0, pic1, pic2, then pic4.
        if (stremingshux.getPic3() != null) {
            uri=stremingshux.getPic3();
        } else {
            if (stremingshux.getPic0() != null) {
                uri=stremingshux.getPic0();
            } else {
                if (stremingshux.getPic1() != null) {
                    uri=stremingshux.getPic1();
                } else {
                    if (stremingshux.getPic2() != null) {
                        uri=stremingshux.getPic2();
                    } else {
                        if (stremingshux.getPic4() != null) {
                            uri=stremingshux.getPic4();
                        }
                    }

                }
            }
        }
        viewHolder.tv_title.setText(stremingshux.getTitle());

        // Each getView replaces the listener with one that captures the current position.
        viewHolder.item_streming_list_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that CommonUtil.isDoubleClick reports as repeated are dropped before click
                // runs.
                if (CommonUtil.isDoubleClick(context)) {
                    return;
                }
                click(position);
            }


        });
        //设置时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Parsing and then formatting with the same pattern drops anything after the date, because
        // DateFormat.parse(String) stops once the pattern is matched. On ParseException the text
        // view keeps whatever it showed before.
        try {
            Date data = sdf.parse(stremingshux.getCreated_at());
            viewHolder.t.setText(sdf.format(data));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //圆角弧度
        CornerTransform transformation = new CornerTransform(context, CornerTransform.dip2px(context, 5));
        transformation.setExceptCorner(false, false, false, false);
        // The options are rebuilt on every getView with the same settings. Unlike the other list
        // adapter, they add no rounded displayer.
        options2 = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnFail(R.drawable.default_pic_item_big)
                .showImageOnLoading(R.drawable.default_pic_item_big)
                .showImageForEmptyUri(R.drawable.default_pic_item_big).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).build();

        if (!TextUtils.isEmpty(uri)) {
            ImageLoader.getInstance().displayImage(uri, viewHolder.iv_pic, options2);
        }
        // The type label selects the badge drawable. The streming_rl layout is shown only for the
        // live state, and only the replay state writes the raw created_at into tv_time.
        if (stremingshux.getType().equals("直播预告")) {
            viewHolder.iv_state.setImageResource(R.drawable.yvgao);
            viewHolder.rc.setVisibility(View.GONE);
        } else if (stremingshux.getType().equals("直播中")) {
            viewHolder.iv_state.setImageResource(R.drawable.zhibezhong);
            viewHolder.rc.setVisibility(View.VISIBLE);
        } else if (stremingshux.getType().equals("回放")) {
            viewHolder.iv_state.setImageResource(R.drawable.huifang);
            viewHolder.tv_time.setText(stremingshux.getCreated_at());
            viewHolder.rc.setVisibility(View.GONE);
        }
        // Reads the viewer count from the list again rather than from stremingshux, then appends
        // the suffix text after the number.
        viewHolder.seeNum.setText(stremingDataList.get(position).getOnline_users() + "人观看");
        return view;
    }

    public void setData(List<StremingData> stremingsList, int page) {
        // Page 1 starts over and later pages append. notifyDataSetChanged runs only for a non-null
        // list.
        if (page == 1) {
            stremingDataList.clear();
        }
        if (stremingsList != null) {
            stremingDataList.addAll(stremingsList);
            notifyDataSetChanged();
        }
    }

    /**
     * Called with the list position once the double-click guard passes.
     */
    public abstract void click(int position);

    class ViewHolder {
        private TextView tv_title, t, tv_seenum, seeNum;
        private RCImageView iv_pic;
        private ImageView iv_state;
        private RCRelativeLayout rc;
        private TextView tv_time;
        private ConstraintLayout item_streming_list_cl;

        public ViewHolder(View view) {
            tv_title = view.findViewById(R.id.tv_title);
            iv_pic = view.findViewById(R.id.iv_pic);
            iv_state = view.findViewById(R.id.iv_state);
            tv_seenum = view.findViewById(R.id.tv_seenum);
            seeNum = view.findViewById(R.id.textView47);
            t = view.findViewById(R.id.t);
            rc = view.findViewById(R.id.streming_rl);
            tv_time = view.findViewById(R.id.tv_time);
            item_streming_list_cl = view.findViewById(R.id.item_streming_list_cl);
        }
    }
}
