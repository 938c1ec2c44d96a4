/*
 * A ViewPager whose paging can be turned off. While isCanScrollable is false, intercept and touch
 * handling return false without calling ViewPager's own code, so swipes do not change pages.
 */
package com.garrora.talrolix.northstar.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class ExViewPager : ViewPager {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    private var isCanScrollable: Boolean = true

    fun setCanScrollable(scrollable: Boolean) {
        isCanScrollable = scrollable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = isCanScrollable && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent?): Boolean = isCanScrollable && super.onTouchEvent(ev)
}
