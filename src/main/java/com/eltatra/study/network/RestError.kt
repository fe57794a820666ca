/*
 * Gson model of the error envelope that CustomCallback parses from error bodies or builds itself.
 */
package com.eltatra.study.network

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RestError {

    @SerializedName("data")
    @Expose
    var data: RestErrorData? = null
    @SerializedName("error")
    @Expose
    var error: Boolean? = null

}
