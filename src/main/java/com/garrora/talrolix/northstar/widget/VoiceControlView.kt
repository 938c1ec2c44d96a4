/*
 * Shows a playable voice clip for one question id and drives one shared ShortVoiceManager player
 * that many of these views can use at once. A view owns playback only while its id equals the
 * manager's current id. Manager callbacks update the owner's state, while other views re-show
 * their cached myCurrentState. Taps pass a 200 ms debounce in showState, which picks start, pause
 * or resume from the current state. start checks url, id and network, and on mobile data waits for
 * the dialog's answer before mediaPlay registers this view and starts loading.
 */
package com.garrora.talrolix.northstar.widget

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.exception.DHException
import com.garrora.talrolix.northstar.manager.ShortVoiceManager
import com.garrora.talrolix.northstar.widget.dialog.NetworkDialog
import com.garrora.talrolix.northstar.widget.dialog.NetworkDialogFragment
import com.garrora.talrolix.tracker.DTracker

/**
 * 可以播放和停止语音的  VoiceView， 只能给此 VoiceView 设置语音文件 以及 单个问题的id
 */
class VoiceControlView : VoiceWidget, VoiceWidget.VoiceCallback {

	private val TAG = "VoiceControlView"

	/**
	 * Last duration reported by the manager, sent in the tracking event when playback completes.
	 */
	private var totalTime: Int? = 0

	private var id: String? = null

	private var mp3Url: String? = null

	/**
	 * State this view re-shows when a change is reported while it does not own the clip; set by
	 * show() and on completion.
	 */
	var myCurrentState: VoiceWidget.VoiceType = VoiceWidget.VoiceType.STATE_VOICE_DEFAULT


	private var fragmentManager: FragmentManager? = null

	/**
	 * 使用 fragmentManager 需要调用 show(fragmentmanager,id,mp3Url) 方法显示,就无需调用该方法设置
	 */
	fun setFragmentManager(fragmentManager: FragmentManager?) {
		this.fragmentManager = fragmentManager
	}

	var voiceControlViewCallback: VoiceControlViewCallback? = null


	constructor(context: Context) : super(context) { init() }

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

	@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
			: super(context, attrs, defStyleAttr, defStyleRes) { init() }

	override fun init() {
		// VoiceWidget's two-argument constructors have already inflated the layout; only the
		// one-argument path gets here without it.
		if (voiceWidgetRootView == null) super.init()
		voiceWidgetRootView?.let {
			it.setOnClickListener { view ->
				voiceControlViewCallback?.let {
					it.onClickListener(view)
				} ?: showState()
			}
		}
	}

	/**
	 * Time of the last tap seen by showState, used for the debounce.
	 */
	var currentTime: Long = 0

	/**
	 * 当前的播放状态控制
	 */
	fun showState() {
		val judgeTime = System.currentTimeMillis()
		// Rejected taps still move currentTime, so taps that keep coming under 200 ms apart are
		// all ignored after the first: taps at 0, 150 and 300 ms leave gaps of 150 and 150, so
		// only the first acts.
		if (judgeTime - currentTime < VOICE_DELAY_TIME) {
			currentTime = judgeTime
			return
		}
		currentTime = judgeTime

		// The state is read when this runnable runs, 200 ms after the tap, not at tap time.
		postDelayed(Runnable {
			val state = getCurrentState()
			when (state) {
				VoiceWidget.VoiceType.STATE_VOICE_DEFAULT -> {
					this@VoiceControlView.start()
				}
				VoiceWidget.VoiceType.STATE_VOICE_PLAY -> {
					this@VoiceControlView.pause()
				}
				VoiceWidget.VoiceType.STATE_VOICE_PAUSE -> {
					this@VoiceControlView.resume()
				}
				// Tapping while loading goes to pause(), which for a clip that is not playing yet
				// only shows the pause look.
				VoiceWidget.VoiceType.STATE_VOICE_LOADING -> {
					this@VoiceControlView.pause()
				}
				// Failure and retry states restart the clip from the beginning instead of resuming
				// it.
				VoiceWidget.VoiceType.STATE_VOICE_NETWORK_FAIL -> {
					this@VoiceControlView.reset()
					this@VoiceControlView.start()
				}
				VoiceWidget.VoiceType.STATE_VOICE_RETRY -> {
					this@VoiceControlView.reset()
					this@VoiceControlView.start()
				}
			}
		}, VOICE_DELAY_TIME)


	}

	/**
	 * 音频地址
	 */
	fun  setUrl(mp3Url: String) {
		this.mp3Url = mp3Url
	}

	/**
	 * 问题的id
	 */
	fun setQuestionId(id: String) {
		this.id = id
	}

	/**
	 * 音频时长，默认不用设置
	 */
	fun setTotalTime(totalTime: Int) {
		this.setVoiceTotalTime(totalTime)
	}


