/*
 * Click listener that closes the AlertDialog it was built with, whichever view is tapped.
 */
package com.almebex.picture.recharge.activity

import android.app.AlertDialog
import android.view.View

class DismissDialogListener(private val dialog: AlertDialog) : View.OnClickListener {

	override fun onClick(view: View?) {
		dialog.dismiss()
	}
}
