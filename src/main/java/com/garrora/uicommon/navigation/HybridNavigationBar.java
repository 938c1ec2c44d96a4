/*
 * A navigation bar pre-wired with a back button on the left, a title in the centre and a two-slot
 * menu on the right, with setters that forward to those containers. The constructor only installs
 * the containers; the parent's build still has to run to put their views on screen. Most setters
 * change the container's stored values and then call its updateView with this view's context; the
 * refresh-item methods drive slot 1 of the right container and the close-item methods slot 2.
 */
package com.garrora.uicommon.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.garrora.uicommon.navigation.base.MenuItem;
import com.garrora.uicommon.navigation.base.TitleContainer;
import com.garrora.uicommon.navigation.container.BackContainer;
import com.garrora.uicommon.navigation.container.DoubleItemContainer;

public class HybridNavigationBar extends DNavigationBar {

    private BackContainer backContainer;
    private TitleContainer titleContainer;
    private DoubleItemContainer itemContainer;

    public HybridNavigationBar(Context context) {
        this(context, null);
    }

    public HybridNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HybridNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContainer();
    }

    /**
     * The same container objects are kept in this class's fields, so later setters change what the
     * parent renders on its next build.
     */
    private void initContainer() {
        backContainer = BackContainer.newInstance();
        setLeftContainer(backContainer);
        titleContainer=TitleContainer.newInstance();
        setTitleContainer(titleContainer);
        itemContainer=DoubleItemContainer.newInstance();
        setRightContainer(itemContainer);
    }

    public void setBackIcon(@DrawableRes int icon){
        backContainer.icon(icon);
        backContainer.updateView(getContext());
    }

    public void setBackOnClickListener(MenuItem.OnItemClickListener listener){
        backContainer.setOnBackClickListener(listener);
    }

    /**
     * TitleContainer only refreshes text and colour once its TextView exists, so before build the
     * value is just stored and picked up by getView.
     */
    public void setTitle(String title){
        titleContainer.title(title);
        titleContainer.updateView(getContext());
    }

    public void setTitle(@StringRes int title){
        String titleText = getResources().getString(title);
        titleContainer.title(titleText);
        titleContainer.updateView(getContext());
    }

    public void setTitleColor(@ColorRes int color){
        // color is a resource id resolved here to an ARGB int, the form TitleContainer passes to
        // setTextColor.
        int textColor = getResources().getColor(color);
        titleContainer.titleColor(textColor);
        titleContainer.updateView(getContext());
    }

    public void setTitle(@StringRes int title,@ColorRes int color){
        String titleText = getResources().getString(title);
        int textColor = getResources().getColor(color);
        titleContainer.title(titleText).titleColor(textColor);
        titleContainer.updateView(getContext());
    }

    public void setRefreshItem(@StringRes int itemText,@ColorRes int itemColor,MenuItem.OnItemClickListener listener){
        int color = getResources().getColor(itemColor);
        itemContainer.text1(itemText).textColor1(color).setOnItem1ClickListener(listener);
        itemContainer.updateView(getContext());
    }

    public void setRefreshItem(@DrawableRes int icon,MenuItem.OnItemClickListener listener){
        itemContainer.icon1(icon).setOnItem1ClickListener(listener);
        itemContainer.updateView(getContext());
    }

    /**
     * Hides with GONE rather than INVISIBLE, so the slot gives up its space in layout; if the
     * container has no view for slot 1, nothing happens.
     */
    public void setRefreshItemVisible(boolean show){
        View view = itemContainer.getView1();
        if (view != null){
            view.setVisibility(show?VISIBLE:GONE);
        }
    }

    public void setCloseItem(@StringRes int itemText,@ColorRes int itemColor,MenuItem.OnItemClickListener listener){
        int color = getResources().getColor(itemColor);
        itemContainer.text2(itemText).textColor2(color).setOnItem2ClickListener(listener);
        itemContainer.updateView(getContext());
    }

    public void setCloseItem(@DrawableRes int icon,MenuItem.OnItemClickListener listener){
        itemContainer.icon2(icon).setOnItem2ClickListener(listener);
        itemContainer.updateView(getContext());
    }

    public void setCloseItemVisible(boolean show){
        View view = itemContainer.getView2();
        if (view != null){
            view.setVisibility(show?VISIBLE:GONE);
        }
    }

}