	/**
	 * A view bound to an id other than the manager's current one falls back to the default look,
	 * while the matching one keeps the state from getCurrentState.
	 */
	private fun show() {
		if (id == ShortVoiceManager.getInstance().getCurrentId()) {
			myCurrentState = getCurrentState()
			setVoiceState(myCurrentState)
		} else {
			setVoiceState(VoiceWidget.VoiceType.STATE_VOICE_DEFAULT)
		}
	}

	fun show(id: String, mp3Url: String) {
		show(null, id, mp3Url)
	}

	fun show(fragmentManager: FragmentManager?, id: String, mp3Url: String) {
		setQuestionId(id)
		setFragmentManager(fragmentManager)
		setUrl(mp3Url)
		show()
	}

	/**
	 * 不显示左边固定前面的 button ，
	 */
	fun hidLeftLogo() {
		this.showDefaultLogo(false)
	}

	/**
	 * 显示左边固定前面的 button
	 */
	fun showLeftLogo() {
		this.showDefaultLogo(true)
	}

	/**
	 * 隐藏视图
	 */
	fun hide() {
		this.hideView()
	}


	/**
	 * Throws DHException when the url or id is empty, so both must be set first, e.g. through
	 * show(). With no connection it only shows a toast and the default state, and on mobile data
	 * playback waits for the dialog's answer.
	 */
	fun start() {
		if (TextUtils.isEmpty(mp3Url))
			throw DHException("播放地址为空，不能播放: mp3Url=$mp3Url")
		if (TextUtils.isEmpty(id))
			throw DHException("必须设置 当前问题的 id 哦， id=$id")
		if (!NetworkUtils.isConnected()) {
			ToastUtils.showShort(context.getString(R.string.network_fail_text))
			setVoiceState(VoiceWidget.VoiceType.STATE_VOICE_DEFAULT)

		} else if (NetworkUtils.isMobileData()) {
			val dialog = NetworkDialog(context)
			dialog.setNetworkCallback(object : NetworkDialogFragment.NetworkCallback {
				override fun onClickListener(isSure: Boolean) {
					if (isSure) {
						// 继续播放
						mediaPlay(mp3Url)
					} else {
						setVoiceState(VoiceWidget.VoiceType.STATE_VOICE_DEFAULT)
					}
				}
			})

			dialog.show()
		} else {
			mediaPlay(mp3Url)
		}
	}

	/**
	 * Shows loading before the player reports anything, and registers this view with its id so
	 * later callbacks treat it as current.
	 */
	private fun mediaPlay(mp3Url: String?) {
		onPlayerStateListener(VoiceWidget.VoiceType.STATE_VOICE_LOADING)
		ShortVoiceManager.getInstance().setCurrentVoiceCallback(this, id)
		ShortVoiceManager.getInstance().start(context, mp3Url)
	}

	/**
	 * 不使用 apply show() 直接调用此方法也可以播放的话
	 */
	fun start(mp3Url: String) {
		setUrl(mp3Url)
		start()
	}

	/**
	 * 暂停播放
	 */
	fun pause() {

		// The second branch covers an owning view whose player is not playing, such as while
		// loading: only the pause look is shown and the player is left alone.
		if (this.isCurrentView() && ShortVoiceManager.getInstance().isPlay()) {
			setVoiceState(VoiceWidget.VoiceType.STATE_VOICE_PAUSE)
			ShortVoiceManager.getInstance().pause()
		} else if (id == ShortVoiceManager.getInstance().getCurrentId()) {
			setVoiceState(VoiceWidget.VoiceType.STATE_VOICE_PAUSE)
		}
	}

	fun resume() {
		if (NetworkUtils.isMobileData()) {
			val dialog = NetworkDialog(context)
			dialog.setNetworkCallback(object : NetworkDialogFragment.NetworkCallback {
				override fun onClickListener(isSure: Boolean) {
					if (isSure) {
						// 继续播放
						onResumeVoice()
					} else {
						setVoiceState(VoiceWidget.VoiceType.STATE_VOICE_DEFAULT)
					}
				}
			})
			dialog.show()
		} else {
			onResumeVoice()
		}
	}

	private fun onResumeVoice() {
		// Resumes only when this view owns the clip; otherwise neither the player nor the state
		// changes.
		if (id == ShortVoiceManager.getInstance().getCurrentId()) {
			ShortVoiceManager.getInstance().resume()
			setVoiceState(VoiceWidget.VoiceType.STATE_VOICE_PLAY)
		}
	}

	/**
	 * The manager comes from getInstance(), so tearing it down affects every view that shares it.
	 */
	fun destroy() {
		reset()
		ShortVoiceManager.getInstance().destory()
	}

