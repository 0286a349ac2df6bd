/*
 * Lists certificate entries in the activity-list row layout and requests a certificate when a row
 * is tapped. setData either replaces the list (page 1) or appends to it, and getView fills each
 * row and attaches a click listener bound to that row's entry. On a click, the listener skips
 * double taps, builds a GET request from the entry id and the logged-in user's id, and parses the
 * reply into SeeCertificateModel. Status 200 opens SeeCertificateActivity with the returned value,
 * and status 50000 shows that value as a toast. Font size comes from a preference index read once
 * in the constructor.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import com.neusoft.app.xjsdaily.phone.activity.SeeCertificateModel;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.SeeCertificateActivity;
import com.neusoft.app.xjsdaily.phone.entity.CertificateModel;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CertificateAdapter extends BaseAdapter {

    private Activity context;
    /**
     * Owned by the adapter. setData copies the elements into this list rather than keeping the
     * caller's list.
     */
    private List<CertificateModel.DataBeanX.DataBean> list = new ArrayList<>();

    private int sizeIndex = 1;
    private int[] titleSizeArr;// 字体尺寸
    private int[] textSizeArr;// 字体尺寸

    public CertificateAdapter(Activity context) {
        this.context = context;
        titleSizeArr = context.getResources().getIntArray(R.array.text_size_listview_title);
        textSizeArr = context.getResources().getIntArray(R.array.text_size_listview_sumarry);
        // A stored value of -1 means no choice has been saved, and it falls back to 1, the medium
        // size that the layout already uses.
        sizeIndex = SharedPreferenceTools.getInt(context,
                "FontSizeIndex");
        if (sizeIndex == -1) {
            sizeIndex = 1;// 默认中等字体
        }
    }

    /**
     * Page 1 clears the list first, and any other page number appends. For example, page 1 with 10
     * items and then page 2 with 10 items gives 20 rows. Page 1 with an empty list clears all
     * rows, while a null list changes nothing.
     */
    public void setData(List<CertificateModel.DataBeanX.DataBean> datas, int page) {
        if (datas == null) {
            return;
        }
        if (page == 1) {
            list.clear();
        }
        list.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The size override is applied only to newly inflated rows. Recycled rows keep the size
        // they got at inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_activity_list, parent, false);

            holder = new ViewHolder(convertView);

            if (sizeIndex != 1) {// 非中等字体修改字号
                // An index is used only if the array has an entry at that position, so an index
                // past the end leaves the layout size in place.
                if (titleSizeArr != null && titleSizeArr.length > sizeIndex) {
                    holder.tv_title.setTextSize(titleSizeArr[sizeIndex]);
                }
                if (textSizeArr != null && textSizeArr.length > sizeIndex) {
                    holder.tv_time.setTextSize(textSizeArr[sizeIndex]);
                    holder.tv_count.setTextSize(textSizeArr[sizeIndex]);
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so that the click listener below captures this exact entry rather than looking up
        // a position later.
        final CertificateModel.DataBeanX.DataBean dataBean = list.get(position);
        holder.tv_title.setText(dataBean.getTitle());
        holder.tv_count.setText(dataBean.getClicknum() + "");
        if ("outerchain".equals(dataBean.getActivityType())) {
            holder.tv_count.setVisibility(View.INVISIBLE);
            holder.iv_count.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_count.setVisibility(View.VISIBLE);
            holder.iv_count.setVisibility(View.VISIBLE);
        }

        String activityEnd = dataBean.getActivityEnd();
        // Drops the last 9 characters, which the code expects to be the time part, and appends
        // "截止". For example, a 19-character value shows its first 10 characters. Any value needs
        // at least 9 characters.
        String substring = activityEnd.substring(0, activityEnd.length() - 9);
        holder.tv_time.setText(substring + "截止");
        // Image loading goes through ImageLoaderManager here, not the Universal Image Loader
        // options used by the other list adapters.
        ImageLoaderManager.loadImage(context, dataBean.getImagePath(), holder.iv_image);
        // The badge is chosen by exact status-name match, and anything other than the two named
        // states gets the third drawable.
        if ("已结束".equals(dataBean.getStatus_name())) {
            holder.iv_ship.setBackgroundResource(R.drawable.activity_end);
        } else if ("进行中".equals(dataBean.getStatus_name())) {
            holder.iv_ship.setBackgroundResource(R.drawable.activity_working);
        } else {
            holder.iv_ship.setBackgroundResource(R.drawable.activity_will);
        }
        // The listener is set again on every bind, so a recycled row always requests the
        // certificate of the entry it currently shows.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap that CommonUtil.isDoubleClick reports as too quick is dropped, so
                // it sends no duplicate request.
                if (CommonUtil.isDoubleClick(context)) {
                    return;
                }
                // Assumes a logged-in user: the user id is read from the returned entity without a
                // null check.
                UserInfoXjsEntity userInfo = UserLogic.getXjsLoginUserInfo(context);
                String url = "https://news-portal.example/cms-api/article/certificate/" + dataBean.getId() + "?memberId=" + userInfo.getUserId();
                // The request is asynchronous. Both outcomes go through mResponse, with type 0 for
                // an error and 1 for a response body.
                OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mResponse(e.getMessage(), 0);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mResponse(response, 1);
                    }

                    // Logs every outcome. Errors stop after logging. A body is parsed as JSON, and
                    // only status 200 or 50000 leads to any visible action; other statuses are
                    // ignored.
                    private void mResponse(String response, int type) {
                        try {
                            Log.e("okay", "生成证书:" + response);
                            if (type == 0) {
                                return;
                            }
                            final SeeCertificateModel seeCertificateModel = JsonTools.gsonToObject(response, SeeCertificateModel.class);
                            // The status-200 branch starts the activity directly, while the 50000
                            // branch posts its toast through runOnUiThread.
                            if (seeCertificateModel.getStatus() == 200) {
                                Intent intent = new Intent();
                                intent.setClass(context, SeeCertificateActivity.class);
                                intent.putExtra("img", seeCertificateModel.getDate());
                                context.startActivity(intent);
                            } else if (seeCertificateModel.getStatus() == 50000) {
                                // The context must be an Activity for runOnUiThread. The toast
                                // text is the model's getDate value, prefixed with "" so that a
                                // null shows as "null".
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "" + seeCertificateModel.getDate(), Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Parse failures, for example a body that is not valid JSON, end up
                            // here and only print a stack trace. The user sees nothing.
                            e.printStackTrace();
                        }

                    }
                });


            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_ship;
        TextView tv_count;
        TextView tv_time;
        ImageView iv_count;
        TextView tv_title;
        ImageView iv_image;
        LinearLayout ll;

        /**
         * Looks up all seven views once per inflated row, including the row container ll that
         * receives the click listener.
         */
        public ViewHolder(View convertView) {
            iv_ship = (ImageView) convertView.findViewById(R.id.iv_ship);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            iv_count = (ImageView) convertView.findViewById(R.id.iv_count);
            ll = (LinearLayout) convertView.findViewById(R.id.item_activity_list_ll);
            tv_count = (TextView) convertView.findViewById(R.id.tv_count);
        }
    }
}
