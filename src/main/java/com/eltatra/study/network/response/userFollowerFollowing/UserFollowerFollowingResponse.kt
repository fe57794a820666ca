/*
 * Gson model wrapping a "data" list of follower or following entries and a nullable "error" flag.
 */
package com.eltatra.study.network.response.userFollowerFollowing

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserFollowerFollowingResponse{

    @SerializedName("data")
    @Expose
    lateinit var data: List<UserFollowerFollowingResponseData>

    @SerializedName("error")
    @Expose
    var error: Boolean? = null
}
