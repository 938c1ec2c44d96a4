/*
 * Shows each config item as a grade chip, styled by the item's isSelect flag: selected items get
 * the selected background and white text, and the others get the normal background and grey text.
 * The adapter only reads isSelect; any change to the flag appears only after the list is redrawn.
 */
package com.garrora.talrolix.northstar.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.model.ConfigItemBean

class GradeAdapter(
    context: Context,
    var resId: Int,
    var datas: List<ConfigItemBean>
) :
    ArrayAdapter<ConfigItemBean>(
        context,
        resId,
        datas
    ) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A fresh view is inflated on every call, so each chip's styling starts from the layout's
        // defaults.
        val view = LayoutInflater.from(context).inflate(resId, null)
        val tv = view.findViewById<TextView>(R.id.tv_desc);

        tv.text = datas[position].name

        // Both branches set both the background and the text color, so neither state carries over
        // from the other.
        if (datas[position].isSelect) {
            tv.setBackgroundResource(R.drawable.bg_grade_selected);
            tv.setTextColor(context.resources.getColor(R.color.white));
        } else {
            tv.setBackgroundResource(R.drawable.bg_grade_normal)
            tv.setTextColor(context.resources.getColor(R.color.color_999999));

        }

        return view!!
    }
}
