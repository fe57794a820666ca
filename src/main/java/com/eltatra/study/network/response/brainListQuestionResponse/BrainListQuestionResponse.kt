/*
 * Gson target for a list reply whose data array becomes BrainListQuestionResponseData items; error
 * is nullable, but data is not.
 */
package com.eltatra.study.network.response.brainListQuestionResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BrainListQuestionResponse {
    @SerializedName("data")
    @Expose
    lateinit var data: List<BrainListQuestionResponseData>

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

}
