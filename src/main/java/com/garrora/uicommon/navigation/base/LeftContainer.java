/*
 * Builds the left section of the navigation bar from its MenuItems, laid out in a horizontal
 * LinearLayout. setFirstItem and setSecondItem store items with fixed ids that become view tags;
 * getView creates a fresh layout and views, sums the item widths and enlarges the first item's
 * touch area; updateView later finds views by those tags to refresh them and recount the width.
 * getWidth combines that sum with the margins, and a custom view, when set, is returned by getView
 * instead.
 */
package com.garrora.uicommon.navigation.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;

import com.garrora.uicommon.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 左边只有两个位置
 */
public class LeftContainer implements DBaseContainer {

/**
 * 左边容器
 */

    private static final int MAX_ITEM_SIZE = 2;// 最多展示item的数量
    /**
     * Created anew on every getView. Before that, or with a custom view, it stays null.
     */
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
     * 每个item距离左边间距
     */
    private int itemToBorderMargin;

    /**
     * Sum of the built item views' widths in pixels, reset and recounted by getView and
     * updateView; margins are added only in getWidth.
     */
    private int width;

    /**
     * MAX_ITEM_SIZE here is only the starting capacity.
     */
    private List<MenuItem> items = new ArrayList<>(MAX_ITEM_SIZE);


    @Override
    public View getView(Context context) {
        if (customView!=null){
            return customView;
        }
        Resources resources = context.getResources();
        itemHeight = resources.getDimensionPixelSize(R.dimen.menu_item_height);
        itemToItemMargin = resources.getDimensionPixelSize(R.dimen.menu_item_to_item_margin);
        itemToBorderMargin = resources.getDimensionPixelSize(R.dimen.menu_item_to_border_margin);
        int touchSize = resources.getDimensionPixelSize(R.dimen.menu_item_touch_delegate);
        containerView = new LinearLayout(context);
        containerView.setOrientation(LinearLayout.HORIZONTAL);
        width = 0;
        // i counts only items that produced a view, so a skipped item does not shift the layout
        // positions of the rest.
        int i = 0;
        for (MenuItem item : items) {
            View viewItemHolder = Utils.createViewByItem(context, item);
            if (viewItemHolder == null) {
                continue;
            }
            addView(viewItemHolder, item, i);
            // Worked: with item margin 8 and border margin 12 the hit rectangle grows 8 + 24 = 32
            // px to the right and touchSize px downward; a view holds only one TouchDelegate, so
            // only the first item gets one.
            if (i == 0) {//扩大第一个item的点击区域
                Rect rect = new Rect();
                viewItemHolder.getHitRect(rect);
                rect.right += itemToItemMargin + itemToBorderMargin * 2;
                rect.bottom += touchSize;
                TouchDelegate touchDelegate = new TouchDelegate(rect, viewItemHolder);
                containerView.setTouchDelegate(touchDelegate);
            }
            width += Utils.getViewWidth(viewItemHolder);
            i++;
        }
        return containerView;
    }

    @Override
    public void updateView(Context context) {
        if (containerView==null){
            return;
        }
        width = 0;
        for (int i = 0, size = items.size(); i < size; i++) {
            MenuItem item = items.get(i);
            String itemId = item.getId();
            // Views are matched by the id tag set in addView; an item with no view yet is created
            // and appended.
            View findViewHolder = containerView.findViewWithTag(itemId);
            if (findViewHolder == null) {
                findViewHolder = Utils.createViewByItem(context, item);
                addView(findViewHolder, item, i);
            }
            width += Utils.getViewWidth(findViewHolder);
            // The click listener is rebuilt so it wraps the current MenuItem at this index.
            findViewHolder.setOnClickListener(new OnMenuItemClickListener(item));
            Utils.updateViewByItem(findViewHolder,item);
        }
    }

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
        // At most two item margins are counted, plus one border margin. Example: items 40 and 40,
        // margin 8, border 12 gives 80 + 16 + 12 = 108.
        // A custom view leaves containerView null, so no item margin is counted.
        int allItemMargin = containerView == null ? 0 : Math.min(containerView.getChildCount(), MAX_ITEM_SIZE) * itemToItemMargin;
        return width + allItemMargin + itemToBorderMargin;
    }

    /**
     * Inserts at the front and tags the item left_container_0; a null item is still inserted.
     */
    public void setFirstItem(MenuItem item) {
        if (item != null) {
            item.setId(getItemId(0));
        }
        items.add(0, item);
    }

    public void setOnFirstItemClickListener(MenuItem.OnItemClickListener listener) {
        // Reads index 0 directly, so at least one item must have been set first.
        MenuItem firstItem = items.get(0);
        if (firstItem != null) {
            firstItem.setOnItemClickListener(listener);
        }
    }

    /**
     * Inserts at index 1, which needs one item already in the list, so setFirstItem must come
     * first.
     */
    public void setSecondItem(MenuItem item) {
        if (item != null) {
            item.setId(getItemId(1));
        }
        items.add(1, item);
    }

    public void setOnSecondItemClickListener(MenuItem.OnItemClickListener listener) {
        MenuItem secondItem = items.get(1);
        if (secondItem != null) {
            secondItem.setOnItemClickListener(listener);
        }
    }

    /**
     * 根据item数量与位置计算外边距
     */
    private LinearLayout.LayoutParams itemLayoutParams(int position) {
        // Worked, item margin 8 and border 12: with one item it gets 12 left and 8 right; with
        // two, the first gets 12 and 0, the second 8 and 8.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
        layoutParams.gravity = Gravity.CENTER;
        if (items.size() < MAX_ITEM_SIZE) {
            layoutParams.leftMargin = itemToBorderMargin;
            layoutParams.rightMargin = itemToItemMargin;
        } else {
            layoutParams.leftMargin = position == 0 ? itemToBorderMargin : itemToItemMargin;
            layoutParams.rightMargin = position == items.size() - 1 ? itemToItemMargin : 0;
        }
        return layoutParams;
    }

    /**
     * Locale is fixed so the digit in the id, and thus the tag, formats the same everywhere.
     */
    private String getItemId(int index) {
        return String.format(Locale.CHINA,"left_container_%d",index);
    }

    protected View findViewByTag(String tag) {
        if (containerView==null){
            return null;
        }
        return containerView.findViewWithTag(tag);
    }

    public View findViewById(@IdRes int id) {
        if (containerView==null){
            return null;
        }
        return containerView.findViewById(id);
    }
}
