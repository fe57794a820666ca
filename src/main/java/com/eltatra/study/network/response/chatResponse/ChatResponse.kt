/*
 * Holds a Gson-parsed reply whose data is one string, plus an error flag.
 */
package com.eltatra.study.network.response.chatResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChatResponse{

    @Expose
    @SerializedName("data")
    var data: String? = null

    @Expose
    @SerializedName("error")
    var error: Boolean? = null

}
