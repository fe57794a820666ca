// Stand-in for Facebook Audience Network's AudienceNetworkAds (ad service, not rebuilt here).
package com.facebook.ads

import android.content.Context

object AudienceNetworkAds {
    @JvmStatic
    fun initialize(context: Context) {}
}
