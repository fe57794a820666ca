/*
 * Gson fills icon, points and title from a nested JSON object; points is a String, so a number
 * such as 500 arrives as "500".
 */
package com.eltatra.study.network.response.loginUserDataResponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginUserDataResponseNextRank {
    @SerializedName("icon")
    @Expose
    lateinit var icon: String

    @SerializedName("points")
    @Expose
    lateinit var points: String

    @SerializedName("title")
    @Expose
    lateinit var title: String
}
