/*
 * Gson envelope with a nullable error flag and a lateinit FbForRegistrationResponseData payload.
 */
package com.eltatra.study.network.response.loginUserDataResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginRegistrationUserResponse {
    @SerializedName("error")
    @Expose
    var error: Boolean? = null

    @SerializedName("data")
    @Expose
    lateinit var data: FbForRegistrationResponseData
}
