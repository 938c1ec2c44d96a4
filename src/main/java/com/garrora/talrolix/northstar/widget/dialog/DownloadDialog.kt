/*
 * Shows a download progress dialog that can't be closed by tapping outside it or by pressing back.
 * ButterKnife binds the views in init. The caller attaches a cancel handler through
 * setClickCancleListener and passes byte counts to updateProgress.
 */
package com.garrora.talrolix.northstar.widget.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.garrora.talrolix.northstar.R

class DownloadDialog(context: Context) : Dialog(context) {

    @BindView(R.id.btn_cancel)
    lateinit var btnCancel: Button

    @BindView(R.id.progress_upload)
    lateinit var pro: ProgressBar

    @BindView(R.id.tv_current_size)
    lateinit var tvCurrentSize: TextView

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.download_dialog_layout, FrameLayout(context), true))
        ButterKnife.bind(this)
        setCanceledOnTouchOutside(false)
        setOnKeyListener(object : DialogInterface.OnKeyListener{
            override fun onKey(dialog:DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true for back consumes the key, so the dialog never closes itself; the
                // caller's cancel listener has to dismiss it.
                return keyCode == KeyEvent.KEYCODE_BACK
            }
        } )
    }

    fun setClickCancleListener(listener: View.OnClickListener) {
        btnCancel.setOnClickListener(listener)
    }

    @SuppressLint("SetTextI18n")
    fun updateProgress(currentSize: Long, total: Long) {
        // The percentage uses Long integer division, so total must not be zero; for example, 512
        // of 2048 gives 25.
        pro.progress = (100 * currentSize / total).toInt()
        // Sizes are truncated by integer division, so 2,560,000 bytes shows as 2.
        tvCurrentSize.text = "${currentSize / 1024000}" + " MB/" + "${total / 1024000}" + " MB"
    }

}
