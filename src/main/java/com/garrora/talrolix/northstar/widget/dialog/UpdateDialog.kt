/*
 * Shows a full-screen update prompt that inflates a shared dialog layout and binds its views by
 * id. Neither the back key nor a touch outside can close it. Callers set the image, the title or
 * version, the description and whether cancel shows, then register a listener. Cancel dismisses
 * the dialog and then notifies the listener. Positive only notifies, so the dialog stays open
 * unless the listener closes it.
 */
package com.garrora.talrolix.northstar.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.garrora.talrolix.northstar.R

class UpdateDialog(context: Context) : Dialog(context, R.style.QuestionAskDialogFullScreen) {

    /**
     * Stays null until setListener is called; clicks then notify nobody, though cancel still
     * dismisses.
     */
    private var listener: IOnButtonClickListener? = null

    @BindView(R.id.btn_cancel)
    lateinit var btnCancel: TextView

    @BindView(R.id.btn_positive)
    lateinit var btnSure: TextView

    @BindView(R.id.tv_message)
    lateinit var tvDesc: TextView

    @BindView(R.id.tv_title)
    lateinit var tvTitle:TextView

    @BindView(R.id.img_content)
    lateinit var ivImg:ImageView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.base_dialog_layout, FrameLayout(context), true)
        setContentView(view)
        // Must follow setContentView, because binding looks the ids up in the dialog's content;
        // the lateinit views stay unset otherwise.
        ButterKnife.bind(this)
        setCanceledOnTouchOutside(false)
        // 监听 返回键
        setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Consuming the back key stops the dialog from cancelling itself; every other key
                // falls through as unhandled.
                return@setOnKeyListener true
            }
            false
        }
    }

    /**
     * 取消按钮显示与否
     */
    fun setCancelVisible(isVisible:Boolean){
        // Hiding cancel also swaps the positive label to the upgrade text; showing it restores the
        // plain update text.
        if (!isVisible){
            btnCancel.visibility  = View.GONE
            btnSure.text = context.resources.getString(R.string.dialog_upgrade_text)
            return
        }
        btnCancel.visibility  = View.VISIBLE
        btnSure.text = context.resources.getString(R.string.update)
    }

    fun setImage(@DrawableRes resId:Int){
        ivImg.setImageResource(resId)
    }


    fun setTitle(title:String){
        tvTitle.text = title
    }

    /**
     * Uses the title resource as a format pattern with versionName as its argument, replacing any
     * text set by setTitle.
     */
    fun setVersion(versionName:String){
        var title:String = context.resources.getString(R.string.update_title_text)
        title = String.format(title,versionName)
        tvTitle.text = title
    }

    fun setDesc(desc:String){
        tvDesc.text = desc
    }

    /**
     * 按钮点击
     */
    @OnClick(R.id.btn_cancel)
    fun clickCancel() {
        // The dialog is already closed by the time the listener hears of the cancel.
        dismiss()
        listener?.onCancelClick()


    }

    @OnClick(R.id.btn_positive)
    fun clickPositive(){
        // Does not dismiss; the listener decides whether the dialog closes.
        listener?.onPositiveClick()
    }

    fun setListener(listener: IOnButtonClickListener) {
        this.listener = listener
    }




    interface IOnButtonClickListener {
        fun onCancelClick()
        fun onPositiveClick()
    }

}
