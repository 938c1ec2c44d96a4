/*
 * Returns the holder for a page's layout id, and the adapter casts it to a holder of ItemData.
 */
package com.garrora.uicommon.viewpager

interface ViewPagerHolderCreator {
    fun createViewHolder(viewId: Int): ViewPagerHolder<*>
}
