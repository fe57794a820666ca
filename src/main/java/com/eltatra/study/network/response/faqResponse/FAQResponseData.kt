/*
 * Gson model of one FAQ list row; its id is an Int, unlike the string ids of several other models.
 */
package com.eltatra.study.network.response.faqResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FAQResponseData {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("title")
    @Expose
    var title: String? = null
}
