/*
 * Parsed password-change reply: an integer data value and an error flag, each null when its key is
 * absent.
 */
package com.eltatra.study.network.response.changePasswordResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChangePasswordResponse {
    @SerializedName("data")
    @Expose
    var data: Int? = null

    @SerializedName("error")
    @Expose
    var error: Boolean? = null
}
