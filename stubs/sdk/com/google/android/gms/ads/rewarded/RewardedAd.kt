// Stand-in for Google Mobile Ads' RewardedAd and its callbacks (ad service, not rebuilt here).
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest

interface RewardItem

abstract class RewardedAdLoadCallback {
    open fun onRewardedAdLoaded() {}
    open fun onRewardedAdFailedToLoad(errorCode: Int) {}
}

abstract class RewardedAdCallback {
    open fun onRewardedAdOpened() {}
    open fun onRewardedAdClosed() {}
    abstract fun onUserEarnedReward(reward: RewardItem)
    open fun onRewardedAdFailedToShow(errorCode: Int) {}
}

/** Loads succeed while the device is online (offline they fail with a network error); a show opens, grants the reward and closes. */
class RewardedAd(private val context: Context, adUnitId: String) {
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest, callback: RewardedAdLoadCallback) {
        val network = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = network.activeNetworkInfo?.isConnected == true
        Handler(Looper.getMainLooper()).post {
            isLoaded = online
            if (online) callback.onRewardedAdLoaded() else callback.onRewardedAdFailedToLoad(ERROR_CODE_NETWORK_ERROR)
        }
    }

    companion object {
        const val ERROR_CODE_NETWORK_ERROR = 2
    }

    fun show(activity: Activity, callback: RewardedAdCallback) {
        isLoaded = false
        Handler(Looper.getMainLooper()).post {
            callback.onRewardedAdOpened()
            callback.onUserEarnedReward(object : RewardItem {})
            callback.onRewardedAdClosed()
        }
    }
}
