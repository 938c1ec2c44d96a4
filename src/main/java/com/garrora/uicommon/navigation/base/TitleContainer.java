/*
 * Holds the title's text and style and turns them into a single-line TextView that ends with an
 * ellipsis when too long. The chained setters only store values; getView applies all of them to a
 * new TextView, while updateView reapplies just the text and colour, so size, gravity and bold
 * changes show only on the next getView.
 */
package com.garrora.uicommon.navigation.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class TitleContainer implements DBaseContainer {

    /**
     * 标题容器
     * 标题居中处理，需要依据左右侧按钮的最大值占比
     */

    private TextView titleView;
    private String title;
    /**
     * Passed to TextView.setTextSize(float), which reads it as scaled pixels.
     */
    private int titleSize = 18;
    private int gravity = Gravity.CENTER;
    private int titleColor = Color.BLACK;
    private boolean titleBold;

    /**
     * 可设置自定义的view
     */
    private View customView;

    /**
     * Set only in getView; updateView leaves it unchanged.
     */
    private int width;

    public static TitleContainer newInstance() {
        return new TitleContainer();
    }

    /**
     * Private, so instances come from newInstance.
     */
    private TitleContainer() {
    }

    public TitleContainer title(String title) {
        this.title = title;
        return this;
    }

    public TitleContainer titleSize(int titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public TitleContainer titleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public TitleContainer titleBold(boolean titleBold) {
        this.titleBold = titleBold;
        return this;
    }

    public TitleContainer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    @Override
    public View getView(Context context) {
        if (customView != null) {
            return customView;
        }
        titleView = new TextView(context);
        titleView.setGravity(gravity);
        titleView.setTextSize(titleSize);
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Bold is faked on the paint rather than by a typeface change.
        titleView.getPaint().setFakeBoldText(titleBold);
        width = Utils.getViewWidth(titleView);
        return titleView;
    }

    @Override
    public void updateView(Context context) {
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        titleView.setTextColor(titleColor);
    }

    @Override
    public void setCustomView(View view) {
        this.customView = view;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public List<MenuItem> getItems() {
        // No menu items here, so callers get null rather than a list.
        return null;
    }

}
