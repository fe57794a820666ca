/*
 * Gson target pairing a BaseResponseData object with an error flag that is null when its key is
 * absent.
 */
package com.eltatra.study.network.response.baseResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BaseResponse {
    @SerializedName("data")
    @Expose
    lateinit var data: BaseResponseData

    @SerializedName("error")
    @Expose
    var error: Boolean? = null


}
