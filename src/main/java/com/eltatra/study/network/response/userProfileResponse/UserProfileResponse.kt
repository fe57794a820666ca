/*
 * Gson model wrapping a UserProfileResponseData under "data" and an "error" flag, each left null
 * when its key is absent.
 */
package com.eltatra.study.network.response.userProfileResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserProfileResponse {
    @SerializedName("data")
    @Expose
    var data: UserProfileResponseData? = null

    @SerializedName("error")
    @Expose
    var error: Boolean? = null
}
