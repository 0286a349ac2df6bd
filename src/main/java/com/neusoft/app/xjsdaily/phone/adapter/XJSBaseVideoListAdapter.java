/*
 * Base for full-screen video lists. It stores a context and an item list of any type and counts
 * the rows, while subclasses create and bind the holders.
 */
package com.neusoft.app.xjsdaily.phone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 小视频列表基础适配器（整屏播放）
 */
public abstract class XJSBaseVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    /**
     * Stays null with the one-argument constructor, and getItemCount then reports zero.
     */
    protected List<?> list;

    public XJSBaseVideoListAdapter(Context context) {
        this.context = context;
    }

    public XJSBaseVideoListAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * 视频条目：封面图和播放器容器
     */
    public abstract static class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }

        /**
         * Holders expose the cover image and the container that receives the player, so callers
         * can reach both without knowing the concrete holder.
         */
        public abstract ImageView getCoverView();

        public abstract ViewGroup getContainerView();
    }
}
