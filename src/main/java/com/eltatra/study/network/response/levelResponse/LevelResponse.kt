/*
 * Gson envelope with a nullable error flag and a lateinit list of level entries.
 */
package com.eltatra.study.network.response.levelResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LevelResponse {
    @SerializedName("error")
    @Expose
    var error: Boolean? = null

    @SerializedName("data")
    @Expose
    lateinit var data: List<LevelResponseData>
}
