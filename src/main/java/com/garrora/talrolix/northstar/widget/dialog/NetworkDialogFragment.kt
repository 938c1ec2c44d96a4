/*
 * A two-button confirm dialog: the confirm and cancel buttons report true or false to the
 * caller-set callback, then the dialog dismisses itself.
 */
package com.garrora.talrolix.northstar.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.garrora.talrolix.northstar.R

class NetworkDialogFragment : DialogFragment() {

    lateinit var btDialogSubmit: Button
    lateinit var btDialogCancel: Button
    /**
     * Must be set before the user clicks; while it is null, both buttons do nothing and the dialog
     * stays open.
     */
    var networkCallback: NetworkCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated with no parent, so layout parameters on the layout's root view are not applied.
        return inflater.inflate(R.layout.dialog_network, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btDialogSubmit = view.findViewById(R.id.network_sure)
        btDialogCancel = view.findViewById(R.id.network_cancel)

        btDialogSubmit.setOnClickListener {
            if (networkCallback != null) {
                networkCallback!!.onClickListener(true)
                // Dismissing with state loss allowed means a click arriving after state is saved
                // still closes the dialog.
                dismissAllowingStateLoss()
            }
        }
        btDialogCancel.setOnClickListener {
            if (networkCallback != null) {
                networkCallback!!.onClickListener(false)
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * isSure is true for the confirm button and false for cancel.
     */
    interface NetworkCallback {
        fun onClickListener(isSure: Boolean)
    }

    fun showCase() {
    }
}
