/*
 * Binds one video news entry to a list row, showing its title, author name, relative publish time
 * and first thumbnail image. The constructor looks up the four views once, and setData refills
 * them each time the row is bound.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;

import org.kymjs.aframe.utils.StringUtils;

public class BJHVideoHolder extends BjhBaseHolder {
    private TextView tv_item_title;
    private TextView tv_unit;
    private TextView tv_time;
    private ImageView iv_item_image;

    public BJHVideoHolder(View itemView) {
        super(itemView);
        tv_item_title= (TextView) itemView.findViewById(R.id.tv_item_title);
        tv_unit= (TextView) itemView.findViewById(R.id.tv_unit);
        tv_time= (TextView) itemView.findViewById(R.id.tv_time);
        iv_item_image=itemView.findViewById(R.id.iv_item_image);

    }

    @Override
    public void setData(BJHNewsEntity entity, int position, Context aty) {
       tv_item_title.setText(entity.getTitle());
        // The author name appears only when map properties, the author and a non-empty name are
        // all present. Otherwise the view is set to GONE, so the row leaves no blank gap. Both
        // branches set visibility because a reused holder may still carry the previous row's
        // state.
        if (entity.getMapProperties() != null && entity.getMapProperties().getBjhUser() != null
                && !StringUtils.isEmpty(entity.getMapProperties().getBjhUser().getName())){
            tv_unit.setText(entity.getMapProperties().getBjhUser().getName());
            tv_unit.setVisibility(View.VISIBLE);
        }else {
            tv_unit.setVisibility(View.GONE);
        }
         tv_time.setText(DateUtil.getTimeFormatText(entity.getPublishTime()));
        // Glide loads the URL of the first thumbnail into the image view, tied to the given
        // context.
        Glide.with(aty).load(entity.getThumbnails().get(0).getThumbnailUrl()).into(iv_item_image);
    }
}
