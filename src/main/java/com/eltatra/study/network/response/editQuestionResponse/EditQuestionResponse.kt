/*
 * Wraps the Gson-parsed reply to a question edit: the question's fields in data, plus an error
 * flag.
 */
package com.eltatra.study.network.response.editQuestionResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EditQuestionResponse {

    @SerializedName("data")
    @Expose
    var data: EditQuestionResponseData? = null

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

}
