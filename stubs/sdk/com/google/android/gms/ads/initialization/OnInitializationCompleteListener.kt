// Stand-in for Google Mobile Ads' initialization types (ad service, not rebuilt here).
package com.google.android.gms.ads.initialization

class InitializationStatus

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus?)
}
