/*
 * Callback for item clicks, giving the view, the position and a click-target string.
 */
package com.eltatra.study.utils

import android.view.View

interface MyClickListener {
    fun onItemClicked(view: View, position: Int, clickOn: String)
}
