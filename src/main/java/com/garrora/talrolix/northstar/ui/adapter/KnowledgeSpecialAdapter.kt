/*
 * Shows a list of special items as rounded images in a RecyclerView. Each bound row loads its
 * item's image through Glide, and a tap hands that item's redirectUrl to DRouter to open the
 * target.
 */
package com.garrora.talrolix.northstar.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.garrora.talrolix.drouter.DRouter
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.model.SpecialItemBean

class KnowledgeSpecialAdapter(val context: Context, var datas: List<SpecialItemBean>) :
    RecyclerView.Adapter<KnowledgeSpecialAdapter.ViewHolder>() {
    /**
     * The new FrameLayout only supplies layout params for the inflated row. With attachToRoot
     * false the row is not added to it, and RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.knowledge_special_item_layout,
            FrameLayout(context), false))
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var bean = datas[position]
        val image = bean.image
        // Corners are rounded by 16 pixels, and the load is sized to the ImageView's width and
        // height as they stand when the row is bound.
        val options: RequestOptions = RequestOptions.bitmapTransform(
            RoundedCorners(
                16
            )
        ).override(holder.img.width, holder.img.height)
        Glide.with(context).load(image).apply(options).into(
            holder.img)
        // The listener is set again on every bind, so a recycled row always routes to the bean at
        // its current position.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                DRouter.getInstance().route(bean.redirectUrl)
                    .start(context, null)
            }
        })
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img = itemView.findViewById<ImageView>(R.id.img)
    }
}
