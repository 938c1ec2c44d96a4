/*
 * Shows a list of picture entries, drawing each one either as a loaded image with a delete button
 * or as an add tile. Taps do not change the list here. They are posted on LiveDataBus channels:
 * the tapped bean for removal, and true for adding. Whatever listens on those channels decides how
 * the list changes.
 */
package com.garrora.talrolix.northstar.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.model.QuestionAddPicBean
import com.garrora.talrolix.northstar.utils.LiveDataBus

class QuestionPicAdapter(val context: Context, val datas: List<QuestionAddPicBean>) : BaseAdapter() {


    /**
     * Codes compared against each bean's type. Any value other than PIC_TYPE_COMMON, not only
     * PIC_TYPE_ADD, is drawn as the add tile.
     */
    companion object {
        val PIC_TYPE_COMMON = 1
        val PIC_TYPE_ADD = 2
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View
        val bean = datas[position]
        if (bean.type == PIC_TYPE_COMMON) {
            // Inflating against a throwaway FrameLayout with attachToRoot false lets the item
            // root's layout params resolve without attaching it.
            view = LayoutInflater.from(context).inflate(R.layout.question_pic_item_layout, FrameLayout(context), false)
            var img = view.findViewById<ImageView>(R.id.img_question)
            Glide.with(context).load(bean.path).into(img)
            view.findViewById<ImageView>(R.id.img_delete).setOnClickListener {
                // Posts the bean captured for this position, so the receiver gets the exact entry
                // object to remove.
                LiveDataBus.getInstance().getChannel("remove_pic_event", QuestionAddPicBean::class.java).value = bean
            }

        } else {
            view = LayoutInflater.from(context).inflate(R.layout.question_add_pic_layout, null)
            view.setOnClickListener {
                // Posts only true; the tile carries no position or data.
                LiveDataBus.getInstance().getChannel("add_pic_event").value = true
            }

        }
        return view
    }

    override fun getItem(position: Int): Any {
        return datas[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return datas.size
    }

}
