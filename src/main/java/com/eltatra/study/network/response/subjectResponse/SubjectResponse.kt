/*
 * Maps a JSON reply to a nullable error flag and a nullable list of subject entries.
 */
package com.eltatra.study.network.response.subjectResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubjectResponse {
    @SerializedName("error")
    @Expose
    var error: Boolean? = null

    @SerializedName("data")
    @Expose
    var data: List<SubjectResponseData>? = null
}
