/*
 * Lists the user's consultations in a RecyclerView. Each row shows the category, the question text
 * and the time, then either view and thumb counts or a waiting label, depending on whether the
 * consultation has been answered. A tap opens the consultation's detail page through DRouter and
 * passes its id as the question_id string.
 */
package com.garrora.talrolix.northstar.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garrora.talrolix.drouter.DRouter
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.model.MineConsultationItemBean

class MineConsultationAdapter(val context: Context, var datas: MutableList<MineConsultationItemBean>) :
    RecyclerView.Adapter<MineConsultationAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_consultation_item_layout,
            FrameLayout(context), false))
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var bean = datas[position]
        // Grade and sort names are joined directly, with no separator between them.
        holder.tvSort.text = bean.gradeName+bean.sortName
        holder.tvProblem.text = bean.problem
        // The text property takes a CharSequence, so the numeric counts are converted first.
        holder.tvViewCount.text = bean.viewCount.toString()
        holder.tvThmubCount.text = bean.thumbCount.toString()
        holder.tvTime.text = bean.time
        // Only RESPONSE (3) counts as answered and shows the counts container. Any other value,
        // including NO_RESPONSE (0), shows the waiting label instead. Both views are set in each
        // branch, so a recycled row does not keep the previous item's visibility.
        if (bean.isResponse == RESPONSE){
            holder.llContainer.visibility = View.VISIBLE
            holder.tvWaiting.visibility = View.GONE
        }else{
            holder.llContainer.visibility = View.GONE
            holder.tvWaiting.visibility = View.VISIBLE
        }
        // The listener is replaced on each bind, so the captured bean is always the row's current
        // item.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                DRouter.getInstance().route("talrolix://consultation/redirect/consultationDetail").setStringValue("question_id",bean.consultationId.toString()).start(context,null)
            }
        })
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvSort = itemView.findViewById<TextView>(R.id.tv_sort)
        var tvProblem = itemView.findViewById<TextView>(R.id.tv_question_content)
        var llContainer = itemView.findViewById<LinearLayout>(R.id.ll_container)
        var tvViewCount = itemView.findViewById<TextView>(R.id.tv_view_count)
        var tvThmubCount = itemView.findViewById<TextView>(R.id.tv_thumb_count)
        var tvWaiting = itemView.findViewById<TextView>(R.id.tv_waiting)
        var tvTime = itemView.findViewById<TextView>(R.id.tv_time)

    }

    companion object{
        const val RESPONSE = 0x03
        const val NO_RESPONSE = 0x00
    }
}
