/*
 * Shows pages from a CommonViewPagerAdapter, with an optional auto-advancing timer and a row of
 * indicator dots. setPages must come first, because the timer task, setPoints and the page
 * listener all dereference the adapter. The adapter appends a copy of the first page, so the last
 * position shows the first item again. The listener maps that position to dot 0 and, once
 * scrolling settles, jumps back to position 0 without animation, which makes the carousel appear
 * to wrap forward. autoPlay and setIntervalTime only store values that the task posted by start
 * reads.
 */
package com.garrora.uicommon.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.garrora.uicommon.R

class CommonViewPager(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private var handler = WeakHandler()
    private val viewPager: ViewPager
    private val ll_point: LinearLayout
    private var task: Runnable
    private var interval: Long = 0 //图片轮转时间
    private var isAutoPlay: Boolean = false
    private var lastPosition = 0
    private var commonAdapter: CommonViewPagerAdapter<*>? = null

    init {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.common_view_pager, this, true)
        viewPager = view.findViewById(R.id.common_view_pager)
        ll_point = view.findViewById(R.id.ll_point)
        task = object : Runnable {
            override fun run() {
                // Advances one page and then reposts itself. With three items (count 4), the pages
                // run 0, 1, 2, 3, and the idle jump resets 3 to 0. Once isAutoPlay is false or
                // there is at most one page, the task stops reposting.
                if (isAutoPlay && commonAdapter!!.count > 1) {
                    viewPager.currentItem =
                        (viewPager.currentItem + 1) % commonAdapter!!.count
                    handler.postDelayed(task, interval)
                }
            }
        }
    }

    fun setViewPagerHeight(width: Int, height: Int) {
        //动态设置控件高度
        val layout = findViewById<RelativeLayout>(R.id.rl_common)
        val layoutParams = layout.layoutParams
        layoutParams.height = height
        layoutParams.width = width
        layout.layoutParams = layoutParams
    }

    /**
     * 设置是否自动轮播
     *
     * @param isAuto 是否自动
     */
    public fun autoPlay(isAuto: Boolean) {
        isAutoPlay = isAuto
    }

    /**
     * 设置轮播间隔时间
     *
     * @param timeMill 轮播间隔时间，单位毫秒
     */
    fun setIntervalTime(timeMill: Long) {
        interval = timeMill
    }

    fun start() {
        // Removing any pending task first keeps repeated start calls from running parallel chains.
        handler.removeCallbacks(task)
        viewPager.currentItem = 0
        lastPosition = 0
        handler.postDelayed(task, interval)
    }

    fun setPoints(context: Context, drawableId: Int, width: Int, height: Int, margin: Int) {
        ll_point.removeAllViews()
        viewPager.currentItem = 0
        // Subtracting one from count skips the appended copy, giving one dot per real item. Every
        // dot starts disabled except the first, so the drawable can use the enabled state to mark
        // the current page.
        for (i in 0 until commonAdapter!!.count - 1) {
            val view = View(context)
            view.setBackgroundResource(drawableId)
            val params = LinearLayout.LayoutParams(width, height)
            if (i != 0) {
                params.leftMargin = margin
            }
            view.isEnabled = false
            ll_point.addView(view, params)
        }
        val child = ll_point.getChildAt(0)
        child.isEnabled = true

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                var position = position
                if (position == commonAdapter!!.count - 1) {
                    position = 0
                }
                val lastChild = ll_point.getChildAt(lastPosition)
                lastChild.isEnabled = false

                val child = ll_point.getChildAt(position)
                child.isEnabled = true
                lastPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (viewPager.currentItem == commonAdapter!!.count - 1) {
                        viewPager.setCurrentItem(0, false)
                    }
                }
            }
        })
    }

    fun setPages(data: MutableList<ItemData>, creator: ViewPagerHolderCreator) {
        this.commonAdapter = CommonViewPagerAdapter(data, creator)
        viewPager.adapter = this.commonAdapter
        commonAdapter!!.notifyDataSetChanged()
    }
}
