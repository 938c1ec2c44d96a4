/*
 * A RelativeLayout that lays out three pluggable sections, left menu, title and right menu, each
 * supplied as a DBaseContainer. Setters only store the containers and the mode; nothing appears
 * until build, which clears the layout and asks each container for a fresh view. Side views are
 * pinned to the parent's edges and sized to their content, while the title spans the bar and is
 * narrowed by margins taken from the side containers' widths.
 */
package com.garrora.uicommon.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.garrora.uicommon.R;
import com.garrora.uicommon.navigation.base.DBaseContainer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 导航栏容器，由左菜单、标题、右菜单三个容器组成
 */

public class DNavigationBar extends RelativeLayout {

    private static final String TAG_LEFT_VIEW = "LeftViewTag";
    private static final String TAG_RIGHT_VIEW = "RightViewTag";
    private static final String TAG_TITLE_VIEW = "TitleViewTag";

    private DBaseContainer leftContainer;
    private DBaseContainer titleContainer;
    private DBaseContainer rightContainer;

    public static final int MODEL_CENTER_TITLE = 1; // 标题居中，需距离两侧容器预留距离
    public static final int MODEL_MATERIAL_TITLE = 1 << 1; // 紧凑模式，标题按两侧容器各自的宽度留出边距

    @Retention(RetentionPolicy.SOURCE)
    public @interface TitleMode {
    }

    /**
     * Any value other than MODEL_CENTER_TITLE takes the compact branch in addTitleView.
     */
    private int titleMode = MODEL_CENTER_TITLE;

    /**
     * Fallback margin, in pixels, for a side that has no container when the title margins are
     * computed.
     */
    private final int itemToBorderMargin;

    public DNavigationBar(Context context) {
        this(context, null);
    }

    public DNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemToBorderMargin = getResources().getDimensionPixelSize(R.dimen.menu_item_to_border_margin);
    }

    public void setLeftContainer(DBaseContainer container) {
        leftContainer = container;
    }

    public void setTitleContainer(DBaseContainer container) {
        titleContainer = container;
    }

    public void setRightContainer(DBaseContainer container) {
        rightContainer = container;
    }


    private void addLeftView() {
        if (leftContainer == null) {
            return;
        }
        // Replaces any view this bar tagged as the left view earlier, so a rebuild does not stack
        // duplicates.
        View lastView = findViewWithTag(TAG_LEFT_VIEW);
        if (lastView != null) {
            removeView(lastView);
        }
        View new_view = leftContainer.getView(getContext());
        if (new_view != null) {
            new_view.setTag(TAG_LEFT_VIEW);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(ALIGN_PARENT_LEFT);
            // Inserted at index 0, ahead of any title view in the child order.
            addView(new_view, 0, layoutParams);
        }
    }

    /**
     * 左右容器产生影响
     */
    private void addTitleView() {
        if (titleContainer == null) {
            return;
        }
        View lastView = findViewWithTag(TAG_TITLE_VIEW);
        if (lastView != null) {
            removeView(lastView);
        }
        View new_view = titleContainer.getView(getContext());
        if (new_view != null) {
            new_view.setTag(TAG_TITLE_VIEW);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Centre mode, worked: left width 108 and right width 60 give both margins 108; left
            // 108 with no right container gives 108 on both sides; with neither, both margins are
            // itemToBorderMargin.
            if (MODEL_CENTER_TITLE == titleMode) {
                if (leftContainer != null && rightContainer == null) {
                    layoutParams.leftMargin = layoutParams.rightMargin = leftContainer.getWidth();
                } else if (leftContainer == null && rightContainer != null) {
                    layoutParams.leftMargin = layoutParams.rightMargin = rightContainer.getWidth();
                } else {
                    int leftWidth = leftContainer == null ? itemToBorderMargin : leftContainer.getWidth();
                    int rightWidth = rightContainer == null ? itemToBorderMargin : rightContainer.getWidth();
                    layoutParams.leftMargin = layoutParams.rightMargin = Math.max(leftWidth, rightWidth);
                }
            } else {
                layoutParams.leftMargin = leftContainer == null ? itemToBorderMargin : leftContainer.getWidth();
                layoutParams.rightMargin = rightContainer == null ? itemToBorderMargin : rightContainer.getWidth();
            }
            addView(new_view, layoutParams);
        }
    }

    private void addRightView() {
        if (rightContainer == null) {
            return;
        }
        View lastView = findViewWithTag(TAG_RIGHT_VIEW);
        if (lastView != null) {
            removeView(lastView);
        }
        View new_view = rightContainer.getView(getContext());
        if (new_view != null) {
            new_view.setTag(TAG_RIGHT_VIEW);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            addView(new_view, 0, layoutParams);
        }
    }

    public void setTitleMode(@TitleMode int titleMode) {
        this.titleMode = titleMode;
    }

    /**
     * Title is added last on purpose: the side containers compute their widths in getView, which
     * addLeftView and addRightView call, and addTitleView reads those widths for its margins.
     */
    public void build() {
        removeAllViews();
        addLeftView();
        addRightView();
        addTitleView();
    }
}
