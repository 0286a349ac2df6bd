/*
 * Binds HotXjsEntity items to item_news_no rows through BaseQuickAdapter, which inflates and
 * recycles rows and calls convert for each one. Each row gets a round avatar, the user's name and
 * content, and a top_line marker shown only for items flagged as top.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.HotXjsEntity;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;

import java.util.List;

public class VideoContentAdapter extends BaseQuickAdapter<HotXjsEntity,BaseViewHolder> {
    private Context context;
    public VideoContentAdapter(List<HotXjsEntity> data, Context context) {
        super(R.layout.item_news_no, data);
        this.context= context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotXjsEntity item) {
        showCropImage(item.getUser_avatar(), (ImageView) helper.getView(R.id.news_image));
        helper.setText(R.id.tv_username,item.getUser_name());
        helper.setText(R.id.tv_user_content,item.getContent());

        // Both branches set visibility because a recycled row may still carry the previous item's
        // state.
        if (item.isTop()) {
            helper.setVisible(R.id.top_line, true);
        } else {
            helper.setVisible(R.id.top_line, false);
        }
    }


    private void showCropImage(String url, ImageView mImageView){
        // A null avatar URL starts no load.
        if(url!=null){
            ImageLoaderManager.loadCircleImage(context, url, mImageView, R.drawable.default_circle_icon,R.drawable.default_circle_icon);
        }
    }
}
