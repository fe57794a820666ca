/*
 * Parses a reply whose data key holds a list of class entries, plus an error flag.
 */
package com.eltatra.study.network.response.classResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ClassResponse{

    @Expose
    @SerializedName("data")
    var data: List<ClassResponseData>? = null

    @Expose
    @SerializedName("error")
    var error: Boolean? = null

}
