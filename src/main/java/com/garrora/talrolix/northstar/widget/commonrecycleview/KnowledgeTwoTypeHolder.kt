/*
 * Binds one knowledge row that shows a special's name above a horizontally scrolling list of its
 * items. setUpView fills the UI and then passes the same list to tracker, which turns the item ids
 * into a JSON array string and sends it to the tracker. Because of this, the event fires each time
 * the row is bound.
 */
package com.garrora.talrolix.northstar.widget.commonrecycleview

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.model.KnowledgeItemBean
import com.garrora.talrolix.northstar.model.SpecialItemBean
import com.garrora.talrolix.northstar.ui.adapter.KnowledgeSpecialAdapter
import com.garrora.talrolix.tracker.DTracker

import org.json.JSONArray

class KnowledgeTwoTypeHolder(val view: View) : BaseViewHolder<KnowledgeItemBean>(view) {
    override fun setUpView(model: KnowledgeItemBean, pos: Int, adapter: CommonAdapter<KnowledgeItemBean>) {
        (getView(R.id.tv_special) as TextView).text = model.specialName
        val rvSpecial = getView(R.id.rv_special) as RecyclerView
        // A new layout manager and KnowledgeSpecialAdapter are built on every bind, so a recycled
        // row never keeps the previous model's list.
        rvSpecial.layoutManager = LinearLayoutManager(view.context,
                LinearLayoutManager.HORIZONTAL, false)
        val knowledgeSpecialAdapter = KnowledgeSpecialAdapter(view.context, model.specialList)
        rvSpecial.adapter = knowledgeSpecialAdapter
        tracker(view.context, model.specialList)
    }

    /**
     * 大数据
     */
    private fun tracker(context: Context, specialList: List<SpecialItemBean>) {
        // Ids are added in list order. An empty list still sends the event, with the value "[]".
        val array = JSONArray()
        for (specialItemBean in specialList) {
            array.put(specialItemBean.specialId)
        }
        DTracker.trackEvent().event("slideDownRefresh")
                .feature("knowledge").page(context)
                .data("recommendList", array.toString())
                .commit()
    }
}
