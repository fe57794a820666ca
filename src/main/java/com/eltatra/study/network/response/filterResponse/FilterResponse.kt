/*
 * Gson decodes a reply whose "data" array becomes a list; reading data throws if that key was
 * missing.
 */
package com.eltatra.study.network.response.filterResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FilterResponse {
    @SerializedName("data")
    @Expose
    lateinit var data: List<FilterResponseData>

    @SerializedName("error")
    @Expose
    var error: Boolean? = null
}
