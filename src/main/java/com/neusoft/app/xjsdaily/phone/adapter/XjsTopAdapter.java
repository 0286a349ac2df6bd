/*
 * Binds region entries to a horizontal strip of name labels, and swaps each label's text colour
 * and border drawable by its selected flag.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.RegionEntity;

import java.util.List;

public class XjsTopAdapter extends BaseQuickAdapter<RegionEntity,BaseViewHolder> {

    private Context context;

    public XjsTopAdapter( List<RegionEntity> objects,Context context) {
        super(R.layout.item_top_xjs_layout,objects);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RegionEntity item) {

        helper.setText(R.id.city_name,item.getTypename());
        // A selected item gets the highlight colour and the textview_border drawable, while any
        // other item gets black_4B and textview_border_nomal. Setting both states in every call
        // keeps recycled views from carrying over an earlier selection.
        if(item.isSelected()){
            helper.setTextColor(R.id.city_name, context.getResources().getColor(R.color.menu_item_text_color_select));
            helper.setBackgroundRes(R.id.city_name,R.drawable.textview_border);
        }else{
            helper.setTextColor(R.id.city_name, context.getResources().getColor(R.color.black_4B));
            helper.setBackgroundRes(R.id.city_name,R.drawable.textview_border_nomal);
        }

    }

}
