/*
 * Shows a voice-message control whose icon, status text and duration label follow a playback
 * state. Construction inflates a layout and binds its child views, so every other method depends
 * on initViews having run first. setVoiceState is the main entry point: it records the state and
 * swaps the icon through setVoicePic, which first stops any spin. It then sets the text and, for
 * play and loading, starts a frame animation or an endless rotation. The attach and detach
 * callbacks resume or cancel that rotation.
 */
package com.garrora.talrolix.northstar.widget

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.garrora.talrolix.northstar.R

/**
 * Every constructor leads to init(attrs), which builds the child views. The one-argument
 * constructor goes through the open no-argument init, so a subclass overriding it changes what
 * that constructor does.
 */
open class VoiceWidget : RelativeLayout {
    private lateinit var rlBgView: RelativeLayout
    private lateinit var ivVoicePic: ImageView
    private lateinit var ivDefaultUserLogo: ImageView
    private lateinit var tvVoiceWarningText: TextView
    private lateinit var tvVoiceTime: TextView

    /**
     * Holds the loading spin. It is set only when entering the loading state and kept after
     * cancel, so it can be started again when the view is reattached.
     */
    private var objectAnimator: ObjectAnimator? = null

    private var totalTime = 0

    private var currentVoiceState = VoiceType.STATE_VOICE_DEFAULT

    /**
     * Inflated layout content, added by initViews as this widget's child.
     */
    var voiceWidgetRootView: View? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(attrs)
    }

    open fun init() {
        init(null)
    }

    /**
     * The attributes are accepted but not read; the view tree comes from the layout resource
     * alone.
     */
    fun init(attrs: AttributeSet?) {
        initViews()
    }

    private fun setVoicePic(pic: Int) {
        stopAnimation()
        ivVoicePic.setImageResource(pic)
    }

    /**
     * Cancels the loading spin and eases the icon back to upright over 60 ms, so a new image does
     * not keep the angle where the spin stopped.
     */
    private fun stopAnimation() {
        ivVoicePic.clearAnimation()
        objectAnimator?.apply {
            cancel()
        }
        ivVoicePic.animate().rotation(0f).setDuration(60).start()
    }

    /**
     * Stores the duration and shows it formatted right away.
     */
    fun setVoiceTotalTime(duration: Int) {
        totalTime = duration
        setVoiceTime(duration)
    }

    fun getCurrentState(): VoiceType {
        return currentVoiceState
    }

    @SuppressLint("SetTextI18n")
    fun setVoiceState(state: VoiceType) {
        currentVoiceState = state
        when (state) {
            VoiceType.STATE_VOICE_DEFAULT -> {
                setVoicePic(R.drawable.ic_vice_widget_normal)
                setVoiceText(context.getString(R.string.voice_play_text))
            }
            VoiceType.STATE_VOICE_PLAY -> {
                setVoicePic(R.drawable.animation_play)
                setVoiceText(context.getString(R.string.voice_is_playing_text))
                // The cast requires the play drawable to be an animation list. It must come after
                // setVoicePic, because that call is what puts the drawable into the image view.
                val anim = ivVoicePic.drawable as AnimationDrawable
                anim.start()
            }
            VoiceType.STATE_VOICE_PAUSE -> {
                setVoicePic(R.drawable.ic_vice_widget_play)
                setVoiceText(context.getString(R.string.voice_play_text))
            }
            VoiceType.STATE_VOICE_LOADING -> {
                setVoicePic(R.drawable.ic_vice_widget_loading)
                setVoiceText(context.getString(R.string.voice_is_loading_text))
                // A new animator replaces the previous one each time loading is entered;
                // setVoicePic has already cancelled the old one.
                objectAnimator = ObjectAnimator.ofFloat(ivVoicePic, "rotation", 0f, 360f)
                objectAnimator?.apply {
                    duration = 500
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.RESTART
                    interpolator = LinearInterpolator()
                    start()
                }
            }
            VoiceType.STATE_VOICE_NETWORK_FAIL -> {
                setVoicePic(R.drawable.ic_vice_widget_play)
                setVoiceText(context.getString(R.string.voice_network_retry_text))
            }
            VoiceType.STATE_VOICE_RETRY -> {
                setVoicePic(R.drawable.ic_vice_widget_play)
                setVoiceText(context.getString(R.string.voice_retry_text))
            }
        }
    }

    private fun initViews() {
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so the layout root's own params are not applied; the
        // full-width, wrap-height params below are used when it is added.
        voiceWidgetRootView = inflater.inflate(R.layout.layout_voice_widget, null)
        rlBgView = voiceWidgetRootView!!.findViewById<RelativeLayout>(R.id.rl_voice_widget_root_view)
        ivVoicePic = voiceWidgetRootView!!.findViewById<ImageView>(R.id.iv_voice_pic)
        tvVoiceTime = voiceWidgetRootView!!.findViewById<TextView>(R.id.tv_voice_time)
        tvVoiceWarningText = voiceWidgetRootView!!.findViewById<TextView>(R.id.tv_voice_warning_text)
        ivDefaultUserLogo = voiceWidgetRootView!!.findViewById<ImageView>(R.id.iv_default_user_logo)
        val layoutParams = ViewGroup.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        addView(voiceWidgetRootView, layoutParams)
    }

    fun showDefaultLogo(show: Boolean) {
        ivDefaultUserLogo.visibility = if (show) View.VISIBLE else View.GONE
        // The logo switches between VISIBLE and GONE, which changes its size, so the background is
        // re-measured and redrawn.
        rlBgView.requestLayout()
        rlBgView.postInvalidate()
    }

    fun showVoiceTime(show: Boolean) {
        // INVISIBLE rather than GONE keeps the label's space, so hiding the time does not shift
        // the other views.
        tvVoiceTime.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Example: 125 gives minute 2 and second 5, shown as 2'5"; 45 shows 45"; zero or negative
     * shows 0". Seconds are not zero-padded, so 65 shows 1'5".
     */
    private fun setVoiceTime(lastTime: Int) {
        var second = 0
        var minute = 0
        if (lastTime > 0) {
            minute = lastTime / 60
            second = lastTime % 60
        }
        val time: String = if (minute > 0) {
            "$minute'$second\""
        } else {
            "$second\""
        }
        tvVoiceTime.text = time
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the spin if the view was detached while loading, since detaching cancelled it.
        if (currentVoiceState == VoiceType.STATE_VOICE_LOADING) objectAnimator?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The endless loading spin would otherwise keep this view, and its screen, alive.
        objectAnimator?.cancel()
    }

    fun setVoiceText(text: String) {
        tvVoiceWarningText.text = text
    }

    fun hideView() {
        // Stops the spin before hiding, so a GONE view is not left rotating.
        stopAnimation()
        visibility = View.GONE
    }

    /**
     * Each constant carries an int code equal to its declaration position, 0 to 5.
     */
    enum class VoiceType(val type: Int) {
        STATE_VOICE_DEFAULT(0),
        STATE_VOICE_PLAY(1),
        STATE_VOICE_PAUSE(2),
        STATE_VOICE_LOADING(3),
        STATE_VOICE_NETWORK_FAIL(4),
        STATE_VOICE_RETRY(5);
    }

    /**
     * 语音回调
     */
    interface VoiceCallback {
        fun onPlayerDurationListener(duration: Int)
        fun onPreparedListener(duration: Int)
        fun onPlayerStateListener(state: VoiceType)
        fun onCompletionListener()
        fun setOnBufferingUpdateListener(process: Int)
        fun setOnErrorListener(what: Int, extra: Int)
    }

}
