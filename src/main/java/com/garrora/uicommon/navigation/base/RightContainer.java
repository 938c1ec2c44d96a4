/*
 * Builds the right section of the navigation bar in a horizontal LinearLayout, showing at most the
 * two most recently added MenuItems. addItem tags each item with an id from its position in the
 * list; getView walks the list from the end, creating and tagging a view for each shown item and
 * summing their widths, and updateView finds those views again by tag to refresh them. getWidth
 * adds the margins to that sum, and a set custom view is returned by getView in place of all of
 * this.
 */
package com.garrora.uicommon.navigation.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;

import com.garrora.uicommon.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 右边最多展示两个item
 */
public class RightContainer implements DBaseContainer {

    /**
     * 右边容器
     */

    private static final int MAX_ITEM_SIZE = 2;// 最多展示item的数量
    private LinearLayout containerView;// 容器

    /**
     * 可设置自定义的view
     */
    private View customView;

    /**
     * 每个item的高度
     */
    private int itemHeight;
    /**
     * 每个item的间距
     */
    private int itemToItemMargin;
    /**
     * 每个item距离右边间距
     */
    private int itemToBorderMargin;

    /**
     * Sum of the shown item views' widths in pixels; getWidth adds the margins.
     */
    private int width;

    private List<MenuItem> items = new ArrayList<>();


    @Override
    public View getView(Context context) {
        if (customView != null) {
            return customView;
        }
        Resources resources = context.getResources();
        itemHeight = resources.getDimensionPixelSize(R.dimen.menu_item_height);
        itemToItemMargin = resources.getDimensionPixelSize(R.dimen.menu_item_to_item_margin);
        itemToBorderMargin = resources.getDimensionPixelSize(R.dimen.menu_item_to_border_margin);
        containerView = new LinearLayout(context);
        containerView.setOrientation(LinearLayout.HORIZONTAL);
        width = 0;
        // Worked: with items A, B, C added in that order, C goes in first at index 0 so it sits
        // left of B, and A is not shown.
        for (int i = items.size() - 1, index = 0; i >= 0 && index < MAX_ITEM_SIZE; i--, index++) {
            MenuItem item = items.get(i);
            View viewItemHolder = Utils.createViewByItem(context, item);
            addView(viewItemHolder, item, index);
            width += Utils.getViewWidth(viewItemHolder);
        }
        return containerView;
    }

    @Override
    public void updateView(Context context) {
        if (containerView == null) {
            return;
        }
        width = 0;
        int index = 0;
        // Runs from the last added item backwards, at most two, as getView does. Views are matched
        // by id tag, and missing ones are appended.
        for (int i = items.size() - 1; i >= 0 && index < MAX_ITEM_SIZE; i--, index++) {
            MenuItem item = items.get(i);
            String itemId = item.getId();
            View findViewHolder = containerView.findViewWithTag(itemId);
            if (findViewHolder == null) {
                findViewHolder = Utils.createViewByItem(context, item);
                addView(findViewHolder, item, index);
            }
            // Every matched view is counted, not only newly created ones.
            width += Utils.getViewWidth(findViewHolder);
            Utils.updateViewByItem(findViewHolder, item);
        }
    }

    /**
     * The tag is what updateView later uses to find this view again; the listener wraps the item
     * so its click listener is read at click time.
     */
    private void addView(View viewItemHolder, MenuItem item, int index) {
        if (viewItemHolder == null || item == null) {
            return;
        }
        viewItemHolder.setTag(item.getId());
        viewItemHolder.setOnClickListener(new OnMenuItemClickListener(item));
        containerView.addView(viewItemHolder, itemLayoutParams(index));
    }

    @Override
    public void setCustomView(View view) {
        this.customView = view;
    }

    @Override
    public List<MenuItem> getItems() {
        return items;
    }

    @Override
    public int getWidth() {
        // The result is item widths plus up to two item margins plus one border margin. A custom
        // view leaves containerView null, so no item margin is counted.
        final int allItemMargin = containerView == null ? 0 : Math.min(containerView.getChildCount(), MAX_ITEM_SIZE) * itemToItemMargin;
        return width + allItemMargin + itemToBorderMargin;
    }

    /**
     * Ids follow insertion order, right_container_0, _1 and so on; a null item is still added but
     * gets no id.
     */
    public void addItem(MenuItem item) {
        if (item != null) {
            item.setId(getItemId(items.size()));
        }
        items.add(item);
    }

    /**
     * 根据item数量与位置计算外边距
     */
    private LinearLayout.LayoutParams itemLayoutParams(int position) {
        // Worked, item margin 8 and border 12: a lone item gets 8 left and 12 right; with two or
        // more items the first placed gets 8 on both sides and the second 0 left and 12 right, so
        // the border margin ends up on the rightmost view.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
        layoutParams.gravity = Gravity.CENTER;
        if (items.size() < MAX_ITEM_SIZE) {
            //item数量为1
            layoutParams.rightMargin = itemToBorderMargin;
            layoutParams.leftMargin = itemToItemMargin;
        } else {
            //item数量为2及以上
            layoutParams.rightMargin = position == 0 ? itemToItemMargin : itemToBorderMargin;
            layoutParams.leftMargin = position == 0 ? itemToItemMargin : 0;
        }
        return layoutParams;
    }

    /**
     * Fixed locale keeps the formatted index, and thus the tag, the same on every device.
     */
    private String getItemId(int index) {
        return String.format(Locale.CHINA, "right_container_%d", index);
    }

    protected View findViewByTag(String tag) {
        if (containerView == null) {
            return null;
        }
        return containerView.findViewWithTag(tag);
    }

    public View findViewById(@IdRes int id) {
        if (containerView == null) {
            return null;
        }
        return containerView.findViewById(id);
    }
}
