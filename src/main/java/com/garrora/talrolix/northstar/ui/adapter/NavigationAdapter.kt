package com.garrora.talrolix.northstar.ui.adapter

import android.util.SparseArray

import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.ashokvarma.bottomnavigation.ShapeBadgeItem
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.ui.activity.MainActivity

class NavigationAdapter(private val activity: MainActivity, private val bottomNavigationBar: BottomNavigationBar) {
    //存放红点的集合
    private val dotSparseArray = SparseArray<ShapeBadgeItem>()
    fun setUp(items: List<TabItem>) {
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED).setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
        bottomNavigationBar.setActiveColor(R.color.color_ff6c15)
        bottomNavigationBar.setInActiveColor(R.color.color_999999)
        for (item in items) {
            val bottomNavigationItem = BottomNavigationItem(item.selectIcon, item.title)
            bottomNavigationItem.setInactiveIconResource(item.icon)
            if (item.isHasDot) {
                //需要角标
                //角标
                val shapeBadgeItem = ShapeBadgeItem()
                shapeBadgeItem.setShape(ShapeBadgeItem.SHAPE_OVAL).setSizeInDp(activity, 6, 6)
                    .setEdgeMarginInDp(activity, 6)
                bottomNavigationItem.setBadgeItem(shapeBadgeItem)
                // Badges are keyed by title resource id, so a repeated title keeps only the last
                // badge.
                dotSparseArray.put(item.title, shapeBadgeItem)
            }
            bottomNavigationBar.addItem(bottomNavigationItem)
        }
        bottomNavigationBar.initialise()
        // hide(false) hides the 6 dp dot without animation, so every dot starts hidden. It runs once the
        // badges are bound: initialise() hides a hidden badge again with an animation, whose end would
        // also hide a dot shown in the meantime.
        for (i in 0 until dotSparseArray.size()) {
            dotSparseArray.valueAt(i).hide(false)
        }
    }

    /**
     * Only titles of tabs with isHasDot are keys. Any other key finds null, and the cast throws.
     */
    fun getBadge(key: Int): ShapeBadgeItem {
        return dotSparseArray[key] as ShapeBadgeItem
    }

}
