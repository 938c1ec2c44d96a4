/*
 * Shows a modal loading dialog with a tinted window background and a description line that callers
 * change through setText. Tapping outside does not close it.
 */
package com.garrora.talrolix.northstar.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.StringRes

import butterknife.BindView
import butterknife.ButterKnife

import com.garrora.talrolix.northstar.R

class LoadingDialog(context: Context) : Dialog(context) {

    @BindView(R.id.tv_desc)
    lateinit var tvDesc: TextView

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.loading_dialog_layout, FrameLayout(context), true))
        // Binding must come after setContentView, because ButterKnife looks up tv_desc in the
        // dialog's content.
        ButterKnife.bind(this)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(context.resources.getColor(R.color.black_03)))
    }

    fun setText(@StringRes desc:String) {
        tvDesc.text= desc
    }

}
