/*
 * Stand-in for the quick-adapter library's multi-type item contract (2.x API), written for this app:
 * an item reports its type, and BaseMultiItemQuickAdapter inflates the layout registered for it.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
