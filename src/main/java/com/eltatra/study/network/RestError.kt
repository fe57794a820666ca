package com.eltatra.study.network

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * data is lateinit, so it must be parsed or assigned before it is read.
 */
class RestError {

    @SerializedName("data")
    @Expose
    lateinit var data: RestErrorData
    @SerializedName("error")
    @Expose
    var error: Boolean? = null

}
