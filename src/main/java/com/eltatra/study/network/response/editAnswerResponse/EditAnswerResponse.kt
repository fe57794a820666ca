/*
 * Holds the Gson-parsed reply to an answer edit: the edited answer in data, plus an error flag.
 */
package com.eltatra.study.network.response.editAnswerResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EditAnswerResponse {

    @SerializedName("data")
    @Expose
    var data: EditAnswerResponseData? = null

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

}
