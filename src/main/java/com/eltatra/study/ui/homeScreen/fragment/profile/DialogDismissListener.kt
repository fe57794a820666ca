/*
 * Closes the dialog passed in at construction on any click; the clicked view is ignored.
 */
package com.eltatra.study.ui.homeScreen.fragment.profile

import android.app.Dialog
import android.view.View

internal class DialogDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
