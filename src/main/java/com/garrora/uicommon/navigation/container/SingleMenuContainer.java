/*
 * A MenuContainer with exactly one menu item whose submenu is built through this class. The
 * constructor registers menuItem through addMenuItem and keeps the SubMenu it returns. As a
 * result, tapping the item opens that submenu, and every addSubMenuItem and listener call here
 * goes into it. The fluent setters return this so that the menu item and its entries can be
 * configured in one chain.
 */
package com.garrora.uicommon.navigation.container;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import com.garrora.uicommon.R;
import com.garrora.uicommon.navigation.base.MenuItem;
import com.garrora.uicommon.navigation.base.SubMenuItem;

/**
 * 包含单个MenuItem及其SubMenuItem
 */
public class SingleMenuContainer extends MenuContainer {

    private MenuItem menuItem;
    private SubMenu subMenu;

    public static SingleMenuContainer newInstance() {
        return new SingleMenuContainer();
    }

    private SingleMenuContainer() {
        menuItem = new MenuItem();
        menuItem.setResId(R.id.item_single_menu);
        // The default id is set first because addMenuItem stores the SubMenu under the item's id
        // at the moment of the call.
        subMenu = addMenuItem(menuItem);
    }

    public SingleMenuContainer menuId(@IdRes int id) {
        this.menuItem.setResId(id);
        return this;
    }

    public SingleMenuContainer menuIcon(int iconResId) {
        this.menuItem.setIconResId(iconResId);
        return this;
    }

    public SingleMenuContainer menuText(String text) {
        this.menuItem.setText(text);
        return this;
    }

    public SingleMenuContainer menuText(int textResId) {
        this.menuItem.setTextResId(textResId);
        return this;
    }

    public SingleMenuContainer menuTextColor(int textColor){
        this.menuItem.setTextColor(textColor);
        return this;
    }

    public SingleMenuContainer addSubMenuItem(SubMenuItem item) {
        subMenu.addSubMenuItem(item);
        return this;
    }

    /**
     * The backgroundIconId is stored as the entry's icon. The adapter hides the icon when this is
     * 0.
     */
    public SingleMenuContainer addSubMenuItem(@DrawableRes int backgroundIconId, String text) {

        SubMenuItem subMenuItem = new SubMenuItem();
        subMenuItem.setIconResId(backgroundIconId);
        subMenuItem.setText(text);
        subMenu.addSubMenuItem(subMenuItem);
        return this;
    }

    /**
     * The text resource is used only when the entry has no text string, because the adapter checks
     * the string first.
     */
    public SingleMenuContainer addSubMenuItem(int backgroundIconId, @StringRes int textStrRes) {

        SubMenuItem subMenuItem = new SubMenuItem();
        subMenuItem.setIconResId(backgroundIconId);
        subMenuItem.setTextResId(textStrRes);
        subMenu.addSubMenuItem(subMenuItem);
        return this;
    }

    /**
     * Without this listener, tapping a submenu entry dispatches nothing.
     */
    public SingleMenuContainer setOnSubMenuClickListener(OnSubMenuClickListener onSubMenuClickListener) {

        subMenu.setOnSubMenuClickListener(onSubMenuClickListener);
        return this;
    }
}
