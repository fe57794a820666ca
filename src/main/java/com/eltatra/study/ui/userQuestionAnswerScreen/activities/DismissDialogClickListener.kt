/*
 * Closes the given dialog each time the view it is attached to is clicked.
 */
package com.eltatra.study.ui.userQuestionAnswerScreen.activities

import android.app.Dialog
import android.view.View

internal class DismissDialogClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
