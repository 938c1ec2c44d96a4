/*
 * Binds unread consultation beans into RecyclerView cards showing a grade and sort label, the
 * problem text, and view and thumb counts. Card backgrounds cycle through five rounded shapes by
 * position. Tapping a card opens the same consultation detail route used by the banner cards,
 * passing the item's id, and logs its own tracking event.
 */
package com.garrora.talrolix.northstar.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garrora.talrolix.drouter.DRouter
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.model.ConsultationUnreadBean
import com.garrora.talrolix.tracker.DTracker

class ConsultationUnreadAdapter(
    val context: Context,
    var datas: List<ConsultationUnreadBean>
) : RecyclerView.Adapter<ConsultationUnreadAdapter.ViewHolder>() {
    /**
     * These entries are drawable resource ids, not color values. The array's length of five sets
     * the background cycle.
     */
    val bgColors = intArrayOf(
        R.drawable.bg_round_corner_solid_ffeee2,
        R.drawable.bg_round_corner_solid_d6eeff,
        R.drawable.bg_round_corner_solid_d8dbff,
        R.drawable.bg_round_corner_solid_cbe9c0,
        R.drawable.bg_round_corner_solid_ffd3cc
    )


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.unread_consultation_item_layout,
                FrameLayout(context),
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var bean = datas[position]

        holder.tvSort.text = bean.gradeName + bean.sortName
        holder.tvProblem.text = bean.problem
        holder.tvViewCount.text = bean.viewCount.toString()
        holder.tvThumbCount.text = bean.thumbCount.toString()

        // Position 7 gives 7 % 5 = 2, so the eighth card takes the third background.
        var index = position % bgColors.size
        // The background is set on every bind because the holder may be reused from a card with
        // another index.
        holder.rlContainer.background = context.resources.getDrawable(bgColors[index])

        // The tracked event is clickNoReadQuestion rather than the banner adapter's
        // clickRecommendInfo, although both carry the same questionId data.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                DRouter.getInstance().route("talrolix://consultation/redirect/consultationDetail")
                    .setStringValue("question_id", bean.consultationId.toString())
                    .start(context, null)
                DTracker.trackEvent()
                    .event("clickNoReadQuestion")
                    .feature("consultation")
                    .data("questionId", bean.consultationId.toString())
                    .page(context)
                    .commit()
            }

        })
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvSort: TextView = itemView.findViewById(R.id.tv_sort)
        var tvProblem: TextView = itemView.findViewById(R.id.tv_consultation_content)
        var tvViewCount: TextView = itemView.findViewById(R.id.tv_view_count)
        var tvThumbCount: TextView = itemView.findViewById(R.id.tv_thumb_count)
        var rlContainer: RelativeLayout = itemView.findViewById(R.id.rl_container)
    }
}
