/*
 * Gson model of one FAQ entry's detail, with title, description and created_at. All are nullable
 * strings filled from the matching JSON keys.
 */
package com.eltatra.study.network.response.faqDetailResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FAQDetailResponseData {
    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null
}
