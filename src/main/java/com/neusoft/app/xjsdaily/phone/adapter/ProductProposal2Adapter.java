/*
 * Drives a picker strip of at most three cells: the chosen images, followed by one add cell while
 * fewer than three are chosen. getItemCount and onBindViewHolder share this layout rule through
 * xlist.size(). Each image cell also shows a removal icon. Subclasses implement click for taps on
 * the picture or add cell, and click1 for taps on the removal icon, both with the cell position.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.widget.RCImageView;

import java.util.ArrayList;
import java.util.List;

import takephoto.model.TImage;

public abstract class ProductProposal2Adapter extends RecyclerView.Adapter {

    private Context context;
    private List<TImage> xlist;

    public ProductProposal2Adapter(Context context) {
        this.context = context;
        xlist = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_rv2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        // The removal icon is hidden first and shown again only for image cells, so a recycled add
        // cell never keeps it.
        vh.item_error.setVisibility(View.GONE);
        ImageLoaderManager.loadImage(context, R.mipmap.error, vh.item_error);
        int size = xlist.size();
        // Cell roles depend on the image count. With 1 image, position 0 is the image and position
        // 1 the add cell. With 2, positions 0 and 1 are images and position 2 is the add cell.
        // With 3, all cells are images.
        switch (size) {
            case 0:
                ImageLoaderManager.loadImage(context, R.mipmap.add, vh.img);
                break;
            case 1:
                if (position == 0) {
                    // The stored path has "/updata_apk" removed before loading, as in the other
                    // image cases.
                    ImageLoaderManager.loadImage(context, xlist.get(position).getOriginalPath().replace("/updata_apk", ""), vh.img);
                    vh.item_error.setVisibility(View.VISIBLE);
                } else {
                    ImageLoaderManager.loadImage(context, R.mipmap.add, vh.img);
                }
                break;
            case 2:
                if (position == 2) {
                    ImageLoaderManager.loadImage(context, R.mipmap.add, vh.img);
                } else {
                    ImageLoaderManager.loadImage(context, xlist.get(position).getOriginalPath().replace("/updata_apk", ""), vh.img);
                    vh.item_error.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                ImageLoaderManager.loadImage(context, xlist.get(position).getOriginalPath().replace("/updata_apk", ""), vh.img);
                vh.item_error.setVisibility(View.VISIBLE);
                break;
        }
        // click fires for image cells and the add cell alike, with no flag saying which kind was
        // tapped.
        vh.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(position);
            }
        });

        vh.item_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click1(position);
            }
        });
    }

    /**
     * Replaces the list with the caller's own object and redraws every cell.
     */
    public void setData(List<TImage> xlist) {
        this.xlist = xlist;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One more cell than there are images, capped at three: 0 gives 1, 1 gives 2, 2 gives 3,
        // and 3 or more gives 3.
        if (xlist.size() == 0)
            return 1;
        else if (xlist.size() == 1)
            return 2;
        else if (xlist.size() == 2)
            return 3;
        return 3;
    }


    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private RCImageView item_error;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.imageView18);
            item_error = itemView.findViewById(R.id.item_error);
        }
    }

    public abstract void click(int position);

    public abstract void click1(int position);
}
