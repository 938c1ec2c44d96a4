/*
 * A left-side navigation container with a back item and a secondary item. The private constructor
 * registers backItem as the first item and subItem as the second, each with a default id. The
 * fluent setters change those two MenuItem objects and return this for chaining. enabled and
 * visibility act on the back item's view, which is looked up by tag from the back item's id.
 */
package com.garrora.uicommon.navigation.container;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import com.garrora.uicommon.R;
import com.garrora.uicommon.navigation.base.LeftContainer;
import com.garrora.uicommon.navigation.base.MenuItem;

/**
 * 用于左侧返回
 */
public class BackContainer extends LeftContainer {

    private MenuItem backItem; // 返回
    private MenuItem subItem; // 辅助类

    public static BackContainer newInstance() {
        return new BackContainer();
    }

    /**
     * The constructor is private, so instances come only from newInstance().
     */
    private BackContainer() {
        backItem = new MenuItem();
        backItem.setResId(R.id.item_back);
        setFirstItem(backItem);

        subItem = new MenuItem();
        subItem.setResId(R.id.item_sub);
        setSecondItem(subItem);
    }

    public BackContainer id(@IdRes int id) {
        this.backItem.setResId(id);
        return this;
    }

    public BackContainer icon(int iconResId) {
        this.backItem.setIconResId(iconResId);
        return this;
    }

    public BackContainer text(String text) {
        this.backItem.setText(text);
        return this;
    }

    public BackContainer text(@StringRes int textStrRes) {
        this.backItem.setTextResId(textStrRes);
        return this;
    }

    public BackContainer textColor(int textColor){
        this.backItem.setTextColor(textColor);
        return this;
    }

    /**
     * Does nothing when no view is found for the back item's id.
     */
    public void enabled(boolean enabled) {
        View view = getView();
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
    }

    /**
     * Expects a View visibility constant such as View.GONE. Does nothing when no view is found.
     */
    public void visibility(int visibility) {
        View view = getView();
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    /**
     * Only the back item can be given a listener through this class; subItem has no listener
     * setter here.
     */
    public BackContainer setOnBackClickListener(MenuItem.OnItemClickListener listener) {
        this.setOnFirstItemClickListener(listener);
        return this;
    }

    /**
     * The view is found by tag using the back item's getId(), not by the Android view id.
     */
    public View getView() {
        return findViewByTag(this.backItem.getId());
    }

    public BackContainer subId(@IdRes int id) {
        this.subItem.setResId(id);
        return this;
    }

    public BackContainer subIcon(int iconResId) {
        this.subItem.setIconResId(iconResId);
        return this;
    }

    public BackContainer subText(String text) {
        this.subItem.setText(text);
        return this;
    }

    public BackContainer subText(@StringRes int textStrRes) {
        this.subItem.setTextResId(textStrRes);
        return this;
    }

    public BackContainer subTextColor(int textColor) {
        this.subItem.setTextColor(textColor);
        return this;
    }
}
