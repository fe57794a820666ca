/*
 * Wraps a reply whose data array Gson parses into a list of ReportTypeResponseData; an empty array
 * gives an empty list, a missing key gives null.
 */
package com.eltatra.study.network.response.reportTypeResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReportTypeResponse {
    @Expose
    @SerializedName("data")
    @JvmField var data: List<ReportTypeResponseData>? = null

    @Expose
    @SerializedName("error")
    var error: Boolean? = null

    fun getData(): List<ReportTypeResponseData>? = data

    fun setData(data: List<ReportTypeResponseData>) {
        this.data = data
    }
}
