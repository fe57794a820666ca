/*
 * Gson envelope with a lateinit LoginRegistrationResponseData payload and a nullable error flag.
 */
package com.eltatra.study.network.response.loginRgistrationResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginRegistrationResponse {
    @SerializedName("data")
    @Expose
    lateinit var data: LoginRegistrationResponseData

    @SerializedName("error")
    @Expose
    var error: Boolean? = null
}
