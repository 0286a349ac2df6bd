/*
 * Binds search results to rows that show a title, a description, a photo and a follow-button
 * label. The photo loads through ImageLoaderManager, which gets the same default drawable in both
 * fallback arguments.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.dto.XjsSearchDto;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;

import java.util.List;

public class XjsRightAdapter extends BaseQuickAdapter<XjsSearchDto.DataBeanX.DataBean,BaseViewHolder> {

    private Context context;

    public XjsRightAdapter( List<XjsSearchDto.DataBeanX.DataBean> objects,Context context) {
        super(R.layout.item_right_xjs_layout,objects);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, XjsSearchDto.DataBeanX.DataBean item) {
        helper.setText(R.id.tv_title,item.getTitle());
        helper.setText(R.id.tv_name,item.getDescription());
        helper.setText(R.id.tv_title,item.getTitle());
        showCropImage(item.getPhoto(), (ImageView) helper.getView(R.id.iv_icon));
        // The label depends only on whether subscribed is zero. A value of 0 gives "关注", and any
        // other value, such as 1 or -1, gives "已关注".
        if(item.getSubscribed()==0){
            helper.setText(R.id.tv_btn,"关注");
        }else{
            helper.setText(R.id.tv_btn,"已关注");
        }

    }
    private void showCropImage( String photoUrl_crop,ImageView iv_icon) {
        // A null URL skips loading entirely, so the view is left as it was.
        if (null != photoUrl_crop) {
            ImageLoaderManager.loadImage(mContext, photoUrl_crop, iv_icon,R.drawable.default_pic_item_big,R.drawable.default_pic_item_big);
        }
    }
}
