/*
 * Shared player for short audio clips loaded by URL, with one clip playing at a time. A call to
 * start(url) releases any previous player, builds a new AndroidMediaPlayer and prepares it
 * asynchronously. Playback begins only in onPrepared, which also stores the clip's length in
 * seconds under currentId. Player events go out to every callback in voiceCallbackList, while the
 * single current callback also receives the play state and duration. Call setCurrentVoiceCallback
 * before start so that onPrepared sees the right id and callback. Play, pause and stop actions are
 * also sent to DTracker.
 */
package com.garrora.talrolix.northstar.manager

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import com.blankj.utilcode.util.Utils
import com.garrora.talrolix.northstar.widget.VoiceWidget
import com.garrora.talrolix.northstar.widget.VoiceWidget.VoiceCallback
import com.garrora.talrolix.northstar.widget.VoiceWidget.VoiceType
import com.garrora.talrolix.tracker.DTracker
import java.util.ArrayList
import tv.danmaku.ijk.media.player.AbstractMediaPlayer
import tv.danmaku.ijk.media.player.AndroidMediaPlayer
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IMediaPlayer.OnBufferingUpdateListener
import tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener
import tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener
import tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener

class ShortVoiceManager {
    /**
     * Set by init. It is used as the data-source context and as the tracked page.
     */
    private var context: Context? = null
    private var mp3Url: String? = null
    private val TAG = "ShortVoiceManager"
    var currentVWVoiceCallback: VoiceCallback? = null
    @JvmField
    var currentId: String? = null
    var mMediaPlayer: AbstractMediaPlayer? = null
    /**
     * Maps a numeric id to a duration in whole seconds; each prepare overwrites the entry for the
     * current id.
     */
    var idTimeMap = SparseArray<Int>()

    companion object {
        @JvmField
        val instance: ShortVoiceManager = ShortVoiceManager()

        fun getInstance(): ShortVoiceManager = instance
    }

    fun getCurrentId(): String? = currentId

    fun init(context: Context, mp3Url: String) {
        // The URL is stored first, and a player is created only if none exists yet.
        setUrl(mp3Url)
        init(context)
    }

    fun init(context: Context) {
        // The context is replaced even when an existing player is kept.
        this.context = context
        if (mMediaPlayer == null) {
            createMediaPlayer()
        }
    }

    fun setUrl(mp3Url: String?) {
        this.mp3Url = mp3Url
    }

    fun start() {
        // The event below is tracked even when start(url) returned early because the URL was
        // empty. Tracking failures are swallowed.
        start(mp3Url)
        try {
            DTracker.trackEvent().event("clickPlayAudio")
                .feature("consultation")
                .data("questionId", currentId)
                .page(context)
                .commit()
        }catch (e:Exception){

        }
    }

    fun start(context: Context, mp3Url: String?) {
        setUrl(mp3Url)
        init(context)
        start()
    }

    fun setCurrentVoiceCallback(voiceCallback: VoiceCallback, id: String?) {
        // This replaces the previous current callback, which gets no further notice.
        this.currentVWVoiceCallback = voiceCallback
        currentId = id
    }

    fun getCurrentVoiceCallback(): VoiceCallback? {
        return currentVWVoiceCallback
    }

    val voiceCallbackList = ArrayList<VoiceCallback>()

    fun setVoiceCallback(voiceCallback: VoiceCallback) {
        // Duplicates are not checked, so a callback added twice receives every event twice.
        voiceCallbackList.add(voiceCallback)
    }

    fun removeVoiceCallback(voiceCallback: VoiceCallback) {
        // The widget is set back to its default state before removal; only the first matching
        // entry is removed.
        voiceCallback.onPlayerStateListener(VoiceType.STATE_VOICE_DEFAULT)
        voiceCallbackList.remove(voiceCallback)
    }

