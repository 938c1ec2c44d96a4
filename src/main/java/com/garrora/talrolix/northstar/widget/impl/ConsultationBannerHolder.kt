/*
 * Binds one BannerBean to a banner page. It loads the image with Glide in a style chosen by type.
 * On click it routes to the banner's redirect url and sends a tracking event with the feature
 * name, image url and page position.
 */
package com.garrora.talrolix.northstar.widget.impl

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.garrora.talrolix.drouter.DRouter
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.model.BannerBean
import com.garrora.talrolix.tracker.DTracker
import com.garrora.uicommon.viewpager.ViewPagerHolder

class ConsultationBannerHolder(val type:Int) : ViewPagerHolder<BannerBean>() {

    companion object{
        /**
         * These values are matched against type in onBind; any other type loads no image and
         * tracks an empty feature.
         */
        const val CONSULTATION_BANNER = 1
        const val KNOWLEDGE_BANNER = 2
    }

    override fun onBind(view: View, context: Context, data: BannerBean, pos: Int) {
        val banner = view.findViewById<ImageView>(R.id.img_banner)
        var feature = ""
        val imgUrl = data.imgUrl
        when(type){
            CONSULTATION_BANNER -> {
                // Consultation banners get only a placeholder, with no transform or fixed size.
                val options = RequestOptions.placeholderOf(R.drawable.bg_banner_default)
                Glide.with(view).load(imgUrl).apply(options).into(banner)
                feature = "consultation"
            }
            KNOWLEDGE_BANNER -> {
                feature = "knowledge"
                // Knowledge banners get 16-pixel rounded corners and are sized to the ImageView's
                // current width and height.
                val options = RequestOptions.bitmapTransform(RoundedCorners(16))
                        .override(banner.width,banner.height)
                        .placeholder(R.drawable.bg_banner_default)
                Glide.with(view).load(imgUrl).apply(options).into(banner)
            }
        }

        // The click handler captures this bind's data, pos and feature, so rebinding the view
        // replaces it with the new banner's values.
        banner.setOnClickListener {
            // Every banner type passes knowledge_share as true to the route.
            DRouter.getInstance()
                    .route(data.redirectUrl)
                    .setBooleanValue("knowledge_share",true)
                    .start(context,null)

            DTracker.trackEvent()
                    .event("clickBannerInfo")
                    .feature(feature)
                    .data("imageurl",imgUrl)
                    .data("bannerIndex",pos)
                    .commit()
        }

    }
}
