/*
 * Gson fills icon and title from a nested JSON object; reading either before it is set throws.
 */
package com.eltatra.study.network.response.loginUserDataResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginUserDataResponseRank {
    @SerializedName("icon")
    @Expose
    lateinit var icon: String

    @SerializedName("title")
    @Expose
    lateinit var title: String
}
