/*
 * Supplies a title bar's left container whose single back item is created on construction and
 * registered with the base container as its first item. Instances come only from newInstance;
 * icon, text, textColor and setOnBackClickListener each update that item and return the same
 * container, so calls can be chained.
 */
package com.garrora.talrolix.northstar.widget.titlebar

import androidx.annotation.ColorRes
import com.garrora.uicommon.navigation.base.LeftContainer
import com.garrora.uicommon.navigation.base.MenuItem

class NorthStarLeftContainer private constructor() : LeftContainer() {
    var backItem: MenuItem

    init {
        backItem = MenuItem()
        setFirstItem(backItem)
    }

    fun icon(iconResId: Int): NorthStarLeftContainer {
        backItem.setIconResId(iconResId)
        return this
    }

    fun text(text: String): NorthStarLeftContainer {
        backItem.setText(text)
        return this
    }

    fun textColor(@ColorRes textColor: Int): NorthStarLeftContainer {
        backItem.setTextColor(textColor)
        return this
    }

    fun setOnBackClickListener(listener: MenuItem.OnItemClickListener): NorthStarLeftContainer {
        setOnFirstItemClickListener(listener)
        return this
    }

    companion object {
        fun newInstance(): NorthStarLeftContainer {
            return NorthStarLeftContainer()
        }
    }
}
