/*
 * Application subclass that, on start, sets up MultiDex, the Facebook SDK, app event logging and
 * Audience Network ads. It then stores itself and the RestClient object in companion fields, so
 * any code can reach them statically through instance and clientInstance. Two Dexter helpers ask
 * for runtime permissions: the companion one takes an Activity and includes location, while the
 * member one reads the activity field and leaves location out. In both, the listener lets the
 * request go on when a rationale would be due and does nothing with the final report.
 */
package com.eltatra.study.controller

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.facebook.FacebookSdk
import com.facebook.ads.AudienceNetworkAds
import com.facebook.appevents.AppEventsLogger
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.eltatra.study.network.RestClient

class AppController : Application() {
    /**
     * Read only by the member Permissions(); nothing here assigns it, so a caller must set it
     * before that call.
     */
    var activity: Activity? = null
    override fun onCreate() {
        super.onCreate()
        MultiDex.install(this)
        FacebookSdk.sdkInitialize(applicationContext);
        AppEventsLogger.activateApp(this)
        AudienceNetworkAds.initialize(this);
        // Set only here, so instance returns null until Application.onCreate has run.
        mContext = this;
        // RestClient is used as a value, so it is a Kotlin object; the field holds that single
        // instance.
        mClientInstance = RestClient;
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onTerminate() {
        super.onTerminate()
    }

    companion object {
        private var mContext: AppController? = null
        private var mClientInstance: RestClient? = null

        val instance: AppController?
            get() = mContext

        /**
         * The property getter and getClientInstance() would both compile to a JVM method of the
         * same name; renaming the getter avoids the clash, and both read the same field.
         */
        @get:JvmName("clientInstance")
        val clientInstance: RestClient?
            get() = mClientInstance

        fun getClientInstance(): RestClient? {
            return mClientInstance;
        }

         fun Permissions( activity: Activity){
            Dexter.withActivity(activity)
                .withPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.CAMERA,
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE
                )
                .withListener(object : MultiplePermissionsListener {
                    // The report is ignored, so denied permissions lead to no action here.
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: List<PermissionRequest>,
                        token: PermissionToken
                    ) {
                        // Skips any custom explanation and lets Dexter go straight on to the
                        // system prompt.
                        token.continuePermissionRequest()
                    }
                })
                .check()
        }
    }
    fun Permissions(){
        Dexter.withActivity(this.activity)
            .withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>,
                    token: PermissionToken
                ) {
                    token.continuePermissionRequest()
                }
            })
            .check()
    }
}
