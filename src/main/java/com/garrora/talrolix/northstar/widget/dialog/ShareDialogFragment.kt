/*
 * Shows a share dialog that sends a web page through DHWXShare from either of two buttons and
 * closes when a share result arrives. onViewCreated copies the arguments built by newInstance into
 * fields, and both click handlers read those fields. Each click tells shareCallback which button
 * was used, checks the url and title, starts the share and records a tracking event. The result
 * comes back separately on the "share_data_event" LiveDataBus channel, where any non-success code
 * shows a message and every code dismisses the dialog.
 */
package com.garrora.talrolix.northstar.widget.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.ToastUtils
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.share.DHWXShare
import com.garrora.talrolix.northstar.utils.LiveDataBus
import com.garrora.talrolix.tracker.DTracker
import com.tencent.mm.opensdk.modelbase.BaseResp
import unnamed.toast

class ShareDialogFragment : DialogFragment() {
    lateinit var ivShareFriend: TextView
    lateinit var ivShareFriendLine: TextView
    lateinit var rlShareLayout: RelativeLayout
    var shareCallback: ShareCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Observed with the view's lifecycle owner, so the observer is dropped when this dialog's
        // view is destroyed.
        LiveDataBus.getInstance().getChannel("share_data_event", Int::class.java)
            .observe(viewLifecycleOwner, { errorCode ->
                try {
                    // Share result code: 0 success, -2 cancelled, -4 denied
                    val result = when (errorCode) {
                        BaseResp.ErrCode.ERR_OK -> 0
                        BaseResp.ErrCode.ERR_USER_CANCEL -> R.string.errcode_cancel
                        BaseResp.ErrCode.ERR_AUTH_DENIED -> R.string.errcode_deny
                        else -> R.string.errcode_unknown
                    }

                    // 0 marks success and skips the toast. Every other branch yields a nonzero
                    // string resource id; for example, ERR_USER_CANCEL gives
                    // R.string.errcode_cancel, which is toasted before the dismiss below.
                    if (result != 0) {
                        ToastUtils.showShort(getText(result))
                    }
                    dismissAllowingStateLoss()
                } catch (e: Exception) {
                }

            })
        return inflater.inflate(R.layout.dialog_share_layout, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog window is built.
        setStyle(STYLE_NORMAL, R.style.QuestionAskDialogFullScreen)
        dialog?.let {
            it.setCancelable(true)
            it.setCanceledOnTouchOutside(true)
        }
        // Runs on every fragment creation, before either share button can be tapped.
        DHWXShare.init()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // Missing keys fall back to empty strings, except the title, which becomes null; the
            // TextUtils.isEmpty checks in the click handlers treat both cases alike.
            shareUrl = it.getString(FLAG_SHARE_DIALOG_URL_TEXT, "")
            shareTitle = it.getString(FLAG_SHARE_DIALOG_TITLE_TEXT)
            shareDes = it.getString(FLAG_SHARE_DIALOG_DES_TEXT, "")
            shareSendImgDrawable =
                it.getInt(FLAG_SHARE_DIALOG_SEND_IMG_DRAWABLE_TEXT, 0)
            knowledgeId = it.getString(FLAG_SHARE_DIALOG_KNOWLEDGE_ID)
        }

        ivShareFriend = view.findViewById(R.id.iv_share_friend)
        ivShareFriendLine = view.findViewById(R.id.iv_share_friend_line)
        rlShareLayout = view.findViewById(R.id.ll_share)
        // Tapping the outer layout closes the dialog without sharing.
        rlShareLayout.setOnClickListener { dismissAllowingStateLoss() }
        ivShareFriend.setOnClickListener {
            // The callback hears about the click before validation, so it fires even when the
            // share is refused below.
            shareCallback?.onClickListener(false)
            // With an empty url or title, only a failure toast appears: the dialog stays open and
            // no event is tracked.
            if (TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(shareTitle)) {
                toast(context!!.resources.getString(R.string.share_fail_text))
                return@setOnClickListener
            }
            DHWXShare.shareWebPage(
                shareUrl!!,
                shareTitle!!,
                shareDes,
                shareSendImgDrawable,
                false
            )
            // Logged as soon as the share request is handed off, not when the result code arrives
            // on the channel.
            tracker("clickShareWechatSuccess")

        }
        ivShareFriendLine.setOnClickListener {
            // Same flow as the other button, but true is passed both to the callback and to
            // shareWebPage.
            shareCallback?.onClickListener(true)
            if (TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(shareTitle)) {
                toast(context!!.resources.getString(R.string.share_fail_text))
                return@setOnClickListener
            }
            DHWXShare.shareWebPage(
                shareUrl!!,
                shareTitle!!,
                shareDes,
                shareSendImgDrawable,
                true
            )
            tracker("clickShareWXFriendSuccess")

        }
    }

    interface ShareCallback {
        fun onClickListener(isFriendLine: Boolean)
    }

    /**
     * Defaults that hold until onViewCreated copies the arguments over them.
     */
    var shareUrl: String? = ""
    var shareTitle: String? = ""
    var shareDes: String = ""
    var shareSendImgDrawable: Int = 0
    var knowledgeId: String? = ""

    /**
     * Builds and returns a new fragment rather than configuring this one. The bundle keys match
     * the ones read in onViewCreated, and the arguments are restored if the system recreates the
     * fragment.
     */
    fun newInstance(
        url: String,
        title: String,
        des: String,
        sendImgDrawable: Int,
        knowledgeId: String
    ): ShareDialogFragment {
        val dialog = ShareDialogFragment()
        val bundle = Bundle()
        bundle.putString(FLAG_SHARE_DIALOG_URL_TEXT, url)
        bundle.putString(FLAG_SHARE_DIALOG_TITLE_TEXT, title)
        bundle.putString(FLAG_SHARE_DIALOG_DES_TEXT, des)
        bundle.putInt(FLAG_SHARE_DIALOG_SEND_IMG_DRAWABLE_TEXT, sendImgDrawable)
        bundle.putString(FLAG_SHARE_DIALOG_KNOWLEDGE_ID, knowledgeId)
        dialog.arguments = bundle
        return dialog
    }

    companion object {
        const val FLAG_SHARE_DIALOG_URL_TEXT = "flag_share_dialog_url_text"
        const val FLAG_SHARE_DIALOG_TITLE_TEXT = "flag_share_dialog_title_text"
        const val FLAG_SHARE_DIALOG_DES_TEXT = "flag_share_dialog_des_text"
        const val FLAG_SHARE_DIALOG_SEND_IMG_DRAWABLE_TEXT = "flag_share_dialog_send_img_drawable_text"
        const val FLAG_SHARE_DIALOG_KNOWLEDGE_ID = "flag_share_dialog_knowledge_id"

    }

    fun tracker(eventName: String) {
        // Events are sent only when a knowledge id was supplied, tagged with feature "knowledge",
        // this page and the id.
        if (!TextUtils.isEmpty(knowledgeId)) {
            DTracker.trackEvent().event(eventName)
                .feature("knowledge").page(this)
                .data("knowledgeId", knowledgeId)
                .commit()
        }
    }
}