	/**
	 * 显示加载中
	 */
	fun loading() {
		setVoiceState(VoiceWidget.VoiceType.STATE_VOICE_LOADING)
	}

	/**
	 * 显示网络加载失败
	 */
	fun netwrikFail() {
		// The failure state is soon replaced by what start() sets, such as loading, and start()
		// can throw like a direct call.
		setVoiceState(VoiceWidget.VoiceType.STATE_VOICE_NETWORK_FAIL)
		reset()
		start()
	}

	fun retry() {
		setVoiceState(VoiceWidget.VoiceType.STATE_VOICE_RETRY)
		reset()
		start()
	}

	private fun reset() {
		ShortVoiceManager.getInstance().reset()
	}

	private fun setTotalTimeText(duration: Int?) {
		// The duration label appears only on the owning view, and duration must be non-null there
		// because of the !! on it.
		if (!TextUtils.isEmpty(id) && id.equals(ShortVoiceManager.getInstance().getCurrentId())) {
			this.showVoiceTime(true)
			this.setTotalTime(duration!!)
		} else {
			this.showVoiceTime(false)
		}
	}

	override fun onPreparedListener(duration: Int) {
		totalTime = duration
		setTotalTimeText(totalTime)
	}

	override fun onCompletionListener() {
		if (isCurrentView()) {
			// Back to default, so the next tap starts the clip again.
			this.myCurrentState = VoiceWidget.VoiceType.STATE_VOICE_DEFAULT
			onPlayerStateListener(myCurrentState)

			try {
				// Any exception from tracking is caught and ignored. The position is divided by
				// 1000 with integer division, so 2500 gives 2.
				DTracker.trackEvent()
						.event("clickAutoStopAudio")
						.feature("consultation")
						.data("questionId", id)
						.data("audioTime", totalTime)
						.data("audioPlayTime", ShortVoiceManager.getInstance().mMediaPlayer!!.currentPosition / 1000)
						.data("audioPos", "1")
						.page(context)
						.commit()
			} catch (e: Exception) {

			}
		}

	}

	override fun onPlayerStateListener(type: VoiceWidget.VoiceType) {
		if (isCurrentView()) {
			setVoiceState(type)
		} else {
			// A change reported for another view's clip leaves this view showing its own cached
			// state.
			setVoiceState(myCurrentState)
		}
	}

	override fun onPlayerDurationListener(time: Int) {
		totalTime = time
		setTotalTimeText(time)
	}

	override fun setOnBufferingUpdateListener(percent: Int) {
		// Only a full buffer moves the view to playing, and only for the owner while the player
		// runs.
		if (percent == 100) {
			if (isCurrentView() && ShortVoiceManager.getInstance().isPlay()) {
				onPlayerStateListener(VoiceWidget.VoiceType.STATE_VOICE_PLAY)
			}
		}
	}

	override fun setOnErrorListener(what: Int, extra: Int) {

		// An extra of 0 skips the toast.
		if (extra != 0) {
			ToastUtils.showShort("播放异常：错误码是：$extra")
		}
		// pause() shows the pause state, so retry is set after it: a later tap then restarts the
		// clip instead of resuming the broken player.
		if (isCurrentView()) {
			pause()
			onPlayerStateListener(VoiceWidget.VoiceType.STATE_VOICE_RETRY)
		}

	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// The screen stays on while any such view is attached.
		keepScreenOn = true
		ShortVoiceManager.getInstance().setVoiceCallback(this)
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		keepScreenOn = false
		ShortVoiceManager.getInstance().removeVoiceCallback(this)
	}


	override fun onVisibilityChanged(changedView: View, visibility: Int) {
		super.onVisibilityChanged(changedView, visibility)

		// On becoming visible, the owner syncs its play state and duration again. The id is parsed
		// with toInt() to index idTimeMap, so a non-numeric id throws NumberFormatException.
		if (visibility == View.VISIBLE) {
			val currentId = ShortVoiceManager.getInstance().getCurrentId()
			if (currentId != null && currentId == id) {
				if (ShortVoiceManager.getInstance().isPlay()) {
					setVoiceState(VoiceWidget.VoiceType.STATE_VOICE_PLAY)
					setTotalTimeText(ShortVoiceManager.getInstance().idTimeMap[currentId.toInt()])
				}
			}
		}

	}

	fun isCurrentView(): Boolean {
		val currentId = ShortVoiceManager.getInstance().getCurrentId()
		// A null id never counts as current, even when the manager has no current id either.
		if (currentId != null && currentId == id) {
			return true
		}
		return false
	}


	/**
	 * When set, its handler replaces the default showState tap handling in init.
	 */
	interface VoiceControlViewCallback {
		fun onClickListener(view: View)
	}


	companion object {
		/**
		 * Used both as the debounce window and as the delay before the state change runs.
		 */
		const val VOICE_DELAY_TIME = 200L
	}


}
