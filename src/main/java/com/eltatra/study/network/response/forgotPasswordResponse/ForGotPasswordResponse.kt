/*
 * Gson model of the forgot-password reply: an error flag and a data string.
 */
package com.eltatra.study.network.response.forgotPasswordResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ForGotPasswordResponse {
    @SerializedName("error")
    @Expose
    var error: Boolean? = null

    /**
     * Because data is lateinit, reading it throws if the JSON omitted this key or sent null.
     */
    @SerializedName("data")
    @Expose
    lateinit var data: String
}
