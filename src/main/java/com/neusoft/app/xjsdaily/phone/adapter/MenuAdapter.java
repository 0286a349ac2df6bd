/*
 * Binds service entries into cells through BaseQuickAdapter's convert callback. Each cell gets the
 * entry's name, shown bold when isBold is "1", and an icon taken either from a local drawable
 * resource or from a remote icon URL that falls back to a default icon.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.ServiceTabEntity;
import com.neusoft.app.xjsdaily.phone.utils.GlideLoader;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<ServiceTabEntity.DataBean.ServicesBean, BaseViewHolder> {
    Context mContext;
    GlideLoader glideLoader = new GlideLoader();
    public MenuAdapter(List<ServiceTabEntity.DataBean.ServicesBean> data, Context context) {
        super(R.layout.layout_service_cell, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceTabEntity.DataBean.ServicesBean servicesBean) {
        baseViewHolder.setText(R.id.tv_name, servicesBean.getName());
        TextView tvName = (TextView) baseViewHolder.getView(R.id.tv_name);
        // Both branches set the typeface because cells are reused, so a normal entry must undo
        // bold left by a previous one. Putting the constant first also keeps a null flag from
        // throwing.
        if ("1".equals(servicesBean.getIsBold())){
            tvName.setTypeface(null, Typeface.BOLD);
        } else {
            tvName.setTypeface(null, Typeface.NORMAL);
        }


        // A non-zero local resource id takes precedence, and 0 means no local icon, so the remote
        // URL is used instead.
        if (servicesBean.getLocalResoureId() != 0) {
            glideLoader.loadImage((ImageView) baseViewHolder.getView(R.id.iv_icon), servicesBean.getLocalResoureId());
        } else {
            glideLoader.loadCenterImage((ImageView) baseViewHolder.getView(R.id.iv_icon), servicesBean.getIcon(), R.drawable.icon_default);
        }
    }
}
