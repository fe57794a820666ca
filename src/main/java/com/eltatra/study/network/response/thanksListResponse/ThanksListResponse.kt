/*
 * Maps a JSON reply to an error flag and a required list; reading data when absent throws.
 */
package com.eltatra.study.network.response.thanksListResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ThanksListResponse {
    @SerializedName("error")
    @Expose
    var error: Boolean? = null

    @SerializedName("data")
    @Expose
    lateinit var data: List<ThanksListResponseData>
}
