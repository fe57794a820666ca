// Stand-in for the Facebook SDK's AppEventsLogger (app event reporting, not rebuilt here).
package com.facebook.appevents

import android.app.Application

object AppEventsLogger {
    @JvmStatic
    fun activateApp(application: Application) {}
}
