/*
 * Binds video story entries to list rows that show a title, a "source time" line and a cover image
 * taken from pic4 when it is present and from pic3 otherwise.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.StoryXjsNetEntity;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;

import java.util.List;

public class XjsVideoScrollAdapter extends BaseQuickAdapter<StoryXjsNetEntity,BaseViewHolder> {

    private Context context;

    public XjsVideoScrollAdapter(List<StoryXjsNetEntity> objects, Context context) {
        super(R.layout.item_video_compilations_list,objects);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryXjsNetEntity item) {
        helper.setText(R.id.tv_title,item.getTitle());
        // Source and creation time are joined by one space. For example, source "X" and time
        // "10:00" give "X 10:00".
        helper.setText(R.id.tv_time,item.getSource()+" "+item.getCreated_at());
        if(item.getPic4()!=null){
            // Appending "" turns the value into a String. The result is never null, so the null
            // check in showImage does not skip it.
            showImage(item.getPic4()+"", (ImageView) helper.getView(R.id.iv_hj));

        }else{
            // If pic3 is null as well, the concatenation produces the text "null", and that text
            // is passed to the loader.
            showImage(item.getPic3()+"", (ImageView) helper.getView(R.id.iv_hj));
        }
    }

    private void showImage(String photoUrl, ImageView iv_icon) {
        if (null != photoUrl) {
            ImageLoaderManager.loadImage(context, photoUrl, iv_icon,R.drawable.icon_default,R.drawable.icon_default);
        }
    }
}
