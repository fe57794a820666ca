/*
 * Maps a JSON reply's error flag and data object onto fields.
 */
package com.eltatra.study.network.response.startChallengeResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class startChallengeResponse {

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

    /**
     * If the data key is absent or null, this stays unset and reading it throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("data")
    @Expose
    lateinit var data: startChallengeResponseData
}
