/*
 * Gson model of one country, holding its code2 value and title, each null when absent.
 */
package com.eltatra.study.network.response.countryResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CountryResponseData {
    @SerializedName("code2")
    @Expose
    var code2: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null
}
