/*
 * Wraps a LottieAnimationView in a chainable builder that loads a raw animation resource and plays
 * it. setLottieAnimationView must be called before setAnimationCallback or playAnimation, because
 * both use the lateinit view. playAnimation uses the view's own playback when no duration was set,
 * and otherwise a ValueAnimator that drives the view's progress; isLoop applies in both cases.
 */
package com.garrora.uicommon.animation

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable

class LottieUtils {
    lateinit var animationView: LottieAnimationView

    var animationResId: Int = 0
    var isLoop: Boolean = false
    var animationDuration: Long = -1

    lateinit var lottieCallback: LottieCallback

    // 设置动画回调
    fun setAnimationCallback(lcb: LottieCallback): LottieUtils {
        // Listeners are added to the view on each call and are never removed, and all of them
        // forward to whatever this field holds when the event fires.
        this.lottieCallback = lcb
        animationView.addAnimatorUpdateListener {
            if (it.animatedValue is Float) {
                lottieCallback.onAnimationUpdate(it.animatedValue as Float)
            }
        }
        animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                lottieCallback.onAnimationRepeat(animation)
            }

            override fun onAnimationEnd(animation: Animator?) {
                lottieCallback.onAnimationEnd(animation)
            }

            override fun onAnimationCancel(animation: Animator?) {
                lottieCallback.onAnimationCancel(animation)
            }

            override fun onAnimationStart(animation: Animator?) {
                lottieCallback.onAnimationStart(animation)
            }
        })
        return this
    }

    // 设置动画对象
    fun setLottieAnimationView(lav: LottieAnimationView): LottieUtils {
        this.animationView = lav
        return this
    }

    // 设置资源
    fun setAnimation(resId: Int): LottieUtils {
        this.animationResId = resId
        return this
    }

    // 是否循环播放
    fun setIsLoop(loop: Boolean): LottieUtils {
        this.isLoop = loop
        return this
    }

    // 播放时长
    fun setDuration(duration: Long): LottieUtils {
        this.animationDuration = duration
        return this
    }

    /**
     * 执行播放
     */
    fun playAnimation(context: Context) {
        // Loads the composition synchronously from res/raw on the calling thread. If loading
        // fails, value is null and the view keeps whatever composition it already had.
        val composition = LottieCompositionFactory.fromRawResSync(context, animationResId).value

        if (composition != null) {
            animationView.setComposition(composition)
        }

        // -1 is the default and means no duration was set, so the composition plays at its own
        // length. A repeatCount of 0 plays it once.
        if (animationDuration == -1L) {
            if (isLoop) {
                animationView.repeatCount = LottieDrawable.INFINITE
            } else {
                animationView.repeatCount = 0
            }
            animationView.playAnimation()
        } else {
            // 使用属性动画实现
            val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animationDuration)
            // Progress follows the animator's default easing, but it still reaches 0.5 halfway
            // through, for example at 1000 ms of a 2000 ms duration.
            animator.addUpdateListener {
                if (it.animatedValue is Float) {
                    animationView.progress = it.animatedValue as Float
                }
            }
            if (isLoop) {
                animator.repeatCount = LottieDrawable.INFINITE
            } else {
                animator.repeatCount = 0
            }
            animator.start()
        }
    }

    interface LottieCallback {
        fun onAnimationStart(animation: Animator?)
        fun onAnimationRepeat(animation: Animator?)
        fun onAnimationCancel(animation: Animator?)
        fun onAnimationEnd(animation: Animator?)
        fun onAnimationUpdate(animatedValue: Float)
    }
}
