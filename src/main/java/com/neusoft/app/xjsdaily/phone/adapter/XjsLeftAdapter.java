/*
 * Binds region entries to rows of a left-hand list that show each region's name, and styles each
 * row by its selected flag.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.RegionEntity;

import java.util.List;

public class XjsLeftAdapter extends BaseQuickAdapter<RegionEntity,BaseViewHolder> {

    private Context context;

    public XjsLeftAdapter( List<RegionEntity> objects,Context context) {
        super(R.layout.item_left_xjs_layout,objects);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RegionEntity item) {
        helper.setText(R.id.city_name,item.getTypename());
        // Both branches set the marker visibility, the row background and the text colour. A
        // recycled row therefore never keeps the styling of the item it showed before. A selected
        // row shows the marker on white with the highlight text colour.
        if(item.isSelected()){
            helper.setVisible(R.id.view_left,true);
            helper.setBackgroundColor(R.id.rl_bg,context.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.city_name, context.getResources().getColor(R.color.menu_item_text_color_select));

        }else{
            helper.setVisible(R.id.view_left,false);
            helper.setBackgroundColor(R.id.rl_bg,context.getResources().getColor(R.color.black_f7));
            helper.setTextColor(R.id.city_name, context.getResources().getColor(R.color.black_4B));
        }

    }
}
