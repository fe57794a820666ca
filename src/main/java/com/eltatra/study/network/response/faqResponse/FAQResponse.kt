/*
 * Gson decodes a reply whose "data" array becomes a list; both fields stay null when their key is
 * missing.
 */
package com.eltatra.study.network.response.faqResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FAQResponse {
    @SerializedName("data")
    @Expose
    var data: List<FAQResponseData>? = null

    @SerializedName("error")
    @Expose
    var error: Boolean? = null
}
