package com.eltatra.study.utils

import android.content.Context
import android.net.ConnectivityManager

class CheckInternetConnection {
    /** True when the connectivity service reports an active, connected network. */
    fun isConnection(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
