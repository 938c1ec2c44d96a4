/*
 * Adds what a navigation bar needs to build and react to one entry: a view id, a text color, a
 * string id and a click callback. The callback receives the clicked view and this item.
 */
package com.garrora.uicommon.navigation.base;

import android.view.View;

/**
 * 导航栏菜单项。resId 为生成 View 的 id，id 为容器分配的 View tag
 */
public class MenuItem extends BaseItem {

    private int resId;
    private int textColor;
    private String id;
    private OnItemClickListener onItemClickListener;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Passing the item back lets one listener serve several entries and tell them apart.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, MenuItem item);
    }
}
