/*
 * Shows a borderless, transparent modal holding an animated loader image that Glide loads, with
 * one Dialog kept per LoaderDialog instance. The first showDialog call builds and shows the
 * dialog, and later calls only show it again. hideDialog cancels it while it is visible. The
 * dialog field is never cleared, so the same view and key listener are reused each time.
 */
package com.eltatra.study.utils

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.view.Window
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.eltatra.study.R

class LoaderDialog {
    var dialog: Dialog? = null

    fun showDialog(context: FragmentActivity?) {
        if (dialog == null) {
            // The first call needs a non-null context or this throws; later calls never read the
            // argument.
            dialog = Dialog(context!!)
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog!!.setCancelable(true)
            dialog!!.setContentView(R.layout.item_progress_dialog_raw)
            val circularView = dialog?.findViewById<View>(R.id.iv_gifLoader) as AppCompatImageView
            Glide.with(context).load(R.drawable.loader).into(circularView)
            dialog!!.show()
            dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
                override fun onKey(
                    dialogInterface: DialogInterface?,
                    keyCode: Int,
                    event: KeyEvent?
                ): Boolean {
                    // Back press closes the loader instead of reaching the activity
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Only a back event that is not canceled is consumed; a canceled one
                        // returns false and is passed on.
                        return if (!event!!.isCanceled) {
                            if (dialog!!.isShowing) {
                                dialog?.cancel()
                            }
                            true
                        } else {
                            false
                        }
                    }
                    return false
                }
            })
        } else {
            // The reused dialog keeps its layout and key listener, so it only needs showing.
            if (!dialog!!.isShowing)
                dialog!!.show()
        }
    }

    fun hideDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.cancel()
        }
    }

}
