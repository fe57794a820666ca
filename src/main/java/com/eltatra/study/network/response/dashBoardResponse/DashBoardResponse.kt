/*
 * Top-level dashboard reply that Gson decodes into payload and error flag.
 */
package com.eltatra.study.network.response.dashBoardResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DashBoardResponse {
    @SerializedName("data")
    @Expose
    lateinit var data: DashBoardResponseData

    /**
     * Stays null when the reply has no error key.
     */
    @SerializedName("error")
    @Expose
    var error: Boolean? = null

}
