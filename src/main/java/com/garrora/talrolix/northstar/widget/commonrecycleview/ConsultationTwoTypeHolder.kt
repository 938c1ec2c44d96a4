/*
 * Binds a consultation row that shows a title over a horizontal banner list, and logs the banner
 * ids each time the row is bound.
 */
package com.garrora.talrolix.northstar.widget.commonrecycleview

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.model.ConsultationBean
import com.garrora.talrolix.northstar.model.ConsultationListBannerBean
import com.garrora.talrolix.northstar.ui.adapter.ConsultationBannerAdapter
import com.garrora.talrolix.tracker.DTracker

import org.json.JSONArray

class ConsultationTwoTypeHolder(val view: View) : BaseViewHolder<ConsultationBean>(view)  {

    override fun setUpView(model: ConsultationBean, pos: Int, adapter: CommonAdapter<ConsultationBean>) {
        val tvTitle = getView(R.id.tv_title) as TextView
        tvTitle.text = model.title

        val rvBanner = getView(R.id.rv_banner) as RecyclerView
        val context = view.context
        val list = model.bannerList
        // A new banner adapter and layout manager are made on every bind, replacing whatever the
        // inner list held for the previous item.
        val adapterBanner = ConsultationBannerAdapter(context, list)
        val layoutManager =
            LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        rvBanner.layoutManager = layoutManager
        rvBanner.adapter = adapterBanner
        tracker(model.bannerList)
    }

    private fun tracker(beans : List<ConsultationListBannerBean>) {
        // Collects the banner consultation ids as strings, so ids 3 and 7 are sent as ["3","7"];
        // an empty list sends [].
        val array = JSONArray()
        for (bean in beans) {
            array.put(bean.consultationId.toString())
        }
        DTracker.trackEvent()
            .event("slideDownRefresh")
            .feature("consultation")
            .data("recommendList", array.toString())
            .commit()
    }
}
