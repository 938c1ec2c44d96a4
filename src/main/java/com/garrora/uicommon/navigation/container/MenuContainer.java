/*
 * A right-side navigation container in which tapping an item opens a dropdown submenu. addMenuItem
 * gives the item a click listener that looks up the item's SubMenu by id and shows it in a
 * ListPopupWindow anchored to the tapped view. Callers fill the returned SubMenu with entries and,
 * optionally, a click listener. One SubMenuAdapter, created in getView(Context), serves every
 * popup and has its data replaced on each show. That means getView must run before any item is
 * tapped.
 */
package com.garrora.uicommon.navigation.container;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.collection.ArrayMap;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garrora.uicommon.R;
import com.garrora.uicommon.navigation.base.MenuItem;
import com.garrora.uicommon.navigation.base.RightContainer;
import com.garrora.uicommon.navigation.base.SubMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含MenuItem及其SubMenu
 */
public class MenuContainer extends RightContainer {

    /**
     * Caps the popup height at four rows; further rows scroll.
     */
    private static final int MAX_SUBMENU_ITEM_SIZE = 4; // 最多显示子菜单数量，超出部分可滑动
    private SubMenuAdapter adapter;
    /**
     * Keyed by MenuItem.getId(), so adding a second item with the same id replaces the first
     * item's submenu.
     */
    private ArrayMap<String, SubMenu> subMenuList;

    public MenuContainer() {
        subMenuList = new ArrayMap<>();
    }

    @Override
    public View getView(Context context) {
        // Each call makes a fresh adapter over a new empty list, replacing the one used by later
        // popups.
        adapter = new SubMenuAdapter(context, new ArrayList<>());
        return super.getView(context);
    }

    /**
     * 添加MenuItem
     */
    public SubMenu addMenuItem(MenuItem item) {
        // Overwrites any listener the caller had set on the item. Setting a listener on the item
        // afterwards would stop it opening the submenu.
        item.setOnItemClickListener(showSubMenuListener); // 点击MenuItem显示SubMenu
        addItem(item);
        SubMenu subMenu = new SubMenu();
        subMenu.menuItem = item;
        // The lookup at click time also uses getId(), so the item's id must still match this key
        // when it is tapped.
        subMenuList.put(item.getId(), subMenu);
        return subMenu;
    }

    /**
     * 显示SubMenu
     */
    private void showSubMenu(View view, SubMenu subMenu) {
        // No SubMenu is registered under the tapped item's id, so nothing is shown.
        if (subMenu != null) {
            List<SubMenuItem> items = subMenu.subItems;
            // The shared adapter copies the entries into its own list, which is why each show must
            // set the data again.
            adapter.setData(items);

            Resources resources = view.getResources();
            int width = resources.getDimensionPixelSize(R.dimen.submenu_item_width);
            int itemHeight = resources.getDimensionPixelSize(R.dimen.submenu_item_height);
            int offsetY = resources.getDimensionPixelSize(R.dimen.submenu_vertical_offset);
            ListPopupWindow popupWindow = new ListPopupWindow(view.getContext());
            popupWindow.setModal(true);
            popupWindow.setVerticalOffset(offsetY);
            popupWindow.setWidth(width);
            // For example, 6 entries give a height of 4 × itemHeight, and an empty submenu gives a
            // height of 0.
            popupWindow.setHeight(itemHeight * Math.min(items.size(), MAX_SUBMENU_ITEM_SIZE));
            popupWindow.setAdapter(adapter);
            popupWindow.setAnchorView(view);
            // Without a submenu listener the rows can be tapped, but no click is dispatched or
            // tracked.
            if (subMenu.clickListener != null) {
                popupWindow.setOnItemClickListener(new OnSubMenuItemClickListener(subMenu));
            }
            popupWindow.show();
        }
    }

    private MenuItem.OnItemClickListener showSubMenuListener = new MenuItem.OnItemClickListener() {
        @Override
        public void onItemClick(View view, MenuItem item) {
            SubMenu subMenu = subMenuList.get(item.getId());
            showSubMenu(view, subMenu);
        }
    };


    /**
     * Holds its own SubMenu, so each popup reports clicks against the submenu it was opened for.
     */
    private class OnSubMenuItemClickListener implements AdapterView.OnItemClickListener {

        SubMenu subMenu;

        OnSubMenuItemClickListener(SubMenu subMenu) {
            this.subMenu = subMenu;
        }

        @SensorsDataInstrumented
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes subItems directly. This works because the adapter was filled
            // from this same list in the same order when the popup opened.
            List<SubMenuItem> items = subMenu.subItems;
            if (subMenu.clickListener != null) {
                subMenu.clickListener.onSubMenuClick(position, items.get(position));
            }
            // Reports the list click to the Sensors Data analytics SDK after the caller's listener
            // has run.
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    }

    public interface OnSubMenuClickListener {
        void onSubMenuClick(int position, SubMenuItem item);
    }

    /**
     * An inner, non-static class, so each SubMenu belongs to a MenuContainer instance and is
     * created only through addMenuItem.
     */
    public class SubMenu {
        MenuItem menuItem;
        /**
         * The entries appear in the popup in the order they were added.
         */
        List<SubMenuItem> subItems = new ArrayList<>();
        OnSubMenuClickListener clickListener;

        public void addSubMenuItem(SubMenuItem subItem) {
            subItems.add(subItem);
        }

        public void setOnSubMenuClickListener(OnSubMenuClickListener onSubMenuClickListener) {
            this.clickListener = onSubMenuClickListener;
        }
    }
}
