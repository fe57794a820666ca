/*
 * Gson decodes one reply into data and error; error stays null when absent, while reading data
 * left unset throws.
 */
package com.eltatra.study.network.response.faqDetailResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FAQDetailResponse {
    @SerializedName("data")
    @Expose
    lateinit var data: FAQDetailResponseData

    @SerializedName("error")
    @Expose
    var error: Boolean? = null
}
