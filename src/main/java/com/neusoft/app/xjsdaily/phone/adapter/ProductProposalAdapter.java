/*
 * Lists suggestion entries as coloured tiles in a RecyclerView. Each tile shows an entry's title
 * and is drawn highlighted when its type is non-zero. Tapping a tile calls the subclass's click
 * with its position, and setData swaps in a new list and redraws.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.What;

import java.util.ArrayList;
import java.util.List;

public abstract class ProductProposalAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<What> xlist;


    public ProductProposalAdapter(Context context) {
        this.context = context;
        xlist = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_proposal, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.tv.setText(xlist.get(position).getTitle());
        // Any non-zero type gets a red tile with white text, and zero gets a light gray tile with
        // dark text. Both branches set both colours, so recycled tiles do not keep the previous
        // style.
        if (xlist.get(position).getType() != 0) {
            vh.cl.setBackgroundColor(Color.parseColor("#BF311F"));
            vh.tv.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            vh.cl.setBackgroundColor(Color.parseColor("#EEEEEE"));
            vh.tv.setTextColor(Color.parseColor("#333333"));
        }

        vh.cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(position);
            }
        });
    }

    /**
     * Stores the caller's list object itself and redraws all tiles, so restyling after a type
     * change needs another notify.
     */
    public void setData(List<What> xlist) {
        this.xlist = xlist;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return xlist.size();
    }


    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private ConstraintLayout cl;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = ((TextView) itemView.findViewById(R.id.textView26));
            cl = ((ConstraintLayout) itemView.findViewById(R.id.item_product_proposal_cl));
        }
    }

    public abstract void click(int position);
}
