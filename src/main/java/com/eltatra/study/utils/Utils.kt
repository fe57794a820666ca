/*
 * Converts dp and sp sizes to pixels from display density.
 */
package com.eltatra.study.utils

import android.content.res.Resources

object Utils {
    fun dp2px(resources: Resources, dp: Float): Float {
        val scale = resources.displayMetrics.density
        // Adds 0.5 so truncating rounds: 10dp at density 2 gives 20.5.
        return dp * scale + 0.5f
    }

    fun sp2px(resources: Resources, sp: Float): Float {
        val scale = resources.displayMetrics.scaledDensity
        return sp * scale
    }
}
