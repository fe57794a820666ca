/*
 * Gson model for a response that carries one DashBoardUserChallenge under "data" and an "error"
 * flag, with both left null when their key is absent.
 */
package com.eltatra.study.network.response.userChallengeResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.eltatra.study.network.response.dashBoardResponse.DashBoardUserChallenge

class UserChallengeResponse{

    @SerializedName("data")
    @Expose
    var data: DashBoardUserChallenge? = null

    @SerializedName("error")
    @Expose
    var error: Boolean? = null
}
