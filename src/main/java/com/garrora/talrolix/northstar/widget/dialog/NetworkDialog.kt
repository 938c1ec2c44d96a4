/*
 * Network prompt dialog whose confirm and cancel buttons report true or false to a
 * NetworkDialogFragment.NetworkCallback and then close it. The layout is set and the buttons are
 * looked up in onCreate, so the button fields stay unset until the dialog is first created. Every
 * click is also reported to the Sensors Data helper.
 */
package com.garrora.talrolix.northstar.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.garrora.talrolix.northstar.R

/**
 * 网络提示弹窗
 */
class NetworkDialog : Dialog{
    lateinit var btDialogSubmit: Button
    lateinit var btDialogCancel: Button
    /**
     * Set through setNetworkCallback. While it is null, clicks are only tracked and the dialog
     * stays open.
     */
    private var networkCallback: NetworkDialogFragment.NetworkCallback? = null

    fun setNetworkCallback(networkCallback: NetworkDialogFragment.NetworkCallback?) {
        this.networkCallback = networkCallback
    }


    /**
     * A theme id of 0 makes Dialog use the context's default dialog theme.
     */
    constructor(context: Context) : super(context, 0)

    constructor(
        context: Context,
        themeResId: Int
    ) : super(context, R.style.QuestionAskDialogFullScreen)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_network)
        btDialogSubmit = findViewById<Button>(R.id.network_sure)
        btDialogCancel = findViewById<Button>(R.id.network_cancel)
        btDialogSubmit.setOnClickListener(object : View.OnClickListener{
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                if (null != networkCallback) {
                    networkCallback!!.onClickListener(true)
                    // The dialog closes only after the callback returns, so the callback still
                    // sees it showing.
                    dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

        })
        btDialogCancel.setOnClickListener(object : View.OnClickListener{
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                if (null != networkCallback) {
                    networkCallback!!.onClickListener(false)
                    dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

        })
    }

}
