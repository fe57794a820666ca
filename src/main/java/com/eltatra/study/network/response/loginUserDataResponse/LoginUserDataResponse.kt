/*
 * Gson envelope with a nullable error flag and a lateinit data payload.
 */
package com.eltatra.study.network.response.loginUserDataResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.eltatra.study.network.response.fBLoginRegistration.FBLoginRegistrationResponseData

class LoginUserDataResponse {
    /**
     * This payload is FBLoginRegistrationResponseData from the fBLoginRegistration package, unlike
     * the payload type that LoginRegistrationUserResponse uses.
     */
    @SerializedName("data")
    @Expose
    lateinit var data: FBLoginRegistrationResponseData

    @SerializedName("error")
    @Expose
    var error: Boolean? = null
}
