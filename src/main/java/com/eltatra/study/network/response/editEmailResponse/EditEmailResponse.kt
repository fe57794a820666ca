/*
 * Holds the Gson-parsed reply to an email edit, where data is a bare integer and error a flag.
 */
package com.eltatra.study.network.response.editEmailResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EditEmailResponse {

    @SerializedName("data")
    @Expose
    var data: Int? = null

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

}
