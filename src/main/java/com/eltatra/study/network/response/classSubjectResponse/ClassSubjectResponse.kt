/*
 * Wraps one class-with-subjects object under data, plus an error flag; a missing key leaves its
 * field null.
 */
package com.eltatra.study.network.response.classSubjectResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ClassSubjectResponse{

    @Expose
    @SerializedName("data")
    var data: ClassSubjectResponseData? = null

    @Expose
    @SerializedName("error")
    var error: Boolean? = null

}
