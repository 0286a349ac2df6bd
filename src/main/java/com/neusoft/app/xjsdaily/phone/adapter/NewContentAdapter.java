/*
 * Drives a multi-type RecyclerView list built on BaseMultiItemQuickAdapter. Each item's
 * getItemType selects both the layout registered in the constructor and the branch of convert that
 * fills it. Types 0 and 1 show a news or comment row with an image, text and a time that DateUtil
 * formats from the item's time string. Types 2 and 3 carry no content and only toggle a
 * container's visibility.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.ItemNewsEntity;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;

import java.util.List;

public class NewContentAdapter extends BaseMultiItemQuickAdapter<ItemNewsEntity, BaseViewHolder> {
    private Context context;
    /**
     * Each type number must match what ItemNewsEntity.getItemType returns, otherwise the base
     * adapter has no layout for it.
     */
    public NewContentAdapter(List<ItemNewsEntity> data,Context mcontext) {
        super(data);
        context=mcontext;
        addItemType(0, R.layout.item_news_no);
        addItemType(3, R.layout.item_related_news);
        addItemType(1, R.layout.item_news_right);
        addItemType(2, R.layout.item_hot_detail_null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemNewsEntity item) {
        long mDatetime;
        // A type outside 0–3 matches no case, so the inflated view is left unbound.
        switch (item.getItemType()) {
            case 0:
                // Type 0 reads only the no-class sub-entity and loads its icon with the round
                // placeholder for both the loading and error states.
                ItemNewsEntity.NoClassEntity mItemEntity=item.getNoClassEntity();
                ImageLoaderManager.loadImage(mContext,mItemEntity.getIcon(), (ImageView)helper.getView(R.id.news_image),
                       R.drawable.round_circle_default, R.drawable.round_circle_default);
                Log.e("okay","热评插入数据："+mItemEntity.getTitle());
                mDatetime = DateUtil.getDateTime(mItemEntity.getTime());

                helper.setText(R.id.tv_user_comment_time, DateUtil.getTimeFormatText(mDatetime));
                helper.setText(R.id.tv_username, mItemEntity.getName());
                helper.setText(R.id.tv_user_content, mItemEntity.getTitle());
                // top_line is set in both branches, so a recycled holder never keeps the previous
                // item's visibility.
                if (mItemEntity.isTop()){
                    helper.setVisible(R.id.top_line,true);
                }else {
                    helper.setVisible(R.id.top_line,false);
                }
                break;
            case 1:
                ItemNewsEntity.RightEntity mRightEntity=item.getRightEntity();
                mDatetime = DateUtil.getDateTime(mRightEntity.getTime());
                helper.setText(R.id.service_list_item_title, mRightEntity.getTitle());

                // The source is written into tv_time, and the formatted time goes into the
                // comment-count view.
                helper.setText(R.id.tv_time, mRightEntity.getSource());
                helper.setText(R.id.service_list_item_comment_count, DateUtil.getTimeFormatText(mDatetime));
                ImageLoaderManager.loadImage(mContext,mRightEntity.getImage(), (ImageView)helper.getView(R.id.news_image), R.drawable.icon_default, R.drawable.icon_default);

                if (mRightEntity.isTop()){
                    helper.setVisible(R.id.top_line,true);
                }else {
                    helper.setVisible(R.id.top_line,false);
                }
                break;
            case 2:
                // Type 2 uses its null entity's isTop only to show or hide item_hot_cl.
                if (item.getNullEntity().isTop()){
                    helper.setVisible(R.id.item_hot_cl,true);
                }else {
                    helper.setVisible(R.id.item_hot_cl,false);
                }
                break;
            case 3:
                // Type 3 likewise shows item_related_news_cl only when the related-news entity is
                // marked top.
                if (item.getRelated_news().isTop()){
                    helper.setVisible(R.id.item_related_news_cl,true);
                }else {
                    helper.setVisible(R.id.item_related_news_cl,false);
                }
                break;
        }
    }
}
