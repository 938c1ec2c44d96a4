/*
 * A right-side navigation container holding a single item. The private constructor gives the item
 * a default id and registers it. The fluent setters change that item's id, icon, text, color and
 * click listener. enabled and visibility find the item's view by tag from its getId() and do
 * nothing when it is not found.
 */
package com.garrora.uicommon.navigation.container;

import android.view.View;

import androidx.annotation.IdRes;

import com.garrora.uicommon.R;
import com.garrora.uicommon.navigation.base.MenuItem;
import com.garrora.uicommon.navigation.base.RightContainer;

/**
 * 仅包含一个item
 */
public class SingleItemContainer extends RightContainer {

    private MenuItem item;

    public static SingleItemContainer newInstance() {
        return new SingleItemContainer();
    }

    /**
     * The constructor is private, so instances come only from newInstance().
     */
    private SingleItemContainer() {
        item = new MenuItem();
        item.setResId(R.id.item_single);
        addItem(item);
    }


    public SingleItemContainer id(@IdRes int id) {
        this.item.setResId(id);
        return this;
    }

    public SingleItemContainer icon(int iconResId) {
        this.item.setIconResId(iconResId);
        return this;
    }

    public SingleItemContainer text(String text) {
        this.item.setText(text);
        return this;
    }

    public SingleItemContainer text(int textResId) {
        this.item.setTextResId(textResId);
        return this;
    }

    public SingleItemContainer textColor(int textColor){
        this.item.setTextColor(textColor);
        return this;
    }

    /**
     * Does nothing when no view is found for the item.
     */
    public void enabled(boolean enabled) {
        View view = getView();
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
    }

    public void visibility(int visibility) {
        View view = getView();
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    /**
     * Stores the listener on the MenuItem itself, replacing any earlier one.
     */
    public SingleItemContainer setOnClickListener(MenuItem.OnItemClickListener listener) {
        item.setOnItemClickListener(listener);
        return this;
    }

    public View getView() {
        return findViewByTag(this.item.getId());
    }
}
