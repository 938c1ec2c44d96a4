/*
 * A right-side navigation container holding two items, each configured through its own fluent
 * setters with a suffix of 1 or 2. The private constructor gives both items default ids and
 * registers item2 before item1. The enabled and visibility methods look up each item's view by tag
 * from that item's getId(), and do nothing when no view is found. Click listeners are set directly
 * on each MenuItem.
 */
package com.garrora.uicommon.navigation.container;

import android.view.View;

import androidx.annotation.IdRes;

import com.garrora.uicommon.R;
import com.garrora.uicommon.navigation.base.MenuItem;
import com.garrora.uicommon.navigation.base.RightContainer;

/**
 * 包含两个item
 */
public class DoubleItemContainer extends RightContainer {

    private MenuItem item1;
    private MenuItem item2;

    public static DoubleItemContainer newInstance() {
        return new DoubleItemContainer();
    }

    private DoubleItemContainer() {
        item1 = new MenuItem();
        item2 = new MenuItem();
        item2.setResId(R.id.item_double_2);
        item1.setResId(R.id.item_double_1);
        // item2 is passed to addItem before item1, so the base class receives them in that order;
        // swapping these two lines changes the order it gets.
        addItem(item2);
        addItem(item1);
    }

    public DoubleItemContainer id1(@IdRes int id) {
        this.item1.setResId(id);
        return this;
    }

    public DoubleItemContainer icon1(int iconResId) {
        this.item1.setIconResId(iconResId);
        return this;
    }

    public DoubleItemContainer text1(String text) {
        this.item1.setText(text);
        return this;
    }

    public DoubleItemContainer text1(int textResId) {
        this.item1.setTextResId(textResId);
        return this;
    }

    public DoubleItemContainer textColor1(int textColor) {
        item1.setTextColor(textColor);
        return this;
    }

    /**
     * Does nothing when no view is found for item1.
     */
    public void enabled1(boolean enabled) {
        View view = getView1();
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
    }

    public void visibility1(int visibility) {
        View view = getView1();
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    /**
     * The listener is stored on item1 itself and replaces any listener set there before.
     */
    public DoubleItemContainer setOnItem1ClickListener(MenuItem.OnItemClickListener listener) {
        item1.setOnItemClickListener(listener);
        return this;
    }

    public View getView1() {
        return findViewByTag(this.item1.getId());
    }

    public DoubleItemContainer id2(@IdRes int id) {
        this.item2.setResId(id);
        return this;
    }

    public DoubleItemContainer icon2(int iconResId) {
        this.item2.setIconResId(iconResId);
        return this;
    }

    public DoubleItemContainer text2(String text) {
        this.item2.setText(text);
        return this;
    }

    public DoubleItemContainer text2(int textResId) {
        this.item2.setTextResId(textResId);
        return this;
    }

    public DoubleItemContainer textColor2(int textColor) {
        item2.setTextColor(textColor);
        return this;
    }

    /**
     * Does nothing when no view is found for item2.
     */
    public void enabled2(boolean enabled) {
        View view = getView2();
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
    }

    public void visibility2(int visibility) {
        View view = getView2();
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    /**
     * The listener is stored on item2 itself and replaces any listener set there before.
     */
    public DoubleItemContainer setOnItem2ClickListener(MenuItem.OnItemClickListener listener) {
        item2.setOnItemClickListener(listener);
        return this;
    }

    public View getView2() {
        return findViewByTag(this.item2.getId());
    }
}
