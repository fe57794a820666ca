package com.eltatra.study.network

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reading message before Gson or code assigns it throws.
 */
class RestErrorData {

    @SerializedName("message")
    @Expose
    lateinit var message: String

}