    fun notifyOnCompletionListener() {
        // map is used only to loop over the callbacks; its result is discarded.
        voiceCallbackList.map {
            it.onCompletionListener()
        }
    }

    fun notifyOnErrorListener(what: Int, extra: Int) {
        voiceCallbackList.map {
            it.setOnErrorListener(what, extra)
        }
    }

    fun notifyOnBufferingUpdateListener(percent: Int) {
        voiceCallbackList.map {
            it.setOnBufferingUpdateListener(percent)
        }
    }

    fun notifyOnPreparedListener(duration: Int) {
        voiceCallbackList.map {
            it.onPreparedListener(duration)
        }
    }

    fun notifyOnPlayerStateListener(type: VoiceWidget.VoiceType) {
        voiceCallbackList.map {
            it.onPlayerStateListener(type)
        }
    }

    fun start(mp3Url: String?) {
        // A null or empty URL is logged and ignored, and the player is left untouched.
        if (TextUtils.isEmpty(mp3Url)) {
            Log.d(TAG, "播放地址为空，不能播放: mp3Url=" + mp3Url)
            return
        }
        if (mMediaPlayer == null) {
            // Falls back to the application context when no player was initialised.
            init(Utils.getApp())
        }
        // The player is non-null here, so mediaPlay always reaches its rebuild branch.
        mediaPlay(mp3Url)
    }

    /**
     * A clip that is still playing is torn down first. destory() also reports completion to every
     * registered callback. A paused, completed or idle player is released quietly.
     */
    private fun mediaPlay(mp3Url: String?) {
        if (mMediaPlayer != null) {
            if (isPlay()) {
                pause()
                reset()
                stop()
                destory()
            } else {
                mMediaPlayer!!.release()
            }
            try {
                // A fresh player is always created, and the old one has been released above.
                createMediaPlayer()
                Log.d(TAG, "当前播放的地址是：" + mp3Url)
                mMediaPlayer!!.setDataSource(context, Uri.parse(mp3Url))
                // prepareAsync returns at once, and the listeners below handle the rest of the
                // work.
                mMediaPlayer!!.prepareAsync()
                mMediaPlayer!!.setScreenOnWhilePlaying(true)
                mMediaPlayer!!.setOnCompletionListener(object : OnCompletionListener {
                    override fun onCompletion(iMediaPlayer: IMediaPlayer) {
                        Log.d(TAG, "setOnCompletionListener")
                        // The player is reset to idle before the callbacks learn that the clip
                        // finished.
                        reset()
                        notifyOnCompletionListener()
                    }
                })
                mMediaPlayer!!.setOnErrorListener(object : OnErrorListener {
                    override fun onError(iMediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
                        Log.d(TAG, "setOnErrorListener, what=" + what + ", extra=" + extra)
                        notifyOnErrorListener(what, extra)
                        // Returning true marks the error as handled, so Android's MediaPlayer does
                        // not follow it with a completion callback.
                        return true
                    }
                })
                mMediaPlayer!!.setOnBufferingUpdateListener(object : OnBufferingUpdateListener {
                    override fun onBufferingUpdate(iMediaPlayer: IMediaPlayer, i: Int) {
                        Log.d(TAG, "setOnBufferingUpdateListener：$i")
                        notifyOnBufferingUpdateListener(i)
                    }
                })
                mMediaPlayer!!.setOnPreparedListener(object : OnPreparedListener {
                    override fun onPrepared(iMediaPlayer: IMediaPlayer) {
                        Log.d(TAG, "setOnPreparedListener")
                        // Milliseconds are cut to whole seconds: 65400 ms gives 65, and any clip
                        // shorter than 1000 ms gives 0.
                        val duration = mMediaPlayer!!.duration.toInt() / 1000
                        if (!TextUtils.isEmpty(currentId)) {
                            idTimeMap.put(currentId!!.toInt(), duration)
                        }
                        notifyOnPreparedListener(duration)
                        // Every listed callback is reset to default first, and then only the
                        // current callback is switched to play.
                        notifyOnPlayerStateListener(VoiceType.STATE_VOICE_DEFAULT)
                        if (currentVWVoiceCallback != null) {
                            currentVWVoiceCallback!!.onPlayerStateListener(VoiceType.STATE_VOICE_PLAY)
                            currentVWVoiceCallback!!.onPlayerDurationListener(duration)
                        }
                        Log.d(TAG, "mMediaPlayer!!.start()")
                        mMediaPlayer!!.start()
                    }
                })
            } catch (e: Exception) {
                // A failure in setDataSource or in setting up the listeners leaves the new player
                // unprepared, so nothing plays.
                Log.e(TAG, e.message)
            }
        }
    }

