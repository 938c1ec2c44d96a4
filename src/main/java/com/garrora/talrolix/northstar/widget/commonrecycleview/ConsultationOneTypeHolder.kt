/*
 * Binds a consultation row: fills category, description and counts, sets up the voice player, and
 * opens the detail screen on tap while logging the click. On the first bind only, it subscribes to
 * the view and thumb count channels for the life of the hosting activity. Each update is applied
 * only when its id matches the consultation bound at that moment.
 */
package com.garrora.talrolix.northstar.widget.commonrecycleview

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.garrora.talrolix.drouter.DRouter
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.model.ConsultationBean
import com.garrora.talrolix.northstar.model.RefreshData
import com.garrora.talrolix.northstar.utils.LiveDataBus
import com.garrora.talrolix.northstar.widget.VoiceControlView
import com.garrora.talrolix.tracker.DTracker

class ConsultationOneTypeHolder(val view: View) : BaseViewHolder<ConsultationBean>(view)  {

    // The consultation bound now; the refresh observers are added on the first bind only and
    // match against it, so a rebound holder neither adds more nor updates for the earlier one
    private var bound: ConsultationBean? = null

    @SuppressLint("SetTextI18n")
    override fun setUpView(model: ConsultationBean, pos: Int, adapter: CommonAdapter<ConsultationBean>) {
        val tvSort = getView(R.id.tv_sort) as TextView
        val tvProblem = getView(R.id.tv_problem) as TextView
        val tvViewCount = getView(R.id.tv_view_count) as TextView
        val tvThumbCount = getView(R.id.tv_thumb_count) as TextView

        tvSort.text = model.gradeName + model.sortName
        tvProblem.text = model.description
        tvViewCount.text = model.viewCount.toString()
        tvThumbCount.text = model.thumbCount.toString()

        val voiceControlView = getView(R.id.voice_view) as VoiceControlView
        voiceControlView.setQuestionId(model.consultationId.toString())
        voiceControlView.hidLeftLogo()
        voiceControlView.show(model.consultationId.toString(), model.recordUrl)

        // Setting a listener replaces the previous one, so a rebound holder routes and logs with
        // the current model.
        view.setOnClickListener {
            DRouter.getInstance().route("talrolix://consultation/redirect/consultationDetail")
                .setStringValue("question_id", model.consultationId.toString())
                .start(view.context, null)

            DTracker.trackEvent()
                .event("clickQuestionInfo")
                .feature("consultation")
                .data("questionId", model.consultationId.toString())
                .page(view.context)
                .commit()
        }

        val firstBind = bound == null
        bound = model
        // Later binds stop here. For example, a holder first bound to consultation 5 and rebound
        // to 9 keeps its two observers; an event for 5 is then ignored and one for 9 updates the
        // row.
        if (!firstBind) return

        // Refresh the counts when another screen reports a change for this consultation
        LiveDataBus.getInstance().getChannel("view_event", RefreshData::class.java)
            .observe(view.context as FragmentActivity, { result ->
                if (result.consultationId == bound?.consultationId) {
                    // The text views captured on the first bind stay valid, since getView hands
                    // back the same cached instances on every bind.
                    tvViewCount.text = result.count
                }
            })

        LiveDataBus.getInstance().getChannel("thumb_event", RefreshData::class.java)
            .observe(view.context as FragmentActivity, { result ->
                if (result.consultationId == bound?.consultationId) {
                    tvThumbCount.text = result.count
                }
            })

    }

}
