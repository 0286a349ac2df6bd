// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library) MultiItemEntity, written from this app's callers.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
