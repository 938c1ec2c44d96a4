/*
 * A button the user drags around inside its parent; it stays within the parent's bounds and, on
 * release, glides to the left or right edge. A short tap with little movement calls the registered
 * callback instead. Touch events run DOWN, then MOVE, then UP or CANCEL. DOWN records the raw
 * start point, the time and the parent's size. MOVE shifts x and y by the raw finger delta,
 * clamped to that size. UP tests the click thresholds, and then handleUp animates the edge snap.
 * The parent must be a ViewGroup, and the callback only fires once it has been set.
 */
package com.garrora.talrolix.northstar.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatButton
import kotlin.math.abs

/**
 * The context!! cast means a null context throws while the button is being built.
 */
class DragFloatButton(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) :
    AppCompatButton(context!!, attributeSet, defStyleAttr) {
    constructor(context: Context?) : this(context, null, 0)
    constructor(context: Context?, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    interface OnClickCallBack {
        /**
         * 请 调用onClick 方法
         */
        fun onClick()
    }

    /**
     * The longest time in milliseconds between down and up that still counts as a click.
     */
    private val DEALAY_TIME = 1000L // 延时
    /**
     * The largest raw travel in pixels, on each axis, from the down point that still counts as a
     * click.
     */
    private val CLICK_DISTANCE = 10f // 滑动误差范围
    private var downX = 0f // down坐标x
    private var downY = 0f // down坐标y
    /**
     * These sizes are refreshed on every ACTION_DOWN and stay zero until the first one, which
     * keeps isDrag false on MOVE.
     */
    private var parentHeight = 0 // 父布局高度
    private var parentWidth = 0 // 父布局宽度
    private var lastX = 0f // 上一次x
    private var lastY = 0f // 上一次y
    private var downTime: Long = 0 // down时间
    private var isDrag = false // true 表示拖动, false表示点击

    /**
     * onTouchEvent checks isInitialized before calling this, so a tap with no callback set does
     * nothing.
     */
    private lateinit var callBack: OnClickCallBack

    fun setOnClickCallBack(callBack: OnClickCallBack) {
        this.callBack = callBack
    }

    /**
     * 处理拖动事件
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event throws NullPointerException instead of being ignored.
        event?.let {
            // Raw screen coordinates do not change as the view moves under the finger, so deltas
            // between events stay accurate.
            val rawX = event.rawX
            val rawY = event.rawY
            /**
             * 1.单击延迟
             * 2.ACTION_MOVE 距离误差范围内
             */
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    this.downTime = System.currentTimeMillis()
                    isPressed = true
                    isDrag = false
                    // Stops the parent from claiming the gesture, for example as a scroll, while
                    // the button is dragged.
                    parent.requestDisallowInterceptTouchEvent(true)
                    lastX = rawX
                    lastY = rawY
                    downX = rawX
                    downY = rawY
                    (parent as ViewGroup).run {
                        parentHeight = height
                        parentWidth = width
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // Any move after a down with a measured parent marks a drag, even one inside
                    // CLICK_DISTANCE.
                    isDrag = parentHeight > 0 && parentWidth != 0
                    val dx = rawX - lastX //new data - old data
                    val dy = rawY - lastY
                    // For example, with x=250, a finger move of 80px right, parentWidth=400 and
                    // width=100, transferX is 330 and is clamped to 300.
                    var transferX = x + dx
                    var transferY = y + dy
                    if (transferX < 0) { //屏幕左部
                        Log.e("dragBtn", "move transferX < 0。。。。。。。。。")
                        transferX = 0f
                    } else if (transferX > parentWidth - width) {
                        transferX = (parentWidth - width).toFloat()
                        Log.e(
                            "dragBtn",
                            " transferX > parentWidth - width move transferX: $transferX。。。。。。。。。"
                        )
                    }
                    if (transferY < 0) { //屏幕上部
                        transferY = 0f
                        Log.e("dragBtn", "move transferY: $transferY。。。。。。。。。")
                    } else if (transferY + height > parentHeight) {
                        transferY = (parentHeight - height).toFloat()
                        Log.e(
                            "dragBtn",
                            "y + height > parentHeight  move transferY: $transferY。。。。。。。。。"
                        )
                    }
                    x = transferX
                    y = transferY
                    lastX = rawX
                    lastY = rawY
                }
                MotionEvent.ACTION_UP -> {
                    Log.e("dragBtn", "event  up 。。。。。。。。。")
                    val deltaX = abs(event.rawX - downX)
                    val deltaY = abs(event.rawY - downY)
                    // For example, a down at (50,50) and an up at (56,58) after 300 ms fires the
                    // callback.
                    if ((System.currentTimeMillis() - this.downTime <= DEALAY_TIME) && deltaX <= CLICK_DISTANCE && deltaY <= CLICK_DISTANCE && this::callBack.isInitialized) callBack.onClick()
                    // The edge snap still runs after a click.
                    handleUp(rawX)
                }
                MotionEvent.ACTION_CANCEL -> {
                    Log.e("dragBtn", "event  cancel 。。。。。。。。。")
                    handleUp(rawX)
                }
            }
        } ?: throw NullPointerException()
        // Every event is consumed and super.onTouchEvent is never called, so the button's ordinary
        // click handling does not run here.
        return true
    }

    private fun handleUp(rawX: Float) {
        isPressed = false
        if (isNotDrag()) return
        // The side is chosen by the finger's raw x against half the parent width. For example,
        // with parentWidth=1080 and rawX=700 the button goes right, and xBy moves it by
        // parentWidth-width-x to sit flush on the right.
        if (rawX >= parentWidth / 2) {
            animate().setInterpolator(DecelerateInterpolator()).setDuration(500)
                .xBy((parentWidth - width - x)).start()
        } else {
            // The left snap animates x from its current value to 0 over 500 ms.
            val animator = ObjectAnimator.ofFloat(this, "x", x, 0f)
            animator.interpolator = DecelerateInterpolator()
            animator.duration = 500
            animator.start()
        }
    }

    private fun isNotDrag(): Boolean {
        // True only when no drag happened and the button already sits flush on the left or right
        // edge.
        return (!isDrag) && (x == 0.0f || x == (parentWidth - width).toFloat())
    }
}
