/*
 * Adapts a list of ItemData to a ViewPager, inflating and binding each page through holders
 * supplied by the creator. Construction appends the list's first element to the caller's own list,
 * so [A,B,C] becomes [A,B,C,A] and count is 4. An empty or null list gives a count of 0. Each
 * page's root view serves as its key object, and destroyItem removes that view again.
 */
package com.garrora.uicommon.viewpager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class CommonViewPagerAdapter<T : ItemData>(
    private val pagerData: MutableList<T>?,
    private val vphCreator: ViewPagerHolderCreator
) : PagerAdapter() {

    init {
        if (null != pagerData && pagerData.size > 0) {
            pagerData.add(pagerData[0])
        }
    }

    override fun getCount(): Int {
        return pagerData?.size ?: 0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val viewId = pagerData!![position].obtainViewId()

        @Suppress("UNCHECKED_CAST")
        val holder = vphCreator.createViewHolder(viewId) as ViewPagerHolder<ItemData>
        val itemView = holder.createView(container.context, viewId)
        holder.onBind(itemView, container.context, pagerData[position], position)
        container.addView(itemView)
        return itemView
    }


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

}
