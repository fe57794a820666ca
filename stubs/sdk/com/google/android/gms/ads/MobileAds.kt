// Stand-in for Google Mobile Ads' MobileAds, AdRequest, AdListener, AdView and InterstitialAd (ad service, not rebuilt here).
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        Handler(Looper.getMainLooper()).post { listener.onInitializationComplete(InitializationStatus()) }
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
    open fun onAdClosed() {}
}

/** A banner: a plain view whose loads always succeed. */
class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun loadAd(request: AdRequest) {}
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    private var loaded = false

    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            loaded = true
            adListener?.onAdLoaded()
        }
    }

    fun show() {
        if (!loaded) return
        loaded = false
        // Opened and closed are posted back to back with nothing shown, unlike the real
        // interstitial, which stays on screen until the user dismisses it.
        Handler(Looper.getMainLooper()).post {
            adListener?.onAdOpened()
            adListener?.onAdClosed()
        }
    }
}
