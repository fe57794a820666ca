/*
 * Callback that reports only the position of a clicked list item.
 */
package com.eltatra.study.utils

interface RecyclerViewClickListener {
    fun onItemClick(position: Int)
}
