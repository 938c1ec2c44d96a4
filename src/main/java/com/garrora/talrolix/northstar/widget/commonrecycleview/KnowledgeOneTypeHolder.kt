/*
 * Binds a knowledge row: fills title, author, counts and publish time, loads the cover image with
 * rounded corners, and opens the item's redirect route on tap while logging the click. The
 * companion holds the content type codes that decide the video badge and the share flag passed to
 * the next screen.
 */
package com.garrora.talrolix.northstar.widget.commonrecycleview

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.garrora.talrolix.drouter.DRouter
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.model.KnowledgeItemBean
import com.garrora.talrolix.tracker.DTracker

class KnowledgeOneTypeHolder(val view: View) : BaseViewHolder<KnowledgeItemBean>(view)  {

    override fun setUpView(model: KnowledgeItemBean, pos: Int, adapter: CommonAdapter<KnowledgeItemBean>) {
        val tvDesc = getView(R.id.tv_desc) as TextView
        val tvAuthor = getView(R.id.tv_author) as TextView
        val tvViewCount = getView(R.id.tv_view_count) as TextView
        val tvThumbCount = getView(R.id.tv_thumb_count) as TextView
        val tvTime = getView(R.id.tv_time) as TextView
        val img = getView(R.id.img) as ImageView
        val imgVideo = getView(R.id.img_video) as ImageView

        tvDesc.text = model.title
        tvAuthor.text = model.author
        tvViewCount.text = model.browseCount.toString()
        tvThumbCount.text = model.thumbCount.toString()
        tvTime.text = model.publishTime

        val contentType = model.contentType

        // Requests the image at the view's current width and height, with a corner radius of 16
        // pixels.
        val options = RequestOptions.bitmapTransform(RoundedCorners(16))
            .override(img.width, img.height)
        Glide.with(view)
            .load(model.image)
            .apply(options)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide go on with its normal failure handling; the video
                    // badge is not touched, so it keeps whatever visibility it already had.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Show the play badge only for video content
                    if (contentType == TYPE_VIDEO) {
                        imgVideo.visibility = View.VISIBLE
                    } else {
                        imgVideo.visibility = View.GONE
                    }
                    // Returning false lets Glide set the drawable into the image view itself.
                    return false
                }

            })
            .into(img)

        // The new listener replaces the one from the previous bind, so taps use the current model.
        view.setOnClickListener {
            // Content types 1 and 3 allow sharing; for example, type 2 opens the screen with
            // knowledge_share false.
            val isShare =
                model.contentType == TYPE_IMAGE_AND_TEXT || model.contentType == TYPE_VIDEO

            // The route comes from the item itself, with its title and id passed as string extras.
            DRouter.getInstance().route(model.redirectUrl)
                .setStringValue("knowledge_title", model.title)
                .setStringValue("knowledgeId", model.id.toString())
                .setBooleanValue("knowledge_share", isShare)
                .start(view.context, null)

            DTracker.trackEvent()
                .feature("knowledge")
                .event("clickKnowledgeInfo")
                .data("knowledgeId", model.id.toString())
                .page(view.context)
                .commit()
        }

    }

    companion object {

        /**
         * The setters are private, so these codes can only change inside this class.
         */
        var TYPE_IMAGE_AND_TEXT = 1
            private set

        var TYPE_VIDEO = 3
            private set

    }

}
