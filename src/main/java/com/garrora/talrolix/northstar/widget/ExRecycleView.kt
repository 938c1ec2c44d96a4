/*
 * Lets this list keep a gesture from its parent while the gesture is mostly horizontal. Once
 * vertical travel leads, the parent may intercept it again. Each move adds to running travel sums,
 * the sums choose who may intercept, and the event is always passed on to RecyclerView.
 */
package com.garrora.talrolix.northstar.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class ExRecycleView : RecyclerView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, style: Int) : super(
        context,
        attributeSet,
        style
    )

    var lastX = 0
    var lastY = 0
    var dealtX = 0
    var dealtY = 0

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            val x = ev.rawX.toInt()
            val y = ev.rawY.toInt()
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    parent.requestDisallowInterceptTouchEvent(true)
                    // Each gesture sums its own travel from its own down point.
                    dealtX = 0
                    dealtY = 0
                    lastX = x
                    lastY = y
                }
                MotionEvent.ACTION_MOVE -> {
                    // The sums add absolute steps, so back-and-forth motion builds up. Moves of +5
                    // and then -5 in x give dealtX 10. When the two sums are equal, this view
                    // keeps the gesture.
                    dealtX += abs(x - lastX)
                    dealtY += abs(y - lastY)

                    if (dealtX >= dealtY) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                    lastX = x
                    lastY = y
                }
                MotionEvent.ACTION_UP -> {
                    // ACTION_CANCEL goes to the empty branch, so only up releases the hold here.
                    parent.requestDisallowInterceptTouchEvent(false)
                }
                else -> {
                }
            }
        }?:throw NullPointerException()
        return super.dispatchTouchEvent(ev)
    }
}
