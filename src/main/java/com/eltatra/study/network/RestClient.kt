package com.eltatra.study.network

import android.os.Handler
import android.os.Looper
import com.eltatra.study.R
import com.eltatra.study.controller.AppController
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds the one Retrofit client of the app. The server's address is the string resource base_url;
 * callbacks are delivered on the main thread.
 */
object RestClient {
    @get:JvmName("apiService")
    val apiService: ApiService by lazy {
        val mainHandler = Handler(Looper.getMainLooper())
        Retrofit.Builder()
            .baseUrl(AppController.instance!!.getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { mainHandler.post(it) }
            .build()
            .create(ApiService::class.java)
    }

    fun getApiService(): ApiService = apiService
}
