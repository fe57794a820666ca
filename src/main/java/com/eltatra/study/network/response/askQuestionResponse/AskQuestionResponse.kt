/*
 * Gson target for a reply carrying one AskQuestionResponseData object; reading data throws if the
 * key was missing.
 */
package com.eltatra.study.network.response.askQuestionResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AskQuestionResponse {
    @SerializedName("data")
    @Expose
    lateinit var data: AskQuestionResponseData

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

}