    private fun createMediaPlayer() {
        // A new AndroidMediaPlayer on the music stream is created for every clip.
        mMediaPlayer = AndroidMediaPlayer()
        mMediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
    }

    /**
     * 继续
     */
    fun resume() {
        try {
            // A paused player continues from its position. A missing or already playing player, or
            // any exception, restarts the stored URL from the beginning through start(), which
            // also tracks a play event.
            if (mMediaPlayer != null && !isPlay()) {
                mMediaPlayer!!.start()
            } else {
                reset()
                start()
            }
        } catch (e: Exception) {
            reset()
            start()
        }
    }

    fun pause() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer!!.pause()
            }
        } catch (e: Exception) {
            // A pause that throws falls back to a full stop.
            stop()
        }
        try {
            // Times are whole seconds, and audioPos is a fraction: 30000 ms played of 60000 ms
            // gives 0.5. With no player, the null assertion throws and the event is skipped.
            DTracker.trackEvent().event("clickPauseAudio")
                .feature("consultation")
                .data("questionId", currentId)
                .data("audioTime", mMediaPlayer!!.duration / 1000)
                .data("audioPlayTime", mMediaPlayer!!.currentPosition / 1000)
                .data("audioPos", mMediaPlayer!!.currentPosition * 1f / mMediaPlayer!!.duration.toFloat())
                .page(context)
                .commit()
        }catch (e:Exception){

        }
    }

    /**
     * 停止
     */
    fun stop() {
        // Tracked first, while the player still holds the clip's duration and position.
        try {
            DTracker.trackEvent().event("clickStopAudio")
                .feature("consultation")
                .data("questionId", currentId)
                .data("audioTime", mMediaPlayer!!.duration / 1000)
                .data("audioPlayTime", mMediaPlayer!!.currentPosition / 1000)
                .data("audioPos", mMediaPlayer!!.currentPosition * 1f / mMediaPlayer!!.duration.toFloat())
                .page(context)
                .commit()
        }catch (e:Exception){

        }
        // Any exception from reset or stop is ignored.
        reset()
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer!!.stop()
            }
        } catch (e: Exception) {
        }
        // Every listed callback is told DEFAULT, even if the player calls above failed.
        notifyOnPlayerStateListener(VoiceType.STATE_VOICE_DEFAULT)
    }

    /**
     * 重置
     */
    fun reset() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer!!.reset()
            }
        } catch (e: Exception) {
        }
    }

    fun destory() {
        // Completion is announced to every listed callback before the player is released.
        notifyOnCompletionListener()
        try {
            if (mMediaPlayer != null) {
                // The field still points at the released player; mediaPlay replaces it right after
                // this call.
                mMediaPlayer!!.release()
            }
        } catch (e: Exception) {
        }
    }


    /**
     * 是否播放状态
     *
     * @return 返回播放状态
     */
    fun isPlay(): Boolean {
        try {
            if (mMediaPlayer != null) {
                // Returns false for a missing player, and also when isPlaying() throws.
                if (mMediaPlayer!!.isPlaying()) {
                    return true
                }
            }
        } catch (e: Exception) {
        }
        return false
    }
}
