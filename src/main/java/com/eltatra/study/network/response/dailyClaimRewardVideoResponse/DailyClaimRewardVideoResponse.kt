/*
 * Reply whose data Gson parses as an Int, so a JSON value that isn't a whole number makes parsing
 * throw.
 */
package com.eltatra.study.network.response.dailyClaimRewardVideoResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DailyClaimRewardVideoResponse{

    @Expose
    @SerializedName("data")
    var data: Int?= null

    @Expose
    @SerializedName("error")
    var error: Boolean? = null

}
