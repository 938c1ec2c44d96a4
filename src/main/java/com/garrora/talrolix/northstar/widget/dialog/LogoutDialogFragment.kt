/*
 * Asks the user to confirm logging out and reports the choice through LogoutCallback: the confirm
 * view passes true and the cancel view passes false. Views are looked up in onViewCreated. Every
 * click and the resume, hidden and visibility hooks are also reported to the Sensors Data
 * analytics helper.
 */
package com.garrora.talrolix.northstar.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.garrora.talrolix.northstar.R

class LogoutDialogFragment : DialogFragment() {

    lateinit var tvDialogSubmit: TextView
    lateinit var tvDialogCancel: TextView
    /**
     * This is public and nullable, and callers set it before showing the fragment. While it is
     * null, both views only record the click and leave the dialog open.
     */
    var logoutCallback: LogoutCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent drops the layout_ params set on the layout's root view.
        return inflater.inflate(R.layout.dialog_logout, null)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvDialogSubmit = view.findViewById(R.id.logout_sure)
        tvDialogCancel = view.findViewById(R.id.logout_cancel)


        tvDialogSubmit.setOnClickListener {
            if (null != logoutCallback) {
                logoutCallback!!.onClickListener(true)
                // dismissAllowingStateLoss lets the dismiss go ahead even after the host's state
                // has been saved, instead of throwing.
                dismissAllowingStateLoss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        tvDialogCancel.setOnClickListener {
            if (null != logoutCallback) {
                logoutCallback!!.onClickListener(false)
                dismissAllowingStateLoss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    interface LogoutCallback {
        fun onClickListener(isSure: Boolean)
    }
}
