/*
 * Gson model nested as next_rank inside UserProfileResponseData, holding the rank title and its
 * points, both as text.
 */
package com.eltatra.study.network.response.userProfileResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserProfileNextRankResponse {
    @SerializedName("points")
    @Expose
    var points: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null
}
