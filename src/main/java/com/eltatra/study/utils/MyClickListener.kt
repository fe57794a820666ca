package com.eltatra.study.utils

import android.view.View

interface MyClickListener {
    /**
     * Implementers must handle a null view and a null clickOn.
     */
    fun onItemClicked(view: View?, position: Int, clickOn: String?)
}
