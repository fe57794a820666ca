/*
 * Gson model of one report type choice, with a string id and a title, each null when missing.
 */
package com.eltatra.study.network.response.reportTypeResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReportTypeResponseData {
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null
}
