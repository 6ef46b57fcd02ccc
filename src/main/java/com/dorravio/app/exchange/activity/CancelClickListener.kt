/*
 * Closes the given CustomDialog when the view it is attached to is clicked.
 */
package com.dorravio.app.exchange.activity

import android.view.View

import com.dorravio.app.bdt_common.view.CustomDialog

class CancelClickListener(private var dialog: CustomDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
