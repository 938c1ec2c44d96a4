/*
 * Builds banner pages: each call returns a new ConsultationBannerHolder carrying this creator's
 * type, whatever viewId is passed.
 */
package com.garrora.talrolix.northstar.widget.impl

import com.garrora.talrolix.northstar.R
import com.garrora.uicommon.viewpager.ViewPagerHolder
import com.garrora.uicommon.viewpager.ViewPagerHolderCreator

class BannerCreator(val type:Int):ViewPagerHolderCreator {

    private val CONSULTATION_BANNER = R.layout.consultation_banner_item_layout


    override fun createViewHolder(viewId: Int): ViewPagerHolder<*> {
      return  ConsultationBannerHolder(type)
    }

}
