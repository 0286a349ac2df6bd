/*
 * Binds each question of a group detail to one list row. The nickname, creation time, title and
 * content are copied into four text views of the row layout, which BaseQuickAdapter inflates and
 * recycles.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.GroupsDetailEntity;

import java.util.List;

/**
 * 群组详情：网友提问列表
 */
public class GroupsDetailAdapter extends BaseQuickAdapter<GroupsDetailEntity.DataObjectBean.TopicQuestionBean.DataBean, BaseViewHolder> {

    private Context context;

    public GroupsDetailAdapter(Context context, List<GroupsDetailEntity.DataObjectBean.TopicQuestionBean.DataBean> objects) {
        super(R.layout.item_groups_detail, objects);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupsDetailEntity.DataObjectBean.TopicQuestionBean.DataBean item) {
        helper.setText(R.id.tv_name, item.getNickName());
        helper.setText(R.id.tv_time, item.getCreated_at());
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());
    }

}
