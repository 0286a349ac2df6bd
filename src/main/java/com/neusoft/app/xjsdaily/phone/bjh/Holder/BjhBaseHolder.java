/*
 * Abstract RecyclerView holder that the feed rows extend: subclasses find their views in the
 * constructor and fill them in setData from the entity, position and context.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;

public abstract class BjhBaseHolder extends RecyclerView.ViewHolder {
    public BjhBaseHolder(View itemView) {
        super(itemView);
    }

    public abstract void setData(BJHNewsEntity entity, int position, Context aty);
}
