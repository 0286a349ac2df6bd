/*
 * Lists paged entries, each row showing a name, an article count label and a large icon loaded
 * with Glide. Text sizes are taken from resource arrays by a saved font size index. refresh fills
 * the backing list, and getView binds rows through a recycled holder. A click on a row's root
 * layout reports its position to an optional listener.
 */
package com.neusoft.app.xjsdaily.phone.xjs_adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.ListeningNewModel;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;

import java.util.ArrayList;
import java.util.List;

public class ListeningNewAdapter extends BaseAdapter {
    /**
     * Created empty in the constructor and changed only by refresh.
     */
    private ArrayList<ListeningNewModel.DataBeanX.ArticleBean.DataBean> data;
    private Context context;

    public ListeningNewAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
        titleSizeArr = context.getResources().getIntArray(R.array.text_size_listview_title);
        textSizeArr = context.getResources().getIntArray(R.array.text_size_listview_sumarry);
        // A negative index falls back to 1, the field default; the same index selects from both
        // size arrays.
        sizeIndex = SharedPreferenceTools.getInt(context, "FontSizeIndex");
        if (sizeIndex < 0) {
            sizeIndex = 1; //default
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listening_new_adapter, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ListeningNewModel.DataBeanX.ArticleBean.DataBean dataBean = data.get(position);

        // Sizes are set on every bind, so a recycled row always follows the current index.
        holder.tv_title.setTextSize(titleSizeArr[sizeIndex]);
        holder.count.setTextSize(textSizeArr[sizeIndex]);
        holder.tv_title.setText(dataBean.getName());
        // The count label puts getArticleCount() between fixed text on both sides.
        holder.count.setText("共计"+dataBean.getArticleCount()+"条");
        // Options are built per bind: high priority, no memory cache, disk caching of all
        // variants, and the default picture as both placeholder and error image. Because the
        // memory cache is skipped, each rebind reads from the disk cache or the network.
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.default_pic_item_big)
                .placeholder(R.drawable.default_pic_item_big);
        Glide.with(context).load(dataBean.getIconBig()).apply(options).into(holder.iv_icon);
        // A new listener on each bind keeps the captured position in step with the item the
        // recycled row now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        return convertView;
    }
    /**
     * Optional; clicks are dropped while it is null.
     */
    private OnItemClickListener listener;

    /**
     * Page 1 clears before appending. data must not be null, since addAll is called on it
     * unchecked.
     */
    public void refresh(List<ListeningNewModel.DataBeanX.ArticleBean.DataBean> data, int page) {
        if (page == 1) {
            this.data.clear();
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Static, so it holds no reference to the adapter; it only caches the four child views.
     */
    private static class ViewHolder {
        private TextView tv_title;
        private ImageView iv_icon;
        private ConstraintLayout itemView;
        private TextView count;

        ViewHolder(View convertView) {
            tv_title = (TextView) convertView.findViewById(R.id.textView45);
            iv_icon = (ImageView) convertView.findViewById(R.id.imageView28);
            itemView = (ConstraintLayout) convertView.findViewById(R.id.item_listening_new_cl);
            count = (TextView) convertView.findViewById(R.id.textView46);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
    /**
     * Both arrays are read from resources in the constructor and indexed by sizeIndex.
     */
    private int[] titleSizeArr;
    private int[] textSizeArr;
    private int sizeIndex = 1;
}
