/*
 * Lists the user's diagnosis reports in a RecyclerView and styles each row by its status. A
 * COMPLETE_STATUS row gets the finished icon and background, and a tap opens the report's
 * redirectUrl through the web route. A WAITING_STATUS row shows the status label, and a tap only
 * shows a toast. Every tap also sends a click tracking event with the report id.
 */
package com.garrora.talrolix.northstar.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.garrora.talrolix.drouter.DRouter
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.model.MineDiagnosisItemBean
import com.garrora.talrolix.tracker.DTracker

class MineDiagnosisAdapter(val context: Context, var datas: MutableList<MineDiagnosisItemBean>) :
    RecyclerView.Adapter<MineDiagnosisAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
            R.layout.mine_diagnosis_item_layout,
            FrameLayout(context), false))
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var bean = datas[position]
        holder.tvName.text = bean.studentName
        holder.tvTime.text = bean.time
        // Only statuses 2 and 1 are handled. For any other value neither branch runs, so the
        // icons, background and label keep whatever this holder last displayed, or the layout's
        // defaults.
        if (bean.status == COMPLETE_STATUS) {
            holder.imgUser.setImageResource(R.drawable.icon_user)
            holder.imgTime.setImageResource(R.drawable.ic_time_two)
            holder.itemView.setBackgroundResource(R.drawable.bg_mine_complete)
            holder.tvStatus.visibility = View.GONE
        }else if (bean.status == WAITING_STATUS){
            holder.imgUser.setImageResource(R.drawable.icon_user)
            holder.imgTime.setImageResource(R.drawable.ic_time_one)
            holder.itemView.setBackgroundResource(R.drawable.bg_mine_diagnosis)
            holder.tvStatus.visibility = View.VISIBLE
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The check uses the bean captured at bind time, so it matches what the row shows.
                // Any status other than 2, not only waiting, falls through to the toast.
                if (bean.status == COMPLETE_STATUS) {
                    DRouter.getInstance().route("talrolix://common/redirect/web").setStringValue("url",bean.redirectUrl)
                        .start(context, null)
                }else{
                    Toast.makeText(context,context.getResources().getString(R.string.mine_diagnosis_list_tips),Toast.LENGTH_SHORT).show()
                }
                // Tracking runs after either branch, so opened reports and tips both count as
                // clicks. The id is sent as a string, and the page is taken from the context.
                DTracker.trackEvent().event("clickMySpecialistReportsInfo").feature("consultation")
                    .data("reportId", bean.diagnosisId.toString()).page(context).commit()
            }
        })

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgUser = itemView.findViewById<ImageView>(R.id.img_user)
        val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        val imgTime = itemView.findViewById<ImageView>(R.id.img_time)
        val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
        val tvStatus = itemView.findViewById<TextView>(R.id.tv_status)
    }

    companion object{
        const val COMPLETE_STATUS = 0x02
        const val WAITING_STATUS = 0x01
    }

}
