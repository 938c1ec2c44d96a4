/*
 * Binds consultation banner beans into RecyclerView cards, each showing a combined grade and sort
 * label, a description, a view count and a thumb count. Card styling cycles through parallel
 * resource arrays, picked by the item's position modulo three. Tapping a card opens the
 * consultation detail route with the item's id and then logs a click event for the same id. The
 * adapter reads the datas list on every count and bind, and never copies it.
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
import com.garrora.talrolix.northstar.model.ConsultationListBannerBean
import com.garrora.talrolix.tracker.DTracker

class ConsultationBannerAdapter(
    val context: Context,
    var datas: List<ConsultationListBannerBean>
) : RecyclerView.Adapter<ConsultationBannerAdapter.ViewHolder>() {
    /**
     * The six arrays below work together: index i in each one makes up a single card theme. Keep
     * them all the same length as bgDrawables, because that array's size sets the cycle for every
     * lookup.
     */
    private val bgDrawables =
        intArrayOf(R.drawable.bg_banner02, R.drawable.bg_banner01, R.drawable.bg_banner03)
    private val labelDrawables =
        intArrayOf(R.drawable.card_img_02, R.drawable.card_img_01, R.drawable.card_img_03)
    private val textColors =
        intArrayOf(R.color.color_6f80b2, R.color.color_b48d69, R.color.color_bb8e7e)
    private val eyesDrawables = intArrayOf(
        R.drawable.ic_banner_eye_02,
        R.drawable.ic_banner_eye_01,
        R.drawable.ic_banner_eye_03
    )
    private val goodDrawables = intArrayOf(
        R.drawable.ic_banner_good_02,
        R.drawable.ic_banner_good_01,
        R.drawable.ic_banner_good_03
    )
    private val problemColors =
        intArrayOf(R.color.color_4b5572, R.color.color_5a4333, R.color.color_7a5548)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.consultation_item_layout,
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
        // gradeName and sortName are joined with no separator, so the label reads as one string.
        holder.tvSort.text = bean.gradeName + bean.sortName
        holder.tvProblem.text = bean.description
        holder.tvViewCount.text = bean.viewCount.toString()
        holder.tvThmubCount.text = bean.thumbCount.toString()

        // With three themes, position 4 gives 4 % 3 = 1, so the fifth card uses the second entry
        // of every array. The pattern repeats every three cards, whatever the list length.
        var index = position % bgDrawables.size
        holder.rlContainer.setBackgroundResource(bgDrawables[index])
        holder.tvSort.setBackgroundResource(labelDrawables[index])
        holder.tvViewCount.setTextColor(context.resources.getColor(textColors[index]))

        var viewCountDrawable = context.resources.getDrawable(eyesDrawables[index])
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set to
        // the drawable's minimum size first.
        viewCountDrawable.setBounds(
            0,
            0,
            viewCountDrawable.minimumWidth,
            viewCountDrawable.minimumHeight
        )
        holder.tvViewCount.setCompoundDrawables(viewCountDrawable, null, null, null)

        var thumbCountDrawable = context.resources.getDrawable(goodDrawables[index])
        thumbCountDrawable.setBounds(
            0,
            0,
            thumbCountDrawable.minimumWidth,
            thumbCountDrawable.minimumHeight
        )
        holder.tvThmubCount.setCompoundDrawables(thumbCountDrawable, null, null, null)
        // View and thumb counts share one text color per theme, while the description takes its
        // own color from problemColors.
        holder.tvThmubCount.setTextColor(context.resources.getColor(textColors[index]))
        holder.tvProblem.setTextColor(context.resources.getColor(problemColors[index]))

        // The listener captures this position's bean, and each bind replaces it, so a recycled
        // view always routes to the item it currently shows.
        holder.itemView.setOnClickListener {
            // Routing happens first; the tracker then records clickRecommendInfo with the same
            // consultationId as a string.
            DRouter.getInstance().route("talrolix://consultation/redirect/consultationDetail")
                .setStringValue("question_id", bean.consultationId.toString())
                .start(context, null)
            DTracker.trackEvent()
                .event("clickRecommendInfo")
                .feature("consultation")
                .data("questionId", bean.consultationId.toString())
                .page(context)
                .commit()
        }
    }


    /**
     * The holder looks up its five views once at creation, so each later bind only sets values on
     * them.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvSort: TextView = itemView.findViewById(R.id.tv_sort)
        var tvProblem: TextView = itemView.findViewById(R.id.tv_consultation_content)
        var tvViewCount: TextView = itemView.findViewById(R.id.tv_view_count)
        var tvThmubCount: TextView = itemView.findViewById(R.id.tv_thumb_count)
        var rlContainer: RelativeLayout = itemView.findViewById(R.id.rl_container)
    }
}
