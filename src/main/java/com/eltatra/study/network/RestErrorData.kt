/*
 * Holds the message text inside a RestError's data object.
 */
package com.eltatra.study.network

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RestErrorData {

    @SerializedName("message")
    @Expose
    var message: String? = null

}
